/*
 * Turns int tables into chars by XORing each entry with a key summed from KeyBase, KeyOffset and
 * KeyAdjust.
 */
package com.raltetix.rs.log;

/**
 * 정수 배열을 XOR 연산으로 문자 배열로 디코딩합니다.
 */
final class CharDecoder {
	private static void decodeDefaults(char[] decodedResult) {
		// The caller's array must hold at least five chars.
		int[] arr = { 5657413, 4539732, 38094149, 4408658, 7903557 };
		xorDecode(decodedResult, arr);
	}

	static char[] xorDecode(char[] charArr, int[] decoder) {
		for (int i = 0; i < decoder.length; i++) {
			// The key is recomputed for each element and stored in LastXorKey.value, so after the
			// call that field holds the last key used. If charArr is shorter than decoder, an
			// ArrayIndexOutOfBoundsException is thrown. The array is changed in place and
			// returned.
			charArr[i] = (char) (decoder[i] ^ (LastXorKey.value = KeyBase
					.get() + KeyOffset.value + KeyAdjust.value));
		}
		return charArr;
	}
}
