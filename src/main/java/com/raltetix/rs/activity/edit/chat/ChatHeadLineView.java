package com.raltetix.rs.activity.edit.chat;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.UserInfo;

final class ChatHeadLineView extends RelativeLayout {
    private ChatHeadLineView(Context context, String str) {
        super(context);
        System.out.println("ChatHeadLineView");
        setBackgroundColor(0xFF000000);
        // -2 is WRAP_CONTENT for both width and height.
        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.setMargins(15, 25, 1, 25);
        // 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL, so the title sits left and
        // vertically centred.
        titleParams.addRule(9);
        titleParams.addRule(15);
        LayoutParams textParams = new LayoutParams(-2, -2);
        textParams.addRule(9);
        TextView titleView = new TextView(context);
        titleView.setText("Remote Support : " + str);
        titleView.setTextSize(11.0f);
        titleView.setTextColor(-1);
        titleView.setLayoutParams(textParams);
        addView(titleView, titleParams);
        // 145dp converted to pixels
        LayoutParams consultantParams = new LayoutParams((int) (getResources().getDisplayMetrics().density * 145.0f + 0.5f), -2);
        consultantParams.setMargins(1, 25, 15, 25);
        // 11 is ALIGN_PARENT_RIGHT, placing the consultant label at the right edge.
        consultantParams.addRule(11);
        consultantParams.addRule(15);
        textParams.addRule(11);
        TextView consultantView = new TextView(context);
        consultantView.setText(context.getText(R.string.chat_Consultant) + " : " + UserInfo.name);
        consultantView.setSingleLine();
        consultantView.setTextSize(11.0f);
        consultantView.setTextColor(-1);
        consultantView.setLayoutParams(textParams);
        // Gravity 5 is RIGHT; single line keeps a long consultant name inside the fixed width.
        consultantView.setGravity(5);
        addView(consultantView, consultantParams);
    }

    /**
     * Same 145dp width as the label: at density 2.0, 145 × 2 + 0.5 = 290.5, truncated to 290 px.
     */
    private int getDefaultWidth() {
        return (int) (getResources().getDisplayMetrics().density * 145.0f + 0.5f);
    }
}
