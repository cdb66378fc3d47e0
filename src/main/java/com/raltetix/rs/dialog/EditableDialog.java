package com.raltetix.rs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.app.AppState;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

public final class EditableDialog extends Dialog {
	
	public final static int LAYOUT_EDIT = 1;
	public final static int LAYOUT_PLAIN = 2;

	private EditableDialog(Context context) {
		super(context);
		this.applyLayout(0);
	}

	private EditableDialog(Context context, int theme) {
		super(context, theme);
		this.applyLayout(0);
	}

	/**
	 * The byte argument only selects this constructor and is ignored. This constructor uses the
	 * borderless theme.
	 */
	public EditableDialog(Context context, int layout, byte b) {
		super(context, R.style.Theme_BorderlessDialog);
		this.applyLayout(layout);
	}

	/**
	 * FEATURE_NO_TITLE must be requested before setContentView. Any value other
	 * than LAYOUT_EDIT, including 0, gets the plain layout.
	 */
	private void applyLayout(int layout) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(layout == LAYOUT_EDIT) {
			setContentView(R.layout.dialogedit);
		} else {
			setContentView(R.layout.dialog);
		}
	}

	
	/**
	 * True only for an exact de_DE locale together with one exact host string. Case and region
	 * must match.
	 */
	public static boolean isGermanLocaleHost() {
		String locale = AppUtils.appContext.getResources().getConfiguration().locale.toString();
		Logger.log("isHtmlFormat", "Locale : " + locale);
		if (locale.equals("de_DE") && isM3Host()) {
			return true;
		}
		return false;
	}

	/** The gateway in use is the M3 service host. */
	public static boolean isM3Host() {
		return "m3.service.example".equals(AppState.address);
	}
}
