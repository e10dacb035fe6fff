/*
 * Looks up related words for a given word in two plain-text files under data/synonyms and merges
 * the results. getSynonyms calls getRelated (related_clean.txt) and getDirectSynonyms (synonyms.txt),
 * and each of these goes through getSynonymsDirect. getSynonymsDirect picks the search terms, and
 * getSynonymsInDirect scans every line that contains a term, counts each semicolon-separated entry
 * and returns the most frequent ones. Terms and file lines are compared after removeHarakat strips
 * eight fixed characters. Every call rereads the files from disk, and no state is kept between
 * calls.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynonymsExtractor {


	/**
	 * Empty entry point; the class is used through its instance methods.
	 */
	public static void main(String[] args) throws IOException, ParseException {

	}


	public ArrayList<String> getSynonyms(String direct) throws IOException, ParseException {

		ArrayList<String> related = getRelated(direct);
		ArrayList<String> synonyms = getDirectSynonyms(direct);

		// The synonyms.txt list comes first and keeps its order. A related_clean.txt entry is
		// appended only when synonyms contains neither that entry nor its stripped form.
		for (int i = 0; i < related.size(); i++) {
			if (!synonyms.contains(related.get(i)) && !synonyms.contains(removeHarakat(related.get(i)))) {
				synonyms.add(related.get(i));

			}

		}
		return synonyms;
	}

	public ArrayList<String> getRelated(String direct) throws IOException, ParseException {

        return  getSynonymsDirect(direct,"data/synonyms/related_clean.txt");       
	}



	public ArrayList<String> getDirectSynonyms(String direct) throws IOException, ParseException {
       return  getSynonymsDirect(direct,"data/synonyms/synonyms.txt");       

	}

	private ArrayList<String> getSynonymsDirect(String direct, String file) throws IOException, ParseException {
		String lines =IOFiles.readFileAsString(file) ;

		ArrayList<String> terms = new ArrayList<String>();
		
		// The space padding makes this a whole-word test on the raw, unstripped file text, so a
		// word inside a longer token does not count. When it matches, only the stripped word
		// itself is searched.
		if (lines.contains(" "+direct+" ")) {
			terms.add(removeHarakat(direct));
		}else {
			// the word itself is not in the file, so search by its lemmas as well
			LemmaExtractor lemmaExtractor =new LemmaExtractor();

			// The word is added to the list getLemma returns, so its own spelling is searched
			// along with the lemmas; every term is stripped before use.
			ArrayList<String> lemmas = lemmaExtractor.getLemma(direct);
			lemmas.add(direct);
			for (int i = 0; i < lemmas.size(); i++) {
				terms.add(removeHarakat(lemmas.get(i)));
			}
	
		}

		return getSynonymsInDirect(direct, file, terms);	

	
	}

	private ArrayList<String> getSynonymsInDirect(String direct, String file,ArrayList<String> arrayList) throws IOException, ParseException {

		ArrayList<String> results = new ArrayList<String>();
		HashMap<String, Integer> counts = new HashMap<String, Integer>();

		// The file is read again and split on newlines, and each search term is checked against
		// every line, so the work grows as terms times lines.
		String[] synonymTable = IOFiles.readFileAsString(file).split("\n");
		for (int k =0;k<arrayList.size();k++) {
		String directIn=arrayList.get(k).trim();

			for (int j = 0; j < synonymTable.length; j++) {

				// Padding the trimmed line with spaces lets a term at the very start or end of the
				// line match the space-delimited pattern.
				String paddedLine = " " + synonymTable[j].trim() + " ";
				if (removeHarakat(paddedLine).contains(" " + directIn + " ")) {

					// A matching line is split on semicolons and every trimmed piece is counted,
					// including the search term's own entry. A line matched by two terms is
					// counted twice.
					String[] pieces = paddedLine.split(";");
					for (int i = 0; i < pieces.length; i++) {
						String a = pieces[i].trim();
						// count how often each synonym occurs
						if (counts.containsKey(a)) {
							int value = counts.get(a);
							counts.remove(a);
							counts.put(a, value += 1);
						} else {
							counts.put(a, 1);
						}
					}

				}

			}
		}

		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());

		// Sorts by count descending, with ties ordered by key ignoring case; for example counts
		// a=3, B=3, c=5 give the order c, a, B.
		Collections.sort(entries, new CountComparator());

		int x = 0;

		for (Map.Entry<String, Integer> next : entries) {

			String d = next.getKey();
			// Entries containing either parenthesis are dropped, but x still counts them, so the
			// loop examines at most 11 entries and may return fewer.
			if (!d.contains("(") && !d.contains(")")) {
				results.add(d);
			}

			x += 1;
			if (x > 10) {
				break;
			}
		}

		return results;

	}

	// most frequent first, ties ordered by key ignoring case
	static class CountComparator implements Comparator<Map.Entry<String, Integer>> {
		public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
			Integer v1 = e1.getValue();
			Integer v2 = e2.getValue();
			if (v1.compareTo(v2) == 0) {
				String k1 = e1.getKey();
				String k2 = e2.getKey();
				return k1.compareToIgnoreCase(k2);
			} else
				return v2.compareTo(v1);
		}
	}

	/**
	 * Applies eight replace calls in turn, each removing every occurrence of one fixed character;
	 * all other characters keep their order.
	 */
	private static String removeHarakat(String word) {

		word = word.replace("َ", "");
		word = word.replace("ً", "");
		word = word.replace("ُ", "");
		word = word.replace("ٌ", "");
		word = word.replace("ِ", "");
		word = word.replace("ٍ", "");
		word = word.replace("ْ", "");
		word = word.replace("ّ", "");
		return word;

	}
}
