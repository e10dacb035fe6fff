/*
 * Builds conjugation tables for the candidate verbs of a word. getVerbConj gets up to ten
 * candidates from PredictVerbShort and looks up each one's JSON record through readDataForVerb. It
 * then fills a Verb with one getConj array per lettered tense key, plus the participles, source
 * and base. Results go into a LinkedHashMap keyed by base, so the returned list keeps first-seen
 * order and holds one Verb per base. hasCanonicalPast decides which record wins when a base
 * repeats, and removeHarakat only serves the file-name lookup.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;
import java.text.Normalizer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class VerbsConjugation {
	
	public static void main(String[] args) throws IOException, ParseException {
	}

	/**
	 * Returns the second tab-separated column of the first line whose trimmed first column equals
	 * the verb exactly, diacritics included, or "" when no line matches. The verb must keep at
	 * least two characters after stripping, or substring throws.
	 */
	private String readDataForVerb(String verb) throws IOException {
		// data files are keyed by the first two letters of the verb without diacritics
		String text_data = IOFiles.readFileAsString("data/verbsfilesjsonkeys3/"
					+ DortanixCoded.encoder(removeHarakat(verb).substring(0,2))+".txt");
		String [] data=text_data.split("\n");
		for(int i=0;i<data.length;i++)
		{
			if(data[i].trim().split("\t")[0].trim().equals(verb))
				return data[i].trim().split("\t")[1].trim();
		}
		return "";

	}

	public ArrayList<Verb> getVerbConj(String word)
			throws IOException, ParseException {
		// Candidates are handled in the order returned. Each needs a matching data line, because
		// the "" returned otherwise is not valid JSON, and the exception from JSONObject leaves
		// this method.
		ArrayList<String> possibleVerbs = new PredictVerbShort().getPossibleVerbs(word, 10);
		
		Map<String, Verb> verbs=new LinkedHashMap<String,Verb>();
		// Shared fallback of empty strings, given to every tense whose lookup throws.
		String[] emptyValues = { "", "", "", "", "", "", "", "","", "", "", "", "", "" };
		for(int i=0;i<possibleVerbs.size();i++)
		{
			String v_data = readDataForVerb(possibleVerbs.get(i).trim());
			JSONObject json_v = new JSONObject(v_data);
			String base=json_v.getString("z");
			// A stored Verb for this base is kept untouched when its past form matches the base.
			// Otherwise this candidate is built and may replace it below.
			Verb stored=verbs.get(base);
			// keep an already stored verb whose past tense matches its base form
			if(stored!=null)
				if(hasCanonicalPast(stored))
					continue;			
			Verb vo= new Verb();

			// verb form taken from the past conjugation, without a trailing fatha
			try {
				// Slot 13 holds the value of JSON key "9" (see getConj). Because the array always
				// has that slot, the exception caught here comes from a missing "c" object, which
				// leaves the verb empty.
				String verb = getConj("c", json_v)[13];
				if (verb.endsWith("َ"))
					verb = verb.substring(0, verb.length() - 1);
				vo.setVerb(verb);
			} catch (Exception e) {
				vo.setVerb("");
			}
			// Each tense is read on its own, so a missing key degrades only that tense to empty
			// strings.
			try {
				vo.setPresent_tense_indicative(getConj("a", json_v));
			} catch (Exception e) {
				vo.setPresent_tense_indicative(emptyValues);
			}
			try {
				vo.setImperative_tense_confirmed(getConj("b", json_v));
				
			} catch (Exception e) {
				vo.setImperative_tense_confirmed(emptyValues);
			}
			try {
				vo.setPast_active(getConj("c", json_v));
			} catch (Exception e) {
				vo.setPast_active(emptyValues);
			}
			try {
				vo.setPresent_tense_confirmed_heavy(getConj("d", json_v));
			} catch (Exception e) {
				vo.setPresent_tense_confirmed_heavy(emptyValues);
			}

			try {
				vo.setPresent_tense(getConj("e", json_v));
			} catch (Exception e) {
				vo.setPresent_tense(emptyValues);
			}
			try {
				vo.setPresent_tense_jussive(getConj("f", json_v));
			} catch (Exception e) {
				vo.setPresent_tense_jussive(emptyValues);
			}
			try {
				vo.setImperative_tense(getConj("g", json_v));
			} catch (Exception e) {
				vo.setImperative_tense(emptyValues);
			}
			try {
				vo.setPassive_past_tense(getConj("h", json_v));
			} catch (Exception e) {
				vo.setPassive_past_tense(emptyValues);
			}
			try {
				vo.setPassive_present_tense_jussive(getConj("i", json_v));
			} catch (Exception e) {
				vo.setPassive_present_tense_jussive(emptyValues);
			}
			try {
				vo.setPassive_present_tense(getConj("j", json_v));
			} catch (Exception e) {
				vo.setPassive_present_tense(emptyValues);
			}
			try {
				vo.setPassive_present_tense_indicative(getConj("k", json_v));
			} catch (Exception e) {
				vo.setPassive_present_tense_indicative(emptyValues);
			}

			try {
				vo.setPassive_present_tense_confirmed_heavy(getConj("l", json_v));
			} catch (Exception e) {
				vo.setPassive_present_tense_confirmed_heavy(emptyValues);
			}
			
			// These four keys are required: getString throws when one is absent, and nothing here
			// catches it.
			vo.setParticiples_active(json_v.getString("x"));
			vo.setParticiples_passive(json_v.getString("y"));
			vo.setSrc(json_v.getString("r"));
			vo.setBase(json_v.getString("z"));
			if (stored == null){
				verbs.put(base, vo);
				continue;
			}
			// A repeated base reaches this point only when the stored Verb failed
			// hasCanonicalPast. It is replaced only if this one passes, and the LinkedHashMap
			// keeps the base in its original position.
			if(hasCanonicalPast(vo))
				verbs.put(base,vo);
			
		}
		return new ArrayList<Verb>(verbs.values());
		 		
	}

	/**
	 * Splits past slot 13 on "/" into alternatives and returns true if any of them, trimmed and
	 * NFC-normalized, equals the NFC-normalized base. For example, past "x / y" with base "y"
	 * gives true. Normalizing both sides lets composed and decomposed sequences compare equal.
	 */
	private boolean hasCanonicalPast(Verb v) {
		String base = Normalizer.normalize(v.getBase(), Normalizer.Form.NFC);
		String[] pastForms = v.getPast_active(13).split("/");

		for (String pastForm : pastForms) {
			if (base.equals(Normalizer.normalize(pastForm.trim(), Normalizer.Form.NFC))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Java-unescapes each value under input_key and places it by a fixed key-to-slot table. Keys
	 * outside this table are ignored, and slot 14 is never written, so it stays "". getJSONObject
	 * throws when input_key is absent, and callers catch that. For example, key "9" goes to slot
	 * 13, the slot read as the past form.
	 */
	private String[] getConj(String input_key, JSONObject jsonObj) {
		String[] data = new String[15];
		Arrays.fill(data, "");
		JSONObject json_key = jsonObj.getJSONObject(input_key);
		Iterator<String> keys = json_key.keys();
		// map the numbered JSON keys onto fixed positions in the result
		while (keys.hasNext()) {
			String encoded_key = keys.next();
			String encoded_conj = StringEscapeUtils.unescapeJava(json_key.getString(encoded_key));
			if (encoded_key.equals("3")) {
				data[0] = encoded_conj;
			}else if(encoded_key.equals("4")) {
					data[1] = encoded_conj;
			}else if(encoded_key.equals("1")) {
					data[2] = encoded_conj;
			}
			else if(encoded_key.equals("8")) {
					data[3] = encoded_conj;
			}else if(encoded_key.equals("6")) {
					data[4] = encoded_conj;
			}else if(encoded_key.equals("14")) {
					data[5] = encoded_conj;
			}else if(encoded_key.equals("13")) {
					data[6] = encoded_conj;
			}else if(encoded_key.equals("11")) {
					data[7] = encoded_conj;
			}else if(encoded_key.equals("5")) {
					data[8] = encoded_conj;
			}else if(encoded_key.equals("2")) {
					data[9] = encoded_conj;
			}else if(encoded_key.equals("7")) {
					data[10] = encoded_conj;
			}else if(encoded_key.equals("12")) {
					data[11] = encoded_conj;
			}else if(encoded_key.equals("10")) {
					data[12] = encoded_conj;
			}else if(encoded_key.equals("9")) {
					data[13] = encoded_conj;
			}
		}
		

		return data;
	}
	
	/**
	 * Removes every occurrence of eight specific code points and leaves all other characters as
	 * they are.
	 */
	private static String removeHarakat(String x) {
		return StringUtils.remove(StringUtils.remove(StringUtils.remove(StringUtils.remove(StringUtils.remove(StringUtils
				.remove(StringUtils.remove(StringUtils.remove(x, "\u064e"), "\u064b"), "\u064f"), "\u064c"), "\u0650"), "\u064d"), "\u0652"), "\u0651");
	}
	

}
