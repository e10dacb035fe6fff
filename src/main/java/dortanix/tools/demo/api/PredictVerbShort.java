/*
 * Looks up candidate verbs for a word in a bucket file under data/verbsshort, chosen by the word's
 * first letter, where each row pairs a vocalized form with a verb. Both callers stream the rows
 * through visitForms with a callback and keep their own state: one ranks verbs by the score from
 * SalhiAlgorithmTashkeel, the other collects forms whose unmarked text equals the input.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.SalhiAlgorithmTashkeel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

class PredictVerbShort {
	/**
	 * The position of the first letter in this string picks the bucket file, numbered from 1, so a
	 * word starting with the first letter here reads 1.txt.
	 */
	private static final String BUCKETS = "اأإآبتثجحخدذرزسشصضطظعغفقكلمنهوي";

	/**
	 * Matches the Arabic diacritic marks U+064B to U+0652.
	 */
	private static final Pattern MARKS = Pattern.compile("[\\u064B-\\u0652]");

	ArrayList<String> getPossibleVerbs(String name, int maxDifference) throws IOException {
		Map<String, Integer> verbs = new HashMap<>();
		var algorithm = new SalhiAlgorithmTashkeel();
		visitForms(name, (result, verb) -> {
			int difference = algorithm.salhiAlgorithm(name, result);

			if (difference <= maxDifference) {
				// A verb listed on several rows keeps its smallest difference.
				verbs.merge(verb, difference, Math::min);
			}
		});

		var list = new ArrayList<>(verbs.keySet());
		// Ascending difference, and ties go to the verb that sorts last as a string.
		list.sort(Comparator.comparingInt((String verb) -> verbs.get(verb)).thenComparing(Comparator.reverseOrder()));

		return list;
	}

	Set<String> getVocalizedForms(String name) throws IOException {
		LinkedHashSet<String> forms = new LinkedHashSet<>();
		visitForms(name, (result, verb) -> {
			// Only forms whose text with marks removed equals the input exactly are kept.
			if (MARKS.matcher(result).replaceAll("").equals(name)) {
				forms.add(result);
			}
		});
		return forms;
	}

	// Reads the bucket file chosen by the first letter; each row is "form<TAB>verb".
	private void visitForms(String name, BiConsumer<String, String> visitor) throws IOException {
		// An empty name or an unlisted first letter gives -1, so no file is opened and nothing is
		// visited.
		int index = name.isEmpty() ? -1 : BUCKETS.indexOf(name.charAt(0));
		if (index < 0)
			return;
		try (var reader = Files.newBufferedReader(Path.of("data", "verbsshort", (index + 1) + ".txt"),
				StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				int tab = line.indexOf('\t');
				// One row without a tab aborts the whole read.
				if (tab < 0)
					throw new IOException("Invalid verb index row");

				visitor.accept(line.substring(0, tab).trim(), line.substring(tab + 1).trim());
			}
		}
	}
}
