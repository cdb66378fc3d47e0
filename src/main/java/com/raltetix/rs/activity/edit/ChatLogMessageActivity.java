/*
 * Shows every message of one chat, in ascending _id order, chosen by the id extra of the launching
 * intent. onCreate opens the shared chat database and binds a cursor over tb_chat_contents to the
 * adapter; onDestroy closes that cursor and then the database.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.raltetix.rs.activity.edit.adapter.ChatMessageAdapter;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatDatabase;
import com.raltetix.rs.chat.ChatDatabaseManager;
import com.raltetix.rs.log.Logger;

public class ChatLogMessageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_log_messages);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        Logger.debug("ChatLogMessageActivity", "id : " + id);

        ChatDatabase db = ChatDatabaseManager.open(getApplicationContext());
        Context context = getApplicationContext();
        // The chat id is bound as a ? argument rather than formatted into the SQL text.
        String queryContents = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY _id ASC;", "tb_chat_contents", "chat_id");
        Logger.debug("ChatLogMessageActivity", "queryContents : " + queryContents);

        // When the extra is absent, String.valueOf turns null into the text "null", so the query
        // still runs and returns only rows whose chat_id is that text.
        Cursor cursor = db.getReadableDatabase().rawQuery(queryContents, new String[]{String.valueOf(id)});
        ChatMessageAdapter cursorAdapter = new ChatMessageAdapter(context, cursor);

        ListView listView = (ListView) findViewById(R.id.chatlist);
        listView.setAdapter(cursorAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the adapter's cursor, then the database; pairs with the open call in onCreate.
        ((ChatMessageAdapter) ((ListView) findViewById(R.id.chatlist)).getAdapter()).changeCursor(null);
        ChatDatabaseManager.close();
    }

}
