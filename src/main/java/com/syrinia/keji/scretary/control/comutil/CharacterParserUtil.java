/*
 * Converts text to pinyin with pinyin4j, one character at a time, using one shared lowercase,
 * toneless format that writes ü as v.
 */
package com.syrinia.keji.scretary.control.comutil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字转为小写全拼，其他字符原样保留
 */
public class CharacterParserUtil {
	private static CharacterParserUtil characterParser = new CharacterParserUtil();
	private HanyuPinyinOutputFormat format;

	private CharacterParserUtil() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParserUtil getInstance() {
		return characterParser;
	}

	/**
	 * 词组转拼音，如 "张三" 得 "zhangsan"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null chs throws NullPointerException; an empty string returns "".
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			try {
				// pinyin4j returns null for non-Chinese characters, which then fall to the else
				// branch and are copied unchanged; for example, "A张" gives "Azhang".
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// Characters with several readings use only the first reading listed.
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
