/*
 * Gives the root of a word through the root logic of ArabicAnalysis.
 */
package dortanix.tools.demo.api;

import java.util.List;
import java.util.Map;

final class RootAnalyzer {

    /**
     * Returns the root that ArabicAnalysis.analyze gives the first token of the word, or "" when
     * there is no token or no root.
     */
    @SuppressWarnings("unchecked")
    String getTXTRoot(String word) {
        var tokens = (List<Map<String, Object>>) ArabicAnalysis.analyze(word).get("tokens");
        return tokens.isEmpty() ? "" : (String) tokens.get(0).get("root");
    }
}
