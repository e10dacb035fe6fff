/*
 * Reads a whole data file as UTF-8 text. Callers split the result on "\n" themselves.
 */
package dortanix.tools.support;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class IOFiles {

    /**
     * The path is resolved against the working directory; a missing file throws.
     */
    public static String readFileAsString(String path) throws IOException {
        return Files.readString(Path.of(path), StandardCharsets.UTF_8);
    }
}
