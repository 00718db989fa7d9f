/*
 * Computes MD5 digests and formats bytes as two-digit hex, optionally in uppercase, with a
 * separator written after each byte.
 */
package com.torrotia.platform.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具
 */
public final class Md5Utils {

	private Md5Utils() {
	
	}
	
	/**
	 * 计算MD5摘要
	 * 
	 * @param data
	 *            字节数组
	 * @param isUpperCase
	 *            16进制字符串字母是否为大写.
	 * @return 返回32位的16进制的字符串.<br>
	 *         如果MD5计算失败返回空串.
	 */
	public static String md5Hex(final byte[] data, boolean isUpperCase) {
		String r = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(data);
			// With an empty separator, the 16 digest bytes become 32 hex characters; an
			// unavailable algorithm yields "".
			r = Md5Utils.toHexString(md.digest(), "", isUpperCase);
		} catch (NoSuchAlgorithmException e) {
		}
		return r;
	}

	/**
	 * 将字节数组转化为字符串<br>
	 * 每一个字节以两个16进制数字符串表示.<br>
	 * 
	 * @param b
	 *            字节数组
	 * @param split
	 *            分隔符,每一个字节数据后面分隔符
	 * @return 返回字符串
	 */
	public static String toHexString(byte[] b, String split, boolean isUpper) {
		StringBuilder sBuilder = new StringBuilder();
		for (byte value : b) {
			// Masking with 0xFF makes the byte unsigned, so -1 becomes "ff" rather than
			// "ffffffff"; a single digit, such as "a" for 10, gets a leading zero.
			String str = Integer.toHexString(value & 0xFF);
			if (isUpper) {
				str = str.toUpperCase();
			}
			if (str.length() == 1) {
				sBuilder.append("0");
			}
			sBuilder.append(str);
			sBuilder.append(split);
		}
		return sBuilder.toString();
	}
}
