/*
 * Runs a line-oriented JSON worker: each line read from standard input is parsed as a request,
 * validated, and sent to a text tool, a local tool or the built-in conjugation, lemma and root
 * analysis. Each line gets exactly one JSON reply that echoes the id and carries either data or an
 * error. For the built-in tools, a single Arabic word is matched against generated verb
 * conjugations. The verb bases found, or the lemmatizer's lemmas when there are none, feed the
 * chosen result. The engine objects are created once per worker and shared by every request, and
 * requests are handled one at a time.
 */
package dortanix.tools.demo.api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MorphologyWorker {
    /**
     * The limit applies to the stripped, NFC-normalized text in UTF-16 units, so diacritic marks
     * count toward it. It guards only the built-in tools, because local tools validate their own
     * input.
     */
    static final int MAX_WORD_LENGTH = 64;
    private static final String LETTER = "[\\u0621-\\u063A\\u0641-\\u064A\\u0671]";
    private static final String MARK = "[\\u064B-\\u0652]";
    private static final Pattern ARABIC_WORD = Pattern.compile(LETTER + MARK + "*(?:" + LETTER + MARK + "*)*");
    private static final Pattern ARABIC_MARKS = Pattern.compile(MARK);
    /**
     * Each pair holds the tense name used in replies and the section key of the conjugator's JSON
     * format. matchesVocalizedForm searches the second column, and conjugationResults renames each
     * section to the first.
     */
    private static final String[][] TENSES = {
        {"past", "past_tense"}, {"present", "present_tense"},
        {"present_subjunctive", "present_tense_indicative"}, {"present_jussive", "present_tense_jussive"},
        {"present_emphatic", "present_tense_confirmed_heavy"}, {"imperative", "imperative_tense"},
        {"imperative_emphatic", "imperative_tense_confirmed"}, {"passive_past", "passive_past_tense"},
        {"passive_present", "passive_present_tense"},
        {"passive_present_subjunctive", "passive_present_tense_indicative"},
        {"passive_present_jussive", "passive_present_tense_jussive"},
        {"passive_present_emphatic", "passive_present_tense_confirmed_heavy"}
    };

    private final VerbsConjugation conjugator = new VerbsConjugation();
    private final LemmaExtractor lemmatizer = new LemmaExtractor();
    private final RootAnalyzer rootAnalyzer = new RootAnalyzer();
    /**
     * The local tools share this root analyzer instance with rootResults.
     */
    private final LocalTools localTools = new LocalTools(rootAnalyzer);

    public static void main(String[] arguments) throws Exception {
        // The reply writer wraps the real standard output before it is replaced. Autoflush sends
        // each println at once, so a caller can wait for one reply per request.
        var output = new PrintWriter(System.out, true, StandardCharsets.UTF_8);
        // From here on, anything other code writes to System.out is discarded and cannot
        // interleave with the JSON replies; diagnostics still go to System.err.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        var worker = new MorphologyWorker();
        var input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reading runs until end of input. Bad requests and engine failures come back from handle
        // as error objects, so they do not end the loop.
        String line;
        while ((line = input.readLine()) != null) output.println(worker.handle(line));
    }

    /**
     * Checks run in a fixed order: JSON syntax, id type, tool name, text type, then per-tool
     * input; the first failure is returned as the error. The id stays JSON null until a valid one
     * is read, so a malformed line still gets a recognizable reply.
     */
    private JSONObject handle(String line) {
        var response = new JSONObject();
        response.put("id", JSONObject.NULL);
        JSONObject request;
        try {
            request = new JSONObject(line);
        } catch (RuntimeException unused) {
            return error(response, "invalid_input", "Expected one JSON object per line.");
        }
        // Booleans, objects, arrays and a missing id are rejected; an id of 0 or an empty string
        // passes.
        var id = request.opt("id");
        if (!(id instanceof String) && !(id instanceof Number)) {
            return error(response, "invalid_input", "Expected a string or numeric request ID.");
        }
        response.put("id", id);
        var tool = request.optString("tool", "");
        // For text tools the whole reply comes from TextWorker, not from the response prepared
        // here.
        if (TextTools.supports(tool)) return TextWorker.handle(request);
        var localTool = LocalTools.supports(tool);
        if (!localTool && !tool.equals("conjugation") && !tool.equals("lemma") && !tool.equals("roots")) {
            return error(response, "unknown_tool", "Unknown morphology tool.");
        }
        if (!(request.opt("text") instanceof String originalText)) {
            return error(response, "invalid_input", "Expected text as a string.");
        }
        // Composed NFC form lets decomposed input compare equal to the NFC-normalized forms in
        // matchesVariant. The reply echoes this normalized text, not the original.
        var text = Normalizer.normalize(originalText.strip(), Normalizer.Form.NFC);
        var options = request.optJSONObject("options");
        if (localTool) {
            // Local tools do their own validation and may accept more than one word; a non-null
            // result is the error message.
            var problem = LocalTools.inputProblem(tool, text, ARABIC_WORD, options);
            if (problem != null) return error(response, "invalid_input", problem);
        } else if (text.length() > MAX_WORD_LENGTH || !ARABIC_WORD.matcher(text).matches()) {
            return error(response, "invalid_input", "Expected one Arabic word of up to 64 characters.");
        }
        try {
            response.put("data", localTool ? localTools.analyze(tool, text, options) : analyze(tool, text));
            return response;
        } catch (Exception error) {
            System.err.printf(Locale.ROOT, "Morphology worker: %s failed (%s)%n", tool, error.getClass().getSimpleName());
            return error(response, "engine_error", "The morphology engine could not process this request.");
        }
    }

    /**
     * Alef wasla is replaced by plain alef for searching only. Conjugator verb bases become the
     * lemmas in first-seen order, and the lemmatizer is consulted only when no conjugation
     * matched.
     */
    private JSONObject analyze(String tool, String text) throws Exception {
        var searchText = text.replace('\u0671', '\u0627');
        var verbs = matchingConjugations(searchText);
        var lemmas = new LinkedHashSet<String>();
        verbs.forEach(verb -> lemmas.add(verb.getBase()));
        if (lemmas.isEmpty()) lemmas.addAll(lemmatizer.getLemma(searchText));

        var data = new JSONObject();
        data.put("input", text);
        switch (tool) {
            case "conjugation" -> data.put("candidates", conjugationResults(verbs, lemmas));
            case "lemma" -> data.put("lemmas", toArray(lemmas));
            case "roots" -> data.put("roots", rootResults(lemmas));
            // This branch cannot be reached from handle, which sends only these three names down
            // this path.
            default -> throw new IllegalArgumentException("Unknown tool");
        }
        return data;
    }

    /**
     * For unvocalized text, every conjugator match is kept. Vocalized text keeps only verbs with a
     * generated form equal to it, and falls back to all candidates when none is equal, so marks
     * can narrow the results but never empty them.
     */
    private List<Verb> matchingConjugations(String text) throws Exception {
        List<Verb> verbs = conjugator.getVerbConj(text);
        if (!ARABIC_MARKS.matcher(text).find()) return verbs;
        var matches = new ArrayList<Verb>();
        for (var verb : verbs) if (matchesVocalizedForm(text, verb)) matches.add(verb);
        return matches.isEmpty() ? verbs : matches;
    }

    /**
     * Tries the base, then every form in the twelve tense sections except their arabic_name
     * labels, then the verbal noun; the first equal form wins.
     */
    private boolean matchesVocalizedForm(String input, Verb verb) {
        if (matchesVariant(input, verb.getBase())) return true;
        var format = verb.generateJSONFormat();
        for (var tense : TENSES) {
            var section = format.getJSONObject(tense[1]);
            var keys = section.keys();
            while (keys.hasNext()) {
                var key = keys.next();
                if (!key.equals("arabic_name") && matchesVariant(input, section.getString(key))) return true;
            }
        }
        return matchesVariant(input, verb.getSrc());
    }

    /**
     * A generated value may hold alternatives separated by slashes. For example, "a / b" is tried
     * as "a" and as "b" after strip and NFC. Comparison is exact, so the input's marks must equal
     * the generated marks.
     */
    private boolean matchesVariant(String input, String variants) {
        for (var value : variants.split("/")) {
            var expected = Normalizer.normalize(value.strip(), Normalizer.Form.NFC);
            if (input.equals(expected)) return true;
        }
        return false;
    }

    /**
     * Keeps the first verb for each base. When no exact conjugation matched, each lemma
     * alternative is fed back through matchingConjugations, so a word found only by the lemmatizer
     * can still yield conjugation tables.
     */
    private JSONArray conjugationResults(List<Verb> exactVerbs, Collection<String> lemmas) throws Exception {
        var verbs = new LinkedHashMap<String, Verb>();
        for (var verb : exactVerbs) verbs.putIfAbsent(verb.getBase(), verb);
        if (verbs.isEmpty()) {
            for (var lemma : lemmas) {
                for (var variant : lemma.split("/")) {
                    for (var verb : matchingConjugations(variant.strip())) verbs.putIfAbsent(verb.getBase(), verb);
                }
            }
        }

        var candidates = new JSONArray();
        for (var verb : verbs.values()) {
            var generated = verb.generateJSONFormat();
            var tenses = new JSONObject();
            for (var tense : TENSES) tenses.put(tense[0], generated.getJSONObject(tense[1]));
            var candidate = new JSONObject();
            // verb and base always carry the same value.
            candidate.put("verb", verb.getBase());
            candidate.put("base", verb.getBase());
            candidate.put("verbalNoun", verb.getSrc());
            candidate.put("activeParticiple", verb.getParticiples_active());
            candidate.put("passiveParticiple", verb.getParticiples_passive());
            candidate.put("tenses", tenses);
            candidates.put(candidate);
        }
        return candidates;
    }

    /**
     * Marks are stripped before root extraction. Alternatives that become empty and empty roots
     * are skipped, and duplicate roots collapse in first-seen order.
     */
    private JSONArray rootResults(Collection<String> lemmas) {
        var roots = new LinkedHashSet<String>();
        for (var lemma : lemmas) {
            for (var value : lemma.split("/")) {
                var unvocalized = ARABIC_MARKS.matcher(value.strip()).replaceAll("");
                if (unvocalized.isEmpty()) continue;
                var root = rootAnalyzer.getTXTRoot(unvocalized);
                if (!root.isEmpty()) roots.add(root);
            }
        }
        return toArray(roots);
    }

    private static JSONArray toArray(Collection<String> values) {
        var results = new JSONArray();
        for (var value : values) results.put(value);
        return results;
    }

    /**
     * Changes and returns the given response, so an id already set on it stays in the error reply.
     */
    private static JSONObject error(JSONObject response, String code, String message) {
        var error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        response.put("error", error);
        return response;
    }
}
