/*
 * Reacts to the rating 3 bar by showing or hiding q4Layout and showing a hint named
 * survey_answer_3_ followed by the whole-star score.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;
import android.widget.RatingBar;

/**
 * Shows q4Layout for ratings of 3 or below, including 0, and hides it above 3.
 */
final class RatingVisibilityListener implements RatingBar.OnRatingBarChangeListener
{
    final CloseActivity activity;
    
    RatingVisibilityListener(final CloseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        int visibility = View.GONE;
        if (rating <= 3.0f) {
            visibility = View.VISIBLE;
        }
        this.activity.q4Layout.setVisibility(visibility);
        // Fractions are dropped only for the hint, so 3.5 stars hides q4Layout but still shows the
        // survey_answer_3_3 hint. A score of 0 clears the hint.
        final int score = (int)rating;
        if (score == 0) {
            this.activity.surveyHint3.setText("");
            return;
        }
        this.activity.surveyHint3.setText(this.activity.getResources().getString(this.activity.getResources().getIdentifier("survey_answer_3_" + score, "string", this.activity.getPackageName())));
    }
}
