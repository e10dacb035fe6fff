/*
 * Measures how far the marks of a word are from those of a vocalized form of the same letters.
 */
package dortanix.tools.support;

import java.util.ArrayList;
import java.util.List;

public class SalhiAlgorithmTashkeel {

    /**
     * Returns Integer.MAX_VALUE when the two spell different letters once the marks U+064B to
     * U+0652 are removed. Otherwise returns the number of letters that carry marks in the word
     * and whose marks differ from those of the same letter in the form; a letter without marks in
     * the word matches any marks. So يكتب against يَكْتُبُ gives 0 and يَكْتُبُ against يَكْتُبَ gives 1.
     */
    public int salhiAlgorithm(String word, String form) {
        List<String> wordLetters = letters(word);
        List<String> formLetters = letters(form);
        if (wordLetters.size() != formLetters.size()) return Integer.MAX_VALUE;
        int difference = 0;
        for (int i = 0; i < wordLetters.size(); i++) {
            String wordLetter = wordLetters.get(i);
            String formLetter = formLetters.get(i);
            if (wordLetter.charAt(0) != formLetter.charAt(0)) return Integer.MAX_VALUE;
            if (wordLetter.length() > 1 && !wordLetter.equals(formLetter)) difference++;
        }
        return difference;
    }

    /**
     * Splits a text into its letters, each followed by the marks written on it. Marks before the
     * first letter are dropped.
     */
    private static List<String> letters(String text) {
        List<String> letters = new ArrayList<>();
        for (char c : text.toCharArray()) {
            if (c >= '\u064B' && c <= '\u0652') {
                if (!letters.isEmpty()) letters.set(letters.size() - 1, letters.get(letters.size() - 1) + c);
            } else {
                letters.add(String.valueOf(c));
            }
        }
        return letters;
    }
}
