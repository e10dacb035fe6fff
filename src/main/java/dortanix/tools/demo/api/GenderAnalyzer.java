/*
 * Classifies a name by looking it up in per-country name lists. The constructor loads three
 * newline-separated lists, for male, female and family names. getGender converts the name with
 * Converter.encode and compares it to the lists, so the data files must hold names in that encoded
 * form.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;

public class GenderAnalyzer {

    private String[] males;
    private String[] females;
    private String[] family;

    /**
     * Only the three Country codes load lists. Any other value leaves all three arrays null.
     */
    public GenderAnalyzer(int country) throws IOException {
        if (country == Country.AE) {
            this.males = IOFiles.readFileAsString("data/gender/listmalenamesAE.txt").split("\n");
            this.females = IOFiles.readFileAsString("data/gender/listfemalenamesAE.txt").split("\n");
            this.family = IOFiles.readFileAsString("data/gender/listfamilynamesAE.txt").split("\n");
        }
        if (country == Country.PS) {
            this.males = IOFiles.readFileAsString("data/gender/listmalenames.txt").split("\n");
            this.females = IOFiles.readFileAsString("data/gender/listfemalenames.txt").split("\n");
            this.family = IOFiles.readFileAsString("data/gender/listfamilynames.txt").split("\n");
        }
        if (country == Country.ALL) {
            this.males = IOFiles.readFileAsString("data/gender/listmalenamesALL.txt").split("\n");
            this.females = IOFiles.readFileAsString("data/gender/listfemalenamesALL.txt").split("\n");
            this.family = IOFiles.readFileAsString("data/gender/listfamilynamesALL.txt").split("\n");
        }


    }

    /**
     * The male list is checked first, then female, then family, and the first exact match wins.
     * Lines are trimmed before comparing, which also drops a "\r" left by splitting on "\n". The
     * result is "m", "f" or "k", or "n" when nothing matches.
     */
    public String getGender(String name){

        String encodename=Converter.encode(name);


        for (int i = 0; i < this.males.length; i++) {
            if (this.males[i].trim().equals(encodename)) {
                return "m";
            }
        }
        for (int i = 0; i < this.females.length; i++) {
            if (this.females[i].trim().equals(encodename)) {
                return "f";
            }
        }
        for (int i = 0; i < this.family.length; i++) {
            if (this.family[i].trim().equals(encodename)) {
                return "k";
            }
        }
    return "n";
    }

}
