package com.raltetix.rs.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.util.RsupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A connection code sent by SMS, signed with the SIM's phone number, opens the intro screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class SmsEventReceiverTest {
	@Test
	public void aSignedCodeBySmsOpensTheIntroScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+82 10-1234-5678");
		String text = "?a=123456 " + AppUtils.hashHex(app.getPackageName() + "345678").substring(11, 21);
		// An SMS-DELIVER PDU with the text in the 7-bit alphabet (alike to ASCII for these characters).
		byte[] ud = new byte[(text.length() * 7 + 7) / 8];
		for (int i = 0; i < text.length() * 7; i++) {
			if ((text.charAt(i / 7) >> (i % 7) & 1) != 0) {
				ud[i / 8] |= 1 << (i % 8);
			}
		}
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(new byte[] { 0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 0, 0x62, 0x21, 0x11, 0x21, 0x43, 0x65, 0, (byte) text.length() });
		pdu.write(ud);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() });
		app.sendOrderedBroadcast(sms, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals("com.raltetix.rs.activity.edit.IntroActivity", intro.getComponent().getClassName());
		assertEquals("123456", intro.getStringExtra("conncode"));
	}
}
