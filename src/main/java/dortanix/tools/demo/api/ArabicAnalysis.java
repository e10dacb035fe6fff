/*
 * Splits text into word tokens and gives each Arabic token a segmentation, part-of-speech tag,
 * lemma, root and pattern, returned as a map. analyze finds tokens with WORD and uses BREAK to
 * decide where the previous/next word context stops. It calls segment, memoized per bare form, to
 * choose the best prefix/core/pronoun split. partOfSpeech classifies that split using the
 * neighbouring words, lemma and singular derive the base form, and root and pattern map the word
 * onto a three- or four-letter root. All steps read the same static word sets, the sorted rows of
 * /analysis.tsv and Lexicon frequencies, none of which change after loading.
 */
package dortanix.tools.demo.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ArabicAnalysis {

    /**
     * Three alternatives: an Arabic letter followed by Arabic letters, marks or tatweel; a run of
     * digits; or a non-Arabic letter followed by non-Arabic letters or marks. A word that mixes
     * scripts is therefore split at the script boundary.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{IsArabic}&&\\p{L}][\\p{IsArabic}\\p{M}ـ&&[\\p{L}\\p{M}]]*|\\p{N}+|[\\p{L}&&[^\\p{IsArabic}ـ]][\\p{L}\\p{M}&&[^\\p{IsArabic}ـ]]*");

    /**
     * Any of these characters between two tokens ends the context, so analyze does not carry
     * previous or next across a sentence or clause break.
     */
    private static final Pattern BREAK = Pattern.compile("[.!?؟،؛\\r\\n]");

    /**
     * Only these letter ranges count as analyzable, which excludes tatweel (U+0640) lying between
     * them as well as digits and other Arabic-block characters.
     */
    private static final Pattern ARABIC = Pattern.compile("[\u0621-\u063A\u0641-\u064A\u0671]+");

    private static final Set<String> DEMONSTRATIVES = words("هذا هذه هذان هذين هاتان هاتين هؤلاء أولئك ذلك ذاك تلك هنا هناك");

    private static final Set<String> PREPOSITIONS = words("في من إلى الى عن على حتى منذ مذ رب ب ك ل");

    /**
     * Cores that segment returns at once with score 0 when a pronoun is attached after no prefix
     * or a conjunction prefix.
     */
    private static final Set<String> WORDS_WITH_PRONOUN = words("في من عن علي إلي إلى على مع عند بين قبل بعد خلف أمام دون فوق تحت ب ل ك إن أن كأن لكن ليت لعل لأن");

    private static final Set<String> VERB_MARKERS = words("لم لن قد سوف كي لما لقد س هل");

    private static final Set<String> PROPER_NAMES = words("محمد أحمد محمود عمر علي عبدالله خالد يوسف إبراهيم مريم عائشة سارة فاطمة زينب");

    private static final Set<String> COMMON_VERBS = words("ذهب قال كان صار أصبح جاء رجع عاد كتب أكل شرب لعب درس قرأ سافر تعلم أحب سأل طلب أخذ جلس خرج زار عمل شاهد فهم رأى بدأ انتهى اكتشف سمع وصل مشى اشترى نام غادر ساعد غرد");

    private static final Set<String> KINSHIP = words("أم أب أخ أخت ابن بنت صديق والد والدة");

    /**
     * Static fields initialize in textual order, so this must stay below DEMONSTRATIVES and
     * PREPOSITIONS, which functionWords reads.
     */
    private static final Map<String, String> FUNCTION = functionWords();

    /**
     * The empty prefix lets the unprefixed split compete. segment replaces its best split only on
     * a strictly higher score, so on a tie the prefix listed earlier wins.
     */
    private static final List<String> PREFIXES = List.of("", "و", "ف", "ب", "ل", "ك", "س", "ال", "لل", "بال", "فال", "وال", "كال", "وب", "ول", "وك", "وس", "فب", "فل", "فك", "فس", "وبال", "فبال", "ولل", "فلل", "وكال", "فكال");

    /**
     * The empty entry first means the split without a pronoun is tried before any pronoun for each
     * prefix.
     */
    private static final List<String> PRONOUNS = List.of("", "هما", "كما", "هم", "ها", "كم", "كن", "هن", "نا", "ني", "ه", "ك", "ي");

    /**
     * Plural-to-singular pairs are flattened into one string, which pairs reads two words at a
     * time.
     */
    private static final Map<String, String> SINGULAR = pairs("طلاب طالب طلبة طالب " + "كتب كتاب مدارس مدرسة معاهد معهد مكاتب مكتب مكتبات مكتبة " + "دروس درس صفوف صف فصول فصل فتيات فتاة " + "أماكن مكان أقلام قلم دفاتر دفتر كلمات كلمة " + "نصوص نص أحرف حرف حروف حرف جمل جملة " + "لغات لغة أدوات أداة أسماء اسم أفعال فعل " + "أقسام قسم أوزان وزن جذور جذر " + "معاجم معجم مراجع مرجع " + "أصدقاء صديق أطفال طفل أولاد ولد رجال رجل " + "نساء امرأة بنات بنت آباء أب أمهات أم " + "إخوة أخ أخوات أخت أشخاص شخص أطباء طبيب " + "علماء عالم بلاد بلد بلدان بلد مدن مدينة " + "بيوت بيت منازل منزل قرى قرية " + "شوارع شارع طرق طريق حدائق حديقة " + "أشجار شجرة أزهار زهرة ورود وردة " + "عصافير عصفور طيور طائر مفاتيح مفتاح " + "أبواب باب أيام يوم ليال ليلة " + "أشهر شهر شهور شهر سنوات سنة أعوام عام " + "صور صورة رسائل رسالة قطع قطعة " + "أعمال عمل مساجد مسجد ألوان لون " + "أقوال قول بحوث بحث مشاريع مشروع " + "مواد مادة أفلام فيلم أفكار فكرة " + "ألعاب لعبة ملاعب ملعب أسرار سر " + "مجازر مجزرة أوراق ورقة واجبات واجب " + "قصص قصة مناظر منظر تمارين تمرين " + "أبحاث بحث علوم علم أخبار خبر " + "أحلام حلم قلوب قلب عيون عين " + "أيدي يد مواقع موقع أجهزة جهاز " + "أرقام رقم");

    /**
     * Lemma-to-root overrides that root checks before any table or Lexicon lookup.
     */
    private static final Map<String, String> ROOTS = pairs("لغة لغو سماء سمو ماء موه مدينة مدن " + "بيت بيت قط قطط حب حبب أحب حبب تفاح تفح " + "اسم سمو كلمة كلم أم أمم أب أبو أخ أخو " + "سنة سنو أداة أدو طبيب طبب " + "نص نصص علم علم زار زور قال قول كان كون " + "منطقة نطق مادة مدد معيار عير عصفور عصفر " + "سيارة سير مفيد فيد مفيدة فيد تفاحة تفح " + "مرحب رحب أهلا أهل عامة عمم " + "سار سير قام قوم عاش عيش عاد عود " + "استطاع طوع رأى رأي مشى مشي قرأ قرأ");

    /**
     * Inflected-form-to-lemma pairs. Membership alone also counts as verb evidence in
     * partOfSpeech.
     */
    private static final Map<String, String> VERB_LEMMA = pairs("أكتب كتب أقرأ قرأ أذهب ذهب أحب أحب يحب أحب تحب أحب نحب أحب يحبون أحب تحبون أحب " + "زرت زار زرنا زار عشت عاش عشنا عاش " + "رأيت رأى أدرس درس أكلت أكل " + "كنا كان تغرد غرد");

    /**
     * The endings in ENDINGS whose removal is followed by restoring ة, e.g. "كلمات" gives base
     * "كلم" and then tries "كلمة".
     */
    private static final Set<String> RETURN_TA = words("تان تين ات");

    /**
     * Tried in order, so "تان" and "تين" are tested before the shorter "ان" and "ين" they end
     * with.
     */
    private static final List<String> ENDINGS = List.of("تان", "تين", "ات", "ان", "ين", "ون");

    private static Set<String> words(String text) {
        // Splits on single spaces. Set.copyOf drops duplicates and returns an immutable set.
        return Set.copyOf(List.of(text.split(" ")));
    }

    private static Map<String, String> pairs(String text) {
        // Even positions are keys and the following word is the value, e.g. "طلاب طالب طلبة طالب"
        // gives two keys that both map to "طالب". A repeated key keeps its last value.
        String[] parts = text.split(" ");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < parts.length; i += 2) {
            map.put(parts[i], parts[i + 1]);
        }
        return Map.copyOf(map);
    }

    /**
     * A word placed by more than one group keeps the tag of the last group that puts it.
     */
    private static Map<String, String> functionWords() {
        HashMap<String, String> map = new HashMap<>();
        DEMONSTRATIVES.forEach(s -> map.put(s, "اسم إشارة"));
        PREPOSITIONS.forEach(s -> map.put(s, "حرف جر"));
        words("الذي التي اللذان اللتان اللذين اللتين الذين اللاتي اللواتي").forEach(s -> map.put(s, "اسم موصول"));
        words("أنا نحن أنت أنتما أنتم أنتن هو هي هما هم هن إياك إياكم").forEach(s -> map.put(s, "ضمير"));
        words("و ف أو ثم بل لكن أم").forEach(s -> map.put(s, "حرف عطف"));
        words("ما كيف متى أين لماذا ماذا كم أي").forEach(s -> map.put(s, "اسم استفهام"));
        words("مع عند بين قبل بعد خلال الآن حين إذا حيث خلف أمام فوق تحت").forEach(s -> map.put(s, "ظرف"));
        words("لم لن إن أن كأن ليت لعل كي قد لقد لا لما هل نعم كلا إلا سوف يا لو أما لأن إذ").forEach(s -> map.put(s, "حرف"));
        return Map.copyOf(map);
    }

    /**
     * One lexicon row: the verb lemma (possibly empty) and a string of tag letters, where n or p
     * mark a noun, r a root, and text after ':' a singular form.
     */
    private record Entry(String verb, String tags) {

        /**
         * Read once when Entry is first used. find relies on the rows being sorted in plain String
         * order. A read failure is rethrown unchecked and so fails class initialization.
         */
        private static final String[] ROWS = load();

        static String[] load() {
            try (BufferedReader reader = Lexicon.reader("/analysis.tsv")) {
                return reader.lines().toArray(String[]::new);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }

        /**
         * Miss sentinel: find returns this exact instance, and get tests for it by identity.
         */
        private static final Entry EMPTY = new Entry("", "");

        static Entry get(String word) {
            Entry entry = find(word);
            // Only on a miss, every "أو" is respelled "ؤو" and the lookup runs once more.
            if (entry == EMPTY && word.contains("أو")) {
                return find(word.replace("أو", "ؤو"));
            }
            return entry;
        }

        // Binary search over the sorted "word<TAB>verb<TAB>tags" rows.
        private static Entry find(String word) {
            int low = 0;
            int high = ROWS.length;
            // The trailing tab keeps a word from matching a longer word that starts with it.
            String key = word + "\t";
            while (low < high) {
                // Unsigned shift keeps the midpoint non-negative even if low + high overflows.
                int mid = (low + high) >>> 1;
                String row = ROWS[mid];
                if (row.startsWith(key)) {
                    // The verb lies between the first and last tab and the tags follow the last
                    // tab, so "w\tv\tnr" gives verb "v" and tags "nr".
                    return new Entry(row.substring(key.length(), row.lastIndexOf('\t')), row.substring(row.lastIndexOf('\t') + 1));
                }
                if (row.compareTo(key) < 0) {
                    low = mid + 1;
                } else {
                    high = mid;
                }
            }
            return EMPTY;
        }

        boolean noun() {
            // Substring test, so any tag string containing n or p counts as a noun.
            return tags.contains("n") || tags.contains("p");
        }

        boolean root() {
            return tags.contains("r");
        }
    }

    /**
     * Returns the empty string when the word has no row, since EMPTY has an empty verb.
     */
    static String verbLemma(String word) {
        return Entry.get(word).verb();
    }

    /**
     * text is the matched text as written; bare is the form used for analysis; start and end are
     * char offsets into the input.
     */
    private record Token(String text, String bare, int start, int end) {
    }

    /**
     * core is the letters as written, while normalized may respell its end (ت to ة, ئ or ؤ to ء)
     * and is what entry was looked up with. The unsplit default has score -1, which a candidate
     * must beat.
     */
    private record Stem(String prefix, String core, String suffix, String normalized, Entry entry, double score) {

        List<String> segments() {
            List<String> list = new ArrayList<>();
            // Peels the prefix one letter at a time, except that a remaining "ال" stays whole. For
            // example "وبال" gives و, ب, ال and "لل" gives ل, ل. Each step drops the length of the
            // piece just added.
            for (String rest = prefix; !rest.isEmpty(); rest = rest.substring(list.get(list.size() - 1).length())) {
                int length = rest.equals("ال") ? 2 : 1;
                list.add(rest.substring(0, length));
            }
            list.add(core);
            if (!suffix.isEmpty()) list.add(suffix);
            return list;
        }

        boolean linkedNoun() {
            // Any prefix other than none, a bare conjunction, or one ending in the future letter س
            // carries an article or preposition, so the word is taken as a noun.
            return !prefix.isEmpty() && !prefix.equals("ف") && !prefix.equals("و") && !prefix.endsWith("س");
        }
    }

    static Map<String, Object> analyze(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        Matcher matcher = WORD.matcher(input);
        while (matcher.find()) {
            // Tokens that ArabicText.bare leaves empty are dropped, which guarantees a first code
            // point later.
            String bare = ArabicText.bare(matcher.group()).replace('ٱ', 'ا');
            if (!bare.isEmpty()) tokens.add(new Token(matcher.group(), bare, matcher.start(), matcher.end()));
        }
        ArrayList<Map<String, Object>> result = new ArrayList<>();
        // Per-call cache, so a word repeated in the input is segmented only once.
        HashMap<String, Stem> stems = new HashMap<>();
        // Bare normalized form of the preceding word, or empty at a clause start, after a
        // pronoun-bearing word, or after a passthrough token.
        String previous = "";
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            if (i > 0 && separate(input, tokens.get(i - 1), token)) previous = "";
            // next stays empty when a break lies between this token and the following one.
            String next = i + 1 < tokens.size() && !separate(input, token, tokens.get(i + 1)) ? tokens.get(i + 1).bare : "";
            HashMap<String, Object> tokenInfo = new HashMap<>();
            tokenInfo.put("text", token.text);
            tokenInfo.put("start", token.start);
            tokenInfo.put("end", token.end);
            // Over-long tokens and tokens outside the ARABIC ranges are passed through
            // unsegmented. Their tag is number for a leading digit, undetermined for other
            // Arabic-script text, and foreign word otherwise.
            if (token.bare.length() > 64 || !ARABIC.matcher(token.bare).matches()) {
                tokenInfo.put("segments", List.of(token.text));
                int firstCodePoint = token.bare.codePointAt(0);
                tokenInfo.put("pos", Character.isDigit(firstCodePoint) ? "عدد" : Character.UnicodeScript.of(firstCodePoint) == Character.UnicodeScript.ARABIC ? "غير محدد" : "كلمة أجنبية");
                tokenInfo.put("lemma", "");
                tokenInfo.put("root", "");
                tokenInfo.put("pattern", "");
                previous = "";
                result.add(tokenInfo);
                continue;
            }
            Stem stem = stems.computeIfAbsent(token.bare, ArabicAnalysis::segment);
            String pos = partOfSpeech(token, stem, previous, next);
            String lemma = lemma(stem, pos);
            // Only verbs, nouns and adverbs get a root; function words and undetermined tokens do
            // not.
            String root = pos.equals("فعل") || pos.equals("اسم") || pos.equals("ظرف") ? root(stem.normalized, lemma) : "";
            tokenInfo.put("segments", stem.segments());
            tokenInfo.put("pos", pos);
            tokenInfo.put("lemma", lemma);
            tokenInfo.put("root", root);
            String normalized = stem.normalized;
            // A noun whose normalized form is its lemma plus a final alif, e.g. "كتابا" with lemma
            // "كتاب", gets its pattern from the lemma.
            if (pos.equals("اسم") && normalized.equals(lemma + "ا")) {
                normalized = lemma;
            }
            tokenInfo.put("pattern", pattern(normalized, root));
            // A word with an attached pronoun does not serve as context for the next word, and an
            // interrogative never does.
            previous = stem.suffix.isEmpty() ? stem.normalized : "";
            if (pos.equals("اسم استفهام")) previous = "";
            result.add(tokenInfo);
        }
        return Map.of("input", input, "wordCount", result.size(), "tokens", result);
    }

    private static boolean separate(String text, Token left, Token right) {
        // Looks only at the text between the two tokens, so a break inside a token is ignored.
        return BREAK.matcher(text).region(left.end, right.start).find();
    }

    // Scores every prefix/core/pronoun split of the word and keeps the best one.
    private static Stem segment(String word) {
        Entry entry = Entry.get(word);
        Stem stem = new Stem("", word, "", word, entry, -1);
        // Function words, proper names and one-letter words keep the unsplit default.
        if (FUNCTION.containsKey(word) || PROPER_NAMES.contains(word) || word.length() < 2) return stem;
        for (String prefix : PREFIXES) {
            if (!word.startsWith(prefix)) continue;
            boolean artFlag = prefix.endsWith("ال") || prefix.endsWith("لل");
            boolean conjFlag = prefix.equals("و") || prefix.equals("ف");
            for (String pronoun : PRONOUNS) {
                // Article prefixes never take a pronoun suffix.
                if (!word.endsWith(pronoun) || artFlag && !pronoun.isEmpty()) continue;
                int stemEnd = word.length() - pronoun.length();
                if (stemEnd <= prefix.length()) continue;
                String core = word.substring(prefix.length(), stemEnd);
                // A function word found behind no prefix or a bare conjunction ends the search at
                // once, e.g. "وفي" as و plus في.
                if (prefix.isEmpty() || conjFlag) {
                    if (pronoun.isEmpty() && FUNCTION.containsKey(core) || !pronoun.isEmpty() && WORDS_WITH_PRONOUN.contains(core))
                        return new Stem(prefix, core, pronoun, core, Entry.get(core), 0);
                }
                if (core.length() < 2) continue;
                String candidate = core;
                // A ت before a pronoun is respelled ة when that is more frequent, e.g. core
                // "مدرست" in "مدرستها" becomes "مدرسة".
                if (!pronoun.isEmpty() && core.endsWith("ت") && !core.endsWith("ات")) {
                    String alt = core.substring(0, core.length() - 1) + "ة";
                    if (Lexicon.frequency(alt) > Lexicon.frequency(core)) candidate = alt;
                }
                if (!pronoun.isEmpty() && (core.endsWith("ائ") || core.endsWith("اؤ"))) {
                    String alt = core.substring(0, core.length() - 1) + "ء";
                    if (exists(alt)) candidate = alt;
                }
                Entry candidateEntry = Entry.get(candidate);
                int freq = Lexicon.frequency(candidate);
                int freqAl = Lexicon.frequency("ال" + candidate);
                boolean nounFlag = candidateEntry.noun() || SINGULAR.containsKey(candidate) || PROPER_NAMES.contains(candidate);
                boolean sinPrefix = prefix.endsWith("س");
                // The future prefix is accepted only when the candidate has a verb and the core
                // begins with an imperfect prefix letter (ي, ن, ت or أ).
                if (sinPrefix && (candidateEntry.verb.isEmpty() || "ينتأ".indexOf(core.charAt(0)) < 0)) continue;
                boolean isolated = prefix.isEmpty() && pronoun.isEmpty();
                // Any split that removes letters needs some evidence: frequency, noun status or a
                // verb entry.
                if (!isolated && freq + freqAl == 0 && !nounFlag && candidateEntry.verb.isEmpty()) continue;
                if (!isolated && FUNCTION.containsKey(candidate) && !KINSHIP.contains(candidate)) continue;
                // Worked score: an isolated noun with frequency 99 and no article form scores
                // log10(100) + 2 + 1 = 5. The bonuses and penalties below then adjust it.
                double score = Math.log10(1 + freq + freqAl);
                if (nounFlag || !candidateEntry.verb.isEmpty()) score += 2.0;
                if (freqAl > 0) score += 1.0;
                if (isolated) score += 1;
                if (conjFlag) score += 1.0 / 2;
                if (artFlag) score += 2.0;
                if (sinPrefix) score += 1.0;
                // Preposition-only prefixes such as ب or وك: a verb reading without an article
                // form is rejected unless the prefix ends in ل, and ك costs a point.
                if (!artFlag && !sinPrefix && !conjFlag && !prefix.isEmpty()) {
                    if (freqAl == 0 && !candidateEntry.verb.isEmpty() && !prefix.endsWith("ل")) continue;
                    if (prefix.endsWith("ك")) score -= 1.0;
                }
                if (core.length() < 3) score -= 2.0;
                if (pronoun.equals("ي")) score -= 1.0 / 2;
                if (KINSHIP.contains(candidate) && !pronoun.isEmpty()) score += 4.0;
                if (isolated && (word.endsWith("ي") || word.endsWith("ية")) && freqAl > 100) score += 1.0;
                // Strictly greater, so the earliest of equally scored splits is kept.
                if (score > stem.score) stem = new Stem(prefix, core, pronoun, candidate, candidateEntry, score);
            }
        }
        return stem;
    }

    /**
     * Ordered rules in which the first match decides, so moving a check changes results.
     */
    private static String partOfSpeech(Token token, Stem stem, String previous, String next) {
        String normalized = stem.normalized;
        if ((normalized.equals("علي") || normalized.equals("إلي")) && !stem.suffix.isEmpty()) return "حرف جر";
        // "من" at a clause start followed by a common verb is read as an interrogative.
        if (normalized.equals("من") && previous.isEmpty() && COMMON_VERBS.contains(next))
            return "اسم استفهام";
        if (normalized.equals("أم") && (stem.linkedNoun() || !stem.suffix.isEmpty() || previous.isEmpty()))
            return "اسم";
        if (normalized.equals("مرحبا") || normalized.equals("أهلا") || normalized.equals("سهلا")) return "اسم";
        if (FUNCTION.containsKey(normalized)) return FUNCTION.get(normalized);
        if (stem.prefix.equals("ل") && normalized.startsWith("ي") && !stem.entry.verb.isEmpty()) return "فعل";
        // A linked prefix, a proper name, a preceding preposition or demonstrative, or a tanwin
        // mark makes a noun.
        if (stem.linkedNoun() || PROPER_NAMES.contains(normalized) || PREPOSITIONS.contains(previous) || DEMONSTRATIVES.contains(previous) || token.text.contains("ً") || token.text.contains("ٌ") || token.text.contains("ٍ"))
            return "اسم";
        if (stem.prefix.endsWith("س")) return "فعل";
        // Verb checks are skipped only for a listed plural written with damma and without kasra.
        if (!SINGULAR.containsKey(normalized) || !token.text.contains("ُ") || token.text.contains("ِ"))
            if (!stem.entry.verb.isEmpty() || VERB_LEMMA.containsKey(normalized)) {
                if (VERB_MARKERS.contains(previous) || stem.suffix.equals("ني") || token.text.endsWith("َ"))
                    return "فعل";
                if (stem.suffix.equals("نا") && (next.startsWith("ال") || PREPOSITIONS.contains(next))) return "فعل";
                boolean nounFlag = stem.entry.noun() || SINGULAR.containsKey(normalized);
                if (!stem.suffix.isEmpty() && (nounFlag || KINSHIP.contains(normalized))) return "اسم";
                if (COMMON_VERBS.contains(normalized) && (previous.isEmpty() || next.startsWith("ال") || PREPOSITIONS.contains(next)))
                    return "فعل";
                if (VERB_LEMMA.containsKey(normalized)) return "فعل";
                // A form rarely seen with the article and not known as a noun falls to verb.
                if (Lexicon.frequency("ال" + normalized) < 50 && !nounFlag) return "فعل";
                if (!nounFlag && normalized.startsWith("ي")) return "فعل";
                if (previous.isEmpty() && next.startsWith("ال") && !stem.entry.tags.contains("p")) return "فعل";
            }
        // Fallback: any noun evidence, including a plural that singular can reduce, gives noun;
        // otherwise undetermined.
        return stem.entry.noun() || Lexicon.frequency(normalized) > 0 || Lexicon.frequency("ال" + normalized) > 0 || SINGULAR.containsKey(normalized) || !singular(normalized).equals(normalized) ? "اسم" : "غير محدد";
    }

    private static String lemma(Stem stem, String pos) {
        String normalized = stem.normalized;
        if (pos.equals("غير محدد")) return "";
        if (pos.equals("حرف جر") && normalized.equals("علي")) return "على";
        if (pos.equals("حرف جر") && normalized.equals("إلي")) return "إلى";
        // The table lemma wins. Otherwise the lexicon verb is used, which may be empty.
        if (pos.equals("فعل")) return VERB_LEMMA.getOrDefault(normalized, stem.entry.verb);
        if (pos.equals("اسم")) return singular(normalized);
        return normalized;
    }

    /**
     * Tried in order: listed plural, final-alif strip, ':' tag, known noun or name, then ending
     * removal. The input is returned unchanged when nothing applies.
     */
    private static String singular(String word) {
        if (SINGULAR.containsKey(word)) return SINGULAR.get(word);
        // A final alif is dropped only if the shorter form occurs both alone and with the article,
        // e.g. "كتابا" to "كتاب".
        if (word.endsWith("ا") && word.length() > 3) {
            String shorter = word.substring(0, word.length() - 1);
            if (Lexicon.frequency(shorter) > 0 && Lexicon.frequency("ال" + shorter) > 0) return shorter;
        }
        Entry entry = Entry.get(word);
        int colon = entry.tags.indexOf(':');
        if (colon >= 0) return entry.tags.substring(colon + 1);
        if (entry.noun() || PROPER_NAMES.contains(word)) return word;
        for (String ending : ENDINGS) {
            // At least two letters must remain after removing the ending.
            if (!word.endsWith(ending) || word.length() < ending.length() + 2) continue;
            String base = word.substring(0, word.length() - ending.length());
            String withTa = RETURN_TA.contains(ending) ? base + "ة" : base;
            if (exists(withTa)) return withTa;
            if (ending.equals("ات") && exists(base)) return base;
        }
        return word;
    }

    private static boolean exists(String text) {
        return Lexicon.frequency(text) + Lexicon.frequency("ال" + text) > 0;
    }

    /**
     * Checks the override map, then the lemma itself, then Lexicon roots of the lemma and of the
     * word, accepting only three- or four-letter strings tagged as roots.
     */
    private static String root(String word, String lemma) {
        if (ROOTS.containsKey(lemma)) return ROOTS.get(lemma);
        if (Entry.get(lemma).root()) return lemma;
        for (String candidate : List.of(Lexicon.root(lemma), Lexicon.root(word))) {
            if (candidate.length() >= 3 && candidate.length() <= 4 && Entry.get(candidate).root()) return candidate;
        }
        return "";
    }

    // Replaces the root letters in the word with the letters of the "فعلل" template.
    private static String pattern(String word, String root) {
        if (root.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        int pos = 0;
        for (int j = 0; j < word.length(); j++) {
            char c = word.charAt(j);
            if (pos < root.length() && c == root.charAt(pos)) {
                int found = word.indexOf(c, j + 1);
                // In words starting مت, مست or است, a first root letter that reappears later with
                // room for the whole root is kept literally. So "استسلم" with root "سلم" keeps its
                // first س and yields "استفعل".
                if (pos == 0 && found > 0 && word.length() - found >= root.length() && (word.startsWith("مت") || word.startsWith("مست") || word.startsWith("است"))) {
                    builder.append(c);
                } else {
                    builder.append("فعلل".charAt(pos++));
                }
            } else {
                if ("سألتمونيهاإةئء".indexOf(c) >= 0) {
                    builder.append(c);
                } else {
                    return "";
                }
            }
        }
        // The pattern is returned only when every root letter was matched.
        return pos == root.length() ? builder.toString() : "";
    }
}
