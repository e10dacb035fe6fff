/*
 * The result of SentimentAnalyzer.getSen: an Arabic label, a type code (p, n, b or e) and a
 * strength between 0 and 1.
 */
package dortanix.tools.demo.api;

public class Sentiment {
    private String name;
    private String type;
    private double percentage;

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }
}
