/*
 * Works in the reverse order of TextDecryptor. The input bytes first go through ByteCodec.decode,
 * then through a cipher set up with the decryptMode constant, the same algorithm, a freshly
 * derived key and the same IV. The output becomes a string in the platform default charset.
 */
package com.raltetix.rs.log;

import com.raltetix.rs.crypto.CipherWrapper;
import com.raltetix.rs.crypto.IvSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

final class TextEncryptor {
	public static String encrypt(String SourceData)
			throws IOException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		CryptoInit.ensureInitialized();
		// Empty input returns an empty string without building a cipher, although
		// ensureInitialized has already run. A null SourceData throws a NullPointerException at
		// length().
		String result = "";
		if (SourceData.length() > 0) {
			// Replaces the same static engine field that TextDecryptor uses, on every call with
			// non-empty input.
			CipherStore.cipherEngine = new CipherWrapper();
			CipherStore.cipherEngine.setCipher(CipherStore.cipherEngine
					.getCipher(AlgorithmHolder.keyAlgorithm));
			IvSpec iv = new IvSpec(CryptoSecrets.secretIv.getBytes());
			CipherStore.cipherEngine.initCipher(
					CipherStore.cipherEngine.decryptMode,
					KeyDerivation.deriveSecretKey(), iv);
			// Uses the platform default charset, not CryptoParams.charsetName as TextDecryptor
			// does.
			byte[] utf8 = SourceData.getBytes();
			utf8 = ByteCodec.decode(utf8);
			utf8 = CipherStore.cipherEngine.runCipher(utf8);
			result = new String(utf8);
		}
		return result;
	}
}
