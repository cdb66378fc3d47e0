/*
 * Runs one booking request step chosen by message.what: 60 checks the form and sends the booking,
 * and 70 uploads the selected photos and videos. The step is kept in the activity's requestState,
 * which BookingResultHandler reads to tell whether the answer belongs to the booking or the
 * upload. GatewayConnectObserver forwards gateway results to the activity's resultHandler, and
 * errorHandler is passed along for failures.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

final class BookingRequestHandler extends Handler
{
    final BookingActivity activity;
    
    BookingRequestHandler(final BookingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        Log.d("BookingActivity", "webRequrestHandler  msg.what : " + message.what);
        // Stored before the switch. Any value other than 60 or 70 falls into default, which only
        // turns progress on.
        this.activity.requestState = message.what;
        AppUtils.clearPending();
        // Progress is turned on for every step. Each failure path below turns it off again, while
        // a sent request leaves it on until BookingResultHandler hides it.
        this.activity.sendProgressMessage(true);
        switch (this.activity.requestState) {
            default: {
                break;
            }
            case 60: {
                final String date = this.activity.bookingDateButton.getText().toString();
                final String time = this.activity.bookingTimeButton.getText().toString();
                this.activity.clientName = ((EditText)this.activity.findViewById(R.id.et_clientname)).getText().toString();
                this.activity.phoneNumber = ((EditText)this.activity.findViewById(R.id.et_phonenumber)).getText().toString();
                // The content text goes into the static WindowRequestActivity.savedContent, which
                // is shared across activities. Every failure path here clears it.
                WindowRequestActivity.savedContent = ((EditText)this.activity.findViewById(R.id.et_content)).getText().toString();
                // Date, time and phone number are required. Client name and content may be empty.
                if (date.length() > 0 && time.length() > 0 && this.activity.phoneNumber.length() > 0) {
                    if (!AppUtils.isNetworkAvailable()) {
                        this.activity.postDialog(null, this.activity.getString(R.string.err_failnetwork), this.activity.getString(R.string.common_confirm), 1000);
                        this.activity.sendProgressMessage(false);
                        this.activity.requestState = 60;
                        WindowRequestActivity.savedContent = "";
                        Log.i("BookingActivity", "Booking Fail");
                        return;
                    }
                    // Slashes are removed from the date text. The hour is the first two characters
                    // of the time text, so the time text must be at least two characters long or
                    // substring throws.
                    final String dateDigits = date.replace("/", "");
                    final String hour = time.substring(0, 2);
                    if (this.activity.phoneNumber != null) {
                        this.activity.phoneNumber = AppUtils.formatPhone(this.activity.phoneNumber);
                    }
                    // Passes the normalized phone number, the saved content and the reformatted
                    // date and hour to the booking request.
                    AppUtils.requestBooking(this.activity.activity, new GatewayConnectObserver(this.activity), this.activity.errorHandler, this.activity.windowInfo, this.activity.clientName, this.activity.phoneNumber, WindowRequestActivity.savedContent, dateDigits, hour);
                }
                else {
                    this.activity.postDialog(this.activity.getString(R.string.request_check), this.activity.getString(R.string.reject_no_input), this.activity.getString(R.string.common_yes), 1000);
                    this.activity.sendProgressMessage(false);
                    WindowRequestActivity.savedContent = "";
                    Log.i("BookingActivity", "Booking Fail");
                }
                break;
            }
            case 70: {
                // The upload sends GateInfo.reservationId, stored by reserveWindow, so it only makes
                // sense after step 60 has created a booking.
                AppUtils.requestBookingWithFiles(this.activity.activity, new GatewayConnectObserver(this.activity), this.activity.errorHandler, this.activity.windowInfo.uriClientMediaViewerUpload, BookingActivity.collectFiles());
                break;
            }
        }
    }
}
