package com.raltetix.rs.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CipherWrapper {

	public int encryptMode;
	public int decryptMode;
	private Cipher cipher;

	public CipherWrapper()
	{
		this.encryptMode = Cipher.ENCRYPT_MODE;
		this.decryptMode = Cipher.DECRYPT_MODE;
	}

	// Returns the configured cipher, or a new, uncached instance when none is set
	public Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException
	{
		if(cipher == null)
			return Cipher.getInstance(transformation);
		return cipher;
	}

	public void setCipher(Cipher cipher)
	{
		this.cipher = cipher;
	}

	public void initCipher(int mode, KeyHolder keyHolder, IvSpec ivSpec) throws InvalidAlgorithmParameterException, InvalidKeyException
	{
		cipher.init(mode, keyHolder.getSecretKey(), ivSpec);
	}

	public byte[] runCipher(byte[] encrypted) throws BadPaddingException, IllegalBlockSizeException
	{
		return cipher.doFinal(encrypted);
	}
}
