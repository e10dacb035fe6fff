/*
 * Sends word and name requests through WorkerLoop.one with an optional region. It checks the
 * synonyms, spelling, name-transliteration, name-type, name-suggestions and entities tools, and
 * GenderAnalyzer built for one country or for all. The same name gives different answers for ps,
 * for ae and for no region, so every case fixes both its text and its region.
 */
package dortanix.tools.demo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class WordNameToolsTest {

    /**
     * A region option is added only when one is given, so null tests the default. An error reply
     * has no data, and getJSONObject then throws.
     */
    static JSONObject data(String tool, String text, String region) throws Exception {
        var request = new JSONObject().put("id", 1).put("tool", tool).put("text", text);
        if (region != null) request.put("options", new JSONObject().put("region", region));
        return WorkerLoop.one(request.toString()).getJSONObject("data");
    }

    static List<Object> list(String tool, String text, String region, String key) throws Exception {
        return data(tool, text, region).getJSONArray(key).toList();
    }

    @Test
    void givesSynonymsBeforeRelatedWordsAndFallsBackToTheLemma() throws Exception {
        // Synonyms and related words come back as one flat list, synonyms first, so the order is
        // part of the expectation.
        assertEquals(List.of("بديع", "حسن", "رائع", "جمال", "وسيم"), list("synonyms", "جميل", null, "synonyms"));
        // يكتب is listed nowhere: the words of its lemma كتب are given.
        assertEquals(List.of("خط", "دون", "سطر", "كتب", "قلم", "كتاب", "ورقة"), list("synonyms", "يكتب", null, "synonyms"));
    }

    @Test
    void ranksSpellingSuggestionsByEditsThenFrequency() throws Exception {
        // مدرصة is one edit from مدرسة and two from both مدرس and مدرسي. Edits put مدرسة first,
        // and frequency orders the tied pair.
        assertEquals(List.of("مدرسة", "مدرس", "مدرسي"), list("spelling", "مدرصة", null, "suggestions"));
        // جمبل is one substitution from جميل and one deletion from جمل. With edits tied, frequency
        // puts جميل first.
        assertEquals(List.of("جميل", "جمل"), list("spelling", "جمبل", null, "suggestions"));
    }

    @Test
    void transliteratesNamesFromTheRegionStatistics() throws Exception {
        // Mohamad, seen once beside spellings seen more than twice, is not trusted.
        assertEquals(List.of("Mohammed Ali", "Muhammad Ali"), list("name-transliteration", "محمد علي", null, "transliterations"));
        // With no spelling seen more than twice, all are kept.
        assertEquals(List.of("Mohamed Ali", "Mohammed Ali"), list("name-transliteration", "محمد علي", "ae", "transliterations"));
        // A part with no statistics falls back to the rule-based transliteration.
        assertEquals(List.of("Mohammed Ziad", "Muhammad Ziad"), list("name-transliteration", "محمد زياد", "ps", "transliterations"));
    }

    @Test
    void typesNamesPerRegion() throws Exception {
        // حمدان is a family name with no region but a male given name for ae, so the region
        // decides the type.
        assertEquals(List.of("family"), list("name-type", "حمدان", null, "types"));
        assertEquals(List.of("male_given"), list("name-type", "حمدان", "ae", "types"));
        assertEquals(List.of("female_given"), list("name-type", "فاطمة", "ps", "types"));
        // زياد has no entry for ps and gives unknown rather than an error.
        assertEquals(List.of("unknown"), list("name-type", "زياد", "ps", "types"));
    }

    @Test
    void suggestsTheNearestNamesOfTheRegion() throws Exception {
        // For ps the name itself comes first, followed by the nearer names. For ae only محمد is
        // near it.
        assertEquals(List.of("محمود", "محمد", "أحمد"), list("name-suggestions", "محمود", "ps", "suggestions"));
        assertEquals(List.of("محمد"), list("name-suggestions", "محمود", "ae", "suggestions"));
    }

    @Test
    void findsTheLongestEntitiesOnce() throws Exception {
        // The text holds محمد بن سلمان, القدس twice, محمد alone and فلسطين. Four entities come
        // back: the long name taken whole, the repeated القدس given once, and the lone محمد kept
        // as its own entity.
        var entities = data("entities", "زار محمد بن سلمان مدينة القدس ثم التقى محمد في فلسطين ثم القدس", null)
                .getJSONArray("entities");
        assertEquals(4, entities.length());
        assertEquals("محمد بن سلمان", entities.getJSONObject(0).getString("text"));
        assertEquals("شخص، سياسي", entities.getJSONObject(0).getString("type"));
        assertEquals("القدس", entities.getJSONObject(1).getString("text"));
        assertEquals("محمد", entities.getJSONObject(2).getString("text"));
        assertEquals("دولة", entities.getJSONObject(3).getString("type"));
    }

    @Test
    void genderAnalyzerReadsTheListsOfItsCountry() throws Exception {
        var ps = new GenderAnalyzer(Country.PS);
        var ae = new GenderAnalyzer(Country.AE);
        var all = new GenderAnalyzer(Country.ALL);
        // The same name gets different codes from different lists. راشد is n for PS but m for AE
        // and ALL, and خالد is m for PS but n for AE.
        assertEquals(List.of("m", "f", "k", "n"), List.of(ps.getGender("خالد"), ps.getGender("مريم"), ps.getGender("حمدان"), ps.getGender("راشد")));
        assertEquals(List.of("m", "f", "k", "n"), List.of(ae.getGender("راشد"), ae.getGender("موزة"), ae.getGender("الكعبي"), ae.getGender("خالد")));
        assertEquals(List.of("m", "m", "f", "k"), List.of(all.getGender("خالد"), all.getGender("راشد"), all.getGender("آمنة"), all.getGender("الخطيب")));
    }

    @Test
    void rejectsAnUnknownRegion() throws Exception {
        // eg is not a known region, 1 is a number rather than a string, and an empty region string
        // is rejected as well.
        var replies = WorkerLoop.run(
                "{\"id\":1,\"tool\":\"name-type\",\"text\":\"محمد\",\"options\":{\"region\":\"eg\"}}",
                "{\"id\":2,\"tool\":\"name-suggestions\",\"text\":\"محمد\",\"options\":{\"region\":1}}",
                "{\"id\":3,\"tool\":\"name-transliteration\",\"text\":\"محمد علي\",\"options\":{\"region\":\"\"}}");
        for (var reply : replies) assertEquals("invalid_input", reply.getJSONObject("error").getString("code"));
    }
}
