/*
 * Ensures the shared strings are decoded, then replaces CipherStore.cipherEngine with a new
 * CipherWrapper for keyAlgorithm. It initialises the cipher with the encryptMode constant, a
 * freshly derived key and the IV from secretIv. The cipher runs over the input's bytes, and the
 * output goes through ByteCodec.encode before being built into a string.
 */
package com.raltetix.rs.log;

import com.raltetix.rs.crypto.CipherWrapper;
import com.raltetix.rs.crypto.IvSpec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

final class TextDecryptor {
	public static String decrypt(String SourceData)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		CryptoInit.ensureInitialized();
		// The engine is rebuilt on every call, in the same static field that TextEncryptor also
		// replaces.
		CipherStore.cipherEngine = new CipherWrapper();

		CipherStore.cipherEngine.setCipher(CipherStore.cipherEngine
				.getCipher(AlgorithmHolder.keyAlgorithm));

		// The IV bytes use the platform default charset, while the input below uses
		// CryptoParams.charsetName.
		IvSpec iv = new IvSpec(CryptoSecrets.secretIv.getBytes());
		CipherStore.cipherEngine.initCipher(
				CipherStore.cipherEngine.encryptMode,
				KeyDerivation.deriveSecretKey(), iv);

		// Empty input is not special-cased here, unlike in TextEncryptor. A null SourceData throws
		// a NullPointerException.
		byte[] bArr = SourceData.getBytes(CryptoParams.charsetName);
		byte[] retText = bArr;
		retText = CipherStore.cipherEngine.runCipher(retText);
		retText = ByteCodec.encode(retText);
		// The result string is built with the platform default charset.
		String result = new String(retText);
		return result;
	}
}
