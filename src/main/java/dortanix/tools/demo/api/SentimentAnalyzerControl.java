/*
 * Scores the sentiment of Arabic text using word lists loaded from eight files. analyzer first
 * repeats stretched words through boostingSystem, then tags each word through importantWords with
 * the labels p, n, pp, nn, c or i. It joins those labels, lets normlizeFeelings apply inverters
 * and confirmations, and compares the counts of p and n. Core lists are held as one space-joined
 * string and matched by substring; the others are lists matched by whole word.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;
import java.util.ArrayList;

public class SentimentAnalyzerControl {

	/**
	 * Core positive words joined with single spaces behind a leading space; importantWords trims
	 * and splits this string again on every word.
	 */
	private String positive_words = "";
	private String negative_words = "";
	private ArrayList<String> positive_words_std = new ArrayList<String>();
	private ArrayList<String> negative_words_std = new ArrayList<String>();
	private ArrayList<String> positive_smiles = new ArrayList<String>();
	private ArrayList<String> negative_smiles = new ArrayList<String>();
	private ArrayList<String> inverter_words = new ArrayList<String>();
	private ArrayList<String> confirmation_words = new ArrayList<String>();

	public SentimentAnalyzerControl(String positive_words_core_path, String negative_words_core_path,
			String positive_words_std_path, String negative_words_std_path, String positive_smiles_path,
			String negative_smiles_path, String inverter_words_path, String confirmation_words_path)
			throws IOException {

		// Loading Files Into Arrays Of Strings.
		// The reads below split each file on "\n" only, giving one entry per line.
		String[] positive_words_core = IOFiles.readFileAsString(positive_words_core_path).split("\n");
		String[] negative_words_core = IOFiles.readFileAsString(negative_words_core_path).split("\n");
		String[] inverter_words_core = IOFiles.readFileAsString(inverter_words_path).split("\n");
		String[] confirmation_words_core = IOFiles.readFileAsString(confirmation_words_path).split("\n");
		String[] positive_words_std = IOFiles.readFileAsString(positive_words_std_path).split("\n");
		String[] negative_words_std = IOFiles.readFileAsString(negative_words_std_path).split("\n");
		String[] positive_smiles = IOFiles.readFileAsString(positive_smiles_path).split("\n");
		String[] negative_smiles = IOFiles.readFileAsString(negative_smiles_path).split("\n");

		// Building ArrayLists and String With Delimiters.
		for (int i = 0; i < positive_words_core.length; i++) {
			positive_words = positive_words + " " + (positive_words_core[i]);
		}

		for (int i = 0; i < negative_words_core.length; i++) {
			negative_words = negative_words + " " + (negative_words_core[i]);
		}

		for (int i = 0; i < positive_words_std.length; i++) {
			this.positive_words_std.add(positive_words_std[i]);
		}

		for (int i = 0; i < negative_words_std.length; i++) {
			this.negative_words_std.add(negative_words_std[i]);
		}

		for (int i = 0; i < positive_smiles.length; i++) {
			this.positive_smiles.add(positive_smiles[i]);
		}

		for (int i = 0; i < negative_smiles.length; i++) {
			this.negative_smiles.add(negative_smiles[i]);
		}

		for (int i = 0; i < inverter_words_core.length; i++) {
			this.inverter_words.add(inverter_words_core[i]);
		}

		for (int i = 0; i < confirmation_words_core.length; i++) {
			this.confirmation_words.add(confirmation_words_core[i]);
		}
	}

	/**
	 * Returns "p,k" or "n,k", where k is the winning share rounded to tenths, or "e,0" on a tie.
	 * Example: two p and one n give 2/3, so "p,7". With no p or n both shares are 0/0, which is
	 * NaN, so both comparisons fail and the result is "e,0".
	 */
	public String analyzer(String text) {
		// Applying Self Booster.
		text = boostingSystem(text);

		String[][] tagged = importantWords(text);

		// Building A String Of Feelings
		String feeling = "";
		for (int i = 0; i < tagged.length; i++) {
			feeling = feeling + tagged[i][1];
		}

		String normlizedFeeling = normlizeFeelings(feeling);

		// relative frequency= count of each letter/total number of letter
		int positive = normlizedFeeling.length() - normlizedFeeling.replace("p", "").length();
		int negative = normlizedFeeling.length() - normlizedFeeling.replace("n", "").length();
		double rel_positive = (double) positive / (positive + negative);
		double rel_negative = (double) negative / (positive + negative);
		String result;
		if (rel_positive > rel_negative) {
			result = "p," + Math.round(rel_positive * 10);
			
		} else if (rel_positive < rel_negative) {
			result = "n," + Math.round(rel_negative * 10);
		} else {
			result = "e,0";
		}
		return result;
	}

	/**
	 * A run of inverters collapses to one, so two in a row act like one. An inverter then flips
	 * only the next label: "in" becomes p and "ip" becomes n, so an inverted smile "ipp" gives
	 * "np".
	 */
	public String normlizeFeelings(String text) {
		String normFeeling = "";
		String result = "";
		text = text.replaceAll("(i)\\1+", "$1");
		text = text.replace("in", "p");
		text = text.replace("ip", "n");

		// p holds the character kept just before. A c after p or n copies it. After an i it
		// becomes i, and at the start it becomes a space, and both of these are dropped by the
		// filter below.
		char p = ' ';

		// A confirmation takes the feeling of the entry before it.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c != 'p') && (c != 'n')) {
				if (c == 'c') {
					c = p;
				}
			}
			p = c;
			normFeeling = normFeeling + c;
		}

		for (int x = 0; x < normFeeling.length(); x++) {
			if (normFeeling.charAt(x) == 'p' || normFeeling.charAt(x) == 'n') {
				result = result + normFeeling.charAt(x);
			}
		}

		return result;

	}

	/**
	 * Keeps only the listed Arabic letters and spaces, then collapses runs of spaces and trims.
	 */
	public String txtNormlizer(String text) {
		String normal_string = "";
		text_loop: for (int i = 0; i < text.length(); i++) {
			char harf = text.charAt(i);
			String allowed = "ابتثجحخدذرزسشصضطظعغفقكلمنهويىؤءئةآأإ ";
			for (int j = 0; j < allowed.length(); j++) {
				if (harf == allowed.charAt(j)) {
					normal_string = normal_string + harf;
					continue text_loop;
				}
			}
		}
		normal_string = normal_string.replaceAll(" +", " ").trim();
		return normal_string;
	}

	/**
	 * Each stretched word is kept once plus one extra copy for every two removed characters, so it
	 * weighs more. Example: a letter written five times loses four characters, so the word appears
	 * three times. The result starts with a space, so splitting it yields an empty first token.
	 */
	public String boostingSystem(String text) {

		String boosted_text = "";
		String[] tokened_text = text.split(" ");

		for (int i = 0; i < tokened_text.length; i++) {
			String trimmed_token[] = getWordSelfBooster(tokened_text[i].trim());
			boosted_text = boosted_text + " " + trimmed_token[0];
			for (int j = 0; j < (Integer.parseInt(trimmed_token[1]) / 2); j++) {

				boosted_text = boosted_text + " " + trimmed_token[0];
			}
		}

		return boosted_text;
	}

	/**
	 * Returns one row per hit, and a word can fill up to seven slots: positive core, negative
	 * core, positive list, negative list, positive smile, negative smile, and one of confirmation
	 * or inverter. The array is sized for that maximum and then cut to the filled rows.
	 */
	public String[][] importantWords(String text) {
		String[] tokened_text = text.split(" ");
		// Each word can yield up to seven entries.
		String[][] temp = new String[tokened_text.length * 7][3];
		int myCounter = 0;

		for (int i = 0; i < tokened_text.length; i++) {
			// 0 - Word.
			// 1 - Positive/Negative
			// 2- Affectiveness.

			String word = tokened_text[i];

			String[] list = getPositive_words().trim().split(" ");
			for (int j = 0; j < list.length; j++) {
				String list_item = list[j].trim();
				// Core entries match anywhere inside the word, so forms with affixes still count;
				// the break limits each word to one positive core hit and, below, one negative
				// core hit.
				if (word.contains(list_item) || word.equals(list_item)) {
					temp[myCounter][0] = word;
					// 1- Positive.
					temp[myCounter][1] = "p";
					myCounter++;
					break;
				}
			}

			list = getNegative_words().trim().split(" ");
			for (int j = 0; j < list.length; j++) {
				String list_item = list[j].trim();
				if (word.contains(list_item) || word.equals(list_item)) {
					temp[myCounter][0] = word;
					// 1- Negative.
					temp[myCounter][1] = "n";
					myCounter++;
					break;
				}
			}

			if (getPositive_words_std().contains(word)) {
				temp[myCounter][0] = word;
				temp[myCounter][1] = "p";
				myCounter++;
			}

			if (getNegative_words_std().contains(word)) {
				temp[myCounter][0] = word;
				temp[myCounter][1] = "n";
				myCounter++;
			}

			// Smiles are labelled pp or nn, so they count twice in analyzer.
			if (getPositive_smiles().contains(word)) {
				temp[myCounter][0] = word;
				temp[myCounter][1] = "pp";
				myCounter++;
			}

			if (getNegative_smiles().contains(word)) {
				temp[myCounter][0] = word;
				temp[myCounter][1] = "nn";
				myCounter++;
			}

			// Confirmation is checked first, so a word in both lists counts only as a
			// confirmation.
			if (getConfirmation_words().contains(word)) {
				temp[myCounter][0] = word;
				temp[myCounter][1] = "c";
				myCounter++;
			} else if (getInverter_words().contains(word)) {
				temp[myCounter][0] = word;
				temp[myCounter][1] = "i";
				// Column 2 is set only for inverters; every other row leaves it null.
				temp[myCounter][2] = "0";
				myCounter++;
			}

		}

		// Truncate
		String[][] result = new String[myCounter][3];
		for (int i = 0; i < myCounter; i++) {
			result[i][0] = temp[i][0];
			result[i][1] = temp[i][1];
			result[i][2] = temp[i][2];
		}

		return result;
	}

	/**
	 * Returns the word with each run of three or more equal characters cut to one, plus the number
	 * of removed characters as a string. A one-character result is doubled, so a character written
	 * five times gives two copies and a count of 3. Runs of exactly two are left alone.
	 */
	public String[] getWordSelfBooster(String word) {
		String reg = "(.)\\1{2,}";
		String newString = word.replaceAll(reg, "$1");
		String[] result = new String[2];
		if (newString.length() == 1) {
			newString = newString + newString;
		}
		result[0] = newString;
		int diff = word.length() - newString.length();
		if (diff <= 0) {
			result[1] = "0";
		} else {
			result[1] = "" + diff;
		}

		return result;
	}

	/**
	 * importantWords reads every list through these getters on each call, so a setter changes
	 * later results; the getters return the fields themselves.
	 */
	public String getPositive_words() {
		return positive_words;
	}

	public void setPositive_words(String positive_words) {
		this.positive_words = positive_words;
	}

	public String getNegative_words() {
		return negative_words;
	}

	public void setNegative_words(String negative_words) {
		this.negative_words = negative_words;
	}

	public ArrayList<String> getInverter_words() {
		return inverter_words;
	}

	public void setInverter_words(ArrayList<String> inverter_words) {
		this.inverter_words = inverter_words;
	}

	public ArrayList<String> getConfirmation_words() {
		return confirmation_words;
	}

	public void setConfirmation_words(ArrayList<String> confirmation_words) {
		this.confirmation_words = confirmation_words;
	}

	public ArrayList<String> getPositive_words_std() {
		return positive_words_std;
	}

	public void setPositive_words_std(ArrayList<String> positive_words_std) {
		this.positive_words_std = positive_words_std;
	}

	public ArrayList<String> getNegative_words_std() {
		return negative_words_std;
	}

	public void setNegative_words_std(ArrayList<String> negative_words_std) {
		this.negative_words_std = negative_words_std;
	}

	public ArrayList<String> getPositive_smiles() {
		return positive_smiles;
	}

	public void setPositive_smiles(ArrayList<String> positive_smiles) {
		this.positive_smiles = positive_smiles;
	}

	public ArrayList<String> getNegative_smiles() {
		return negative_smiles;
	}

	public void setNegative_smiles(ArrayList<String> negative_smiles) {
		this.negative_smiles = negative_smiles;
	}

}
