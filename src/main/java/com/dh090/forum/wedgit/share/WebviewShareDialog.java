/*
 * Shows a bottom-anchored, full-screen-width share sheet for a web page. The constructor inflates
 * the layout and builds a horizontal RecyclerView whose adapter gets this dialog's Handler, so
 * adapter items can close the dialog by sending DISMISS_DIALOG. showDialog builds the share
 * entity, keeps its page URL for the copy-link row, passes the entity and bitmap to the adapter,
 * and only then shows the dialog. The refresh row gets no listener here; the owner attaches one
 * through getRefreshButton, and the show and hide methods pass visibility changes on to the
 * adapter.
 */
package com.dh090.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dh090.forum.R;
import com.dh090.forum.entity.webview.WebviewShareEntity;
import com.dh090.forum.util.LogUtils;
import com.dh090.forum.util.StringUtils;
import com.dh090.forum.util.Utils;
import com.dh090.forum.wedgit.share.adapter.WebviewShareDialogAdapter;

public class WebviewShareDialog extends Dialog {

    private LinearLayout contentView;
    private Context mContext;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private WebviewShareDialogAdapter adapter;
    private WebviewShareEntity shareEntity;
    private String mLink;
    private Button btn_cancel;
    private LinearLayout ll_refresh;
    private LinearLayout ll_copy;
    public static final int DISMISS_DIALOG = 1;
    /**
     * Only DISMISS_DIALOG is acted on and other codes are ignored. Returning false lets the
     * Handler's own handleMessage run afterwards, which does nothing here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_DIALOG:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    public WebviewShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        // The layout is inflated without a parent because setContentView attaches it to the dialog
        // window.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_webview_share, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        // Width is set to the full screen width and height wraps the content, so the sheet spans
        // the bottom edge.
        window.setLayout(Utils.screenWidth(mContext), LayoutParams.WRAP_CONTENT);// 设置窗口大小
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Has to run after setContentView, because every view is looked up inside contentView.
     */
    private void initView() {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        ll_refresh = contentView.findViewById(R.id.ll_refresh);
        ll_copy = contentView.findViewById(R.id.ll_copy_url);
        // The adapter gets this dialog's handler so that clicks on items can close the dialog
        // through a message.
        adapter = new WebviewShareDialogAdapter(mContext, handler);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initListener();
    }

    public void showDialog(String tid, String webviewUrl, String title, String link, String content, String imageUrl, int from, Bitmap bitmap) {
        // An empty tid is replaced with "0" before the entity is built.
        shareEntity = new WebviewShareEntity(StringUtils.isEmpty(tid) ? "0" : tid, title, link, content, imageUrl, from);
        shareEntity.setWebviewUrl(webviewUrl + "");
        // mLink is read back from the entity rather than from the argument, so the copy row copies
        // exactly the URL the entity stores.
        mLink = shareEntity.getWebviewUrl();
        // The adapter must get the entity before show(), so items are bound with current data on
        // first display.
        adapter.setWebviewShareEntity(shareEntity, bitmap);
        show();
    }

    private void initListener() {
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", mLink);
                clipboardManager.setPrimaryClip(clip);
                // The dialog closes before the toast appears; the toast uses mContext, so it does
                // not depend on the dialog still being open.
                dismiss();
                Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                LogUtils.e("copy_cilciListener", "link: " + mLink);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public LinearLayout getRefreshButton() {
        return ll_refresh;
    }

    public LinearLayout getCopyButton() {
        return ll_copy;
    }

    public void hideSharePlat() {
        adapter.hideSharePlat();
    }

    public void showSharePalt() {
        adapter.showSharePlat();
    }

    public void hideOpenInBrowser() {
        adapter.hideOpenInBrowser();
    }

    public void showOpenInBrowser() {
        adapter.showOpenInBrowser();
    }

}
