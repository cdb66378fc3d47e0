package com.raltetix.rs.exception.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.raltetix.util.RsupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.security.Permission;

/** An uncaught error opens the report prompt; sending hands the log to a sending app, both answers delete the logs and end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class ExceptionReportTest {

	@Test
	public void uncaughtErrorIsOfferedThenSentOrDiscarded() {
		Application app = RuntimeEnvironment.getApplication();
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			Intent start = shadowOf(app).getNextStartedActivity();
			assertEquals(ExceptionCatchDialog.class.getName(), start.getComponent().getClassName());
			File folder = new File(start.getStringExtra("EXTRA_ERROR_LOG_FOLDER_PATH"));
			assertTrue(new File(folder, "error.log").exists());
			ExceptionCatchDialog dialog = Robolectric.buildActivity(ExceptionCatchDialog.class, start).setup().get();
			assertTrue(dialog.errorDialog.isShowing());
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
			try {
				((AlertDialog) dialog.errorDialog).getButton(button).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			} catch (SecurityException exit) {
				assertEquals("exit 0", exit.getMessage());
			} finally {
				System.setSecurityManager(null);
			}
			Intent chooser = shadowOf(app).getNextStartedActivity();
			if (button == AlertDialog.BUTTON_POSITIVE) {
				Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
			} else {
				assertNull(chooser);
			}
			assertFalse(folder.getParentFile().exists());
		}
	}
}
