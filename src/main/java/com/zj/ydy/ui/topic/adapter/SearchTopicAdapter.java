/*
 * Shows a list of feed posts (NeighborCircleBean) for one topic in a RecyclerView, each row with
 * avatar, name and position, company, relative time, text with emoticons and tappable topic spans,
 * and a picture grid. Rows are bound in setDynamicView, which reads through getItem, so list
 * positions are shifted by getHeadView, and refresh, addData and addHeadData change the list that
 * was passed to the constructor. The row holder sends avatar, name and company taps to
 * toUserDetial and whole-row taps to toDynamicDetial on the registered listener. Tapping a topic
 * in the text goes to onTopicClick. praiseAction and deleteDynamic call CircleApi and rebind the
 * list once the server replies.
 */
package com.zj.ydy.ui.topic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.MultiStyleCircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.ui.circle.DynamicDetailsActivity;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.ui.topic.bean.TopItem;
import com.zj.ydy.view.MaxlineTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情接口返回值最对应的adapter
 */
public class SearchTopicAdapter extends RecyclerView.Adapter implements MaxlineTextView.OnTopicTextClickListener {
    /**
     * Holder layout is the same for every row, since onCreateViewHolder ignores viewType.
     */
    private static final int TYPE_HEAD = 101;
    private static final int TYPE_MORE = 102;
    private static final int TYPE_TOP = 103;
    private Activity context;
    /**
     * Kept by reference, so refresh, addData, addHeadData and the delete paths also change the
     * caller's list.
     */
    private List<NeighborCircleBean> objects;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * The topic this list shows; onTopicClick compares tapped topics against it.
     */
    private String title = "";

