package com.raltetix.engine.screen;

import android.os.Message;

import com.raltetix.rs.log.Logger;

	final class ScreenEventCallback extends ScreenEventListenerStub {
		final ScreenCaller outer;

		ScreenEventCallback(ScreenCaller outer) {
			this.outer = outer;
		}

		@Override
		public int getInt(byte[] data) {
			Logger.info(ScreenCaller.TAG, "getInt");
			return -1234;
		}

		@Override
		public void onEvent(int eventType, String message) {
			Logger.info(ScreenCaller.TAG, "onEvent");
			boolean used = false;
			switch (eventType) {
			// Type 4 goes to the engine host queue and type 7 to the permission host queue. Both
			// convert the message with the platform default charset.
			case 0x4:
			{
				ScreenCaller.queueMessage(message.getBytes(), 0);
				used = true;
				break;	
			}	

			case 7:
			{
				ScreenCaller.queueEvent(message.getBytes(), 0);
				used = true;
			}	
			break;

			default:
				break;
			}

			// events not queued above go to the caller's handler
			if (!used) {
				// what carries the event type and obj the message string.
				Message.obtain(outer.handler, eventType, message).sendToTarget();
			}
		}

	}
