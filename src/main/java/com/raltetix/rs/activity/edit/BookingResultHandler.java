/*
 * Handles the gateway answer for the step stored in requestState, where message.what 1 means
 * success. It first hides progress. After a successful booking it either chains step 70 to upload
 * the selected media or goes to standby. After the upload it goes to standby or shows a retry
 * dialog.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

import java.util.ArrayList;

final class BookingResultHandler extends Handler
{
    final BookingActivity activity;
    
    BookingResultHandler(final BookingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.sendProgressMessage(false);
        AppUtils.clearPending();
        switch (this.activity.requestState) {
            case 60: {
                // A failed booking only clears savedContent and logs; no dialog is shown here.
                if (message.what != 1) {
                    WindowRequestActivity.savedContent = "";
                    Log.i("BookingActivity", "Booking Fail");
                    return;
                }
                final ArrayList selectedPhotos = MultiPhotoSelectActivity.selectedPhotos;
                final ArrayList selectedVideos = VideoSelectActivity.selectedVideos;
                // Starts the upload if either static selection list is non-null and non-empty. If
                // both are null or empty, the booking alone is enough to go to standby.
                if ((selectedVideos != null && selectedVideos.size() > 0) || (selectedPhotos != null && selectedPhotos.size() > 0)) {
                    // Sending 70 makes requestHandler set requestState to 70 and start the upload,
                    // so this handler's next call takes the upload branch.
                    this.activity.requestHandler.sendEmptyMessage(70);
                    return;
                }
                this.activity.startStandBy();
                break;
            }
            case 70: {
                if (message.what == 1) {
                    this.activity.startStandBy();
                    return;
                }
                // On a failed upload, a dialog offers two choices, marked by ids 1009 and 1010.
                this.activity.showDialog(this.activity.getString(R.string.booking_file_title), this.activity.getString(R.string.booking_file_fail), this.activity.getString(R.string.replay), 1009, this.activity.getString(R.string.booking_try), 1010);
                break;
            }
        }
    }
}
