/*
 * Turns labels into pinyin sort keys through one shared instance. Its pinyin4j output format is
 * set once, to lower case without tones. toPinyin walks the text one char at a time and appends
 * the first reading of each char, or the char itself when it has no reading.
 */
package u4;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a label into the sort key the app lists use: each Chinese character becomes its pinyin,
 * every other character stays as it is.
 */
public final class PinyinHelper {
    private static final PinyinHelper INSTANCE = new PinyinHelper();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /** Never null: a null label gives "". */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // A character with several readings keeps only the first one. Characters that are
                // not Chinese give no reading.
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format above is a valid combination.
            }
            // Chars that are not Chinese keep their case, so "Ab中" becomes "Abzhong".
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
