/*
 * Sends one request per text to the sentiment, classification or pos tool through WorkerLoop. Each
 * reply's data is reduced to a short string, so a test can state its expectations as one list.
 * Beside these whole-pipeline cases, it calls TextCategorizer.needsPhase2,
 * TextCategorizer.categorize and VerbsDetect.vAnalyzer directly.
 */
package dortanix.tools.demo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class SentimentTopicTagTest {

    /**
     * Every request carries id 1, because replies are matched to texts by order and the id is
     * never read. Any tool other than sentiment and classification is read as a list of tagged
     * tokens.
     */
    static List<String> run(String tool, String... texts) throws Exception {
        var lines = new ArrayList<String>();
        for (var text : texts) lines.add(new JSONObject().put("id", 1).put("tool", tool).put("text", text).toString());
        var results = new ArrayList<String>();
        for (var reply : WorkerLoop.run(lines.toArray(String[]::new))) {
            var data = reply.getJSONObject("data");
            results.add(switch (tool) {
                case "sentiment" -> data.getString("label") + " " + data.getDouble("score");
                case "classification" -> categories(data.getJSONArray("categories"));
                default -> tags(data.getJSONArray("tokens"));
            });
        }
        return results;
    }

    static String categories(JSONArray categories) {
        var parts = new ArrayList<String>();
        for (var i = 0; i < categories.length(); i++) {
            var category = categories.getJSONObject(i);
            // Scores are rounded to three places, so a score of two thirds reads 0.667.
            parts.add(category.getString("label") + " " + Math.round(category.getDouble("score") * 1000) / 1000.0);
        }
        return String.join(", ", parts);
    }

    static String tags(JSONArray tokens) {
        var parts = new ArrayList<String>();
        // Each token's tags are joined with "+" and the tokens with " | ". A token with two tags
        // thus reads like "جذر+فعل".
        for (var i = 0; i < tokens.length(); i++) parts.add(String.join("+", tokens.getJSONObject(i).getJSONArray("tags").toList().stream().map(Object::toString).toList()));
        return String.join(" | ", parts);
    }

    @Test
    void labelsTheSentimentOfEachKindOfText() throws Exception {
        // The five texts are plain praise, a plain complaint and a negated praise read as
        // negative. Then comes a text with no feeling word, scoring 0.0, and an insult labelled
        // offensive at 0.5.
        assertEquals(List.of("positive 1.0", "negative 1.0", "negative 1.0", "neutral 0.0", "offensive 0.5"),
                run("sentiment", "الفيلم رائع وجميل", "الطعام سيء والخدمة بطيئة", "الفيلم ليس جميل",
                        "ذهبت إلى السوق اليوم", "أنت غبي"));
    }

    @Test
    void confirmationsRepeatAndInvertersTurnTheNextFeeling() throws Exception {
        // One good and one bad word cancel out to neutral 0.0. Adding جدا after the good word tips
        // the text to positive 0.7. ليس before سيء turns it positive 1.0.
        assertEquals(List.of("neutral 0.0", "positive 0.7", "positive 1.0"),
                run("sentiment", "الفيلم رائع لكن الصوت سيء", "الفيلم رائع جدا لكن الصوت سيء", "الفيلم ليس سيء"));
    }

    @Test
    void classifiesTextsIntoTopicGroups() throws Exception {
        // A text with no topic word gives an empty categories array, which joins to "".
        assertEquals(List.of("رياضة 1.0", "إقتصاد 0.667, حاسوب وتكنولوجيا 0.333", ""),
                run("classification", "سجل اللاعب هدفا في مباراة كرة القدم",
                        "باعت الشركة الحاسوب والبرنامج الجديد في السوق", "كلام عادي"));
    }

    @Test
    void keepsOneToThreeTopicsByTheirVotes() throws Exception {
        // With first argument 10, the arguments 5, 4 keep one topic, 9, 8 keep two and 9, 8.5 keep
        // three. Zeros after the first still keep one.
        assertEquals(1, TextCategorizer.needsPhase2(10, 5, 4, 0));
        assertEquals(2, TextCategorizer.needsPhase2(10, 9, 8, 0));
        assertEquals(3, TextCategorizer.needsPhase2(10, 9, 8.5, 0));
        assertEquals(1, TextCategorizer.needsPhase2(10, 0, 0, 0));
        var categorizer = new TextCategorizer();
        // Where the classification tool gave an empty list for this text, categorize itself
        // returns the single label غير معروف.
        assertEquals(List.of("غير معروف"), categorizer.categorize("كلام عادي"));
        assertEquals(List.of("رياضة"), categorizer.categorize("سجل اللاعب هدفا في مباراة كرة القدم"));
        assertEquals(List.of("إقتصاد"), categorizer.categorize("ارتفع سعر السهم في السوق"));
    }

    @Test
    void tagsTheWordsOfASentence() throws Exception {
        // ويلعبون is still tagged as a verb despite its prefix and suffix, and فلسطين gets the tag
        // for countries and continents rather than plain noun.
        assertEquals(List.of("فعل | اسم شخص | حرف جر | اسم | حرف جر | بلدان وقارات | فعل"),
                run("pos", "ذهب أحمد إلى المدرسة في فلسطين ويلعبون"));
    }

    @Test
    void closedClassesAndFallbacksDecideTheOtherTags() throws Exception {
        assertEquals(List.of("استفهام | اسم عائلة | غير معروف | لفظ الجلالة+اسم | عواصم | مدن عربية | جذر+فعل"),
                run("pos", "هل الخطيب قط الله القدس حلب كتب"));
        var detector = new VerbsDetect();
        // vAnalyzer takes و and the plural ending off ويلعبون to give لعب. It returns "" for the
        // derived noun مكتوب and for the plain noun سمك.
        assertEquals("لعب", detector.vAnalyzer("ويلعبون"));
        assertEquals("", detector.vAnalyzer("مكتوب"));
        assertEquals("", detector.vAnalyzer("سمك"));
    }
}
