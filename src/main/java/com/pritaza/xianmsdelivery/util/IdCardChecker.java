/*
 * Checks an ID number in three stages: its format, a birth date that must be a real day no later
 * than today, and, for 18-character numbers, a weighted check character.
 */
package com.pritaza.xianmsdelivery.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验：18位（末位为 ISO 7064 MOD 11-2 校验码，可为 X）或旧的15位数字号码
 */
public class IdCardChecker {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValidIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Upper-casing lets a trailing lowercase x match the X in the pattern.
		String id = idCard.trim().toUpperCase();
		if (id.matches("\\d{15}")) {
			// 15位号码：第7到12位为两位年份的出生日期
			return isValidBirthday("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[\\dX]") || !isValidBirthday(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: a weighted sum of 100 gives 100 % 11 = 1, so the last character must be
		// CHECK_CODES[1], which is '0'.
		return id.charAt(17) == CHECK_CODES.charAt(sum % 11);
	}

	/** yyyyMMdd 是否为不晚于今天的真实日期 */
	private static boolean isValidBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(yyyyMMdd);
			return !birthday.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
