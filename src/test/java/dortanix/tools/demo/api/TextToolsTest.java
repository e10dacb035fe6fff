/*
 * Calls TextWorker.handle directly and checks the data returned by text-analysis, text-spelling,
 * name-matching and semantic-similarity. It also calls the conflict detectors behind the hybrid
 * similarity score. The last test sends the same bad requests both to TextWorker.handle and
 * through MorphologyWorker.main via WorkerLoop, so the two entry points are held to rejecting them
 * alike, with the request id kept.
 */
package dortanix.tools.demo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class TextToolsTest {

    /**
     * Options are added only when given. The reply's data object is returned, so a reply holding
     * an error instead makes getJSONObject throw and fails the test.
     */
    static JSONObject data(String tool, String text, JSONObject options) {
        var request = new JSONObject().put("id", 1).put("tool", tool).put("text", text);
        if (options != null) request.put("options", options);
        return TextWorker.handle(request).getJSONObject("data");
    }

    /**
     * Reads one key of each array element as text. Array values come back in JSON form, such as
     * ["ال","طالب"], which is why the expected segments are written that way.
     */
    static List<String> field(JSONArray items, String key) {
        var values = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) values.add(items.getJSONObject(i).get(key).toString());
        return values;
    }

    @Test
    void analyzesEachTokenOfASentence() {
        var tokens = data("text-analysis", "كتب الطالب الدرس في مدرسته 3 مرات", null).getJSONArray("tokens");
        // The number 3 is tagged عدد and gets an empty lemma, root and pattern. The preposition في
        // keeps itself as lemma but has no root or pattern.
        assertEquals(List.of("فعل", "اسم", "اسم", "حرف جر", "اسم", "عدد", "اسم"), field(tokens, "pos"));
        assertEquals(List.of("كتب", "طالب", "درس", "في", "مدرسة", "", "مرة"), field(tokens, "lemma"));
        assertEquals(List.of("كتب", "طلب", "درس", "", "درس", "", "مرر"), field(tokens, "root"));
        // مرات gets a lemma and a root but no pattern, so an empty pattern does not mean an empty
        // root.
        assertEquals(List.of("فعل", "فاعل", "فعل", "", "مفعلة", "", ""), field(tokens, "pattern"));
        // Only the elements at indexes 1 and 4 are compared. These show the article split off
        // الطالب and the pronoun split off مدرسته, whose stem segment keeps ت although its lemma
        // is مدرسة.
        assertEquals(List.of("[\"ال\",\"طالب\"]", "[\"مدرست\",\"ه\"]"),
                List.of(field(tokens, "segments").get(1), field(tokens, "segments").get(4)));
    }

    @Test
    void reportsAndCorrectsSpellingMistakes() {
        var result = data("text-spelling", "هاذا الكتاب في المدرسه اين الكتااب جمييييل", null);
        var issues = result.getJSONArray("issues");
        // Each issue keeps the word as written together with a reason code. Every one of the five
        // fixes is applied in corrected: for example, جمييييل collapses to جميل and اين gains its
        // hamza.
        assertEquals(List.of("هاذا", "المدرسه", "اين", "الكتااب", "جمييييل"), field(issues, "text"));
        assertEquals(List.of("common", "ending", "hamza", "repeated", "repeated"), field(issues, "reasonCode"));
        assertEquals("هذا الكتاب في المدرسة أين الكتاب جميل", result.getString("corrected"));
    }

    @Test
    void suggestsWithoutApplyingWhereTheRuleIsUnsure() {
        // A one-letter substitution and a ta-marbuta ending on a known stem are only suggested.
        var result = data("text-spelling", "مدرصة مدرسه", null);
        var issues = result.getJSONArray("issues");
        // Both words get the same single suggestion مدرسة, yet corrected equals the input. So
        // issues with these two reason codes are reported without being applied.
        assertEquals(List.of("dictionary", "ending"), field(issues, "reasonCode"));
        assertEquals(List.of("[\"مدرسة\"]", "[\"مدرسة\"]"), field(issues, "suggestions"));
        assertEquals("مدرصة مدرسه", result.getString("corrected"));
    }

    @Test
    void matchesNamesByEachMethod() {
        var other = new JSONObject();
        // One options object is reused, and put overwrites its other key before each call.
        var exact = data("name-matching", "محمد علي", other.put("other", "محمد علي"));
        assertEquals("exact", exact.getString("method"));
        var normalized = data("name-matching", "أحمد", other.put("other", "احمد"));
        assertEquals("normalized", normalized.getString("method"));
        // A Latin spelling found in the lists scores 0.97. A spelling not found there still
        // matches by transliteration but must score lower.
        var listed = data("name-matching", "محمد علي", other.put("other", "Mohammed Ali"));
        assertEquals("transliteration", listed.getString("method"));
        assertEquals(0.97, listed.getDouble("score"));
        var unlisted = data("name-matching", "محمد علي", other.put("other", "Mhmad Aly"));
        assertEquals("transliteration", unlisted.getString("method"));
        assertTrue(unlisted.getDouble("score") < 0.97);
        // محمد and محمود differ by one letter and are expected to match approximately, with score
        // 0.8.
        var approximate = data("name-matching", "محمد", other.put("other", "محمود"));
        assertEquals("approximate", approximate.getString("method"));
        assertEquals(0.8, approximate.getDouble("score"));
    }

    @Test
    void scoresMeaningAndCutsOneSidedNegation() {
        var result = data("semantic-similarity", "الطالب يكتب الدرس في الكتاب",
                new JSONObject().put("other", "التلميذ كتب الدرس في الدفتر"));
        // The four relations are expected in this order, and together they give a score of 0.758.
        assertEquals(List.of("exact", "synonym", "form", "related"), field(result.getJSONArray("matches"), "relation"));
        assertEquals(0.758, result.getDouble("score"));
        // The article on البيت is not required for a match: the result expects a form relation,
        // then a synonym relation.
        var form = data("semantic-similarity", "البيت الكبير", new JSONObject().put("other", "منزل كبير"));
        assertEquals(List.of("form", "synonym"), field(form.getJSONArray("matches"), "relation"));
        // Only the second text negates the verb, so negationMismatch is set and the score is cut
        // to 0.45.
        var negated = data("semantic-similarity", "الطالب يكتب الدرس",
                new JSONObject().put("other", "الطالب لا يكتب الدرس"));
        assertTrue(negated.getBoolean("negationMismatch"));
        assertEquals(0.45, negated.getDouble("score"));
    }

    @Test
    void hybridScoreReportsEachConflict() {
        // Giving neuralScore switches the method to hybrid. Each detected conflict is listed in
        // signals by type, and the negation signal's right side holds the negated phrase from the
        // second text.
        var negation = data("semantic-similarity", "الطالب يكتب الدرس",
                new JSONObject().put("other", "الطالب لا يكتب الدرس").put("neuralScore", 0.9));
        assertEquals("hybrid", negation.getString("method"));
        assertEquals(List.of("negation"), field(negation.getJSONArray("signals"), "type"));
        assertEquals(List.of("لا يكتب"), field(negation.getJSONArray("signals"), "right"));
        var roles = data("semantic-similarity", "ساعد أحمد محمد",
                new JSONObject().put("other", "ساعد محمد أحمد").put("neuralScore", 0.9));
        assertEquals(List.of("roles"), field(roles.getJSONArray("signals"), "type"));
        // Swapping subject and object cuts the score to baseScore times 0.35. The product is
        // rounded to six places, as round does, before comparing.
        assertEquals(round(roles.getDouble("baseScore") * 0.35), roles.getDouble("score"));
        var numbers = data("semantic-similarity", "اشترى أحمد 3 كتب",
                new JSONObject().put("other", "اشترى أحمد 5 كتب").put("neuralScore", 0.9));
        assertEquals(List.of("numbers"), field(numbers.getJSONArray("signals"), "type"));
        var none = data("semantic-similarity", "الطالب يكتب الدرس",
                new JSONObject().put("other", "التلميذ يكتب الدرس").put("neuralScore", 0.9));
        // With no conflict, signals is empty and score stays equal to baseScore.
        assertTrue(none.getJSONArray("signals").isEmpty());
        assertEquals(none.getDouble("baseScore"), none.getDouble("score"));
    }

    @Test
    void conflictDetectorsLeaveAgreeingTextsAlone() {
        // Both texts negate, both hold the two directions, or the amounts agree.
        assertFalse(NegationConflict.detect("الطالب لا يكتب الدرس", "التلميذ لا يكتب الدرس").isPresent());
        assertFalse(NegationConflict.detect("لا بد أن يكتب", "يكتب").isPresent());
        assertFalse(RoleConflict.detect("ساعد أحمد محمد، ساعد محمد أحمد", "ساعد محمد أحمد").isPresent());
        assertFalse(QuantityConflict.detect("اشترى أحمد 3 كتب", "اشترى أحمد ثلاثة كتب").isPresent());
        assertTrue(QuantityConflict.detect("سافر 3 أيام", "سافر 5 أيام").isPresent());
    }

    @Test
    void rejectsBadTextToolInputInBothPrograms() throws Exception {
        // The four requests hold blank text, an unknown option, a digit inside a name and a
        // neuralScore above 1. Each must be rejected.
        var requests = List.of(
                "{\"id\":1,\"tool\":\"text-spelling\",\"text\":\"   \"}",
                "{\"id\":2,\"tool\":\"text-analysis\",\"text\":\"نص\",\"options\":{\"deep\":true}}",
                "{\"id\":3,\"tool\":\"name-matching\",\"text\":\"محمد 2\",\"options\":{\"other\":\"علي\"}}",
                "{\"id\":4,\"tool\":\"semantic-similarity\",\"text\":\"نص\",\"options\":{\"other\":\"نص\",\"neuralScore\":2}}");
        var replies = WorkerLoop.run(requests.toArray(String[]::new));
        for (int i = 0; i < requests.size(); i++) {
            assertEquals("invalid_input", TextWorker.handle(new JSONObject(requests.get(i)))
                    .getJSONObject("error").getString("code"));
            assertEquals("invalid_input", replies.get(i).getJSONObject("error").getString("code"));
            // Replies come back in request order and carry their own ids, 1 to 4.
            assertEquals(i + 1, replies.get(i).getInt("id"));
        }
    }

    /**
     * Rounds to six decimal places, so the computed product can be compared exactly with the
     * reply's score.
     */
    private static double round(double value) {
        return Math.round(value * 1_000_000.0) / 1_000_000.0;
    }
}
