/*
 * Finds explicit role swaps between two Arabic texts. frames splits each text into clauses,
 * tokenises them into Word values and turns recognised patterns (verb with actor and target,
 * spatial or from/to phrases, prepositional and lam objects) into Frame triples, each mapped to
 * the words it came from. add is the single gate that checks and stores a pair. detect builds the
 * frame maps of both texts and reports the first frame whose reverse appears only in the other
 * text. ACTIONS is built once and shared read-only by every call.
 */
package dortanix.tools.demo.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detects simple, explicit actor/action-target role swaps in Arabic clauses.
 * The classifier returns the two compared phrases as evidence.
 */
final class RoleConflict {
    private static final Pattern CLAUSE = Pattern.compile("[.!?؟،,؛;:\\r\\n]+");
    /**
     * A token starts with a letter or digit and may then carry combining marks, so raw keeps the
     * harakat that the case checks on Word read.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}][\\p{L}\\p{M}\\p{N}]*");
    private static final Set<String> INTRO = Set.of("ثم", "قد", "لقد", "هل", "لم", "لن", "لا", "سوف", "امس", "اليوم", "غدا");
    private static final Set<String> SPATIAL = Set.of("شمال", "جنوب", "شرق", "غرب", "امام", "خلف", "فوق", "تحت", "قبل", "بعد", "اعلي", "اسفل", "يمين", "يسار", "داخل", "خارج");
    private static final Set<String> PREPOSITIONS = Set.of("الي", "من", "عن", "ل", "ضد");
    private static final Set<String> VERBAL_NOUNS = Set.of("تعليم", "تدريب", "تقييم", "مساعدة", "توجيه", "قيادة", "ادارة", "علاج");
    private static final Set<String> BOUNDARY = Set.of("او", "و", "ثم", "مع", "بين", "الذي", "التي", "ان", "في", "بعد", "قبل");
    private static final Map<String, String> ACTIONS = actions();

    /**
     * The family text is read as past/imperfect pairs. It is folded with ArabicText.fold before
     * splitting, so the keys match Word.key, and an odd token count would throw on tokens[i + 1].
     */
    private static Map<String, String> actions() {
        String families = ArabicText.fold("""
            ساعد يساعد دعم يدعم انقذ ينقذ حمي يحمي عالج يعالج فحص يفحص
            ضرب يضرب عض يعض هاجم يهاجم طارد يطارد لحق يلحق دفع يدفع سحب يسحب قتل يقتل
            سبق يسبق هزم يهزم غلب يغلب فاز يفوز تفوق يتفوق قاد يقود تبع يتبع
            زار يزور استقبل يستقبل دعا يدعو استدعي يستدعي شاهد يشاهد راي يري سمع يسمع
            احب يحب كره يكره شكر يشكر مدح يمدح لام يلوم احترم يحترم عاقب يعاقب
            كافا يكافئ اختار يختار عين يعين انتقد ينتقد اتهم يتهم ايد يؤيد عارض يعارض كرم يكرم
            علم يعلم درس يدرس درب يدرب ارشد يرشد نصح ينصح اخبر يخبر سال يسال طلب يطلب
            اعطي يعطي منح يمنح اهدي يهدي سلم يسلم ارسل يرسل نقل ينقل باع يبيع اشتري يشتري
            اقرض يقرض اقترض يقترض استعار يستعير اعار يعير اخذ ياخذ تسلم يتسلم استلم يستلم تلقي يتلقي
            كتب يكتب قرا يقرا اكل ياكل اطعم يطعم حمل يحمل رفع يرفع سمي يسمي تولي يتولي
            """).strip();
        String[] tokens = families.split("\\s+");
        HashMap<String, String> out = new HashMap<>();
        for (int i = 0; i < tokens.length; i += 2) {
            String act = tokens[i], imp = tokens[i + 1];
            // Past, feminine past, imperfect and its ت-prefixed form all map to the family key.
            out.put(act, act);
            // A final ي, or دعا, is replaced by ت and any other form gets ت appended, e.g. اعطي
            // becomes اعطت and ساعد becomes ساعدت.
            String past = act.endsWith("ي") || act.equals("دعا") ? act.substring(0, act.length() - 1) + "ت" : act + "ت";
            out.put(past, act);
            out.put(  imp, act);
            // The imperfect prefix is swapped for ت, e.g. يساعد adds تساعد.
            out.put("ت" + imp.substring(1), act);
        }
        // If two families produce the same form, the later put wins; the copy is immutable.
        return Map.copyOf(out);
    }

