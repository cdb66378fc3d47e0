/*
 * Edits the server address and an SSL on/off switch, both kept in the "setting" SharedPreferences
 * file. onCreate loads them, falling back to AppState.address and true, and initViews binds the
 * views, fills the address and hides the image for the inactive SSL state. Touches on the SSL area
 * go to handleSslSwipe, which animates the visible image and schedules SlideStateRunnable for when
 * the animation ends. Save trims the address into AppState, copies the switch into
 * GateInfo.sslMode, commits both, shows a toast and finishes.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.gate.GateInfo;

public class SettingActivity extends ASPAbstractActivity implements    View.OnClickListener{
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private EditText serverIpEdit;
    private String serverAddress;
    /**
     * An underlined copy of the open_source_link string, built again on each initViews.
     */
    private SpannableString linkText;
    
    ImageView sslOnImage;
    ImageView sslOffImage;
    private ViewGroup sslBackground;
	private View.OnTouchListener touchListener;
    /**
     * Set just before a swipe animation starts; while it is true, handleSslSwipe returns at once
     * and ignores the touch.
     */
    boolean animating;
	/**
	 * 0 means no start position yet; the first ACTION_MOVE stores its x here and ignores the rest
	 * of that event.
	 */
	float touchStartX;
	/**
	 * The switch position shown on screen, loaded from the "ssl" key and written back only on
	 * save.
	 */
	boolean sslEnabled;
	boolean touched;
	
	/**
	 * Defaults for the time before onCreate, which replaces the address and the SSL flag with
	 * stored values.
	 */
	public SettingActivity() {
        super();
        this.sslOnImage = null;
        this.sslOffImage = null;
        this.sslBackground = null;
        this.sslEnabled = true;
        this.touchListener = null;
        this.animating = false;
        this.touchStartX = 0.0f;
        this.serverAddress = "";
        this.touched = false;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the name is already assigned while the base class's
        // onCreate runs.
        setActivityName("SettingActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		
		// Mode 0 is Context.MODE_PRIVATE; the save handler opens the same file name, so both read
		// and write one store.
		SharedPreferences sharedPref = getSharedPreferences("setting", 0);
		
        Logger.log(logTag, "onCreate");
		this.activity = this;
		this.serverAddress = sharedPref.getString("address",com.raltetix.app.AppState.address);
		this.sslEnabled = sharedPref.getBoolean("ssl",true);
		initViews();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		// The typed address is read from the old layout before setContentView replaces it, so a
		// half-edited value survives rotation; sslEnabled is kept in its field.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				||newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			serverAddress = ((EditText)findViewById(R.id.serverip)).getText().toString();
			setContentView(R.layout.setting);
			initViews();
		}
	}
	/**
	 * It looks views up by id, so it has to run after setContentView; it is called in onCreate and
	 * after each orientation change.
	 */
	private void initViews() {
		findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);	
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.setting_title);
		linkText = new SpannableString(getString(R.string.open_source_link));
		linkText.setSpan(new UnderlineSpan(), 0, linkText.length(), 0);
		
        titleView = (TextView)findViewById(R.id.tvTitle);
        serverIpEdit = (EditText)findViewById(R.id.serverip);
        leftButton = (Button)findViewById(R.id.title_left_btn);
        rightButton = (Button)findViewById(R.id.title_right_btn);
        
        findViewById(R.id.save).setOnClickListener(this);
        
        titleView.setText(R.string.setting_title);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new SettingCloseClickListener(this));
        
        //ssl
        this.sslOnImage = (ImageView)findViewById(R.id.ssl_on);
        this.sslOffImage = (ImageView)findViewById(R.id.ssl_off);
        this.sslBackground = (ViewGroup)findViewById(R.id.ssl_bg);
        ((EditText)findViewById(R.id.serverip)).setText(this.serverAddress);
        // The image for the inactive state is hidden, leaving the one that matches sslEnabled.
        if (this.sslEnabled) {
            sslOffImage.setVisibility(View.INVISIBLE);
        } else {
            sslOnImage.setVisibility(View.INVISIBLE);
        }
        this.touchListener = new SettingTouchListener(this);
        this.sslBackground.setOnTouchListener(this.touchListener);
        this.sslBackground.setOnClickListener(new SlideToggleClickListener(this));
	}

    /**
     * A swipe toward the opposite side flips the switch. With SSL on, a move from a start x of 200
     * to 150 passes the check and animates left. With SSL off, the same move returns, because 200
     * is greater than 150; only a move to the right animates.
     */
    void handleSslSwipe(MotionEvent motionEvent) {
        // touched is set on every call, even ones that end early below.
        this.touched = true;
        if (animating) {
            return;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && this.touchStartX == 0.0f) {
            this.touchStartX = motionEvent.getX();
            return;
        }
        if (this.sslEnabled) {
            if (this.touchStartX < motionEvent.getX()) {
                return;
            }
        } else if (this.touchStartX > motionEvent.getX()) {
            return;
        }
        this.animating = true;
        Animation anim;
        if (this.sslEnabled) {
            anim = AnimationUtils.loadAnimation(activity, R.anim.moveleft_image);
            this.sslOnImage.startAnimation(anim);
        } else {
            anim = AnimationUtils.loadAnimation(activity, R.anim.moveright_image);
            this.sslOffImage.startAnimation(anim);
        }
        // The runnable is posted on the main looper after the loaded animation's duration in
        // milliseconds, once the image has finished moving.
        new Handler().postDelayed(new SlideStateRunnable(this), anim.getDuration());
    }
    /**
     * Binds the title, address field and title buttons and sets the save and close listeners, like
     * the first part of initViews but without the SSL setup.
     */
    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.serverIpEdit = (EditText) findViewById(R.id.serverip);
        this.leftButton = (Button) findViewById(R.id.title_left_btn);
        this.rightButton = (Button) findViewById(R.id.title_right_btn);
        findViewById(R.id.save).setOnClickListener(this);
        this.titleView.setText(R.string.setting_title);
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setOnClickListener(new SettingCloseClickListener(this));
    }
	
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.opensoruce_link ){
				Intent intent = new Intent(this,OpenSource.class);
				startActivity(intent);
		}
		
		if( v.getId() == R.id.save )
		{
			SharedPreferences sharedPref = getSharedPreferences("setting", 0);
			SharedPreferences.Editor editor = sharedPref.edit();

            // AppState gets the trimmed value first, so " host " is stored and used as "host".
            com.raltetix.app.AppState.address = ((EditText)findViewById(R.id.serverip)).getText().toString().trim();
	    	
			editor.putString("address", com.raltetix.app.AppState.address);
            // The shared GateInfo.sslMode and the stored "ssl" key receive the same value, the
            // switch's current position.
            GateInfo.sslMode = this.sslEnabled;
	    	editor.putBoolean("ssl", GateInfo.sslMode);
	    	// commit writes synchronously, so both values are on disk before the toast and finish.
	    	editor.commit();
	    	AppUtils.showToast(R.string.setting_seaved);
			finish();
			
		}
	}
}
