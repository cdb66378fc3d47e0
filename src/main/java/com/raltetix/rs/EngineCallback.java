package com.raltetix.rs;

/**
 * The screen the engine reports to (EngineBinder.setCallback): an event id and its value, handled
 * as the screen's own events (onEventDelivered).
 */
public interface EngineCallback {
	void onEventDelivered(int eventId, int value);
}
