/*
 * Blends a model score with a lexical score from SemanticSimilarity. It then lowers the blend when
 * a conflict detector reports a signal, and it returns both scores, the signals and the lexical
 * details.
 */
package dortanix.tools.demo.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Combines semantic closeness with guardrails for detected contradictions. */
final class HybridSimilarity {
    private HybridSimilarity() {
    }

    static Map<String, Object> combine(String input, String other, double modelScore) {
        // NaN, infinities and values outside 0 to 1 are rejected.
        if (!Double.isFinite(modelScore) || modelScore < 0 || modelScore > 1) {
            throw new IllegalArgumentException("Expected a model score between zero and one.");
        }
        Map<String, Object> lexical = SemanticSimilarity.compare(input, other);
        double lexicalScore = ((Number) lexical.get("score")).doubleValue();
        // The model dominates. Example: model 0.8 and lexical 0.5 give 0.72 + 0.05 = 0.77.
        double base = round(0.90 * modelScore + 0.10 * lexicalScore);
        List<Map<String, String>> signals = new ArrayList<>();
        if (!input.equals(other)) {
            NegationConflict.detect(input, other).ifPresent(signals::add);
            RoleConflict.detect(input, other).ifPresent(signals::add);
            // The quantity check runs only when the texts are already somewhat close by either
            // measure.
            if (lexicalScore >= 0.20 || modelScore >= 0.40) {
                QuantityConflict.detect(input, other).ifPresent(signals::add);
            }
        }
        // Any signal cuts the score to 35 percent, so 0.77 becomes 0.2695. Identical inputs never
        // get signals.
        double score = signals.isEmpty() ? base : round(base * 0.35);
        return Map.of("input", input, "other", other, "method", "hybrid",
                "score", score, "baseScore", base, "signals", signals, "lexical", lexical);
    }

    /**
     * Rounds to six decimals: 0.1234567 becomes 123456.7, then 123457, then 0.123457.
     */
    private static double round(double value) {
        return Math.round(value * 1_000_000.0) / 1_000_000.0;
    }
}
