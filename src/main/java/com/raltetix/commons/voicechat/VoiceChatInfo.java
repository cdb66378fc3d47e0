/*
 * Holds the SIP account and audio settings that VoiceChatManager copies in its constructor. These
 * are the user and auth names, the password, the server port, the codec, the transport and a
 * bitmask of audio-processing flags. The flag constants are distinct powers of two, so they can be
 * combined, e.g. FLAG_AEC | FLAG_ANS = 0x5.
 */
package com.raltetix.commons.voicechat;

public final class VoiceChatInfo
{
	private String userName;
	private String authName;
	private String password;
	
	/**
	 * VoiceChatManager turns the port into a string, so a port of 0 becomes "0", which still
	 * passes its non-empty check and is used as server port 0.
	 */
	private int port;
	private int codec;
	private int flags;
	private int transport;

	/**
	 * Each flag bit switches on one SDK audio feature in VoiceChatManager.setAudioFlags, and
	 * FLAG_NONE leaves all of them off.
	 */
	public static final int FLAG_NONE = 0x0;
	public static final int FLAG_AEC = 0x1;
	public static final int FLAG_AGC = 0x2;
	public static final int FLAG_ANS = 0x4;
	public static final int FLAG_CNG = 0x8;
	public static final int FLAG_VAD = 0x10;

	final String logTag = "VoiceChatInfo";

	public final String getUserName()
	{
		return this.userName;
	}

	public final String getAuthName()
	{
		return this.authName;
	}

	public final String getPassword()
	{
		return this.password;
	}

	public final int getPort()
	{
		return this.port;
	}

	public final int getCodec()
	{
		return this.codec;
	}

	public final int getFlags()
	{
		return this.flags;
	}

	public final int getTransport()
	{
		return this.transport;
	}

	public final void setUserName(String userName)
	{
		this.userName = userName;
	}

	public final void setAuthName(String authName)
	{
		this.authName = authName;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}

	public final void setPort(int port)
	{
		this.port = port;
	}

	public final void setCodec(int codec)
	{
		this.codec = codec;
	}

	public final void setFlags(int flags)
	{
		this.flags = flags;
	}

	public final void setTransport(int transport)
	{
		this.transport = transport;
	}
	
	/**
	 * Each test masks one bit, e.g. with flags 0x5 hasAec and hasAns return true and the others
	 * return false.
	 */
	private boolean hasAec() { return (this.flags & FLAG_AEC) > 0; }
	private boolean hasAgc() { return (this.flags & FLAG_AGC) > 0; }
	private boolean hasAns() { return (this.flags & FLAG_ANS) > 0; }
	private boolean hasCng() { return (this.flags & FLAG_CNG) > 0; }
	private boolean hasVad() { return (this.flags & FLAG_VAD) > 0; }

	/**
	 * Returns to the defaults: null strings, zero port and codec, FLAG_NONE and transport 0.
	 */
	private void reset() {
		this.userName = null;
		this.authName = null;
		this.password = null;
		
		this.port = 0;
		this.codec = 0;
		this.flags = 0;
		
		this.transport = 0;
	}
}