    private record Word(String raw, String key) {
        Word(String raw) { this(raw, ArabicText.fold(raw)); }
        /**
         * Unvocalised words are neither accusative nor nominative, so these checks only reject a
         * pair when case marks are present.
         */
        boolean accusative() { return raw.endsWith("َ") || raw.endsWith("ً") || raw.endsWith("ًا"); }
        boolean nominative() { return raw.endsWith("ُ") || raw.endsWith("ٌ"); }
    }

    private record Frame(String action, String actor, String target) {
        /**
         * Frames are record keys with value equality, so the reverse of a frame can be looked up
         * directly in the other text's map.
         */
        Frame reverse() { return new Frame(action, target, actor); }
    }

    private static Map<Frame, String> frames(String text) {
        LinkedHashMap<Frame, String> out = new LinkedHashMap<>();
        for (String rawClause : CLAUSE.split(text)) {
            ArrayList<Word> words = new ArrayList<>();
            Matcher m = WORD.matcher(rawClause);
            while (m.find()) {
                Word word = new Word(m.group());
                // Introductory particles are dropped only while nothing has been kept yet, so any
                // run of them at the start of a clause is skipped and the verb can land at index
                // 0.
                if (words.isEmpty() && INTRO.contains(word.key)) continue;
                words.add(word);
            }
            // Fewer than three words cannot give verb, actor and target, and this also guards the
            // get(2) calls below.
            if (words.size() < 3) continue;
            for (int i = 1; i < words.size() - 1; i++) {
                String key = words.get(i).key;
                if (SPATIAL.contains(key)) add(out, words, key, i - 1, i + 1, false);
                if (key.equals("الي") && i >= 2 && words.get(i - 2).key.equals("من"))
                    add(out, words, "من … إلي", i - 1, i + 1, false);
                // A four-letter word starting with ا and followed by من pairs the word before it
                // with the word after من.
                if (key.startsWith("ا") && key.length() == 4 && i + 2 < words.size() && words.get(i + 1).key.equals("من"))
                    add(out, words, key + "/من", i - 1, i + 2, false);
            }
            // Verb-first (index 0) and subject-first (index 1) orders are tried; the break below
            // keeps at most one verb frame per clause.
            for (int verbIndex = 0; verbIndex <= 1; verbIndex++) {
                Word verb = words.get(verbIndex);
                String action = ACTIONS.get(verb.key);
                if (action == null && verb.key.startsWith("س"))
                    action = ACTIONS.get(verb.key.substring(1));
                // Skip vocalised passive forms: damma on the first letter and a later kasra.
                if (action == null || verb.raw.startsWith("ُ", 1)
                        && verb.raw.indexOf('ِ') > 1
                        && (verb.key.equals(action) || verb.key.endsWith("ت"))) continue;
                // The other of indices 0 and 1 is the actor and index 2 is the target, e.g. verb
                // actor target gives (1, 2) and actor verb target gives (0, 2).
                int first = verbIndex == 0 ? 1 : 0;
                if (words.get(first).accusative()) continue;
                add(out, words, action, first, 2, true); // fa'il is before, maf'ul is after
                // Up to word 7 is scanned for further objects, and the scan stops at a boundary
                // word or at من followed by قبل.
                for (int j = 2; j < Math.min(words.size(), 8); j++) {
                    String key = words.get(j).key;
                    if (BOUNDARY.contains(key) || (key.equals("من") && j + 1 < words.size()
                            && words.get(j + 1).key.equals("قبل"))) break;
                    // After a preposition, the next word becomes the target, and the scan ends
                    // whether or not such a word exists.
                    if (ArabicText.bare(words.get(j).raw).equals("على") || PREPOSITIONS.contains(key)) {
                        if (j + 1 < words.size())
                            add(out, words, action + "/" + key, first, j + 1, false);
                        break;
                    }
                    if (key.startsWith("ل") && key.length() >= 3)
                        add(out, words, action + "/ل", first, j, false);
                    if (j == 2 && VERBAL_NOUNS.contains(key) && words.size() > 3)
                        add(out, words, action + "/" + key, first, 3, false);
                }
                // In the pattern V X Y X Z, where word 1 is repeated at 3 without nominative
                // marking, Y and Z become actor and target under action/X.
                if (verbIndex == 0 && words.size() >= 5
                        && words.get(1).key.equals(words.get(3).key)
                        && !words.get(3).nominative())
                    add(out, words, action + "/" + words.get(1).key, 2, 4, true);
                break;
            }
        }
        return out;
    }

