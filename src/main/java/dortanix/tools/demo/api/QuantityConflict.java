/*
 * Finds two texts that state different quantities for the same thing. Each text is tokenized and
 * normalized to ASCII digits and folded letters, then extract groups tokens into amounts carrying
 * a dimension (date, time, seconds, months, metres, a currency, count and so on), a canonical
 * value, the source span and the neighbouring anchor words. index files each amount under keys
 * built from its dimension and anchors, and detect reports the first shared key whose values
 * differ. The static maps are filled once in the initializer and only read afterwards.
 */
package dortanix.tools.demo.api;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QuantityConflict {
private static final String DIGIT = "[0-9٠-٩۰-۹]";
/**
 * Alternatives are tried in order: three-part dates, clock times h:mm or h:mm:ss, signed numbers
 * with separator groups, runs of letters and marks, then any single non-space character.
 */
private static final Pattern TOKEN = Pattern.compile(DIGIT + "{1,4}[-/]" + DIGIT + "{1,2}[-/]" + DIGIT + "{1,4}|" + DIGIT + "{1,2}:" + DIGIT + "{2}(?::" + DIGIT + "{2})?|[+−-]?" + DIGIT + "++(?:[.,٫٬]" + DIGIT + "++)*+|[\\p{L}\\p{M}]+|\\S");
/**
 * Applied after normalize, so only ASCII digits with comma thousands groups such as 1,234,567
 * match.
 */
private static final Pattern GROUPED = Pattern.compile("[0-9]{1,3}(?:,[0-9]{3})++");

/**
 * These words are never used as anchors.
 */
private static final Set<String> CONNECTORS = Set.of("و", "ثم", "في", "من", "الي", "عن", "حتي", "بعد", "قبل", "بين");

/**
 * WORDS maps number words to values, UNITS maps unit words to a dimension and a multiplier to its
 * base unit, DUAL maps dual forms to the unit they double.
 */
private static final Map<String, Integer> WORDS = new HashMap<>();
private static final Map<String, Unit> UNITS = new HashMap<>();
private static final Map<String, Unit> DUAL = new HashMap<>();
private static final Map<String, Integer> SCALE = Map.of(
		"الف", 1_000, "الاف", 1_000, "مليون", 1_000_000, "ملايين", 1_000_000);
private static final Unit COUNT = new Unit("count", 1);

private record Unit(String dimension, int scale) {
}

private record Token(String key, int start, int end) {
}

private record Amount(String dimension, String value, String span, String before, String after) {
}

static {
	var words = new String[] {
			"صفر",
			"واحد واحدة",
			"اثنان اثنتان اثنين اثنتين",
			"ثلاث ثلاثة",
			"اربع اربعة",
			"خمس خمسة",
			"ست ستة",
			"سبع سبعة",
			"ثمان ثماني ثمانية",
			"تسع تسعة",
			"عشر عشرة"
	};
	// The array position is the value, so every spelling in the fourth entry maps to 3.
	for (int i = 0; i < words.length; i++)
		for (String word : words[i].split(" "))
			WORDS.put(word, i);

	// Tens are formed from the unit stems with the "ون"/"ين" suffixes.
	for (int i = 2; i <= 9; i++) {
		// Tens use the stem plus suffix, so 2 uses عشر giving عشرون = 20, and 3 uses ثلاث giving
		// ثلاثون = 30.
		String base = i == 2 ? "عشر" : i == 8 ? "ثمان" : words[i].split(" ")[0];
		for (String suffix : List.of("ون", "ين"))
			WORDS.put(base + suffix, 10 * i);
	}
	for (String word : List.of("مئة", "مائة"))
		WORDS.put(word, 100);
	for (String word : List.of("مئتان", "مئتين", "مائتان", "مائتين"))
		WORDS.put(word, 200);

	unit("seconds", 1, "ثانية ثوان ثواني");
	unit("seconds", 60, "دقيقة دقائق");
	unit("seconds", 3_600, "ساعة ساعات");
	unit("seconds", 86_400, "يوم ايام");
	unit("seconds", 604_800, "اسبوع اسابيع");

	unit("months", 1, "شهر اشهر شهور");
	// Years are stored as 12 months, so one year and 12 months compare as equal values.
	unit("months", 12, "عام اعوام سنة سنوات سنين");

	unit("metres", 1, "متر امتار");
	unit("metres", 1_000, "كم كيلومتر كيلومترات");

	unit("grams", 1, "غرام جرام غرامات جرامات");
	unit("grams", 1_000, "كغ كجم كيلو كيلوغرام كيلوجرام");

	unit("percent", 1, "% ٪ بالمئة بالمائة");

	unit("dollar", 1, "دولار دولارات $ usd");
	unit("euro", 1, "يورو € eur");
	unit("riyal", 1, "ريال ريالات");
	unit("pound", 1, "جنيه جنيهات");
	unit("dinar", 1, "دينار دنانير");
	unit("dirham", 1, "درهم دراهم");
	unit("shekel", 1, "شيكل شواكل ₪");

	// Dual forms stand for two of the unit; a trailing "ة" becomes "ت" before the suffix.
	for (var word : List.of("ساعة", "دقيقة", "اسبوع", "شهر", "سنة", "عام", "يوم",
			"متر", "كيلومتر", "ريال", "دينار", "دولار", "جنيه", "درهم", "شيكل")) {
		String dual = word.endsWith("ة") ? word.substring(0, word.length() - 1) + "ت" : word;
		for (var suffix : List.of("ان", "ين"))
			DUAL.put(dual + suffix, UNITS.get(word));
	}
}

private static void unit(String dimension, int scale, String words) {
	for (String word : words.split(" "))
		UNITS.put(word, new Unit(dimension, scale));
}

private static String key(List<Token> tokens, int index) {
	// Positions outside the list give an empty key, which matches no table.
	return index >= 0 && index < tokens.size() ? tokens.get(index).key : "";
}

private static String normalize(String token) {
	String folded = ArabicText.fold(token).toLowerCase(Locale.ROOT);
	if (folded.isEmpty())
		return folded;

	// Non-letter tokens get every decimal digit mapped to ASCII through Character.digit, then the
	// minus sign and the Arabic decimal separator are mapped and the Arabic thousands separator is
	// dropped.
	if (!Character.isLetter(folded.codePointAt(0))) {
		var result = new StringBuilder();
		for (char character : folded.toCharArray()) {
			int digit = Character.digit(character, 10);
			result.append(digit < 0 ? character : (char) ('0' + digit));
		}
		return result.toString().replace('−', '-').replace('٫', '.').replace("٬", "");
	}

	// A final alef is dropped only when the shorter word is a known unit, number or scale word.
	if (folded.endsWith("ا")) {
		String withoutA = folded.substring(0, folded.length() - 1);
		if (UNITS.containsKey(withoutA) || WORDS.containsKey(withoutA) || SCALE.containsKey(withoutA))
			return withoutA;
	}
	return folded;
}

private static String anchor(String key) {
	return !key.isEmpty() && Character.isLetter(key.codePointAt(0)) && !CONNECTORS.contains(key) ? key : "";
}

private static List<Amount> extract(String text) {
	var tokens = new ArrayList<Token>();
	Matcher tokenizer = TOKEN.matcher(text);
	while (tokenizer.find()) {
		String key = normalize(tokenizer.group());
		if (!key.isEmpty())
			tokens.add(new Token(key, tokenizer.start(), tokenizer.end()));
	}

	var amounts = new ArrayList<Amount>();
	for (int index = 0; index < tokens.size(); index++) {
		// start marks the amount's first token, and index advances past every token the amount
		// consumes, so the loop resumes after them.
		int start = index;
		String key = key(tokens, index);
		String next = key(tokens, index + 1);
		String dimension;
		String value;

		if (DUAL.containsKey(key)) {
			var unit = DUAL.get(key);
			dimension = unit.dimension;
			// The dual counts as two units, so ساعتان gives seconds 7200, and a following word for
			// two is absorbed.
			value = Integer.toString(2 * unit.scale);
			if (Set.of("اثنان", "اثنتان", "اثنين", "اثنتين").contains(next))
				index++;
		} else if (Character.isDigit(key.charAt(0)) && (key.contains("/") || key.contains("-"))) {
			var parts = key.split("[-/]");
			// Year-first dates are reversed so the year comes last, e.g. 2024-03-05 gives
			// 5/3/2024, and a date whose last part is not four digits is skipped.
			if (parts[0].length() == 4)
				Collections.reverse(Arrays.asList(parts));
			if (parts[2].length() != 4)
				continue;
			dimension = "date";
			value = Integer.parseInt(parts[0]) + "/" + Integer.parseInt(parts[1]) + "/" + parts[2];
		} else if (key.length() >= 4 && key.contains(":")) {
			dimension = "time";
			// A leading zero before another digit and zero seconds are removed, e.g. 09:30:00
			// becomes 9:30 and 00:30 becomes 0:30.
			value = key.replaceFirst("^0(?=\\d)", "");
			if (value.chars().filter(character -> character == ':').count() == 2 && value.endsWith(":00"))
				value = value.substring(0, value.length() - 3);
		} else {
			var numeric = Character.isDigit(key.charAt(key.length() - 1));
			BigDecimal number;
			if (numeric) {
				// With a dot or valid grouping, commas are thousands separators, so 1,234 gives
				// 1234, otherwise a comma is a decimal point, so 1,5 gives 1.5. Unparsable numbers
				// are skipped.
				if (key.contains(".") || GROUPED.matcher(key).matches())
					key = key.replace(",", "");
				try {
					number = new BigDecimal(key.replace(',', '.'));
				} catch (NumberFormatException error) {
					continue;
				}
			} else {
				// A leading و is stripped only when the whole word is unknown.
				if (!WORDS.containsKey(key) && key.startsWith("و"))
					key = key.substring(1);
				Integer wordValue = WORDS.get(key);

				// Compound numbers: "N عشر" for 11-19, "N و<tens>" for 21-99.
				if (next.equals("عشرة") || next.equals("عشر")) {
					if (Set.of("احد", "احدي").contains(key))
						wordValue = 1;
					if (Set.of("اثنا", "اثني", "اثنتا", "اثنتي").contains(key))
						wordValue = 2;
					// e.g. ثلاثة followed by عشر becomes 13 and consumes the second word, and خمسة
					// followed by وعشرون becomes 25.
					if (wordValue != null && wordValue > 0 && wordValue < 10) {
						wordValue += 10;
						++index;
					}
				} else if (wordValue != null && wordValue < 10 && next.startsWith("و")) {
					int tens = WORDS.getOrDefault(next.substring(1), 0);
					if (tens >= 20 && tens <= 90) {
						wordValue += tens;
						++index;
					}
				}
				if (wordValue == null)
					continue;
				number = BigDecimal.valueOf(wordValue);
			}

			// A scale word multiplies, so 3 followed by الاف gives 3000.
			Integer scale = SCALE.get(key(tokens, index + 1));
			if (scale != null) {
				number = number.multiply(BigDecimal.valueOf(scale));
				index++;
			}

			Unit unit = UNITS.get(key(tokens, index + 1));
			if (unit != null) {
				index++;
			} else if (key(tokens, index + 1).equals("في") && Set.of("المئة", "المائة").contains(key(tokens, index + 2))) {
				unit = UNITS.get("%");
				index += 2;
			} else if (Set.of("$", "€", "₪").contains(key(tokens, start - 1))
					|| (number.compareTo(BigDecimal.ONE) == 0 && UNITS.containsKey(key(tokens, start - 1)))) {
				// Unit written before the amount, e.g. a currency sign.
				unit = UNITS.get(key(tokens, --start));
			} else {
				// A bare number is a count with scale 1.
				unit = COUNT;
			}
			dimension = unit.dimension;
			// The value is expressed in the base unit, e.g. 2.5 followed by كغ gives 2500 grams.
			value = number.multiply(BigDecimal.valueOf(unit.scale)).stripTrailingZeros().toPlainString();
		}

		String span = text.substring(tokens.get(start).start, tokens.get(index).end);
		next = anchor(key(tokens, index + 1));
		amounts.add(new Amount(dimension, value, span,
				anchor(key(tokens, start - 1)), next.startsWith("و") ? "" : next));
	}
	return amounts;
}

// Keys seen more than once map to null so that ambiguous amounts are not compared.
private static Map<List<String>, Amount> index(List<Amount> amounts) {
	// Insertion order keeps the keys in text order, so detect reports the earliest conflict.
	var result = new LinkedHashMap<List<String>, Amount>();
	for (var amount : amounts) {
		var aspectKeys = new ArrayList<List<String>>();
		aspectKeys.add(List.of(amount.dimension));
		if (!amount.before.isEmpty())
			aspectKeys.add(List.of(amount.dimension, "before", amount.before));
		if (!amount.after.isEmpty())
			aspectKeys.add(List.of(amount.dimension, "after", amount.after));
		for (var aspectKey : aspectKeys)
			result.put(aspectKey, result.containsKey(aspectKey) ? null : amount);
	}
	return result;
}

static Optional<Map<String, String>> detect(String firstText, String secondText) {
	// Texts are processed in a fixed order so the result does not depend on argument order.
	boolean swapped = firstText.compareTo(secondText) > 0;
	var first = index(extract(swapped ? secondText : firstText));
	var second = index(extract(swapped ? firstText : secondText));
	for (var entry : first.entrySet()) {
		var left = entry.getValue();
		var right = second.get(entry.getKey());
		// Keys that are ambiguous in either text, or missing from the second, or have equal values
		// are skipped.
		if (left == null || right == null || left.value.equals(right.value))
			continue;

		// A pair conflicts when both share a non-empty anchor on the same side, or when either has
		// no anchors at all, e.g. a lone 3 days against a lone 5 days.
		boolean sameContext = !left.before.isEmpty() && left.before.equals(right.before)
				|| !left.after.isEmpty() && left.after.equals(right.after);
		if (sameContext || left.before.concat(left.after).isEmpty() || right.before.concat(right.after).isEmpty()) {
			// Spans are swapped back so left and right follow the argument order.
			return Optional.of(Map.of("type", "numbers",
					"left", swapped ? right.span : left.span,
					"right", swapped ? left.span : right.span));
		}
	}
	return Optional.empty();
}
}
