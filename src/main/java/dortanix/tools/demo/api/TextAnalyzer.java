/*
 * Tags a single Arabic word with category labels by looking it up in forty-nine word lists loaded
 * from text files, with a gender lookup and a verb detector as fallbacks. fillData calls fillList
 * once per list, and fillList reads one file line by line into the ArrayList chosen by an int
 * selector. The constructor loads nothing, so fillData must run before wordTagger, or every lookup
 * misses. wordTagger encodes the word and checks closed-class lists first. Only when none of them
 * match does it check open-class lists, and it then adds noun, family-name, verb or unknown labels
 * from the prefix, gender and verb-detector results. Labels gather in one buffer separated by an
 * Arabic comma and are split into the returned list.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each instance has its own set of lists, so every new analyzer needs its own fillData call before
 * tagging. The lists are only ever appended to, never cleared or replaced.
 */
public class TextAnalyzer {

    /**
     * Selectors passed to fillList, each routing a file's lines into one list below. They
     * are plain switch labels, not positions in any array, so a new category needs a unique value,
     * a field and a matching case.
     */
    public static final int VERBS = 0;
    public static final int ESEM_FA3EL = 1;
    public static final int ESEM_MAF3OL = 2;
    public static final int ESEM_JAMMAD = 3;
    public static final int MASDR = 4;
    public static final int MOFRADAT = 5;
    public static final int ESEM_FA3ELMO = 6;
    public static final int SEFA = 7;
    public static final int TAFDEEL = 8;
    public static final int NEESBEH = 9;
    public static final int BOLDAN = 10;
    public static final int CAPITALS = 11;
    public static final int CITIES = 12;
    public static final int JAWAB = 13;
    public static final int ATEF = 14;
    public static final int DAMEER1 = 15;
    public static final int DAMEER2 = 16;
    public static final int DAMEER3 = 17;
    public static final int TASHBEEH = 18;
    public static final int SOUND = 19;
    public static final int MADE7 = 20;
    public static final int MANSOBAAT = 21;
    public static final int HARFNAFI = 22;
    public static final int ENSISTERS = 23;
    public static final int TAWKEED = 24;
    public static final int HARFJAMAD = 25;
    public static final int JAR = 26;
    public static final int HROOF = 27;
    public static final int ZARF = 28;
    public static final int ETEJAHAT = 29;
    public static final int ESTETHNA2 = 30;
    public static final int ESEMEDAFA = 31;
    public static final int ESTEFHAM = 32;
    public static final int ESHARA = 33;
    public static final int SHART = 34;
    public static final int MONTH = 35;
    public static final int LETTERS = 36;
    public static final int NUMBERS = 37;
    public static final int MONEY = 38;
    public static final int WEEK = 39;
    public static final int WASEL = 40;
    public static final int FIVENAMES = 41;
    public static final int KADSISTERS = 42;
    public static final int KANSISTERS = 43;
    public static final int VERBMOTA3ADE = 44;
    public static final int VERBSNAMES = 45;
    public static final int QEYAAAS = 46;
    public static final int STOPWORDS = 47;
    public static final int ROOTS = 48;
    /**
     * Each list stores trimmed file lines verbatim. wordTagger matches only an entry exactly equal
     * to the encoded word wrapped in @ on both sides, so file lines must carry those markers
     * around the encoded form. Lookups use ArrayList.contains, a linear scan of each list on every
     * call.
     */
    private ArrayList<String> verbs = new ArrayList<>();
    private ArrayList<String> esemFa3el = new ArrayList<>();
    private ArrayList<String> esemMaf3ol = new ArrayList<>();
    private ArrayList<String> esemJamad = new ArrayList<>();
    private ArrayList<String> masdr = new ArrayList<>();
    private ArrayList<String> mofradat = new ArrayList<>();
    private ArrayList<String> esemfa3elMo = new ArrayList<>();
    private ArrayList<String> sefa = new ArrayList<>();
    private ArrayList<String> tafdeel = new ArrayList<>();
    private ArrayList<String> neesbeh = new ArrayList<>();
    private ArrayList<String> boldan = new ArrayList<>();
    private ArrayList<String> capitals = new ArrayList<>();
    private ArrayList<String> cities = new ArrayList<>();
    private ArrayList<String> jawab = new ArrayList<>();
    private ArrayList<String> atef = new ArrayList<>();
    private ArrayList<String> dameer1 = new ArrayList<>();
    private ArrayList<String> dameer2 = new ArrayList<>();
    private ArrayList<String> dameer3 = new ArrayList<>();
    private ArrayList<String> tashbeeh = new ArrayList<>();
    private ArrayList<String> sound = new ArrayList<>();
    private ArrayList<String> made7 = new ArrayList<>();
    private ArrayList<String> mansobaat = new ArrayList<>();
    private ArrayList<String> harfnafi = new ArrayList<>();
    private ArrayList<String> ensisters = new ArrayList<>();
    private ArrayList<String> tawkeed = new ArrayList<>();
    private ArrayList<String> harfjamad = new ArrayList<>();
    private ArrayList<String> jar = new ArrayList<>();
    private ArrayList<String> hroof = new ArrayList<>();
    private ArrayList<String> zarf = new ArrayList<>();
    private ArrayList<String> etejahat = new ArrayList<>();
    private ArrayList<String> estethna2 = new ArrayList<>();
    private ArrayList<String> esemedafa = new ArrayList<>();
    private ArrayList<String> estefham = new ArrayList<>();
    private ArrayList<String> eshara = new ArrayList<>();
    private ArrayList<String> shart = new ArrayList<>();
    private ArrayList<String> month = new ArrayList<>();
    private ArrayList<String> letters = new ArrayList<>();
    private ArrayList<String> numbers = new ArrayList<>();
    private ArrayList<String> money = new ArrayList<>();
    private ArrayList<String> week = new ArrayList<>();
    private ArrayList<String> wasel = new ArrayList<>();
    private ArrayList<String> fivenames = new ArrayList<>();
    private ArrayList<String> kadsisters = new ArrayList<>();
    private ArrayList<String> kansisters = new ArrayList<>();
    private ArrayList<String> verbsmota3ade = new ArrayList<>();
    private ArrayList<String> verbsnames = new ArrayList<>();
    private ArrayList<String> qeyaaas = new ArrayList<>();
    private ArrayList<String> stopwords = new ArrayList<>();
    /**
     * A match here adds a label but never sets flag in wordTagger, so a word found only among
     * roots still goes on to the open-class and fallback checks.
     */
    private ArrayList<String> roots = new ArrayList<>();

