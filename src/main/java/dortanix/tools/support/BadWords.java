/*
 * Counts the offensive words of a text against the list in data/sen/blacklist.txt, one word a line.
 */
package dortanix.tools.support;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class BadWords {

    /**
     * Returns how many of the text's space-separated words stand in the list; a word repeated in
     * the text counts each time. The list is read again on every call.
     */
    public static int isblacklistCount(String text) throws IOException {
        Set<String> blacklist = new HashSet<>();
        for (String line : IOFiles.readFileAsString("data/sen/blacklist.txt").split("\n")) {
            if (!line.isBlank()) blacklist.add(line.trim());
        }
        int count = 0;
        for (String word : text.split(" ")) {
            if (blacklist.contains(word.trim())) count++;
        }
        return count;
    }
}
