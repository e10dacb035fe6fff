/*
 * Transliterates Arabic text into Latin codes with one chain of literal replacements, then trims
 * the result. Letters in the first group become one Latin letter, the rest of the letters become a
 * letter plus "1", and diacritic marks become codes of the same kind.
 */
package dortanix.tools.demo.api;

public class DortanixCoded {
    /**
     * Each replace call scans the whole string once. Characters with no mapping, such as digits,
     * spaces and Latin letters, pass through unchanged. For example, "با" becomes "da". A null txt
     * throws at the first replace.
     */
    public static String encoder(String txt) {
        txt = txt.replace("ا", "a");
        txt = txt.replace("أ", "b");
        txt = txt.replace("إ", "c");
        txt = txt.replace("ب", "d");
        txt = txt.replace("ت", "e");
        txt = txt.replace("ث", "f");
        txt = txt.replace("ج", "h");
        txt = txt.replace("ح", "i");
        txt = txt.replace("خ", "j");
        txt = txt.replace("د", "k");
        txt = txt.replace("ذ", "l");
        txt = txt.replace("ر", "m");
        txt = txt.replace("ز", "n");
        txt = txt.replace("س", "p");
        txt = txt.replace("ش", "q");
        txt = txt.replace("ص", "r");
        txt = txt.replace("ض", "s");
        txt = txt.replace("ط", "t");
        txt = txt.replace("ظ", "u");
        txt = txt.replace("ع", "v");
        txt = txt.replace("غ", "w");
        txt = txt.replace("ف", "x");
        txt = txt.replace("ق", "y");
        txt = txt.replace("ك", "z");
        
        // The codes here reuse the Latin letters of the first group, and the trailing "1" tells
        // the two groups apart.
        txt = txt.replace("ل", "a1");
        txt = txt.replace("م", "b1");
        txt = txt.replace("ن", "c1");
        txt = txt.replace("ه", "d1");
        txt = txt.replace("و", "e1");
        txt = txt.replace("ي", "f1");
        txt = txt.replace("ة", "g1");
        txt = txt.replace("ئ", "h1");
        txt = txt.replace("ء", "i1");
        txt = txt.replace("ؤ", "j1");
        txt = txt.replace("ى", "k1");
        txt = txt.replace("آ", "l1");
        
        txt = txt.replace("ّ", "m1");
        txt = txt.replace("َ", "n1");
        txt = txt.replace("ً", "o1");
        txt = txt.replace("ُ", "p1");
        txt = txt.replace("ٌ", "q1");
        txt = txt.replace("ِ", "r1");
        txt = txt.replace("ٍ", "s1");
        txt = txt.replace("ْ", "t1");
        
        // trim only drops leading and trailing whitespace; spaces between words are kept.
        return txt.trim();
        
    }
}
