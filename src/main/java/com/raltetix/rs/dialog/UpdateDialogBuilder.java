package com.raltetix.rs.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;

/**
 * Builds a SimpleDialog with one or two buttons. Button results go to the context, which must be
 * an ASPAbstractActivity.
 */
public final class UpdateDialogBuilder {
    
	private String description;
	private String title;
	private String positiveText;
	private String negativeText;
	private boolean titleLayoutVisible;
	Context context;
	int negativeIndex;
	int positiveIndex;
	private Button negativeButton;
	private Button positiveButton;
	boolean dismissOnBack;
	
	public UpdateDialogBuilder(Context context) {
        // The title area is shown unless setTitleLayoutVisible(false) is called.
        this.titleLayoutVisible = true;
        this.context = context;
    }
	
	public final UpdateDialogBuilder setDescription(String text) {
        description = text;
        return this;
    }
	
	public final UpdateDialogBuilder setDefaultDescription() {
        description = (String) context.getText(R.string.update_desc);
        return this;
    }
	
	public final UpdateDialogBuilder setTitleRes(int resId) {
        title = (String) context.getText(resId);
        return this;
    }
	
	public final UpdateDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
	
	private UpdateDialogBuilder getSelf() {
        return this;
    }

    public final Button getPositiveButton() {
        return positiveButton;
    }
    
    private Button getNegativeButton() {
        return negativeButton;
    }
	
	public final UpdateDialogBuilder setPositiveText(String text, int value) {
        positiveText = text;
        positiveIndex = value;
        return this;
    }
	
	public final UpdateDialogBuilder setNegativeText(String text, int value) {
        negativeText = text;
        negativeIndex = value;
        return this;
    }
	
	public final UpdateDialogBuilder setTitleLayoutVisible(boolean visible) {
		titleLayoutVisible = visible;
		return this;
	    }
	
	
	/**
	 * Only buttons == 2 shows the negative button. Any other value hides it and leaves only the
	 * positive one.
	 */
	public final SimpleDialog create(int buttons) {
        
        final SimpleDialog dialog = new SimpleDialog(context);
        // Outside taps never close it. Only the buttons, or back when dismissOnBack is set, do.
        dialog.setCanceledOnTouchOutside(false);
        
        if(!titleLayoutVisible) {
        	dialog.findViewById(R.id.title_layout).setVisibility(View.GONE);   
        }
        
        positiveButton = (Button) dialog.findViewById(R.id.positive_text);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
        
        negativeButton = (Button) dialog.findViewById(R.id.negative_text);
        if(buttons == 2) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);	
        
        TextView view = (TextView) dialog.findViewById(R.id.tvdesc); 
        // A null or empty description leaves the layout's own text in tvdesc.
        if (description != null && description.length() > 0) {
        	view.setText(description);	
        }
        dialog.setOnKeyListener(new UpdateBackKeyListener(this));
        
        return dialog;
    }
}
