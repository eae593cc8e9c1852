/*
 * Hosts a thread's two bottom sheets, both built once in onCreate from the launch intent: a share
 * dialog opened by the share button and a horizontal menu list opened by the more button. The
 * menu's adapter gets the same main-thread Handler that the share dialog's refresh button sends
 * code 2 to. That Handler closes the menu and, for codes 2 to 5, toasts a label.
 */
package com.dh090.forum.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dh090.forum.R;
import com.dh090.forum.entity.forum.ForumShareEntity;
import com.dh090.forum.util.Utils;
import com.dh090.forum.wedgit.share.WebviewShareDialog;
import com.dh090.forum.wedgit.share.adapter.ForumManageAdapter;

public class MainActivity extends Activity {

    private Dialog menuDialog;
    private WebviewShareDialog shareDialog;
    // The menu's owner: code 1 closes the menu; codes 2 to 5 also show the label of the item tapped.
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            menuDialog.dismiss();
            // An arg1 of 1 picks the first of each label pair and any other value picks the
            // second; e.g. what 4 with arg1 1 toasts forum_sort_desc, and with arg1 0 it toasts
            // forum_sort_asc.
            boolean on = msg.arg1 == 1;
            int[] labels = {R.string.forum_refresh, on ? R.string.forum_view_author : R.string.forum_view_all,
                    on ? R.string.forum_sort_desc : R.string.forum_sort_asc, R.string.forum_to_page};
            if (msg.what >= 2 && msg.what <= 5) {
                // what minus 2 indexes the array, so 2 maps to the refresh label and 5 to the
                // go-to-page label.
                Toast.makeText(MainActivity.this, labels[msg.what - 2], Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Intent intent = getIntent();
        shareDialog = new WebviewShareDialog(this);
        shareDialog.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                handler.sendEmptyMessage(2);
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The menu's data is read from the intent once; a missing tid or link is null and a
        // missing author_id or is_collect is 0.
        recyclerView.setAdapter(new ForumManageAdapter(this, handler, new ForumShareEntity(intent.getStringExtra("tid"),
                intent.getStringExtra("link"), intent.getIntExtra("author_id", 0), intent.getIntExtra("is_collect", 0))));
        menuDialog = new Dialog(this, R.style.DialogTheme);
        menuDialog.setContentView(recyclerView);
        menuDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full screen width and content height, pinned to the bottom by the gravity set just
        // above.
        menuDialog.getWindow().setLayout(Utils.screenWidth(this), LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog is filled from the same launch extras on every tap, so it
                // always shows the values the activity started with.
                shareDialog.showDialog(intent.getStringExtra("tid"), intent.getStringExtra("webview_url"),
                        intent.getStringExtra("title"), intent.getStringExtra("link"),
                        intent.getStringExtra("content"), intent.getStringExtra("image_url"), 0, null);
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.show();
            }
        });
    }
}
