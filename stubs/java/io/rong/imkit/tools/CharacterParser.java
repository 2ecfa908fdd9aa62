// Stand-in for the RongCloud IM kit: spells Chinese text in pinyin letters (through ICU's Han-Latin
// transliteration), for sorting and searching names.
package io.rong.imkit.tools;

import android.icu.text.Transliterator;

public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private Transliterator transliterator;

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The text with each Chinese character replaced by its pinyin, without tones or spaces. */
    public String getSelling(String chs) {
        if (chs == null) return null;
        try {
            if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            return transliterator.transliterate(chs).replace(" ", "");
        } catch (Throwable e) {
            return chs;
        }
    }
}
