package com.raltetix.rs.dialog;

import android.view.View;
import android.widget.ImageView;

import com.raltetix.rs.activity.edit.ASPAbstractActivity;
import com.raltetix.rs.activity.huawei.R;

final class ItemClickListener implements View.OnClickListener {
    
    private final ListViewDialog dialog;
    final ListDialogBuilder builder;
    
    ItemClickListener(ListDialogBuilder builder, ListViewDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        ImageView radioButton = (ImageView)view.findViewById(R.id.radio_button);
        // Tapping an unchecked row clears all radios, checks this one, then finds its index as the
        // single enabled radio. Tapping the checked row keeps selectedIndex. Either way the choice
        // is reported at once.
        if(!radioButton.isEnabled()) {
            for(int i = 0; i < this.builder.radioButtons.length; ++i) {
                this.builder.radioButtons[i].setEnabled(false);
            }

            radioButton.setEnabled(true);

            for(int j = 0; j < this.builder.radioButtons.length; ++j) {
                if(this.builder.radioButtons[j].isEnabled()) {
                    this.builder.selectedIndex = j;
                    break;
                }
            }
        }

        ((ASPAbstractActivity) this.builder.context).onEventDelivered(this.builder.positiveActionId, this.builder.selectedIndex);
        this.dialog.dismiss();
    }
}
