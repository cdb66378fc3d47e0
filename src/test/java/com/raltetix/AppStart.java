package com.raltetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.util.RsupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here (README: "Start the app"). Launches IntroActivity
 * with the extras given in -Dextras="key=value;key=value", follows the screens it starts, then prints
 * the screen it lands on with its visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent intent = new Intent();
		for (String pair : System.getProperty("extras", "").split(";")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim();
			if (value.equals("true") || value.equals("false")) {
				intent.putExtra(key, Boolean.parseBoolean(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		// -Dsetting="address=...;ssl=false": what the user would enter on the Settings screen.
		android.content.SharedPreferences.Editor setting = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("setting", android.content.Context.MODE_PRIVATE).edit();
		for (String pair : System.getProperty("setting", "").split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equals("ssl")) {
				setting.putBoolean("ssl", Boolean.parseBoolean(pair.substring(eq + 1).trim()));
			} else if (eq > 0) {
				setting.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		setting.commit();
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), IntroActivity.class);
		// The host's native library folder: the stand-in libraries built into target/native.
		org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
				new java.io.File("target/native").getAbsolutePath();
		// The device's remote-control engine (a stand-in) is installed, as on a supported phone.
		com.raltetix.rs.connection.SessionFixture.prepareDevice(org.robolectric.RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
		Intent next;
		while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started: " + next.getComponent().getClassName());
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, next).setup().get();
		}
		// The app's own threads (gateway requests, the engine's session) run in real time: up to 10 s,
		// less once a session started.
		for (int i = 0; i < 100 && !com.raltetix.rs.connection.EngineBinder.connectedFlag; i++) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
		System.out.println("screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			root = dialog.getWindow().getDecorView();
			printTexts(root);
		}
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
