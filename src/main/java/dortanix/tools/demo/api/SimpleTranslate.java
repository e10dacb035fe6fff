/*
 * Transliterates Arabic letters into Latin ones with one plain replacement per letter. Characters
 * outside the table, such as diacritics, pass through. Several letters share an output: ث, ذ and ظ
 * all give "th", and ا, ى, آ, ع and أ all give "a", so the mapping cannot be reversed.
 */
package dortanix.tools.demo.api;

public class SimpleTranslate {
	public static String trans(String text) {
		String translated = text;

		// Every output is Latin, so no later replacement can match earlier output and the order of
		// the steps does not change the result; for example "حب" becomes "hab".
		translated = translated.replace("ا", "a");
		translated = translated.replace("ب", "b");
		translated = translated.replace("ش", "sh");
		translated = translated.replace("د", "d");
		translated = translated.replace("ف", "f");
		translated = translated.replace("ج", "g");
		translated = translated.replace("ه", "h");
		translated = translated.replace("ي", "i");
		translated = translated.replace("ك", "k");
		translated = translated.replace("ل", "l");
		translated = translated.replace("م", "m");
		translated = translated.replace("ن", "n");
		translated = translated.replace("و", "w");
		translated = translated.replace("ق", "q");
		translated = translated.replace("ر", "r");
		translated = translated.replace("س", "s");
		translated = translated.replace("ت", "t");

		translated = translated.replace("إ", "e");
		translated = translated.replace("ئ", "'e");
		translated = translated.replace("ء", "'");
		translated = translated.replace("ؤ", "'o");
		translated = translated.replace("ى", "a");
		translated = translated.replace("آ", "a");
		translated = translated.replace("ة", "ah");
		translated = translated.replace("ز", "z");

		translated = translated.replace("ث", "th");
		translated = translated.replace("ح", "ha");
		translated = translated.replace("خ", "kh");
		translated = translated.replace("ع", "a");
		translated = translated.replace("غ", "gh");
		translated = translated.replace("ص", "sa");
		translated = translated.replace("ض", "da");
		translated = translated.replace("ذ", "th");
		translated = translated.replace("ط", "ta");
		translated = translated.replace("ظ", "th");
		translated = translated.replace("أ", "a");

		// Unchanged text is the same instance, since replace returns it when nothing matched
		if (text == translated) {
			translated = translated + " ";
		}

		return translated;
	}

	/**
	 * Prints the result for empty input, which takes the unchanged branch and comes out as a
	 * single space.
	 */
	public static void main(String[] args) {
		System.out.println(trans(""));
	}
}
