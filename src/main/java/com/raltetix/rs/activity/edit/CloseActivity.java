/*
 * Shows the end-of-session screen and drives its reconnect, survey and exit flow. At creation it
 * records whether an engine session is still live, then maps EngineState.sessionState to one of
 * several Handler fields and posts an empty message to the chosen one. Each show* method sets a
 * full visibility and label combination for the reconnect widgets. The back key opens a survey
 * dialog whose two request codes come back through onEventDelivered: one reveals the survey form,
 * the other exits. Exiting goes through killProcess, which clears AppState.closing; initViews sets
 * that flag while the screen is built.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.dialog.UpdateDialogBuilder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.EngineState;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SessionInfo;

public class CloseActivity extends ASPAbstractActivity {
    private static final int REQUEST_CODE_BASE = 1000;
    /**
     * Evaluates to 1001; it and REQUEST_SURVEY_YES are given to the survey dialog as button codes
     * and matched again in onEventDelivered.
     */
    private static final int REQUEST_SURVEY_NO = REQUEST_CODE_BASE + 1;
    private static final int REQUEST_SURVEY_YES = 9999;
    boolean surveyShown = false;
    /**
     * True only when an EngineBinder instance exists and reports ready at onCreate. While true,
     * the reconnect button stays hidden and updateScreenByState always picks the default view.
     */
    boolean sessionActive;
    int lastState = 0;

    private RadioGroup surveyRadioGroup;
    LinearLayout serviceInfoLayout;
    TextView manualReconnText;
    TextView manualReconnResult;
    TextView thanksText;
    Button surveyButton;
    Button reconnectButton;
    private Button endButton;
    RatingBar rating2Bar;
    RatingBar rating3Bar;
    LinearLayout q4Layout;
    CheckBox q4Answer1Box;
    CheckBox q4Answer2Box;
    CheckBox q4Answer3Box;
    TextView surveyHint2;
    TextView surveyHint3;
    EditText contentEdit;
    /**
     * Attached to contentEdit in initViews; because initViews also runs after a configuration
     * change, the same filter instance is reattached to each new EditText.
     */
    public InputFilter contentFilter = new SentenceInputFilter(this);

    private View.OnClickListener buttonClickListener = new CloseButtonClickListener(this);

    public Handler messageHandler = new CloseErrorHandler(this);
    public Handler eventHandler = new CloseExitHandler(this);
    /**
     * The state handlers below receive only empty messages from updateScreenByState; which one
     * gets the message depends on sessionState.
     */
    private Handler defaultHandler = new CloseReconnectViewHandler(this);
    private Handler requestHandler = new CloseReconnectingHandler(this);
    private Handler cancelHandler = new CloseCancelingHandler(this);
    private Handler failHandler = new CloseReconnectHandler(this);
    private Handler closeHandler = new CloseStatusHandler(this);

    @Override
    public void onCreate(Bundle savedInstance) {
        setActivityName("CloseActivity");
        super.onCreate(savedInstance);

        setContentView(R.layout.close);
        Logger.info(logTag, "onCreate");

        activity = this;

        // The null check comes first, so isReady is never called on a missing instance.
        if (EngineBinder.peekInstance() == null || EngineBinder.peekInstance().isReady() == false) {
            sessionActive = false;
        } else {
            sessionActive = true;
        }

        initViews();

        updateScreenByState();
        resetConnectionState();

        if (sessionActive == false) {
            resetConnectionState();
            // Only when no session is live does this activity register itself, through a listener,
            // with EngineState's gateway callbacks.
            EngineState.setGatewayListener(new CloseGatewayListener(this));
        }

        // If a kill was requested earlier, the screen shuts down as soon as it has been built, and
        // again on every resume.
        killIfRequested();
    }

    /**
     * Binds every view field and wires the listeners. It runs again after a rotation because
     * setContentView replaces the view tree, and each field must then point at the new views.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.starttime)).setText(SessionInfo
                .getInstance().token);
        // time
        ((TextView) findViewById(R.id.closetime)).setText(AppUtils
                .formatTime(System.currentTimeMillis()));

        //Button
        reconnectButton = (Button) findViewById(R.id.reconnect);
        surveyButton = (Button) findViewById(R.id.survey);
        endButton = (Button) findViewById(R.id.end);

        surveyRadioGroup = (RadioGroup) findViewById(R.id.survey_radio_group);
        rating2Bar = (RatingBar) findViewById(R.id.a2_ratingbar);
        rating3Bar = (RatingBar) findViewById(R.id.a3_ratingbar);
        q4Layout = (LinearLayout) findViewById(R.id.q4_view);
        q4Answer1Box = (CheckBox) findViewById(R.id.q4_a1_checkbox);
        q4Answer2Box = (CheckBox) findViewById(R.id.q4_a2_checkbox);
        q4Answer3Box = (CheckBox) findViewById(R.id.q4_a3_checkbox);
        surveyHint2 = (TextView) findViewById(R.id.survey_answer_hint2);
        surveyHint3 = (TextView) findViewById(R.id.survey_answer_hint3);
        contentEdit = (EditText) findViewById(R.id.content);
        contentEdit.setFilters(new InputFilter[]{contentFilter});

        surveyRadioGroup
                .setOnCheckedChangeListener(new SurveyRadioChangeListener(this));
        rating2Bar.setOnRatingBarChangeListener(new RatingAnswerListener(this));
        rating3Bar
                .setOnRatingBarChangeListener(new RatingVisibilityListener(this));

        // The reconnect button is shown only when auto-connect is on and no session is live;
        // showReconnectView applies the same rule after resetting the button.
        if (!AppState.autoConnect || sessionActive) {
            reconnectButton.setVisibility(View.GONE);
        }
        endButton.setOnClickListener(buttonClickListener);
        reconnectButton.setOnClickListener(buttonClickListener);
        // This is the same view as surveyButton, so the survey button shares the one click
        // listener with end and reconnect.
        findViewById(R.id.survey).setOnClickListener(buttonClickListener);

        // While this flag stays set, IntroActivity routes a new launch back to this screen;
        // killProcess clears it.
        AppState.closing = true;

        manualReconnText = (TextView) findViewById(R.id.manualreconn);
        serviceInfoLayout = (LinearLayout) findViewById(R.id.seviceinfolayout);
        thanksText = (TextView) findViewById(R.id.thanks);
        // The close_message string is a format whose single argument is the app name.
        thanksText.setText(String.format(
                getString(R.string.close_message),
                getString(R.string.common_app_name)));

        manualReconnResult = (TextView) findViewById(R.id.manualreconnresult);

        sendProgressMessage(false);
    }

    private void killIfRequested() {
        if (AppState.killRequested) {
            killProcess();
            return;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape rebuild the layout; any other orientation value keeps the
        // current views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.close);
            initViews();
            updateScreenByState();
        }
    }

    /**
     * Clears the elapsed time and the reconnect-waiting flag only when the engine is not
     * initialized; an initialized engine keeps its values.
     */
    private static void resetConnectionState() {
        if (EngineState.initialized) {
        } else {
            EngineState.elapsedTime = 0;
            EngineState.reconnectWaiting = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateScreenByState();
        if (sessionActive == false) {
            resetConnectionState();
        }
        killIfRequested();
    }

    /**
     * Maps session state to a handler: 1 goes to requestHandler, 3 and 4 to failHandler, 5 to
     * cancelHandler, 6 to closeHandler, and every other value to defaultHandler. For example,
     * sessionState 4 with no live session posts to failHandler.
     */
    final void updateScreenByState() {
        // 이미 접속이 되어 있으면 정상동작 중이라는 의미다.
        if (sessionActive) {
            defaultHandler.sendEmptyMessage(0);
        } else if (EngineState.sessionState == 0) {
            defaultHandler.sendEmptyMessage(0);
        } else {
            switch (EngineState.sessionState) {
                case 0:
                case 2:
                    defaultHandler.sendEmptyMessage(0);
                    break;
                case 1:
                    this.requestHandler.sendEmptyMessage(0);
                    break;
                case 3:
                case 4:
                    this.failHandler.sendEmptyMessage(0);
                    break;
                case 5:
                    this.cancelHandler.sendEmptyMessage(0);
                    break;
                case 6:
                    this.closeHandler.sendEmptyMessage(0);
                    break;
                default:
                    defaultHandler.sendEmptyMessage(0);
                    break;
            }
        }
    }

    /**
     * Wraps the text as the message object so messageHandler can read it from msg.obj.
     */
    public final void postMessage(final String errorMessage) {
        Message message = Message.obtain();
        message.obj = errorMessage;
        this.messageHandler.sendMessage(message);
    }

    @Override
    public final void onEventDelivered(final int type, final int target) {
        super.onEventDelivered(type, target);
        // Codes come from the survey dialog buttons: 1001 exits the app, and 9999 swaps the
        // reconnect view for the survey form. Any other type gets only the base-class handling.
        switch (type) {
            case REQUEST_SURVEY_NO:
                exitApp();
                break;
            case REQUEST_SURVEY_YES:
                findViewById(R.id.reconnect_view).setVisibility(View.GONE);
                findViewById(R.id.survey_view).setVisibility(View.VISIBLE);
                sendProgressMessage(false);
                break;
        }
    }

    /**
     * Uses the button label to detect whether a reconnect is running, since only showReconnecting
     * and showCanceling set the cancel label. In that case it marks state 5 and sets the cancel
     * request, and updateScreenByState then routes to cancelHandler; otherwise it asks the engine
     * to finish the current activity.
     */
    void cancelManualReconnect() {
        String cancelText = getString(R.string.manualreconn_cancel);

        if (reconnectButton.getText().toString().equals(cancelText)) {
            EngineState.sessionState = 5;
            EngineState.cancelRequested = true;
        } else {
            EngineState.requestFinish(AppUtils.currentActivity);
        }
        updateScreenByState();
    }

    /**
     * With auto-connect on, the reconnect panel is shown; otherwise the survey form is shown
     * directly. The button is first reset to an enabled request label, then hidden again under the
     * same rule as in initViews.
     */
    void showReconnectView() {
        if (AppState.autoConnect) {
            findViewById(R.id.reconnect_view).setVisibility(View.VISIBLE);
            findViewById(R.id.survey_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.reconnect_view).setVisibility(View.GONE);
            findViewById(R.id.survey_view).setVisibility(View.VISIBLE);
        }

        sendProgressMessage(false);
        this.manualReconnText.setVisibility(View.GONE);
        this.serviceInfoLayout.setVisibility(View.VISIBLE);
        this.thanksText.setVisibility(View.VISIBLE);
        this.manualReconnResult.setVisibility(View.GONE);
        this.surveyButton.setVisibility(View.VISIBLE);
        this.reconnectButton.setEnabled(true);
        this.reconnectButton.setText(getString(R.string.manualreconn_request));
        this.reconnectButton.setVisibility(View.VISIBLE);

        if (!AppState.autoConnect || sessionActive) {
            reconnectButton.setVisibility(View.GONE);
        }

    }

    /**
     * The button stays enabled but its label changes to cancel, so the next press takes the cancel
     * branch of cancelManualReconnect.
     */
    void showReconnecting() {
        sendProgressMessage(true);
        this.manualReconnText.setVisibility(View.VISIBLE);
        this.serviceInfoLayout.setVisibility(View.GONE);
        this.thanksText.setVisibility(View.GONE);
        this.manualReconnResult.setVisibility(View.GONE);
        this.surveyButton.setVisibility(View.INVISIBLE);
        this.reconnectButton.setEnabled(true);
        this.manualReconnText.setText(getString(R.string.manualreconn_ing));
        this.reconnectButton.setText(getString(R.string.manualreconn_cancel));
    }

    void showCanceling() {
        sendProgressMessage(true);
        this.manualReconnText.setVisibility(View.VISIBLE);
        this.serviceInfoLayout.setVisibility(View.GONE);
        this.thanksText.setVisibility(View.GONE);
        this.manualReconnResult.setVisibility(View.GONE);

        this.surveyButton.setVisibility(View.INVISIBLE);
        // Disabled while a cancel is in progress, so a second cancel cannot be sent.
        this.reconnectButton.setEnabled(false);
        this.manualReconnText.setText(getString(R.string.manualreconn_canceling));
        this.reconnectButton.setText(getString(R.string.manualreconn_cancel));
    }

    void showReconnectFailed() {
        this.manualReconnResult.setText(getString(R.string.manualreconn_fail));
        sendProgressMessage(false);
        this.manualReconnText.setVisibility(View.GONE);
        this.serviceInfoLayout.setVisibility(View.GONE);
        this.thanksText.setVisibility(View.GONE);
        this.manualReconnResult.setVisibility(View.VISIBLE);
        this.surveyButton.setVisibility(View.VISIBLE);
        // Re-enabled with the request label so the user can try again after a failure.
        this.reconnectButton.setEnabled(true);
        this.reconnectButton.setText(getString(R.string.manualreconn_request));
    }

    void showReconnectClosed() {
        this.manualReconnResult.setText(getString(R.string.manualreconn_close));
        sendProgressMessage(false);

        this.manualReconnText.setVisibility(View.GONE);
        this.serviceInfoLayout.setVisibility(View.GONE);
        this.thanksText.setVisibility(View.GONE);
        this.manualReconnResult.setVisibility(View.VISIBLE);
        this.surveyButton.setVisibility(View.VISIBLE);
        // Unlike the failed state, the closed state leaves the reconnect button disabled.
        this.reconnectButton.setEnabled(false);
        this.reconnectButton.setText(getString(R.string.manualreconn_request));
    }

    /**
     * killProcess finishes this activity first. Only when a session was live does this method also
     * finish the foreground activity and start KillProcessThread.
     */
    final void exitApp() {
        killProcess();
        if (sessionActive) {
            if (AppUtils.currentActivity != null) {
                AppUtils.currentActivity.finish();
            }
            new KillProcessThread(this).start();
        }
    }

    /**
     * Below SDK 8 it stops AgentService, restarts the package and calls System.exit, so nothing
     * after that branch runs. From SDK 8 up it sets killRequested and brings AutoConnActivity
     * forward with SINGLE_TOP and CLEAR_TOP, which removes activities above an existing instance
     * of it in the task.
     */
    final void killProcess() {
        AppState.closing = false;
        Context activityContext = this.getApplicationContext();
        Logger.info(logTag, "requestKillProcess");

        if (Build.VERSION.SDK_INT < 8) {
            Logger.info(logTag, "requestKillProcess sdkVersion " + Build.VERSION.SDK_INT);
            stopService(new Intent(this, AgentService.class));

            ActivityManager mngr = (ActivityManager) activityContext.getSystemService(ACTIVITY_SERVICE);
            mngr.restartPackage(this.getPackageName());
            System.exit(0);

        } else {
            Logger.info(logTag, "requestKillProcess sdkVersion over 8");
            AppState.killRequested = true;
            Intent i = new Intent(this, AutoConnActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        this.finish();
    }

    /**
     * Same two-way shutdown as killProcess, but it takes the ActivityManager from the given
     * context and neither clears AppState.closing nor finishes this activity.
     */
    private void killProcessWithContext(final Context context) {
        Logger.info(logTag, "requestKillProcess");
        if (Build.VERSION.SDK_INT < 8) {
            Logger.info(logTag, "requestKillProcess sdkVersion " + Build.VERSION.SDK_INT);

            stopService(new Intent(this, AgentService.class));
            ActivityManager mngr = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            mngr.restartPackage(this.getPackageName());
            System.exit(0);

        } else {
            Logger.info(logTag, "requestKillProcess sdkVersion over 8");
            AppState.killRequested = true;
            Intent i = new Intent(this, AutoConnActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Starts the launcher as a new task kept out of recents; this activity itself is not finished.
     */
    @Override
    public final void goHome() {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(i);
    }

    /**
     * Back never leaves the screen directly; the user must choose an option in the survey dialog.
     */
    @Override
    public void onBackPressed() {
        Logger.info(logTag, "onBackPressed");
        showSurveyDialog();
    }

    final void showSurveyDialog() {
        // The positive button returns code 9999 and the negative button returns 1001, both handled
        // in onEventDelivered.
        UpdateDialogBuilder builder = new UpdateDialogBuilder(this);
        builder.setDescription(getString(R.string.survey_popup_content))
                .setTitleRes(R.string.survey_popup_title)
                .setPositiveText(getString(R.string.survey_popup_yes),
                        REQUEST_SURVEY_YES)
                .setNegativeText(getString(R.string.survey_popup_no),
                        REQUEST_SURVEY_NO).setTitleLayoutVisible(true);
        builder.create(2).show();
    }

}