    /**
     * Queried with the raw, unencoded word. Its result string drives the person-name and
     * family-name branches in wordTagger through the values m, f and k.
     */
    private final GenderAnalyzer genderAnalyzer = new GenderAnalyzer(Country.PS);

    /**
     * Used only as a last resort in wordTagger, on a decoded copy of the encoded word.
     */
    private final VerbsDetect verbDetector = new VerbsDetect();

    /**
     * Does no work: fields initialize inline, and the lists stay empty until fillData or fillList
     * runs.
     */
    public TextAnalyzer() throws IOException {

    }

    /**
     * Appends every line of fileName, trimmed, to the list chosen by selector. Lines are split on \n
     * only; trim also strips a trailing \r from CRLF files along with surrounding spaces. Blank
     * lines become empty entries, which never match because lookups always add the @ markers.
     * Nothing is cleared first, so loading a file twice doubles its entries without changing
     * lookup results. An unknown selector matches no case, so the file is read and its lines are dropped.
     */
    public void fillList(String fileName, int selector) throws IOException {
        String[] lines = IOFiles.readFileAsString(fileName).split("\n");

        for (int i = 0; i < lines.length; i++) {
            switch (selector) {
                case TextAnalyzer.VERBS:
                    verbs.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESEM_FA3EL:
                    esemFa3el.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESEM_MAF3OL:
                    esemMaf3ol.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESEM_JAMMAD:
                    esemJamad.add(lines[i].trim());
                    break;
                case TextAnalyzer.MASDR:
                    masdr.add(lines[i].trim());
                    break;
                case TextAnalyzer.MOFRADAT:
                    mofradat.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESEM_FA3ELMO:
                    esemfa3elMo.add(lines[i].trim());
                    break;
                case TextAnalyzer.SEFA:
                    sefa.add(lines[i].trim());
                    break;
                case TextAnalyzer.TAFDEEL:
                    tafdeel.add(lines[i].trim());
                    break;
                case TextAnalyzer.NEESBEH:
                    neesbeh.add(lines[i].trim());
                    break;
                case TextAnalyzer.BOLDAN:
                    boldan.add(lines[i].trim());
                    break;
                case TextAnalyzer.CAPITALS:
                    capitals.add(lines[i].trim());
                    break;
                case TextAnalyzer.CITIES:
                    cities.add(lines[i].trim());
                    break;
                case TextAnalyzer.JAWAB:
                    jawab.add(lines[i].trim());
                    break;
                case TextAnalyzer.ATEF:
                    atef.add(lines[i].trim());
                    break;
                case TextAnalyzer.DAMEER1:
                    dameer1.add(lines[i].trim());
                    break;
                case TextAnalyzer.DAMEER2:
                    dameer2.add(lines[i].trim());
                    break;
                case TextAnalyzer.DAMEER3:
                    dameer3.add(lines[i].trim());
                    break;
                case TextAnalyzer.TASHBEEH:
                    tashbeeh.add(lines[i].trim());
                    break;
                case TextAnalyzer.SOUND:
                    sound.add(lines[i].trim());
                    break;
                case TextAnalyzer.MADE7:
                    made7.add(lines[i].trim());
                    break;
                case TextAnalyzer.MANSOBAAT:
                    mansobaat.add(lines[i].trim());
                    break;
                case TextAnalyzer.HARFNAFI:
                    harfnafi.add(lines[i].trim());
                    break;
                case TextAnalyzer.ENSISTERS:
                    ensisters.add(lines[i].trim());
                    break;
                case TextAnalyzer.TAWKEED:
                    tawkeed.add(lines[i].trim());
                    break;
                case TextAnalyzer.HARFJAMAD:
                    harfjamad.add(lines[i].trim());
                    break;
                case TextAnalyzer.JAR:
                    jar.add(lines[i].trim());
                    break;
                case TextAnalyzer.HROOF:
                    hroof.add(lines[i].trim());
                    break;
                case TextAnalyzer.ZARF:
                    zarf.add(lines[i].trim());
                    break;
                case TextAnalyzer.ETEJAHAT:
                    etejahat.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESTETHNA2:
                    estethna2.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESEMEDAFA:
                    esemedafa.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESTEFHAM:
                    estefham.add(lines[i].trim());
                    break;
                case TextAnalyzer.ESHARA:
                    eshara.add(lines[i].trim());
                    break;
                case TextAnalyzer.SHART:
                    shart.add(lines[i].trim());
                    break;
                case TextAnalyzer.MONTH:
                    month.add(lines[i].trim());
                    break;
                case TextAnalyzer.LETTERS:
                    letters.add(lines[i].trim());
                    break;
                case TextAnalyzer.NUMBERS:
                    numbers.add(lines[i].trim());
                    break;
                case TextAnalyzer.MONEY:
                    money.add(lines[i].trim());
                    break;
                case TextAnalyzer.WEEK:
                    week.add(lines[i].trim());
                    break;
                case TextAnalyzer.WASEL:
                    wasel.add(lines[i].trim());
                    break;
                case TextAnalyzer.FIVENAMES:
                    fivenames.add(lines[i].trim());
                    break;
                case TextAnalyzer.KADSISTERS:
                    kadsisters.add(lines[i].trim());
                    break;
                case TextAnalyzer.KANSISTERS:
                    kansisters.add(lines[i].trim());
                    break;
                case TextAnalyzer.VERBMOTA3ADE:
                    verbsmota3ade.add(lines[i].trim());
                    break;
                case TextAnalyzer.VERBSNAMES:
                    verbsnames.add(lines[i].trim());
                    break;
                case TextAnalyzer.QEYAAAS:
                    qeyaaas.add(lines[i].trim());
                    break;
                case TextAnalyzer.STOPWORDS:
                    stopwords.add(lines[i].trim());
                    break;
                case TextAnalyzer.ROOTS:
                    roots.add(lines[i].trim());
                    break;
            }

        }

    }

