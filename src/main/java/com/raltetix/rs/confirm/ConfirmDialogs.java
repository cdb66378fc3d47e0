/*
 * Builds the confirmation prompts the device user answers during a session. Each show method fills
 * the applock_desc text view and the accept and reject buttons of an activity the caller has
 * already laid out, then wires the buttons to listener classes in this package. Every show method
 * calls reportPromptShown first, and the listeners call reportPromptHidden as they close the
 * prompt, so the host sees shown and hidden in pairs. The FTP prompt keeps its activity and type
 * in static fields, which lets finishConfirmActivity close it and answer from outside. Also starts
 * the dialog, delete and home intents and posts the delayed screen capture and record tasks.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.app.ModeChecks;
import com.raltetix.rs.activity.dialog.MobileInfoConfirmDialog;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.service.AgentService;

public final class ConfirmDialogs {
	/**
	 * Holds the open FTP prompt so finishConfirmActivity can close it from outside. showFtpConfirm
	 * sets it; FtpAcceptListener and finishConfirmActivity clear it.
	 */
	public static Activity confirmActivity = null;
	/**
	 * FTP type of the open prompt, 1 to 4 as listed at finishWithCheckbox. finishConfirmActivity
	 * reads it to choose code 55 or 53.
	 */
	public static int confirmType;
	private static ProgressBar progressBar;
	/**
	 * Starts true, and in the code shown it is changed only by notifyScreenLocked and
	 * notifyScreenUnlocked.
	 */
	public static boolean active = true;

	/**
	 * Sends packet 231 with code 207 only when the binder is not combination-bound and
	 * EngineHost.enabled is set, and otherwise does nothing. The peekInstance result is
	 * dereferenced at once, so a binder must already exist.
	 */
	public static void reportPromptHidden() {
		if (!EngineBinder.peekInstance().isCombinationBound() && EngineHost.enabled)
			EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 207);
	}

	/**
	 * Counterpart of reportPromptHidden, sending code 206 under the same two conditions; the show
	 * methods call it before filling any view.
	 */
	public static void reportPromptShown() {
		if (!EngineBinder.peekInstance().isCombinationBound() && EngineHost.enabled)
			EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 206);
	}

	/** While the user has locked the screen against remote control, prompts are not active. */
	public static void notifyScreenLocked() {
		active = false;
	}

	public static void notifyScreenUnlocked() {
		active = true;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because a Service has no task of its own to start an
	 * activity into.
	 */
	public static void startScreenUnlockDialog(Service service) {
		Intent intent = new Intent(AppUtils.appContext, ScreenUnlockDialog.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	public static void startMobileInfoDialog(Service service, String requestType) {
		// Reported before the dialog starts, so the host hears of the prompt even if the activity
		// is slow to appear.
		reportPromptShown();
		// The request type is passed to the dialog as the "type" extra.
		Intent intent = new Intent(AppUtils.appContext, MobileInfoConfirmDialog.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", requestType);
		service.startActivity(intent);
	}

	/**
	 * Shows a message the user can only acknowledge. Accept becomes a confirm button that just
	 * dismisses the prompt through DismissListener, and reject is hidden. Reject is not
	 * null-checked here, so the layout must contain R.id.reject.
	 */
	public static void showNotSupportedPrompt(Activity activity) {
		reportPromptShown();
		TextView textView = (TextView) activity.findViewById(R.id.applock_desc);
        String ui = activity.getString(R.string.not_supported_file_desc);
		textView.setText(ui);

        Button btn = (Button) activity.findViewById(R.id.accept);
        if(btn != null)
        {
            btn.setOnClickListener(new DismissListener(btn, activity));
            btn.setText(activity.getResources().getString(R.string.common_confirm));
        }

        final Button reject = (Button) activity.findViewById(R.id.reject);
        reject.setVisibility(View.GONE);
	}

	/**
	 * Accept and reject go to the capture listeners, which finish the activity and post a delayed
	 * task. The description gets a blank line above and below, and any button missing from the
	 * layout is skipped.
	 */
	public static void showScreenCapturePrompt(final Activity activity) {
		reportPromptShown();
		TextView descView;
		descView = (TextView) activity.findViewById(R.id.applock_desc);
		String ui;
		ui = activity.getResources().getString(R.string.screencaptur_reqest);
		descView.setText("\n" + ui + "\n");
		Button button = (Button) activity.findViewById(R.id.accept);
		if (button != null)
		{
			button.setOnClickListener(new ScreenCaptureAcceptListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_yes));
		}

        button = (Button) activity.findViewById(R.id.reject);
        
        if(button != null)
        {
            button.setOnClickListener(new ScreenCaptureRejectListener(button, activity));
            button.setText(activity.getResources().getString(R.string.common_no));
        }
	}

	/**
	 * Same structure as the capture prompt, but it uses the screenrecord text and the record
	 * listeners, which schedule the record start or stop task.
	 */
	public static void showScreenRecordPrompt(final Activity activity) {
		reportPromptShown();
		TextView descView;
		descView = (TextView) activity.findViewById(R.id.applock_desc);
		String ui;
		ui = activity.getResources().getString(R.string.screenrecord_reqest);
		descView.setText("\n" + ui + "\n");
		Button button = (Button) activity.findViewById(R.id.accept);
		if (button != null)
		{
			button.setOnClickListener(new ScreenRecordAcceptListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_yes));
		}

        button = (Button) activity.findViewById(R.id.reject);
        
        if(button != null)
        {
            button.setOnClickListener(new ScreenRecordRejectListener(button, activity));
            button.setText(activity.getResources().getString(R.string.common_no));
        }
	}

    /**
     * Accept closes the prompt through AcceptDismissListener, which sends code 181. Reject goes to
     * HomeListener, which sends code 182 and opens the home screen instead of finishing the
     * activity.
     */
    public static void showAppLockPrompt(Activity activity) {
        reportPromptShown();
        TextView textView = (TextView) activity.findViewById(R.id.applock_desc);
        String ui = activity.getResources().getString(R.string.applock_desc);
        textView.setText("\n" + ui + "\n");

        Button agreeBtn = (Button) activity.findViewById(R.id.accept);
        if(agreeBtn != null)//accept
        {
        	agreeBtn.setOnClickListener(new AcceptDismissListener(agreeBtn, activity));
        	agreeBtn.setText(activity.getResources().getString(R.string.common_yes));
        }

        Button closeBtn = (Button) activity.findViewById(R.id.reject);
        if( closeBtn != null ){
        	closeBtn.setOnClickListener(new HomeListener(closeBtn, activity));
        	closeBtn.setText(activity.getResources().getString(R.string.common_no));
        }
    }

    /**
     * Formats the string for type 1 to 4 with AgentService.transferName; for example, type 3 uses
     * user_confirm_ftpdownloadfolder. Any other type returns an empty string, which leaves the
     * prompt showing only the two newlines.
     */
    private static String ftpPromptMessage(Activity activity, int type) {
		String message = "";
		String fname = AgentService.transferName;

		if (type == 1) {
			message = String.format(activity.getResources().getString(R.string.user_confirm_ftpdownload), fname);
		} else if (type == 2) {
			message = String.format(activity.getResources().getString(R.string.user_confirm_ftpupload), fname);
		} else if (type == 3) {
			message = String.format(activity.getResources().getString(R.string.user_confirm_ftpdownloadfolder), fname);
		} else if (type == 4) {
			message = String.format(activity.getResources().getString(R.string.user_confirm_ftpuploadfolder), fname);
		}

		return message;
	}

	/**
	 * The pending count is the format argument, so 3 queued items produce the scope text with 3.
	 * ModeChecks.isDownload(type) chooses which wording is used.
	 */
	private static String agreeScopeMessage(Activity activity, int type) {
		// Read at the time the prompt is built, so later changes to the pending count do not
		// update the checkbox text.
		int size = ApplicationLockActivity.pendingCount;
		return ModeChecks.isDownload(type) ? String.format(activity.getResources().getString(R.string.user_confirm_ftpagreescope), size) :
														String.format(activity.getResources().getString(R.string.user_confirm_ftpagreescope_file), size);
	}

	/**
	 * The drawable is cast to BitmapDrawable, so img_num_delete must be a bitmap resource or the
	 * cast throws ClassCastException.
	 */
	public static Bitmap getDeleteBitmap(View v) {
		return ((BitmapDrawable) v.getResources().getDrawable(R.drawable.img_num_delete)).getBitmap();
	}

	public static int getFtpConfirmLayout() {
		return R.layout.ftpconfirm;
	}

	/**
	 * Fills the FTP transfer prompt and records it as the open prompt, so finishConfirmActivity
	 * can close it and answer for it.
	 */
	public static void showFtpConfirm(Activity activity, int type) {
		reportPromptShown();
		CheckBox allconfirmchk;

		// With 0 pending items the content is replaced by the ftpconfirmone layout, which has no
		// checkbox. With 2 pending items the caller's layout must hold allconfirmchk, which is
		// shown with text formatted with 2.
		if (ApplicationLockActivity.pendingCount <= 0) {
			activity.setContentView(R.layout.ftpconfirmone);
		} else {
			allconfirmchk = (CheckBox) activity.findViewById(R.id.allconfirmchk);
			allconfirmchk.setVisibility(View.VISIBLE);
			allconfirmchk.setText(agreeScopeMessage(activity, type));
		}

		// Stored before the buttons are wired. FtpAcceptListener clears it on accept, so a later
		// finishConfirmActivity does nothing for an answered prompt.
		confirmActivity = activity;
		confirmType = type;
		String message = ftpPromptMessage(activity, type);
		TextView textView = (TextView) activity.findViewById(R.id.applock_desc);
		textView.setText("\n" + message + "\n");

		Button button = (Button) activity.findViewById(R.id.accept);
		if (button != null) {
			button.setOnClickListener(new FtpAcceptListener(button, activity, type));
			button.setText(activity.getResources().getString(R.string.common_yes));
		}

		button = (Button) activity.findViewById(R.id.reject);
		if (button != null) {
			button.setOnClickListener(new FtpRejectListener(button, activity, type));
			button.setText(activity.getResources().getString(R.string.common_no));
		}
	}

	/**
	 * Closes the open FTP prompt from outside. For an ApplicationLockActivity it clears pending
	 * requests and sends packet 209 with code 55 for types 1 and 3, or 53 for types 2 and 4. It
	 * then records operation 19 with the transfer name, reports the prompt hidden and finishes it.
	 * It returns false without acting when no prompt is stored.
	 */
	public static boolean finishConfirmActivity() {
		if (confirmActivity != null) {
			if(confirmActivity instanceof ApplicationLockActivity) {
				ApplicationLockActivity.clearPending();
				if ((confirmType == 1) || (confirmType == 3)) {
					EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(209, 55);
				} else {
					EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(209, 53);
				}
			}

			OperationRecord.getInstance().recordWithName(19, AgentService.transferName);
			reportPromptHidden();
			confirmActivity.finish();
			// Clearing the field makes a second call return false instead of finishing and
			// reporting again.
			confirmActivity = null;

			return true;
		} else return false;
	}

	//TYPE = 1 => download file
	//TYPE = 2 => upload file
	//TYPE = 3 => download folder
	//TYPE = 4 => upload folder
	static void finishWithCheckbox(Activity activity, int type) {
		// Reject path of the FTP prompt. The checkbox state, or false when the layout has no
		// checkbox, goes to AppState.allConfirmed. Packet 209 carries 53 for types 1 and 3 and 55
		// for types 2 and 4, and operation 16 is recorded with the transfer name.
		boolean allConfirm = false;
		CheckBox allConfirmChk;
		allConfirmChk = (CheckBox) activity.findViewById(R.id.allconfirmchk);
		if (allConfirmChk != null) {
			allConfirm = allConfirmChk.isChecked();
		}
		AppState.allConfirmed = allConfirm;
		if ((type == 1) || (type == 3)) {
			EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(209, 53);
		} else {
			EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(209, 55);
		}

		OperationRecord.getInstance().recordWithName(16, AgentService.transferName);
		reportPromptHidden();

		ApplicationLockActivity.clearPending();

		activity.finish();
	}
	public static void showDeletePrompt(Activity activity) {
		// Accept goes to DeleteAcceptListener, which sends a reply packet. Reject goes to
		// DeleteRejectListener, which only closes the prompt.
		reportPromptShown();
		// new String(byte[]) decodes the bytes with the platform default charset.
		String label = new String(AgentService.transferNameBytes);
		String message = String.format(activity.getResources().getString(R.string.user_confirm_ftpdelete), label);

		if (message != null) {
			TextView textView = (TextView) activity.findViewById(R.id.applock_desc);
			textView.setText("\n" + message + "\n");
		} else {
			TextView textView = (TextView) activity.findViewById(R.id.applock_desc);
			String ui = activity.getString(R.string.user_confirm_ftpdelete);
			textView.setText("\n" + ui + "\n");
		}

		Button button = (Button) activity.findViewById(R.id.accept);
		if (button != null)
		{
			button.setOnClickListener(new DeleteAcceptListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_yes));
		}

		button = (Button) activity.findViewById(R.id.reject);
		if (button != null)
		{
			button.setOnClickListener(new DeleteRejectListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_no));
		}
	}
	/**
	 * Accept sends packet 212 with code 1 and reject sends code 2, both through the reboot
	 * listeners.
	 */
	public static void showRebootPrompt(Activity activity) {
		reportPromptShown();
		String message = activity.getString(R.string.user_confirm_reboot);
		TextView textView = (TextView) activity.findViewById(R.id.applock_desc);
		textView.setText("\n" + message + "\n");

		Button button = (Button) activity.findViewById(R.id.accept);
		if (button != null)
		{
			button.setOnClickListener(new RebootAcceptListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_yes));
		}

		button = (Button) activity.findViewById(R.id.reject);
		if (button != null)
		{
			button.setOnClickListener(new RebootRejectListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_no));
		}
	}
	/**
	 * Accept sends packet 213 with code 7 and reject sends code 8, both through the session
	 * listeners.
	 */
	public static void showSessionTransPrompt(Activity activity) {
		reportPromptShown();
		String message = activity.getString(R.string.user_confirm_sessiontrans);
		TextView textView = (TextView) activity.findViewById(R.id.applock_desc);
		textView.setText("\n" + message + "\n");

		Button button = (Button) activity.findViewById(R.id.accept);
		if (button != null)
		{
			button.setOnClickListener(new SessionAcceptListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_yes));
		}

		button = (Button) activity.findViewById(R.id.reject);
		if (button != null)
		{
			button.setOnClickListener(new SessionRejectListener(button, activity));
			button.setText(activity.getResources().getString(R.string.common_no));
		}
	}
	/**
	 * new Handler() binds to the calling thread's looper, so this must run on a looper thread,
	 * such as the main thread the click listeners use. The task runs 1200 ms later, after the
	 * prompt activity has been finished.
	 */
	static void scheduleCaptureCheck() {
		(new Handler()).postDelayed(new ScreenCaptureAcceptTask(), 1200L);
	}
	/**
	 * Same 1200 ms delay and looper rule as scheduleCaptureCheck, posting ScreenCaptureRejectTask
	 * instead.
	 */
	static void scheduleCaptureReject() {
		(new Handler()).postDelayed(new ScreenCaptureRejectTask(), 1200L);
	}
	/**
	 * Posts ScreenRecordAcceptTask 1200 ms later on the calling thread's looper.
	 */
	static void scheduleRecordStart() { (new Handler()).postDelayed(new ScreenRecordAcceptTask(), 1200L); }

	/**
	 * Posts ScreenRecordRejectTask 1200 ms later on the calling thread's looper.
	 */
	static void scheduleRecordStop() { (new Handler()).postDelayed(new ScreenRecordRejectTask(), 1200L); }

	/**
	 * Maps 1 to 4 to the left, right, up and down cursor drawables, looked up by name in the app's
	 * package. Any other value returns null.
	 */
	private static Bitmap loadMouseCursor(Context context, int move) {
		Bitmap bitmap = null;

		switch (move) {
			case 1:
				bitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("mouse_cursor_left", "drawable", context.getPackageName()));
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("mouse_cursor_right", "drawable", context.getPackageName()));
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("mouse_cursor_up", "drawable", context.getPackageName()));
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("mouse_cursor_down", "drawable", context.getPackageName()));
				break;
			default:
				break;
		}

		return bitmap;
	}

    public static void startDeleteActivity(Activity fileChooser, Uri uri) {
        // ACTION_DELETE with the uri leaves the choice of handler to the system; no result is
        // awaited.
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        fileChooser.startActivity(intent);
    }

    private static void nothing(){}
    public static void skip(){}
    public static void doNothing(){}
    public static void emptyAction(){}
    public static void noOp(){}
    private static int oneValue(){return 1;}
    private static int zeroValue(){return 0;}

    /**
     * Starts the launcher as a new task excluded from recents, which leaves the calling activity
     * in the background instead of finishing it.
     */
    public static void goHome(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
