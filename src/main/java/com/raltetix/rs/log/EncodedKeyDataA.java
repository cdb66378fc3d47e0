/*
 * util.decodeA turns these twenty values into the algorithm name that TextEncryptor and
 * TextDecryptor pass to CipherWrapper.getCipher.
 */
package com.raltetix.rs.log;

/**
 * AlgorithmHolder.keyAlgorithm으로 디코딩되는 인코딩된 데이터입니다.
 */
final class EncodedKeyDataA {
	public static final int[] values = new int[] { 305419833, 305419837, 305419819, 305419863, 305419835, 305419834,
			305419835, 305419863, 305419816, 305419827, 305419835, 305419819, 305419853, 305419816, 305419801,
			305419804, 305419804, 305419793, 305419798, 305419807 };
}