    private static void add(Map<Frame, String> out, List<Word> words,
            String action, int a, int b, boolean directional) {
        Word wa = words.get(a), wb = words.get(b);
        // Directional pairs are rejected when the actor carries accusative or the target
        // nominative marking.
        if (directional && (wa.accusative() || wb.nominative())) return;
        String x = wa.key, y = wb.key;
        // A dative target loses its leading ل, so لزيد is compared as زيد.
        boolean dativeLam = action.endsWith("/ل") && y.startsWith("ل");
        if (dativeLam) y = y.substring(1);
        if (x.equals(y) || x.length() < 2 || y.length() < 2
                || BOUNDARY.contains(x) || BOUNDARY.contains(y)
                || PREPOSITIONS.contains(x) || PREPOSITIONS.contains(y)
                || Character.isDigit(x.charAt(0)) || Character.isDigit(y.charAt(0))) return;
        StringJoiner evidence = new StringJoiner(" ");
        // The evidence runs from one word before the actor through the target, in raw form with
        // diacritics.
        for (int i = Math.max(0, a - 1); i <= b; i++) evidence.add(words.get(i).raw);
        if (evidence.length() > 120) return;
        out.putIfAbsent(new Frame(action, x, y), evidence.toString());
        // Also record the target without its trailing alef.
        if (directional && y.endsWith("ا") && !y.startsWith("ال") && y.length() > 3)
            out.putIfAbsent(new Frame(action, x, y.substring(0, y.length() - 1)), evidence.toString());
        // A target that still starts with ل after stripping is also stored with ا in front, e.g.
        // للرجل becomes لرجل and is also stored as الرجل.
        if (dativeLam && y.startsWith("ل"))
            out.putIfAbsent(new Frame(action, x, "ا" + y), evidence.toString());
    }

    static Optional<Map<String, String>> detect(String left, String right) {
        // Ordering the texts by compareTo makes detect(a, b) and detect(b, a) pick the same frame,
        // and the evidence is then swapped back to its own side.
        boolean swapped = left.compareTo(right) > 0;
        Map<Frame, String> first = frames(swapped ? right : left);
        Map<Frame, String> second = frames(swapped ? left : right);
        for (Frame frame : first.keySet()) {
            Frame reverse = frame.reverse();
            // The frame must exist only in the first text and its reverse only in the second, so a
            // clause pair like (A, X, Y) against (A, Y, X) counts, but texts holding both
            // directions never do.
            if (!second.containsKey(reverse) || first.containsKey(reverse) || second.containsKey(frame)) continue;
            String firstEvidence = first.get(frame), secondEvidence = second.get(reverse);
            return Optional.of(Map.of("type", "roles",
                    "left", swapped ? secondEvidence : firstEvidence, "right", swapped ? firstEvidence : secondEvidence));
        }
        return Optional.empty();
    }
}
