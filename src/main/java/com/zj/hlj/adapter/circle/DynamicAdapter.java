/*
 * Renders one neighbor-circle post, supplied through setBean, as a two-row RecyclerView. The first
 * row shows the post itself: author, time, text with topics, pictures and action buttons. The
 * second row holds comment and praise fragments, swapped inside its flMain container through the
 * supplied FragmentManager. Both bind paths do nothing while the bean is null, and setBean does
 * not notify, so the caller must trigger a rebind after setting it. Rebinds reuse the two
 * fragments and tell them to reload through EventBus refresh codes rather than recreating them.
 */
package com.zj.hlj.adapter.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.other.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.ui.circle.fragment.DynamicCommentFrament;
import com.zj.hlj.ui.circle.fragment.DynamicPraiseFrament;
import com.zj.hlj.ui.homeland.neighbordetail.SendValidationActivity;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.view.DynamicBubbleView;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.PileLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.ui.topic.bean.TopicComentItemBean;
import com.zj.ydy.view.MaxlineTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicAdapter extends RecyclerView.Adapter {

    /**
     * Only needs to differ from 0, the default type that super.getItemViewType returns for the
     * second row.
     */
    private static final int TYPE_TOP = 101;  //头部信息

    private Activity activity;
    /**
     * Rows are built from bean, not from this list; it is only changed when a post is removed
     * locally in the delete dialog.
     */
    private List<NeighborCircleBean> objects;
    private TopicViewHolder topicHolder;
    private AlertDialog dialog;
    /**
     * The single post that both rows display; null leaves every bound view untouched.
     */
    private NeighborCircleBean bean;
    private FragmentManager fragmentManager;
    /**
     * Both fragments are created lazily on the first bind of the second row and reused afterwards,
     * so they are bound to the id of the bean present at that first bind.
     */
    private DynamicCommentFrament mCommentFrament;
    private DynamicPraiseFrament mPraiseFrament;
    private OnCommentListener onCommentListener;
    /**
     * Fragment currently visible in flMain; switchContent hides it before showing the target, so
     * it must always be one already attached or about to be.
     */
    private Fragment mFragment;
    /**
     * Owned copy that refreshComments clears and refills, so the caller's list is never aliased.
     */
    private List<TopicComentItemBean> item = new ArrayList<>();
    private int commentCount;

    /**
     * Fragments are added into the R.id.flMain container that sits inside the second row, so this
     * manager's host must be able to find that view when transactions run.
     */
    public DynamicAdapter(Activity activity, List<NeighborCircleBean> objects,
                          FragmentManager fragmentManager) {
        this.activity = activity;
        this.objects = objects;
        this.fragmentManager = fragmentManager;
    }

    public void setBean(NeighborCircleBean bean) {
        this.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_TOP inflates the post layout; any other type inflates the comment/praise tab
        // layout.
        return viewType == TYPE_TOP ? new TopicViewHolder(LayoutInflater.from(activity).inflate(R.layout.dynamic_home_item, parent, false))
                : new CommentAndPraiseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dynamic_comment_and_praise, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            setTopicView((TopicViewHolder) holder);
        } else if (holder instanceof CommentAndPraiseViewHolder) {
            setCommentAndPraiseView((CommentAndPraiseViewHolder) holder);
        }
    }

    /**
     * Each bind resets the row to the comment tab, even if praise was showing before the rebind.
     */
    private void setCommentAndPraiseView(final CommentAndPraiseViewHolder holder) {
        if (bean != null) {
            // Labels carry the live counts, for example a bean with 3 comments reads "评论 3".
            holder.tv_comment.setText("评论 " + bean.getCommentNum());
            holder.tv_praise.setText("点赞和分享" + bean.getFlowerNum());
            // On later binds the fragments already exist, so only a refresh event is posted and
            // their post id is not updated.
            if (mCommentFrament == null) {
                mCommentFrament = new DynamicCommentFrament(bean.getId());
            } else {
                //通知他刷新
                EventBus.getDefault().post(DynamicCommentFrament.CODE_REFRESH);
            }
            if (mPraiseFrament == null) {
                mPraiseFrament = new DynamicPraiseFrament(bean.getId());
            } else {
                //通知他刷新
                EventBus.getDefault().post(DynamicPraiseFrament.CODE_REFRESH);
            }


            // On the first bind only the comment fragment is added; the praise one is attached
            // later by switchContent on the first praise tap. On later binds comment is shown and
            // praise hidden.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!mCommentFrament.isAdded()) {
                transaction.add(R.id.flMain, mCommentFrament).commit();
            } else {
                transaction.show(mCommentFrament).hide(mPraiseFrament).commit();
            }
            // Must match the fragment just shown so switchContent's identity check and hide target
            // are correct.
            mFragment = mCommentFrament;
            changeBottomTagState(holder, 0);


            // Listeners are re-set on every bind so they capture the holder currently shown.
            holder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchContent(holder, mCommentFrament);
                }
            });
            holder.ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchContent(holder, mPraiseFrament);

                }
            });
        }
    }

    /**
     * Any pos other than 0 selects praise. The selected label gets the darker #333333 and its
     * underline; the other underline becomes INVISIBLE rather than GONE, so the tab row keeps its
     * width.
     */
    private void changeBottomTagState(CommentAndPraiseViewHolder holder, int pos) {
        if (pos == 0) {
            holder.comment_line.setVisibility(View.VISIBLE);
            holder.praise_line.setVisibility(View.INVISIBLE);
            holder.tv_praise.setTextColor(Color.parseColor("#424242"));
            holder.tv_comment.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.comment_line.setVisibility(View.INVISIBLE);
            holder.praise_line.setVisibility(View.VISIBLE);
            holder.tv_comment.setTextColor(Color.parseColor("#424242"));
            holder.tv_praise.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Tapping the tab that is already current makes no transaction and only reapplies the tab
     * styling.
     */
    public void switchContent(CommentAndPraiseViewHolder holder, Fragment to) {
        if (mFragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss avoids an exception when the tap arrives after the activity
            // saved state, at the cost of the switch possibly not surviving a restore.
            if (!to.isAdded()) { // 先判断是否被add过
                // show: a rebind may have hidden it before it was ever added
                transaction.hide(mFragment).add(R.id.flMain, to).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            // Updated as soon as the transaction is committed, so a quick second tap compares
            // against the new target.
            mFragment = to;
        }
        // The tab highlight follows the class of the visible fragment, not which tab was tapped; a
        // fragment of any other type leaves styling unchanged.
        if (mFragment instanceof DynamicCommentFrament) {
            changeBottomTagState(holder, 0);
        } else if (mFragment instanceof DynamicPraiseFrament) {
            changeBottomTagState(holder, 1);
        }
    }

    /**
     * The holder is kept in topicHolder, then the header is filled in order: time, height probe,
     * author, text, pictures, click handlers.
     */
    private void setTopicView(final TopicViewHolder holder) {
        if (bean != null) {
            topicHolder = holder;
            // getCreateTime is a boxed millisecond value; it must be non-null or longValue throws.
            String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime().longValue()));
            holder.timeTv.setText(createTime);
            getdynamicHeadHeight(holder);
            setUserPicAndName(holder, bean);
            setContext(holder, bean);
            setContextPic(holder, bean);
            setOnclick(holder, bean);
        }
    }

    /**
     * item must be non-null because addAll throws on null. notifyDataSetChanged rebinds both rows,
     * which also posts the refresh events to the existing fragments.
     */
    public void refreshComments(List<TopicComentItemBean> item, int commentCount) {
        this.item.clear();
        this.item.addAll(item);
        this.commentCount = commentCount;
        notifyDataSetChanged();
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Replaced on every bind. Comment text and the comment icon (PLIv) share one action, avatar
     * and name both open the author's detail page, and the add-friend button passes the author's
     * wkId under "ADDID".
     */
    public void setOnclick(final TopicViewHolder holder, final NeighborCircleBean bean) {

        holder.commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentAction(bean.getId());
            }
        });
        holder.PLIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentAction(bean.getId());
            }
        });
        holder.faceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserDetailActivity(bean);
            }
        });
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserDetailActivity(bean);
            }
        });

        holder.addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SendValidationActivity.class);//发申请请添加等待对方验证
                intent.putExtra("ADDID",bean.getWkId());
                activity.startActivity(intent);
            }
        });
    }


    public void replayCommentAction(String dynamicId, String commentId, String replyUserName, String replyUserId) {
        //TODO 评论跳转
    }

    public void commentAction(String dynamicId) {
        //TODO 评论跳转
    }

    /**
     * The author is identified only by wkId.
     */
    private void toUserDetailActivity(NeighborCircleBean bean) {
        PageJumplUtil.getInstance(activity).toUserDetailActivity(bean.getWkId());
    }

    /**
     * Two or four pictures go into a two-column grid, e.g. four give a 2 by 2 block. Any other
     * positive count, such as 1, 3 or 5, uses MessagePicturesLayout. A null or empty list hides
     * both views.
     */
    public void setContextPic(final TopicViewHolder holder, NeighborCircleBean bean) {
        if (bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {

            if (bean.getNeighborCircleContents().size() == 2 || bean.getNeighborCircleContents().size() == 4) {
                holder.imgGv.setNumColumns(2);
                holder.imgGv.setVisibility(View.VISIBLE);
                holder.imgGv.setAdapter(new DynamicImgAdapter(bean.getNeighborCircleContents()));
                holder.imgGv.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
            } else {
                holder.mMultiPicView.setVisibility(View.VISIBLE);
                // Null entries are skipped, so the URL list can be shorter than the content list;
                // the same list is passed for both arguments of set.
                List<String> picUrl = new ArrayList<String>();
                for (NeighborCircleContent neighborCircleContent : bean.getNeighborCircleContents()) {
                    if (neighborCircleContent != null) {
                        picUrl.add(neighborCircleContent.getPicUrl());
                    }
                }
                holder.mMultiPicView.set(picUrl, picUrl);
            }


        } else {
            holder.mMultiPicView.setVisibility(View.GONE);
            holder.imgGv.setVisibility(View.GONE);
        }
        // Set on every bind, even when the view is hidden. A tap opens the pager at the tapped
        // thumbnail's position within its group, with an indicator and all URLs of that group.
        holder.mMultiPicView.setCallback(new MessagePicturesLayout.Callback() {
            @Override
            public void onThumbPictureClick(ImageView imageView, List<ImageView> groupList, List<String> imageUrlList) {
                Bundle bundle = new Bundle();
                bundle.putInt("image_index", groupList.indexOf(imageView));
                bundle.putBoolean("needIndicator", true);
                bundle.putStringArray("image_urls", imageUrlList.toArray(new String[]{}));
                IntentUtil.startActivity(activity, ImagePagerActivity.class, bundle);

            }
        });
    }

    /**
     * Pixel height of the post header from its latest layout pass; stays 0 until the first pass
     * finishes.
     */
    private int dynamicHeadHeight;

    /**
     * getHeight is 0 before layout, so the height is read in a global layout callback. Every bind
     * adds a new listener, and each one removes itself after its first call.
     */
    public void getdynamicHeadHeight(final TopicViewHolder holder) {
        holder.dynamicHeadll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dynamicHeadHeight = holder.dynamicHeadll.getHeight();
                holder.dynamicHeadll.getViewTreeObserver().removeOnGlobalLayoutListener(this);//防止重复调用，拿到高度后移除监听器
            }
        });
    }

    /**
     * The contact map entry, when present, wins over the post's own avatar and name, and only that
     * branch hides ivIsFriend. Position is shown after a " | " separator, and isMyFriend 0 shows
     * the add-friend button while any other value hides it.
     */
    public void setUserPicAndName(TopicViewHolder holder, NeighborCircleBean bean) {
        // The three checks cover a null map, a missing key and a key mapped to null before get is
        // trusted.
        if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getWkId()) && BaseApplication.getInstance().getContactList().get(bean.getWkId()) != null) {
            HXFriend mHFriend = BaseApplication.getInstance().getContactList().get(bean.getWkId());
            FrescoUtil.setFaceHttpImageUrl(holder.faceIv, mHFriend.getPicUrl());
            holder.nameTv.setText(mHFriend.getShowName());
            holder.ivIsFriend.setVisibility(View.GONE);
        } else {
            FrescoUtil.setFaceHttpImageUrl(holder.faceIv, bean.getPicurl());
            holder.nameTv.setText(bean.getName());
        }
        holder.tvPosition.setText(" | " + bean.getPosition());
        holder.tvAddress.setText(bean.getCompanyName());
        if (bean.getIsMyFriend() == 0 ){
            holder.addFriend.setVisibility(View.VISIBLE );
        }else {
            holder.addFriend.setVisibility(View.GONE );
        }


    }

    /**
     * Null or empty content shows the null_tv placeholder instead of the text. Otherwise the
     * smiley-converted text is built twice, once for display and once for topic coloring, and a
     * topic tap opens its detail page with the tapped topic string.
     */
    public void setContext(TopicViewHolder holder, NeighborCircleBean bean) {
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.null_tv.setVisibility(View.GONE);
            holder.contentTv.setText(SmallSmileUtils.getSmiledText(activity, bean.getContent()), null);
            holder.contentTv.setTopicColor(SmallSmileUtils.getSmiledText(activity, bean.getContent()));
            holder.contentTv.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
                @Override
                public void onTopicClick(String trim, int position) {
                    TopicDetailActivity.start(activity, trim);
                }
            });
        } else {
            holder.null_tv.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getHeadCount is 1, so only position 0 becomes the post row.
        if (position < getHeadCount()) {
            return TYPE_TOP;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Always 2, one post row plus one comment/praise row, whatever objects or item hold.
        return getHeadCount() + 1;
    }

    private int getHeadCount() {
        return 1;
    }


    /**
     * show() runs before setContentView so the custom layout replaces the dialog's built-in
     * content; the three views are then looked up from that window.
     */
    private void deleteWindow(Context context, final NeighborCircleBean bean) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.public_exit_dialog);
        final TextView content = (TextView) window.findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
        TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
        // Lets a long message scroll inside the text view's bounds.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText("确定删除该动态吗？");
        content.setTextSize(16);
        content.setTextColor(Color.parseColor("#363636"));
        submit.setText("确定");
        submit.setTextSize(15);
        submit.setTextColor(Color.parseColor("#ff0000"));
        cancle.setText("取消");
        cancle.setTextSize(15);
        cancle.setTextColor(Color.parseColor("#57a8ea"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. A send value of 1 or 2 removes the bean only from the
                // local list by equals, while any other value goes to deleteDynamic.
                dialog.dismiss();
                if (bean.getSend() == 2 || bean.getSend() == 1) {
                    objects.remove(bean);
                    notifyDataSetChanged();
                } else {
                    deleteDynamic(bean);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deleteDynamic(NeighborCircleBean bean) {


    }

    /**
     * Tab row for comments and praise; flMain is the container that both fragments are added into
     * by id.
     */
    public class CommentAndPraiseViewHolder extends RecyclerView.ViewHolder {
        public CommentAndPraiseViewHolder(View itemView) {
            super(itemView);
            ll_comment = itemView.findViewById(R.id.ll_comment);
            ll_praise = itemView.findViewById(R.id.ll_praise);
            comment_line = itemView.findViewById(R.id.comment_line);
            praise_line = itemView.findViewById(R.id.praise_line);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
            flMain = (FrameLayout) itemView.findViewById(R.id.flMain);
        }

        View ll_comment;
        View ll_praise;
        View comment_line;
        View praise_line;
        TextView tv_comment;
        TextView tv_praise;
        FrameLayout flMain;
    }

    /**
     * Holds the post row views; findViewById gives null for ids the inflated layout lacks, so
     * those fields stay null.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView faceIv;
        TextView nameTv;
        MaxlineTextView contentTv;
        TextView dateTv;
        TextView praiseTv;
        TextView commentTv;
        TextView sendFlowerTv;
        TextView flowerNumTv;
        LinearLayout flowerHeadLayout;
        TextView personNumTv;
        LinearLayout flowerUserLayout;
        TextView noFlowerHintTv;
        TextView timeTv;
        NoScrollGridView imgGv;
        ImageView ivIsFriend;
        View PLIv;
        View FlowerIv;
        ImageView iv_zan;
        ImageView iv_pl;
        LinearLayout content_layout;
        View flower_line;
        View end_line;
        DynamicBubbleView dynamicBubbleView;
        View shareDynamicLayout;
        View shareFriendLayout;
        View shareWeChatLayout;
        View shareMoreLayout;
        TextView tvAddress;
        TextView tvPosition;
        TextView addFriend;
        LinearLayout dynamicHeadll;
        View llDept;// 部门
        TextView null_tv;
        MessagePicturesLayout mMultiPicView;
        View llFlowerLayout;
        TextView tvFlower;
        PileLayout pileLayout;
        View vFlagView;

        public TopicViewHolder(View convertView) {
            super(convertView);
            null_tv = (TextView) convertView.findViewById(R.id.null_tv);
            faceIv = (SimpleDraweeView) convertView.findViewById(R.id.iv_face);
            nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            ivIsFriend = (ImageView) convertView.findViewById(R.id.tvIsFriends);
            tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            addFriend = (TextView) convertView.findViewById(R.id.tv_add_friend);
            contentTv = (MaxlineTextView) convertView.findViewById(R.id.tv_content);
            dateTv = (TextView) convertView.findViewById(R.id.tv_group_date);
            timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            imgGv = (NoScrollGridView) convertView.findViewById(R.id.gridView_imgs);
            iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            iv_pl = (ImageView) convertView.findViewById(R.id.iv_pl);
            praiseTv = (TextView) convertView.findViewById(R.id.tv_praise);
            sendFlowerTv = (TextView) convertView.findViewById(R.id.sendFlowerTv);
            commentTv = (TextView) convertView.findViewById(R.id.tv_comment);
            flowerNumTv = (TextView) convertView.findViewById(R.id.flowerNumTv);
            flowerHeadLayout = (LinearLayout) convertView.findViewById(R.id.flowerHeadLayout);
            // FlowerIv and iv_zan refer to the same view, as do PLIv and iv_pl, so the comment
            // click set on PLIv lands on iv_pl.
            FlowerIv = convertView.findViewById(R.id.iv_zan);
            PLIv = convertView.findViewById(R.id.iv_pl);
            personNumTv = (TextView) convertView.findViewById(R.id.personNumTv);
            noFlowerHintTv = (TextView) convertView.findViewById(R.id.noFlowerHintTv);
            flowerUserLayout = (LinearLayout) convertView.findViewById(R.id.flowerUserLayout);
            end_line = convertView.findViewById(R.id.end_line);
            dynamicBubbleView = (DynamicBubbleView) convertView.findViewById(R.id.flower_anim);
            content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            dynamicHeadll = (LinearLayout) convertView.findViewById(R.id.dynamic_head_ll);


            shareDynamicLayout = convertView.findViewById(R.id.shareDynamicLayout);
            shareFriendLayout = convertView.findViewById(R.id.shareFriendLayout);
            shareWeChatLayout = convertView.findViewById(R.id.shareWeChatLayout);
            shareMoreLayout = convertView.findViewById(R.id.shareMoreLayout);
            llDept = convertView.findViewById(R.id.ll_dept);
            mMultiPicView = (MessagePicturesLayout) convertView.findViewById(R.id.mMultiPicView);
            llFlowerLayout = convertView.findViewById(R.id.ll_flower);
            pileLayout = (PileLayout) convertView.findViewById(R.id.pile_layout);
            tvFlower = (TextView) convertView.findViewById(R.id.tv_flower);
            vFlagView = convertView.findViewById(R.id.vFlagView);
            tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
        }
    }

    /**
     * Callback contract for passing updated comment and flower counts as ints.
     */
    public interface OnCommentListener {
        void OnCommentNum(int commentNum);

        void OnFlowerNum(int flowerNum);

    }
}
