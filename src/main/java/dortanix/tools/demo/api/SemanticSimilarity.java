/*
 * Scores how closely two texts match in meaning, on a 0-to-1 scale. Each text becomes a list of
 * distinct terms carrying a folded key, a stem, a root and the concept ids that are loaded once
 * into SENSES. link rates every cross pair of terms, and compare greedily keeps the heaviest pairs
 * so that each term is used at most once. The kept weights form a Dice-style score, which is cut
 * when only one text contains a negation word, and the kept pairs are returned with it.
 */
package dortanix.tools.demo.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SemanticSimilarity {
	/**
	 * A token starts with a letter or digit and may go on with letters, combining marks or digits,
	 * so marks stay attached to their word.
	 */
	private static final Pattern TOKEN =
				Pattern.compile("[\\p{L}\\p{N}][\\p{L}\\p{M}\\p{N}]*");
	private static final Set<String> SKIP = Set.of("في من الي عن علي هذه هذا ذلك تلك الذين التي الذي هو هي ثم و او ان كان كانت لقد قد مع كما كل انا انت نحن هم هناك هنا عند حتي ايضا يا لكن له لها فيه فهل هل بين ب ل ك ما".split(" "));
	private static final Set<String> NEGATION =
				Set.of("لا","ليس","ليست","لم","لن","غير","دون","بلا","مش","ولا","ولم","ولن","لست","مافي");
	private static final Map<String, int[]> SENSES = load();

	private record Term(String text, String key, String stem,
				String root, int[] concepts, int index) {}
	private record Passage(List<Term> terms, boolean negative) {}
	private record Pair(Term left, Term right,
				String relation, int weight) {}

	/**
	 * Each line across both files gets the next id, so ids are unique and rise in row order.
	 * Because rows are read in order, every key's list ends up sorted by absolute value, which the
	 * merge walk in link depends on. A word listed in several rows collects several ids.
	 */
	private static Map<String, int[]> load() {
		var raw = new HashMap<String, List<Integer>>();
		var id = 0;
		for(var file : List.of("/concepts.tsv", "/senses.tsv"))
			try(var in = Lexicon.reader(file)) { for(String line; (line = in.readLine()) != null;) {
				var fields = line.split("\t"); id++;
				// Positive ids mark synonym rows, negative ids mark looser relations
				var signed = fields[0].equals("s") ? id : -id;
				for(var j = 1; j < fields.length; j++) raw
					.computeIfAbsent(ArabicText.fold(fields[j]),
						key -> new ArrayList<>()).add(signed);
			}}catch(IOException e) { throw new UncheckedIOException(e); }
		var map = new HashMap<String, int[]>();
		raw.forEach((key, value) -> map.put(key, value.stream()
					.mapToInt(Integer::intValue).toArray()));
		return map;
	}
	/**
	 * Strips at most one prefix and one suffix, and only when the shorter form is known to
	 * Lexicon.frequency or SENSES, so unknown words stay whole. A prefix must leave at least two
	 * characters and a suffix at least three. Three-letter prefixes are tried before two-letter
	 * ones, and the first affix whose remainder is known wins.
	 */
	private static String stem(String source) {
		for(var prefix : List.of("وال", "فال", "بال", "كال", "لل", "ال"))
			if(source.startsWith(prefix) && source.length() >= prefix.length() + 2) {
				var stripped = source.substring(prefix.length());
				if(Lexicon.frequency(stripped) > 0 || SENSES.containsKey(ArabicText.fold(stripped))) {
					source = stripped;
					break;
				}
			}
		for(var suffix : List.of("ون", "ين", "ات", "ة", "ا"))
			if(source.length() >= suffix.length() + 3 && source.endsWith(suffix)) {
				var stripped = source.substring(0, source.length() - suffix.length());
				var folded = ArabicText.fold(stripped);
				// A suffix other than "ا" is not stripped when the full word is itself a sense
				// key, unless both forms share the same non-empty root.
				if(SENSES.containsKey(folded) || Lexicon.frequency(stripped) > 0)
					if(suffix.equals("ا") || !SENSES.containsKey(ArabicText.fold(source)) ||
						(!Lexicon.root(source).isEmpty() && Lexicon.root(source).equals(Lexicon.root(stripped)))) {
						source = stripped;
						break;
					}
			}
		return source;
	}
	/**
	 * Builds the terms in order of first appearance; repeated words with the same folded key keep
	 * only their first spelling.
	 */
	private static Passage read(String input) {
		var tokens = new LinkedHashMap<String, String>();
		var match = TOKEN.matcher(input);
		var negative = false;
		while(match.find()) {
			var key = ArabicText.fold(match.group()).toLowerCase(Locale.ROOT);
			if(key.isBlank()) continue;
			// Any negation word flags the whole passage, wherever it appears.
			if(NEGATION.contains(key)) negative = true;
			tokens.putIfAbsent(key, match.group());
		}
		if(tokens.isEmpty()) throw new IllegalArgumentException("Include at least one word or number in each text.");
		// Stop words and negations are dropped only if some other word remains, so a text made
		// only of them still yields terms.
		if(tokens.keySet().stream().anyMatch(key -> !SKIP.contains(key) && !NEGATION.contains(key)))
			tokens.keySet().removeIf(key -> SKIP.contains(key) || NEGATION.contains(key));
		var terms = new ArrayList<Term>();
		tokens.forEach((key, original) -> {
			var bare = ArabicText.bare(original);
			var stem = stem(bare);
			var root = Lexicon.root(stem);
			if(root.isEmpty()) root = Lexicon.root(bare);
			// concepts is null for words with no sense entry; index is the term's position, which
			// compare uses to keep the pairing one-to-one.
			terms.add(new Term(original, key, ArabicText.fold(stem)
						.toLowerCase(Locale.ROOT), root,
						SENSES.get(ArabicText.fold(stem).toLowerCase(Locale.ROOT)), terms.size()));
		});
		return new Passage(terms, negative);
	}
	/**
	 * Checks relations from strongest to weakest and returns the first that holds: same key 100,
	 * same stem 96, a shared positive concept id 88, same non-empty root 67, a shared negative id
	 * 48. Null means the terms are unrelated.
	 */
	private static Pair link(Term left, Term right) {
		if(left.key.equals(right.key)) return new Pair(left, right, "exact", 100);
		if(left.stem.equals(right.stem)) return new Pair(left, right, "form", 96);
		var related = false;
		// Concept ids are ordered by absolute value, so both lists are walked together
		if(left.concepts != null && right.concepts != null)
			for(int a = 0, b = 0; a < left.concepts.length && b < right.concepts.length;) {
				var x = left.concepts[a];
				var y = right.concepts[b];
				if(x == y) {
					if(x > 0) return new Pair(left, right, "synonym", 88);
					related = true;
				}
				if(Math.abs(x) <= Math.abs(y)) a++;
				else b++;
			}
		if(!left.root.isEmpty() && left.root.equals(right.root)) return new Pair(left, right, "form", 67);
		return related ? new Pair(left, right, "related", 48) : null;
	}

	static Map<String, Object> compare(String first, String second) {
		// Reading the texts in string order makes compare(a, b) and compare(b, a) pick the same
		// pairs; swap is applied again below so that "left" still names the first argument's word.
		var swap = first.compareTo(second) > 0;
		var a = read(swap ? second : first);
		var b = read(swap ? first : second);
		var candidates = new ArrayList<Pair>();
		for(var x : a.terms) for(var y : b.terms) {
			var match = link(x, y);
			if(match != null) candidates.add(match);
		}
		// The sort is stable, so pairs of equal weight keep loop order; the greedy pass then takes
		// each pair whose two terms are both still free.
		candidates.sort(Comparator
			.comparingInt(Pair::weight).reversed());
		var left = new HashSet<Integer>();
		var right = new HashSet<Integer>();
		var original = new ArrayList<Map<String, String>>();
		var total = 0;
		for(var item : candidates)
			if(!left.contains(item.left.index) && !right.contains(item.right.index)) {
				left.add(item.left.index);
				right.add(item.right.index);
				total += item.weight;
				original.add(Map.of(
					"left", swap ? item.right.text : item.left.text,
					"right", swap ? item.left.text : item.right.text,
					"relation", item.relation));
			}
		var inverted = a.negative != b.negative;
		// Example: "A B" against "A C" with only A matching exactly gives 2 × 100 / (100 × 4) =
		// 0.5, and 0.225 if only one text has a negation.
		var score = 2.0 * total / (100.0 * (a.terms.size()
					+ b.terms.size()));
		if(inverted) score *= .45;
		return Map.of("input", first,
			"other", second,
			"score", Math.round(score * 1000) / 1000.0,
			"matches", original,
			"negationMismatch", inverted);
	}
}
