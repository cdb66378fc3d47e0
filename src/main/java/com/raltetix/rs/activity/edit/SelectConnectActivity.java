/*
 * Presents a start menu with help, reservation, auto-connect and a phone call, plus a title-bar
 * menu that leads to the about page. onClick matches the tapped view id to a help message for
 * helpHandler or to an activity launch, and does nothing while buttonsEnabled is false. onResume
 * clears both AppState reservation flags each time the screen shows, and the reservation button
 * sets them again just before opening AutoConnActivity. Back goes to AgreeActivity and finishes
 * this screen.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.ui.WindowInfo;

public class SelectConnectActivity extends ASPAbstractActivity implements    View.OnClickListener{
    /**
     * These event codes hold the same values as StandByActivity's constants; onEventDelivered
     * matches 1002 by its literal value.
     */
    public static final int EVENT_BOOKING = 1001;
    public static final int EVENT_CANCEL = 1002;
    /**
     * The message what value sent to helpHandler, both by the help button and by a 1002 event.
     */
    private static final int MSG_HELP = 10; 

    
    /**
     * While false, onClick logs and drops every tap; onCreate and each delivered event set it back
     * to true.
     */
    boolean buttonsEnabled = true;
    WindowInfo[] connectionInfos;
    Handler connectHandler = null;
    ConnectGatewayObserver connectObserver = null;
    int state = 10;
    
    
    private Handler helpHandler = new SelectConnectRequestHandler(this);


	public Handler eventHandler = new SelectConnectResponseHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_connect);
		this.buttonsEnabled = true;
		this.state = 10;
		
		findViewById(R.id.start_help).setOnClickListener(this);
		findViewById(R.id.start_reservation).setOnClickListener(this);
		findViewById(R.id.start_autoconnect).setOnClickListener(this);
		findViewById(R.id.start_call).setOnClickListener(this);
		findViewById(R.id.start_help).requestFocus();
		
        findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        
        findViewById(R.id.menu_first).setOnClickListener(this);
        findViewById(R.id.menu_first_image).setBackgroundResource(R.drawable.menu_balloonicon_about);
        ((TextView)findViewById(R.id.menu_first_text)).setText(R.string.about_new_title);
        
        this.connectObserver = new ConnectGatewayObserver(this);
        // The observer and the error handler both get this activity and are created only after the
        // views and listeners are in place.
        this.connectHandler = new SelectConnectErrorHandler(this);
        
	}

	@Override
    public final void onEventDelivered(int event, int value)
    {
      // The base class handles the event first; then a 1002 cancel event shows help, and any other
      // event only re-enables the buttons.
      super.onEventDelivered(event, value);
      switch (event)
      {
      case 1002:
        this.helpHandler.sendEmptyMessage(MSG_HELP);
        break;
      default:
        break;
      }
    	buttonsEnabled = true;
    }

    private void initViews(){
        findViewById(R.id.start_help).setOnClickListener(this);
        findViewById(R.id.start_reservation).setOnClickListener(this);
        findViewById(R.id.start_autoconnect).setOnClickListener(this);
        findViewById(R.id.start_call).setOnClickListener(this);
        findViewById(R.id.start_help).requestFocus();
        
        findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        
        findViewById(R.id.menu_first).setOnClickListener(this);
        findViewById(R.id.menu_first_image).setBackgroundResource(R.drawable.menu_balloonicon_about);
        ((TextView)findViewById(R.id.menu_first_text)).setText(R.string.about_new_title);
    }

    @Override
    public void onBackPressed() {
    	startActivity(new Intent(this, AgreeActivity.class));
		finish();
    }
    
	@Override
	protected void onResume() {
		// The reset runs before super.onResume, so a return from a reservation flow finds both
		// flags false until the reservation button sets them again.
		com.raltetix.app.AppState.reservationMode = false;
		com.raltetix.app.AppState.isReservation = false;
		super.onResume();
    }

	@Override
	public void onClick(View v) {
        
        if( buttonsEnabled == false )
        {
            Log.e(logTag, "isButtonTouch : " + buttonsEnabled );
            return;
        }
        
        int nId = v.getId();
        
        // These are separate ifs, not else-ifs, so each tap is checked against every id in turn.
        if( nId == R.id.start_help )
            helpHandler.sendEmptyMessage(MSG_HELP);

        if(nId == R.id.start_reservation)
        {
        	// Both flags are set before the launch, so AutoConnActivity starts in reservation
        	// mode; plain auto-connect below leaves them false from onResume.
        	com.raltetix.app.AppState.reservationMode= true;
        	com.raltetix.app.AppState.isReservation= true;
            startActivity(new Intent(this, AutoConnActivity.class));
        }
            
        if(nId == R.id.start_autoconnect )
            startActivity(new Intent(this, AutoConnActivity.class));
        
        // The menu toggles on the title button, and also on any tap while menu_layout is showing,
        // so tapping another control with the menu open closes it as well.
        if(nId == R.id.title_right_btn || findViewById(R.id.menu_layout).isShown())
        	toggleMenu();
        
        if(nId == R.id.touch_view)
            toggleMenu();
        
        if(nId == R.id.menu_second)
                startActivity(new Intent(this, AboutActivity.class));
        
        if(nId == R.id.menu_first)
            startActivity(new Intent(this, AboutActivity.class));
        if( nId == R.id.start_call )
        {
        	
				// Any exception from starting the call, such as a SecurityException when the call
				// permission is not granted, is printed and the screen stays as it is.
				try { startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
			} catch (Exception e) {
			  e.printStackTrace();
			}
		

        }
		
	}
	
	 /**
	  * A null number does nothing, and a failure to start the call is only printed.
	  */
	 private void callNumber(String phoneNumber)
	    {
	        if(phoneNumber != null)
	            try {
	                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
	            }
	            catch(Exception exception) { 
	                exception.printStackTrace();
	            }
	    }
	    
	    /**
	     * 3 and 4 pick advice_impossible, while 2, 5 and any other value keep advicer_nothing;
	     * e.g. showAdvice(4) posts request_check with the impossible text, the common_confirm
	     * button and code 1000.
	     */
	    void showAdvice(int state)
	    {
	        String msg = getString(R.string.advicer_nothing);
	        
	        switch( state )
	        {
	            case 2: msg = getString(R.string.advicer_nothing); break;
	            case 5: msg = getString(R.string.advicer_nothing); break;
	            case 3: msg = getString(R.string.advice_impossible); break;
	            case 4: msg = getString(R.string.advice_impossible); break;
	        }
	        postDialog(getString(R.string.request_check), msg, getString(R.string.common_confirm), 1000);
	    }
}
