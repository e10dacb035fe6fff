/*
 * Checks the verb tools reached through MorphologyWorker.main: conjugation, lemma, roots,
 * diacritics, verb-weights and derivatives. Each takes a single word. It also calls
 * PredictVerbShort.getPossibleVerbs directly, which takes a limit and returns the candidates whose
 * marks fit the given word. WorkerLoop.data builds each request with id 1 and returns the reply's
 * data.
 */
package dortanix.tools.demo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

class VerbToolsTest {

    static List<Object> list(JSONArray array) {
        return array.toList();
    }

    @Test
    void conjugatesTheVerbOfAForm() throws Exception {
        // يكتبون fits one verb only. Its candidate holds the base, verbal noun and active
        // participle, plus twelve tense tables keyed by pronoun.
        var candidates = WorkerLoop.data("conjugation", "يكتبون").getJSONArray("candidates");
        assertEquals(1, candidates.length());
        var verb = candidates.getJSONObject(0);
        assertEquals("كَتَبَ", verb.getString("base"));
        assertEquals("كِتَابَة", verb.getString("verbalNoun"));
        assertEquals("كَاتِب", verb.getString("activeParticiple"));
        var tenses = verb.getJSONObject("tenses");
        assertEquals(12, tenses.length());
        assertEquals("يَكْتُبُونَ", tenses.getJSONObject("present").getString("hum"));
        assertEquals("كَتَبْتُ", tenses.getJSONObject("past").getString("ana"));
        assertEquals("اُكْتُبْ", tenses.getJSONObject("imperative").getString("anta"));
        // The imperative has no third person here, so the howa entry is an empty string rather
        // than a missing key.
        assertEquals("", tenses.getJSONObject("imperative").getString("howa"));
        assertEquals("كُتِبَتْ", tenses.getJSONObject("passive_past").getString("heya"));
    }

    @Test
    void marksNarrowTheCandidates() throws Exception {
        // Bare درس fits both دَرَسَ and دَرَّسَ. Marked دَرَّسَ keeps only itself, and its present
        // form carries a damma on the prefix.
        var bare = WorkerLoop.data("conjugation", "درس").getJSONArray("candidates");
        assertEquals(2, bare.length());
        var vocalized = WorkerLoop.data("conjugation", "دَرَّسَ").getJSONArray("candidates");
        assertEquals(1, vocalized.length());
        assertEquals("دَرَّسَ", vocalized.getJSONObject(0).getString("base"));
        assertEquals("يُدَرِّسُ", vocalized.getJSONObject(0).getJSONObject("tenses").getJSONObject("present").getString("howa"));
        // A form that no table holds keeps every candidate rather than none.
        assertEquals(2, WorkerLoop.data("conjugation", "دُرُسَ").getJSONArray("candidates").length());
    }

    @Test
    void findsLemmasOfFormsAndOfDerivedWords() throws Exception {
        // Forms give vocalized lemmas with a final fatha. The derived words كاتب and الكاتبون, the
        // second with article and plural ending, give كَتَب without it.
        assertEquals(List.of("دَرَّسَ", "دَرَسَ"), list(WorkerLoop.data("lemma", "يدرسون").getJSONArray("lemmas")));
        assertEquals(List.of("كَتَب"), list(WorkerLoop.data("lemma", "كاتب").getJSONArray("lemmas")));
        assertEquals(List.of("كَتَب"), list(WorkerLoop.data("lemma", "الكاتبون").getJSONArray("lemmas")));
    }

    @Test
    void givesTheRootsOfTheLemmas() throws Exception {
        // يدرسون has two lemmas, but both share one root, so a single root comes back.
        assertEquals(List.of("درس"), list(WorkerLoop.data("roots", "يدرسون").getJSONArray("roots")));
        assertEquals(List.of("كتب"), list(WorkerLoop.data("roots", "كاتب").getJSONArray("roots")));
    }

    @Test
    void vocalizesAFormAndGivesItsPatterns() throws Exception {
        // Unmarked يدرس fits twelve vocalized forms, among them active and passive readings.
        // verb-weights gives the matching patterns.
        var forms = list(WorkerLoop.data("diacritics", "يدرس").getJSONArray("forms"));
        assertTrue(forms.containsAll(List.of("يَدْرُسُ", "يُدَرِّسُ", "يُدْرَسُ")));
        assertEquals(12, forms.size());
        var weights = list(WorkerLoop.data("verb-weights", "يدرس").getJSONArray("weights"));
        assertTrue(weights.containsAll(List.of("يَفْعُلُ", "يُفَعِّلُ", "يُفْعَلُ")));
        // وكتب gives only the forms of كتب, so its leading و is treated as a prefix.
        assertEquals(List.of("كَتَبَ", "كُتِبَ"), list(WorkerLoop.data("diacritics", "وكتب").getJSONArray("forms")));
    }

    @Test
    void listsTheWordsOfTheSameRoot() throws Exception {
        assertEquals(List.of("كاتب", "كتاب", "مكتوب", "مكتبة", "كتابة"),
                list(WorkerLoop.data("derivatives", "كتب").getJSONArray("words")));
    }

    @Test
    void aWordThatStartsNoVerbGivesEmptyLists() throws Exception {
        // ظلام starts no verb, so each tool answers with an empty list and not an error. Two words
        // sent to roots, by contrast, are rejected.
        var replies = WorkerLoop.run(
                "{\"id\":1,\"tool\":\"conjugation\",\"text\":\"ظلام\"}",
                "{\"id\":2,\"tool\":\"lemma\",\"text\":\"ظلام\"}",
                "{\"id\":3,\"tool\":\"roots\",\"text\":\"ظلام\"}",
                "{\"id\":4,\"tool\":\"diacritics\",\"text\":\"ظلام\"}",
                "{\"id\":5,\"tool\":\"roots\",\"text\":\"كتب درس\"}");
        assertTrue(replies.get(0).getJSONObject("data").getJSONArray("candidates").isEmpty());
        assertTrue(replies.get(1).getJSONObject("data").getJSONArray("lemmas").isEmpty());
        assertTrue(replies.get(2).getJSONObject("data").getJSONArray("roots").isEmpty());
        assertTrue(replies.get(3).getJSONObject("data").getJSONArray("forms").isEmpty());
        assertEquals("invalid_input", replies.get(4).getJSONObject("error").getString("code"));
    }

    @Test
    void ranksCandidatesByTheirMarks() throws Exception {
        var index = new PredictVerbShort();
        // Exact marks admit one verb; one differing letter admits the other, ranked after it.
        assertEquals(List.of("دَرَّسَ"), index.getPossibleVerbs("دَرَّسَ", 0));
        assertEquals(List.of("دَرَّسَ", "دَرَسَ"), index.getPossibleVerbs("دَرَّسَ", 1));
        // Ties go to the verb that sorts last as a string.
        assertEquals(List.of("دَرَّسَ", "دَرَسَ"), index.getPossibleVerbs("درس", 0));
        // Other letters are never admitted, whatever the limit.
        assertTrue(index.getPossibleVerbs("دَرَجَ", Integer.MAX_VALUE - 1).isEmpty());
    }
}
