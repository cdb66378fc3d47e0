/*
 * A back button in the image slider that acts like the system back key by calling onBackPressed on
 * the activity.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

final class ImageSliderBackClickListener implements View.OnClickListener
{
    final ImageSliderActivity activity;
    
    ImageSliderBackClickListener(final ImageSliderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