    /**
     * Returns the category labels for one word. The first block tests closed-class lists and sets
     * flag to 1 on any hit. The second block runs only while flag is still 0 and either tests
     * open-class lists (setting flag to 2) or, for gender m or f, emits person-name labels. Every
     * hit is kept, in the order the checks appear; for example, a word found in both jar and zarf
     * yields two labels and skips the open-class lists entirely.
     */
    public ArrayList<String> wordTagger(String word) {

        // Collects labels, each followed by an Arabic comma with or without a trailing space. The
        // final replace turns both forms into one delimiter.
        StringBuffer buf = new StringBuffer();

        // Every list lookup and the prefix tests at the end use this encoded form rather than the
        // raw word.
        String keyStr = Converter.encode(word);

        // Computed up front even when the closed-class lists settle the word, because the prefix
        // block at the end reads it too.
        String type = genderAnalyzer.getGender(word);

        // Values: 0 means no list matched yet, 1 a closed-class list matched, 2 an open-class list
        // matched. The later checks only distinguish 0 from nonzero.
        int flag = 0;  // 0 -> unknown

        //check in the tags files
        if (roots.contains("@" + keyStr + "@")) {
            buf.append("جذر");
            buf.append("،");
        }
        //أدوات جواب
        if (jawab.contains("@" + keyStr + "@")) {
            buf.append("أداة جواب");
            buf.append("،");
            // Any closed-class hit disables the open-class lists, the person-name labels and the
            // fixed-spelling override below.
            flag = 1;
        }
        //حرف عطف
        if (atef.contains("@" + keyStr + "@")) {
            buf.append("حرف عطف");
            buf.append("، ");
            flag = 1;
        }
        //الضمائر
        if (dameer1.contains("@" + keyStr + "@")) {
            buf.append("ضمير متصل مجرور");
            buf.append("، ");
            flag = 1;
        }
        if (dameer2.contains("@" + keyStr + "@")) {
            buf.append("ضمير منفصل");
            buf.append("، ");
            flag = 1;
        }
        if (dameer3.contains("@" + keyStr + "@")) {
            buf.append("ضمير منفصل منصوب");
            buf.append("، ");
            flag = 1;
        }
        if (tashbeeh.contains("@" + keyStr + "@")) {
            buf.append("اداة تشبيه");
            buf.append("، ");
            flag = 1;
        }
        if (sound.contains("@" + keyStr + "@")) {
            buf.append("اداة صوتية");
            buf.append("، ");
            flag = 1;
        }
        if (made7.contains("@" + keyStr + "@")) {
            buf.append("مدح وذم");
            buf.append("، ");
            flag = 1;
        }
        if (mansobaat.contains("@" + keyStr + "@")) {
            buf.append("ادوات منصوبة");
            buf.append("، ");
            flag = 1;
        }
        if (harfnafi.contains("@" + keyStr + "@")) {
            buf.append("حرف نفي");
            buf.append("، ");
            flag = 1;
        }
        if (ensisters.contains("@" + keyStr + "@")) {
            buf.append("إن وأخواتها");
            buf.append("، ");
            flag = 1;
        }
        if (tawkeed.contains("@" + keyStr + "@")) {
            buf.append("توكيد");
            buf.append("، ");
            flag = 1;
        }
        if (harfjamad.contains("@" + keyStr + "@")) {
            buf.append("أحرف جامدة");
            buf.append("، ");
            flag = 1;
        }
        if (jar.contains("@" + keyStr + "@")) {
            buf.append("حرف جر");
            buf.append("، ");
            flag = 1;
        }
        if (hroof.contains("@" + keyStr + "@")) {
            buf.append("حروف");
            buf.append("، ");
            flag = 1;
        }
        if (zarf.contains("@" + keyStr + "@")) {
            buf.append("ظرف");
            buf.append("، ");
            flag = 1;
        }
        if (etejahat.contains("@" + keyStr + "@")) {
            buf.append("إتجاهات");
            buf.append("، ");
            flag = 1;
        }
        if (estethna2.contains("@" + keyStr + "@")) {
            buf.append("ادوات إستثنائية");
            buf.append("، ");
            flag = 1;
        }
        if (esemedafa.contains("@" + keyStr + "@")) {
            buf.append("اسم اضافة");
            buf.append("، ");
            flag = 1;
        }
        if (estefham.contains("@" + keyStr + "@")) {
            buf.append("استفهام");
            buf.append("، ");
            flag = 1;
        }
        if (eshara.contains("@" + keyStr + "@")) {
            buf.append("إشارة");
            buf.append("، ");
            flag = 1;
        }
        if (shart.contains("@" + keyStr + "@")) {
            buf.append("ادوات شرط");
            buf.append("، ");
            flag = 1;
        }
        if (month.contains("@" + keyStr + "@")) {
            buf.append("شهر");
            buf.append("، ");
            flag = 1;
        }
        if (letters.contains("@" + keyStr + "@")) {
            buf.append("حرف أبجدي");
            buf.append("، ");
            flag = 1;
        }
        if (numbers.contains("@" + keyStr + "@")) {
            buf.append("ارقام");
            buf.append("، ");
            flag = 1;
        }
        if (money.contains("@" + keyStr + "@")) {
            buf.append("عملة");
            buf.append("، ");
            flag = 1;
        }
        if (week.contains("@" + keyStr + "@")) {
            buf.append("يوم");
            buf.append("، ");
            flag = 1;
        }
        if (wasel.contains("@" + keyStr + "@")) {
            buf.append("ادوات وصل");
            buf.append("، ");
            flag = 1;
        }
        if (fivenames.contains("@" + keyStr + "@")) {
            buf.append("الاسماء الخمسة");
            buf.append("، ");
            flag = 1;
        }
        if (kadsisters.contains("@" + keyStr + "@")) {
            buf.append("كاد وأخواتها");
            buf.append("، ");
            flag = 1;
        }
        if (kansisters.contains("@" + keyStr + "@")) {
            buf.append("كان واخواتها");
            buf.append("، ");
            flag = 1;
        }
        if (verbsmota3ade.contains("@" + keyStr + "@")) {
            buf.append("أفعال متعدية");
            buf.append("، ");
            flag = 1;
        }
        if (verbsnames.contains("@" + keyStr + "@")) {
            buf.append("اسماء أفعال");
            buf.append("، ");
            flag = 1;
        }
        if (qeyaaas.contains("@" + keyStr + "@")) {
            buf.append("أدوات قياس");
            buf.append("، ");
            flag = 1;
        }
        // Stop words count as a closed-class hit as well, so they never reach the open-class lists
        // or the fallbacks.
        if (stopwords.contains("@" + keyStr + "@")) {
            buf.append("كلمات مستبعدة");
            buf.append("، ");
            flag = 1;
        }

        //search for verbs, names
        if (flag == 0) {
            // A gender result of m or f sends the word to the person-name labels and skips every
            // open-class list. Any other result, including k, runs the lookups.
            if (!type.equals("m") && !type.equals("f")) {
                if (verbs.contains("@" + keyStr + "@")) {
                    buf.append("فعل");
                    buf.append("، ");
                    // Setting flag to 2 keeps the generic noun label and the verb detector below
                    // from adding labels to a word already found here.
                    flag = 2;
                }
                if (esemFa3el.contains("@" + keyStr + "@")) {
                    buf.append("اسم فاعل");
                    buf.append("، ");
                    flag = 2;
                }
                if (esemMaf3ol.contains("@" + keyStr + "@")) {
                    buf.append("اسم مفعول");
                    buf.append("، ");
                    flag = 2;
                }
                if (esemJamad.contains("@" + keyStr + "@")) {
                    buf.append("اسم جامد");
                    buf.append("، ");
                    flag = 2;
                }
                if (masdr.contains("@" + keyStr + "@")) {
                    buf.append("مصدر");
                    buf.append("، ");
                    flag = 2;
                }
                if (mofradat.contains("@" + keyStr + "@")) {
                    buf.append("مفردات");
                    buf.append("، ");
                    flag = 2;
                }
                if (esemfa3elMo.contains("@" + keyStr + "@")) {
                    buf.append("مبالغة");
                    buf.append("، ");
                    flag = 2;
                }
                if (sefa.contains("@" + keyStr + "@")) {
                    buf.append("صفة");
                    buf.append("، ");
                    flag = 2;
                }
                if (tafdeel.contains("@" + keyStr + "@")) {
                    buf.append("تفضيل");
                    buf.append("، ");
                    flag = 2;
                }
                if (neesbeh.contains("@" + keyStr + "@")) {
                    buf.append("اسم نسبي");
                    buf.append("، ");
                    flag = 2;
                }
                if (boldan.contains("@" + keyStr + "@")) {
                    buf.append("بلدان وقارات");
                    buf.append("، ");
                    flag = 2;
                }
                if (capitals.contains("@" + keyStr + "@")) {
                    buf.append("عواصم");
                    buf.append("، ");
                    flag = 2;
                }
                // Last open-class check; hits in several of these lists each append a label, in
                // this order.
                if (cities.contains("@" + keyStr + "@")) {
                    buf.append("مدن عربية");
                    buf.append("، ");
                    flag = 2;
                }
            } else {
                // Puts the gender code itself after a slash inside the first entry, which keeps
                // its leading space after splitting. A second, plain person-name entry follows.
                // For type f this gives two entries, the first ending in "/ f". flag stays 0.
                buf.append(" اسم شخص / " + type);
                buf.append("، ");
                buf.append("اسم شخص");
                buf.append("، ");
            }

            // Compares the raw word against a fixed set of spellings. On a match the buffer is
            // replaced, which drops any root, open-class or person-name labels gathered so far.
            // flag is left unchanged, so the prefix block below can still append a generic noun or
            // family-name label after this one.
            if (word.equals("الله") || word.equals("بالله") || word.equals("يالله")
                    || word.equals("والله") || word.equals("اله") || word.equals("الهي")
                    || word.equals("اللهم")) {
                buf = new StringBuffer();
                buf.append("لفظ الجلالة");
                buf.append("، ");
            }
        }

        //add word type
        if (keyStr.length() >= 3 && ((keyStr.substring(0, 2).equals("al")) || (keyStr.substring(0, 3).equals("oal"))
                || (keyStr.substring(0, 3).equals("bal")))) {
            // Reached when the encoded key has three or more characters and starts with al, oal or
            // bal. The length test runs before the prefix tests, so substring(0, 3) never throws
            // on shorter keys; a bare "al" key skips this block and, if unmatched, gets the
            // unknown label. A k gender result adds the family-name label whatever flag is, even
            // after closed-class hits; otherwise the generic noun label is added only when nothing
            // matched.
            if (type.equals("k")) {
                buf.append("اسم عائلة");
                buf.append("، ");
            } else if (flag == 0) {
                buf.append("اسم");
                buf.append("، ");
            }
        } else if ((keyStr.length() >= 3) & (flag == 0)) {
            // Unprefixed keys of three or more characters with no list hit: a k gender result adds
            // the family-name label, and otherwise the verb detector decides.
            if (type.equals("k")) {
                buf.append("اسم عائلة");
                buf.append("، ");
            } else {

                // The key is decoded back before analysis, and any detector result of three or
                // more characters counts as a verb. A shorter result adds nothing, which can leave
                // the buffer empty.
                if (flag == 0 && verbDetector.vAnalyzer(Converter.decode(keyStr)).length() >= 3) {
                    buf.append("فعل");
                    buf.append("، ");

                }
            }
        } else if (flag == 0) {
            // Only keys shorter than three characters with no list hit get this label. Longer
            // unmatched keys never do; they end with a noun, family-name or verb label, or none at
            // all.
            buf.append("غير معروف");
            buf.append("، ");
        }
        // Makes both delimiter forms the bare comma before splitting. split drops trailing empty
        // strings, so the comma after the last label adds no empty entry, and two labels give a
        // two-element list. An empty buffer gives a list holding a single empty string.
        String quotedCategStr = buf.toString().replace("، ", "،");
        String[] labels = quotedCategStr.split("،");
        // Copied into a new ArrayList because Arrays.asList is fixed-size, so callers can add or
        // remove entries.
        return new ArrayList<>(Arrays.asList(labels));
    }

