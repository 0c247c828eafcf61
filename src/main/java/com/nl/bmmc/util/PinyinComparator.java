/*
 * Orders OperatorInfo objects by operator name converted to lowercase, toneless pinyin, so Chinese
 * names sort by pronunciation. toPinyin converts each character separately. compare delegates to
 * compareOperName, which converts both names again on every comparison.
 */
package com.nl.bmmc.util;

import com.nl.bistore.bmmc.pojo.OperatorInfo;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinComparator implements Comparator<OperatorInfo> {

	public static String toPinyin(String username) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//转换为小写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// The name must be non-null, since trim is called on it directly.
		String name = username.trim();
		char[] input = name.toCharArray();
		String output = "";
		try {
			for (int i = 0; i < input.length; i++) {
				// Only characters in U+4E00 to U+9FA5 are converted, taking the first listed
				// reading; everything else, including uppercase Latin letters, is copied
				// unchanged, so code-unit ordering still applies to them.
				if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					output += temp[0];
				} else {
					output += Character.toString(input[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return output;
	}

	public int compareOperName(OperatorInfo a, OperatorInfo b) {
		return toPinyin(a.getOperName()).compareTo(toPinyin(b.getOperName()));
	}


	@Override
	public int compare(OperatorInfo a, OperatorInfo b) {
		return compareOperName(a, b);
	}

}
