/*
 * On any message, scales the activity's video thumbnail to fit videoThumbView while keeping its
 * aspect ratio, rounds it with roundBitmap and shows it. Nothing happens while videoThumbBitmap is
 * null.
 */
package com.raltetix.rs.activity.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class BookingImageScaleHandler extends Handler
{
    final BookingActivity activity;
    
    BookingImageScaleHandler(final BookingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        if (this.activity.videoThumbBitmap != null) {
            final int width = this.activity.videoThumbBitmap.getWidth();
            final int height = this.activity.videoThumbBitmap.getHeight();
            Bitmap bitmap;
            // Wider-than-tall images are fitted to the view's height. Square and tall images are
            // fitted to its width.
            if (width > height) {
                // Example: a 1280x720 bitmap in a view 180 pixels high gives 1280 * (180 / 720) =
                // 320 pixels wide.
                final int scaledWidth = (int)(width * ((float)this.activity.videoThumbView.getHeight() / height));
                // A view that has not been laid out yet has height 0, so the width comes out 0 and
                // the image is left unchanged.
                if (scaledWidth <= 0) {
                    return;
                }
                Log.e("BookingActivity", "width : " + scaledWidth + " imageWidth : " + width + " imageHeight : " + height);
                bitmap = Bitmap.createScaledBitmap(this.activity.videoThumbBitmap, scaledWidth, this.activity.videoThumbView.getHeight(), true);
            }
            else {
                // Example: a 720x1280 bitmap in a view 360 pixels wide gives 360 / 720 * 1280 =
                // 640 pixels high; a zero view width returns early in the same way.
                final int scaledHeight = (int)((float)this.activity.videoThumbView.getWidth() / width * height);
                if (scaledHeight <= 0) {
                    return;
                }
                bitmap = Bitmap.createScaledBitmap(this.activity.videoThumbBitmap, this.activity.videoThumbView.getWidth(), scaledHeight, true);
            }
            final Bitmap adjustBitmap = this.activity.roundBitmap(bitmap);
            this.activity.videoThumbView.setImageBitmap(adjustBitmap);
        }
    }
}
