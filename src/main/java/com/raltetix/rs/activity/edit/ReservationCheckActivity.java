/*
 * Shows whether the user holds a reservation and offers either to cancel it or to start one. The
 * launching intent supplies the reserved flag plus the reservation id, date and content as extras,
 * and onCreate fills the status text, button label and detail panel from them. The action button
 * and the title back button share one ReservationClickListener. onEventDelivered reacts to event
 * codes by closing the screen or sending a cancel request whose reply goes to
 * ReservationCancelCallback.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.server.api.request.ReservationRequest;
import com.raltetix.rs.server.api.request.params.ReservationCancelParams;

public class ReservationCheckActivity extends ASPAbstractActivity {
    
    /**
     * Event and request codes; RESULT_CLOSE and REQUEST_CANCEL are the two that onEventDelivered
     * acts on.
     */
    public static final int REQUEST_RESERVATION = 1000;
    public static final int RESULT_CLOSE = 1001;
    public static final int REQUEST_CANCEL = 1002;
    
    /**
     * Intent extra keys; a missing date or content extra leaves the matching view empty, and a
     * missing check extra reads as not reserved.
     */
    public static final String EXTRA_RESERVATION_CHECK = "reservation_check";
    
    public static final String EXTRA_RESERVATION_ID = "reservationId";
    public static final String EXTRA_RESERVATION_DATE = "reservationDt";
    public static final String EXTRA_CONTENT = "content";
    
    private TextView statusText;
    private TextView dateText;
    private TextView contentText;
    private Button cancelButton;
    
    /**
     * Set from the intent in onCreate; true shows the reservation detail and a cancel label, false
     * hides the detail and offers to start a reservation.
     */
    boolean reserved = false;
    
    /**
     * Built by the field initializer, before onCreate, and attached to both the action button and
     * the back button.
     */
    private View.OnClickListener clickListener = new ReservationClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.reservation_check);
        
        Intent intent = getIntent();
        reserved = intent.getBooleanExtra(EXTRA_RESERVATION_CHECK, false);
        
        this.statusText = (TextView) findViewById(R.id.reservation_status);
        
        this.dateText = (TextView) findViewById(R.id.reservation_date);
        this.contentText = (TextView) findViewById(R.id.value);
        
        // Lets the content text scroll inside its own bounds when it is longer than the view.
        this.contentText.setMovementMethod(new ScrollingMovementMethod());
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        
        cancelButton.setOnClickListener(clickListener);

        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(R.string.reservation_check);

        findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_btn).setOnClickListener(clickListener);
        findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_back_icon_selector);
        
        if(this.reserved) {
            statusText.setText(R.string.reservation_reservation_yes);
            cancelButton.setText(R.string.reservation_cancel);
            
            dateText.setText(getIntent().getStringExtra(EXTRA_RESERVATION_DATE));
            contentText.setText(getIntent().getStringExtra(EXTRA_CONTENT));
            findViewById(R.id.reservation_detail).setVisibility(View.VISIBLE);
        } else {
            statusText.setText(R.string.reservation_reservation_no);
            cancelButton.setText(R.string.start_reservation_btn);
            findViewById(R.id.reservation_detail).setVisibility(View.GONE);
        }
    }
    
    private void initViews() {
        this.statusText = (TextView) findViewById(R.id.reservation_status);
        
        this.dateText = (TextView) findViewById(R.id.reservation_date);
        this.contentText = (TextView) findViewById(R.id.value);
        
        this.contentText.setMovementMethod(new ScrollingMovementMethod());
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        
        cancelButton.setOnClickListener(clickListener);

        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(R.string.reservation_check);

        findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_btn).setOnClickListener(clickListener);
        findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_back_icon_selector);
    }
    
    /**
     * Redraws the same two states as onCreate from the current value of reserved; the date and
     * content are re-read from the launching intent's extras, so only the flag can change what is
     * shown.
     */
    void updateViews() {
        if(this.reserved) {
            statusText.setText(R.string.reservation_reservation_yes);
            cancelButton.setText(R.string.reservation_cancel);
            
            dateText.setText(getIntent().getStringExtra(EXTRA_RESERVATION_DATE));
            contentText.setText(getIntent().getStringExtra(EXTRA_CONTENT));
            findViewById(R.id.reservation_detail).setVisibility(View.VISIBLE);
        } else {
            statusText.setText(R.string.reservation_reservation_no);
            cancelButton.setText(R.string.start_reservation_btn);
            findViewById(R.id.reservation_detail).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onEventDelivered(final int code, final int requestCode) {
        switch (code) {
            case RESULT_CLOSE :
                finish();
                break;
            case REQUEST_CANCEL : 
                // Shows progress before the cancel request is sent; the reservation id comes from
                // the intent extras, and ReservationCancelCallback is given this activity for the
                // reply.
                sendProgressMessage(true);
                
                ReservationRequest rr = new ReservationRequest();
                rr.setParams(new ReservationCancelParams(), getIntent().getStringExtra(EXTRA_RESERVATION_ID));
                rr.execute(new ReservationCancelCallback(this));
                break;
            // Any other code is ignored.
            default :
        }
    }
    
}
