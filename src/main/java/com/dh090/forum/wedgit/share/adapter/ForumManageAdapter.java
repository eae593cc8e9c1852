/*
 * Drives a fixed menu of post actions in a RecyclerView, where each row position stands for one
 * action: 0 collect or uncollect, 1 author-only or all posts, 2 jump to page, 3 report, 4 sort
 * order, 5 refresh, 6 copy link. Most clicks are reported to the owner through the Handler as
 * message codes: what 1 to 5, with arg1 carrying the new state for the two toggles. The adapter
 * keeps the toggle state itself (collectOperate, viewMaster, orderDesc) and redraws a changed row
 * with notifyItemChanged. Collecting goes through ForumApi, and row 0 is only updated once the
 * server accepts the change. itemCount is 7 or 6, and 6 drops the copy row.
 */
package com.dh090.forum.wedgit.share.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.dh090.forum.MyApplication;
import com.dh090.forum.R;
import com.dh090.forum.activity.LoginActivity;
import com.dh090.forum.activity.ReportActivity;
import com.dh090.forum.api.ForumApi;
import com.dh090.forum.common.AppUrls;
import com.dh090.forum.common.QfResultCallback;
import com.dh090.forum.entity.SimpleReplyEntity;
import com.dh090.forum.entity.forum.ForumShareEntity;
import com.dh090.forum.util.LogUtils;
import com.dh090.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class ForumManageAdapter extends RecyclerView.Adapter<ForumManageAdapter.ForumManageViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private ForumShareEntity mForumManageEntity;
    private Handler mHandler;
    /**
     * Holds the operation the next click on row 0 sends: 1 to collect, 0 to cancel. It is
     * recomputed every time row 0 is bound.
     */
    private int collectOperate = 0; //收藏
    /**
     * True while row 1 offers the author-only view. Each click flips it.
     */
    private boolean viewMaster = true;
    /**
     * True while row 4 shows descending order. Each click flips it.
     */
    private boolean orderDesc = true;
    /**
     * Either 7 or 6. Positions are fixed, so lowering it cuts off only the last row, copy link.
     */
    private int itemCount = 7;
    private ForumApi<SimpleReplyEntity> forumApi;

    public ForumManageAdapter(Context mContext, Handler mHandler, ForumShareEntity mForumManageEntity) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // ShareSDK is initialised again each time an adapter is constructed.
        ShareSDK.initSDK(mContext, ""); // 初始化SDK
        this.mHandler = mHandler;
        this.mForumManageEntity = mForumManageEntity;
        forumApi = new ForumApi<>();
    }

    @Override
    public ForumManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new ForumManageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ForumManageViewHolder holder, final int position) {
        // The divider shows only on the last row, and never on row 0. With 7 items that is
        // position 6 (6 + 1 == 7); with 6 items it is position 5.
        if (position != 0 && position + 1 == itemCount) {
            LogUtils.e("onBindViewHolder", "position: " + position + "; setVisible");
            holder.dialog_divier.setVisibility(View.VISIBLE);
        } else {
            holder.dialog_divier.setVisibility(View.GONE);
            LogUtils.e("onBindViewHolder", "position: " + position + "; setGone");
        }
        switch (position) {
            case 0:
                int isCollect = mForumManageEntity.getIsCollect();
                // isCollect 1 means the post is already collected, so the row offers uncollect and
                // the next operation is 0. Any value other than 0 or 1 leaves the icon, title and
                // collectOperate as they were.
                if (isCollect == 1) {
                    collectOperate = 0;
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_uncollect));
                    holder.text_title.setText(mContext.getString(R.string.forum_uncollect));
                } else if (isCollect == 0) {
                    collectOperate = 1;
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_collect));
                    holder.text_title.setText(mContext.getString(R.string.forum_collect));
                }
                // The listener reads the collectOperate field when clicked, not when bound, so it
                // sends whatever the latest bind of row 0 set.
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            try {
                                // The tid must parse as an int. A non-numeric tid shows a failure
                                // toast and sends no request.
                                requestCollectThread(Integer.valueOf(mForumManageEntity.getTid()), collectOperate);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                if (viewMaster) {
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_view_author));
                    holder.text_title.setText(mContext.getString(R.string.forum_view_author));
                } else {
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_view_all));
                    holder.text_title.setText(mContext.getString(R.string.forum_view_all));
                }
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message carries the state being switched to. Clicking while
                        // viewMaster is true sends arg1 1 and flips the field to false, and the
                        // rebind of row 1 then shows the view-all icon and text.
                        Message msg = new Message();
                        if (viewMaster) {
                            msg.arg1 = 1;
                            viewMaster = false;
                        } else {
                            viewMaster = true;
                            msg.arg1 = 0;
                        }
                        // Rebinding row 1 re-runs the branch above, so the label follows the
                        // flipped field.
                        notifyItemChanged(1);
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });

                break;
            case 2:
                holder.ll_item.setVisibility(View.VISIBLE);
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_to_page));
                holder.text_title.setText(mContext.getString(R.string.forum_to_page));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(5);
                    }
                });
                break;
            case 3:
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_report));
                holder.text_title.setText(mContext.getString(R.string.forum_report));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 1 is sent before the login check, so it goes out whether or not the
                        // user is logged in.
                        mHandler.sendEmptyMessage(1);
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent loginIntent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(loginIntent);
                        } else {
                            // An empty tid stops the report early with a toast.
                            if (StringUtils.isEmpty(mForumManageEntity.getTid())) {
                                Toast.makeText(mContext, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    Intent intent = new Intent(mContext, ReportActivity.class);
                                    intent.putExtra("user_id", mForumManageEntity.getAuthorId());
                                    intent.putExtra("belong_type", 1);
                                    intent.putExtra("type", 1);
                                    // The tid is parsed to an int for belong_id. A parse failure
                                    // is caught below and shown as a toast instead of opening
                                    // ReportActivity.
                                    intent.putExtra("belong_id", Integer.valueOf(mForumManageEntity.getTid()));
                                    mContext.startActivity(intent);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "举报帖子失败，请重新加载...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                break;
            case 4:
                if (orderDesc) {
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_sort_desc));
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_desc));
                } else {
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_sort_asc));
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_asc));
                }
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works like row 1, but with code 4 and the sort flag. Clicking while
                        // orderDesc is true sends arg1 1 and switches the row to ascending.
                        Message msg = new Message();
                        msg.what = 4;
                        if (orderDesc) {
                            msg.arg1 = 1;
                            orderDesc = false;
                        } else {
                            msg.arg1 = 0;
                            orderDesc = true;
                        }
                        notifyItemChanged(4);
                        mHandler.sendMessage(msg);
                    }
                });
                break;
            case 5:
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_refresh));
                holder.text_title.setText(mContext.getString(R.string.forum_refresh));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(2);
                    }
                });
                break;
            case 6:
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_forum_copy_url));
                holder.text_title.setText(mContext.getString(R.string.forum_copy_url));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The entity's link is preferred. If it is empty, the URL is built by
                        // appending the tid to FORUM_POST_DETAIL; for tid "123" that is the
                        // constant followed by "123".
                        String forumUrl = mForumManageEntity.getLink();
                        if (StringUtils.isEmpty(forumUrl)) {
                            forumUrl = AppUrls.FORUM_POST_DETAIL + mForumManageEntity.getTid();
                        }
                        ClipData clip = ClipData.newPlainText("label", forumUrl);
                        clipboardManager.setPrimaryClip(clip);
                        // Code 1 is sent after the clip is set, then the success toast appears.
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Sends the collect request for the given post id and operation. onBefore sends code 1 as the
     * request starts. On ret 0 the new state is written into the entity and row 0 is rebound,
     * which recomputes collectOperate from it: after a successful collect, isCollect becomes 1,
     * the row shows uncollect, and the next click sends 0. Any other ret shows the server's text,
     * and a transport error shows the generic failure string; in both cases the row is left
     * unchanged.
     */
    private void requestCollectThread(int id, final int isCollect) {

        forumApi.requestCollectThread(id, isCollect,new QfResultCallback<SimpleReplyEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // The entity is updated only on success, so row 0 keeps matching what the
                    // server accepted.
                    mForumManageEntity.setIsCollect(isCollect);
                    notifyItemChanged(0);
                    String text = "";
                    if (isCollect == 1) {
                        text = "收藏帖子成功";
                    } else if (isCollect == 0) {
                        text = "取消收藏帖子成功";
                    }

                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                } else {
                    String result = response.getText();
                    Toast.makeText(mContext, result + "", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Returns the stored count, 7 or 6, not a size derived from data.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Caches the four row views once per inflated item, so binds do not repeat findViewById.
     */
    public class ForumManageViewHolder extends RecyclerView.ViewHolder {

        View dialog_divier;
        SimpleDraweeView icon_share;
        TextView text_title;
        LinearLayout ll_item;

        public ForumManageViewHolder(View view) {
            super(view);
            dialog_divier = view.findViewById(R.id.dialog_divier);
            icon_share = view.findViewById(R.id.icon_share);
            text_title = view.findViewById(R.id.text_title);
            ll_item = view.findViewById(R.id.ll_item);
        }

    }

    /**
     * notifyDataSetChanged rebinds every row, which also moves the divider back to position 6.
     */
    public void showCopyItem() {
        itemCount = 7;
        notifyDataSetChanged();
    }

    /**
     * Cutting the count to 6 removes position 6, the copy row. The full rebind moves the divider
     * onto position 5.
     */
    public void hideCopoyItem() {
        itemCount = 6;
        notifyDataSetChanged();
    }

}
