/*
 * Binds the mixed feed of a topic's detail page into one RecyclerView: a topic header, a strip of
 * pinned items, business news cards, live-broadcast cards and user post cards. getItemViewType
 * maps each MultiStyleCircleBean's dynamic type to one of five view types, and onCreateViewHolder
 * and onBindViewHolder route each row to its holder and its set…View method. The adapter shares
 * one objects list with its caller, a separate pinned-item list, and the current TopicItem, which
 * the refresh methods replace before calling notifyDataSetChanged. Row actions such as liking,
 * deleting, pinning, hiding a user and sharing call the server through callbacks. Each callback
 * then updates objects or a local database, posts an EventBus event, or shows a toast.
 */
package com.zj.ydy.ui.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.EventIntent;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.MultiStyleCircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.popwindow.CardMenuPopupWindow;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.me.myinfo.MyInfoDetailActivity;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.ImageUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.http.LiveApi;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsDetailActivity;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.topic.adapter.ListTopAdapter;
import com.zj.ydy.ui.topic.bean.TopItem;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.http.TopicApi;
import com.zj.ydy.view.MaxlineTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MaxlineTextView.OnTopicTextClickListener so that post text can hand topic clicks back
 * here; setDynamicView registers this adapter on each post's content view.
 */
public class TopicDetailAdapter extends RecyclerView.Adapter implements MaxlineTextView.OnTopicTextClickListener {

    /**
     * Kept as an Activity, not a plain Context, because the live and header rows start activities
     * for a result, and the share and user clicks check whether it is a TopicDetailActivity.
     */
    private Activity context;
    /**
     * The row list for the whole feed, header rows included. The constructors replace this default
     * with the caller's list, so clear, add and remove calls here change that same list instance.
     */
    private List<MultiStyleCircleBean> objects = new ArrayList<>();
    /**
     * Owned by this adapter and handed to the nested ListTopAdapter of the pinned row. It is
     * replaced only when a refresh supplies a non-empty list.
     */
    private List<TopItem> mTopItems = new ArrayList<>();
    /**
     * Null after the two-argument constructor until a refresh sets it. The header binding checks
     * for null, but onTopicClick and the options menu read it directly, so it must be set before
     * those run.
     */
    private TopicItem topicItem;
    /**
     * The five view-type ids only need to be distinct from one another. getItemViewType returns
     * them and onCreateViewHolder compares against them.
     */
    private static final int TYPE_HEAD = 0X0065;
    private static final int TYPE_MORE = 0x0066;
    private static final int TYPE_TOP = 0x0067;
    private static final int TYPE_LIVE = 0x0068;
    private static final int TYPE_NEWS = 0x0069;
    /**
     * Optional. DynamicViewHolder.onClick checks it for null before forwarding a whole-row tap.
     */
    private OnRecyclerViewListener onRecyclerViewListener;

    /**
     * Leaves topicItem null, so callers must supply it through refresh or refreshTopicItem before
     * the header or topic clicks need it.
     */
    public TopicDetailAdapter(Activity context, List<MultiStyleCircleBean> objects) {
        this.context = context;
        this.objects = objects;
    }

    /**
     * Stores the caller's list by reference, together with the topic shown in the header row.
     */
    public TopicDetailAdapter(Activity context, List<MultiStyleCircleBean> objects, TopicItem topicItem) {
        this.context = context;
        this.objects = objects;
        this.topicItem = topicItem;
    }

