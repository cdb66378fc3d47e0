package com.raltetix.rs.log;

/**
 * CryptoParams.saltAlgorithm으로 디코딩되는 인코딩된 데이터입니다.
 */
final class EncodedSaltData {
	public static final int[] values = new int[] { 305419833, 305419837, 305419819 };
}
