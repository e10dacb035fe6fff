/*
 * Runs a line-based JSON service: main reads one request per line from standard input, and handle
 * validates it and calls TextTools.run. json then turns the result's nested maps and collections
 * into org.json values. Each response echoes the request id and carries either data or an error
 * object with a code and message. encode returns the same conversion as JSON text.
 */
package dortanix.tools.demo.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TextWorker {
  private TextWorker() {}

  @SuppressWarnings("unchecked")
  private static Object json(Object value) {
    if (value instanceof Map<?, ?> map) {
      JSONObject out = new JSONObject();
      map.forEach((key, item) -> out.put((String) key, json(item)));
      return out;
    }
    if (value instanceof Collection<?> list) {
      JSONArray out = new JSONArray();
      list.forEach(item -> out.put(json(item)));
      return out;
    }
    return value;
  }

  public static String encode(Map<String, Object> value) { return json(value).toString(); }

  static JSONObject handle(JSONObject request) {
    JSONObject response = new JSONObject();
    // With org.json, putting a null value removes the key, so a request without an id gets a
    // response without one.
    response.put("id", request.opt("id"));
    try {
      HashMap<String, Object> options = new HashMap<>();
      if (request.has("options")) {
        JSONObject optionObject = request.optJSONObject("options");
        // An options value that is present but is not an object is rejected before the text is
        // checked, so that error is the one reported.
        if (optionObject == null) throw new IllegalArgumentException("Expected an options object.");
        for (var keys = optionObject.keys(); keys.hasNext(); ) {
          String key = keys.next();
          options.put(key, optionObject.opt(key));
        }
      }
      if (!(request.opt("text") instanceof String text)) {
        throw new IllegalArgumentException("Expected text.");
      }
      // A missing tool becomes the empty name, which TextTools rejects as invalid input.
      response.put("data", json(TextTools.run(request.optString("tool", ""), text, options)));
    } catch (IllegalArgumentException error) {
      response.put("error", new JSONObject()
          .put("code", "invalid_input")
          .put("message", error.getMessage()));
    } catch (RuntimeException error) {
      response.put("error", new JSONObject()
          .put("code", "engine_error")
          .put("message", "Local analysis failed."));
    }
    return response;
  }

  // reads one JSON request per line from stdin and writes one JSON response per line
  public static void main(String[] args) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    PrintWriter out = new PrintWriter(System.out, true, StandardCharsets.UTF_8);
    for (String line; (line = in.readLine()) != null; ) {
      try { out.println(handle(new JSONObject(line))); }
      catch (org.json.JSONException error) {
        out.println("{\"error\":{\"code\":\"invalid_input\",\"message\":\"Invalid JSON.\"}}");
      }
    }
  }
}
