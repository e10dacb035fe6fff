/*
 * Finds a pair of texts where one negates a word or concept and the other affirms it. read splits
 * each text into clauses and words, then emits Terms: a pending negation particle attaches to the
 * next content word, and existence phrases map to one shared concept. detect pairs each negative
 * Term with an affirmative Term from the other text when aligned judges them the same by key,
 * lemma, conjunction prefix or weak-verb stem. The texts are read in a fixed order, so swapping
 * the arguments finds the same pair, with evidence still reported under the caller's left and
 * right.
 */
package dortanix.tools.demo.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

// Detects a pair of texts where one negates a term that the other affirms.
final class NegationConflict {
    /**
     * key is the folded surface form used for matching, and lemma is the verb lemma or concept.
     * evidence is the span quoted from the text, and next is the bare word that follows, used to
     * tell apart negations that otherwise match.
     */
    private record Term(String key, String lemma, String evidence,
                        boolean negative, String next) {}

    /**
     * A negation never carries across these clause breaks: runs of Arabic or Latin punctuation, or
     * line breaks.
     */
    private static final Pattern CLAUSE = Pattern.compile("[.!?؟،,؛;:\\r\\n]+");
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{N}]+");
    private static final Set<String> MARKERS = Set.of(
        "لا", "لن", "لم", "ليس", "ليست", "لست", "لسنا", "ليسوا",
        "لستم", "لسن", "مش", "مو", "غير", "بلا", "بدون", "دون",
        "ما", "مافي");
    /**
     * While a negation is pending these words are skipped, so the negation reaches the word after
     * them.
     */
    private static final Set<String> IGNORE = Set.of(
        "هو", "هي", "كان", "يكن", "تكن", "يكون", "تكون", "قد",
        "سوف");
    /**
     * After لا or ما these verbs form a continuing affirmative, so negative() cancels the marker.
     */
    private static final Set<String> CONTINUING =
        Set.of("زال", "زالت", "زالوا", "يزال", "تزال", "برح", "دام",
            "دامت");
    private static final Set<String> PROCLITICS = Set.of("و", "ف");
    /**
     * These are mapped to the single concept وجود, so different ways of saying that something
     * exists align with each other.
     */
    private static final Set<String> EXISTENCE = Set.of("يوجد", "توجد",
        "هناك", "موجود", "موجودة");

    private NegationConflict() {}

    /**
     * Returns the particle, or an empty string when the word is not a marker; for example, "ولم"
     * yields "لم".
     */
    private static String marker(String bare) {
        if (MARKERS.contains(bare)) return bare;
        // A leading و or ف may be attached to the negation particle.
        if (bare.length() > 2 && PROCLITICS.contains(bare.substring(0, 1))
                && MARKERS.contains(bare.substring(1))) return bare.substring(1);
        return "";
    }

    /**
     * Drops a final alef from words of at least 4 letters when the shortened form has a lexicon
     * frequency above 0. A word and its alef-suffixed form then share one key.
     */
    private static String key(String bareWord) {
        var word = ArabicText.fold(bareWord);
        if (word.length() >= 4 && word.endsWith("ا")
                && Lexicon.frequency(word.substring(0, word.length() - 1)) > 0)
            return word.substring(0, word.length() - 1);
        return word;
    }

    /**
     * Removes a leading س before ي, ن, ت or أ in words of at least 4 letters, then maps existence
     * words to وجود and anything else to its folded verb lemma, which may be empty.
     */
    private static String lemma(String word) {
        var bare = ArabicText.bare(word);
        if (bare.length() >= 4 && bare.matches("س[ينتأ].+"))
            bare = bare.substring(1);
        if (EXISTENCE.contains(bare)) return "وجود";
        return ArabicText.fold(ArabicAnalysis.verbLemma(bare));
    }

    /**
     * A marker at the end of a clause negates nothing. غير written with shadda is the verb, not
     * the particle, and لا بد and continuation verbs are affirmative.
     */
    private static boolean negative(String marker, String bare, String next,
                                    boolean question) {
        if (marker.isEmpty() || next.isEmpty()) return false;
        if (next.equals("فقط")) return false;
        if (marker.equals("غير") && bare.contains("ّ")) return false;
        if (marker.equals("لا") && next.equals("بد")) return false;
        if ((marker.equals("لا") || marker.equals("ما"))
                && CONTINUING.contains(next)) return false;
        if (marker.equals("ما")) {
            // ما negates only before a verb, outside questions and a few
            // common collocations.
            return !question && !next.startsWith("ال")
                && !next.equals("رأيك") && !next.equals("رايك")
                && !ArabicAnalysis.verbLemma(next).isEmpty();
        }
        return true;
    }

    /**
     * Walks the input clause by clause, and within each clause word by word. pending holds the
     * index of a marker not yet attached to a term, and it is cleared once a term is recorded.
     */
    private static List<Term> read(String input) {
        var result = new ArrayList<Term>();
        var clauses = CLAUSE.matcher(input);
        for (int start = 0, end; start < input.length();
             start = end) {
            // end first marks the start of the next punctuation run. The run's text is read for a
            // question mark before end moves past it, and the last clause has no run, so it is
            // never a question.
            end = clauses.find() ? clauses.start() : input.length();
            var clause = input.substring(start, end);
            boolean question = end < input.length()
                && (clauses.group().contains("؟") || clauses.group().contains("?"));
            end = end == input.length() ? end : clauses.end();
            var words = new ArrayList<String>();
            WORD.matcher(clause).results().forEach(word -> words.add(word.group()));
            int pending = -1;
            for (int i = 0; i < words.size(); i++) {
                var word = words.get(i);
                var bare = ArabicText.fold(word);
                var marker = marker(bare);
                var nextBare = i + 1 < words.size()
                    ? ArabicText.bare(words.get(i + 1)) : "";
                // مافي alone, or ما before من or في outside a question, records a negated
                // existence term; in the second case the next word is consumed into the evidence.
                if (marker.equals("مافي")
                        || (!question && marker.equals("ما")
                        && (nextBare.equals("من")
                        || nextBare.equals("في")))) {
                    var evidence = marker.equals("مافي")
                        ? word : word + " " + words.get(++i);
                    result.add(new Term("وجود", "وجود", evidence, true, ""));
                    continue;
                }
                if (negative(marker, word, nextBare, question)) {
                    // A second negating marker while one is pending resets pending to −1, so two
                    // markers in a row cancel each other.
                    pending = pending < 0 ? i : -1;
                    continue;
                }
                // Auxiliaries, and definite words after ليس, carry a pending
                // negation on to the following word.
                if (pending >= 0 && i - pending <= 3 && !nextBare.isEmpty()
                        && (IGNORE.contains(bare)
                            || (bare.startsWith("ال")
                                && marker(ArabicText.fold(words.get(pending)))
                                    .startsWith("ليس")))) continue;
                // Words that fold to nothing are skipped but still count toward the three-word
                // reach of a pending negation.
                if (bare.isEmpty()) continue;
                // Evidence runs from the marker through this word, so a marker, an auxiliary and
                // then a verb quote all three words.
                var evidence = pending < 0 ? word
                    : String.join(" ", words.subList(pending, i + 1));
                result.add(new Term(key(word), lemma(word), evidence,
                    pending >= 0, nextBare));
                pending = -1;
            }
        }
        return result;
    }

    private static boolean aligned(Term a, Term b) {
        if (a.key.equals(b.key) || (!a.lemma.isEmpty()
                && a.lemma.equals(b.lemma))) return true;
        // A key with a leading و may be the same word with a conjunction.
        if (b.key.equals("و" + a.key) && a.key.length() >= 3
                && !a.lemma.isEmpty()) return true;
        // Weak-verb stems such as وضع/يضع are treated as aliases.
        return weakVerb(a.key, b.key) || weakVerb(b.key, a.key);
    }

    /**
     * Only 3-letter words qualify. The inflected form must start with one of يتان, and its second
     * and third letters must equal the base's.
     */
    private static boolean weakVerb(String base, String inflected) {
        return base.length() == 3 && base.startsWith("و")
            && inflected.length() == 3
            && "يتان".indexOf(inflected.charAt(0)) >= 0
            && base.regionMatches(1, inflected, 1, 2);
    }

    // If one statement affirms a concept and the other negates the same or an
    // alias-related concept, expose both evidence spans.
    static Optional<Map<String, String>> detect(String left, String right) {
        // Putting the texts in compareTo order makes the result independent of argument order.
        var swapped = left.compareTo(right) > 0;
        var leftTerms = read(swapped ? right : left);
        var rightTerms = read(swapped ? left : right);
        // Both directions are tried, side 0 first, and the first conflicting pair found is
        // returned.
        for (int side = 0; side < 2; side++) {
            var terms = side == 0 ? leftTerms : rightTerms;
            var others = side == 0 ? rightTerms : leftTerms;
            for (var term : terms) {
                if (!term.negative) continue;
                // Skip a negation that the other text negates as well.
                boolean contradicted = others.stream().anyMatch(other ->
                    other.negative && aligned(term, other));
                // sameSurface means the other text negates an aligned term followed by the same
                // word, so both texts state the same negation.
                boolean sameSurface = !term.next.isEmpty()
                    && others.stream().anyMatch(other ->
                        other.negative && aligned(term, other)
                            && term.next.equals(other.next));
                // When both texts negate the term but with different following words, the term is
                // kept. Only an affirmation followed by this term's next word can then conflict
                // with it.
                if (contradicted && (term.next.isEmpty() || sameSurface))
                    continue;
                for (var other : others) {
                    if (other.negative || !aligned(term, other))
                        continue;
                    // When the other text also negates the term, only an
                    // affirmation with the same following word counts.
                    if (contradicted && !term.next.equals(other.next))
                        continue;
                    // True exactly when term was read from the caller's left argument: from side 0
                    // without a swap, or from side 1 after one.
                    boolean termIsLeft = swapped == (side == 1);
                    // When both texts negate, the shared following word is added to both evidence
                    // spans.
                    var suffix = contradicted ? " " + term.next : "";
                    return Optional.of(Map.of("type", "negation",
                        "left", (termIsLeft ? term.evidence
                            : other.evidence) + suffix,
                        "right", (termIsLeft ? other.evidence
                            : term.evidence) + suffix));
                }
            }
        }
        return Optional.empty();
    }
}
