/*
 * A Button that keeps its enabled state in its own agreed flag and shows that state by switching
 * background drawables.
 */
package com.raltetix.rs.activity.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.raltetix.rs.activity.huawei.R;

public class AgreeButton extends Button {

    private AgreeButton(Context context) {
        super(context);
    }
    
    public AgreeButton(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    public AgreeButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    private boolean agreed = false;

    @Override
    public void setEnabled(boolean isEnable) {
        // super.setEnabled is not called, so only agreed and the background change; isEnabled
        // reports agreed, which is false until first set.
        agreed = isEnable;
    
        this.setBackgroundResource(isEnable ? R.drawable.common_button_selector : R.drawable.btn_default_disable);
    }
    
    @Override
    public boolean isEnabled() {
        return agreed;
    }

}
