package com.raltetix.rs.activity.edit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.raltetix.rs.service.RemoteApiService;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.EngineCallback;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.download.KnownPackages;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.logcat.ProcessChecker;
import com.raltetix.rs.receiver.SystemEventReceiver;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;

import java.io.File;

public class AutoConnActivity extends ASPAbstractActivity implements OnClickListener, EngineCallback
{
   private static final int MSG_START  = 1000;
   private static final int MSG_DIALOG = 1001;
   private static final int MSG_SHOW   = 1002;
   private static final int MSG_NOT_READY  = 1003;
   
   boolean        codeInputEnabled = true;
   
   public static final int MODE_NONE = 0;
   private String         serverCode;
   private String         accessCode;
   EditText               accessCodeField;
   
   int lengthBefore = 0;
   int lengthAfter = 0;

   private EngineBinder    cManager;

   private SystemEventReceiver screenReceiver;

   public Handler         pollHandler;
   private long           startTime = 0;
   public Handler statusHandler;
   public Handler connectHandler;
   public Handler messageHandler;
   public Handler readyHandler;
   public Handler progressHandler;
   public Handler closeHandler;
   
   private int maxCodeLength = 7;
   
   public static boolean autoConnecting;
   
   public static boolean aboutOpened;
   
   static {
	      System.loadLibrary("jzlib");
	 }

   private void logElapsedTime()
   {
            Logger.debug(logTag, String.format("delay : %s ms", Long.valueOf(System.currentTimeMillis() - startTime)));
   }
   
   private void resetStartTime()
   {
	   startTime = System.currentTimeMillis();
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
	   resetStartTime();
      setActivityName("AutoConnActivity");
      super.onCreate(savedInstanceState);

      if (AppUtils.shouldFinish(this))
      {
         finish();
      }
      else
      {
         initHandlers();
         registerScreenReceiver();
         if(!AppState.helpMode) {
        	 setContentView(R.layout.connectpage);
        	 setupViews();
         }
         else {
        	 handleLaunchIntent();
         }
      }
   }

   @Override
   public void onAttachedToWindow(){
	   Logger.debug(logTag, "onAttachedToWindow");
	   super.onAttachedToWindow();
	   
	   if(!AppState.helpMode) {
		   final Handler h = new Handler();
		   h.postDelayed(new AutoConnRunnable(this), 10L);
	   }
   }
   
   private void postStartCheck() {
	   final Handler h = new Handler();
	   h.postDelayed(new AutoConnRunnable(this), 10L);
   }
   
   private void initConnectSession(){
    	   AppUtils.currentActivity = this;
           GateInfo.getInstance();
           GateInfo.loadSettings();
           serverCode = AppUtils.getPhoneNumber();

           showNotification_cInfo(AutoConnActivity.class, true);
   }
   
   final void handleLaunchIntent() {
	   RemoteApiService.reportState(10);
	   
	   if(getIntent() == null) return;
	   
	   if(!AppState.helpMode) {
		   autoConnecting = true;
	   	   ProcessChecker.register(this);
           initConnectSession();
	   }
	   
	   if(AppState.helpMode) {
    	   autoConnecting = true;
           ProcessChecker.register(this);
           
           AppUtils.currentActivity = this;
           getSharedPreferences("setting", 0).edit().putString("address", getIntent().getStringExtra("serveraddr")).putBoolean("ssl", getIntent().getBooleanExtra("ssl", true)).commit();
           GateInfo.getInstance();
           GateInfo.loadSettings();
           serverCode = AppUtils.getPhoneNumber();
           
           showNotification_cInfo(AutoConnActivity.class, true);
           pollHandler.sendEmptyMessage(0);
           RemoteApiService.reportState(15);
           final Intent i = new Intent(this, WindowIntroActivity.class);
           i.putExtra("counterkey", getIntent().getStringExtra("counterkey"));
           i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(i);
           overridePendingTransition(0, 0);
       }
	   else if (AppUtils.isUsbConnectMode(this)){
		   connectByAddress(getIntent());
	   }
	   else if (AppUtils.isPhoneMode(this)) {
		   connectByPhoneNumber(getIntent());
	   }
	   else if (AppUtils.isCodeMode(this)) {
		   connectByAddress(getIntent());
	   }
	   else if(AppUtils.isAutoConnectMode(this)){
		   if (checkProcess()){
		   		initConnector();
		   		new AutoConnThread(AutoConnActivity.this).start();
		   }		   
		   AppUtils.startAutoConnect(this, progressHandler, messageHandler);
	   }			   
       else
       {
       	showNotReady();
       }
   }
   
