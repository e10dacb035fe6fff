/*
 * Finds a known three-letter verb inside a word by trying each three-character window in turn. A
 * window is accepted only when the text before and after it appear exactly in fixed prefix and
 * suffix lists. The constructor fills both lists and loads the verb set from a
 * whitespace-separated data file, so an instance must be fully built before vAnalyzer is called;
 * after that the three collections are only read. main runs the detector over every word of a
 * filtered sample text and prints the words in which a verb was found.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class VerbsDetect {

	/**
	 * Whole strings allowed before the verb window. Membership is tested with contains, so order
	 * and repeated entries do not change any result, and "" allows a verb at the start of the
	 * word.
	 */
	private ArrayList<String> pre_4 = new ArrayList<>();
	/**
	 * Set of known verbs. Only the keys are consulted, and every value is 1.
	 */
	private Hashtable<String, Integer> verbs = new Hashtable<>();
	/**
	 * Whole strings allowed after the verb window. "" allows a verb that ends the word.
	 */
	private ArrayList<String> aft_1 = new ArrayList<>();

	/**
	 * Fills both affix lists, then loads the verb set. An IOException while reading the verb file
	 * propagates, so no detector is returned without its verbs.
	 */
	public VerbsDetect() throws IOException {
		
		// prefixes allowed before a three-letter verb
		pre_4.add("");
		pre_4.add("\u0648\u0633\u064a\u0633\u062a");
		pre_4.add("\u0648\u0633\u062a\u0633\u062a");
		pre_4.add("\u0648\u0633\u0646\u0633\u062a");
		pre_4.add("\u0648\u0633\u0627\u0633\u062a");
		pre_4.add("\u0648\u0633\u0623\u0633\u062a");
		pre_4.add("\u0648\u0633\u0625\u0633\u062a");
		pre_4.add("\u0648\u0628\u0623\u0633\u062a");
		pre_4.add("\u0648\u0628\u0627\u0633\u062a");
		pre_4.add("\u0648\u0628\u0625\u0633\u062a");
		pre_4.add("\u0648\u0644\u0646\u0633\u062a");
		pre_4.add("\u0648\u0644\u064a\u0633\u062a");
		pre_4.add("\u0648\u0644\u0627\u0633\u062a");
		pre_4.add("\u0648\u0644\u0623\u0633\u062a");
		pre_4.add("\u0648\u0644\u0625\u0633\u062a");
		pre_4.add("\u0648\u0644\u062a\u0633\u062a");
		pre_4.add("\u0644\u062a\u0633\u062a");
		pre_4.add("\u0644\u0646\u0633\u062a");
		pre_4.add("\u0644\u064a\u0633\u062a");
		pre_4.add("\u0644\u0627\u0633\u062a");
		pre_4.add("\u0644\u0623\u0633\u062a");
		pre_4.add("\u0644\u0625\u0633\u062a");
		pre_4.add("\u0633\u064a\u0633\u062a");
		pre_4.add("\u0633\u062a\u0633\u062a");
		pre_4.add("\u0633\u0646\u0633\u062a");
		pre_4.add("\u0633\u0627\u0633\u062a");
		pre_4.add("\u0633\u0623\u0633\u062a");
		pre_4.add("\u0633\u0625\u0633\u062a");
		
		pre_4.add("\u0648\u0627\u0633\u062a");
		pre_4.add("\u0648\u0623\u0633\u062a");
		pre_4.add("\u0648\u0625\u0633\u062a");
		pre_4.add("\u0648\u0646\u0633\u062a");
		pre_4.add("\u0648\u064a\u0633\u062a");
		pre_4.add("\u0648\u062a\u0633\u062a");
		
		pre_4.add("\u0648\u0646\u0633\u062a");
		pre_4.add("\u0648\u0646\u0633\u062a");
		pre_4.add("\u0648\u0646\u0633\u062a");
		pre_4.add("\u0648\u0646\u0633\u062a");
		pre_4.add("\u0648\u0646\u0633\u062a");
		
		pre_4.add("\u0648\u0633\u0646\u062a");
		pre_4.add("\u0648\u0633\u064a\u062a");
		pre_4.add("\u0648\u0633\u062a\u062a");
		pre_4.add("\u0648\u0633\u0623\u062a");
		pre_4.add("\u0648\u0633\u0627\u062a");
		pre_4.add("\u0648\u0633\u0625\u062a");
		pre_4.add("\u0648\u0633\u0627\u062a");
		
		pre_4.add("\u0648\u0644\u064a\u062a");
		pre_4.add("\u0648\u0644\u0646\u062a");
		pre_4.add("\u0648\u0644\u062a\u062a");
		pre_4.add("\u0648\u0644\u0623\u062a");
		pre_4.add("\u0648\u0644\u0627\u062a");
		pre_4.add("\u0648\u0644\u0625\u062a");
		
		pre_4.add("\u0648\u0644\u064a\u0646");
		pre_4.add("\u0648\u0644\u062a\u0646");
		pre_4.add("\u0648\u0644\u0646\u0646");
		pre_4.add("\u0648\u0644\u0623\u0646");
		pre_4.add("\u0648\u0644\u0625\u0646");
		pre_4.add("\u0648\u0644\u0627\u0646");
		
		pre_4.add("\u0628\u0623\u0633\u062a");
		pre_4.add("\u0628\u0625\u0633\u062a");
		pre_4.add("\u0628\u0627\u0633\u062a");
		
		pre_4.add("\u0627\u0633\u062a");
		pre_4.add("\u0625\u0633\u062a");
		pre_4.add("\u0623\u0633\u062a");
		pre_4.add("\u0646\u0633\u062a");
		pre_4.add("\u064a\u0633\u062a");
		pre_4.add("\u062a\u0633\u062a");
		
		pre_4.add("\u0648\u0633\u0646");
		pre_4.add("\u0648\u0633\u0627");
		pre_4.add("\u0648\u0633\u0625");
		pre_4.add("\u0648\u0633\u0623");
		pre_4.add("\u0648\u0633\u062a");
		pre_4.add("\u0648\u0633\u064a");
		pre_4.add("\u0648\u0633\u0646");
		
		pre_4.add("\u0648\u064a\u062a");
		pre_4.add("\u0648\u0646\u062a");
		pre_4.add("\u0648\u0627\u062a");
		pre_4.add("\u0648\u0623\u062a");
		pre_4.add("\u0648\u0625\u062a");
		pre_4.add("\u0648\u062a\u062a");
		
		pre_4.add("\u0648\u064a\u0646");
		pre_4.add("\u0648\u0646\u0646");
		pre_4.add("\u0648\u0623\u0646");
		pre_4.add("\u0648\u0627\u0646");
		pre_4.add("\u0648\u0625\u0646");
		pre_4.add("\u0648\u0646\u0646");
		
		pre_4.add("\u0633\u0646\u062a");
		pre_4.add("\u0633\u064a\u062a");
		pre_4.add("\u0633\u0623\u062a");
		pre_4.add("\u0633\u0627\u062a");
		pre_4.add("\u0633\u0625\u062a");
		pre_4.add("\u0633\u062a\u062a");
		pre_4.add("\u0644\u0623\u062a");
		pre_4.add("\u0644\u0646\u062a");
		pre_4.add("\u0644\u064a\u062a");
		pre_4.add("\u0644\u0627\u062a");
		pre_4.add("\u0644\u062a\u062a");
		pre_4.add("\u0644\u0625\u062a");
		pre_4.add("\u0644\u0646\u0646");
		pre_4.add("\u0644\u064a\u0646");
		pre_4.add("\u0644\u0623\u0646");
		pre_4.add("\u0644\u062a\u0646");
		pre_4.add("\u0644\u0625\u0646");
		pre_4.add("\u0644\u0627\u0646");
		pre_4.add("\u0648\u0644\u0646");
		pre_4.add("\u0648\u0644\u064a");
		pre_4.add("\u0648\u0644\u062a");
		pre_4.add("\u0648\u0644\u0623");
		pre_4.add("\u0648\u0644\u0625");
		pre_4.add("\u0648\u0644\u0627");
		pre_4.add("\u064a\u062a");
		pre_4.add("\u062a\u062a");
		pre_4.add("\u0646\u062a");
		pre_4.add("\u0627\u062a");
		pre_4.add("\u0623\u062a");
		pre_4.add("\u0625\u062a");
		pre_4.add("\u0633\u062a");
		pre_4.add("\u0633\u0646");
		pre_4.add("\u0633\u0623");
		pre_4.add("\u0633\u0627");
		pre_4.add("\u0633\u0625");
		pre_4.add("\u0633\u064a");
		pre_4.add("\u064a\u062a");
		pre_4.add("\u064a\u062a");
		pre_4.add("\u064a\u0646");
		pre_4.add("\u062a\u0646");
		pre_4.add("\u0627\u0646");
		pre_4.add("\u0623\u0646");
		pre_4.add("\u0625\u0646");
		pre_4.add("\u0646\u0646");
		pre_4.add("\u0648\u0646");
		pre_4.add("\u0648\u0623");
		pre_4.add("\u0648\u0627");
		pre_4.add("\u0648\u0625");
		pre_4.add("\u0648\u064a");
		pre_4.add("\u0648\u062a");
		pre_4.add("\u0628\u0627");
		pre_4.add("\u0628\u0623");
		pre_4.add("\u0644\u0646");
		pre_4.add("\u0644\u062a");
		pre_4.add("\u0644\u064a");
		pre_4.add("\u0644\u0623");
		pre_4.add("\u0644\u0627");
		pre_4.add("\u0644\u0625");
		pre_4.add("\u0627");
		pre_4.add("\u0646");
		pre_4.add("\u062a");
		pre_4.add("\u064a");
		pre_4.add("\u0623");
		pre_4.add("\u0625");
		pre_4.add("\u0648");
		pre_4.add("\u0628");

		// suffixes allowed after a three-letter verb
		aft_1.add("");
		aft_1.add("\u062a");
		aft_1.add("\u062a\u0645");
		aft_1.add("\u062a\u0645\u0627");
		aft_1.add("\u062a\u0646");
		aft_1.add("\u0627");
		
		aft_1.add("\u0648\u0627");
		aft_1.add("\u0646");
		aft_1.add("\u0648\u0646");
		aft_1.add("\u064a\u0646");
		aft_1.add("\u0627\u0646");
		
		aft_1.add("\u0627\u0646\u0647\u0645\u0627");
		aft_1.add("\u0627\u0646\u0647\u0645");
		aft_1.add("\u0646\u0627\u0643\u0645");
		aft_1.add("\u0646\u0627\u0643\u0645\u0627");
		aft_1.add("\u062a\u0645\u0648\u0647\u0645\u0627");
		aft_1.add("\u062a\u0645\u0648\u0647\u0645");
		aft_1.add("\u062a\u0648\u0647\u0646");
		aft_1.add("\u0643\u0645");
		aft_1.add("\u0647\u0645");
		aft_1.add("\u0647\u0627");
		aft_1.add("\u0647\u0646");
		aft_1.add("\u0647\u0645\u0627");
		aft_1.add("\u0648\u0646\u0627");
		aft_1.add("\u0647");
		aft_1.add("\u0643\u0646");
		aft_1.add("\u0643\u0645\u0627");
		aft_1.add("\u0648\u0646\u0647\u0645\u0627");
		aft_1.add("\u0648\u0646\u0647\u0645");
		aft_1.add("\u0627");
		aft_1.add("\u062a\u0647");
		aft_1.add("\u0648");
		aft_1.add("\u0648\u0646\u0647");
		
		// directory of verbs
		String data = IOFiles.readFileAsString("data/analyzer/vv3.txt");
		// Collapsing whitespace runs to one space lets a single split treat newlines, tabs and
		// spaces alike. Each token is stored exactly as written, so entries must match the form of
		// the input windows.
		data = data.replaceAll("\\s+", " ");
		String[] word_list = data.split(" ");
		for (int i = 0; i < word_list.length; i++) {
			verbs.put(word_list[i], 1);
		}

	}

	// slides a three-letter window over the word and returns the first known verb
	// whose surrounding text is an allowed prefix and suffix, or "" if none
	public String vAnalyzer(String input) {
		// Input must have at least three characters, or this substring throws; main checks the
		// length before calling.
		String window = input.substring(0, 3);
		int length = input.length();
		String post = "", pre = "";
		String output = "";
		// A three-character input skips the prefix and suffix checks. It is accepted only if it is
		// itself a known verb.
		if (!(input.length() == 3)) {
			// At iteration i, window starts at i, and after a failed test it moves to
			// i+1..i+4. The check i+4 > length stops once the last window has been tried. For
			// length 5, windows start at 0, 1 and 2, and at i=2 the test 6 > 5 ends the scan with
			// "".
			for (int i = 0; i < length; i++) {
				if (verbs.containsKey(window)) {
					// The prefix is the text before the window at i, and the suffix the text after
					// it. For input "abcde" with window "cde", the prefix is "ab" and the suffix "".
					pre = input.substring(0, i);
					post = input.substring(i + 3);
											
					// Both sides must equal list entries exactly. A known verb with an unlisted
					// prefix or suffix does not end the scan, so a later window can still be
					// returned.
					if (pre_4.contains(pre) && aft_1.contains(post)) {
						output = window;
						break;
					} else if (i + 4 > length) {
						output = "";
						break;
					} else {
						window = input.substring(i + 1, i + 4);
					}
				} else if (i + 4 > length) {
					output = "";
					break;
				} else {
					window = input.substring(i + 1, i + 4);
				}
			}
		} else if (verbs.containsKey(window)) {
			output = window;
		}
		return output;
	}

	/**
	 * Filters the sample text, splits it on whitespace and runs vAnalyzer on each word of three or
	 * more characters. Every result is printed, even an empty one, and the word itself is printed
	 * only when a verb was found.
	 */
	public static void main(String[] args) throws IOException {
		String text = IOFiles.readFileAsString("/Users/sampleuser/Documents/RedCrew/sample.txt");
		text = NormalDatafilter.DataFilter(text);		
		text = text.replaceAll("\\s+", " ");
		String[] words = text.split(" ");
		String detectedverb = "";

		// One detector serves the whole loop, so the verb file is read only once.
		VerbsDetect detector = new VerbsDetect();
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() >= 3) {
				detectedverb = detector.vAnalyzer(words[i]);
				System.out.println("ff "+detectedverb);
				// vAnalyzer returns either "" or a three-character window, so this length test
				// means a verb was detected.
				if (detectedverb.length() >= 3) {
					System.out.println(words[i]);
				}
			}
		}

	}

}
