/*
 * Runs a set of Arabic word, text and name tools on local data files and returns each result as a
 * JSON object. A caller first checks the tool name with supports and the input with inputProblem,
 * then calls analyze, which strips vowel marks and sends the input to one private method per tool.
 * Dictionaries and analyzers that cost the most to build are created on first use and then kept in
 * instance fields. Files read only once per call are scanned again on every request. Lists in the
 * output are capped at twenty entries.
 */
package dortanix.tools.demo.api;

import info.debatty.java.stringsimilarity.Levenshtein;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An instance holds lazily filled caches with no locking, so its state is shared by every call
 * made on it.
 */
final class LocalTools {
    /**
     * Upper bound on the entries in any returned list, on derivative lines collected and on
     * transliteration phrases built.
     */
    private static final int MAX_RESULTS = 20;
    private static final int MAX_TEXT = 2_000;
    private static final int MAX_NAME = 100;
    /**
     * Matches the Arabic harakat range U+064B to U+0652 plus U+0670 (superscript alef), so these
     * marks can be dropped before lookups.
     */
    private static final Pattern MARKS = Pattern.compile("[\\u064B-\\u0652\\u0670]");
    /**
     * A token starts with a letter or digit and may carry combining marks after that, so a mark is
     * never treated as a word on its own.
     */
    private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{N}][\\p{L}\\p{N}\\p{M}]*");
    /**
     * The three tool sets decide which check inputProblem applies; supports accepts a name found
     * in any of them.
     */
    private static final Set<String> WORD_TOOLS = Set.of(
            "diacritics", "verb-weights", "synonyms", "derivatives", "spelling"
    );
    private static final Set<String> TEXT_TOOLS = Set.of(
            "arabic-detection", "sentiment", "classification", "entities", "pos"
    );
    private static final Set<String> NAME_TOOLS = Set.of(
            "name-transliteration", "name-type", "name-suggestions"
    );
    /**
     * Each row pairs a file-name stem under data/gender with the label that nameTypes reports when
     * the name is found in that file.
     */
    private static final String[][] NAME_TYPES = {
            {"listmalenames", "male_given"},
            {"listfemalenames", "female_given"},
            {"listfamilynames", "family"}
    };

    private final RootAnalyzer rootAnalyzer;

    private final PredictVerbShort verbIndex = new PredictVerbShort();
    private final SynonymsExtractor synonymsExtractor = new SynonymsExtractor();
    private final SentimentAnalyzer sentimentAnalyzer = new SentimentAnalyzer();

    /**
     * The next four fields stay null until their tool is first used and are then reused for the
     * life of the instance.
     */
    private TextCategorizer categorizer;
    private TextAnalyzer textAnalyzer;
    private Map<String, Integer> spellingDictionary;
    private Map<String, String> entityDictionary;
    /**
     * Keyed by region; each value merges the male, female and family frequency files for that
     * region.
     */
    private final Map<String, Map<String, Integer>> nameDictionaries = new HashMap<>();

    LocalTools(RootAnalyzer rootAnalyzer) {
        this.rootAnalyzer = rootAnalyzer;
    }

    static boolean supports(String tool) {
        return WORD_TOOLS.contains(tool) || TEXT_TOOLS.contains(tool) || NAME_TOOLS.contains(tool);
    }

    /**
     * Returns null when the input is acceptable, otherwise a message for the caller; text must not
     * be null. An unknown region is rejected first, whatever the text. Tools outside the text and
     * name-transliteration cases fall through to the single-word rule, which includes the other
     * name tools.
     */
    static String inputProblem(String tool, String text, Pattern wordPattern, JSONObject options) {
        if (NAME_TOOLS.contains(tool) && options != null && options.has("region")) {
            var region = options.opt("region");
            if (!"ps".equals(region) && !"ae".equals(region)) {
                return "Expected region ps or ae.";
            }
        }
        if (TEXT_TOOLS.contains(tool)) {
            return !text.isEmpty() && text.length() <= MAX_TEXT
                    ? null : "Expected nonempty text of up to 2000 characters.";
        }
        if (tool.equals("name-transliteration")) {
            if (text.isEmpty() || text.length() > MAX_NAME) {
                return "Expected an Arabic name of up to 100 characters.";
            }
            // Each whitespace-separated part must match wordPattern on its own. Leading whitespace
            // produces an empty first part, so the input is then rejected unless wordPattern
            // matches the empty string.
            for (var name : text.split("(?U)\\s+")) {
                if (!wordPattern.matcher(name).matches()) {
                    return "Expected an Arabic name of up to 100 characters.";
                }
            }
            return null;
        }
        return text.length() <= MorphologyWorker.MAX_WORD_LENGTH && wordPattern.matcher(text).matches()
                ? null : "Expected one Arabic word of up to 64 characters.";
    }

    /**
     * Most tools get the mark-free fragment. Arabic detection, entities and POS tagging get the
     * raw text, so their output keeps the original spelling and offsets. A missing or absent
     * region falls back to ps.
     */
    JSONObject analyze(String tool, String text, JSONObject options) throws Exception {
        var fragment = withoutMarks(text);
        var output = new JSONObject();
        output.put("input", text);
        var region = options == null ? "ps" : options.optString("region", "ps");
        switch (tool) {
            case "diacritics" -> output.put("forms", asArray(diacritics(fragment)));
            case "verb-weights" -> output.put("weights", asArray(weights(fragment)));
            case "synonyms" -> output.put("synonyms", asArray(synonyms(fragment)));
            case "arabic-detection" -> {
                var ratio = arabicLetterRatio(text);
                // For example, 8 Arabic letters out of 10 gives 0.8, which counts as Arabic; 7 out
                // of 10 does not.
                output.put("isArabic", ratio >= 0.8);
                output.put("arabicRatio", ratio);
            }
            case "derivatives" -> output.put("words", asArray(derivatives(fragment)));
            case "spelling" -> output.put("suggestions", asArray(spelling(fragment)));
            case "name-transliteration" ->
                    output.put("transliterations", asArray(transliterate(fragment, region)));
            case "name-suggestions" ->
                    output.put("suggestions", asArray(nameSuggestions(fragment, region)));
            case "name-type" -> output.put("types", asArray(nameTypes(fragment, region)));
            case "sentiment" -> {
                // Whitespace runs are collapsed to single spaces before analysis. A type code
                // outside the three mapped ones becomes neutral.
                var result = sentimentAnalyzer.getSen(fragment.replaceAll("(?U)\\s+", " "));
                String label = switch (result.getType()) {
                    case "p" -> "positive";
                    case "n" -> "negative";
                    case "b" -> "offensive";
                    default -> "neutral";
                };
                output.put("label", label);
                // The analyzer's percentage is capped at 1.0, so the score never goes above 1.
                output.put("score", Math.min(1.0, result.getPercentage()));
            }
            case "classification" -> output.put("categories", classify(fragment));
            case "entities" -> output.put("entities", entities(text));
            case "pos" -> output.put("tokens", tagWords(text));
            default -> throw new IllegalArgumentException("Unknown local tool");
        }
        return output;
    }

    /**
     * A direct lookup comes first. Only when it finds nothing and the word has at least two
     * characters is one retry made: an initial أ or إ is replaced by ا, or an initial و is
     * dropped. For example, وكتب is retried as كتب.
     */
    private Collection<String> diacritics(String word) throws IOException {
        var forms = verbIndex.getVocalizedForms(word);
        if (!forms.isEmpty() || word.length() < 2) return forms;
        if (word.startsWith("أ") || word.startsWith("إ")) {
            return verbIndex.getVocalizedForms("ا" + word.substring(1));
        }
        if (word.startsWith("و")) return verbIndex.getVocalizedForms(word.substring(1));
        return forms;
    }

    /**
     * Builds morphological patterns by putting the letters of فعلل in place of the root letters
     * inside each vocalized form. Roots that are not three or four letters long give an empty
     * result. A root ending in أ is also tried with ي, ا and و in place of that last letter.
     */
    private Collection<String> weights(String word) throws IOException {
        var forms = diacritics(word);
        var root = rootAnalyzer.getTXTRoot(word);
        var generated = new LinkedHashSet<String>();
        if (root.length() != 3 && root.length() != 4) return generated;
        var roots = new LinkedHashSet<>(List.of(root));
        if (root.endsWith("أ")) {
            var base = root.substring(0, root.length() - 1);
            roots.addAll(List.of(base + "ي", base + "ا", base + "و"));
        }
        for (var analysisRoot : roots) {
            for (var form : forms) {
                // Replace each root letter, in order, with the matching letter of the pattern.
                var weight = form.toCharArray();
                // Each root letter is searched after the previous match, so root letters must
                // appear in order. For example, form كَتَبَ with root كتب maps ك, ت and ب at
                // indexes 0, 2 and 4 to ف, ع and ل, giving فَعَلَ. A missing letter sets search to
                // -1 and the form is skipped.
                int search = 0;
                for (int i = 0; i < analysisRoot.length(); i++) {
                    int index = form.indexOf(analysisRoot.charAt(i), search);
                    if (index < 0) {
                        search = -1;
                        break;
                    }
                    weight[index] = "فعلل".charAt(i);
                    search = index + 1;
                }
                // A successful pass always leaves search above zero, because at least three
                // letters were placed.
                if (search > 0) generated.add(new String(weight));
            }
        }
        return generated;
    }

    /**
     * Blank synonyms are dropped, as is any synonym that equals the input once its marks are
     * removed. Insertion order is kept and repeats are removed.
     */
    private Collection<String> synonyms(String word) throws Exception {
        var results = new LinkedHashSet<String>();
        for (var synonym : synonymsExtractor.getSynonyms(word)) {
            if (!synonym.isBlank() && !withoutMarks(synonym).equals(word)) {
                results.add(synonym);
            }
        }
        return results;
    }

    private static double arabicLetterRatio(String text) {
        int arabic = 0;
        int letters = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            // Tatweel is a letter to Character.isLetter, so it is excluded on purpose to keep
            // elongated Arabic words from raising the count. Digits, spaces and punctuation are
            // ignored. Text with no letters gives 0.
            if (!Character.isLetter(codePoint) || codePoint == 'ـ') continue;
            letters++;
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.ARABIC) {
                arabic++;
            }
        }
        return letters == 0 ? 0 : (double) arabic / letters;
    }

    /**
     * Scans lines of the form expansion::encodedRoot and collects the decoded expansions whose
     * root equals the input's encoded root. The scan stops once twenty are found. A byte-order
     * mark and surrounding spaces are removed before decoding, and the input word itself is left
     * out.
     */
    private Collection<String> derivatives(String word) throws IOException {
        var encodedRoot = Converter.encode(rootAnalyzer.getTXTRoot(word));
        var results = new LinkedHashSet<String>();
        try (var reader = open("data/expan.txt")) {
            String line;
            while (results.size() < MAX_RESULTS && (line = reader.readLine()) != null) {
                int separator = line.indexOf("::");
                if (separator <= 0) continue;
                if (encodedRoot.equals(line.substring(separator + 2).strip())) {
                    var expansion = Converter.decode(line.substring(0, separator)
                            .replace("\uFEFF", "").strip());
                    if (!expansion.equals(word) && !expansion.isEmpty()) {
                        results.add(expansion);
                    }
                }
            }
        }
        return results;
    }

    private Collection<String> spelling(String word) throws IOException {
        // The map is filled in a local variable and assigned only after loading finishes, so a
        // failed load leaves the field null and the next call tries again.
        if (spellingDictionary == null) {
            var dictionary = new HashMap<String, Integer>();
            loadFrequencies(dictionary, "data/call.txt");
            spellingDictionary = dictionary;
        }
        return rankedSuggestions(word, spellingDictionary);
    }

    /**
     * One merged dictionary per region: ae selects the AE files and any other region the PS files.
     * A name listed in more than one file gets the sum of its counts.
     */
    private Collection<String> nameSuggestions(String word, String region) throws IOException {
        var dictionary = nameDictionaries.get(region);
        if (dictionary == null) {
            dictionary = new HashMap<>();
            var suffix = region.equals("ae") ? "AE.txt" : "PS.txt";
            for (var prefix : List.of("pmale", "pfemale", "pfamily")) {
                loadFrequencies(dictionary, "data/spell/" + prefix + suffix);
            }
            nameDictionaries.put(region, dictionary);
        }
        return rankedSuggestions(word, dictionary);
    }

    /**
     * Rereads the three gender lists on every call and compares each stripped line with the
     * encoded name. A name can appear in several lists, so several labels may be returned; none
     * gives unknown. Regions other than ae use files with no region tag.
     */
    private Collection<String> nameTypes(String name, String region) throws IOException {
        var encoded = Converter.encode(name);
        var suffix = region.equals("ae") ? "AE.txt" : ".txt";
        var result = new ArrayList<String>();
        for (var file : NAME_TYPES) {
            try (var reader = open("data/gender/" + file[0] + suffix)) {
                if (reader.lines().anyMatch(line -> line.strip().equals(encoded))) {
                    result.add(file[1]);
                }
            }
        }
        return result.isEmpty() ? List.of("unknown") : result;
    }

    /**
     * Lines must read word::count. A line with no separator or an empty word is skipped, a count
     * that is not an integer throws NumberFormatException, and repeated words add their counts
     * together.
     */
    private static void loadFrequencies(Map<String, Integer> destination, String path)
            throws IOException {
        try (var reader = open(path)) {
            String line;
            while ((line = reader.readLine()) != null) {
                int separator = line.indexOf("::");
                if (separator <= 0) continue;
                var word = line.substring(0, separator).replace("\uFEFF", "").strip();
                var frequency = Integer.parseInt(line.substring(separator + 2).strip());
                destination.merge(word, frequency, Integer::sum);
            }
        }
    }

    private static Collection<String> rankedSuggestions(String word, Map<String, Integer> dictionary) {
        // Words shorter than five characters allow one edit and longer words two. Edit distance is
        // never smaller than the length difference, so candidates whose length differs by more
        // than that are skipped without computing it.
        int maxDistance = word.length() < 5 ? 1 : 2;
        var distance = new Levenshtein();
        var matches = new ArrayList<SpellingMatch>();
        for (var entry : dictionary.entrySet()) {
            var candidate = entry.getKey();
            if (Math.abs(candidate.length() - word.length()) > maxDistance) continue;
            int edits = (int) distance.distance(word, candidate);
            if (edits <= maxDistance) {
                matches.add(new SpellingMatch(candidate, edits, entry.getValue()));
            }
        }
        // Ranking is by fewest edits, then highest frequency, then alphabetical order so ties are
        // stable. An exact dictionary match has zero edits and always ranks first.
        matches.sort(Comparator.comparingInt(SpellingMatch::edits)
                .thenComparing(Comparator.comparingInt(SpellingMatch::frequency).reversed())
                .thenComparing(SpellingMatch::word));
        return matches.stream().limit(MAX_RESULTS).map(SpellingMatch::word).toList();
    }

    /**
     * Looks up each token, encoded and wrapped in @ marks, in the regional statistics file, whose
     * lines read key::transliteration::rest. It counts how often each transliteration appears for
     * that key, with 2 written as an apostrophe. Repeated tokens share one count map.
     */
    private Collection<String> transliterate(String name, String region) throws IOException {
        var tokens = name.split("(?U)\\s+");
        var candidatesByToken = new HashMap<String, Map<String, Integer>>();
        for (var token : tokens) {
            candidatesByToken.put("@" + Converter.encode(token) + "@", new HashMap<>());
        }
        try (var reader = open(region.equals("ae") ? "data/statfiles/aliAE" : "data/statfiles/ali")) {
            String line;
            while ((line = reader.readLine()) != null) {
                var parts = line.split("::", 3);
                if (parts.length != 3) continue;
                var transliterationMap = candidatesByToken.get(parts[0].strip());
                if (transliterationMap != null && !parts[1].isBlank()) {
                    transliterationMap.merge(parts[1].strip().replace("2", "'"), 1, Integer::sum);
                }
            }
        }

        var options = new ArrayList<List<String>>();
        for (var token : tokens) {
            var counts = candidatesByToken.get("@" + Converter.encode(token) + "@");
            // If any candidate was seen more than twice, only those candidates are kept. For
            // example, counts {x=5, y=1} keep only x, while {x=2, y=1} keep both.
            boolean hasTrustedAlternatives = counts.values().stream().anyMatch(count -> count > 2);
            var candidates = counts.entrySet().stream()
                    .filter(entry -> !hasTrustedAlternatives || entry.getValue() > 2)
                    .sorted(highestFirst())
                    .limit(MAX_RESULTS)
                    .map(Map.Entry::getKey)
                    .toList();
            // A token with no statistics falls back to a rule-based transliteration with its first
            // letter capitalized.
            if (candidates.isEmpty()) {
                var fallback = SimpleTranslate.trans(token).strip();
                candidates = List.of(fallback.substring(0, 1).toUpperCase(Locale.ROOT)
                        + fallback.substring(1));
            }
            options.add(candidates);
        }

        var phrases = new ArrayList<String>();
        // The first phrase uses every token's best candidate. Each following phrase changes
        // exactly one token to one of its alternatives. For example, options [a1,a2] and [b1,b2]
        // give "a1 b1", "a2 b1", "a1 b2", up to twenty phrases.
        phrases.add(String.join(" ", options.stream().map(tokenOptions -> tokenOptions.get(0)).toList()));
        for (int tokenIndex = 0; tokenIndex < options.size() && phrases.size() < MAX_RESULTS; tokenIndex++) {
            var tokenOptions = options.get(tokenIndex);
            for (int optionIndex = 1; optionIndex < tokenOptions.size() && phrases.size() < MAX_RESULTS; optionIndex++) {
                var alternative = new ArrayList<String>(
                        options.stream().map(candidates -> candidates.get(0)).toList());
                alternative.set(tokenIndex, tokenOptions.get(optionIndex));
                phrases.add(String.join(" ", alternative));
            }
        }
        return phrases;
    }

    private JSONArray classify(String text) throws IOException {
        if (categorizer == null) categorizer = new TextCategorizer();
        // The categorizer is reused between calls, so its result table is replaced before each run
        // to keep earlier counts from carrying over.
        categorizer.setCatsResults(new Hashtable<>());
        categorizer.fillTextData(text);
        for (var word : NormalDatafilter.DataFilter(text).strip().split("(?U)\\s+")) {
            categorizer.analyzeCats(word);
        }

        var grouped = new HashMap<String, Integer>();
        for (var result : categorizer.getCatsResults().entrySet()) {
            // Result keys are numeric category codes that are mapped to super-categories. The
            // excluded super-category label is dropped, and the remaining counts are summed per
            // super-category.
            var category = Integer.parseInt(result.getKey());
            var superCategory = categorizer.getSuperCat(categorizer.decodeCats(category));
            if (!superCategory.equals("غير معروف")) {
                grouped.merge(superCategory, result.getValue(), Integer::sum);
            }
        }
        // Scores are shares of the kept total, and only the top five are returned. When nothing is
        // kept the total is zero, but the loop then has no entries, so no division happens.
        double total = grouped.values().stream().mapToInt(Integer::intValue).sum();
        var array = new JSONArray();
        for (var category : grouped.entrySet().stream()
                .sorted(highestFirst())
                .limit(5)
                .toList()) {
            var item = new JSONObject();
            item.put("label", category.getKey());
            item.put("score", category.getValue() / total);
            array.put(item);
        }
        return array;
    }

    /**
     * The dictionary lines read surface:::type. Trailing hyphens are removed from the type and
     * inner ones become an Arabic comma, and the first type seen for a mark-free surface is kept.
     */
    private JSONArray entities(String text) throws IOException {
        if (entityDictionary == null) {
            var dictionary = new HashMap<String, String>();
            try (var reader = open("data/NER/NELinear4.txt")) {
                String line;
                while ((line = reader.readLine()) != null) {
                    var parts = line.split(":::", 2);
                    if (parts.length != 2 || parts[0].isBlank() || parts[1].isBlank()) continue;
                    var type = parts[1].strip().replaceFirst("-+$", "").replace("-", "، ");
                    if (!type.isEmpty()) {
                        dictionary.putIfAbsent(withoutMarks(parts[0]).strip(), type);
                    }
                }
            }
            entityDictionary = dictionary;
        }

        var tokens = new ArrayList<Token>();
        var matcher = TOKEN.matcher(text);
        while (matcher.find()) tokens.add(new Token(matcher.start(), matcher.end()));
        var array = new JSONArray();
        var found = new LinkedHashSet<String>();
        int startToken = 0;
        // Greedy longest match of up to five consecutive tokens against the dictionary.
        while (startToken < tokens.size() && found.size() < MAX_RESULTS) {
            boolean matched = false;
            int start = tokens.get(startToken).start();
            for (int endToken = Math.min(startToken + 4, tokens.size() - 1); endToken >= startToken; endToken--) {
                var candidate = text.substring(start, tokens.get(endToken).end());
                var normalized = withoutMarks(candidate).replaceAll("(?U)\\s+", " ");
                var type = entityDictionary.get(normalized);
                if (type == null) continue;
                // An entity already reported is not added again, but its tokens are still skipped.
                // The text shown is the first surface form found. The loop stops after twenty
                // distinct entities.
                if (found.add(normalized)) {
                    var item = new JSONObject();
                    item.put("text", candidate);
                    item.put("type", type);
                    array.put(item);
                }
                startToken = endToken + 1;
                matched = true;
                break;
            }
            if (!matched) startToken++;
        }
        return array;
    }

    /**
     * The analyzer's data is loaded once, in a local variable, before it is stored. Each token is
     * tagged with its marks removed, blank tags are dropped, and repeats are removed in order.
     * Tags with the slash-separated person-name prefix are cut to that prefix's label.
     */
    private JSONArray tagWords(String text) throws IOException {
        if (textAnalyzer == null) {
            var analyzer = new TextAnalyzer();
            analyzer.fillData();
            textAnalyzer = analyzer;
        }
        var array = new JSONArray();
        var matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            var token = matcher.group();
            var seen = new LinkedHashSet<String>();
            for (var tag : textAnalyzer.wordTagger(withoutMarks(token))) {
                if (!tag.isBlank()) {
                    seen.add(tag.strip().startsWith("اسم شخص /") ? "اسم شخص" : tag.strip());
                }
            }
            var item = new JSONObject();
            item.put("text", token);
            item.put("tags", asArray(seen));
            array.put(item);
        }
        return array;
    }

    /**
     * Orders by highest count first and breaks ties by key, so output order does not depend on
     * HashMap iteration.
     */
    private static Comparator<Map.Entry<String, Integer>> highestFirst() {
        return Map.Entry.<String, Integer>comparingByValue().reversed()
                .thenComparing(Map.Entry.comparingByKey());
    }

    /**
     * Every list sent to the client passes through here, which enforces the twenty-entry cap even
     * where the producer already limits its size.
     */
    private static JSONArray asArray(Collection<String> values) {
        var array = new JSONArray();
        for (var value : values.stream().limit(MAX_RESULTS).toList()) {
            array.put(value);
        }
        return array;
    }

    /**
     * Paths are resolved against the process working directory and read as UTF-8.
     */
    private static BufferedReader open(String relativePath) throws IOException {
        return Files.newBufferedReader(Path.of(relativePath), StandardCharsets.UTF_8);
    }

    /**
     * NFC runs first so decomposed sequences are composed before the marks are removed. Alef wasla
     * is then turned into plain alef so dictionary keys and inputs compare equal.
     */
    private static String withoutMarks(String value) {
        return MARKS.matcher(Normalizer.normalize(value, Normalizer.Form.NFC))
                .replaceAll("").replace('ٱ', 'ا');
    }

    /**
     * Character offsets from Matcher, start inclusive and end exclusive, used to slice multi-token
     * spans out of the original text.
     */
    private record Token(int start, int end) {
    }

    /**
     * Holds one candidate with its edit distance and corpus frequency, the fields used to rank
     * spelling and name suggestions.
     */
    private record SpellingMatch(String word, int edits, int frequency) {
    }
}
