/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, or null if hashing fails.
 */
package com.pritaza.xianmsdelivery.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static String md5Hex(String string) {
		String md5Hex = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buffer = md5.digest(string.getBytes("UTF-8"));
			StringBuilder stringBuilder = new StringBuilder(buffer.length * 2);
			for (byte b : buffer) {
				// Integer.toHexString drops leading zeros, so a byte of 0x0A would give "a". The
				// padding keeps it at two digits, "0a".
				if ((b & 0xFF) < 0x10) {
					stringBuilder.append("0");
				}
				stringBuilder.append(Integer.toHexString(b & 0xFF));
			}
			md5Hex = stringBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5Hex;
	}

}
