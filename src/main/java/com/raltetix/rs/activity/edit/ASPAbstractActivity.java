/*
 * Base activity that registers each instance in AppState.activities, checks the app signature on
 * every resume, and offers helpers that post dialogs and progress updates. The dialog helpers
 * queue tasks on a Handler created with the activity, so dialogs are built on the main thread no
 * matter which thread calls them. A failed signature check posts an error dialog tagged with
 * closeEventId, and when that id comes back through onEventDelivered the activity finishes. The
 * options-menu key toggles a custom slide menu instead of the system menu, and onStop dismisses
 * the dialogs kept in the fixed dialogs array.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.app.AppState;
import com.raltetix.rs.dialog.ListDialogBuilder;
import com.raltetix.rs.dialog.ListViewDialog;
import com.raltetix.rs.dialog.SimpleDialog;
import com.raltetix.rs.dialog.UpdateDialogBuilder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import java.util.ArrayList;

public class ASPAbstractActivity extends RCAbstractActivity {
    /**
     * A compile-time constant, so it can serve as a case label in onEventDelivered.
     */
    private final int closeEventId = 52359123;
    /**
     * Bound to the thread that constructs the activity, normally the main thread, so posted dialog
     * tasks run there.
     */
    private Handler handler = new Handler();
    private Handler progHandler = new ProgressHandler(this);
    protected ImageView progressView;
    protected Activity activity;
    /**
     * Holds up to maxDialogs dialogs; onStop dismisses every non-null slot but does not clear it.
     */
    SimpleDialog[] dialogs = null;
    ListViewDialog pendingDialog = null;
    public final int maxDialogs = 5;

    protected void goToAutoConn() {
        startActivity(new Intent(this, AutoConnActivity.class));
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.activities.add(this);
        this.activity = this;
        // Allocated per instance here, so dialogs is null only before onCreate; onStop guards
        // against that.
        this.dialogs = new SimpleDialog[maxDialogs];
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.info(logTag, "ASPAbstractActivity- onCreateOptionsMenu");
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        Logger.info(logTag, "ASPAbstractActivity- onPrepareOptionsMenu");
        // Opening the options menu toggles the custom slide menu instead.
        toggleMenu();
        // Menu group 0 is hidden while the progress view is visible.
        if (isProgressShown()) {
            menu.setGroupVisible(0, false);
        } else {
            menu.setGroupVisible(0, true);
        }
        // Returning false keeps the system options menu from being displayed.
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    protected void onResume() {
        super.onResume();
        if (!AppUtils.isSignatureValid(this)) {
            postDialog(getString(R.string.system_error), getString(R.string.err_signature), getString(R.string.common_confirm), closeEventId);
        }
    }

    protected void sendProgressMessage(boolean show) {
        if (show) {
            // Sends message 0 to show progress and 1 to hide it; ProgressHandler acts on them.
            this.progHandler.sendEmptyMessage(0);
        } else {
            this.progHandler.sendEmptyMessage(1);
        }
    }

    protected final void sendTransparentMessage() {
        Message transMessage = new Message();
        // Same what value as showing progress, but arg1 carries the transparent color resource id
        // for the handler.
        transMessage.arg1 = android.R.color.transparent;
        transMessage.what = 0;
        this.progHandler.sendMessage(transMessage);
    }

    final void findProgressView() {
        this.progressView = (ImageView) findViewById(R.id.progcircle);
    }

    private boolean isProgressShown() {
        // Also false when findProgressView has not run or the layout has no progcircle view.
        if (this.progressView != null && this.progressView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    UpdateDialogBuilder createDialog(String title, String description) {
        UpdateDialogBuilder updDialog = new UpdateDialogBuilder(this.activity);
        updDialog.setTitle(title);
        updDialog.setDescription(description);
        return updDialog;
    }

    public final void showDialog(String title, String description, String positiveText, int positiveId, String negativeText, int negativeId) {
        // Only queues the task; the dialog appears later on the handler's thread, so it does not
        // yet exist when this returns.
        this.handler.post(new ShowDialogTask(this, title, description, positiveText, positiveId, negativeText, negativeId));
    }

    protected final void postDialog(String title, String description, String positiveText, int positiveId) {
        this.handler.post(new ShowSimpleDialogTask(this, title, description, positiveText, positiveId));
    }

    ListDialogBuilder createListDialog(String title, ArrayList items) {
        ListDialogBuilder listDialog = new ListDialogBuilder(this.activity);
        listDialog.setItems(items);
        listDialog.setTitle(title);
        return listDialog;
    }

    protected final void postListDialog(String title, ArrayList items, int selectedIndex, String positiveText, int positiveId, String negativeText) {
        // selectedIndex is passed last to the task, after the negative text, unlike this method's
        // parameter order.
        this.handler.post(new ShowListDialogTask(this, title, items, positiveText, positiveId, negativeText, selectedIndex));
    }

    public void onEventDelivered(int eventID, int eventType) {
        Log.i(logTag, "eventDelivery()  eventID : " + eventID);
        switch (eventID) {
            // Only closeEventId is handled; other ids are just logged.
            case closeEventId:
                finish();
                break;
        }
    }

    protected void toggleMenu() {
        if (findViewById(R.id.menu_layout) != null) {
            // A visible menu hides the touch overlay and plays riseup; a hidden one shows the
            // overlay and plays dropdown, each animation starting before the visibility change.
            // Layouts without menu_layout are left as they are.
            if (findViewById(R.id.menu_layout).isShown()) {
                findViewById(R.id.touch_view).setVisibility(View.GONE);
                findViewById(R.id.menu_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.riseup));
                findViewById(R.id.menu_layout).setVisibility(View.GONE);
                return;
            }
            findViewById(R.id.touch_view).setVisibility(View.VISIBLE);
            findViewById(R.id.menu_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown));
            findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
        }
    }

    protected void onStop() {
        Logger.debug(logTag, "onPause");
        super.onStop();
        if (this.dialogs != null) {
            for (SimpleDialog d : this.dialogs) {
                if (d != null) {
                    d.dismiss();
                }
            }
        }
    }
}
