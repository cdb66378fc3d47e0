/*
 * Lists the ten most recent chat rows in a ListView and hands item clicks to
 * ChatLogItemClickListener. onCreate opens the shared chat database, runs one query and gives the
 * cursor to the adapter, which then holds it. onDestroy releases the cursor and then the database,
 * so the two lifecycle methods must stay paired.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.raltetix.rs.activity.edit.adapter.ChatListAdapter;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatDatabase;
import com.raltetix.rs.chat.ChatDatabaseManager;
import com.raltetix.rs.log.Logger;

public class ChatLogListActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_log_list);

        ChatDatabase db = ChatDatabaseManager.open(getApplicationContext());
        Context context = getApplicationContext();
        // Formats to SELECT * FROM tb_chat_list ORDER BY _id DESC LIMIT 10; so the rows with the
        // highest _id come first.
        String queryList = String.format("SELECT * FROM %s ORDER BY _id DESC LIMIT %s;", "tb_chat_list", 10);
        Logger.debug("ChatLogListActivity", "queryList : " + queryList);

        Cursor cursor = db.getReadableDatabase().rawQuery(queryList, null);
        ChatListAdapter cursorAdapter = new ChatListAdapter(context, cursor);

        ListView listView = (ListView) findViewById(R.id.chatlist);
        listView.setAdapter(cursorAdapter);
        listView.setOnItemClickListener(new ChatLogItemClickListener(this, cursorAdapter));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the adapter's cursor, then the database; pairs with the open call in onCreate.
        ((ChatListAdapter) ((ListView) findViewById(R.id.chatlist)).getAdapter()).changeCursor(null);
        ChatDatabaseManager.close();
    }

}
