/*
 * Runs request lines through MorphologyWorker.main by way of WorkerLoop and checks the replies in
 * request order. One test checks the isArabic flag and arabicRatio of the arabic-detection tool,
 * and that the reply keeps the request id, whether it is a number or a string. The other test
 * checks that each bad line gets its own error reply and that the lines after it are still
 * answered.
 */
package dortanix.tools.demo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MorphologyWorkerTest {

    @Test
    void detectsArabicAndMeasuresMixedText() throws Exception {
        // Two Arabic words give a ratio of 1.0. One Arabic word beside one Latin word gives 0.5,
        // and that half is expected not to count as Arabic.
        var replies = WorkerLoop.run(
                "{\"id\":1,\"tool\":\"arabic-detection\",\"text\":\"مرحبا بالعالم\"}",
                "{\"id\":\"b\",\"tool\":\"arabic-detection\",\"text\":\"مرحبا hello\"}");
        assertEquals(1, replies.get(0).getInt("id"));
        assertTrue(replies.get(0).getJSONObject("data").getBoolean("isArabic"));
        assertEquals(1.0, replies.get(0).getJSONObject("data").getDouble("arabicRatio"));
        assertEquals("b", replies.get(1).getString("id"));
        assertFalse(replies.get(1).getJSONObject("data").getBoolean("isArabic"));
        assertEquals(0.5, replies.get(1).getJSONObject("data").getDouble("arabicRatio"));
    }

    @Test
    void answersEveryBadLineWithItsErrorAndGoesOn() throws Exception {
        // Seven lines give seven replies, and the seventh still carries data. So a failing line
        // does not end the loop.
        var replies = WorkerLoop.run(
                "not json",
                "{\"tool\":\"arabic-detection\",\"text\":\"مرحبا\"}",
                "{\"id\":3,\"tool\":\"no-such-tool\",\"text\":\"مرحبا\"}",
                "{\"id\":4,\"tool\":\"arabic-detection\",\"text\":\"  \"}",
                "{\"id\":5,\"tool\":\"lemma\",\"text\":\"كتب درس\"}",
                "{\"id\":6,\"tool\":\"name-type\",\"text\":\"محمد\",\"options\":{\"region\":\"us\"}}",
                "{\"id\":7,\"tool\":\"arabic-detection\",\"text\":\"سلام\"}");
        // Neither a line that is not JSON nor a request with no id has an id to read, so the
        // reply's id is null.
        assertTrue(replies.get(0).isNull("id"));
        assertEquals("invalid_input", replies.get(0).getJSONObject("error").getString("code"));
        assertTrue(replies.get(1).isNull("id"));
        assertEquals("invalid_input", replies.get(1).getJSONObject("error").getString("code"));
        assertEquals("unknown_tool", replies.get(2).getJSONObject("error").getString("code"));
        // Blank text is rejected even though the tool exists, and the error reply keeps the
        // request's id 4.
        assertEquals(4, replies.get(3).getInt("id"));
        assertEquals("invalid_input", replies.get(3).getJSONObject("error").getString("code"));
        assertEquals("invalid_input", replies.get(4).getJSONObject("error").getString("code"));
        assertEquals("invalid_input", replies.get(5).getJSONObject("error").getString("code"));
        assertTrue(replies.get(6).getJSONObject("data").getBoolean("isArabic"));
    }
}
