/*
 * Normalizes Arabic text for comparison and for configurable cleaning. bare and fold return fixed
 * comparison keys, and fold builds on bare. clean runs an ordered table of regex steps that
 * callers switch on or off by name, and it reports how many replacements each step made. MARKS and
 * ALEF back both paths, so editing either pattern changes both.
 */
package dortanix.tools.demo.api;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unicode utilities for lexical comparison and text cleaning.
 */
final class ArabicText {
    private static final Pattern MARKS = Pattern.compile("[\u0610-\u061A\u064B-\u0652\u0656-\u065F\u0670\u06D6-\u06DC\u06DF-\u06E4\u06E7\u06E8\u06EA-\u06ED]");
    private static final Pattern ALEF = Pattern.compile("[أإآٱ]");
    private static final Pattern SPACE = Pattern.compile("\\h+");

    /**
     * One cleaning step. name is the option key that clean accepts, and enabled is the default
     * used when that option is absent. replace maps each matched text to its replacement; the
     * shorter constructor ignores the match and returns its fixed string.
     */
    private record Step(String name, boolean enabled, Pattern pattern, UnaryOperator<String> replace) {
        Step(String name, boolean enabled, Pattern pattern, String replacement) {
            this(name, enabled, pattern, ignored -> replacement);
        }
    }

    /**
     * Steps run in list order, each on the previous output. removePunctuation therefore runs
     * before normalizeSpaces, so "a, b" first becomes "a  b" and then "a b".
     */
    private static final List<Step> STEPS = List.of(
            new Step("removeDiacritics", true, MARKS, ""),
            new Step("removeTatweel", true, Pattern.compile("ـ"), ""),
            new Step("normalizeAlef", false, ALEF, "ا"),
            new Step("normalizeYa", false, Pattern.compile("ى"), "ي"),
            new Step("normalizeDigits", false, Pattern.compile("[٠-٩۰-۹]"), match ->
                    Integer.toString(Character.digit(match.charAt(0), 10))),
            new Step("removePunctuation", false, Pattern.compile("\\p{P}"), " "),
            // Collapses horizontal whitespace; runs at the edges or next to a line break are dropped.
            new Step("normalizeSpaces", true, SPACE, " "));

    /**
     * NFC runs first, so decomposed sequences are recombined before the marks and tatweel are
     * stripped.
     */
    static String bare(String input) {
        return MARKS.matcher(Normalizer.normalize(input, Normalizer.Form.NFC)).replaceAll("").replace("ـ", "");
    }

    /**
     * Alef variants become bare alef and alef maqsura becomes ya, so these spelling variants
     * compare equal.
     */
    static String fold(String input) {
        return ALEF.matcher(bare(input)).replaceAll("ا").replace('ى', 'ي');
    }

    static Map<String, Object> clean(String input, Map<String, ?> options) {
        // Every key must name a step and map to a Boolean. Unknown names and null or non-Boolean
        // values throw before any text changes.
        for (String name : options.keySet()) {
            if (STEPS.stream().noneMatch(step -> step.name.equals(name)) || !(options.get(name) instanceof Boolean)) {
                throw new IllegalArgumentException("Expected a supported boolean cleaning option.");
            }
        }

        List<Map<String, Object>> changes = new ArrayList<>();
        String current = input;
        for (Step step : STEPS) {
            if (options.containsKey(step.name) ? !((Boolean) options.get(step.name)) : !step.enabled) {
                continue;
            }
            Matcher matcher = step.pattern.matcher(current);
            StringBuilder output = new StringBuilder();
            int count = 0;
            while (matcher.find()) {
                String replacement = step.replace.apply(matcher.group());
                // The edge checks come first, so start - 1 and end never index outside the string.
                // Example: "  a  b \nc" becomes "a b\nc", with count 3.
                if (step.name.equals("normalizeSpaces") && (matcher.start() == 0 || matcher.end() == current.length()
                        || isBreak(current.charAt(matcher.start() - 1)) || isBreak(current.charAt(matcher.end())))) {
                    replacement = "";
                }
                // Only real changes are counted, so a single space kept as a space adds nothing.
                if (!replacement.equals(matcher.group())) {
                    count++;
                }
                matcher.appendReplacement(output, replacement);
            }
            current = matcher.appendTail(output).toString();
            if (count != 0) {
                changes.add(Map.of("option", step.name, "count", count));
            }
        }
        return Map.of("input", input, "cleaned", current, "changes", changes);
    }

    private static boolean isBreak(char ch) {
        return ch == '\r' || ch == '\n' || ch == '\u2028' || ch == '\u2029';
    }
}
