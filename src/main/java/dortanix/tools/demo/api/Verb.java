/*
 * Holds one verb's full conjugation table, filled through setters and read either one pronoun at a
 * time or all at once as JSON. Each tense is a String[] indexed by the pronoun numbering in the
 * class comment. The public index getters check the index and read one slot. generateJSONFormat
 * instead walks all twelve arrays through private whole-array getters and generateJsonElement,
 * which maps slots to pronoun keys. Participles, verbal noun, base, src and verb are single
 * strings.
 */
package dortanix.tools.demo.api;

import org.json.JSONObject;

/**
 * Stores the conjugations of a specific Arabic verb. Each tense is kept as a
 * String[] in which every index stands for one pronoun:
 * 
 * <pre>
 *  0  anta           أنتَ
 *  1  anti           أنتِ
 *  2  ana            أنا
 *  3  antona         أنتنَّ
 *  4  antoma_female  أنتما
 *  5  hunna          هنَّ
 *  6  hum            هم
 *  7  huma_male      هما
 *  8  antoma_male    أنتما
 *  9  nahno          نحن
 * 10  antom          أنتم
 * 11  huma_female    هما
 * 12  heya           هي
 * 13  howa           هو
 * </pre>
 * 
 * The names in the second column are the keys used by generateJSONFormat.
 */
public class Verb {
	/**
	 * Each array is expected to hold 14 entries, one per pronoun index. The setters store the
	 * caller's array itself, so later changes to that array show up here.
	 */
	private String[] present_tense;
	private String[] present_tense_indicative;
	private String[] present_tense_jussive;

	/**
	 * The imperative arrays use the same 14-slot layout, and generateJsonElement reads every slot,
	 * so these also need all 14 entries.
	 */
	private String[] imperative_tense;
	private String[] imperative_tense_confirmed;

	private String[] present_tense_confirmed_heavy;
	/**
	 * past_tense is written by both setPast_active and setPast_tense, and read by getPast_active
	 * and the private getPast_tense.
	 */
	private String[] past_tense;
	private String[] passive_present_tense;
	private String[] passive_past_tense;
	private String[] passive_present_tense_jussive;
	private String[] passive_present_tense_indicative;
	private String[] passive_present_tense_confirmed_heavy;

	/**
	 * The participles, base and src appear in generateJSONFormat as objects with a value;
	 * verbal_noun is reachable only through getVerbal_noun.
	 */
	private String participles_passive;
	private String participles_active;
	private String verbal_noun;
	private String base;
	private String src;
	/**
	 * verb is the plain verb string, written as the top-level verb key.
	 */
	private String verb;

