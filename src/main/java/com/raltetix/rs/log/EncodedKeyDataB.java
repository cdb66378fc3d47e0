/*
 * util.decodeB turns these sixteen values into CryptoSecrets.secretIv, whose bytes become the IV
 * for both cipher directions.
 */
package com.raltetix.rs.log;

/**
 * CryptoSecrets.secretIv로 디코딩되는 인코딩된 데이터입니다.
 */
final class EncodedKeyDataB {
	public static final int[] values = new int[] { 305419802, 305419823, 305419841, 305419793, 305419801, 305419823,
			305419776, 305419796, 305419829, 305419808, 305419818, 305419796, 305419809, 305419823, 305419849,
			305419792 };
}