    public SearchTopicAdapter(Activity context,
                              List<NeighborCircleBean> objects,
                              String title) {
        this.context = context;
        this.objects = objects;
        this.title = title;

    }
    private List<TopItem> mTopItems = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching; RecyclerView attaches the row itself.
        return new DynamicViewHolder(LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.search_topic_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast below always finds a
        // DynamicViewHolder.
        if (holder == null) {
            return;
        }
        setDynamicView((DynamicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Total rows are the posts plus the header count; 10 posts with 0 headers gives 10.
        return objects.size() + getHeadView();
    }

    public int getHeadView() {
        return 0;
    }

    @Override
    public void onTopicClick(String topic, int pos) {


        // TextUtils.equals treats two nulls as equal and does not throw on null. A tap on this
        // page's own topic calls smootItem instead of opening the same topic again.
        if (TextUtils.equals(topic, title)) {
            smootItem();
        } else {
            TopicDetailActivity.start(context, topic);
        }
    }

    public NeighborCircleBean getItem(int postion) {
        // Takes the header count off the adapter position, so with 0 headers position 3 reads
        // objects[3].
        return objects.get(postion - getHeadView());
    }

    /**
     * 设置动态数据的view
     *
     * @param holder
     * @param position
     */
    private void setDynamicView(final DynamicViewHolder holder, int position) {
        final NeighborCircleBean bean = getItem(position);
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        if (bean == null) {
            return;
        }
        FrescoUtil.setFaceHttpImageUrl(holder.faceView, bean.getPicurl());
        holder.votedFlagView.setVisibility(View.GONE);
        holder.nameTv.setText(bean.getName() + " | " + bean.getPosition());

        String communityName = "";
        // Starts from an empty string so a post with no company name clears text left from a
        // recycled row.
        if (!TextUtils.isEmpty(bean.getCompanyName())) {
            communityName = bean.getCompanyName();
        }
        holder.communityTv.setText(communityName);
        if (bean.getCreateTime() != null) {
            holder.timeTv.setVisibility(View.VISIBLE);
            // createTime is read as epoch milliseconds for java.util.Date.
            holder.timeTv.setText(
                    DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime())));
        } else {
            // timeTv is hidden here and made visible again in the other branch, so a recycled
            // holder shows the time again for later beans that have one.
            holder.timeTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bean.getContent())) {
            holder.contentTv.setVisibility(View.GONE);
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            // The emoticon spans go into a SPANNABLE buffer, and setTopicColor gets the same
            // converted text so it can color the topic markers and make them tappable.
            holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, bean.getContent()),
                    TextView.BufferType.SPANNABLE);
            holder.contentTv.setTopicColor(SmallSmileUtils.getSmiledText(context, bean.getContent()));
            holder.contentTv.setonTopicTextClickListener(this);
        }
        // A null or empty picture list hides the grid, so a recycled row does not keep the
        // previous post's images.
        if (bean.getNeighborCircleContents() == null || bean.getNeighborCircleContents().size() <= 0) {
            holder.mMultiPicView.setVisibility(View.GONE);
        } else {
            holder.mMultiPicView.setVisibility(View.VISIBLE);
            List<String> picUrl = new ArrayList<>();
            for (NeighborCircleContent neighborCircleContent : bean.getNeighborCircleContents()) {
                // Null picture entries are skipped, so the grid can hold fewer URLs than the bean
                // has contents.
                if (neighborCircleContent != null) {
                    picUrl.add(neighborCircleContent.getPicUrl());
                }
            }
            holder.mMultiPicView.set(picUrl,picUrl);
        }
        // Set on every bind, so each grid opens the pager with the URLs it was last given.
        holder.mMultiPicView.setCallback(new MessagePicturesLayout.Callback() {
            @Override
            public void onThumbPictureClick(ImageView imageView,
                                            List<ImageView> imageGroupList,
                                            List<String> urlList) {
                Bundle bundle = new Bundle();
                // Index of the tapped thumbnail within its group; the pager opens at that image.
                bundle.putInt("image_index", imageGroupList.indexOf(imageView));
                bundle.putBoolean("needIndicator", true);
                bundle.putStringArray("image_urls", urlList.toArray(new String[0]));
                IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
            }
        });


        // Replaced on each bind so a tap opens the post now shown in this row, passing its id as
        // dynamicId.
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("dynamicId", bean.getId());
                IntentUtil.startActivity(context, DynamicDetailsActivity.class, bundle);
            }
        });

    }



    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * 邻里圈的采用的点赞和取消点赞的方法
     *
     * @param dynamicId
     * @param type
     * @param v
     */
    public void praiseAction(String dynamicId, final int type, TextView v) {
        // The view is disabled before the request starts, and nothing in this method enables it
        // again.
        v.setEnabled(false);


        if (type == 0) {
            DialogUtil.showProgressDialog(context, "点赞中...");
            DialogUtil.setPogressDialogCancelable();
            CircleApi.CirclePraise(context, dynamicId, new IApiCallBack() {

                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    DialogUtil.closeProgressDialog();
                    if (errorCode != -1) {
                        try {
                            // A response without errorcode or msg throws; the catch only prints
                            // the trace, and the rebind below still runs.
                            if (!"00".equals(response.getString("errorcode"))) {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                    SearchTopicAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            DialogUtil.showProgressDialog(context, "取消点赞...");
            DialogUtil.setPogressDialogCancelable();
            CircleApi.CircleDel(context, dynamicId, 2, "", new IApiCallBack() {

                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    DialogUtil.closeProgressDialog();
                    if (errorCode != -1) {
                        try {
                            if (!"00".equals(response.getString("errorcode"))) {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                    SearchTopicAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public void refresh(List<NeighborCircleBean> data) {
        // Clears first, so a null or empty argument leaves the adapter empty.
        objects.clear();
        if (data != null && data.size() > 0) {
            objects.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<NeighborCircleBean> data) {
        if (data != null && data.size() > 0) {
            // Read before addAll so the insert starts at the old end; with 10 rows, adding 5
            // notifies 5 inserts starting at 10.
            int positionStart = getItemCount();
            objects.addAll(data);
            notifyItemRangeInserted(positionStart, data.size());
        }
    }
    public void addHeadData(NeighborCircleBean data){
        if(data != null){
            // Puts the new post at the top and rebinds every row instead of notifying a single
            // insert.
            objects.add(0,data);
            notifyDataSetChanged();
        }
    }

    public void smootItem() {
    }

    /**
     * Shows a confirm dialog for deleting the post at position. Posts whose send flag is 1 or 2
     * are removed from the local CircleDBHelper store by sign and dropped from the list with no
     * server call; any other post goes to deleteDynamic.
     */
    private void deleteWindow(final Context context,
                              final int position,
                              final NeighborCircleBean bean) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The custom layout is set after show(), once the dialog's own layout has been installed,
        // so it replaces that layout and is not overwritten by it.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.public_exit_dialog);
        TextView content = (TextView) window.findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
        TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText("确定删除该动态吗？");
        content.setTextSize(16);
        content.setTextColor(Color.parseColor("#363636"));
        submit.setText("确定");
        submit.setTextSize(15);
        submit.setTextColor(Color.parseColor("#60C48E"));
        cancle.setText("取消");
        cancle.setTextSize(15);
        cancle.setTextColor(Color.parseColor("#424242"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //发送失败的删除
                if (bean.getSend() == 2 || bean.getSend() == 1) {
                    try {
                        CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // position is used as an index into objects directly, with no header offset.
                    objects.remove(position);
                    notifyDataSetChanged();
                    return;
                }

                deleteDynamic(position, bean);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to delete the post, using the logged-in user's wkId, the post id and 0. Only
     * errorcode "00" deletes the local cached copy and removes the row; any other answer leaves
     * the list as it is and shows msg.
     */
    private void deleteDynamic(final int position, final NeighborCircleBean bean) {
        DialogUtil.showProgressDialog(context, "删除中...");
        CircleApi.deleteAction(context,
                BaseApplication.getAuser().getWkId(),
                bean.getId(),
                0,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1) {
                            try {
                                if ("00".equals(response.getString("errorcode"))) {
                                    ToastUtil.showToast(context, "删除成功！");
                                    try {
                                        //删除完成后
                                        MultiStyleCircleDBHelper.getInstance(context)
                                                .deleteCircleData(bean.getId());

                                    } catch (Exception e) {
                                        // A failure to delete the local copy is only printed, and
                                        // the row is still removed.
                                        e.printStackTrace();

                                    }
                                    objects.remove(position);
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast(context, response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.fail_access));
                        }
                        // Closed after every reply that is handled above, including failed
                        // requests and JSON errors.
                        DialogUtil.closeProgressDialog();
                    }
                });
    }



    /**
     * Row callbacks take positions already corrected for the header count, through
     * getClickPosition.
     */
    public interface OnRecyclerViewListener {

        void toDynamicDetial(int position);

        void toReplyDynamic(int position);

        void toUserDetial(int position);

        void onShare(int position);
    }


    /**
     * 动态条目的ViewHolder
     */
    private class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        View root_layout;
        SimpleDraweeView faceView;
        ImageView vFlagView, realFlagView, votedFlagView;
        TextView nameTv, timeTv, communityTv;
        MaxlineTextView contentTv;
        MessagePicturesLayout mMultiPicView;
        /**
         * Views whose taps mean "open this user"; onClick checks a tapped view against them.
         */
        List<View> userClickList = new ArrayList<>();

        private DynamicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            root_layout = itemView.findViewById(R.id.root_layout);
            faceView = (SimpleDraweeView) itemView.findViewById(R.id.faceView);

            vFlagView = (ImageView) itemView.findViewById(R.id.vFlagView);
            realFlagView = (ImageView) itemView.findViewById(R.id.realFlagView);
            votedFlagView = (ImageView) itemView.findViewById(R.id.votedFlagView);

            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            communityTv = (TextView) itemView.findViewById(R.id.communityTv);

            // Taps on the avatar, name and company are handled by those views themselves, so they
            // are not also reported as a row tap.
            this.itemView.setOnClickListener(this);

            faceView.setOnClickListener(this);
            nameTv.setOnClickListener(this);
            communityTv.setOnClickListener(this);

            userClickList.add(faceView);
            userClickList.add(nameTv);
            userClickList.add(communityTv);

            contentTv = (MaxlineTextView) itemView.findViewById(R.id.contentTv);
            mMultiPicView = (MessagePicturesLayout) itemView.findViewById(R.id.mMultiPicView);
        }


        @Override
        public void onClick(View view) {
            // With no listener registered, taps handled here do nothing.
            if (onRecyclerViewListener != null) {
                if (userClickList.contains(view)) {
                    onRecyclerViewListener.toUserDetial(getClickPosition());
                } else {
                    if (view == itemView) {
                        onRecyclerViewListener.toDynamicDetial(getClickPosition());
                    }

                }
            }
        }

        public int getClickPosition() {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not bound,
            // so the result can be negative.
            return getAdapterPosition() - getHeadView();
        }
    }

}
