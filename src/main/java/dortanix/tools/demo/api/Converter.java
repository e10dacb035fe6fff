package dortanix.tools.demo.api;

public class Converter {

    /**
     * Encodes Arabic letters to Latin letters and digits and
     * returns the encoded string of an Arabic text
     */
    public static String encode(String strword){

        // Each of the 36 letters becomes one ASCII character, so no later replacement can match an
        // earlier output. Characters outside the table, such as spaces or diacritics, pass through
        // unchanged.
        String str = strword
                .replace("ا", "a").replace("ب", "b").replace("ش", "c").replace("د", "d")
                .replace("ف", "f").replace("ج", "g").replace("ه", "h").replace("ي", "i")
                .replace("ك", "k").replace("ل", "l").replace("م", "m").replace("ن", "n")
                .replace("و", "o").replace("ق", "q").replace("ر", "r").replace("س", "s")
                .replace("ت", "t").replace("إ", "j").replace("ئ", "e").replace("ء", "u")
                .replace("ؤ", "v").replace("ى", "y").replace("آ", "p").replace("ة", "1")
                .replace("ز", "z").replace("ث", "4").replace("ح", "7").replace("خ", "5")
                .replace("ع", "3").replace("غ", "8").replace("ص", "9").replace("ض", "0")
                .replace("ذ", "w").replace("ط", "6").replace("ظ", "x").replace("أ", "2");
        if(strword==str){
            str=str+" ";
        }
        // trim strips leading and trailing whitespace from the result, including any space
        // appended above.
        str = str.trim();
        return str;
    }
    /**
     *  ********* UNICODE CHARACTERS TO ARABIC*********
     */
    public static String UniArabic(String strword) {
        String str2="";
        // Empty input returns the empty string unchanged.
        if(strword.length()!=0){
            // The search strings hold a literal backslash, not a Java escape, so only text that
            // spells out two escapes per letter is replaced. Each trailing comment gives that
            // letter's code in encode.
            str2 = strword.replace("\\u00d8\\u00a7", "ا")// a
                    .replace("\\u00d8\\u00a8", "ب")// b
                    .replace("\\u00d8\\u00b4", "ش")// c
                    .replace("\\u00d8\\u00af", "د")// d
                    .replace("\\u00d9\\u0081", "ف")// f
                    .replace("\\u00d8\\u00ac", "ج")// g
                    .replace("\\u00d9\\u0087", "ه")// h
                    .replace("\\u00d9\\u008a", "ي")// i
                    .replace("\\u00d9\\u0083", "ك")// k
                    .replace("\\u00d9\\u0084", "ل")// l
                    .replace("\\u00d9\\u0085", "م")// m
                    .replace("\\u00d9\\u0086", "ن")// n
                    .replace("\\u00d9\\u0088", "و")// o
                    .replace("\\u00d9\\u0082", "ق")// q
                    .replace("\\u00d8\\u00b1", "ر")// r
                    .replace("\\u00d8\\u00b3", "س")// s
                    .replace("\\u00d8\\u00aa", "ت")// t
                    .replace("\\u00d8\\u00a5", "إ")// j
                    .replace("\\u00d8\\u00a6", "ئ")// e
                    .replace("\\u00d8\\u00a1", "ء")// u
                    .replace("\\u00d8\\u00a4", "ؤ")// v
                    .replace("\\u00d9\\u0089", "ى")// y
                    .replace("\\u00d8\\u00a2", "آ")// p
                    .replace("\\u00d8\\u00a9", "ة")// 1
                    .replace("\\u00d8\\u00b2", "ز")// z
                    .replace("\\u00d8\\u00ab", "ث")// 4
                    .replace("\\u00d8\\u00ad", "ح")// 7
                    .replace("\\u00d8\\u00ae", "خ")// 5
                    .replace("\\u00d8\\u00b9", "ع")// 3
                    .replace("\\u00d8\\u00ba", "غ")// 8
                    .replace("\\u00d8\\u00b5", "ص")// 9
                    .replace("\\u00d8\\u00b6", "ض")// 0
                    .replace("\\u00d8\\u00b0", "ذ")// w
                    .replace("\\u00d8\\u00b7", "ط")// 6
                    .replace("\\u00d8\\u00b8", "ظ")// x
                    .replace("\\u00d8\\u00a3", "أ");// 2
        }
        return str2;
    }

    /**
     * Encode Arabic letters to binary digits
     */
    public static String encodeBin(String strword) {
        String str2="";
        if(strword.length()!=0){
            // '#' becomes '9' first. The letter codes run in order from 000001 to 100100, that is
            // 1 to 36, and use only the digits 0 and 1, so later replacements never rewrite
            // earlier output. Example: "بت" gives "000010000011".
            str2 = strword.replace("#","9")
                    .replace("ا", "000001").replace("ب", "000010").replace("ت", "000011").replace("ث", "000100").replace("ج", "000101")
                    .replace("خ", "000110").replace("ح", "000111").replace("د", "001000").replace("ذ", "001001").replace("ر", "001010")
                    .replace("ز", "001011").replace("س", "001100").replace("ش", "001101").replace("ص", "001110").replace("ض", "001111")
                    .replace("ط", "010000").replace("ظ", "010001").replace("ع", "010010").replace("غ", "010011").replace("ف", "010100")
                    .replace("ق", "010101").replace("ك", "010110").replace("م", "010111").replace("ل", "011000").replace("ن", "011001")
                    .replace("ه", "011010").replace("و", "011011").replace("ي", "011100").replace("ة", "011101").replace("ؤ", "011110")
                    .replace("ئ", "011111").replace("ء", "100000").replace("إ", "100001").replace("أ", "100010").replace("آ", "100011")
                    .replace("ى", "100100");
        }

        return str2;
    }

    public static String decode(String strword) {
        String str2 = "";
        if (strword.length() != 0) {

            // '#' is dropped, and then encode's table is applied in reverse. The Arabic outputs
            // contain no Latin letters or digits, so the order of replacements does not matter.
            // Any digit in the input also becomes a letter.
            str2 = strword.replace("#", "")
                    .replace("a", "ا").replace("b", "ب").replace("c", "ش").replace("d", "د")
                    .replace("f", "ف").replace("g", "ج").replace("h", "ه").replace("i", "ي")
                    .replace("k", "ك").replace("l", "ل").replace("m", "م").replace("n", "ن")
                    .replace("o", "و").replace("q", "ق").replace("r", "ر").replace("s", "س")
                    .replace("t", "ت").replace("j", "إ").replace("e", "ئ").replace("u", "ء")
                    .replace("v", "ؤ").replace("y", "ى").replace("p", "آ").replace("1", "ة")
                    .replace("z", "ز").replace("4", "ث").replace("7", "ح").replace("5", "خ")
                    .replace("3", "ع").replace("8", "غ").replace("9", "ص").replace("0", "ض")
                    .replace("w", "ذ").replace("6", "ط").replace("x", "ظ").replace("2", "أ");
        }
        return str2;
    }
}
