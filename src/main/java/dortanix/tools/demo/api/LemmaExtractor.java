/*
 * Finds a lemma for an Arabic word and returns its conjugated forms. getLemma normalizes the word,
 * then runs cleanWord against a pattern file. It then picks the best lemma contained in the word
 * from a lemma base file, and filters the conjugations from VerbsConjugation. weakLetters and
 * hasStrong supply the scoring that both the lemma choice and cleanWord rely on. Both data files
 * are read again on every call.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

public class LemmaExtractor {

    public static void main(String[] args) throws IOException, ParseException {



    }


    /**
     * Returns the distinct verb forms conjugated from the best matching lemma of a word
     * @throws IOException
     */

    public ArrayList<String> getLemma(String text) throws IOException, ParseException {

        String strword = "";
        String wordbarefromharakat = "";
        String[] wordsegments;
        String lemma = "";
        int lemmaStrongCount = 0;
        // ArrayList for the verbs conjugated
        ArrayList<Verb> conjVerbs;
        ArrayList<Verb> matchedverbs = new ArrayList<>();
        ArrayList<Verb> chosenVerbs = new ArrayList<>();

        ArrayList<String> conjugatedWords = new ArrayList<>();//list of all words conjugated

        // exceptions rewrites two specific words before any other normalization.
        strword = exceptions(text);
        // Files to read for general verbs
        wordsegments = IOFiles.readFileAsString("data/lemma/lemmabase.txt").split("\n");//lemmata base


        // A leading "ال" is removed, then a leading hamza-carrying alef becomes bare alef, so both
        // matching steps see the stem.
        if (strword.startsWith("ال"))
            strword = strword.substring(2);
        if (strword.startsWith("أ"))
            strword = "ا" + strword.substring(1);
        if (strword.startsWith("إ"))
            strword = "ا" + strword.substring(1);

        wordbarefromharakat = removeHarakat(strword);


        // cleanWord may replace the whole word with a base form taken from the pattern file.
        wordbarefromharakat = cleanWord(wordbarefromharakat);
        // Loop for every segment
        for (int i = 0; i < wordsegments.length; i++) {

            // Enter every segment of basic
            String segment = wordsegments[i].trim();
            // Keep the contained segment with the most strong letters, then the longest
            int weakCount = weakLetters(segment);


            // The score is the count of letters outside the weakLetters list. Example: a
            // four-letter segment with one listed letter scores 3 and beats a five-letter segment
            // with three listed letters, which scores 2.
            int strongCount = segment.length() - weakCount;

            if (wordbarefromharakat.contains(segment)) {
                if(strongCount>lemmaStrongCount){
                    lemmaStrongCount=strongCount;
                    lemma=segment;
                }else if(strongCount==lemmaStrongCount){
                    if(segment.length()>lemma.length()){
                        lemmaStrongCount=strongCount;
                        lemma=segment;
                    }

                }
            }
        }

        // With no contained segment there is nothing to conjugate, so an empty list is returned.
        if (lemma.isEmpty()) {
            return new ArrayList<>(); //special case to avoid wrong results
        }

        conjVerbs = new VerbsConjugation().getVerbConj(lemma);


        for (int j = 0; j < conjVerbs.size(); j++) {

            // Keeps the conjugated forms that appear inside the word, comparing both without
            // harakat.
            if (removeHarakat(wordbarefromharakat).contains(removeHarakat(conjVerbs.get(j).getVerb()))) {
                matchedverbs.add(conjVerbs.get(j));
            }
            // If none match, all conjugations are used. The final value reflects the whole list,
            // and it stays empty when getVerbConj returns nothing.
            if (matchedverbs.size() == 0)
                chosenVerbs = conjVerbs;
            else
                chosenVerbs = matchedverbs;

        }
        // Duplicate verb strings are removed and first-seen order is kept.
        for (int k = 0; k < chosenVerbs.size(); k++) {
            if (!conjugatedWords.contains(chosenVerbs.get(k).getVerb())) {
                conjugatedWords.add(chosenVerbs.get(k).getVerb());
            }

        }

        return conjugatedWords;
    }

    /*Check Exception*/
    private String exceptions(String word) {
        // For these words every "اي" becomes "ىي".
        if(word.contains("نهايات")){
            word=word.replace("ا"+"ي","ى"+"ي");
        }
        if(word.contains("حكايات")){
            word=word.replace("ا"+"ي","ى"+"ي");
        }
        return word;
    }

    /*Count Weak Letters*/
    private static int weakLetters(String segment) {
        int weakCount = 0;

        ArrayList<String> weakList = new ArrayList<String>();
        weakList.add("س");
        weakList.add("و");
        weakList.add("ي");
        weakList.add("ن");
        weakList.add("ه");
        weakList.add("م");
        weakList.add("ا");
        weakList.add("ت");
        weakList.add("ء");
        weakList.add("ة");
        weakList.add("ل");
        // Counts code units one at a time. This works here because the listed letters are single
        // BMP characters.
        for (int j = 0; j < segment.length(); j++) {
            if (weakList.contains(segment.substring(j, j + 1))) {
                weakCount++;
            }
        }
        return weakCount;
    }


    /*Check Strong Letters*/
    private static boolean hasStrong(String segment) {
        // An empty segment, or one made only of listed letters, has no strong letter.
        return segment.length() - weakLetters(segment) != 0;
    }

    /*Clean word from semi strong Letters*/
    private static String cleanWord(String wordbarefromharakat) throws IOException {
        String original = "";
        String pattern = "";
        // Each line holds a pattern and a base form separated by a tab. The first qualifying line
        // decides the result.
        String[] patternLines = IOFiles.readFileAsString("data/lemma/awzanSuper2.txt").split("\n");
        for (int i = 0; i < patternLines.length; i++) {
            pattern = patternLines[i].split("\t")[0].trim();
            if (wordbarefromharakat.contains(pattern)) {

                original = patternLines[i].split("\t")[1].trim();//نموذج الاصل للكلمة

                // A word that already contains the base form is left to later lines.
                if (wordbarefromharakat.contains(original))//already contains the original
                    continue;//skip all the following lines
                // The word is replaced only when removing the pattern leaves no strong letter,
                // meaning the pattern accounts for all of its strong content.
                if (!hasStrong(wordbarefromharakat.replace(pattern, ""))) {
                    return original;
                }
            }
        }
        return wordbarefromharakat;
    }


    /*Removing Harakat from Words*/
    private static String removeHarakat(String strword) {
        // Removes the eight harakat U+064B to U+0652. Other marks and tatweel are kept.
        return strword
                .replace("\u064e", "")
                .replace("\u064b", "")
                .replace("\u064f", "")
                .replace("\u064c", "")
                .replace("\u0650", "")
                .replace("\u064d", "")
                .replace("\u0652", "")
                .replace("\u0651", "");
    }
}
