/*
 * Shows the comments under a topic as a RecyclerView list, each row with avatar, name and
 * position, company, smiley-rendered text, a praise count and a nested list of replies. Each bind
 * hooks the row's clicks to the public hooks replayCommentAction and praiseAction, which have
 * empty bodies here and do something only when a subclass overrides them. Tapping the text opens a
 * two-item dialog: delete (for the user's own comment) or reply, plus copy. Deletion calls the
 * server and drops the row from the shared list, and refresh and addData replace or extend that
 * list from outside.
 */
package com.zj.hlj.adapter.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicComentItemBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区内容评论列表
 */
public class TopicCommentAdapter extends RecyclerView.Adapter{

    private Activity activity;
    private List<TopicComentItemBean> beans;

    private CommentViewHolder commentHolder;
    private AlertDialog dialog;

    private int commentCount;

    private OnCommentListener onCommentListener;
    /**
     * One array shared by every dialog; slot 0 is rewritten each time a dialog opens, so both
     * branches in relayOrCommentOther must set it or it would keep the label from the last
     * comment.
     */
    private String[] items = new String[] {"回复", "复制"};

    /**
     * The list is kept by reference, not copied, and refresh, addData and delComment change it in
     * place, so callers must pass a modifiable, non-null list.
     */
    public TopicCommentAdapter(Activity activity, List<TopicComentItemBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dynamic_comment_and_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setCommentView((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created and setCommentView is never reached.
        return beans != null ? beans.size() : 0;
    }

    /**
     * 评论
     */
    private void setCommentView(final CommentViewHolder holder, final int position) {
        // Protects against an empty or null list. Position comes from getItemCount, so for a
        // non-empty list it is always in range.
        if (beans != null && beans.size() != 0) {
            final TopicComentItemBean itemBean = beans.get(position);
            //用户头像
            FrescoUtil.setFaceHttpImageUrl(holder.iv_face, itemBean.getPicurl());

            // The position is added only when present: name "A" with position "B" shows "A | B",
            // and an empty position shows just "A".
            holder.tv_name.setText(itemBean.getName() + (TextUtils.isEmpty(itemBean.getPosition()) ? "" : " | " + itemBean.getPosition()));
            holder.tv_company.setText(itemBean.getComany());

            // A leading space is added before the text is converted, so smiley markup is turned
            // into images.
            holder.contentTv.setText(SmallSmileUtils.getSmiledText(activity, " " + itemBean.getText()));
            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relayOrCommentOther(position, itemBean);
                }
            });

            //设置点赞数
            holder.tv_praise.setText("" + itemBean.getPraiseCount());

            // Only 0 means not yet praised; any other value shows the praised icon.
            if (itemBean.getIsPraise() == 0) {
                Drawable dr = activity.getResources().getDrawable(R.drawable.circle_praise_no_icon);
                // setCompoundDrawables draws a drawable at its current bounds, so they are set to
                // its minimum size first; if they were left unset, the icon would not show.
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                holder.tv_praise.setCompoundDrawables(dr, null, null, null);
            } else {
                Drawable dr = activity.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                holder.tv_praise.setCompoundDrawables(dr, null, null, null);
            }

            // A top-level reply passes an empty first argument; nested replies pass the id
            // supplied by the inner adapter.
            holder.iv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //评论
                    replayCommentAction("", itemBean.getComId(), itemBean.getName(), itemBean.getId());
                }
            });

            commentHolder = holder;

            // A new inner adapter is built on every bind. Its reply and profile callbacks run the
            // base behaviour first and then go to this adapter's hooks.
            CommentAndReplayAdapter commentAndReplayAdapter = new CommentAndReplayAdapter(activity, itemBean.getComId(), itemBean.getSubComList()) {
                @Override
                public void replayAction(String dynamicId, String replayId, String replayName, String id) {
                    super.replayAction(dynamicId, replayId, replayName, id);
                    replayCommentAction(dynamicId, replayId, replayName, id);
                }
                @Override
                public void gotoPersonInfo(String wkid) {
                    super.gotoPersonInfo(wkid);
                    NeighborCircleBean n = new NeighborCircleBean();
                    n.setWkId(wkid);
                    toUserDetailActivity(n);
                }
            };
            holder.commentLvs.setAdapter(commentAndReplayAdapter);

            //评论点赞监听
            holder.tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点赞
                    praiseAction(itemBean.getId(), itemBean.getIsPraise());
                }
            });
        }
    }

    //回复评论
    public void replayCommentAction(String dynamicId, String replayId, String replayName, String id){}

    //点赞
    public void praiseAction(String id, int isPraise){}

    /**
     * 底部弹框
     */
    private void relayOrCommentOther(final int position, final TopicComentItemBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Delete is offered only when a user is logged in and their id equals the comment's comId;
        // the click handler checks the same condition again, so the label and the action stay in
        // step.
        if (bean.getComId() != null && BaseApplication.getHasLogin() && BaseApplication.getAuser().getWkId().equals(bean.getComId())) {
            items[0] = "删除评论";
        } else {
            items[0] = "回复";
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                // Index 0 is delete or reply and index 1 is copy, matching the order of items.
                if (which == 0) {
                    if (bean.getComId() != null && BaseApplication.getHasLogin() && BaseApplication.getAuser().getWkId().equals(bean.getComId())) {
                        delComment(bean, position);
                    } else {
                        //评论
                        replayCommentAction("", bean.getComId(), bean.getName(), bean.getId());
                    }
                } else if (which == 1) {
                    // 复制
                    ClipboardManagerUtil.copy(bean.getText(), activity);
                    ToastUtil.showToast(activity, "内容已复制！");
                }
            }
        });
        builder.create().show();
    }


    private void toUserDetailActivity(NeighborCircleBean bean) {
        PageJumplUtil.getInstance(activity).toUserDetailActivity(bean.getWkId());
    }

    private void deleteDynamic(NeighborCircleBean bean){
    }

    private void delComment(final TopicComentItemBean bean, final int position) {
        // 动态id、评论id
        DialogUtil.showProgressDialog(activity, "删除中...");
        // A progress dialog is shown before the request starts and is closed in the callback.
        CircleApi.CircleDel(activity, bean.getWId(), 1, bean.getId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    String errorcode = response.getString("errorcode");
                    // The adapter treats the code "00" as success. Any other code shows the
                    // server's msg text, and the list is not changed.
                    if ("00".equals(errorcode)) {
                        ToastUtil.showToast(activity, "删除成功！");
                        // The row is removed by the position captured when the dialog opened, and
                        // notifyDataSetChanged rebinds all rows so the positions stored in click
                        // handlers are current again.
                        beans.remove(position);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(activity, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the progress dialog also closes when the response
                // lacks the expected fields.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * A null or empty list keeps the current rows but still triggers a redraw; a non-empty one
     * replaces every row.
     */
    public void refresh(List<TopicComentItemBean> data){
        if (data != null && data.size() > 0) {
            beans.clear();
            beans.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends for paging, and redraws only when something was actually added.
     */
    public void addData(List<TopicComentItemBean> data){
        if (data !=null && data.size() > 0) {
            beans.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding can reuse them.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_comment;
        TextView tv_praise;
        SimpleDraweeView iv_face;
        TextView tv_name;
        TextView tv_company;
        TextView contentTv;

        NoScrollListView commentLvs;
        View mRobSofa;
        FrameLayout mCommentContent;
        public CommentViewHolder(View itemView) {
            super(itemView);
            commentLvs = (NoScrollListView) itemView.findViewById(R.id.nlv_comment_list);
            contentTv = (TextView) itemView.findViewById(R.id.contentTv);

            iv_face = (SimpleDraweeView) itemView.findViewById(R.id.iv_face);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_comment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);

            tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
            mRobSofa = itemView.findViewById(R.id.tv_robsofa);
            mCommentContent = (FrameLayout) itemView.findViewById(R.id.fl_comment_content);

            commentLvs.setFocusableInTouchMode(false);
            commentLvs.requestFocus();
        }
    }

    /**
     * Sizes the nested list to show all its rows at once by adding up each row's measured height.
     */
    private void setListViewHeightBasedOnChildren(NoScrollListView commentLvs) {
        ListAdapter listAdapter = commentLvs.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, commentLvs);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = commentLvs.getLayoutParams();
        // Dividers sit only between rows: three rows of 40, 50 and 60 with a divider of 2 give 150
        // + 2×2 = 154.
        params.height = totalHeight + (commentLvs.getDividerHeight() * (listAdapter.getCount() - 1));
        commentLvs.setLayoutParams(params);
    }

    /**
     * Holds a single listener; setting another replaces it.
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Callbacks that report a comment count and a praise count.
     */
    public interface OnCommentListener {
        void OnCommentNum(int num);//评论数量监听
        void OnFlowerNum(int num);//点赞数量监听
    }
}
