/*
 * Records the question-1 answer in lastState: 1 for q1_a1_radio_btn and 2 for any other checked
 * id. CloseButtonClickListener requires lastState to be nonzero before it sends the survey.
 */
package com.raltetix.rs.activity.edit;

import android.widget.RadioGroup;

import com.raltetix.rs.activity.huawei.R;

final class SurveyRadioChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final CloseActivity activity;
    
    SurveyRadioChangeListener(final CloseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        if (checkedId == R.id.q1_a1_radio_btn) {
            this.activity.lastState = 1;
            return;
        }
        // A cleared group reports -1 and also ends up here as 2.
        this.activity.lastState = 2;
    }
}
