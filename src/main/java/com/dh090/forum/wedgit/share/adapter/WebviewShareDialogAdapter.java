/*
 * Fills the share dialog's list: up to four share platforms followed by an open-in-browser item,
 * each an icon and a title. Two flags choose which items show, and every setter calls
 * notifyDataSetChanged so the list redraws. A tap either shares the entity's title, content, link
 * and images through ShareSDK or opens its webview URL in a browser, then sends DISMISS_DIALOG to
 * the owner's Handler. setWebviewShareEntity must run before any tap, since the click reads the
 * stored entity.
 */
package com.dh090.forum.wedgit.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.dh090.forum.R;
import com.dh090.forum.entity.webview.WebviewShareEntity;
import com.dh090.forum.wedgit.share.WebviewShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;

public class WebviewShareDialogAdapter extends RecyclerView.Adapter<WebviewShareDialogAdapter.ShareViewHolder> {

    /**
     * PLATFORMS lines up with the first four entries of TITLES and ICONS; index 4 in those two
     * arrays is only the browser item.
     */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
    private static final int[] TITLES = {R.string.share_wechat, R.string.share_wechat_moments,
            R.string.share_qq, R.string.share_sina_weibo, R.string.open_in_browser};
    private static final int[] ICONS = {R.mipmap.icon_share_wechat, R.mipmap.icon_share_wechat_moments,
            R.mipmap.icon_share_qq, R.mipmap.icon_share_sina_weibo, R.mipmap.icon_open_in_browser};
    /**
     * BROWSER is both the browser item's index in TITLES and ICONS and the number of platform
     * items.
     */
    private static final int BROWSER = 4;

    private Context mContext;
    private Handler mHandler;
    private WebviewShareEntity shareEntity;
    private Bitmap mBitmap;
    private boolean showSharePlat = true;
    private boolean showOpenInBrowser = true;

    public WebviewShareDialogAdapter(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        ShareSDK.initSDK(mContext, "");
        this.mHandler = mHandler;
    }

    public void setWebviewShareEntity(WebviewShareEntity shareEntity, Bitmap bitmap) {
        this.shareEntity = shareEntity;
        mBitmap = bitmap;
        notifyDataSetChanged();
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_share_dialog_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        // With platforms hidden, only the browser item can be listed, so every position maps to
        // it.
        final int item = showSharePlat ? position : BROWSER;
        holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + ICONS[item]));
        holder.text_title.setText(mContext.getString(TITLES[item]));
        holder.icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == BROWSER) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareEntity.getWebviewUrl())));
                } else {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(shareEntity.getTitle());
                    sp.setText(shareEntity.getContent());
                    sp.setUrl(shareEntity.getLink());
                    sp.setImageUrl(shareEntity.getImageUrl());
                    sp.setImageData(mBitmap);
                    ShareSDK.getPlatform(PLATFORMS[item]).share(sp);
                }
                // Either action then asks the owner, through the Handler rather than directly, to
                // close the dialog.
                mHandler.sendEmptyMessage(WebviewShareDialog.DISMISS_DIALOG);
            }
        });
    }

    @Override
    public int getItemCount() {
        // E.g. both flags on gives 4 + 1 = 5 items; platforms only gives 4; browser only gives 1;
        // both off gives 0.
        return (showSharePlat ? BROWSER : 0) + (showOpenInBrowser ? 1 : 0);
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon_share;
        TextView text_title;

        public ShareViewHolder(View view) {
            super(view);
            icon_share = view.findViewById(R.id.icon_share);
            text_title = view.findViewById(R.id.text_title);
        }
    }

    public void hideSharePlat() {
        showSharePlat = false;
        notifyDataSetChanged();
    }

    public void showSharePlat() {
        showSharePlat = true;
        notifyDataSetChanged();
    }

    public void hideOpenInBrowser() {
        showOpenInBrowser = false;
        notifyDataSetChanged();
    }

    public void showOpenInBrowser() {
        showOpenInBrowser = true;
        notifyDataSetChanged();
    }
}
