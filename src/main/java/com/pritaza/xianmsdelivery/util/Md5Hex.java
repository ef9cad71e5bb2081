/*
 * Computes MD5 digests and renders them as uppercase hex, two characters per byte.
 */
package com.pritaza.xianmsdelivery.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hex {

	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	/**
	 * Adding 256 maps a negative byte into 0..255, so -1 becomes 255 and then "FF". High and low
	 * nibbles index the digit table.
	 */
	private static String toHexDigits(byte b) {
		int i;
		if (b < 0)
			i = b + 256;
		else
			i = b;
		int high = i / 16;
		int low = i % 16;
		return HEX_DIGITS[high] + HEX_DIGITS[low];
	}

	public static String md5Of(String key) throws NoSuchAlgorithmException {
		// getBytes() uses the platform default charset, so non-ASCII keys can hash differently
		// across devices.
		return toHexString(md5Digest(key.getBytes()));
	}

	public static String toHexString(byte bytes[]) {
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
			sBuffer.append(toHexDigits(bytes[i]));
		return sBuffer.toString();
	}

	public static byte[] md5Digest(byte bytes[]) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		return md5.digest(bytes);
	}

}
