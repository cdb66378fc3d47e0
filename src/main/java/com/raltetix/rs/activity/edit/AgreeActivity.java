/*
 * An Android screen that shows terms in a chosen language before the user moves on. onCreate
 * builds the handlers and views, then either shows a data-charge notice or goes straight to
 * checkUpdateAndStart. Dialog buttons return through onEventDelivered, which maps request codes to
 * the next step. Locale and terms JSON are parsed into the locales array, localeMap and termsText,
 * which selectLocale, showLocaleTexts and showTerms read on the UI thread. Background tasks and
 * the update callback get this activity together with its handlers.
 */
package com.raltetix.rs.activity.edit;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.app.AppState;
import com.raltetix.rs.dialog.SimpleDialog;
import com.raltetix.rs.dialog.UpdateDialogBuilder;
import com.raltetix.rs.download.KnownPackages;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreeActivity extends ASPAbstractActivity implements View.OnClickListener {
	private static final String DEFAULT_LOCALE = "en";

	TextView termsTextView;
	Button nextButton;
	public Handler proceedHandler;
	public Handler messageHandler;
	public Handler updateHandler;
	public Handler termsHandler;
	public Handler finishHandler;
	public Handler updateDialogHandler;
	public Handler localeHandler;

	/**
	 * Locales are kept in JSON order in the array and keyed by localeCode in the map. The index
	 * stays -1 until selectLocale sets it, so parseLocales and selectLocale are meant to run as a
	 * pair.
	 */
	LocaleTerms[] locales = null;
	HashMap localeMap = new HashMap();
	int selectedLocaleIndex = -1;

	private TextView titleTextView;
	String termsText;

	SimpleDialog dialog;

	/**
	 * These codes are handed to dialog buttons and come back as requestCode in onEventDelivered;
	 * REQUEST_NOTICE has no case there.
	 */
	private static final int REQUEST_CHARGE_CONFIRM = 1000;
	private static final int REQUEST_NOTICE = 1001;
	private static final int REQUEST_FINISH = 1002;
	private static final int REQUEST_UPDATE = 1003;
	private static final int REQUEST_DECLINE = 1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreepage);

		// Publishes this instance both as the app-wide current activity and as the field that
		// onCreateDialog checks.
		AppUtils.currentActivity = this;
		activity = this;

		// Handlers must exist before anything can post to them, for example proceedHandler in
		// checkUpdateAndStart or messageHandler in showMessage.
		initHandlers();

		initViews();

		// Same branch as checkChargeNotice: the notice's confirm button delivers
		// REQUEST_CHARGE_CONFIRM, which resumes at checkUpdateAndStart.
		if (AppUtils.isDataChargeNoticeRequired()) {
			String description = getString(R.string.data_charge_notice);

			UpdateDialogBuilder builder = new UpdateDialogBuilder(this);
			builder.setDescription(description)
					.setTitleRes(R.string.common_notice)
					.setPositiveText(getString(R.string.common_confirm), REQUEST_CHARGE_CONFIRM).setTitleLayoutVisible(true);

			builder.create(1).show();
		} else {
			checkUpdateAndStart();
		}
	}

	private void initViews() {
		this.titleTextView = (TextView) findViewById(R.id.terms_title);
		this.termsTextView = (TextView) findViewById(R.id.terms_textview);
		this.nextButton = (Button) findViewById(R.id.next);
		this.nextButton.setOnClickListener(this);

		// Sets focus moves between the scroll area, the language selector and the agree checkbox
		// for key navigation.
		findViewById(R.id.terms_scroll).setNextFocusLeftId(R.id.select_language);
		findViewById(R.id.terms_scroll).setNextFocusRightId(R.id.agree_checkbox);
		findViewById(R.id.terms_scroll).setNextFocusDownId(R.id.agree_checkbox);
		findViewById(R.id.button_click).setOnClickListener(new AgreeClickListener(this));


		final ScrollView view = (ScrollView) findViewById(R.id.terms_scroll);
		view.getViewTreeObserver().addOnScrollChangedListener(new ScrollEndListener(this, view));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) || (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			// Re-inflating the layout replaces every view, so listeners are attached again and the
			// title, button and terms text are restored from the parsed data.
			this.setContentView(R.layout.agreepage);

			initViews();

			if (this.locales != null) {
				showLocaleTexts(this.locales[this.selectedLocaleIndex].localeCode);
				showTerms();
			}
		}
	}

	private void checkChargeNotice() {
		if (AppUtils.isDataChargeNoticeRequired()) {
			String descripton = getString(R.string.data_charge_notice);

			UpdateDialogBuilder builder = new UpdateDialogBuilder(this);
			builder.setDescription(descripton)
					.setTitleRes(R.string.common_notice)
					.setPositiveText(getString(R.string.common_confirm), REQUEST_CHARGE_CONFIRM).setTitleLayoutVisible(true);

			builder.create(1).show();
		} else {
			checkUpdateAndStart();
		}
	}

	private void checkUpdateAndStart() {
		// With no network an error message is posted and nothing else starts from here.
		boolean isAllowed = checkNetworkAvailable();

		if (isAllowed) {
			// Shows progress before either branch, since both continue asynchronously.
			sendProgressMessage(true);
			boolean hasUpdateService = isUpdateIntent();


			if (hasUpdateService) {
				// The callback receives this activity to continue once the update check answers.
				KnownPackages.checkUpdate(this, new ConnectCallback(this));
			} else {
				this.proceedHandler.sendEmptyMessage(0);
			}
		}
	}

	private boolean checkNetworkAvailable() {
		boolean isAllowed = true;

		if (!AppUtils.isNetworkAvailable()) {
			String networkError = ErrorCodeException.getErrorMessage(20003);
			showMessage(networkError);
			isAllowed = false;
		}

		return isAllowed;
	}

	/**
	 * Returns true when update checks are enabled and the launch intent either has no extras or
	 * has "Update" set to true. If extras exist without that key, getBoolean yields false and the
	 * result is false.
	 */
	private boolean isUpdateIntent() {
		boolean hasUpdateService = false;

		if (AppState.updateCheckEnabled) {
			if (getIntent() != null) {
				Bundle bundle = getIntent().getExtras();
				if (bundle != null && !bundle.getBoolean("Update")) {
					return hasUpdateService;
				}
			}
			hasUpdateService = true;
		}
		return hasUpdateService;
	}

	public final void showMessage(String message) {
		// Posting through messageHandler lets worker threads call this; the message is handled on
		// the thread that created the handler in onCreate.
		Message msg = Message.obtain();
		msg.obj = message;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	public final void onEventDelivered(int requestCode, int result) {
		// The base class sees every event before the request-specific step runs.
		super.onEventDelivered(requestCode, result);
		switch (requestCode) {
			case REQUEST_CHARGE_CONFIRM: {
				checkUpdateAndStart();
				break;
			}
			case REQUEST_UPDATE: {
				KnownPackages.startUpdate(this);
				break;
			}
			case REQUEST_FINISH: {
				finish();
				break;
			}
			case REQUEST_DECLINE: {
				// Declining the update continues the same way as when no update service is
				// involved.
				proceedHandler.sendEmptyMessage(0);
				break;
			}
			default:
				break;
		}
	}

	public final void processCountryCode() {
		Logger.debug(logTag, "processCountryCode");
		// The load task runs on a new thread so the UI thread is not blocked.
		Thread t = new Thread(new AgreeLoadTask(this));
		t.start();
	}

	void processTerms() {
		Logger.debug(logTag, "processTerms");
		sendProgressMessage(true);
		Thread t = new Thread(new AgreeCheckTask(this));
		t.start();
	}

	final void showTerms() {
		// termsText holds HTML and must already be set by parseTerms.
		termsTextView.setText(Html.fromHtml(termsText));
		if (!findViewById(R.id.agree_layout).isShown()) {
			findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
		}

		// The next button starts disabled, and a layout listener on the terms view is registered
		// after the new text is set.
		nextButton.setEnabled(false);
		termsTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollEnableListener(this));
	}

	void selectLocale() {
		boolean select = false;
		int enIndex = 0;
		Locale locale = this.getResources().getConfiguration().locale;
		Logger.debug(logTag, "locale.toString())   " + locale.toString());

		// Each entry is checked for "en", then for the full locale string, then for the bare
		// language. For device locale zh_CN and codes [en, zh]: i=0 sets enIndex to 0 with no
		// match; i=1 matches language "zh", so index 1 is chosen. The loop stops at the first
		// match.
		for (int i = 0; i < this.locales.length; i++) {
			if (this.locales[i].localeCode.equals(DEFAULT_LOCALE)) {
				enIndex = i;
			}
			if (this.locales[i].localeCode.equals(locale.toString())) {
				showLocaleTexts(locale.toString());
				this.selectedLocaleIndex = i;
				select = true;
				break;
			}
			if (this.locales[i].localeCode.equals(locale.getLanguage())) {
				showLocaleTexts(locale.getLanguage());
				this.selectedLocaleIndex = i;
				select = true;
				break;
			}
		}
		// With no match, the index of an "en" entry seen so far is used, or 0 if none was seen.
		if (!select) {
			this.selectedLocaleIndex = enIndex;
			showLocaleTexts(DEFAULT_LOCALE);
		}
	}

	final void showLocaleTexts(String key) {
		// Looks up by localeCode, the key parseLocales stores, not by the JSON "key" field.
		LocaleTerms terms = (LocaleTerms) this.localeMap.get(key);
		this.titleTextView.setText(terms.titleText);
		this.nextButton.setText(terms.yesText);
	}

	void parseLocales(JSONObject json) {
		// Clearing drops codes from an earlier parse. A duplicate localeCode overwrites the map
		// entry, but both entries stay in the array.
		this.localeMap.clear();
		try {
			JSONArray childArray = json.getJSONArray("children");
			this.locales = new LocaleTerms[childArray.length()];

			for (int i = 0; i < childArray.length(); i++) {
				JSONObject object = childArray.getJSONObject(i);
				String key = object.getString("key");
				String localeName = object.getString("localeName");
				String localeCode = object.getString("localeCode");
				String titleText = object.getString("titleText");
				String agreeText = object.getString("agreeText");
				String yesText = object.getString("yesText");
				String cancelText = object.getString("cancelText");
				// Only selectText is optional and defaults to empty. A missing required field
				// throws JSONException, which ends the loop with the remaining array slots null.
				String selectText = "";
				if (object.has("selectText")) {
					selectText = object.getString("selectText");
				}
				LocaleTerms terms = new LocaleTerms(this, key, localeName, localeCode, titleText, agreeText, yesText, cancelText, selectText);
				this.locales[i] = terms;

				this.localeMap.put(localeCode, terms);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void parseTerms(JSONObject json) {
		try {
			JSONArray contentArray = json.getJSONArray("contents");

			// Only the first content entry is used; an empty array leaves termsText as it was.
			if (contentArray.length() > 0) {
				JSONObject object = contentArray.getJSONObject(0);
				this.termsText = object.getString("content");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each handler is constructed with this activity, which it is given so it can reach the
	 * activity's state.
	 */
	private void initHandlers() {
		this.proceedHandler = new RefreshHandler(this);
		this.messageHandler = new AgreeErrorHandler(this);
		this.updateHandler = new AgreeProgressHideHandler(this);
		this.termsHandler = new LocaleSelectHandler(this);
		this.finishHandler = new AgreeHandler(this);
		this.updateDialogHandler = new DialogShowHandler(this);
		this.localeHandler = new NetworkErrorHandler(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// After onDestroy clears activity, no dialog is built.
		if (activity == null)
			return null;

		UpdateDialogBuilder builder = new UpdateDialogBuilder(this);
		builder.setPositiveText(getString(R.string.common_confirm), AgreeActivity.REQUEST_UPDATE);
		builder.setNegativeText(getString(R.string.useragree_cancel), AgreeActivity.REQUEST_DECLINE);
		builder.setDefaultDescription();
		builder.setTitleRes(R.string.update_title);
		builder.setTitleLayoutVisible(true);

		// The dialog is kept so onStop can dismiss it, and the confirm button takes focus for key
		// navigation.
		dialog = builder.create(2);
		dialog.show();
		builder.getPositiveButton().requestFocus();

		return dialog;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing activity makes later onCreateDialog calls return null.
		activity = null;
	}
}