   private boolean handleIntent(Intent intent) {
	   boolean inAction = false;
	   if(AppState.helpMode) {
		   this.startActivity(new Intent(this, WindowIntroActivity.class));
	   }
	   else if (AppUtils.hasPhoneNumber(intent)) {
		   connectByPhoneNumber(intent);
		   inAction = true;
	   } else if (AppUtils.hasServerAddress(intent)) {
	      connectByAddress(intent);
	      inAction = true;
	   }
	   return inAction;
   }
   
   private void startProcessCheck() {
	   if (checkProcess()){                     
         initConnector();
         new AutoConnThread(AutoConnActivity.this).start();
      }
	   AppUtils.startAutoConnect(AutoConnActivity.this, progressHandler, messageHandler);
   }
   
   private void connectWithServerAddress() {
	   if (checkProcess()){ 
           initConnector();
           new AutoConnThread(AutoConnActivity.this).start();
        }
        SharedPreferences sf = getSharedPreferences("setting", 0);
	      SharedPreferences.Editor editor = sf.edit();
	      if(getIntent() != null){
		      editor.putString("address", getIntent().getStringExtra("serveraddr"));
		      editor.commit();
		          
		      if (isNetworkReady()){
		    	  sendProgressState(false);
		          AppUtils.connect(AutoConnActivity.this, GateInfo.TYPE_ACCESS_CODE, getIntent().getStringExtra("conncode"), new ConnectionCallback(AutoConnActivity.this) ,messageHandler);
		      }
	      }
   }
   
   private void connectByAddress(Intent intent) {
	   
	   if (cManager == null && checkProcess()){
           initConnector();
           new AutoConnThread(AutoConnActivity.this).start();
        }
        SharedPreferences sf = getSharedPreferences("setting", 0);
	      SharedPreferences.Editor editor = sf.edit();
	      if (AppUtils.hasServerAddress(intent))
	         editor.putString("address", intent.getStringExtra("serveraddr"));
	      editor.commit();
	          
	      if (isNetworkReady()){
	    	  sendProgressState(false);
	          AppUtils.connect(AutoConnActivity.this, GateInfo.TYPE_ACCESS_CODE, intent.getStringExtra("conncode"), new ConnectionCallback(AutoConnActivity.this) ,messageHandler);
	      }
   }
   
   private void connectByPhoneNumber(Intent intent) {
	   if (cManager == null && checkProcess()){
           initConnector();
           new AutoConnThread(AutoConnActivity.this).start();
        }
        SharedPreferences sf = getSharedPreferences("setting", 0);
	      SharedPreferences.Editor editor = sf.edit();
	      if (AppUtils.hasServerAddress(intent))
	         editor.putString("address", intent.getStringExtra("serveraddr"));
	      editor.commit();
	          
	      if (isNetworkReady()){
	    	  sendProgressState(false);
	          AppUtils.connect(AutoConnActivity.this, GateInfo.TYPE_PHONE_NUMBER, intent.getStringExtra("phonenumber"), new ConnectionCallback(AutoConnActivity.this) ,messageHandler);
	      }
   }
   
   public final void requestConnection() {
	   AppUtils.requestConnect(this, progressHandler, messageHandler);
   }
   
   private void clearSession() {
	   AppUtils.resetConnection(this);
   }
   
   private boolean isNetworkReady() {
	   boolean canProceed = true;
	   if (!AppUtils.isNetworkAvailable()) 
       {
		   canProceed = false;
		   showMessage(ErrorCodeException.getErrorMessage(20003));
       }
	   
	   return canProceed;
   }
   
