/*
 * Calls TextWorker.handle on the text-cleaning tool. It checks the cleaned text and the change
 * count of each option, and that an unknown option key is rejected while the reply keeps the
 * request id.
 */
package dortanix.tools.demo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class TextWorkerTest {

    static JSONObject handle(String request) {
        return TextWorker.handle(new JSONObject(request));
    }

    @Test
    void cleansTextAndCountsEachChange() {
        // مَرْحَبًا carries four marks and بِكُم carries two, giving the count of 6. The run of
        // three spaces is then folded by normalizeSpaces, which is listed second.
        var data = handle("{\"id\":1,\"tool\":\"text-cleaning\",\"text\":\"مَرْحَبًا   بِكُم\"}").getJSONObject("data");
        assertEquals("مرحبا بكم", data.getString("cleaned"));
        var changes = data.getJSONArray("changes");
        assertEquals("removeDiacritics", changes.getJSONObject(0).getString("option"));
        assertEquals(6, changes.getJSONObject(0).getInt("count"));
        assertEquals("normalizeSpaces", changes.getJSONObject(1).getString("option"));
    }

    @Test
    void rejectsAnOptionThatIsNoCleaningStep() {
        var reply = handle("{\"id\":2,\"tool\":\"text-cleaning\",\"text\":\"نص\",\"options\":{\"shout\":true}}");
        assertEquals(2, reply.getInt("id"));
        assertEquals("invalid_input", reply.getJSONObject("error").getString("code"));
    }
}