	/**
	 * Return the present jussive tense conjugation (المضارع المجزوم) for the
	 * specified index of pronoun.
	 * 
	 * @param index of pronoun E.g. the index of "WE” (9) is: نَحْنُ
	 * 
	 * @return an Arabic string of the conjugated verb based on specified index of
	 *         pronoun. e.g. present jussive tense conj. of كان for "WE” is: نَكُنْ
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getPresent_tense_jussive(int index) {
		// The range check turns an out-of-range index into NullPointerException. An array that was
		// never set also throws NullPointerException here, and one shorter than 14 entries throws
		// ArrayIndexOutOfBoundsException for high indexes.
		if (index >= 0 && index <= 13) {
			return present_tense_jussive[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Return the imperative tense conjugation (فعل الأمر) for the specified index
	 * of pronoun.
	 * 
	 * @param index of pronoun E.g. the index of "you male” (0) is: أنت
	 * 
	 * @return an Arabic string of the conjugated verb based on specified index of
	 *         pronoun.
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getImperative_tense(int index) {
		// Index 0 reads the anta slot, imperative_tense[0]; setImperative_tense must have been
		// called first.
		if (index >= 0 && index <= 13) {
			return imperative_tense[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Return the present confirmed heavy tense conjugation (المضارع المؤكد الثقيل)
	 * for the specified index of pronoun.
	 * 
	 * @param index of pronoun E.g. the index of "HE" (13) is: هو
	 * 
	 * @return an Arabic string of the conjugated verb based on specified index of
	 *         pronoun.
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getPresent_tense_confirmed_heavy(int index) {
		if (index >= 0 && index <= 13) {
			return present_tense_confirmed_heavy[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Return the present passive tense conjugation (المضارع المبني للمجهول) for
	 * the specified index of pronoun.
	 * 
	 * @param index The index of pronoun E.g. the index of "you male” (0) is: أنت
	 * 
	 * @return an Arabic string of the conjugated verb based on specified index of
	 *         pronoun.
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getPassive_present_tense(int index) {
		if (index >= 0 && index <= 13) {
			return passive_present_tense[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Return the past passive tense conjugation (الفعل الماضي المبني للمجهول) for
	 * the specified index of pronoun.
	 * 
	 * @param index index of pronoun E.g. the index of "you female" (1) is: أنتِ
	 * 
	 * @return an Arabic string of the conjugated verb based on specified index of
	 *         pronoun.
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getPassive_past_tense(int index) {
		if (index >= 0 && index <= 13) {
			return passive_past_tense[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Follows the same bounds rule as the other index getters: 0 to 13 reads the passive present
	 * jussive array, and an index such as 14 or -1 throws NullPointerException.
	 */
	public String getPassive_present_tense_jussive(int index) {
		if (index >= 0 && index <= 13) {
			return passive_present_tense_jussive[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Reads one slot of the passive present indicative array; for example index 13 gives the howa
	 * form, and an unset array fails with NullPointerException.
	 */
	public String getPassive_present_tense_indicative(int index) {
		if (index >= 0 && index <= 13) {
			return passive_present_tense_indicative[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Reads one slot of the passive present confirmed heavy array; index 9 gives the nahno form,
	 * while 14 throws NullPointerException.
	 */
	public String getPassive_present_tense_confirmed_heavy(int index) {
		if (index >= 0 && index <= 13) {
			return passive_present_tense_confirmed_heavy[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Reads one slot of the confirmed imperative array, with the same 0 to 13 check and
	 * NullPointerException for any other index.
	 */
	public String getImperative_tense_confirmed(int index) {
		if (index >= 0 && index <= 13) {
			return imperative_tense_confirmed[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Return the verb itself.
	 * 
	 * @return the verb as an Arabic string
	 */
	public String getVerb() {
		return verb;
	}

	/**
	 * The setters are protected, so only this package and subclasses fill the table; setSrc and
	 * setBase are the public exceptions.
	 */
	protected void setVerb(String verb) {
		this.verb = verb;
	}

	/**
	 * Return the active participle (اسم الفاعل) of this verb, e.g. كاتب for the
	 * verb كتب.
	 * 
	 * @return an Arabic string of the active participle
	 */
	public String getParticiples_active() {
		return participles_active;
	}

	protected void setParticiples_active(String participles_active) {
		this.participles_active = participles_active;
	}

	/**
	 * Return the present tense conjugation (فعل المضارع) for the specified pronoun.
	 * 
	 * @param index The index of pronoun E.g. the index of "أنت” is 0
	 * 
	 * @return an Arabic string of the present tense (فعل المضارع) conjugation for
	 *         the specified index of pronoun. e.g. for the verb كتب and "You male
	 *         (sg)" it is: تكتب.
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getPresent_tense(int index) {
		// Reads present_tense, which only setPresent_tense assigns.
		if (index >= 0 && index <= 13) {
			return present_tense[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Return the past tense (الفعل الماضي) conjugation for the specified index of
	 * pronoun.
	 * 
	 * @param index The index of pronoun E.g. the index of "HE" (13) is: هو
	 * 
	 * @return an Arabic string of the past tense (الفعل الماضي) conjugation for the
	 *         specified index of pronoun. e.g. for the verb كتب and "HE" it is:
	 *         كتب.
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getPast_active(int index) {
		// This reads past_tense, the same array that the JSON past_tense block uses.
		if (index >= 0 && index <= 13) {
			return past_tense[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Return the present tense indicative conjugation (المضارع المنصوب) for the
	 * specified pronoun.
	 * 
	 * @param index The index of pronoun E.g. the index of "WE" (9) is نَحْنُ
	 * 
	 * @return an Arabic string of the conjugated verb for the specified index of
	 *         pronoun.
	 * 
	 * @throws NullPointerException if the index is not between 0 and 13
	 */
	public String getPresent_tense_indicative(int index) {
		if (index >= 0 && index <= 13) {
			return present_tense_indicative[index];
		} else {
			throw new NullPointerException("Error <DortanixTools> No such Conjugtion!");
		}
	}

	/**
	 * Each array setter keeps the reference it is given, with no copy and no length check.
	 */
	protected void setPresent_tense(String[] present_tense) {
		this.present_tense = present_tense;
	}

	protected void setPresent_tense_indicative(String[] present_tense_indicative) {
		this.present_tense_indicative = present_tense_indicative;
	}

	/**
	 * setPast_active and setPast_tense both write past_tense, so whichever runs last decides the
	 * stored array.
	 */
	protected void setPast_active(String[] past_tense) {
		this.past_tense = past_tense;
	}

	protected void setPresent_tense_jussive(String[] present_tense_jussive) {
		this.present_tense_jussive = present_tense_jussive;
	}

	protected void setImperative_tense(String[] imperative_tense) {
		this.imperative_tense = imperative_tense;
	}

	protected void setImperative_tense_confirmed(String[] imperative_tense_confirmed) {
		this.imperative_tense_confirmed = imperative_tense_confirmed;
	}

	protected void setPresent_tense_confirmed_heavy(String[] present_tense_confirmed_heavy) {
		this.present_tense_confirmed_heavy = present_tense_confirmed_heavy;
	}

	protected void setPast_tense(String[] past_tense) {
		this.past_tense = past_tense;
	}

	protected void setPassive_present_tense(String[] passive_present_tense) {
		this.passive_present_tense = passive_present_tense;
	}

	protected void setPassive_past_tense(String[] passive_past_tense) {
		this.passive_past_tense = passive_past_tense;
	}

	protected void setPassive_present_tense_jussive(String[] passive_present_tense_jussive) {
		this.passive_present_tense_jussive = passive_present_tense_jussive;
	}

	protected void setPassive_present_tense_indicative(String[] passive_present_tense_indicative) {
		this.passive_present_tense_indicative = passive_present_tense_indicative;
	}

	protected void setPassive_present_tense_confirmed_heavy(String[] passive_present_tense_confirmed_heavy) {
		this.passive_present_tense_confirmed_heavy = passive_present_tense_confirmed_heavy;
	}

	protected void setParticiples_passive(String participles_passive) {
		this.participles_passive = participles_passive;
	}

	protected void setVerbal_noun(String verbal_noun) {
		this.verbal_noun = verbal_noun;
	}

	/**
	 * src, like base, can be replaced from outside the package; it is also shown by toString and
	 * written under the src key.
	 */
	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getParticiples_passive() {
		return participles_passive;
	}

	/**
	 * verbal_noun is left out of the JSON table, so this getter is its only reader.
	 */
	public String getVerbal_noun() {
		return verbal_noun;
	}

	/**
	 * Shows only src and verb, not the conjugations.
	 */
	public String toString() {
		return "src = " + this.src + ", verb = " + this.verb;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	/**
	 * These whole-array getters are private and exist for generateJSONFormat; they return the
	 * stored array itself.
	 */
	private String[] getPresent_tense() {
		return present_tense;
	}

	private String[] getPresent_tense_indicative() {
		return present_tense_indicative;
	}

	private String[] getPresent_tense_jussive() {
		return present_tense_jussive;
	}

	private String[] getImperative_tense() {
		return imperative_tense;
	}

	private String[] getImperative_tense_confirmed() {
		return imperative_tense_confirmed;
	}

	private String[] getPresent_tense_confirmed_heavy() {
		return present_tense_confirmed_heavy;
	}

	private String[] getPast_tense() {
		return past_tense;
	}

	private String[] getPassive_present_tense() {
		return passive_present_tense;
	}

	private String[] getPassive_past_tense() {
		return passive_past_tense;
	}

	private String[] getPassive_present_tense_jussive() {
		return passive_present_tense_jussive;
	}

	private String[] getPassive_present_tense_indicative() {
		return passive_present_tense_indicative;
	}

	private String[] getPassive_present_tense_confirmed_heavy() {
		return passive_present_tense_confirmed_heavy;
	}

	/**
	 * Creates a JSONObject in which the conjugation for each pronoun of one tense
	 * or form is mapped to the pronoun's JSON key.
	 * 
	 * @param model is a String[] holding the conjugations of one form or tense for
	 *              all 14 pronoun indexes.
	 * 
	 * @return JSONObject, in which each conjugation is mapped to its pronoun key
	 * 
	 */
	private JSONObject generateJsonElement(String[] model) {
		// Maps each pronoun index to its key, for example model[9] to nahno and model[13] to howa.
		// Indexes above 13 are ignored, and an array with fewer than 14 entries throws
		// ArrayIndexOutOfBoundsException. A null entry leaves its key out, because org.json
		// removes a key that is put with null.
		JSONObject tenseJson = new JSONObject();
		tenseJson.put("ana", model[2]);
		tenseJson.put("anta", model[0]);
		tenseJson.put("anti", model[1]);
		tenseJson.put("antom", model[10]);
		tenseJson.put("antoma_female", model[4]);
		tenseJson.put("antoma_male", model[8]);
		tenseJson.put("antona", model[3]);
		tenseJson.put("heya", model[12]);
		tenseJson.put("howa", model[13]);
		tenseJson.put("hum", model[6]);
		tenseJson.put("huma_female", model[11]);
		tenseJson.put("huma_male", model[7]);
		tenseJson.put("hunna", model[5]);
		tenseJson.put("nahno", model[9]);

		return tenseJson;

	}

	/**
	 * Returns a JSONObject for the verb conjugation table, in which each form or
	 * tense is mapped to its key together with its Arabic name ("arabic_name").
	 * The participles, base and src are objects with "arabic_name" and "value";
	 * "verb" holds the verb itself.
	 * 
	 * @return A JSON object for the whole verb conjugation table, without the
	 *         verbal_noun.
	 * 
	 */
	public JSONObject generateJSONFormat() {
		// A new object tree is built on every call, so changing the result does not affect this
		// Verb.
		JSONObject resultJson = new JSONObject();

		// Each tense block is a fresh pronoun object with an added arabic_name key, so a consumer
		// looping over pronouns must skip that key. All twelve arrays are read here, and any one
		// left unset throws NullPointerException inside generateJsonElement.
		JSONObject imperative_tense_all = generateJsonElement(getImperative_tense());
		imperative_tense_all.put("arabic_name", "فعل الأمر");
		resultJson.put("imperative_tense", imperative_tense_all);

		JSONObject imperative_tense_confirmed_all = generateJsonElement(getImperative_tense_confirmed());
		imperative_tense_confirmed_all.put("arabic_name", "فعل الأمر المؤكد");
		resultJson.put("imperative_tense_confirmed", imperative_tense_confirmed_all);

		JSONObject passive_past_tense_all = generateJsonElement(getPassive_past_tense());
		passive_past_tense_all.put("arabic_name", "الفعل الماضي المبني للمجهول");
		resultJson.put("passive_past_tense", passive_past_tense_all);

		JSONObject passive_present_tense_all = generateJsonElement(getPassive_present_tense());
		passive_present_tense_all.put("arabic_name", "الفعل المضارع المبني للمجهول");
		resultJson.put("passive_present_tense", passive_present_tense_all);

		JSONObject passive_present_tense_confirmed_heavy_all = generateJsonElement(
				getPassive_present_tense_confirmed_heavy());
		passive_present_tense_confirmed_heavy_all.put("arabic_name", "الفعل المضارع المؤكد الثقيل المبني للمجهول");
		resultJson.put("passive_present_tense_confirmed_heavy", passive_present_tense_confirmed_heavy_all);

		JSONObject passive_present_tense_indicative_all = generateJsonElement(
				getPassive_present_tense_indicative());
		passive_present_tense_indicative_all.put("arabic_name", "الفعل المضارع المنصوب المبني للمجهول");
		resultJson.put("passive_present_tense_indicative", passive_present_tense_indicative_all);

		JSONObject passive_present_tense_jussive_all = generateJsonElement(getPassive_present_tense_jussive());
		passive_present_tense_jussive_all.put("arabic_name", "الفعل المضارع المجزوم المبني للمجهول");
		resultJson.put("passive_present_tense_jussive", passive_present_tense_jussive_all);

		JSONObject past_tense_all = generateJsonElement(getPast_tense());
		past_tense_all.put("arabic_name", "الفعل الماضي"); // الفعل واقع في زمن حدث قبل الوقت الحاضر.
		resultJson.put("past_tense", past_tense_all);

		JSONObject present_tense_all = generateJsonElement(getPresent_tense());
		present_tense_all.put("arabic_name", "الفعل المضارع");
		resultJson.put("present_tense", present_tense_all);

		JSONObject present_tense_confirmed_heavy_all = generateJsonElement(getPresent_tense_confirmed_heavy());
		present_tense_confirmed_heavy_all.put("arabic_name", "الفعل المضارع المؤكد الثقيل");
		resultJson.put("present_tense_confirmed_heavy", present_tense_confirmed_heavy_all);

		JSONObject present_tense_indicative_all = generateJsonElement(getPresent_tense_indicative());
		present_tense_indicative_all.put("arabic_name", "الفعل المضارع المنصوب");
		resultJson.put("present_tense_indicative", present_tense_indicative_all);

		JSONObject present_tense_jussive_all = generateJsonElement(getPresent_tense_jussive());
		present_tense_jussive_all.put("arabic_name", "الفعل المضارع المجزوم");
		resultJson.put("present_tense_jussive", present_tense_jussive_all);

		// Scalar fields become small objects holding arabic_name and value; a null field leaves
		// only arabic_name.
		JSONObject participles_active_all = new JSONObject();
		participles_active_all.put("arabic_name", "اسم الفاعل");
		participles_active_all.put("value", getParticiples_active());
		resultJson.put("participles_active", participles_active_all);

		JSONObject participles_passive_all = new JSONObject();
		participles_passive_all.put("arabic_name", "اسم المفعول");
		participles_passive_all.put("value", getParticiples_passive());
		resultJson.put("participles_passive", participles_passive_all);

		JSONObject base_all = new JSONObject();
		base_all.put("arabic_name", "الأساس");
		base_all.put("value", getBase());
		resultJson.put("base", base_all);

		JSONObject src_all = new JSONObject();
		src_all.put("arabic_name", "المصدر");
		src_all.put("value", getSrc());
		resultJson.put("src", src_all);

		// A null verb leaves the verb key out of the result.
		resultJson.put("verb", getVerb());

		// Key order in the serialized text follows org.json's own map, not the order of the puts
		// here.
		return resultJson;
	}
}
