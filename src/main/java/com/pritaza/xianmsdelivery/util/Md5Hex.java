package com.pritaza.xianmsdelivery.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hex {

	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	/**
	 * Adds 256 to negative bytes to map them into 0..255 before splitting into high and low
	 * nibbles. Example: byte -1 gives 255, which prints as "FF".
	 */
	private static String toHexDigits(byte bytes) {
		int i;
		if (bytes < 0)
			i = bytes + 256;
		else
			i = bytes;
		int tmp = i / 16;
		int ret = i % 16;
		return HEX_DIGITS[tmp] + HEX_DIGITS[ret];
	}

	public static String md5Of(String key) throws NoSuchAlgorithmException {
		// getBytes uses the platform default charset, so non-ASCII input can hash differently from
		// Md5Util.md5Hex, which also emits lowercase hex.
		return toHexString(md5Digest(key.getBytes()));
	}

	public static String toHexString(byte abyte0[]) {
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < abyte0.length; i++)
			sBuffer.append(toHexDigits(abyte0[i]));
		return sBuffer.toString();
	}

	public static byte[] md5Digest(byte abyte0[]) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		return md5.digest(abyte0);
	}

}
