/*
 * Prepares a text for splitting on white space: Arabic marks and tatweel are dropped from inside
 * the words, and every other character that is not an Arabic letter or white space becomes a
 * space.
 */
package dortanix.tools.demo.api;

import java.util.regex.Pattern;

public class NormalDatafilter {
    private static final Pattern MARKS = Pattern.compile("[\\u064B-\\u0652\\u0670\\u0640]");
    private static final Pattern OTHER = Pattern.compile("[^\\u0621-\\u063A\\u0641-\\u064A\\s]");

    public static String DataFilter(String text) {
        return OTHER.matcher(MARKS.matcher(text).replaceAll("")).replaceAll(" ");
    }
}
