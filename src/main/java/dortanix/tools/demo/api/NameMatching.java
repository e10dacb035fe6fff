/*
 * Scores how closely two personal names match, in Arabic or Latin script. compare normalizes both
 * names, then uses the first method that applies: identical submitted text, equal normalized
 * spelling, cross-script transliteration, or same-script approximate spelling blended with
 * pronunciation. Transliteration first checks whether the Latin name splits into listed Latin
 * forms of each Arabic part, using a lazily loaded alias table. Otherwise it compares consonant
 * skeletons by edit-distance similarity. Scores are rounded to three decimals.
 */
package dortanix.tools.demo.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class NameMatching {
    /**
     * The holder class delays reading the alias file until known first touches FORMS, and class
     * initialization loads it only once. Each line is an Arabic name part, a tab and one Latin
     * form; repeated parts collect several forms.
     */
    private static final class Aliases {
        static final Map<String, Set<String>> FORMS = load();

        private static Map<String, Set<String>> load() {
            var result = new HashMap<String, Set<String>>();
            try (var reader = Lexicon.reader("/names.tsv")) {
                String line;
                while ((line = reader.readLine()) != null) {
                    var tab = line.indexOf('\t');
                    result.computeIfAbsent(line.substring(0, tab), ignored -> new HashSet<>())
                            .add(line.substring(tab + 1));
                }
            } catch (IOException failure) {
                throw new UncheckedIOException(failure);
            }
            return result;
        }
    }

    private static final Pattern VALID = Pattern.compile("(?U)[\\p{IsArabic}\\p{IsLatin}\\p{M}\\s.'’\\-]+");
    private static final Pattern ARABIC = Pattern.compile("\\p{IsArabic}");

    /**
     * The raw name must match VALID. The folded, lowercased, mark-stripped result must then hold
     * only basic Latin letters, Arabic letters and spaces, with each run of whitespace or
     * punctuation turned into one space. The last step turns "abd al rahman" into "abdalrahman"
     * and "عبد الرحمن" into "عبدالرحمن".
     */
    private static String normalize(String name) {
        var bare = ArabicText.fold(name).toLowerCase(Locale.ROOT);
        var value = Normalizer.normalize(bare, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replaceAll("(?U)[\\s.'’\\-]+", " ").strip();
        if (!VALID.matcher(name).matches() || !value.matches("[a-z\u0621-\u063a\u0641-\u064a ]+") || value.isBlank()) {
            throw new IllegalArgumentException("Enter an Arabic or Latin name using letters.");
        }
        return value.replaceAll("(?U)\\bعبد ال", "عبدال").replaceAll("\\babd (al|el|ul) ?", "abd$1");
    }

    // Checks whether the Latin spelling splits into known aliases of each
    // Arabic name part, in order.
    private static boolean known(String arabic, String latin) {
        var parts = arabic.split(" ");
        var latinName = latin.replace(" ", "");
        // positions holds every index in the spaceless Latin name where a split can end, starting
        // at 0. If the table lists "mohamed" for one part and "ali" for the next, "mohamed ali"
        // passes through {0}, {7} and {10}, and 10 is the full length.
        var positions = Set.of(0);
        for (var part : parts) {
            var next = new HashSet<Integer>();
            for (var alias : Aliases.FORMS.getOrDefault(part, Set.of())) {
                for (var position : positions) {
                    if (latinName.startsWith(alias, position)) next.add(position + alias.length());
                }
            }
            // A part with no alias, or with no alias that fits at any position, ends the search
            // early.
            if (next.isEmpty()) return false;
            positions = next;
        }
        return positions.contains(latinName.length());
    }

    /**
     * Builds a rough consonant skeleton. Arabic letters map through the parallel tables, so index
     * i in arabic pairs with latin[i], and other characters pass through. Spaces are then removed,
     * a few Latin digraphs merged, vowels dropped and runs of one letter collapsed; "ahmed"
     * becomes "hmd".
     */
    private static String sound(String value) {
        var result = new StringBuilder();
        var arabic = "ابتثجحخدذرزسشصضطظعغفقكلمنهوي\u0621\u0629";
        var latin = new String[] {"a", "b", "t", "th", "j", "h", "kh", "d", "th", "r", "z", "s",
            "sh", "s", "d", "t", "z", "", "gh", "f", "q", "k", "l", "m", "n", "h", "w", "y", "", "a"};
        for (var character : value.toCharArray()) {
            var index = arabic.indexOf(character);
            if (index < 0) result.append(character);
            else result.append(latin[index]);
        }
        var reduced = result.toString().replace(" ", "").replace("ph", "f").replace("ou", "w")
                .replace("ee", "y").replace("oo", "w");
        return reduced.replaceAll("[aeiou]", "").replaceAll("(.)\\1+", "$1");
    }

    /**
     * Levenshtein distance computed with one rolling row, turned into 1 − distance / longer
     * length; two empty strings score 0. For example, "hmd" against "hmmd" has distance 1 and
     * length 4, giving 0.75.
     */
    private static double similarity(String a, String b) {
        var max = Math.max(a.length(), b.length());
        if (max == 0) return 0;
        var row = new int[b.length() + 1];
        for (var index = 0; index <= b.length(); index++) row[index] = index;
        for (var i = 1; i <= a.length(); i++) {
            // diagonal keeps the previous row's value at j − 1 before it is overwritten, and
            // row[0] becomes i.
            var diagonal = row[0]++;
            for (var j = 1; j <= b.length(); j++) {
                var old = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = old;
            }
        }
        return 1 - (double) row[b.length()] / max;
    }

    // Compares two names by exact text, normalized spelling, transliteration
    // or approximate spelling and pronunciation.
    static Map<String, Object> compare(String left, String right) {
        var x = normalize(left);
        var y = normalize(right);
        var compactX = x.replace(" ", "");
        var compactY = y.replace(" ", "");
        String method;
        double score;
        var xArabic = ARABIC.matcher(x).find();

        // Identical means exactly the submitted text.
        if (left.equals(right)) {
            method = "exact";
            score = 1;
        } else if (compactX.equals(compactY)) {
            method = "normalized";
            score = 0.99;
        } else if (xArabic != ARABIC.matcher(y).find()) {
            method = "transliteration";
            var targetX = sound(x);
            var targetY = sound(y);
            var given = known(xArabic ? x : y, xArabic ? y : x);
            score = given ? 0.97
                : (Math.min(targetX.length(), targetY.length()) < 3 ? 0.68 : 0.90)
                    * similarity(targetX, targetY);
        } else {
            // Arabic pairs score on spelling alone. Latin pairs weigh spelling 0.75 and sound
            // 0.25, so spelling 0.8 with sound 1.0 gives 0.85.
            method = "approximate";
            var spelling = similarity(compactX, compactY);
            var pronunciation = similarity(sound(x), sound(y));
            score = xArabic ? spelling : 0.75 * spelling + 0.25 * pronunciation;
        }
        // The score is rounded to three decimals, for example 0.8333 becomes 0.833, and the
        // returned map cannot be modified.
        return Map.of("input", left, "other", right, "normalized", List.of(x, y),
                "score", Math.round(score * 1000) / 1000.0, "method", method);
    }
}
