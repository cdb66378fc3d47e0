/*
 * Records the state of one call slot: the call id, whether it is inbound, connected, declined,
 * ended, active, muted or on hold, and a timestamp. A value of -1 for the id and timestamp marks
 * an empty slot. VoiceChatManager reads and writes the public fields directly, and it calls reset
 * to free a slot.
 */
package com.raltetix.commons.voicechat;

public class CallState
{
	public long callId = -1L;
	public boolean inbound = false;
	public boolean connected = false;
	public boolean muted = false;
	public boolean declined = false;
	public boolean ended = false;
	public boolean active = false;
	public boolean onHold = false;
	public long timestamp = -1L;

	/**
	 * Restores every field to its initializer value, so a reset slot looks the same as a new one.
	 */
	public final void reset()
	{
		this.callId = -1L;
		this.inbound = false;
		this.connected = false;
		this.muted = false;
		this.declined = false;
		this.ended = false;
		this.active = false;
		this.onHold = false;
		this.timestamp = -1L;
	}

	private boolean isEnded()
	{
		return this.ended;
	}

	private void setEnded(boolean isEnded)
	{
		this.ended = isEnded;
	}

	private boolean isOnHold()
	{
		return this.onHold;
	}

	private long getTimestamp()
	{
		return this.timestamp;
	}

	/**
	 * Sets the hold flag and the timestamp in one call; reset puts the timestamp back to -1.
	 */
	public final void setHoldState(boolean onHold, long timestamp)
	{
		this.onHold = onHold;
		this.timestamp = timestamp;
	}

	private void setCallId(long callId)
	{
		this.callId = callId;
	}

	private long getCallId()
	{
		return this.callId;
	}

	private void setInbound(boolean inbound)
	{
		this.inbound = inbound;
	}

	private boolean isInbound()
	{
		return this.inbound;
	}

	private void markConnected()
	{
		this.connected = true;
	}

	private boolean isConnected()
	{
		return this.connected;
	}

	private void markDeclined()
	{
		this.declined = true;
	}

	private boolean isDeclined()
	{
		return this.declined;
	}

	private void clearActive()
	{
		this.active = false;
	}

	private boolean isActive()
	{
		return this.active;
	}

	private boolean isHeld()
	{
		return this.onHold;
	}

	/**
	 * Label used in log messages, e.g. callId 42 gives "call 42" and a reset slot gives "call -1".
	 */
	public final String getName()
	{
		return "call " + this.callId;
	}

	private boolean isMuted()
	{
		return this.muted;
	}
}