   private boolean isUpdateRequested() {
	   boolean needUpdate;
	      if (AppState.updateAvailable)
	         if (getIntent() == null)
	            needUpdate = true;
	         else
	         {
	            Bundle cBundle = getIntent().getExtras();
	            if (cBundle == null)
	               needUpdate = false;
	            else if (cBundle.getBoolean("Update"))
	               needUpdate = true;
	            else
	               needUpdate = false;
	         }
	      else
	         needUpdate = false;
	return needUpdate;
   }
   
   private void showNotReady(){
	   sendProgressMessage(false);
       pollHandler.sendEmptyMessage(0);
   }
   
   private void markAutoConnectAndInit(){
	   autoConnecting = true;
       ProcessChecker.register(AutoConnActivity.this);
   }
   
   private void setupViews() {
	   findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
	   ((Button) findViewById(R.id.text_clear)).setOnClickListener(AutoConnActivity.this);
	   ((Button) findViewById(R.id.title_right_btn)).setOnClickListener(AutoConnActivity.this);
	   ((Button) findViewById(R.id.title_right_btn)).setVisibility(View.VISIBLE);
	   ((LinearLayout) findViewById(R.id.menu_first)).setOnClickListener(AutoConnActivity.this);
	   findViewById(R.id.menu_first_image).setBackgroundResource(R.drawable.menu_balloonicon_about);
	   ((TextView) findViewById(R.id.menu_first_text)).setText(R.string.about_new_title);
	   findViewById(R.id.touch_view).setOnClickListener(AutoConnActivity.this);
	   ((EditText) findViewById(R.id.accesscode)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	   serverCode = AppUtils.getPhoneNumber();
	   setupKeypadListeners();
   }
   
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || 
    		  newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
    	  String accessCode = ((EditText) findViewById(R.id.accesscode)).getText().toString().replace(" ", "");
    	  setContentView(R.layout.connectpage);
    	  setupViews();
    	  appendDigit(accessCode);
    	  accessCodeField.setSelection(clampSelection(accessCodeField.length()));
      }
   }
	
	private void registerScreenReceiver(){
		this.screenReceiver = new SystemEventReceiver();
	    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	      filter.addAction(Intent.ACTION_SCREEN_OFF);
	      filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	      registerReceiver(screenReceiver, filter);
	}
	
	private void unregisterScreenReceiver(){
		Logger.debug(logTag, "unRegScreenStateBroadcast");
	      if (screenReceiver != null)
	      {
	         try
	         {
	            unregisterReceiver(screenReceiver);
	         }
	         catch (IllegalArgumentException e)
	         {
	            Logger.error(logTag, e.getLocalizedMessage());
	         }
	         screenReceiver = null;
	      }
	}
   
   public final boolean checkProcess()
   {
	   boolean canProceed = true; 
	   Logger.debug(logTag, "checkProcess");
	   ProcessChecker.scan(this);
	   if (ProcessChecker.isBusy(AutoConnActivity.this))
       {
		   RemoteApiService.reportError(25);
		   this.showMessage(getString(R.string.auto_notready));
		   this.readyHandler.sendEmptyMessageDelayed(0, 3000L);
		   canProceed = false;
       }
       
	   return canProceed;
   }

   private boolean checkProcessQuiet(){
	   
	   boolean canProceed = true;
	   if (ProcessChecker.isBusy(AutoConnActivity.this))
	   {
		   RemoteApiService.reportError(25);
		   this.showMessage(getString(R.string.auto_notready));
		   this.readyHandler.sendEmptyMessageDelayed(0, 3000L);
		   canProceed = false;
       }
	   
	   return canProceed;
   }
   
   private static void emptyHook() {
   }

   public final void initConnector()
   {
       EngineBinder.releaseInstance();
       cManager = EngineBinder.getOrCreateInstance(this);
       cManager.setCallback(this);
   }

   private void stopConnector()
   {
       if (cManager != null)
           cManager.engineHost.stop();
   }

   @Override
   protected void onRestart()
   {
      super.onRestart();
   }

   @Override
   protected void onResume()
   {
      super.onResume();
         Logger.debug(logTag, String.format("delay : %s ms", Long.valueOf(System.currentTimeMillis() - startTime)));
   }

   public void onClick(View v)
   {
	   // Ignore input while the progress view is shown.
	   if(progressView.isShown()) return;

	   // 가상 Keypad 를 통한 Access 코드 입력을 수행한다.
      if (v.getId() == R.id.num00)
      {
         appendDigit("0");
      }
      if (v.getId() == R.id.num1)
      {
         appendDigit("1");
      }
      if (v.getId() == R.id.num2)
      {
         appendDigit("2");
      }
      if (v.getId() == R.id.num3)
      {
         appendDigit("3");
      }
      if (v.getId() == R.id.num4)
      {
         appendDigit("4");
      }
      if (v.getId() == R.id.num5)
      {
         appendDigit("5");
      }
      if (v.getId() == R.id.num6)
      {
         appendDigit("6");
      }
      if (v.getId() == R.id.num7)
      {
         appendDigit("7");
      }
      if (v.getId() == R.id.num8)
      {
         appendDigit("8");
      }
      if (v.getId() == R.id.num9)
      {
         appendDigit("9");
      }
      if (v.getId() == R.id.okkey)
      {
    	  if(isNetworkReady() && codeInputEnabled) {
    		  accessCode = ((EditText) findViewById(R.id.accesscode)).getText().toString().replaceAll("\\p{Space}", "");
    		 
    		  
    		  if( ((serverCode != null && !(serverCode.trim()).equals("")) || accessCode.length() != 0 ) ) {
    	          if (accessCode.length() > 0 && !(accessCode.length() == 6) ) {
    	  	         AppUtils.showToast(R.string.manual_codelength);
    	          }
    	          else {
    	        	  sendProgressState(false);
    	        	  if(accessCode.length() == 6) {
    	        		  AppUtils.connect(this, GateInfo.TYPE_ACCESS_CODE, accessCode, new ConnectionCallback(this), messageHandler);
    	        	  }
    	        	  else {
    	        		  AppUtils.connect(this, GateInfo.TYPE_PHONE_NUMBER, serverCode, new ConnectionCallback(this), messageHandler);
    	        	  }
    	          }  		  
    	      } 
    	      else {
    	    	  AppUtils.showToast(R.string.manual_codelength);
    	      }
    	  }
      }
      
      if (v.getId() == R.id.backspacekey && accessCodeField != null)
      {
    	  int cursorIndex = accessCodeField.getSelectionStart();

    	  if (cursorIndex > 0)
    	  {
    		  String originalText = accessCodeField.getText().toString();
    		  String textBeforeTheIndex = originalText.substring(0, cursorIndex - 1);
    		  String textAfterTheIndex = originalText.substring(cursorIndex);
    		  String sumOfString = textBeforeTheIndex + textAfterTheIndex;
    		  
    		  accessCodeField.setText(sumOfString);
    		  accessCodeField.setSelection(clampSelection(cursorIndex - 1));
    		  
    		  if (cursorIndex == 3) {
    			  accessCodeField.setText(accessCodeField.getText().toString().replaceAll("\\p{Space}", ""));
    			  accessCodeField.setSelection(clampSelection(cursorIndex));
    		  }
    		  if (cursorIndex == 5) {
    			  accessCodeField.setText(accessCodeField.getText().toString().replaceAll("\\p{Space}", ""));
    			  accessCodeField.setSelection(clampSelection(cursorIndex - 1));
    		  }
    	  }

      }
      if(v.getId() == R.id.text_clear)
      {
    	  accessCodeField.setText("");
      }

      if(v.getId() == R.id.touch_view) {
         toggleMenu();
      }
      
      if(v.getId() == R.id.title_right_btn || findViewById(R.id.menu_layout).isShown())
      {
         toggleMenu();
      }

      if (v.getId() == R.id.menu_fourth) {
         aboutOpened = true;
         if(AppState.helpMode) {
        	 Intent i = new Intent(AutoConnActivity.this, WindowIntroActivity.class);
             startActivity(i);
         }
         else {
        	 startActivity(new Intent(AutoConnActivity.this, AboutActivity.class));
         }
      }

      if (v.getId() == R.id.menu_third) {
         aboutOpened = true;
         startActivity(new Intent(AutoConnActivity.this, AboutActivity.class));
      }
      if (v.getId() == R.id.menu_first) {
         aboutOpened = true;
         startActivity(new Intent(AutoConnActivity.this, AboutActivity.class));
      }

   }

   void fadeOut(View v)
   {
      Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
      v.startAnimation(out);
      v.setVisibility(View.INVISIBLE);
   }

   void fadeIn(View v)
   {
      Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
      v.startAnimation(in);
      v.setVisibility(View.VISIBLE);
   }
   
   private void setupKeypadListeners() {
	   this.accessCodeField = (EditText) findViewById(R.id.accesscode);
	   this.accessCodeField.addTextChangedListener(new CodeLayoutWatcher(AutoConnActivity.this));
	   
	   ((Button) findViewById(R.id.num00)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num1)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num2)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num3)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num4)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num5)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num6)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num7)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num8)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num9)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.backspacekey)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.okkey)).setOnClickListener(AutoConnActivity.this);
	   
	    findViewById(R.id.num1).requestFocus();
   }
   
   private void setupKeypadButtons() {
	   ((Button) findViewById(R.id.num00)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num1)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num2)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num3)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num4)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num5)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num6)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num7)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num8)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.num9)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.backspacekey)).setOnClickListener(AutoConnActivity.this);
	    ((Button) findViewById(R.id.okkey)).setOnClickListener(AutoConnActivity.this);
	   
	    findViewById(R.id.num1).requestFocus();
   }

   // Inserts the text at the cursor and formats the code as "xxx yyy" when the limit is 7.
   private void appendDigit(String digit) {
	   if(accessCodeField == null) return;
	   
	   int cursorIndex = accessCodeField.getSelectionStart();
	   
	   String originalText = accessCodeField.getText().toString();
	   String textBeforeTheIndex = originalText.substring(0, cursorIndex);
	   String textAfterTheIndex = originalText.substring(cursorIndex);
	   String sumOfString = textBeforeTheIndex + digit + textAfterTheIndex;
	   
	   accessCodeField.setText(sumOfString);
	   accessCodeField.setSelection(clampSelection(cursorIndex + 1));
	   accessCodeField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxCodeLength)});
	     if (maxCodeLength == 7)
	     {
	        if (accessCodeField.length() >= 3)
	        {
	           String noSpace = accessCodeField.getText().toString().replaceAll("\\p{Space}", "");
	           String left = noSpace.substring(0, 3);
	           String right = noSpace.substring(3);
	           String result = left + " " + right;
	           accessCodeField.setText(result);
	           if (cursorIndex == 3) 
	        	   accessCodeField.setSelection(clampSelection(cursorIndex + 2));
	        	   else
	             accessCodeField.setSelection(clampSelection(cursorIndex + 1));
	        }
	     }else
	     {
	        accessCodeField.setText(sumOfString);
	        accessCodeField.setSelection(clampSelection(cursorIndex + 1));
	     }
   }
   
   private void deleteLastDigit() {
	   if(accessCodeField == null) return;
	   
	   int cursorIndex = accessCodeField.getSelectionStart();
		
		if (cursorIndex > 0)
		{
			String originalText = accessCodeField.getText().toString();
			String textBeforeTheIndex = originalText.substring(0, cursorIndex - 1);
			String textAfterTheIndex = originalText.substring(cursorIndex);
			String sumOfString = textBeforeTheIndex + textAfterTheIndex;

			accessCodeField.setText(sumOfString);
			accessCodeField.setSelection(clampSelection(cursorIndex - 1));
			
  		  if (cursorIndex == 3) {
  			  accessCodeField.setText(accessCodeField.getText().toString().replaceAll("\\p{Space}", ""));
  			  accessCodeField.setSelection(clampSelection(cursorIndex));
  		  }
  		  if (cursorIndex == 5) {
  			  accessCodeField.setText(accessCodeField.getText().toString().replaceAll("\\p{Space}", ""));
  			  accessCodeField.setSelection(clampSelection(cursorIndex - 1));
  		  }
		}

   }

   private int clampSelection(int index){
	   if(accessCodeField == null) return 0;
	   
	   String originalText = accessCodeField.getText().toString();
	   int sourceLength = originalText.length();
	   
	   return (index > sourceLength) ? sourceLength : index;
   }
   
   private void submitAccessCode(){
	   if(isNetworkReady() && codeInputEnabled) {
		   accessCode = ((EditText) findViewById(R.id.accesscode)).getText().toString().replaceAll("\\p{Space}", "");
		  
		  
		  if( ((serverCode != null && !(serverCode.trim()).equals("")) || accessCode.length() != 0 ) ) {
	          if (accessCode.length() > 0 && !(accessCode.length() == 6) ) {
	  	         AppUtils.showToast(R.string.manual_codelength);
	          }
	          else {
	        	  sendProgressState(false);
	        	  if(accessCode.length() == 6) {
	        		  AppUtils.connect(this, GateInfo.TYPE_ACCESS_CODE, accessCode, new ConnectionCallback(this), messageHandler);
	        	  }
	        	  else {
	        		  AppUtils.connect(this, GateInfo.TYPE_PHONE_NUMBER, serverCode, new ConnectionCallback(this), messageHandler);
	        	  }
	          }  		  
	      } 
	      else {
	    	  AppUtils.showToast(R.string.manual_codelength);
	      }
	  }
   }
   
   private void connectWithCode(String code) {
	   if(isNetworkReady() && codeInputEnabled) {
		   sendProgressState(false);
		   AppUtils.connect(this, GateInfo.TYPE_DIRECT_CODE, code, new ConnectionCallback(this), messageHandler);
	   }
   }
   
   public final void showMessage(String msg)
   {
       Message mBoxMessage = Message.obtain();
       mBoxMessage.obj = msg;
       messageHandler.sendMessage(mBoxMessage);
   }

   private static String getNoValue() {
	   return null;
   }
   
   private void openAutoConnect() {
	   showNotification_cInfo(AutoConnActivity.class, true);
   }

   private void openChatting()
   {
	   showNotification_cInfo(ChattingActivity.class, false);    
   }
   
   public final void openChattingPage(){
	   showNotification_cInfo(ChattingActivity.class, false);
   }

   public final void openChatForUser()
   {
	   showNotification_cInfo(ChattingActivity.class, false);
   }

   private void showNotification_cInfo(Class cls, boolean flag) {
      Notification cIcon = null;
      PendingIntent pi = PendingIntent.getActivity(AutoConnActivity.this, 0, new Intent(this, cls), PendingIntent.FLAG_IMMUTABLE);
      if(Build.VERSION.SDK_INT >= 16) {
         Notification.Builder ntf = new Notification.Builder(AutoConnActivity.this)
                 .setContentTitle(getString(R.string.common_app_name))
                 .setContentText(null)
                 .setSmallIcon(R.drawable.upbaricon)
                 .setContentIntent(pi);
         cIcon = ntf.build();
      } else {
         cIcon = new Notification.Builder(getApplicationContext()).setSmallIcon(R.drawable.upbaricon).setWhen(System.currentTimeMillis())
                 .setContentTitle(getText(R.string.common_app_name)).setContentIntent(pi).build();
      }
      cIcon.flags |= Notification.FLAG_NO_CLEAR;
      cIcon.flags |= Notification.FLAG_ONGOING_EVENT;
      if (flag)
         cIcon.defaults |= Notification.DEFAULT_SOUND;
      NotificationManager cNtfManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
      cNtfManager.notify(2, cIcon);
      AppState.notification = cIcon;
   }
   
   public final void startSupportService(){
	   showNotification_cInfo(ChattingActivity.class, false);
       AppUtils.prepareSupport(AutoConnActivity.this);
       goHome();
       startService(new Intent(this, SupportService.class));  
   }
   
   public final void sendProgressState(boolean flag){
	   if(flag) progressHandler.sendEmptyMessage(1);
	   else progressHandler.sendEmptyMessage(0);
   }
   
   /** The connect result is in: the pending poll of pollHandler is dropped. */
   public final void cancelPoll(){
	   pollHandler.removeCallbacksAndMessages(null);
   }
   
   public final void stopSupportService(){
	   Log.i("AutoConnActivity", "closeProcess");
	   stopService(new Intent(this, SupportService.class));
   }
   
   private void openChatService(){
	   Intent chatService = new Intent(this, AgentService.class);
       chatService.putExtra("type", "close");
       chatService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       startService(chatService);
   }
   
   @Override
   public void onBackPressed()
   {
       Log.i("AutoConnActivity", "onBackPressed");
       if (EngineBinder.reconnectFlag || !codeInputEnabled) {
    	   goHome();
       }
       else {
    	   startActivity(new Intent(this, SelectConnectActivity.class));
    	   finish();
       }
   }

   @Override
   public boolean onKeyLongPress(int keyCode, KeyEvent event)
   {
      switch (keyCode)
      {
         case KeyEvent.KEYCODE_BACK:
            Logger.debug(logTag, "onKeyLongPress KEYCODE_BACK");
            return true;
      }
      return super.onKeyLongPress(keyCode, event);
   }

   @Override
   public void onDestroy()
   {
      Logger.debug(logTag, "onDestroy");
      if (cManager != null) {
         cManager.release();
         cManager = null;
      }
      unregisterScreenReceiver();      
      AppUtils.cleanUp(this);
      
    // POINT 종료 메시지를 수신한 경우
      if (AppState.exitCommand)
      {
         for (int i = 0; i < AppState.activities.size(); i++)
         {
            Logger.debug(logTag, "finish : " + AppState.activities.get(i).getLocalClassName());
            AppState.activities.get(i).finish();
         }
         AppState.activities.clear();
         AppState.exitCommand = false;
      }

      if (EngineBinder.launchCount >= 5)
      {
         Logger.debug(logTag, "onDestroy System Exit");
         System.exit(0);
      }

      clearAppCache();
      super.onDestroy();
   }

   @Override
   public void	onNewIntent(Intent newIntent){
	   Logger.debug(logTag, "onNewIntent");
	   if (AppUtils.isUsbConnectMode(AutoConnActivity.this)) {
		   Logger.debug(logTag, "onNewIntent isUSBConnectMode");
           connectByAddress(newIntent);
       } else if (newIntent.getBooleanExtra("REBOOT", false))
       {
           Logger.debug(logTag, "onNewIntent REBOOT");

           initConnectSession();
           if (checkProcess())
           {
              initConnector();
              new AutoConnThread(AutoConnActivity.this).start();
           }
           AppUtils.startAutoConnect(AutoConnActivity.this, progressHandler, messageHandler);
       } 
       else if (newIntent.getBooleanExtra("exit", false))
       {
            Logger.debug(logTag, "onNewIntent exit");
            this.finish();
       }
       else if (AppState.exitCommand)
       {
           Logger.debug(logTag, "onNewIntent isExitCommand");
           this.finish();
       }
       else if (AppState.closePage && !EngineBinder.reconnectFlag)
       {
           Logger.debug(logTag, "onNewIntent isClosePage");
           Intent chat = new Intent(this, AgentService.class);
           chat.putExtra("type","close");
           chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startService(chat);
       }
       else if (EngineBinder.reconnectFlag)
       {
           Logger.debug(logTag, "onNewIntent isConnected UserAction");
           if (AppState.chatMode)
           {
               openChattingPage();
           }
           else
           {
               openChatForUser();
           }

           Intent chat = new Intent(this, AgentService.class);
           chat.putExtra("type","chat");
           chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startService(chat);
       }
       else
       { 
           if (!(AppUtils.currentActivity instanceof ManualConnActivity)) {
        	   if(AppState.helpMode) {
        		 Logger.debug(logTag, "onNewIntent isHelpMode");
                 for (int i = 0; i < AppState.activities.size(); i++)
                 {
                    if (!(AppState.activities.get(i) instanceof AgreeActivity) && !(AppState.activities.get(i) instanceof SelectConnectActivity) && !(AppState.activities.get(i) instanceof AutoConnActivity))
                    {
                       Logger.debug(logTag, "finish : " + AppState.activities.get(i).getLocalClassName());
                       AppState.activities.get(i).finish();
                    }
                 }
                 this.startActivity(new Intent(this, SelectConnectActivity.class));
 	            finish();  
                   return;
        	   }
               RemoteApiService.reportState(10);
               
               if(AppState.helpMode) {
            	   final Intent i = new Intent(this, WindowIntroActivity.class);
            	   this.startActivity(i);
               }
               else if (AppUtils.hasPhoneNumber(newIntent)) {
            	   connectByPhoneNumber(newIntent);
               } else if (AppUtils.hasServerAddress(newIntent)) {
            	  connectByAddress(newIntent);
               }
           }
       }
   }
   
   // Deletes everything in the app data directory except the "lib" folder.
   private void clearAppCache(){
	   File cacheDir = getCacheDir();
       File appDir = new File(cacheDir.getParent());
       if (appDir.exists())
       {
          String[] children = appDir.list();
          for (String s : children)
          {
             if (!s.equals("lib"))
             {
                deleteRecursive(new File(appDir, s));
                Log.i("TAG", "****** File /data/data/APP_PACKAGE/" + s + " DELETED *****");
             }
          }
       }
   }
   
   private static boolean deleteRecursive(File fileOrDirectory){
	   boolean isDeleted = false;
	   if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
		   String[] children = fileOrDirectory.list();
		   for (int i = 0; i < children.length; i++) {
               if(!deleteRecursive(new File(fileOrDirectory, children[i])))
                  return  isDeleted;
           }
	   }
       isDeleted = fileOrDirectory.delete();
       return isDeleted;
    }
   
   private void openChatServiceIntent(){
	   Intent chatService = new Intent(this, AgentService.class);
       chatService.putExtra("type", "chat");
       chatService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       startService(chatService);
   }
   
   private void restartSession(){
	   Intent chatService = new Intent(this, AgentService.class);
       chatService.putExtra("type", "useraction");
       chatService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       startService(chatService);
   }
   
   private void reinitHandlers(){
	   initConnectSession();
       if (checkProcess())
       {
          initConnector();
          new AutoConnThread(AutoConnActivity.this).start();
       }
       AppUtils.startAutoConnect(AutoConnActivity.this, progressHandler, messageHandler);
   }
   
   public final void releaseConnector(){
	   if (cManager != null)
		   cManager.engineHost.stop();
	   if (cManager != null)
		   cManager.disconnectEngine();
   }
   
   @Override
   public final void onEventDelivered(int messageType, int statusData)
   {
      super.onEventDelivered(messageType, statusData);
      switch (messageType)
      {
         case MSG_START:
            startSupportService();
         return;

         case MSG_DIALOG:
            KnownPackages.check(this.activity);
         return;

         case MSG_SHOW:
            sendProgressMessage(false);
            pollHandler.sendEmptyMessage(0);
         return;

         case MSG_NOT_READY:
            showNotReady();
         return;
      }
   }
	
	private void initHandlers(){
		   this.pollHandler = new PollHandler(this);
		   this.statusHandler = new ResetHandler(this);
		   this.connectHandler = new ShowProgressHandler(this);
		   this.messageHandler = new CodeErrorHandler(this);
		   this.readyHandler = new FinishAllHandler(this);
		   this.progressHandler = new ToggleHandler(this);
		   this.closeHandler = new DialogHandler(this);
	}
}
