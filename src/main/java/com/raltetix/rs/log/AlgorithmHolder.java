package com.raltetix.rs.log;

/**
 * cipher와 키 팩토리에 쓰이는 알고리즘 이름을 제공합니다.
 */
final class AlgorithmHolder {
	
	/**
	 * cipher 생성에 쓰이는 알고리즘의 이름입니다.
	 */
	static String keyAlgorithm;
	
	/**
	 * 키 팩토리에 쓰이는 알고리즘의 이름입니다.
	 */
	static String keySpecAlgorithm;
}
