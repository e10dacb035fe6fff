/*
 * Integer codes that GenderAnalyzer checks to choose which name lists to load.
 */
package dortanix.tools.demo.api;

/**
 * This class Country contain country codes which is used in API
 */
public class Country {

    public static final int PS = 1;
    public static final int AE = 2;
    public static final int ALL = 3;

}
