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
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.setMargins(15, 25, 1, 25);
        // 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL, so the title sits left and
        // vertically centred.
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        LayoutParams layoutParams2 = new LayoutParams(-2, -2);
        layoutParams2.addRule(9);
        TextView textView = new TextView(context);
        textView.setText("Remote Support : " + str);
        textView.setTextSize(11.0f);
        textView.setTextColor(-1);
        textView.setLayoutParams(layoutParams2);
        addView(textView, layoutParams);
        // 145dp converted to pixels
        LayoutParams layoutParams3 = new LayoutParams((int) (getResources().getDisplayMetrics().density * 145.0f + 0.5f), -2);
        layoutParams3.setMargins(1, 25, 15, 25);
        // 11 is ALIGN_PARENT_RIGHT, placing the consultant label at the right edge.
        layoutParams3.addRule(11);
        layoutParams3.addRule(15);
        layoutParams2.addRule(11);
        TextView textView2 = new TextView(context);
        textView2.setText(context.getText(R.string.chat_Consultant) + " : " + UserInfo.name);
        textView2.setSingleLine();
        textView2.setTextSize(11.0f);
        textView2.setTextColor(-1);
        textView2.setLayoutParams(layoutParams2);
        // Gravity 5 is RIGHT; single line keeps a long consultant name inside the fixed width.
        textView2.setGravity(5);
        addView(textView2, layoutParams3);
    }

    /**
     * Same 145dp width as the label: at density 2.0, 145 × 2 + 0.5 = 290.5, truncated to 290 px.
     */
    private int getDefaultWidth() {
        return (int) (getResources().getDisplayMetrics().density * 145.0f + 0.5f);
    }
}
