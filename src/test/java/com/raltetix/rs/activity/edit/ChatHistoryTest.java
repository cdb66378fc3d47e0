package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatDatabaseManager;
import com.raltetix.rs.gate.UserInfo;
import com.raltetix.util.RsupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat history screens show the chat the chat database holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class ChatHistoryTest {

	@Test
	public void storedChatIsListedAndItsLinesShown() {
		UserInfo.name = "Supporter";
		ChatDatabaseManager.insertMessage(RuntimeEnvironment.getApplication(), 1, "Hello");
		ChatDatabaseManager.insertMessage(RuntimeEnvironment.getApplication(), 2, "Thanks");
		ChatLogListActivity list = Robolectric.buildActivity(ChatLogListActivity.class).setup().get();
		ListView chats = list.findViewById(R.id.chatlist);
		assertEquals(1, chats.getAdapter().getCount());
		assertEquals("Supporter", text(chats.getAdapter().getView(0, null, chats), android.R.id.text2));
		shadowOf(chats).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		ChatLogMessageActivity messages = Robolectric.buildActivity(ChatLogMessageActivity.class, open).setup().get();
		ListView lines = messages.findViewById(R.id.chatlist);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("Hello", text(lines.getAdapter().getView(0, null, lines), android.R.id.text1));
		assertEquals("Thanks", text(lines.getAdapter().getView(1, null, lines), android.R.id.text1));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
