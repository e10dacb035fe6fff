/*
 * Runs MorphologyWorker.main in-process on request lines by swapping System.in and System.out,
 * then parses each output line as one JSON reply. run puts both streams back in a finally block,
 * so a throwing main does not leave later tests on the swapped streams. The streams are global, so
 * two runs at the same time would mix their input and output.
 */
package dortanix.tools.demo.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Feeds request lines to MorphologyWorker.main, as a user's pipe does, and reads its replies. */
final class WorkerLoop {
    private WorkerLoop() {
    }

    static List<JSONObject> run(String... lines) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        var replies = new ByteArrayOutputStream();
        try {
            // The final newline ends the last request as a full line. Input and output both use
            // UTF-8, so Arabic text passes through unchanged.
            System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(replies, true, StandardCharsets.UTF_8));
            MorphologyWorker.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        var result = new ArrayList<JSONObject>();
        // Each output line must parse as one JSON object, and empty output throws here. Reply i
        // answers request i only while main writes one reply line per request.
        for (var line : replies.toString(StandardCharsets.UTF_8).split("\n")) result.add(new JSONObject(line));
        return result;
    }

    static JSONObject one(String request) throws Exception {
        return run(request).get(0);
    }

    static JSONObject data(String tool, String text) throws Exception {
        return one(new JSONObject().put("id", 1).put("tool", tool).put("text", text).toString()).getJSONObject("data");
    }
}
