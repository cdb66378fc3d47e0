/*
 * Runs a chat screen whose message list lives in the static ChatState.messages, which is shared by
 * every instance and seeded with one type-0 empty entry whenever it is null or empty. Typed text
 * and phone-call requests are encoded as UTF-16LE with a two-byte zero terminator and handed to
 * the engine host's sendPacket. Sent chat text is also stored through ChatDatabaseManager.
 * Messages are added to the list from ChatState.pendingText/pendingType or from a forwarded
 * Object[] payload; each addition notifies the adapter and scrolls to the last row. A slide-out
 * menu offers exit, call request, voice-chat end and a screen-lock toggle, and an intent "type"
 * extra of "exit" or "call" opens the matching dialog.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.chat.ChatAdapter;
import com.raltetix.rs.activity.edit.view.ScreenLockView;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatDatabaseManager;
import com.raltetix.rs.chat.ChatMessage;
import com.raltetix.rs.chat.ChatSession;
import com.raltetix.rs.chat.ChatState;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.dialog.EditableDialog;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Handles clicks for the title button, the touch view and all four menu items in one onClick.
 */
public class ChattingActivity extends ASPAbstractActivity implements View.OnClickListener {
    ListView listView;
    ChatAdapter adapter;
    EditText inputText;
    Button sendButton;
    ScrollView scrollView;
    Handler listUpdateHandler = new ChatListUpdateHandler(this);
    private Handler refreshHandler = new ChattingRefreshHandler(this);
    private Handler messageRefreshHandler = new ChatMessageRefreshHandler(this);
    EditableDialog exitDialog;
    String callText;
    EditableDialog callDialog;

    public Handler mainHandler = new Handler();
    Runnable emptyRunnable = new EmptyRunnable(this);
    private Runnable scrollRunnable = new ScrollToBottomRunnable(this);

    /**
     * Written only through setState and read only by the private getState.
     */
    private int state;
    private Handler messageHandler = new ChattingMessageHandler(this);
    /**
     * Set when the lock item is clicked and cleared again on every onResume.
     */
    private boolean menuFourthClicked;

    /**
     * Both constructors prepare the static list before onCreate runs; the Context argument is
     * ignored.
     */
    public ChattingActivity() {
        initChatList();
    }

    public ChattingActivity(Context context) {
        initChatList();
    }

    private static void initChatList() {
        if (!isChatListSet()) {
            createChatList();
        }
    }

    /**
     * Replaces the list with one holding a single type-0 empty entry, so isChatListSet is true
     * afterwards and later checks do not recreate it.
     */
    private static void createChatList() {
        ChatState.messages = new ArrayList<>();
        ChatMessage item = new ChatMessage(0, "");
        ChatState.messages.add(item);
    }

