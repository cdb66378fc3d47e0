/*
 * Builds a black header bar in code that holds two white 11sp text views. The left one is a title
 * made from the constructor string. The right one shows the consultant label and UserInfo's name
 * on a single line in a fixed-width box. Both views are vertically centred with 25px top and
 * bottom margins.
 */
package com.raltetix.rs.activity.edit.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.UserInfo;

final class ChatHeadLineView extends RelativeLayout {
    private ChatHeadLineView(Context context, String str) {
        super(context);
        System.out.println("ChatHeadLineView");
        setBackgroundColor(0xFF000000);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(15, 25, 1, 25);
        // The title sits left and vertically centred.
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.addRule(CENTER_VERTICAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(ALIGN_PARENT_LEFT);
        TextView titleView = new TextView(context);
        // The title prefix is literal text, not a string resource, unlike the consultant label
        // below.
        titleView.setText("Remote Support : " + str);
        titleView.setTextSize(11.0f);
        titleView.setTextColor(Color.WHITE);
        titleView.setLayoutParams(textParams);
        // addView with titleParams replaces the params set on the previous line, so the title
        // follows titleParams' rules.
        addView(titleView, titleParams);
        // 145dp converted to pixels
        LayoutParams consultantParams = new LayoutParams((int) (getResources().getDisplayMetrics().density * 145.0f + 0.5f), LayoutParams.WRAP_CONTENT);
        // The width above rounds by adding 0.5 before truncating: at density 1.5, 145 * 1.5 + 0.5
        // = 218.0, giving 218 pixels.
        consultantParams.setMargins(1, 25, 15, 25);
        consultantParams.addRule(ALIGN_PARENT_RIGHT);
        consultantParams.addRule(CENTER_VERTICAL);
        textParams.addRule(ALIGN_PARENT_RIGHT);
        TextView consultantView = new TextView(context);
        consultantView.setText(context.getText(R.string.chat_Consultant) + " : " + UserInfo.name);
        consultantView.setSingleLine();
        consultantView.setTextSize(11.0f);
        consultantView.setTextColor(Color.WHITE);
        consultantView.setLayoutParams(textParams);
        // Single line keeps a long consultant name inside the fixed width.
        consultantView.setGravity(Gravity.RIGHT);
        // As with the title, consultantParams passed here take effect over the textParams set
        // earlier.
        addView(consultantView, consultantParams);
    }

    /**
     * Returns the same 145dp width in pixels that the constructor computes inline.
     */
    private int getDefaultWidth() {
        return (int) (getResources().getDisplayMetrics().density * 145.0f + 0.5f);
    }
}
