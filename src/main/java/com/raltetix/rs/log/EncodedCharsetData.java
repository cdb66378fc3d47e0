/*
 * TextDecryptor uses the charset name decoded from this table to turn its input string into bytes.
 */
package com.raltetix.rs.log;

/**
 * CryptoParams.charsetName으로 디코딩되는 인코딩된 데이터입니다.
 */
final class EncodedCharsetData {
	public static final int[] values = new int[] { 305419821, 305419820, 305419838, 305419861, 305419840 };
}
