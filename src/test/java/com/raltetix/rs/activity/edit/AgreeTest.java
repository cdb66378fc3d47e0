package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The terms screen against the gateway stand-in: the locale it picks, agreeing and declining.
 * The screen offers no locale list of its own: it picks the gateway's locale that matches the
 * device's language (AgreeActivity.selectLocale), so a locale is picked here by the device's language.
 */
public class AgreeTest extends GatewayFixture {



	/** Opens the terms screen as IntroActivity starts it and waits until the fetched terms show. */
	private AgreeActivity openTerms() throws Exception {
		AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class, new Intent()).setup().get();
		confirmDialog(agree.getString(R.string.data_charge_notice));
		final TextView terms = agree.findViewById(R.id.terms_textview);
		waitFor(() -> terms.getText().length() > 0);
		return agree;
	}

	private static String text(AgreeActivity agree, int id) {
		return ((TextView) agree.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "fr")
	public void aFrenchDeviceGetsTheFrenchTerms() throws Exception {
		AgreeActivity agree = openTerms();
		assertEquals("L2", gateway.requests().get(2).form.get("legalNoticeId")); // after the update check and the locales
		assertTrue(text(agree, R.id.terms_textview).startsWith("Un conseiller verra l'\u00e9cran"));
		assertEquals("Conditions d'utilisation", text(agree, R.id.terms_title));
		assertEquals("Accepter", text(agree, R.id.next));
	}

	@Test
	public void agreeingHandsOnToTheConnectChoices() throws Exception {
		AgreeActivity agree = openTerms();
		assertEquals("Terms of use", text(agree, R.id.terms_title));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
		assertTrue(agree.nextButton.isEnabled()); // the short terms fit without scrolling
		agree.findViewById(R.id.button_click).performClick();
		Intent next = shadowOf(agree).getNextStartedActivity();
		assertEquals(SelectConnectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(agree.isFinishing());
	}

	@Test
	@Config(qualifiers = "de")
	public void longTermsMustBeScrolledToTheEndBeforeAgreeing() throws Exception {
		StringBuilder longTerms = new StringBuilder();
		for (int i = 1; i <= 80; i++) longTerms.append("Absatz ").append(i).append(".<br>");
		gateway.addLocale("L3", "de", "Deutsch", "Nutzungsbedingungen", "Ich stimme zu.", "Zustimmen", "Ablehnen",
				"Sprache w\u00e4hlen", longTerms.toString(), "Datenschutz");
		AgreeActivity agree = openTerms();
		assertEquals("L3", gateway.requests().get(2).form.get("legalNoticeId"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
		agree.findViewById(R.id.button_click).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(agree.getString(R.string.agree_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(agree).getNextStartedActivity());

		android.widget.ScrollView scroll = agree.findViewById(R.id.terms_scroll);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight()); // the user scrolls to the end
		// Robolectric draws no frames, so the scroll is passed on as the framework's draw pass does.
		java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
		dispatch.setAccessible(true);
		dispatch.invoke(scroll.getViewTreeObserver());
		assertTrue(agree.nextButton.isEnabled());
		agree.findViewById(R.id.button_click).performClick();
		assertEquals(SelectConnectActivity.class.getName(), shadowOf(agree).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void decliningWithBackEndsTheScreenWithoutGoingOn() throws Exception {
		AgreeActivity agree = openTerms();
		agree.onBackPressed();
		assertTrue(agree.isFinishing());
		assertNull(shadowOf(agree).getNextStartedActivity());
	}
}
