/*
 * Converts bytes to lowercase hex text, two characters per byte, so {0x0A, (byte)0xFF} becomes
 * "0aff"; null input gives null.
 */
package com.weldeza.sports.ads;

public final class HexUtils {
	
	/**
	 * 转换为十六进制字符串
	 */
	public static String toHex(byte[] data) {
		if (data == null) return null;
		
		String hex = "0123456789abcdef";
		char[] hexChars = hex.toCharArray();
		char[] hexData = new char[data.length * 2];
		
		for (int i=0; i<data.length; i++) {
			// The mask stops sign extension: byte -1 becomes 255, so both nibbles index 'f'.
			int d = ((int)data[i]) & 0xFF;
			hexData[i * 2 + 0] = hexChars[d >>> 4];
			hexData[i * 2 + 1] = hexChars[d & 0x0F];
		}
		
		return new String(hexData);
	}
	
}
