/*
 * Returns the hex MD5 of info: it digests the string's bytes in the default charset and writes
 * each digest byte as two lowercase hex digits. The key argument is ignored, and any exception,
 * including a null info, gives null.
 */
package com.meltalio.utils;

import java.security.MessageDigest;

public class MD5 {
	
	/**
	 * 获取MD5摘要结果
	 * 
	 * @param key 未使用
	 * @param info 需要摘要的内容
	 * @return 十六进制摘要，失败时为null
	 */
	public static String getResult(String key, String info) {
		try {
			// 使用MD5摘要
			MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
			mMessageDigest.reset();
			mMessageDigest.update(info.getBytes());
			StringBuilder mStringBuilder = new StringBuilder();
			for (byte eachByte : mMessageDigest.digest()) {
				// The mask removes the sign extension of negative bytes. For example, byte -91
				// shifted right by 4 gives -6, and masking that with 0xF gives 10, written as "a".
				mStringBuilder.append(Integer.toHexString((eachByte >> 4) & 0xF));
				mStringBuilder.append(Integer.toHexString(eachByte & 0xF));
			}
			return mStringBuilder.toString();
		} catch (Exception mException) {
			// After the stack trace is printed, control falls through to return null.
			mException.printStackTrace();
		}
		return null;
	}
}