    @Override
    public int getItemViewType(int position) {
        MultiStyleCircleBean bean = objects.get(position);
        int viewType;
        if (bean.getDynamicType() == -2) {
            viewType = TYPE_HEAD;
        } else if (bean.getDynamicType() == -1) {
            viewType = TYPE_TOP;
        } else if (bean.getDynamicType() == 1) {
            viewType = TYPE_NEWS;
        } else if (bean.getDynamicType() == 2) {
            viewType = TYPE_LIVE;
        } else {
            viewType = TYPE_MORE;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new TopicDetailHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_head, parent, false));
        } else if (viewType == TYPE_TOP) {
            return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_dynamic_item_layout, parent, false));
        } else if (viewType == TYPE_LIVE) {
            return new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.circle_live_data_item_layout, parent, false));
        } else if (viewType == TYPE_NEWS) {
            return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.circle_news_data_item_layout, parent, false));
        }
        return new DynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_dynamic_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type. The instanceof checks pick
        // the same binder that onCreateViewHolder's type choice implies.
        if (holder != null) {
            if (holder instanceof DynamicViewHolder) {
                setDynamicView((DynamicViewHolder) holder, position);
            } else if (holder instanceof LiveViewHolder) {
                setLiveView((LiveViewHolder) holder, position);
            } else if (holder instanceof NewsViewHolder) {
                setNewsView((NewsViewHolder) holder, position);
            } else if (holder instanceof TopicDetailHeadViewHolder) {
                setTopicDetailHead((TopicDetailHeadViewHolder) holder, position);
            } else if (holder instanceof TopViewHolder) {
                setTopData((TopViewHolder)holder,position);
            }
        }
    }

    /**
     * Fills a live-broadcast card from the bean's business-live part and wires its clicks. If that
     * part is null the card keeps whatever a recycled view last showed, apart from the bottom
     * line, which is always made visible.
     */
    private void setLiveView(LiveViewHolder holder, int position) {
        final LiveDetailTopBean bean = getItem(position).getBusinessLive();
        holder.lineB.setVisibility(View.VISIBLE);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, bean.getCreaterImg()), holder.imageView,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.imageView));
            if (TextUtils.isEmpty(bean.getBusinessCard())) {
                holder.tv_nameCard.setVisibility(View.GONE);
            } else {
                holder.tv_nameCard.setVisibility(View.GONE);
            }
            // Builds "name | position" and drops the separator when the position is empty. For
            // example, a creator with a name and position "CEO" shows "name | CEO", while an empty
            // position shows just the name.
            String str = setTextCheckNull(bean.getCreaterName());
            if (!TextUtils.isEmpty(bean.getCreaterPosition())){
                str = str + " | " + bean.getCreaterPosition();
            }
            holder.name_tv.setText(str);
            holder.company_tv.setText(setTextCheckNull(bean.getCreaterCompanyName()));
            // getStartAt is read as epoch milliseconds and formatted by DateUtil's dynamic-date
            // formatter.
            final String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getStartAt()));
            holder.time_tv.setText(createTime);
            holder.title_tv.setText(setTextCheckNull(bean.getTitle()));
            // Glide shows the empty-photo drawable both while loading and on failure, so the cover
            // never stays blank. centerCrop fills the fixed cover box.
            Glide
                    .with(context)
                    .load(bean.getTopicImg())
                    .placeholder(R.drawable.empty_photo)
                    .error(R.drawable.empty_photo)
                    .centerCrop()
                    .into(holder.cover_iv);
            // The red-packet badge appears only when the live has a non-empty red-packet id.
            if (!TextUtils.isEmpty(bean.getLiveRedPacketId())) {
                holder.have_red_iv.setVisibility(View.VISIBLE);
            } else {
                holder.have_red_iv.setVisibility(View.GONE);
            }
            // The three checks are independent. Status 0, 1 and 2 each set their own label, and
            // any other value leaves status_tv as it was.
            if (bean.getLiveStatus() == 0) {
                holder.status_tv.setText("未发布");
            }
            if (bean.getLiveStatus() == 1) {
                holder.status_tv.setText("正在直播");
            }
            if (bean.getLiveStatus() == 2) {
                holder.status_tv.setText("直播回顾");
            }
            holder.comment_count_tv.setText(String.valueOf(bean.getCommentCount()));
            holder.like_count_tv.setText(String.valueOf(bean.getPraiseCount()));
            holder.browse_count_tv.setText(String.valueOf(bean.getReviewCount()));
            // Shows the share count when it is positive and the fixed share label otherwise, so
            // zero reads as the action name rather than "0".
            if (bean.getSharingNum() > 0) {
                holder.share_tv.setText(String.valueOf(bean.getSharingNum()));
            } else {
                holder.share_tv.setText("分享");
            }
            // Opens the live room for the bean's id with request code 100, so the hosting Activity
            // gets the result in onActivityResult. Any exception from building or starting the
            // intent is only logged.
            holder.live_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getId());
                        IntentUtil.startActivityForResult(context, LiveRoomActivity.class, 100, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Reads the id through objects.get(position) at click time rather than from the
            // captured bean, then fetches the share payload for that live.
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getLiveShareBean(objects.get(position).getBusinessLive().getId());
                }
            });
            // Both the avatar and the name lead to the creator's profile, subject to the
            // verification check in skipPersonDetail.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skipPersonDetail(bean.getCreater());
                }
            });
            holder.name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipPersonDetail(bean.getCreater());
                }
            });
        }
    }

    /**
     * Fills a news card from the bean's business-news part and wires its clicks. Unlike the live
     * card, the bottom line is only made visible when that part is non-null.
     */
    private void setNewsView(NewsViewHolder holder, int position) {
        final BusinessNewsBean bean = getItem(position).getBusinessNews();
        if (bean != null) {
            holder.lineB.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicUrl()), holder.face_img,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face_img));
            if (TextUtils.isEmpty(bean.getBusinessCard())) {
                holder.tv_nameCard.setVisibility(View.GONE);
            } else {
                holder.tv_nameCard.setVisibility(View.GONE);
            }
            // The same rule as live cards applies: a positive share count shows the number, and
            // zero or less shows the share label.
            if (bean.getShare() > 0) {
                holder.share_tv.setText(String.valueOf(bean.getShare()));
            } else {
                holder.share_tv.setText("分享");
            }
            // Joins the author name and job with " | " only when the job is non-empty. The company
            // line falls back to an empty string.
            String str = setTextCheckNull(bean.getAuserName());
            if (!TextUtils.isEmpty(bean.getAuserJobo())){
                str = str + " | " + bean.getAuserJobo();
            }
            holder.name_tv.setText(str);
            holder.company_tv.setText(setTextCheckNull(bean.getAuserCompany()));
            Glide
                    .with(context)
                    .load(bean.getNewsCover())
                    .placeholder(R.drawable.empty_photo)
                    .error(R.drawable.empty_photo)
                    .centerCrop()
                    .into(holder.imageView);
            holder.title_tv.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
            // getCreateTime is treated as epoch milliseconds for the date formatter.
            final String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
            holder.time_tv.setText(createTime);
            if (!TextUtils.isEmpty(bean.getNewRedPacketId())) {
                holder.have_red_iv.setVisibility(View.VISIBLE);
            } else {
                holder.have_red_iv.setVisibility(View.GONE);
            }
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNewsShareBean(objects.get(position).getBusinessNews().getId());
                }
            });
            holder.face_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skipPersonDetail(bean.getWkid());
                }
            });
            holder.name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipPersonDetail(bean.getWkid());
                }
            });
            // Opens the news detail by string id. The redPackId extra is added only when the news
            // carries a red-packet id, so the detail screen can tell the two cases apart by
            // whether the key is present.
            holder.news_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    if (!TextUtils.isEmpty(bean.getNewRedPacketId())) {
                        bundle.putString("redPackId", bean.getNewRedPacketId());
                    }
                    IntentUtil.startActivity(context, BusinessNewsDetailActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Sets up the nested list of pinned items. The layout manager, animator and ListTopAdapter are
     * rebuilt on every bind, so the strip always reflects the current contents of mTopItems.
     */
    private void setTopData(TopViewHolder holder, int position) {
        holder.mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        holder.mRecyclerView.setLayoutManager(mLayoutManager);
        holder.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The nested adapter gets the mTopItems list itself. refresh changes its contents in
        // place, and the next bind here picks those changes up.
        ListTopAdapter listTopAdapter = new ListTopAdapter(mTopItems, context);
        holder.mRecyclerView.setAdapter(listTopAdapter);
    }

    /**
     * Binds the header from topicItem: the intro text, title, cover image with a blurred backdrop,
     * counters, and the publisher-only edit controls. Nothing is bound when topicItem is null.
     */
    private void setTopicDetailHead(final TopicDetailHeadViewHolder holder, int position) {
        if (topicItem != null) {
            // Whitespace-only content counts as empty and shows the default intro string.
            // Otherwise the untrimmed content is shown.
            if (!TextUtils.isEmpty(topicItem.getContent().trim())) {
                holder.mCusTextView.setText(topicItem.getContent());
            } else {
                holder.mCusTextView.setText(context.getString(R.string.topic_norm));
            }
            holder.mTopicTitle.setText(topicItem.getTitle());
            try {
                // Sets a blurred copy of the bundled topic icon (blur value 40) as the backdrop
                // first, so the header has a background before or without a network image. Errors
                // from decoding or blurring are caught and only logged.
                Bitmap fastblur = ImageUtil.fastblur(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_topic), 40);
                holder.login_layout.setBackground(new BitmapDrawable(fastblur));
            }catch (Exception e){
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(topicItem.getImageUrl())) {
                // When the image arrives, the same bitmap fills the cover and, blurred with the
                // same value, replaces the placeholder backdrop. With no URL, only the cover gets
                // the bundled icon and the icon backdrop from above stays.
                Glide.with(context).load(topicItem.getImageUrl()).asBitmap().placeholder(R.drawable.icon_topic).error(R.drawable.icon_topic).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.mTopicImage.setImageBitmap(bitmap);
                        Bitmap fastblur = ImageUtil.fastblur(bitmap, 40);
                        holder.login_layout.setBackground(new BitmapDrawable(fastblur));
                    }
                });
            } else {
                holder.mTopicImage.setImageResource(R.drawable.icon_topic);
            }
        }
        if (topicItem != null) {
            // Fills the counters format string with the read, top and comment counts, in that
            // argument order.
            holder.mTopicNum.setText(String.format(context.getResources().getString(R.string.topic_comment_read_topic_num), topicItem.getReadNum(), topicItem.getTopNum(), topicItem.getCommentNum()));
            // The edit icon is shown only when isPublisher is exactly 1. Any other value hides it.
            if (topicItem.getIsPublisher() == 1) {
                holder.iv_toEdit.setVisibility(View.VISIBLE);
            } else {
                holder.iv_toEdit.setVisibility(View.GONE);
            }
            // For the publisher, a tap on the cover posts the integer 1226 on the default
            // EventBus, for the hosting screen to handle. Other users' taps do nothing.
            holder.mTopicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (topicItem.getIsPublisher() == 1) {
                        EventBus.getDefault().post(1226);
                    }
                }
            });
            // For the publisher, opens the intro editor with the topic's sign and current content,
            // using request code 260 so the result returns to the hosting Activity.
            holder.fl_intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (topicItem.getIsPublisher() == 1) {
                        Bundle b = new Bundle();
                        b.putString("sign", topicItem.getSign());
                        b.putString("content", topicItem.getContent());
                        IntentUtil.startActivityForResult(context, EditTopicIntroActivity.class, 260, b);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * A fixed count of leading rows. getClickPosition subtracts it from adapter positions, and
     * deleteWindow and deleteDynamic add it back before indexing objects.
     */
    public int getHeadView() {
        return 2;
    }

    @Override
    public void onTopicClick(String topic, int adapterPosition) {
        if (TextUtils.equals(topic, topicItem.getTitle())) {
            smootItem();
        } else {
            TopicDetailActivity.start(context, topic);
        }
    }

    /**
     * Returns the raw entry, so the index is an adapter position that includes the header rows,
     * not a post index.
     */
    public MultiStyleCircleBean getItem(int postion) {
        return objects.get(postion);
    }

    /**
     * Binds a user post card: the author block, text with smileys and topic links, a picture grid,
     * counters, and the delete, like, share, profile, options and long-press menus. If the bean's
     * post part is null the card is left unbound.
     */
    private void setDynamicView(final DynamicViewHolder holder, final int position) {
        final NeighborCircleBean bean = getItem(position).getDynamicDetails();
        if (bean != null) {
            // Fresco loads the author's avatar into the face view from the post's picture URL.
            FrescoUtil.setFaceHttpImageUrl(holder.faceView, bean.getPicurl());
            // 加V
            holder.votedFlagView.setVisibility(View.GONE);
            // Unlike the live and news cards, this always joins name and position with " | ". Null
            // parts are concatenated as text rather than dropped.
            holder.nameTv.setText(bean.getName() + " | " + bean.getPosition());
            holder.communityTv.setText(!TextUtils.isEmpty(bean.getCompanyName()) ? bean.getCompanyName() : "");
            holder.timeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime())));
            int shareNum = bean.getShareNum();
            // A positive share count shows the number, otherwise the share label. The comment
            // counter below follows the same rule with its own label.
            holder.shareLayout.setText(shareNum > 0 ? String.valueOf(shareNum) : "分享");
            // The comment view's selected state is cleared on every bind, so a recycled view does
            // not carry over an earlier selected state.
            holder.commentLayout.setSelected(false);
            holder.commentLayout.setText(bean.getCommentNum() > 0 ? String.valueOf(bean.getCommentNum()) : "评论");
            // Empty text hides the content view. Otherwise the smiley-converted text is set as
            // spannable, topic colouring is applied to it, and this adapter is registered to
            // receive topic clicks.
            if(TextUtils.isEmpty(bean.getContent())){
                holder.contentTv.setVisibility(View.GONE);
            }else {
                holder.contentTv.setVisibility(View.VISIBLE);
                holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, bean.getContent()), TextView.BufferType.SPANNABLE);
                holder.contentTv.setTopicColor(SmallSmileUtils.getSmiledText(context, bean.getContent()));
                holder.contentTv.setonTopicTextClickListener(this);
            }

            // The picture grid is shown only when the post has at least one content entry, and is
            // hidden otherwise.
            if(bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0){
                holder.mMultiPicView.setVisibility(View.VISIBLE);
                List<String> picUrl = new ArrayList<>();
                for (NeighborCircleContent neighborCircleContent : bean.getNeighborCircleContents()) {
                    // Null content entries are skipped, so the URL list can be shorter than the
                    // content list.
                    if (neighborCircleContent == null){
                        continue;
                    }
                    picUrl.add(neighborCircleContent.getPicUrl());
                }
                // The same URL list is passed for both arguments of set, so the thumbnails and the
                // full-size pictures use the same URLs.
                holder.mMultiPicView.set(picUrl, picUrl);
            }else {
                holder.mMultiPicView.setVisibility(View.GONE);
            }
            // The pager opens on the tapped thumbnail's index within the group, with an indicator,
            // over the full URL list. For example, tapping the third of four thumbnails starts the
            // pager at index 2.
            holder.mMultiPicView.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", imageGroupList.indexOf(i));
                    bundle.putBoolean("needIndicator", true);
                    bundle.putStringArray("image_urls",
                            urlList.toArray(new String[]{}));
                    IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
                }
            });
            // The delete button is hidden for posts by other users, and for the viewer's own posts
            // with subType "1". Otherwise it is made visible.
            if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())) {
                if ("1".equals(bean.getSubType())) {
                    holder.deleteTv.setVisibility(View.GONE);
                } else {
                    holder.deleteTv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.deleteTv.setVisibility(View.GONE);
            }
            // Deleting needs a verified user. Unverified users only get the no-permission toast.
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.isVerif()) {
                        // The index handed to the delete dialog has the head offset already
                        // subtracted. deleteWindow and deleteDynamic add the offset back before
                        // objects.remove, because objects also holds the head rows.
                        deleteWindow(context, position - getHeadView(), bean);
                    } else {
                        ToastUtil.showToast(context, "没有该权限");
                    }
                }
            });
            //判断点赞是否点过
            int praise = 0;
            // The count shows the size of the praise list, or the like label when it is empty. The
            // loop sets praise to 1 if any entry's liker id matches the current user.
            if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {
                holder.praiseTv.setText("" + bean.getNeighborCirclePraises().size());
                for (int i = 0; i < bean.getNeighborCirclePraises().size(); i++) {
                    if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
                        praise = 1;
                    }
                }
            } else {
                holder.praiseTv.setText("赞");
            }
            // The tag stores whether the current user has already liked the post, as "0" or "1".
            // For example, three praises with one from the current user show "3" and set the tag
            // to "1", so the next tap cancels the like.
            holder.praiseTv.setTag("" + praise);
            // Reads the tag back at click time and passes it as the type to praiseAction: 0 sends
            // a like and 1 cancels it. Only verified users get this far.
            holder.praiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseApplication.isVerif()) {
                        Log.i("圈子", "点赞按钮设置不可用");
                        praiseAction(bean.getId(), Integer.parseInt("" + view.getTag()), holder.praiseTv);
                    } else {
                        ToastUtil.showToast(context, "没有该权限");
                    }
                }
            });
            // Sharing a post is handed to the hosting TopicDetailActivity. When the adapter runs
            // in any other Activity, the tap does nothing.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof TopicDetailActivity) {
                        ((TopicDetailActivity) context).onShare(bean.getId());
                    }
                }
            });

            // Avatar, name and company all open the author's detail through the hosting
            // TopicDetailActivity. This replaces the listeners that the holder's constructor set
            // on those three views.
            for (int i = 0; i < holder.userClickList.size(); i++) {
                holder.userClickList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof TopicDetailActivity) {
                            ((TopicDetailActivity) context).toUserDetial(bean.getWkId());
                        }
                    }
                });
            }

            // The card menu gets the topic's publisher flag from topicItem, not from the post. Its
            // delete callback posts EventIntent(1) carrying the post id.
            holder.optionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardMenuPopupWindow difficultyWindow = new CardMenuPopupWindow(context, bean, topicItem.getIsPublisher(), new CardMenuPopupWindow.CardMenuCallBack() {
                        @Override
                        public void delete() {
                            EventBus.getDefault().post(new EventIntent(1).setString(bean.getId()));
                        }
                    });
                    difficultyWindow.show(holder.optionsView);
                }
            });
            // The long-press menu is built only for verified users. The method returns true in
            // every case, so the long press is consumed and no click follows it.
            holder.faceView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(BaseApplication.isVerif()){
                        final String[] items = initItem(bean);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The chosen entry is matched by its label text, so these strings
                                // must stay the same as the ones initItem adds. Both the pin label
                                // and the unpin label go to totop.
                                if (items[which].equals("置顶") || items[which].equals("取消置顶")) {
                                    totop(bean);
                                } else if (items[which].equals("举报")) {
                                    ToastUtil.showToast(context, "举报成功");
                                } else if (items[which].equals("不看TA的动态")) {
                                    pullCircleBlack(bean, 1);
                                } else if (items[which].equals("删除")) {
                                    delete(bean);
                                }
                            }
                        });
                        builder.create().show();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Builds the long-press menu from who owns the post and whether the viewer publishes this
     * topic. The viewer's own post gets delete, while someone else's post gets report and
     * hide-their-posts.
     */
    private String[] initItem(NeighborCircleBean bean) {
        ArrayList<String> list = new ArrayList<>();
        boolean isSelf = bean.getWkId().equals(BaseApplication.getAuser().getWkId());
        if(isSelf){
            list.add("删除");
        } else {
            list.add("举报");
            list.add("不看TA的动态");
        }
        // Only when the post's own isPublisher flag is 1 does a pin or unpin entry appear, chosen
        // by isTop. For example, the viewer's own pinned post as publisher gives [delete, unpin].
        if(bean.getIsPublisher() == 1){
            if(bean.getIsTop() == 1){
                list.add("取消置顶");
            } else {
                list.add("置顶");
            }
        }
        // A publisher also gets delete on other users' posts, so the list for an unpinned post by
        // someone else is [report, hide, pin, delete]. On the viewer's own posts, the delete added
        // earlier covers it.
        if(bean.getIsPublisher() == 1 && !isSelf){
            list.add("删除");
        }
        return list.toArray(new String[]{});
    }

    /**
     * Asks the server to toggle the post's pin. On success it posts the integer 296 on the
     * EventBus and shows the server's message.
     */
    private void totop(NeighborCircleBean bean) {
        TopicApi.toTop(context, bean.getId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An error code of -1 means the request itself failed, which shows the network
                // toast. Any other code goes on to parse the response body.
                if(errorCode != -1){
                    try {
                        ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            EventBus.getDefault().post(296);
                            ToastUtil.showToast(context, responseBean.getMsg());
                        } else {
                            ToastUtil.showToast(context, "获取数据失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, "网络异常，请检查您的网络！");
                }
            }
        });
    }

    /**
     * Adds the post's author to the current user's circle blacklist on the server, behind a
     * progress dialog that the user cannot cancel.
     */
    private void pullCircleBlack(NeighborCircleBean bean, int type) {
        DialogUtil.showProgressDialog(context, "请稍候...");
        // Makes the progress dialog non-cancellable, so it stays until the callback closes it.
        DialogUtil.setDialogCancelable(false);
        List<String> userIds = new ArrayList<>();
        userIds.add(bean.getWkId());
        CircleApi.batchPullCircleBlack(context, BaseApplication.getAuser().getWkId(), userIds, type, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Closes the dialog first, whatever the outcome, so an error or exception later
                // cannot leave it open.
                if (DialogUtil.isProgressDialogShowing()) {
                    DialogUtil.closeProgressDialog();
                }
                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        // Only type 1 also marks the author as shielded in the local circle
                        // database before the event is posted.
                        if (type == 1) {
                            CircleDBHelper.getInstance(context).updateIsShield(bean.getWkId(), true);
                        }
                        // Posts the same EventIntent(1) with the post id that delete() and the
                        // card menu post, so all three removals are signalled the same way.
                        EventBus.getDefault().post(new EventIntent(1).setString(bean.getId()));
                        ToastUtil.showToast(context, context.getString(R.string.setting_success));
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.setting_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, context.getString(R.string.client_abnormal));
                }
            }
        });
    }

    /**
     * Deletes a post from the long-press menu through the server. It does not touch objects
     * directly and leaves removal to whoever handles the EventIntent(1) it posts.
     */
    private void delete(final NeighborCircleBean bean) {
        if (bean != null) {
            // Unlike pullCircleBlack, this progress dialog can be cancelled.
            DialogUtil.setPogressDialogCancelable();
            DialogUtil.showProgressDialog(context, "删除中...");
            CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    try {
                        // Parses with fastjson directly. A missing or failed response falls back
                        // to the server message, or to the generic failure string when nothing
                        // could be parsed.
                        ResponseBean responseBean = JSON.parseObject(response.toString(), ResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            EventBus.getDefault().post(new EventIntent(1).setString(bean.getId()));
                        } else {
                            ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : context.getString(R.string.fail_access));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, context.getString(R.string.client_abnormal));
                        e.printStackTrace();
                    }
                    // Runs after both the success and failure branches and after a caught
                    // exception, so the dialog closes on every path that reaches the callback.
                    DialogUtil.closeProgressDialog();
                }
            });
        }
    }

    /**
     * Holds the views of a post card. userClickList groups the three views that open the author's
     * profile.
     */
    private class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        List<View> userClickList = new ArrayList<>();
        SimpleDraweeView faceView;
        ImageView vFlagView;
        ImageView realFlagView;
        ImageView optionsView;
        ImageView votedFlagView;
        TextView nameTv;
        TextView communityTv;
        TextView timeTv;
        TextView deleteTv;
        TextView praiseTv;
        TextView shareLayout;
        TextView commentLayout;
        MaxlineTextView contentTv;
        MessagePicturesLayout mMultiPicView;

        private DynamicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            faceView = (SimpleDraweeView) itemView.findViewById(R.id.faceView);
            vFlagView = (ImageView) itemView.findViewById(R.id.vFlagView);
            realFlagView = (ImageView) itemView.findViewById(R.id.realFlagView);
            optionsView = (ImageView) itemView.findViewById(R.id.optionsView);
            votedFlagView = (ImageView) itemView.findViewById(R.id.votedFlagView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            communityTv = (TextView) itemView.findViewById(R.id.communityTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            deleteTv = (TextView) itemView.findViewById(R.id.tv_delete);
            praiseTv = (TextView) itemView.findViewById(R.id.tv_praise);
            // The holder listens on the row and several child views. setDynamicView later replaces
            // the listeners on the avatar, name, company and like views, so in practice the row
            // tap is the one handled here.
            this.itemView.setOnClickListener(this);
            faceView.setOnClickListener(this);
            nameTv.setOnClickListener(this);
            communityTv.setOnClickListener(this);
            praiseTv.setOnClickListener(this);
            // The order is avatar, name, company. setDynamicView walks this list to give each view
            // the same profile listener.
            userClickList.add(faceView);
            userClickList.add(nameTv);
            userClickList.add(communityTv);
            shareLayout = (TextView) itemView.findViewById(R.id.shareLayout);
            commentLayout = (TextView) itemView.findViewById(R.id.commentLayout);
            contentTv = (MaxlineTextView) itemView.findViewById(R.id.contentTv);
            mMultiPicView = (MessagePicturesLayout) itemView.findViewById(R.id.mMultiPicView);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                if (v != commentLayout && v == itemView) {
                    onRecyclerViewListener.toDynamicDetial(getClickPosition());
                }
            }
        }

        /**
         * Turns the adapter position into a post index by removing the leading rows. For example,
         * adapter position 4 gives post index 2.
         */
        public int getClickPosition() {
            return getAdapterPosition() - getHeadView();
        }
    }

    /**
     * Holds the views of a business news card, found by id in the news item layout.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout news_item_ll;
        SelectableRoundedImageView face_img;
        TextView name_tv;
        TextView company_tv;
        ImageView imageView;
        TextView title_tv;
        TextView time_tv;
        TextView share_tv;
        TextView tv_nameCard;
        ImageView have_red_iv;
        View lineV;
        View lineB;

        NewsViewHolder(View convertView) {
            super(convertView);
            news_item_ll = (LinearLayout) convertView.findViewById(R.id.news_item_ll);
            face_img = (SelectableRoundedImageView) convertView.findViewById(R.id.face_img);
            name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            imageView = (ImageView) convertView.findViewById(R.id.imageView);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            share_tv = (TextView) convertView.findViewById(R.id.share_tv);
            tv_nameCard = (TextView) convertView.findViewById(R.id.tv_nameCard);
            have_red_iv = (ImageView) convertView.findViewById(R.id.have_red_iv);
            lineV = convertView.findViewById(R.id.lineV);
            lineB = convertView.findViewById(R.id.lineB);
        }
    }

    /**
     * Holds the views of a live-broadcast card: the creator block, cover, status, counters and
     * red-packet badge.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        LinearLayout live_item_ll;
        SelectableRoundedImageView imageView;
        TextView name_tv;
        TextView company_tv;
        TextView time_tv;
        TextView title_tv;
        ImageView cover_iv;
        TextView status_tv;
        TextView share_tv;
        TextView browse_count_tv;
        TextView comment_count_tv;
        TextView like_count_tv;
        TextView tv_nameCard;
        ImageView have_red_iv;
        View lineV;
        View lineB;

        LiveViewHolder(View convertView) {
            super(convertView);
            live_item_ll = (LinearLayout) convertView.findViewById(R.id.live_item_ll);
            imageView = (SelectableRoundedImageView) convertView.findViewById(R.id.imageView);
            name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            cover_iv = (ImageView) convertView.findViewById(R.id.cover_iv);
            status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            share_tv = (TextView) convertView.findViewById(R.id.share_tv);
            browse_count_tv = (TextView) convertView.findViewById(R.id.browse_count_tv);
            comment_count_tv = (TextView) convertView.findViewById(R.id.comment_count_tv);
            like_count_tv = (TextView) convertView.findViewById(R.id.like_count_tv);
            tv_nameCard = (TextView) convertView.findViewById(R.id.tv_nameCard);
            have_red_iv = (ImageView) convertView.findViewById(R.id.have_red_iv);
            lineV = convertView.findViewById(R.id.lineV);
            lineB = convertView.findViewById(R.id.lineB);
        }
    }

    /**
     * Holds the header's cover, title, intro, counters, the edit affordance and the layout that
     * receives the blurred backdrop.
     */
    public class TopicDetailHeadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mTopicImage;
        TextView mTopicTitle;
        TextView mCusTextView;
        TextView mTopicNum;
        View fl_intro;
        View iv_toEdit;
        View login_layout;

        public TopicDetailHeadViewHolder(View itemView) {
            super(itemView);
            mTopicImage = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            mTopicTitle = (TextView) itemView.findViewById(R.id.tv_TopicTitle);
            mCusTextView = (TextView) itemView.findViewById(R.id.cusTextView);
            mTopicNum = (TextView) itemView.findViewById(R.id.tv_topic_number);
            fl_intro = itemView.findViewById(R.id.fl_intro);
            iv_toEdit = itemView.findViewById(R.id.iv_toEdit);
            login_layout = itemView.findViewById(R.id.login_layout);
        }
    }

    /**
     * Wraps the nested RecyclerView that shows the pinned items.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mRecyclerView;

        public TopViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.top_recycleview);
        }
    }

    /**
     * Registers the receiver of whole-row taps on post cards. Passing null turns forwarding off.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Callbacks take post indexes that already exclude the leading rows.
     */
    public interface OnRecyclerViewListener {
        void toReplyDynamic(int position);

        void toDynamicDetial(int position);
    }

    /**
     * Sends a like (type 0) or cancels one (any other type) for the post. The tapped view is
     * disabled until the server answers, which blocks repeated taps.
     */
    public void praiseAction(final String dynamicId, int type, final TextView v) {
        // The view is disabled before the request and re-enabled in each callback, so a request
        // that never calls back leaves it disabled.
        v.setEnabled(false);
        if (type == 0) {
            DialogUtil.showProgressDialog(context, "点赞中...");
            DialogUtil.setPogressDialogCancelable();
            CircleApi.CirclePraise(context, dynamicId, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    DialogUtil.closeProgressDialog();
                    v.setEnabled(true);
                    if (errorCode != -1) {
                        try {
                            // The server's errorcode "00" means success. Any other code shows the
                            // server's msg.
                            if (!"00".equals(response.getString("errorcode"))) {
                                ToastUtil.showToast(context, response.getString("msg"));
                            } else {
                                // Adds the praise object from the response's "response" field to
                                // the post's list, so the rebind shows the new count and flips the
                                // tag to 1.
                                updatePraise(dynamicId, FastJsonUtil.parseObject(response.getJSONObject("response").toString(), NeighborCirclePraise.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                    // Rebinds every row after each result, success or not, so the like views
                    // redraw from the post data.
                    notifyDataSetChanged();
                }
            });
        } else {
            DialogUtil.showProgressDialog(context, "取消点赞...");
            DialogUtil.setPogressDialogCancelable();
            // Cancelling uses CircleDel with the fixed arguments 2 and "". On success,
            // updatePraise removes the current user's praises locally.
            CircleApi.CircleDel(context, dynamicId, 2, "", new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    DialogUtil.closeProgressDialog();
                    v.setEnabled(true);
                    if (errorCode != -1) {
                        try {
                            if (!"00".equals(response.getString("errorcode"))) {
                                ToastUtil.showToast(context, response.getString("msg"));
                            } else {
                                updatePraise(dynamicId, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Keeps the post's praise list in step with a like (the server's new praise) or a cancel (null,
     * which drops my praise), so the rebind shows the count and the next tap does the other action.
     */
    private void updatePraise(String dynamicId, NeighborCirclePraise praise) {
        for (MultiStyleCircleBean item : objects) {
            NeighborCircleBean post = item.getDynamicDetails();
            if (post != null && dynamicId.equals(post.getId())) {
                // A post with no praise list gets a new empty one, so the add or remove below
                // always has a list to work on.
                List<NeighborCirclePraise> praises = post.getNeighborCirclePraises() != null ? post.getNeighborCirclePraises() : new ArrayList<NeighborCirclePraise>();
                if (praise != null) {
                    praises.add(praise);
                } else {
                    // Walks backwards so that removing an entry does not shift the indexes still
                    // to be checked. Every praise by the current user is removed, not only the
                    // first.
                    for (int i = praises.size() - 1; i >= 0; i--) {
                        if (BaseApplication.getAuser().getWkId().equals(praises.get(i).getZId())) {
                            praises.remove(i);
                        }
                    }
                }
                // Stores the list back on the post, which matters when a new list was created
                // above.
                post.setNeighborCirclePraises(praises);
            }
        }
    }

    /**
     * Replaces every row, including the header rows, which must come in data, and also replaces
     * the topic. Clearing objects also empties the caller's list, because the two are the same
     * instance.
     */
    public void refresh(List<MultiStyleCircleBean> data, TopicItem topicItem, List<TopItem> topItem) {
        objects.clear();
        if (data != null && data.size() > 0) {
            objects.addAll(data);
        }
        // An empty or null pinned list keeps the previous pinned items rather than clearing them.
        // The same rule holds in the two-argument refresh.
        if (topItem != null && topItem.size() > 0) {
            mTopItems.clear();
            mTopItems.addAll(topItem);
        }
        this.topicItem = topicItem;
        notifyDataSetChanged();
    }

    /**
     * Updates only the topic and the pinned items. The rows in objects stay as they are.
     */
    public void refresh(TopicItem topicItem, List<TopItem> topItem) {
        if (topItem != null && topItem.size() > 0) {
            mTopItems.clear();
            mTopItems.addAll(topItem);
        }
        this.topicItem = topicItem;
        notifyDataSetChanged();
    }

    /**
     * The new topic may be null, which makes the header binding skip all its content.
     */
    public void refreshTopicItem(TopicItem topicItem) {
        this.topicItem = topicItem;
        notifyDataSetChanged();
    }

    /**
     * Appends rows for paging. A null or empty page changes nothing and triggers no redraw.
     */
    public void addData(List<MultiStyleCircleBean> data) {
        if (data != null && data.size() > 0) {
            objects.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at index 0, before every existing row, header rows included.
     */
    public void addHeadData(MultiStyleCircleBean data) {
        if (data != null) {
            objects.add(0, data);
            notifyDataSetChanged();
        }
    }

    public void smootItem() {

    }

    /**
     * Asks the user to confirm deleting a post. Here position is a post index, and the head count
     * is added back before indexing objects.
     */
    private void deleteWindow(Context context, final int position, final NeighborCircleBean bean) {
        // The dialog is shown before its window gets the custom layout. The layout's views are
        // looked up only after setContentView, so that order must be kept.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.public_exit_dialog);
            final TextView content = (TextView) window.findViewById(R.id.public_exit_content);
            final TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
            final TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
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
            submit.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // A send state of 1 or 2 is handled only locally: the post is removed from the
                    // circle database by sign and from the list, with no server call.
                    if (bean.getSend() == 2 || bean.getSend() == 1) {
                        try {
                            CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Adds getHeadView back to the post index. For example, a post at adapter
                        // position 5 arrives here as 3 and removes index 5.
                        objects.remove(position + getHeadView());
                        notifyDataSetChanged();
                    } else {
                        // All other posts are deleted on the server first, and removed from the
                        // list only after a success.
                        deleteDynamic(position, bean);
                    }
                }
            });

            cancle.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Opens a profile only for verified users. A failure inside, such as a null id reaching equals
     * in toUserDetailActivity, is caught and shown as a bad-user-data toast.
     */
    private void skipPersonDetail(String wkId) {
        try {
            if (BaseApplication.isVerif()) {
                toUserDetailActivity(wkId);
            } else {
                ToastUtil.showToast(context, "没有该权限");
            }
        } catch (Exception e) {
            ToastUtil.showToast(context, "用户数据有误");
        }
    }


    /**
     * Turns null or empty into "", so TextViews never receive null from these beans.
     */
    private String setTextCheckNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Fetches the share payload for a news item and, on success, passes title, memo, picture,
     * link, the id as share id, and the "news" kind to the share utility.
     */
    private void getNewsShareBean(final String id) {
        CompanyApi.getAppNewsShare(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        // Sharing needs a successful parse, a success flag and a non-null response
                        // body. Anything short of that shows the server's msg.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            ShareResponseBean mShareBean = responseBean.getResponse();
                            ShareUtils.getShareInstance().postInsurePayShareUrl(context, mShareBean.getTitle(), mShareBean.getMemo(),
                                    mShareBean.getPic_url(), mShareBean.getLink(), "" + id, // shareid
                                    "news", false);
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does the same as the news share, but for a live broadcast with an int id turned into text,
     * and with the "live" kind.
     */
    private void getLiveShareBean(final int id) {
        LiveApi.getLiveShare(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            ShareResponseBean mShareBean = responseBean.getResponse();
                            ShareUtils.getShareInstance().postInsurePayShareUrl(context, mShareBean.getTitle(), mShareBean.getMemo(),
                                    mShareBean.getPic_url(), mShareBean.getLink(), "" + id, "live",
                                    false);
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The current user's own id opens their own info screen with the myselfe flag. Any other id
     * first loads the user's profile from the server.
     */
    private void toUserDetailActivity(final String wkId) {
        if (wkId.equals(BaseApplication.getAuser().getWkId())) { //自己
            Bundle bundle = new Bundle();
            bundle.putBoolean("myselfe", true);
            IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
        } else {
            GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkId}, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // Needs both a usable request and a non-null response. Otherwise the generic
                    // failure toast is shown.
                    if (errorCode != -1 && response != null) {
                        try {
                            String errorcode = response.getString("errorcode");
                            if ("00".equals(errorcode)) {
                                AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                                if (ausersbean != null && ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null && ausersbean.getResponse().getItem().size() > 0) {
                                    Bundle bundle = new Bundle();
                                    // Only the first returned user is used, converted to a friend
                                    // bean for the neighbor detail screen.
                                    bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
                                    IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
                                } else {
                                    ToastUtil.showToast(context, response.getString("msg"));
                                }
                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                }
            });
        }
    }

    /**
     * Deletes a post on the server. On success it removes the post from the multi-style circle
     * cache and from objects, using the post index plus the head count.
     */
    private void deleteDynamic(final int position, final NeighborCircleBean bean) {
        DialogUtil.showProgressDialog(context, "删除中...");
        CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        // The errorcode "00" counts as success. A failed cache delete is only
                        // logged and does not stop the row from being removed.
                        if ("00".equals(response.getString("errorcode"))) {
                            ToastUtil.showToast(context, "删除成功！");
                            try {
                                MultiStyleCircleDBHelper.getInstance(context).deleteCircleData(bean.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The index here is the one captured when the dialog opened, so it
                            // still identifies the same row only if objects has not changed in the
                            // meantime.
                            objects.remove(position + getHeadView());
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
                // Closes the progress dialog on every path that reaches the callback: success,
                // server error, parse exception or network failure.
                DialogUtil.closeProgressDialog();
            }
        });
    }
}
