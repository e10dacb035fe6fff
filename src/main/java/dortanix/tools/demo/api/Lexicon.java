/*
 * Loads a word list once, when the class initializes, from the classpath resource /lexicon.tsv.
 * Each line holds a word, a frequency and a root separated by tabs. frequency and root look up
 * single words, and words exposes the whole vocabulary.
 */
package dortanix.tools.demo.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Offline lexical database of word frequencies and roots. */
final class Lexicon {
    private record Entry(int frequency, String root) {
    }

    /**
     * A missing or unreadable resource fails class initialization, so every later use of Lexicon
     * fails too.
     */
    private static final Map<String, Entry> ENTRIES = load();

    private static Map<String, Entry> load() {
        // Presized for a large vocabulary to avoid rehashing while loading.
        Map<String, Entry> entries = new HashMap<>(262_144);
        try (BufferedReader reader = reader("/lexicon.tsv")) {
            String line;
            while ((line = reader.readLine()) != null) {
                int first = line.indexOf('\t');
                // The frequency is the text between the first and last tab, and the root is the
                // text after the last tab. A repeated word keeps its last line.
                int last = line.lastIndexOf('\t');
                entries.put(line.substring(0, first),
                        new Entry(Integer.parseInt(line, first + 1, last, 10), line.substring(last + 1)));
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return Collections.unmodifiableMap(entries);
    }

    /**
     * Decodes the resource as UTF-8. The caller must close the reader.
     */
    static BufferedReader reader(String resource) throws IOException {
        InputStream input = Lexicon.class.getResourceAsStream(resource);
        if (input == null) {
            throw new IOException("Missing offline dictionary " + resource);
        }
        return new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
    }

    static int frequency(String word) {
        Entry entry = ENTRIES.get(word);
        // Unknown words give frequency 0 and root "".
        return entry == null ? 0 : entry.frequency();
    }

    static String root(String word) {
        Entry entry = ENTRIES.get(word);
        return entry == null ? "" : entry.root();
    }

    /**
     * Returns a read-only view of the loaded words.
     */
    static Set<String> words() {
        return ENTRIES.keySet();
    }
}
