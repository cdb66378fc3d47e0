/*
 * Shows a hint for the rating 2 bar, looked up by name in the string resources.
 */
package com.raltetix.rs.activity.edit;

import android.widget.RatingBar;

final class RatingAnswerListener implements RatingBar.OnRatingBarChangeListener
{
    final CloseActivity activity;
    
    RatingAnswerListener(final CloseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        // Fractions are dropped, so 2.5 stars uses survey_answer_2_2, and 0 clears the hint. If no
        // string resource has the built name, getIdentifier returns 0 and getString throws.
        final int score = (int)rating;
        if (score == 0) {
            this.activity.surveyHint2.setText("");
            return;
        }
        this.activity.surveyHint2.setText(this.activity.getResources().getString(this.activity.getResources().getIdentifier("survey_answer_2_" + score, "string", this.activity.getPackageName())));
    }
}