    /**
     * Loads every list from fixed file names under the relative data/analyzer/ path, one fillList
     * call per selector. An IOException from any call ends the method there, leaving the later
     * lists unfilled. Calling it again appends every file a second time.
     */
    public void fillData() throws IOException {
        String path = "data/analyzer/";
        fillList(path + "verbs.txt", TextAnalyzer.VERBS);
        fillList(path + "esemFa3el.txt", TextAnalyzer.ESEM_FA3EL);
        fillList(path + "esemMaf3ol.txt", TextAnalyzer.ESEM_MAF3OL);
        fillList(path + "2esemJamad.txt", TextAnalyzer.ESEM_JAMMAD);
        fillList(path + "masdr.txt", TextAnalyzer.MASDR);
        fillList(path + "mofradat.txt", TextAnalyzer.MOFRADAT);
        fillList(path + "esemfa3elMo.txt", TextAnalyzer.ESEM_FA3ELMO);
        fillList(path + "sefaa.txt", TextAnalyzer.SEFA);
        fillList(path + "tafdeel.txt", TextAnalyzer.TAFDEEL);
        fillList(path + "neesbeh.txt", TextAnalyzer.NEESBEH);
        fillList(path + "boldan.txt", TextAnalyzer.BOLDAN);
        fillList(path + "capitals.txt", TextAnalyzer.CAPITALS);
        fillList(path + "cities.txt", TextAnalyzer.CITIES);

        fillList(path + "jawab.txt", TextAnalyzer.JAWAB);
        fillList(path + "atef.txt", TextAnalyzer.ATEF);
        fillList(path + "dameer1.txt", TextAnalyzer.DAMEER1);
        fillList(path + "dameer2.txt", TextAnalyzer.DAMEER2);
        fillList(path + "dameer3.txt", TextAnalyzer.DAMEER3);
        fillList(path + "tashbeeh.txt", TextAnalyzer.TASHBEEH);
        fillList(path + "sound.txt", TextAnalyzer.SOUND);
        fillList(path + "made7.txt", TextAnalyzer.MADE7);
        fillList(path + "mansobaat.txt", TextAnalyzer.MANSOBAAT);
        fillList(path + "7arfnafi.txt", TextAnalyzer.HARFNAFI);
        fillList(path + "ensisters.txt", TextAnalyzer.ENSISTERS);
        fillList(path + "tawkeed.txt", TextAnalyzer.TAWKEED);
        fillList(path + "7arfjamed.txt", TextAnalyzer.HARFJAMAD);
        fillList(path + "jar.txt", TextAnalyzer.JAR);
        fillList(path + "7roof.txt", TextAnalyzer.HROOF);
        fillList(path + "zarf.txt", TextAnalyzer.ZARF);
        fillList(path + "etejahat.txt", TextAnalyzer.ETEJAHAT);
        fillList(path + "estethna2.txt", TextAnalyzer.ESTETHNA2);
        fillList(path + "esemedafa.txt", TextAnalyzer.ESEMEDAFA);
        fillList(path + "estefham.txt", TextAnalyzer.ESTEFHAM);
        fillList(path + "eshara.txt", TextAnalyzer.ESHARA);
        fillList(path + "shart.txt", TextAnalyzer.SHART);
        fillList(path + "month.txt", TextAnalyzer.MONTH);
        fillList(path + "letters.txt", TextAnalyzer.LETTERS);
        fillList(path + "numbers.txt", TextAnalyzer.NUMBERS);
        fillList(path + "money.txt", TextAnalyzer.MONEY);
        fillList(path + "week.txt", TextAnalyzer.WEEK);
        fillList(path + "wasel.txt", TextAnalyzer.WASEL);
        fillList(path + "fivenames.txt", TextAnalyzer.FIVENAMES);
        fillList(path + "kadsisters.txt", TextAnalyzer.KADSISTERS);
        fillList(path + "kanasisters.txt", TextAnalyzer.KANSISTERS);
        fillList(path + "verbsmota3ade.txt", TextAnalyzer.VERBMOTA3ADE);
        fillList(path + "verbsnames.txt", TextAnalyzer.VERBSNAMES);
        fillList(path + "qeyaaas.txt", TextAnalyzer.QEYAAAS);
        fillList(path + "stopwordsNew.txt", TextAnalyzer.STOPWORDS);
        // Load order between files does not affect tagging, because each selector writes only its
        // own list.
        fillList(path + "roots.txt", TextAnalyzer.ROOTS);

    }

}