    /**
     * True only for a non-null list with at least one element, so an empty list counts as unset.
     */
    private static boolean isChatListSet() {
        boolean isSet = false;
        if (ChatState.messages != null && ChatState.messages.size() > 0) {
            isSet = true;
        }//end if
        return isSet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the name is already set while the base onCreate executes.
        setActivityName("ChattingActivity");

        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate");
        // Android only accepts window features requested before setContentView, so this must stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.chatting);
        // Publishes this instance in a static field of ChatSession so code outside the activity
        // can reach it.
        ChatSession.chattingActivity = this;

        // Checked again because the static list may have been cleared or emptied since
        // construction.
        if (!isChatListSet()) {
            createChatList();
        }//end if
        adapter = new ChatAdapter(this, ChatState.messages);
        listView = (ListView) this.findViewById(R.id.chatlist);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        // The alpha byte is 0x00, so this colour is fully transparent despite the red component.
        listView.setBackgroundColor(0x00ff0000);

        ((Button) findViewById(R.id.title_right_btn)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.title_right_btn)).setOnClickListener(this);
        findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        findViewById(R.id.touch_view).setOnClickListener(this);

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.chatting);

        setupMenu();

        sendButton = (Button) this.findViewById(R.id.btnsend);
        inputText = (EditText) this.findViewById(R.id.txtsend);

        inputText.addTextChangedListener(new InputTextWatcher(this));

        sendButton.setOnClickListener(new SendMessageClickListener(this));

        // Only "exit" and "call" are acted on; other values and a missing extra open no dialog.
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            if (type != null) {
                if (type.equals("exit")) {
                    showExitDialog();
                }//end if
                if (type.equals("call")) {
                    showCallDialog();
                }//end if
            }//end if

            // Focus moving up from the input or send button goes to the title button, and down
            // from the title button goes to the input; toggleMenu rewires these while the menu is
            // open.
            inputText.setNextFocusUpId(R.id.title_right_btn);
            sendButton.setNextFocusUpId(R.id.title_right_btn);
            findViewById(R.id.title_right_btn).setNextFocusDownId(R.id.txtsend);
        }//end if
    }//onCreate

    /**
     * Sets the icon and label of the four menu items, makes items two to four visible and routes
     * their clicks to onClick; the lock item's label and icon follow AppState.screenLocked.
     */
    private void setupMenu() {
        ImageView menu_second_image = (ImageView) findViewById(R.id.menu_second_image);
        menu_second_image.setBackgroundResource(R.drawable.menu_balloonicon_call);
        TextView menu_second_text = (TextView) findViewById(R.id.menu_second_text);
        menu_second_text.setText(R.string.useraction_phone);
        updateLockMenu(AppState.screenLocked);

        ImageView menu_first_image = (ImageView) findViewById(R.id.menu_first_image);
        menu_first_image.setBackgroundResource(R.drawable.menu_balloonicon_exit);
        TextView menu_first_text = (TextView) findViewById(R.id.menu_first_text);
        menu_first_text.setText(R.string.close_request_title);

        ImageView menu_third_image = (ImageView) findViewById(R.id.menu_third_image);
        menu_third_image.setBackgroundResource(R.drawable.menu_balloonicon_chatend);
        TextView menu_third_text = (TextView) findViewById(R.id.menu_third_text);
        menu_third_text.setText(R.string.voicechat_end);

        findViewById(R.id.menu_second).setVisibility(View.VISIBLE);
        findViewById(R.id.menu_third).setVisibility(View.VISIBLE);
        findViewById(R.id.menu_fourth).setVisibility(View.VISIBLE);

        findViewById(R.id.menu_first).setOnClickListener(this);
        findViewById(R.id.menu_second).setOnClickListener(this);
        findViewById(R.id.menu_third).setOnClickListener(this);
        findViewById(R.id.menu_fourth).setOnClickListener(this);
    }

	/* - UI language */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads the string resources so menu labels, the send button and the title follow the
        // new configuration, such as a changed UI language.
        setupMenu();
        updateLockMenu(AppState.screenLocked);

        sendButton.setText(R.string.chat_send_btn);

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.chatting);

        super.onConfigurationChanged(newConfig);
    }


	/* - Chat  */

    void sendChatText(String chatText) {
        // Example: "hi" encodes to 68 00 69 00, and the copy into a buffer two bytes longer leaves
        // 00 00 at the end, so six bytes are sent.
        byte[] textByte = null;
        if (chatText != null) {
            try {
                textByte = chatText.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // two trailing zero bytes terminate the UTF-16 string
            byte[] tempByte = new byte[textByte.length + 2];
            System.arraycopy(textByte, 0, tempByte, 0, textByte.length);
            textByte = tempByte;
        }
        // Sent with the length of the padded buffer, so the terminator is part of the packet.
        EngineBinder engine = EngineBinder.getOrCreateInstance(null);
        if (!engine.engineHost.sendPacket(231, 41, textByte, textByte.length)) {
            AppUtils.showToast(this, getString(R.string.err_chat));
        }//end if
        // Stored with type 2 whether or not sendPacket succeeded; a failed send only adds the
        // toast.
        ChatDatabaseManager.insertMessage(this, 2, chatText);
    }


	/* - Activity State */

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set in onResume, so other code can tell whether the chat screen is in
        // the foreground.
        ChatSession.shown = false;
        ScreenLockView.pause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        ChatSession.shown = true;
        menuFourthClicked = false;
        ScreenLockView.resume();
        // Picks up text left in pendingText while the screen was not shown; types 1, 3 and 4 are
        // kept, and any other value becomes type 1, so pendingType 2 is added as type 1.
        if (ChatState.pendingText.length() > 0) {
            ChatMessage listViewItem;
            if (ChatState.pendingType == 1) {
                listViewItem = new ChatMessage(1, ChatState.pendingText);
            } else if (ChatState.pendingType == 3) {
                listViewItem = new ChatMessage(3, ChatState.pendingText);
            } else if (ChatState.pendingType == 4) {
                listViewItem = new ChatMessage(4, ChatState.pendingText);
            } else {
                listViewItem = new ChatMessage(1, ChatState.pendingText);
            }//end else
            // Cleared before adding so the same text is not appended again on the next resume.
            ChatState.pendingText = "";
            ChatState.messages.add(listViewItem);

            // Rebuilds the adapter in case it is missing, with the same divider and transparent
            // background as onCreate.
            if (adapter == null) {
                adapter = new ChatAdapter(this, ChatState.messages);
                listView.setDivider(null);
                listView.setAdapter(adapter);
                listView.setBackgroundColor(0x00ff0000);
            }//end if

            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(ChatState.messages.size() - 1, 0);
        }//end if
        // Runs even with no pending text, so changes made to the list while paused are shown.
        adapter.notifyDataSetChanged();

        inputText.requestFocus();
    }//onResume

    /**
     * Queues message 0 so the refresh runs on the handler's looper thread instead of the caller's
     * thread.
     */
    void postRefresh() {
        refreshHandler.sendEmptyMessage(0);
    }

    public final void postMessageRefresh() {
        messageRefreshHandler.sendEmptyMessage(0);
    }

    /**
     * Takes its text from pendingText and clears it. A null list is recreated without the type-0
     * seed entry. The list scrolls to the newest row.
     */
    void addTypeFourMessage() {
        if (ChatState.messages == null) {
            ChatState.messages = new ArrayList<>();
        }//end if
        ChatMessage listViewItem = new ChatMessage(4, ChatState.pendingText);
        ChatState.messages.add(listViewItem);
        ChatState.pendingText = "";
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(ChatState.messages.size() - 1, 0);
        }//end if
    }

    /**
     * Works like addTypeFourMessage but adds type 3; a null list is recreated without the type-0
     * seed, and with no adapter only the data changes.
     */
    void addTypeThreeMessage() {
        if (ChatState.messages == null) {
            ChatState.messages = new ArrayList<>();
        }//end if
        ChatMessage listViewItem = new ChatMessage(3, ChatState.pendingText);
        ChatState.messages.add(listViewItem);
        ChatState.pendingText = "";
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(ChatState.messages.size() - 1, 0);
        }//end if
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of calling super, so the activity is not
        // finished; the method returns false in that case.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
        } else {
            result = super.onKeyDown(keyCode, event);
        }//end else
        return result;
    }

    @Override
    public final void goHome() {
        // Starts the launcher's home activity, leaving this one in the background.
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

    private void startDelayedRefresh() {
        // Each call starts a separate new thread.
        new DelayedRefreshThread(this).start();
    }

    void postEmpty() {
        // Posts to mainHandler, which was created with the constructing thread's looper, so the
        // runnable runs there.
        mainHandler.post(emptyRunnable);
    }

    private int getState() {
        return state;
    }

    public final void setState(int i) {
        state = i;
    }

    public final void postScrollToBottom() {
        mainHandler.post(scrollRunnable);
    }

    private void startDelayedInit() {
        new DelayedInitThread(this).start();
    }

    /**
     * Repeats the "type" handling of onCreate for an intent delivered to an instance that already
     * exists, but leaves focus links unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("ChattingActivity", "onNewIntent");
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if (type != null) {
                if (type.equals("exit")) {
                    showExitDialog();
                }//end if
                if (type.equals("call")) {
                    showCallDialog();
                }//end if
            }//end if
        }//end if
    }

    private void showExitDialog() {
        // The thread is started before the dialog is built, so it runs whether the user answers
        // yes or no.
        new ChattingTaskThread(this).start();
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessageRes(R.string.ask_exit).setTitleRes(R.string.close_request_title)
                .setNegativeButton(R.string.common_no, new ChattingStopClickListener(this))
                .setPositiveButton(R.string.common_yes, new ReconnectDialogClickListener(this));
        // Each call builds a new dialog and overwrites exitDialog, so the isShowing check is on
        // the fresh dialog.
        exitDialog = builder.create();
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }//end if
    }//showExitDialog

    public final void forwardMessage(Message message) {
        // Copies the Object[] payload into a new pooled Message for messageHandler; what and arg
        // fields of the original are not carried over.
        Object[] args = (Object[]) message.obj;
        Message msg = Message.obtain();
        msg.obj = args;
        messageHandler.sendMessage(msg);
    }

    void addMessageFromHandler(Message message) {
        ChatMessage listViewItem;
        // Unlike the addType methods, a null list here is recreated with the type-0 seed entry.
        if (ChatState.messages == null) {
            ChatState.messages = new ArrayList<>();
            ChatMessage entry = new ChatMessage(0, "");
            ChatState.messages.add(entry);
        }//end if
        // The payload must be an Object[] with an Integer type at index 0 and a String text at
        // index 1, or the casts throw ClassCastException.
        listViewItem = new ChatMessage((Integer) ((Object[]) message.obj)[0], (String) ((Object[]) message.obj)[1]);
        ChatState.messages.add(listViewItem);
        // Also clears pendingText, so text waiting there is dropped rather than added later by
        // onResume.
        ChatState.pendingText = "";
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(ChatState.messages.size() - 1, 0);
        }//end if
    }

    private void updateLockMenu(boolean isLocked) {
        // The label and icon show the action the item will perform: unlock while locked, lock
        // while unlocked.
        if (isLocked) {
            TextView menu_fourth_text = (TextView) findViewById(R.id.menu_fourth_text);
            menu_fourth_text.setText(R.string.screenlock_unlock);
            ImageView screenlock_imageView = (ImageView) findViewById(R.id.menu_fourth_image);
            screenlock_imageView.setBackgroundResource(R.drawable.menu_balloon_unlock);

        } else {
            TextView menu_fourth_text = (TextView) findViewById(R.id.menu_fourth_text);
            menu_fourth_text.setText(R.string.screenlock_lock);
            ImageView screenlock_imageView = (ImageView) findViewById(R.id.menu_fourth_image);
            screenlock_imageView.setBackgroundResource(R.drawable.menu_balloon_lock);
        }
    }

    @Override
    protected final void toggleMenu() {
        // Before the menu opens, refreshes the lock item and routes focus from the title button
        // down to the second item and from the send button up to the first; on closing the direct
        // links are restored, then the base toggle runs.
        if (!findViewById(R.id.menu_layout).isShown()) {
            updateLockMenu(AppState.screenLocked);
            findViewById(R.id.title_right_btn).setNextFocusDownId(R.id.menu_second);
            findViewById(R.id.btnsend).setNextFocusUpId(R.id.menu_first);
        } else {
            findViewById(R.id.title_right_btn).setNextFocusDownId(R.id.txtsend);
            findViewById(R.id.btnsend).setNextFocusUpId(R.id.title_right_btn);
        }
        super.toggleMenu();
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs on the view id; the lock item updates its label to the
        // new state before calling lock or unlock.
        if (v.getId() == R.id.menu_fourth) {
            menuFourthClicked = true;
            if (AppState.screenLocked) {
                updateLockMenu(false);
                ScreenLockView.unlock();
            } else {
                updateLockMenu(true);
                ScreenLockView.lock();
            }//end else
        }//end if
        if (v.getId() == R.id.menu_first) {
            showExitDialog();
        }//end if
        if (v.getId() == R.id.menu_second) {
            showCallDialog();

        }//end if
        if (v.getId() == R.id.menu_third) {
            EngineBinder binder = EngineBinder.peekInstance();
            binder.engineHost.endVoiceChat();
        }//end if
        // Every click handled here, including the title button and the touch view, ends by
        // toggling the menu.
        toggleMenu();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toggleMenu();
        return false;
    }

    void closeApp() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(getPackageName());
        // Without a connection the process ends at System.exit after cancelling all notifications,
        // so finish is not reached; with a connection a ServiceStopThread is started and the
        // activity finishes.
        if (!EngineBinder.connectedFlag) {
            Logger.debug(logTag, "closePage exit");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            System.exit(0);
        } else {
            Logger.debug(logTag, "closePage closeSession Thread");
            new ServiceStopThread(this).start();
        }//end if

        finish();
    }

    /**
     * The dialog is built once and reused, so a later call shows the same dialog without
     * re-reading the phone number.
     */
    private void showCallDialog() {
        if (callDialog == null) {
            DialogBuilder builder = new DialogBuilder(this).useEditLayout();
            builder.setTitleRes(R.string.requestcall_title)
                    .setNegativeButton(R.string.useragree_cancel, new DialogDismissClickListener(this))
                    .setPositiveButton(R.string.notify3g_agree, new PhoneCallDialogClickListener(this, builder));
            callText = AppUtils.getPhoneNumber();
            callDialog = builder.create();

            // The number is prefilled only when it is non-null and not blank; "  " trims to "" and
            // leaves the field empty.
            if (callText != null && !callText.trim().equals("")) {
                builder.setInputText(callText);
            }
        }//end if

        callDialog.show();
    }

    /**
     * Encodes the number like sendChatText, with the same UTF-16LE text and two-byte zero
     * terminator, but sends packet code 60, ignores the send result and stores nothing.
     */
    void sendPhoneCallRequest(String phoneNumber) {
        Logger.debug(logTag, "requestPhoneCall");
        byte[] textBytes = null;
        if (phoneNumber != null) {
            try {
                textBytes = phoneNumber.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                Logger.error(logTag, Log.getStackTraceString(e));
            }
            byte[] tempByte = new byte[textBytes.length + 2];
            System.arraycopy(textBytes, 0, tempByte, 0, textBytes.length);
            textBytes = tempByte;
        }

        EngineBinder engine = EngineBinder.getOrCreateInstance(null);
        engine.engineHost.sendPacket(231, 60, textBytes, textBytes.length);
    }

    /**
     * Builds the same dialog as showCallDialog but returns a new instance each time without
     * caching it; callText is still overwritten.
     */
    @SuppressWarnings("unused")
    private EditableDialog buildCallDialog() {
        DialogBuilder builder = new DialogBuilder(this).useEditLayout();
        builder.setTitleRes(R.string.requestcall_title)
                .setNegativeButton(R.string.useragree_cancel, new DialogDismissClickListener(this))
                .setPositiveButton(R.string.notify3g_agree, new PhoneCallDialogClickListener(this, builder));
        callText = AppUtils.getPhoneNumber();
        EditableDialog dlg = builder.create();

        if (callText != null && !callText.trim().equals("")) {
            builder.setInputText(callText);
        }
        return dlg;
    }
}//end ChattingActivity
