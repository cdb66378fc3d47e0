/*
 * Handles the close screen's buttons: end submits the survey, reconnect cancels the manual
 * reconnect, and survey swaps the reconnect view for the survey view. Submitting needs a network,
 * a question-1 answer and nonzero ratings 2 and 3; otherwise the activity shows its survey dialog.
 * The survey is sent through AppUtils.sendSurvey with a GatewayCloseObserver, which passes the
 * result to the activity's eventHandler.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.net.survey.SurveyData;

final class CloseButtonClickListener implements View.OnClickListener
{
    final CloseActivity activity;
    
    CloseButtonClickListener(final CloseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.end) {
            AppUtils.currentActivity = this.activity;
            if (!AppUtils.isNetworkAvailable()) {
                this.activity.postMessage(ErrorCodeException.getErrorMessage(20003));
                return;
            }
            this.activity.sendProgressMessage(true);
            // SurveyRadioChangeListener only ever sets lastState to 1 or 2, so 0 means no
            // question-1 answer was chosen. Ratings are cast to int, so a half star such as 0.5
            // counts as 0 and blocks sending.
            if (this.activity.lastState != 0 && (int)this.activity.rating2Bar.getRating() != 0 && (int)this.activity.rating3Bar.getRating() != 0) {
                final SurveyData survey = new SurveyData();
                survey.setAnswer1(String.valueOf(this.activity.lastState));
                survey.setRating2(String.valueOf((int)this.activity.rating2Bar.getRating()));
                survey.setRating3(String.valueOf((int)this.activity.rating3Bar.getRating()));
                boolean flag = true;
                // good is true only for a rating3 above 3, which is exactly when q4Layout is
                // hidden.
                if (this.activity.rating3Bar.getRating() <= 3.0f) {
                    flag = false;
                }
                survey.setGood(flag);
                // The three q4 check boxes are read even when q4Layout is hidden, so boxes ticked
                // earlier are still sent.
                survey.setBadInfo(this.activity.q4Answer1Box.isChecked());
                survey.setImprovable(this.activity.q4Answer2Box.isChecked());
                survey.setBadCost(this.activity.q4Answer3Box.isChecked());
                survey.setComment(this.activity.contentEdit.getText().toString());
                AppUtils.sendSurvey(this.activity, new GatewayCloseObserver(this.activity), this.activity.messageHandler, survey);
                return;
            }
            this.activity.showSurveyDialog();
            return;
        }
        else {
            if (view.getId() == R.id.reconnect) {
                this.activity.cancelManualReconnect();
                return;
            }
            // Any other view id does nothing.
            if (view.getId() == R.id.survey) {
                this.activity.findViewById(R.id.reconnect_view).setVisibility(View.GONE);
                this.activity.findViewById(R.id.survey_view).setVisibility(View.VISIBLE);
            }
            return;
        }
    }
}
