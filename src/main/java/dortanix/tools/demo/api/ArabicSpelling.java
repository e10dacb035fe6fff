/*
 * Checks Arabic spelling by splitting text into tokens and diagnosing each plain Arabic word. Each
 * distinct normalized word is diagnosed at most once. It returns the issues it finds and a
 * corrected copy of the text. A diagnosis tries rules in a fixed order and stops at the first hit:
 * hamza and ta-marbuta forms after a definite article, fixed misspellings, the same rules after a
 * leading و or ف, collapsed letter runs, and lexicon recognition. Only when all of these fail does
 * it rank dictionary words one edit away by log frequency plus a typo bonus.
 */
package dortanix.tools.demo.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class ArabicSpelling {
    /**
     * At each position the alternatives are tried left to right, so a URL, e-mail address, mention
     * or hashtag is consumed whole. Only the last alternative fills group 1, which is the only
     * group check inspects.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "(?iu)(?:https?://|www\\.)[^\\s،؛؟]+|[\\p{L}\\p{N}\\p{M}_.%+-]+@[\\p{L}\\p{N}\\p{M}_.-]+|[@#][\\p{L}\\p{M}\\p{N}_]+|([\\p{L}\\p{N}\\p{M}_]+)");
    /**
     * The two ranges leave out the code points between غ and ف, including tatweel. Tokens shorter
     * than 2 or longer than 32 letters are never checked.
     */
    private static final Pattern ARABIC = Pattern.compile("[ء-غف-ي]{2,32}");
    private static final String LETTERS = "ءآأؤإئابتةثجحخدذرزسشصضطظعغفقكلمنهوىي";
    /**
     * Longer articles come first, so diagnose tries the longest matching strip before a shorter
     * one such as "ال".
     */
    private static final List<String> ARTICLES = List.of("وبال", "فبال", "بال", "وال", "فال", "كال",
            "ولل", "فلل", "لل", "ال");
    private static final List<String> PREFIXES = List.of("و", "ف", "ب", "ل", "ك", "وب", "ول", "فل", "فب");
    private static final List<String> SUFFIXES = List.of("ه", "ها", "هم", "هن", "هما", "كم", "كما", "كن", "ك",
            "نا", "ني", "ي", "ون", "ين", "ان", "ات");
    // Groups of letters that are commonly confused with one another
    private static final List<String> CONFUSIONS = List.of("اأإآ", "ءؤئ", "يى", "ةهت", "ذزظض", "سصث", "تط",
            "دض", "غع", "قك");
    // Letter rows of the Arabic keyboard layout, used for adjacent-key typos
    private static final List<String> KEYBOARD = List.of("ضصثقفغعهخحجد", "شسيبلاتنمكط", "ئءؤرىةوزظ");
    /**
     * Matches a character followed by two or more copies of itself. Replacing the match with "$1"
     * turns "جمييييل" into "جميل".
     */
    private static final Pattern EXCESS = Pattern.compile("(.)\\1{2,}");

    /**
     * check reports name() as the reasonCode and label as the human-readable reason.
     */
    private enum Reason {
        common("خطأ إملائي شائع"),
        hamza("راجِع الهمزة"),
        ending("راجِع التاء المربوطة"),
        repeated("حرف مكرّر"),
        transposed("احتمال تبدّل حرفين"),
        dictionary("كلمة غير مألوفة في المعجم");

        final String label;

        Reason(String label) {
            this.label = label;
        }
    }

    /**
     * When preview is true, check writes the first suggestion into the corrected text instead of
     * the original token.
     */
    private record Finding(Reason reason, List<String> suggestions, boolean preview) {}

    /**
     * The score is the natural log of the word's lexicon frequency plus an edit-specific bonus.
     */
    private record Candidate(String word, Reason reason, double score) {}

    /**
     * check and diagnose compare against this sentinel by identity, so its null reason is never
     * read.
     */
    private static final Finding SKIP = new Finding(null, List.of(), false);

    private static final Map<String, String> COMMON = Map.ofEntries(
            Map.entry("هاذا", "هذا"), Map.entry("هاذه", "هذه"), Map.entry("هذة", "هذه"), Map.entry("هذهي", "هذه"),
            Map.entry("هاذان", "هذان"), Map.entry("هاذين", "هذين"), Map.entry("هاؤلاء", "هؤلاء"),
            Map.entry("هولاء", "هؤلاء"), Map.entry("هكدا", "هكذا"), Map.entry("ذالك", "ذلك"),
            Map.entry("كذالك", "كذلك"), Map.entry("لذالك", "لذلك"), Map.entry("اللذي", "الذي"),
            Map.entry("اللتي", "التي"), Map.entry("اللة", "الله"), Map.entry("قرائة", "قراءة"),
            Map.entry("قرائه", "قراءة"), Map.entry("نضام", "نظام"), Map.entry("القرائة", "القراءة"),
            Map.entry("القرائه", "القراءة"), Map.entry("النضام", "النظام"), Map.entry("الأخطأ", "الأخطاء"),
            Map.entry("شيئ", "شيء"), Map.entry("شئ", "شيء"), Map.entry("إنشاءالله", "إن شاء الله"),
            Map.entry("انشاءالله", "إن شاء الله"), Map.entry("ماشاءالله", "ما شاء الله"),
            Map.entry("إنشالله", "إن شاء الله"), Map.entry("انشالله", "إن شاء الله"),
            Map.entry("الحمدلله", "الحمد لله"));

    /**
     * These are the endings allowed after "لاكن"; the empty string covers the bare word.
     */
    private static final Set<String> BUT_SUFFIXES =
            Set.of("", "ه", "ها", "هم", "هن", "هما", "ني", "نا", "ك", "كم", "كن", "كما");

    private static final Map<String, String> HAMZA = hamzaForms();

    /**
     * The first list holds correctly hamzated words, keyed by their spelling with إ and أ turned
     * into ا, so "لان" maps to "لأن". The second list holds words that correctly begin with a bare
     * alef, keyed by both wrongly hamzated spellings.
     */
    private static Map<String, String> hamzaForms() {
        var map = new HashMap<String, String>();
        for (String word : ("إلى إذ إذا أين أنا أنت أنتم أنتن أنتما أنني أحب أريد أرغب أتمنى "
                + "أحتاج أتعلم أسماء أشخاص إنسان أداة أدوات أخطاء أهمية أفضل أكثر أصبح أشياء "
                + "أيضا أهلا أصدقاء أطفال أحلام أستاذ أستاذة أفكار أكثرية أنواع إنترنت أبناء "
                + "أسرة أمثلة لأن لأنها لأنه لأنك لأنني لأننا لأنهم أسئلة إجابة إرسال إدارة "
                + "إلكتروني إلكترونية إملاء إملائي إملائية إملائيا").split(" ")) {
            map.put(word.replace('إ', 'ا').replace('أ', 'ا'), word);
        }
        for (String word : ("اسم ابن ابنة استخدام اختبار امتحان اهتمام اقتصاد اجتماع اتفاق اقتراح "
                + "اختيار اتصال اصطناعي اصطناعية استثمار استقلال استقبال استخراج استعلام").split(" ")) {
            map.put("إ" + word.substring(1), word);
            map.put("أ" + word.substring(1), word);
        }
        return Map.copyOf(map);
    }

    /**
     * Tokens that are skipped are not appended at the point where they occur. The cursor stays
     * put, so they are copied verbatim later with the gap text that follows them.
     */
    static Map<String, Object> check(String text) {
        var issues = new ArrayList<Map<String, Object>>();
        var findings = new HashMap<String, Finding>();
        var corrected = new StringBuilder();
        var cursor = 0;
        var matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            var raw = matcher.group(1);
            if (raw == null) continue;
            var word = ArabicText.bare(raw);
            if (!ARABIC.matcher(word).matches()) continue;
            var finding = findings.computeIfAbsent(word, ArabicSpelling::diagnose);
            if (finding == SKIP) continue;
            // A fix is applied automatically only when normalization left the token unchanged;
            // otherwise the raw token is kept.
            var replacement = finding.preview && raw.equals(word) ? finding.suggestions.get(0) : raw;
            issues.add(Map.of("text", raw, "start", matcher.start(), "end", matcher.end(),
                    "reasonCode", finding.reason.name(), "reason", finding.reason.label,
                    "suggestions", finding.suggestions, "replacement", replacement));
            corrected.append(text, cursor, matcher.start()).append(replacement);
            cursor = matcher.end();
        }
        return Map.of("input", text, "issues", issues,
                "corrected", corrected.append(text, cursor, text.length()).toString());
    }

    /**
     * Words that are known, or shorter than four letters, and that hit no rule come back as SKIP
     * and are never reported.
     */
    private static Finding diagnose(String word) {
        for (String prefix : ARTICLES) {
            if (!word.startsWith(prefix)) continue;
            var finding = standardForm(word.substring(prefix.length()), prefix, true);
            if (finding != null) return finding;
        }
        var finding = rule(word, "");
        if (finding != null) return finding;
        if (word.startsWith("و") || word.startsWith("ف")) {
            finding = rule(word.substring(1), word.substring(0, 1));
            if (finding != null) return finding;
        }
        if (word.length() >= 4 && !known(word)) {
            var collapsed = EXCESS.matcher(word).replaceAll("$1");
            if (!collapsed.equals(word) && Lexicon.frequency(collapsed) > 0) {
                return new Finding(Reason.repeated, List.of(collapsed), true);
            }
            if (recognized(word)) return SKIP;
            for (String prefix : PREFIXES) {
                if (word.startsWith(prefix) && recognized(word.substring(prefix.length()))) return SKIP;
            }
            return neighbors(word);
        }
        return SKIP;
    }

    /**
     * With the prefix "و", the word "لاكنه" has the leftover ending "ه", which is in BUT_SUFFIXES,
     * so the suggestion is "ولكنه".
     */
    private static Finding rule(String word, String prefix) {
        if (word.startsWith("لاكن") && BUT_SUFFIXES.contains(word.substring(4))) {
            return new Finding(Reason.common, List.of(prefix + "لكن" + word.substring(4)), true);
        }
        if (COMMON.containsKey(word)) return new Finding(Reason.common, List.of(prefix + COMMON.get(word)), true);
        return standardForm(word, prefix, false);
    }

    private static Finding standardForm(String word, String prefix, boolean afterArticle) {
        if (HAMZA.containsKey(word)) {
            return new Finding(Reason.hamza, List.of(prefix + HAMZA.get(word)), true);
        }
        // A final ه is suggested as ة only when the lexicon clearly favours the ة form.
        if (word.length() >= 3 && word.endsWith("ه")) {
            var stem = word.substring(0, word.length() - 1);
            var form = HAMZA.getOrDefault(stem + "ة", stem + "ة");
            var frequency = Math.max(Lexicon.frequency(form), Lexicon.frequency(prefix + form));
            var unmarked = Lexicon.frequency(prefix + word);
            if (!afterArticle) {
                // If there is no prefix, the word minus a leading و or ف also counts as evidence
                // for the unmarked spelling.
                if (prefix.isEmpty() && (word.startsWith("و") || word.startsWith("ف"))) {
                    unmarked = Math.max(unmarked, Lexicon.frequency(word.substring(1)));
                }
                if (!prefix.isEmpty()) unmarked = Math.max(unmarked, Lexicon.frequency(word));
            }
            // The ة form needs a frequency of at least 30 and at least 12 times the unmarked
            // count. With unmarked 40 the threshold is 480, so a form frequency of 500 passes;
            // with unmarked 50 the threshold is 600, so it fails.
            if (!form.equals("إملائية") && frequency < Math.max(30, unmarked * 12)) return null;
            // If the stem appears 700 times and the form 100 times, then 700 > 600 and no ending
            // finding is made.
            if (!afterArticle && Lexicon.frequency(stem) > frequency * 6) return null;
            var preview = afterArticle || form.equals("إملائية") || Lexicon.frequency(stem) == 0;
            return new Finding(Reason.ending, List.of(prefix + form), preview);
        }
        return null;
    }

    /**
     * A suffix is stripped only if at least three letters remain. A stem ending in ت is also tried
     * with ة, so "مدرستها" is recognized through "مدرسة".
     */
    private static boolean recognized(String word) {
        if (known(word)) return true;
        for (String prefix : ARTICLES) {
            if (word.startsWith(prefix) && known(word.substring(prefix.length()))) return true;
        }
        for (String suffix : SUFFIXES) {
            if (!word.endsWith(suffix) || word.length() < suffix.length() + 3) continue;
            var stem = word.substring(0, word.length() - suffix.length());
            if (known(stem) || known(stem + "ة")) return true;
            if (stem.endsWith("ت") && known(stem.substring(0, stem.length() - 1) + "ة")) return true;
        }
        return false;
    }

    private static boolean known(String word) {
        if (Lexicon.frequency(word) > 0 || !Lexicon.root(word).isEmpty()
                || word.equals("إملائي") || word.equals("إملائية")) return true;
        // Because && binds tighter than ||, this applies to 5-letter words, or to 6-letter words
        // ending in ة. When such a word starts with م and has و in its fourth position, letters 2,
        // 3 and 5 are checked as a word, so "مكتوب" is checked as "كتب".
        if (word.length() == 5 || word.length() == 6 && word.endsWith("ة")) {
            if (word.startsWith("م") && word.charAt(3) == 'و') {
                return Lexicon.frequency(word.substring(1, 3) + word.charAt(4)) > 0;
            }
        }
        return false;
    }

    /**
     * Generates every edit at distance one: insertions at every gap, including the end,
     * substitutions, deletions and adjacent swaps.
     */
    private static Finding neighbors(String word) {
        var candidates = new HashMap<String, Candidate>();
        for (int i = 0; i <= word.length(); i++) {
            var left = word.substring(0, i);
            var right = word.substring(i);
            for (int c = 0; c < LETTERS.length(); c++) {
                var letter = LETTERS.charAt(c);
                offer(candidates, left + letter + right, Reason.dictionary, 0);
                if (!right.isEmpty() && letter != right.charAt(0)) {
                    var substitution = left + letter + right.substring(1);
                    // Substitutions are only scored when the substituted word exists in the
                    // lexicon.
                    if (Lexicon.frequency(substitution) > 0) {
                        offer(candidates, substitution, Reason.dictionary, substitutionBonus(right.charAt(0), letter));
                    }
                }
            }
            if (right.isEmpty()) break;
            // Deleting one letter of a doubled pair earns bonus 6 and reason repeated. Swapping
            // two equal letters would change nothing, so that swap is skipped.
            var repeated = right.length() >= 2 && right.charAt(0) == right.charAt(1);
            offer(candidates, left + right.substring(1), repeated ? Reason.repeated : Reason.dictionary,
                    repeated ? 6 : 0);
            if (!repeated && right.length() >= 2) {
                offer(candidates, left + right.charAt(1) + right.charAt(0) + right.substring(2),
                        Reason.transposed, 4);
            }
        }
        // Adds ا after a final و, with bonus 5.
        if (word.endsWith("و")) offer(candidates, word + "ا", Reason.dictionary, 5);
        // Ties in score are broken by the candidate's natural String order, so the top three are
        // deterministic.
        var ranked = candidates.values().stream()
                .sorted(Comparator.comparingDouble(Candidate::score).reversed().thenComparing(c -> c.word))
                .limit(3)
                .toList();
        if (ranked.isEmpty()) return SKIP;
        var best = ranked.get(0);
        // A fix is applied automatically only when the best candidate removes a repeated letter
        // and has a frequency of at least 100.
        var preview = best.reason == Reason.repeated && Lexicon.frequency(best.word) >= 100;
        return new Finding(best.reason, ranked.stream().map(c -> c.word).toList(), preview);
    }

    /**
     * The confusion groups are checked first, so a pair found in both tables gets 3. Substituting
     * ص for س scores 3, and a key next to it on the same row scores 2.
     */
    private static int substitutionBonus(char original, char replacement) {
        for (String group : CONFUSIONS) {
            if (group.indexOf(original) >= 0 && group.indexOf(replacement) >= 0) return 3;
        }
        for (String row : KEYBOARD) {
            var a = row.indexOf(original);
            var b = row.indexOf(replacement);
            if (a >= 0 && b >= 0 && Math.abs(a - b) == 1) return 2;
        }
        return 0;
    }

    private static void offer(Map<String, Candidate> candidates, String word, Reason reason, double bonus) {
        var frequency = Lexicon.frequency(word);
        // Candidates rarer than 30 are rejected, as are known misspellings from COMMON and
        // hamza-less keys from HAMZA. A frequency of 1000 contributes ln 1000 ≈ 6.91 to the score.
        if (frequency < 30 || COMMON.containsKey(word) || HAMZA.containsKey(word)) return;
        // When several edits reach the same word, the higher score is kept, and the earlier
        // candidate wins a tie.
        candidates.merge(word, new Candidate(word, reason, bonus + Math.log(frequency)),
                (a, b) -> a.score >= b.score ? a : b);
    }
}
