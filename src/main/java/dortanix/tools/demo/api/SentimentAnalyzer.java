/*
 * Labels a text as offensive, negative, positive or neutral, with a strength. A text containing
 * blacklisted words gets type "b" and the share of its space-separated words that are blacklisted.
 * Otherwise the "type,score" string from SentimentAnalyzerControl is parsed and the score out of
 * 10 becomes a fraction, so "p,7" gives 0.7.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.BadWords;

import java.io.IOException;

public class SentimentAnalyzer {

	public Sentiment getSen(String text) throws IOException {

		// A new control is built on every call, so all eight word files are read again each time.
		SentimentAnalyzerControl control = new SentimentAnalyzerControl("data/sen/positiveCore.txt",
				"data/sen/negativeCore.txt", "data/sen/positiveSTD.txt", "data/sen/negativeSTD.txt",
				"data/sen/positiveSmiles.txt", "data/sen/negativeSmiles.txt", "data/sen/inverterWords.txt",
				"data/sen/confirmationWords.txt");

		Sentiment sen = new Sentiment();

		// Blacklist filter
		int x = BadWords.isblacklistCount(text);
		if (x > 0) {
			sen.setName("بذيء");
			sen.setType("b");
			sen.setPercentage((double) x / text.split(" ").length);

		} else {
			// Analyzer
			String resText = control.analyzer(text);
			String type = resText.split(",")[0].trim();
			double percentage = Integer.parseInt(resText.split(",")[1].trim()) / 10.0;
			if (type.equals("n")) {
				sen.setName("سلبي");
				sen.setType("n");
				sen.setPercentage(percentage);

			} else if (type.equals("p")) {
				sen.setName("إيجابي");
				sen.setType("p");
				sen.setPercentage(percentage);

			} else {
				sen.setName("متعادل");
				sen.setType("e");
				sen.setPercentage(0.0);
			}
		}
		return sen;
	}
}
