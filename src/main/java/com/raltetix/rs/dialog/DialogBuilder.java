package com.raltetix.rs.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;

/**
 * Holds texts and listeners until create(). The views are looked up only there, so the getters and
 * setInputText are valid only after create().
 */
public final class DialogBuilder {

	public final static int LAYOUT_EDIT = 1;
	
	private Context context;
	private String message;
	private String title;
	private String positiveText;
	private String negativeText;
	private View customView;
	private EditText inputField;
	private int layoutMode;
	private Button positiveButton;
	Button negativeButton;
	private int positiveValue;
	private int negativeValue;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	private DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final DialogBuilder setMessageRes(int resId) {
		// The String cast requires a plain, unstyled string resource.
		message = (String) context.getText(resId);
		return this;
	}

	public final DialogBuilder setTitleRes(int resId) {
		title = (String) context.getText(resId);
		return this;
	}

	private DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	private DialogBuilder setCustomView(View view) {
		customView = view;
		return this;
	}

	public final DialogBuilder useEditLayout() {
		layoutMode = LAYOUT_EDIT;
		return this;
	}

	private DialogBuilder setPositiveText(String text, int value) {
		positiveText = text;
		positiveValue = value;
		return this;
	}

	private DialogBuilder setNegativeText(String text, int value) {
		negativeText = text;
		negativeValue = value;
		return this;
	}

	public final DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		positiveText = (String) context.getText(resId);
		positiveListener = listener;
		return this;
	}

	private DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public final DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		negativeText = (String) context.getText(resId);
		negativeListener = listener;
		return this;
	}

	private DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public final Button getPositiveButton() {
		return positiveButton;
	}

	private Button getNegativeButton() {
		return negativeButton;
	}

	/**
	 * inputField is assigned only by create() when useEditLayout() was called.
	 */
	public final String getInputText() {
		return inputField.getText().toString();
	}

	public final void setInputText(String text) {
		inputField.setText(text);
	}

	public final EditableDialog create() {
		
		// The byte argument selects the public constructor. layoutMode picks the edit or plain
		// layout.
		final EditableDialog dialog = new EditableDialog(context, layoutMode, (byte) 0);
		
		if(layoutMode == LAYOUT_EDIT) {
			inputField = (EditText) dialog.findViewById(R.id.editphonenumber);
		}
		
		positiveButton = (Button) dialog.findViewById(R.id.accept);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(positiveText);
		// Without a listener the button is still shown, but tapping it does nothing.
		if (null != positiveListener) {
		    positiveButton.setOnClickListener(new AcceptClickListener(this, dialog));
		}

		negativeButton = (Button) dialog.findViewById(R.id.reject);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(negativeText);
		if (null != negativeListener) {
		    negativeButton.setOnClickListener(new RejectDialogClickListener(this, dialog));
		}
		
		// Only for the German-locale host is the message parsed as HTML with clickable links.
		// Everywhere else it is plain text.
		if (EditableDialog.isGermanLocaleHost()) {
			((TextView) dialog.findViewById(R.id.tvdesc)).setText(Html.fromHtml(message));	
			((TextView) dialog.findViewById(R.id.tvdesc)).setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			((TextView) dialog.findViewById(R.id.tvdesc)).setText(message);	
		}
		
		((TextView) dialog.findViewById(R.id.title)).setText(title);	

		// Back presses are routed to the negative button; see BuilderBackKeyListener.
		dialog.setOnKeyListener(new BuilderBackKeyListener(this));

		return dialog;
	}
}
