/*
 * Validates a tool request and dispatches it to one of five text engines, returning that engine's
 * result map. run checks the tool name against TOOLS, bounds the text with requireText, then
 * allows only the option keys the chosen tool accepts before it calls the engine. Every rejection
 * is an IllegalArgumentException.
 */
package dortanix.tools.demo.api;

import java.util.Map;
import java.util.Set;

public final class TextTools {
  private static final Set<String> TOOLS = Set.of(
      "text-analysis", "text-cleaning", "text-spelling", "name-matching", "semantic-similarity");
  private TextTools() {}

  static boolean supports(String tool) { return tool != null && TOOLS.contains(tool); }

  /**
   * Rejects non-String, blank or over-long values and any unpaired surrogate. codePoints() merges
   * a valid pair into one code point above 0xFFFF, so only a lone unit falls in 0xD800 to 0xDFFF.
   */
  private static String requireText(Object value, int limit) {
    if (!(value instanceof String text)
        || text.isBlank()
        || text.length() > limit
        || text.codePoints().anyMatch(code -> 0xD800 <= code && code <= 0xDFFF)) {
      throw new IllegalArgumentException("Expected nonempty text up to " + limit + " UTF-16 units.");
    }
    return text;
  }

  @SuppressWarnings("unchecked")
  public static Map<String, Object> run(String tool, String text, Map<String, ?> options) {
    if (!supports(tool) || options == null) throw new IllegalArgumentException("Invalid tool or options.");
    // name-matching texts are capped at 100 UTF-16 units and all other tools at 2000; the same cap
    // applies to the other text.
    int limit = tool.equals("name-matching") ? 100 : 2_000;
    String source = requireText(text, limit);
    boolean second = tool.equals("name-matching") || tool.equals("semantic-similarity");
    // Semantic similarity with exactly the keys other and neuralScore takes a separate path that
    // adds the numeric score. Any other key set falls through to the usual check.
    if (tool.equals("semantic-similarity") && options.keySet().equals(Set.of("other", "neuralScore"))) {
      if (!(options.get("neuralScore") instanceof Number score)) {
        throw new IllegalArgumentException("Expected a numeric model score.");
      }
      return HybridSimilarity.combine(source, requireText(options.get("other"), limit), score.doubleValue());
    }
    // text-cleaning skips this key check and receives the whole map. The two-text tools need
    // exactly the key other, and the rest must have no options.
    if (!tool.equals("text-cleaning") && !options.keySet().equals(second ? Set.<String>of("other") : Set.<String>of())) {
      throw new IllegalArgumentException("Unexpected or missing options.");
    }
    String other = second ? requireText(options.get("other"), limit) : "";
    return switch (tool) {
      case "text-analysis" -> ArabicAnalysis.analyze(source);
      case "text-cleaning" -> ArabicText.clean(source, (Map<String, Object>) options);
      case "text-spelling" -> ArabicSpelling.check(source);
      case "name-matching" -> NameMatching.compare(source, other);
      case "semantic-similarity" -> SemanticSimilarity.compare(source, other);
      default -> throw new IllegalArgumentException("Unknown tool.");
    };
  }
}
