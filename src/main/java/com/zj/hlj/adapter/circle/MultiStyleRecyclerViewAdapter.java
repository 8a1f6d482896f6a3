/*
 * Feeds a RecyclerView with a mixed list of MultiStyleCircleBean rows: plain circle posts,
 * topic-tagged posts, live broadcasts, news items and a hot-topic block, chosen by each bean's
 * type in getItemViewType and filled by one set* method per holder class. The bean list given to
 * the constructor is kept by reference and changed here on delete, resend and send success, each
 * followed by notifyDataSetChanged. A post whose send flag is 2 can be resent: OssFileUpload
 * uploads its local pictures, sendDynamic posts the result, and sendCircleDataFail marks the row
 * failed again in memory and in CircleDBHelper. Praise, comment, reply and red-packet actions go
 * through public methods that are empty here, so they take effect only where an instance overrides
 * them. Share buttons first fetch share data from the server and then hand it to ShareUtils.
 */
package com.zj.hlj.adapter.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.CompaniesReportBean;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.bean.circle.bean.NeighborCircleSendImage;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.MultiStyleCircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.CircleMyDynamicActivity;
import com.zj.hlj.ui.circle.CircleQXSettingActivity;
import com.zj.hlj.ui.circle.DynamicDetailsActivity;
import com.zj.hlj.ui.circle.MultiStylePersonCircleActivity;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.http.LiveApi;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsDetailActivity;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.ui.topic.TopicListActivity;
import com.zj.ydy.ui.topic.adapter.HomeTopicFixedAdapter;
import com.zj.ydy.ui.topic.adapter.HomeTopicHeadAdapter;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.view.MaxlineTextView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a click can be forwarded to mOnItemClickListener with the
 * clicked view's tag as the row bean. It also implements OnTopicTextClickListener so the content
 * text of topic-tagged posts can open a topic page through onTopicClick.
 */
public class MultiStyleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        MaxlineTextView.OnTopicTextClickListener {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. They only
     * need to differ from each other. TYPE_CIRCLE is the fallback for any bean type that
     * getItemViewType does not list.
     */
    private static final int TYPE_CIRCLE = 0x65;//圈子动态
    private static final int TYPE_LIVE = 0x66;//直播
    private static final int TYPE_NEWS = 0x67;//资讯
    private static final int TYPE_TOPIC_ITEM = 0x68;//话题项
    private static final int TYPE_TOPIC = 0x12d;//话题

    /**
     * Kept as an Activity because several paths cast it to MainActivity, CircleMyDynamicActivity
     * or MultiStylePersonCircleActivity to reach the image viewer, the red-packet opener or the
     * share helper. With any other host those branches do nothing.
     */
    private Activity context;
    /**
     * Shared ImageLoader instance, fetched once in the constructor and used for avatars and the
     * red-packet cover.
     */
    private ImageLoader imageLoader;

    /**
     * Labels for the copy/report long-press menu. The dialog handlers branch on the index (0 or
     * 1), so the order of the entries must match those branches.
     */
    private String[] items = new String[]{"复制", "举报"};
    /**
     * Labels for the avatar long-press menu. Index 0 opens the permission settings and index 1 is
     * report, so reordering the entries would swap the actions.
     */
    private String[] items1 = new String[]{"设置粤地圈权限", "举报"};

    /**
     * Hot-topic data for the TYPE_TOPIC row. It is null until refreshTopic is called, and the same
     * list reference goes to both topic adapters on every bind.
     */
    private List<TopicItem> topicItems;

    /**
     * Receiver for onClick; stays null until setOnItemClickListener is called, and while it is
     * null clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Stores the caller's list itself rather than a copy, so the caller and this adapter see the
     * same rows. A change made from outside only shows after a notify call.
     */
    public MultiStyleRecyclerViewAdapter(Activity context, List<MultiStyleCircleBean> list) {
        super();
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.mList = list;
    }
    /**
     * Field initializers run before the constructor body, so this empty list is replaced at once
     * by the constructor argument.
     */
    private List<MultiStyleCircleBean> mList = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // Maps the bean type to a view type: -1 becomes the topic block, 2 live, 3 news and 4 a
        // topic-tagged post. Any other value, for example 0 or 1, becomes a plain circle post.
        MultiStyleCircleBean dataBean = mList.get(position);
        if (dataBean.getType() == -1) {
            return TYPE_TOPIC;
        }
        if (dataBean.getType() == 2) {
            return TYPE_LIVE;
        }
        if (dataBean.getType() == 3) {
            return TYPE_NEWS;
        }
        if (dataBean.getType() == 4) {
            return TYPE_TOPIC_ITEM;
        }
        return TYPE_CIRCLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout. Passing the parent with false takes the layout
        // params from the RecyclerView without attaching the view, because RecyclerView attaches
        // it itself.
        if (viewType == TYPE_TOPIC) {
            return new TopicViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.homepage_item_topic_layout, parent, false));
        } else if (viewType == TYPE_LIVE) {
            return new LiveViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.circle_live_data_item_layout, parent, false));
        } else if (viewType == TYPE_NEWS) {
            return new NewsViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.circle_news_data_item_layout, parent, false));
        } else if (viewType == TYPE_TOPIC_ITEM) {
            // Type 4 rows use DynamicViewHolder, whose layout has its own share button, comment
            // count and praise count.
            return new DynamicViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.circle_topic_item_layout, parent, false));
        }
        return new CircleViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.test_circle_dymainc_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // These are separate instanceof checks rather than else-if. Each holder class extends
        // ViewHolder directly, so exactly one branch runs per bind.
        if (holder instanceof CircleViewHolder) {
            setCircleView(((CircleViewHolder) holder), position);
        }
        if (holder instanceof LiveViewHolder) {
            setLiveView(((LiveViewHolder) holder), position);
        }
        if (holder instanceof NewsViewHolder) {
            setNewsView(((NewsViewHolder) holder), position);
        }
        if (holder instanceof DynamicViewHolder) {
            setTopicItemView(((DynamicViewHolder) holder), position);
        }
        if (holder instanceof TopicViewHolder) {
            // The topic block ignores position and draws from topicItems, not from the bean at
            // that row.
            setTopicView(((TopicViewHolder) holder));
        }
    }



    @Override
    public int getItemCount() {
        // The topic block is counted only through its type -1 bean in mList. topicItems alone adds
        // no row.
        return mList.size();
    }

    /**
     * Binds a plain circle post. Every visibility and text is set again on each bind because the
     * holder may have been recycled from another row. The praise button starts as not-praised and
     * switches if the current user is among the praisers. That result goes into the button's tag
     * for the click handler.
     */
    private void setCircleView(final CircleViewHolder holder, final int position) {
        final NeighborCircleBean bean = mList.get(position).getNeighborCircle();
        // Becomes 1 when the current user's wkId is found among the praises. It is stored as text
        // in praiseTv's tag and parsed back when the button is tapped.
        int type = 0;
        String position1;
        // A non-null contact-list entry for the poster wins, so the avatar and display name come
        // from HXFriend. Otherwise the bean's own picurl and name are used. The contact map is
        // fetched from BaseApplication again for each check.
        if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getWkId())
                && BaseApplication.getInstance().getContactList().get(bean.getWkId()) != null) {
            HXFriend hxFriend = BaseApplication.getInstance().getContactList().get(bean.getWkId());
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, hxFriend.getPicUrl()), holder.faceIv,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
            // Position suffix: empty when blank, otherwise ' | ' plus the position. A name Li with
            // position Manager shows as 'Li | Manager'.
            if (TextUtils.isEmpty(bean.getPosition())) {
                position1 = "";
            } else {
                position1 = String.format(" | %s", bean.getPosition());
            }
            holder.nameTv.setText(hxFriend.getShowName() + position1);
        } else {
            if (TextUtils.isEmpty(bean.getPosition())) {
                position1 = "";
            } else {
                position1 = String.format(" | %s", bean.getPosition());
            }
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()), holder.faceIv,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
            holder.nameTv.setText(bean.getName() + position1);
        }


        // The divider and name-card label are reset on every bind because recycled rows may have
        // changed them.
        holder.lineV.setVisibility(View.VISIBLE);
        holder.tv_nameCard.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getCompanyName())) {
            holder.mTvCpAndPs.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCpAndPs.setVisibility(View.GONE);
        }
        // The company text is set even when the view is hidden.
        holder.mTvCpAndPs.setText(bean.getCompanyName());

        // subType '1' shows the red-packet badge and hides the report block. '2' does the reverse.
        // Any other value hides both.
        if ("1".equals(bean.getSubType())) {
            holder.redPackTypeIcon.setVisibility(View.VISIBLE);
            holder.report_ll.setVisibility(View.GONE);
        } else if ("2".equals(bean.getSubType())) {
            holder.report_ll.setVisibility(View.VISIBLE);
            holder.redPackTypeIcon.setVisibility(View.GONE);
        } else {
            holder.redPackTypeIcon.setVisibility(View.GONE);
            holder.report_ll.setVisibility(View.GONE);
        }

        // Empty or null content shows the null_tv placeholder in place of the text view.
        if (TextUtils.isEmpty(bean.getContent())) {
            holder.null_tv.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.GONE);
        } else {
            // getSmiledText runs twice on the same content: once for the displayed spannable text
            // and once as the argument to setTopicColor.
            holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, bean.getContent()), TextView.BufferType.SPANNABLE);
            holder.contentTv.setTopicColor(SmallSmileUtils.getSmiledText(context, bean.getContent()));

            // The tag holds the bind position as a string. It is written again before the
            // long-click listener is set.
            holder.contentTv.setTag(position + "");
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.null_tv.setVisibility(View.GONE);
        }

        // The reporter card is filled only when subType is '2' and a CompaniesReportBean is
        // present. position1 is reused here for the reporter's label: username Wang with position
        // Director becomes 'Wang | Director', and a blank position leaves just 'Wang'.
        if ("2".equals(bean.getSubType())) {
            if (bean.getCompaniesReport() != null) {
                CompaniesReportBean reportBean = bean.getCompaniesReport();
                ImageLoader.getInstance()
                        .displayImage(UrlUtil.getImageDisplayUrl(context,
                                reportBean.getUserProfile()), holder.report_iv,
                                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.report_iv));
                position1 = reportBean.getUsername();
                position1 += TextUtils.isEmpty(reportBean.getPosition()) ? "" : (" | " + reportBean.getPosition());
                holder.report_name_tv.setText(position1);
                holder.report_company_tv.setText(reportBean.getCompaniesName());
            }
        }

        // createTime is taken as epoch milliseconds by new Date and then formatted for the feed by
        // DateUtil.
        String time = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
        holder.timeTv.setText(time);
        // Picture URLs are copied into an array in list order. A subType '1' post shows only the
        // first picture, in the single redPicIv. Other posts pass the same URL list to
        // MessagePicturesLayout as both of its arguments.
        if (bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {
            String[] urls = new String[bean.getNeighborCircleContents().size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = bean.getNeighborCircleContents().get(i).getPicUrl();
            }
            if ("1".equals(bean.getSubType())) {
                holder.redPicIv.setVisibility(View.VISIBLE);
                holder.lPictures.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(bean.getNeighborCircleContents().get(0).getPicUrl(), holder.redPicIv);
            } else {
                holder.redPicIv.setVisibility(View.GONE);
                holder.lPictures.setVisibility(View.VISIBLE);
                holder.lPictures.set(Arrays.asList(urls), Arrays.asList(urls));
            }
        } else {
            holder.lPictures.setVisibility(View.GONE);
            holder.redPicIv.setVisibility(View.GONE);
        }

        // Resets the button to the grey not-praised state before the praise list is checked.
        // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing without bounds.
        Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        holder.praiseTv.setCompoundDrawables(dr, null, null, null);
        holder.praiseTv.setTextColor(Color.parseColor("#848484"));
        holder.praiseTv.setText("赞");
        // Collects praiser names, each followed by a full-width comma, for the clickable praise
        // line.
        StringBuilder sb = new StringBuilder();
        if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {
            String[] urls = new String[bean.getNeighborCirclePraises().size()];
            String[] names = new String[bean.getNeighborCirclePraises().size()];
            // For each praiser, the contact-list entry for its ZId supplies the name and avatar
            // when present; otherwise the praise bean's own name and picurl are used.
            for (int i = 0; i < urls.length; i++) {
                if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getNeighborCirclePraises().get(i).getZId())
                        && BaseApplication.getInstance().getContactList().get(bean.getNeighborCirclePraises().get(i).getZId()) != null) {
                    HXFriend friend = BaseApplication.getInstance().getContactList().get(bean.getNeighborCirclePraises().get(i).getZId());
                    urls[i] = friend.getPicUrl();
                    names[i] = friend.getShowName();
                } else {
                    urls[i] = bean.getNeighborCirclePraises().get(i).getPicurl();
                    names[i] = bean.getNeighborCirclePraises().get(i).getName();
                }
                sb.append(names[i]).append("，");
                // If any praiser is the current user, the button switches to the praised icon,
                // blue text and the cancel label, and type becomes 1. Later matches repeat the
                // same settings.
                if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
                    type = 1;
                    Drawable d = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    holder.praiseTv.setCompoundDrawables(d, null, null, null);
                    holder.praiseTv.setTextColor(Color.parseColor("#7d99d1"));
                    holder.praiseTv.setText("取消");
                }
            }
            // Drops the trailing comma. For praisers Li and Wang, sb is 'Li，Wang，' and the copy
            // keeps all but the last character, giving 'Li，Wang'. This only runs when the list is
            // non-empty, so there is always a character to drop.
            StringBuilder sb1 = new StringBuilder(sb.subSequence(0, sb.toString().length() - 1));

            SpannableString sp = new SpannableString(sb1.toString());
            // LinkMovementMethod is what makes the ClickableSpans added below react to taps.
            holder.praiseListTv.setMovementMethod(LinkMovementMethod.getInstance());
            // Each name gets a TextClickableSpan over every place its pattern matches in the
            // joined text, tied to that praiser's ZId.
            for (int i = 0; i < urls.length; i++) {
                filterNumber(sp, names[i], bean.getNeighborCirclePraises().get(i).getZId());
            }
            // With no praises this text is not reset, but praiseLl is hidden further down in that
            // case.
            holder.praiseListTv.setText(sp);
        }
        // Delete is offered only on the current user's own posts, and not on subType '1' posts
        // even then.
        if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())) {
            if ("1".equals(bean.getSubType())) {
                holder.deleteTv.setVisibility(View.GONE);
            } else {
                holder.deleteTv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteTv.setVisibility(View.GONE);
        }

        // A new comment adapter is built on every bind. Its reply and person callbacks run the
        // base behaviour first and then forward to this adapter's replayCommentAction hook or to
        // profile navigation.
        List<NeighborCircleCom> comment = bean.getNeighborCircleComs();
        CircleCommentAndReplayAdapter commentAndReplayAdapter = new CircleCommentAndReplayAdapter(context, 0, comment) {
            @Override
            public void replayAction(String dynamicId, String replayId, String replayName, int y) {
                super.replayAction(dynamicId, replayId, replayName, y);
                replayCommentAction(dynamicId, replayId, replayName, y);
            }

            @Override
            public void gotoPersonInfo(String wkid) {
                super.gotoPersonInfo(wkid);
                // The wkid is set on a new NeighborCircleBean and read straight back before
                // navigating.
                NeighborCircleBean n = new NeighborCircleBean();
                n.setWkId(wkid);
                toUserDetailActivity(n.getWkId());
            }
        };

        // Send flag 2 means a failed send. The comment/praise box shows only the resend prompt,
        // with both lists and the divider hidden.
        if (bean.getSend() == 2) {
            holder.commentPraiseLl.setVisibility(View.VISIBLE);
            holder.sendFailTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.commentLl.setVisibility(View.GONE);
            holder.praiseLl.setVisibility(View.GONE);

            holder.sendFailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // On resend, each stored picUrl is treated as a local file path for the
                    // upload.
                    List<File> files = new ArrayList<>();
                    if (bean.getNeighborCircleContents() != null)
                    for (NeighborCircleContent pic : bean.getNeighborCircleContents()) {
                        files.add(new File(pic.getPicUrl()));
                    }
                    String subType = bean.getSubType();
                    String redPacketId = bean.getRedPacket() == null ? "" : bean.getRedPacket().getRedPacketId();
                    // The row is set to send 1 at once, which hides the praise and comment buttons
                    // while the upload chain runs. Later, rows are matched by sign, not by this
                    // index: success replaces the bean with the server copy and failure sets send
                    // back to 2.
                    OssFileUpload(bean.getSubType(), redPacketId, position, bean.getPower(), bean.getSign(), bean.getContent(), files);
                    mList.get(position).getNeighborCircle().setSend(1);
                    notifyDataSetChanged();
                }
            });

        } else {
            // For rows that did not fail, the box shows when there is at least one praise or
            // comment. The divider shows only when both exist, and each list only when it has
            // entries.
            holder.commentPraiseLl.setVisibility(View.GONE);
            holder.sendFailTv.setVisibility(View.GONE);
            if ((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) ||
                    (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)) {
                holder.commentPraiseLl.setVisibility(View.VISIBLE);
            } else {
                holder.commentPraiseLl.setVisibility(View.GONE);
            }
            if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0
                    && bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }
            if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {
                holder.praiseLl.setVisibility(View.VISIBLE);
            } else {
                holder.praiseLl.setVisibility(View.GONE);
            }
            if (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0) {
                holder.commentLl.setVisibility(View.VISIBLE);
            } else {
                holder.commentLl.setVisibility(View.GONE);
            }
        }

        // The adapter is attached in both branches. For a failed send the comment list is hidden
        // anyway.
        holder.commentLv.setAdapter(commentAndReplayAdapter);

        holder.contentTv.setTag(position + "");
        // Long-pressing the content offers copy or report, and copy uses the raw content rather
        // than the emoji-converted text. Returning false leaves the long click unconsumed.
        holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            ClipboardManagerUtil.copy(bean.getContent(), context);
                            ToastUtil.showToast(context, "内容已复制！");
                        } else if (which == 1) {
                            ToastUtil.showToast(context, "举报成功");
                        }
                    }
                });
                builder.create().show();
                return false;
            }
        });

        // tv_all_content gets the same copy/report menu as the content view, with the raw content
        // as the copy source.
        holder.tv_all_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            ClipboardManagerUtil.copy(bean.getContent(), context);
                            ToastUtil.showToast(context, "内容已复制！");
                        } else if (which == 1) {
                            ToastUtil.showToast(context, "举报成功");
                        }
                    }
                });
                builder.create().show();
                return false;
            }
        });

        // A missing red packet or an empty id gives an error toast. Otherwise the packet is opened
        // with the current user's id, name and picture, but only when the host is one of the three
        // listed activities. The grab status is passed to the grabEnvelope hook together with the
        // post id.
        holder.redPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redId = "";
                if (bean.getRedPacket() != null) {
                    redId = bean.getRedPacket().getRedPacketId();
                }
                if (TextUtils.isEmpty(redId)) {
                    ToastUtil.showToast(context, "抱歉，红包数据有误!");
                } else {
                    if (context instanceof MainActivity) {
                        JrmfUtil.openRp((MainActivity) context, true, BaseApplication.getAuser().getWkId(),
                                BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), redId, new GrabRpCallBack() {
                                    @Override
                                    public void grabRpResult(int rpStatus) {
                                        grabEnvelope(bean.getId(), rpStatus);
                                    }
                                });
                    }
                    if (context instanceof CircleMyDynamicActivity) {
                        JrmfUtil.openRp((CircleMyDynamicActivity) context, true, BaseApplication.getAuser().getWkId(),
                                BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), redId, new GrabRpCallBack() {
                                    @Override
                                    public void grabRpResult(int rpStatus) {
                                        grabEnvelope(bean.getId(), rpStatus);

                                    }
                                });
                    }
                    if (context instanceof MultiStylePersonCircleActivity) {
                        JrmfUtil.openRp((MultiStylePersonCircleActivity) context, true, BaseApplication.getAuser().getWkId(),
                                BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), redId, new GrabRpCallBack() {
                                    @Override
                                    public void grabRpResult(int rpStatus) {
                                        grabEnvelope(bean.getId(), rpStatus);
                                    }
                                });
                    }
                }
            }
        });


        holder.commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen y of the comment button plus the sign row's height and its vertical
                // margins. For example, y 800, height 60 and margins of 10 and 10 give 880, which
                // is passed to commentAction. This local array hides the position parameter inside
                // the listener.
                int[] position = new int[2];
                holder.commentTv.getLocationOnScreen(position);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rl_sign.getLayoutParams();
                int height = params.topMargin + params.bottomMargin + holder.rl_sign.getHeight();
                commentAction(bean.getId(), position[1] + height);
            }
        });
        // The tag is '0' or '1' as text. The click handler parses it back, so praiseAction learns
        // whether the user has already praised.
        holder.praiseTv.setTag(type + "");
        holder.praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praising requires BaseApplication.isVerif(); without it only a no-permission
                // toast is shown.
                if (BaseApplication.isVerif()) {
                    Log.i("圈子", "点赞按钮设置不可用");
                    praiseAction(bean.getId(), Integer.parseInt(v.getTag() + ""), holder.praiseTv);
                } else {
                    ToastUtil.showToast(context, "没有该权限");
                }
            }
        });
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.isVerif()) {
                    // Passes the bind-time position. Local posts are removed by bean in
                    // deleteWindow, and deleteDynamic also removes the row by bean.
                    deleteWindow(context, position, bean);
                } else {
                    ToastUtil.showToast(context, "没有该权限");
                }
            }
        });
        // Avatar taps do nothing for subType '2' posts; other posts open the poster's profile
        // through skipPersonDetail.
        holder.faceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(bean.getSubType())) {

                } else {
                    skipPersonDetail(bean.getWkId());
                }
            }
        });
        // The name follows the same rule as the avatar: no action for subType '2', the poster's
        // profile otherwise.
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(bean.getSubType())) {

                } else {
                    skipPersonDetail(bean.getWkId());
                }
            }
        });
        holder.report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a report bean with a non-empty wkid before the verification check. If
                // either is missing the tap does nothing.
                if (bean.getCompaniesReport() != null && !TextUtils.isEmpty(bean.getCompaniesReport().getWkid())) {
                    if (BaseApplication.isVerif()) {
                        skipPersonDetail(bean.getCompaniesReport().getWkid());
                    } else {
                        ToastUtil.showToast(context, "认证后才能使用哦！");
                    }
                }
            }
        });
        // Long-pressing the avatar, for verified users only, offers permission settings or report.
        // Settings passes the poster's wkId as objId to CircleQXSettingActivity. Returning true
        // consumes the long click, so no plain click follows it.
        holder.faceIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseApplication.isVerif()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("objId", bean.getWkId());
                                IntentUtil.startActivity(context, CircleQXSettingActivity.class, bundle);
                            } else if (which == 1) {
                                ToastUtil.showToast(context, "举报成功");
                            }
                        }
                    });
                    builder.create().show();
                } else {
                    ToastUtil.showToast(context, "没有该权限");
                }
                return true;
            }
        });
        // Thumbnail taps open the host activity's vImageWatcher with the tapped view, the group of
        // views and the URL list. For any other host the callback is not set here.
        if (context instanceof MainActivity) {
            holder.lPictures.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {
                    ((MainActivity) context).vImageWatcher.show(i, imageGroupList, urlList);
                }
            });
        } else if (context instanceof CircleMyDynamicActivity) {
            holder.lPictures.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {
                    ((CircleMyDynamicActivity) context).vImageWatcher.show(i, imageGroupList, urlList);
                }
            });
        } else if (context instanceof MultiStylePersonCircleActivity) {
            holder.lPictures.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {

                    ((MultiStylePersonCircleActivity) context).vImageWatcher.show(i, imageGroupList, urlList);
                }
            });
        }
        // Praise and comment buttons show only for send 0. Pending (1) and failed (2) posts hide
        // them.
        if (bean.getSend() == 0) {
            holder.praiseTv.setVisibility(View.VISIBLE);
            holder.commentTv.setVisibility(View.VISIBLE);
        } else {
            holder.praiseTv.setVisibility(View.GONE);
            holder.commentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a live-broadcast row from the bean's business-live object. Text values go through
     * setTextCheckNull, so missing values show as empty text.
     */
    private void setLiveView(final LiveViewHolder holder, final int position) {
        final LiveDetailTopBean bean = mList.get(position).getBusinessLive();


        holder.lineV.setVisibility(View.VISIBLE);
        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getCreaterImg()), holder.imageView,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.imageView));
        holder.tv_nameCard.setVisibility(View.GONE);
        String name = setTextCheckNull(bean.getCreaterName());
        // Same ' | position' suffix rule as for circle posts: creator Li with position CEO shows
        // as 'Li | CEO'.
        if (!TextUtils.isEmpty(bean.getCreaterPosition())) {
            name += " | " + bean.getCreaterPosition();
        }
        holder.name_tv.setText(name);
        holder.company_tv.setText(setTextCheckNull(bean.getCreaterCompanyName()));


        // startAt is taken as epoch milliseconds.
        String time = DateUtil.getDynamicFormateDateByDate(new Date(bean.getStartAt()));

        holder.time_tv.setText(time);
        holder.title_tv.setText(setTextCheckNull(bean.getTitle()));
        holder.title_tv.setTopicColor(SmallSmileUtils.getSmiledText(context, setTextCheckNull(bean.getTitle())));
        // Glide loads the cover center-cropped, with the empty-photo drawable both while loading
        // and on error.
        Glide.with(context).load(bean.getTopicImg()).placeholder(R.drawable.empty_photo)
                .error(R.drawable.empty_photo).centerCrop().into(holder.cover_iv);

        // The red-packet badge follows whether a live red-packet id is set.
        if (!TextUtils.isEmpty(bean.getLiveRedPacketId())) {
            holder.have_red_iv.setVisibility(View.VISIBLE);
        } else {
            holder.have_red_iv.setVisibility(View.GONE);
        }

        // Status 0, 1 and 2 each set their own status label. Other values set none.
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
        // Shows the share count when it is above zero, otherwise the share label. A count of 3
        // shows '3'; 0 shows the label.
        if (bean.getSharingNum() > 0) {
            holder.share_tv.setText(String.valueOf(bean.getSharingNum()));
        } else {
            holder.share_tv.setText("分享");
        }
        // Topic taps in the title open TopicDetailActivity with request code 1001.
        holder.title_tv.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
            @Override
            public void onTopicClick(String topic, int position) {
                TopicDetailActivity.start(context, topic, 1001);
            }
        });

        // Opens LiveRoomActivity for a result with request code 100 and the live id. Any exception
        // is only printed.
        holder.live_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", bean.getId());
                    IntentUtil.startActivityForResult(context, LiveRoomActivity.class, 100, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live id from mList at the bind-time position when tapped, not from the
                // captured bean.
                getLiveShareBean(mList.get(position).getBusinessLive().getId());
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The creator's avatar and name both go to the creator's profile through
                // skipPersonDetail, which also applies the verification check.
                skipPersonDetail(bean.getCreater());
            }
        });
        holder.name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipPersonDetail(bean.getCreater());
            }
        });
    }

    /**
     * Binds a news row. The author's avatar, name, job and company come from the news bean; the
     * cover is loaded by Glide, and a tap on the item opens BusinessNewsDetailActivity.
     */
    private void setNewsView(final NewsViewHolder holder, int position) {
        final BusinessNewsBean bean = mList.get(position).getBusinessNews();

        holder.lineV.setVisibility(View.VISIBLE);
        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicUrl()), holder.face_img,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face_img));
        holder.tv_nameCard.setVisibility(View.GONE);

        // Shows the share count when it is above zero, otherwise the share label.
        if (bean.getShare() > 0) {
            holder.share_tv.setText(String.valueOf(bean.getShare()));
        } else {
            holder.share_tv.setText("分享");
        }

        String name = setTextCheckNull(bean.getAuserName());

        // A non-empty job is added after ' | ', giving for example 'Li | Editor'.
        if (!TextUtils.isEmpty(bean.getAuserJobo())) {
            name += " | " + bean.getAuserJobo();
        }
        holder.name_tv.setText(name);
        holder.company_tv.setText(setTextCheckNull(bean.getAuserCompany()));


        Glide.with(context).load(bean.getNewsCover()).placeholder(R.drawable.empty_photo)
                .error(R.drawable.empty_photo).centerCrop()
                .into(holder.imageView);
        holder.title_tv.setText(setTextCheckNull(bean.getTitle()));
        holder.title_tv.setTopicColor(SmallSmileUtils.getSmiledText(context, setTextCheckNull(bean.getTitle())));
        String time = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
        holder.time_tv.setText(time);

        // The red-packet badge follows whether the news item has a red-packet id.
        if (!TextUtils.isEmpty(bean.getNewRedPacketId())) {
            holder.have_red_iv.setVisibility(View.VISIBLE);
        } else {
            holder.have_red_iv.setVisibility(View.GONE);
        }
        holder.share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the news id from mList at the bind-time position when tapped.
                getNewsShareBean(mList.get(position).getBusinessNews().getId());
            }
        });
        holder.face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPersonDetail(bean.getWkid());
            }
        });
        holder.name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPersonDetail(bean.getWkid());
            }
        });
        // redPackId is added only when the news item has a red-packet id, so otherwise the detail
        // page receives just the id.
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

        // Topic taps in the title open TopicDetailActivity with request code 1001, as in live
        // rows.
        holder.title_tv.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
            @Override
            public void onTopicClick(String topic, int position) {
                TopicDetailActivity.start(context, topic, 1001);
            }
        });
    }

    /**
     * Binds a type-4 topic-tagged post. It repeats most of the circle-post logic but shows counts
     * on the share, comment and praise buttons instead of the praiser-name line. Topic taps in its
     * content go to this adapter's onTopicClick.
     */
    private void setTopicItemView(final DynamicViewHolder holder, final int position) {
        final NeighborCircleBean bean = mList.get(position).getNeighborCircle();
        // Becomes 1 when the current user is among the praisers. It is stored in mTvPraise's tag
        // for the click handler.
        int type = 0;
        String position1;
        // As for circle posts, a contact-list entry overrides the bean's own avatar and name.
        if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getWkId())
                && BaseApplication.getInstance().getContactList().get(bean.getWkId()) != null) {
            HXFriend hxFriend = BaseApplication.getInstance().getContactList().get(bean.getWkId());
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, hxFriend.getPicUrl()), holder.mIvFace,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.mIvFace));
            if (TextUtils.isEmpty(bean.getPosition())) {
                position1 = "";
            } else {
                position1 = String.format(" | %s", bean.getPosition());
            }
            holder.mTvName.setText(hxFriend.getShowName() + position1);
        } else {
            if (TextUtils.isEmpty(bean.getPosition())) {
                position1 = "";
            } else {
                position1 = String.format(" | %s", bean.getPosition());
            }
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()), holder.mIvFace,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.mIvFace));

            holder.mTvName.setText(bean.getName() + position1);
        }

        holder.mLineV.setVisibility(View.VISIBLE);
        holder.mTvNameCard.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getCompanyName())) {
            holder.mTvCpAndPosition.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCpAndPosition.setVisibility(View.GONE);
        }

        holder.mTvCpAndPosition.setText(bean.getCompanyName());


        // Share label: the count when it is above zero, otherwise the share word.
        if (bean.getSharingNum() > 0) {
            holder.mTvshare.setText(bean.getSharingNum() + "");
        } else {
            holder.mTvshare.setText("分享");
        }

        if (TextUtils.isEmpty(bean.getContent())) {
            holder.mNullTv.setVisibility(View.VISIBLE);
            holder.mTvContent.setVisibility(View.GONE);
        } else {
            holder.mTvContent.setText(SmallSmileUtils.getSmiledText(context, bean.getContent()), TextView.BufferType.SPANNABLE);
            holder.mTvContent.setTopicColor(SmallSmileUtils.getSmiledText(context, bean.getContent()));

            holder.mTvContent.setTag(position + "");
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mNullTv.setVisibility(View.GONE);
        }

        // The comment count is set when there are comments. Otherwise the label is shown.
        if (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0) {
            holder.tv_comment.setText(bean.getNeighborCircleComs().size() + "");
        } else {
            holder.tv_comment.setText("评论");
        }
        if (bean.getSharingNum() > 0) {
            holder.mTvPraise.setText(bean.getSharingNum() + "");
        }

        String time = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
        holder.mTvTime.setText(time);
        // Pictures always go to MessagePicturesLayout here. mRedPicIv is hidden in both branches,
        // whatever the subType.
        if (bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {
            String[] urls = new String[bean.getNeighborCircleContents().size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = bean.getNeighborCircleContents().get(i).getPicUrl();
            }
            holder.mRedPicIv.setVisibility(View.GONE);
            holder.mLPictures.setVisibility(View.VISIBLE);
            holder.mLPictures.set(Arrays.asList(urls), Arrays.asList(urls));
        } else {
            holder.mLPictures.setVisibility(View.GONE);
            holder.mRedPicIv.setVisibility(View.GONE);
        }

        // Not-praised icon with its bounds set. It is used in the praise block near the end of
        // this method.
        Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());

        StringBuilder sb = new StringBuilder();
        // Delete is shown for the current user's own posts. Unlike circle posts, there is no
        // subType exception here.
        if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())) {
            holder.mTvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mTvDelete.setVisibility(View.GONE);
        }

        List<NeighborCircleCom> comment = bean.getNeighborCircleComs();
        // A new comment adapter is built on every bind with the same forwarding to
        // replayCommentAction and profile navigation.
        CircleCommentAndReplayAdapter commentAndReplayAdapter = new CircleCommentAndReplayAdapter(context, 0, comment) {
            @Override
            public void replayAction(String dynamicId, String replayId, String replayName, int y) {
                super.replayAction(dynamicId, replayId, replayName, y);
                replayCommentAction(dynamicId, replayId, replayName, y);
            }

            @Override
            public void gotoPersonInfo(String wkid) {
                super.gotoPersonInfo(wkid);
                NeighborCircleBean n = new NeighborCircleBean();
                n.setWkId(wkid);
                toUserDetailActivity(n.getWkId());
            }
        };

        // A failed send shows the resend prompt. Tapping it runs the same upload chain as for
        // circle posts and marks the row as sending.
        if (bean.getSend() == 2) {
            holder.mTvSend_fail.setVisibility(View.VISIBLE);
            holder.mLineV.setVisibility(View.VISIBLE);

            holder.mTvSend_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    List<File> files = new ArrayList<>();
                    if (bean.getNeighborCircleContents() != null)
                    for (NeighborCircleContent pic : bean.getNeighborCircleContents()) {
                        files.add(new File(pic.getPicUrl()));
                    }
                    String subType = bean.getSubType();
                    String redPacketId = bean.getRedPacket() == null ? "" : bean.getRedPacket().getRedPacketId();
                    OssFileUpload(bean.getSubType(), redPacketId, position, bean.getPower(), bean.getSign(), bean.getContent(), files);
                    mList.get(position).getNeighborCircle().setSend(1);
                    notifyDataSetChanged();
                }
            });

        } else {
            // Every other send state hides the resend prompt.
            holder.mTvSend_fail.setVisibility(View.GONE);
        }

        holder.mTvContent.setTag(position + "");
        // Copy/report menu on the content. It copies the raw content and returns false, so the
        // long click is not consumed.
        holder.mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            ClipboardManagerUtil.copy(bean.getContent(), context);
                            ToastUtil.showToast(context, "内容已复制！");
                        } else if (which == 1) {
                            ToastUtil.showToast(context, "举报成功");
                        }
                    }
                });
                builder.create().show();
                return false;
            }
        });

        // Same red-packet opening flow as circle posts, with grabEnvelope receiving the post id
        // and status.
        holder.mRedPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redId = "";
                if (bean.getRedPacket() != null) {
                    redId = bean.getRedPacket().getRedPacketId();
                }
                if (TextUtils.isEmpty(redId)) {
                    ToastUtil.showToast(context, "抱歉，红包数据有误!");
                } else {
                    if (context instanceof MainActivity) {
                        JrmfUtil.openRp((MainActivity) context, true, BaseApplication.getAuser().getWkId(),
                                BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), redId, new GrabRpCallBack() {
                                    @Override
                                    public void grabRpResult(int rpStatus) {
                                        grabEnvelope(bean.getId(), rpStatus);
                                    }
                                });
                    }
                    if (context instanceof CircleMyDynamicActivity) {
                        JrmfUtil.openRp((CircleMyDynamicActivity) context, true, BaseApplication.getAuser().getWkId(),
                                BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), redId, new GrabRpCallBack() {
                                    @Override
                                    public void grabRpResult(int rpStatus) {
                                        grabEnvelope(bean.getId(), rpStatus);

                                    }
                                });
                    }
                    if (context instanceof MultiStylePersonCircleActivity) {
                        JrmfUtil.openRp((MultiStylePersonCircleActivity) context, true, BaseApplication.getAuser().getWkId(),
                                BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), redId, new GrabRpCallBack() {
                                    @Override
                                    public void grabRpResult(int rpStatus) {
                                        grabEnvelope(bean.getId(), rpStatus);
                                    }
                                });
                    }
                }
            }
        });


        // Delete requires verification and then goes through the same confirm dialog as circle
        // posts.
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.isVerif()) {
                    deleteWindow(context, position, bean);
                } else {
                    ToastUtil.showToast(context, "没有该权限");
                }
            }
        });
        // Avatar and name taps do nothing for subType '2' and open the poster's profile otherwise.
        holder.mIvFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(bean.getSubType())) {

                } else {
                    skipPersonDetail(bean.getWkId());
                }
            }
        });
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(bean.getSubType())) {

                } else {
                    skipPersonDetail(bean.getWkId());
                }
            }
        });

        // Same avatar long-press menu as circle posts. It consumes the long click by returning
        // true.
        holder.mIvFace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseApplication.isVerif()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("objId", bean.getWkId());
                                IntentUtil.startActivity(context, CircleQXSettingActivity.class, bundle);
                            } else if (which == 1) {
                                ToastUtil.showToast(context, "举报成功");
                            }
                        }
                    });
                    builder.create().show();
                } else {
                    ToastUtil.showToast(context, "没有该权限");
                }
                return true;
            }
        });
        // Thumbnail taps go to the host activity's vImageWatcher for the three known hosts.
        if (context instanceof MainActivity) {
            holder.mLPictures.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {
                    ((MainActivity) context).vImageWatcher.show(i, imageGroupList, urlList);
                }
            });
        } else if (context instanceof CircleMyDynamicActivity) {
            holder.mLPictures.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {
                    ((CircleMyDynamicActivity) context).vImageWatcher.show(i, imageGroupList, urlList);
                }
            });
        } else if (context instanceof MultiStylePersonCircleActivity) {
            holder.mLPictures.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {

                    ((MultiStylePersonCircleActivity) context).vImageWatcher.show(i, imageGroupList, urlList);
                }
            });
        }
        // ll_zan holds the action buttons and shows only for send 0.
        if (bean.getSend() == 0) {
            holder.ll_zan.setVisibility(View.VISIBLE);
        } else {
            holder.ll_zan.setVisibility(View.GONE);
        }
        // This adapter is the topic listener, so taps on topics in the content go to onTopicClick.
        holder.mTvContent.setonTopicTextClickListener(this);
        if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {

            // The praise count replaces the label: three praises show '3'.
            holder.mTvPraise.setText(bean.getNeighborCirclePraises().size() + "");
            // a recycled view may still show the "praised" icon
            holder.mTvPraise.setCompoundDrawables(dr, null, null, null);

            // Every praise is checked against the current user's wkId. A match sets type 1 and the
            // praised icon.
            for (int i = 0; i < bean.getNeighborCirclePraises().size(); i++) {
                if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
                    type = 1;
                    Drawable d = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    holder.mTvPraise.setCompoundDrawables(d, null, null, null);
                }
            }
        } else {
            // No praises: the praise label and the not-praised icon.
            holder.mTvPraise.setText("赞");
            Drawable d = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.mTvPraise.setCompoundDrawables(d, null, null, null);
        }

        // Saved as '0' or '1' and parsed back in the click handler before praiseAction is called.
        holder.mTvPraise.setTag(type + "");
        holder.mTvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.isVerif()) {
                    Log.i("圈子", "点赞按钮设置不可用");
                    praiseAction(bean.getId(), Integer.parseInt(view.getTag() + ""), holder.mTvPraise);
                } else {
                    ToastUtil.showToast(context, "没有该权限");
                }
            }
        });
    }

    /**
     * Builds both topic lists on every bind from the shared topicItems: a horizontal
     * LinearLayoutManager strip and a two-column grid. New adapters and layout managers are made
     * each time.
     */
    private void setTopicView(TopicViewHolder holder) {
        //热门话题
        HomeTopicHeadAdapter headAdapter = new HomeTopicHeadAdapter(context, topicItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mTopicHead.setLayoutManager(linearLayoutManager);
        holder.mTopicHead.setAdapter(headAdapter);

        //类型话题
        HomeTopicFixedAdapter fixedAdapter = new HomeTopicFixedAdapter(context, topicItems);
        holder.mTopicFixed.setLayoutManager(new GridLayoutManager(context, 2));
        holder.mTopicFixed.setAdapter(fixedAdapter);


    }

    /**
     * Swaps in the new topic list and redraws all rows. The block still appears only where mList
     * holds a type -1 bean.
     */
    public void refreshTopic(List<TopicItem> mData) {
        this.topicItems = mData;
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when there is at least one topic item and 0 otherwise, including when topicItems
     * is null.
     */
    public int getTopicViewCount() {
        return topicItems != null && topicItems.size() > 0 ? 1 : 0;
    }


    /**
     * Hook that receives the post id and the status after a red-packet grab. It is empty here, so
     * it acts only when overridden.
     */
    public void grabEnvelope(String wId, int rpStatus) {

    }

    /**
     * Hook that receives the post id and the screen y worked out in the comment button's click
     * handler.
     */
    public void commentAction(String dynamicId, int y) {

    }

    /**
     * Hook that receives the post id, 0 or 1 from the button tag, and the button itself so an
     * override can update it.
     */
    public void praiseAction(String dynamicId, int type, TextView v) {

    }

    /**
     * Hook that is reached from the comment adapter's replayAction with the post id, the reply
     * target's id and name, and a y position.
     */
    public void replayCommentAction(String dynamicId, String replayId, String replayName, int y) {

    }

    /**
     * Fetches share data for the circle post at the given position behind a progress dialog, which
     * is closed first on every result. errorCode -1 gives a network toast; a success response is
     * shared through ShareUtils with the post id.
     */
    private void shareAction(int postion) {
        DialogUtil.showProgressDialog(context, "正在获取分享数据...");
        CircleApi.shareTopic(context, mList.get(postion).getNeighborCircle().getId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                DialogUtil.closeProgressDialog();
                if (errorCode != -1) {
                    try {
                        // Parse or share failures are only printed; the dialog is already closed
                        // by then.
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            ShareResponseBean bean = responseBean.getResponse();
                            ShareUtils.getShareInstance()
                                    .postTopicShareUrl(context, bean.getTitle(),
                                            bean.getMemo(), bean.getPic_url(), bean.getLink(), mList
                                                    .get(postion).getNeighborCircle().getId(), false);
                        } else {
                            ToastUtil.showToast(context, "获取分享数据失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context,
                            "网络异常，请检查您的网络！");
                }
            }
        });
    }

    /**
     * Callback contract keyed by row position, for share, user detail, dynamic detail and reply
     * actions.
     */
    public interface OnRecyclerViewListener {
        void onShare(int position);

        void toUserDetial(int position);

        void toDynamicDetial(int position);

        void toReplyDynamic(int position);
    }

    /**
     * Returns an empty string for null or empty input and the input otherwise. null and "" both
     * give "".
     */
    private String setTextCheckNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Opens TopicDetailActivity for the tapped topic with request code 1001. The position argument
     * is not used.
     */
    @Override
    public void onTopicClick(String topic, int position) {
        TopicDetailActivity.start(context, topic, 1001);
    }

    /**
     * Span placed over one praiser's name. A tap opens that user's profile directly, without the
     * verification check that skipPersonDetail applies.
     */
    public class TextClickableSpan extends ClickableSpan {
        private String wkid;
        private String text;

        public TextClickableSpan(String text, String wkid) {
            super();
            this.text = text;
            this.wkid = wkid;
        }

        @Override
        public void onClick(View view) {
            NeighborCircleBean n = new NeighborCircleBean();
            n.setWkId(wkid);
            toUserDetailActivity(n.getWkId());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's default link drawing first; the lines after it then
            // override the underline and the colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false); //去掉下划线
            ds.setColor(context.getResources().getColor(R.color.color_7d99d1));
        }
    }

    /**
     * Turns mStr into a regex through MatcherUtil.formatRegexPattern and puts one clickable span
     * over every match in s, each tied to wkId. For 'Li，Wang' and the name Wang, the match runs
     * from index 3 to 7. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
     * span.
     */
    private void filterNumber(Spannable s, String mStr, String wkId) {
        Pattern pattern = Pattern.compile(MatcherUtil.formatRegexPattern(mStr));
        Matcher m = pattern.matcher(s.toString());
        while (m.find()) {
            String text = m.group();
            TextClickableSpan nclickable = new TextClickableSpan(text, wkId);
            s.setSpan(nclickable, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 进入个人详情
     */
    private void skipPersonDetail(final String wkId) {
        // Any exception during the check or the navigation is turned into a user-data-error toast.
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
     * 进入个人详情页
     *
     * @param wkId
     */
    private void toUserDetailActivity(String wkId) {
        // Delegates to PageJumplUtil built with the adapter's activity. It does no permission
        // check of its own.
        PageJumplUtil.getInstance(context).toUserDetailActivity(wkId);
    }

    /**
     * 删除弹框
     */
    private void deleteWindow(Context context, final int position, final NeighborCircleBean bean) {
        // show() runs before setContentView, so the AlertDialog's own content is already installed
        // when the window content is replaced with public_exit_dialog.
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        final AlertDialog finalDialog = dialog;
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.public_exit_dialog);
            TextView publicResetContent = (TextView) window.findViewById(R.id.public_exit_content);
            // The ids and variable names cross over: the view found as public_exit_cancle gets the
            // cancel label and only dismisses, while public_exit_submit gets the confirm label and
            // runs the delete.
            TextView submitText = (TextView) window.findViewById(R.id.public_exit_cancle);
            TextView cancelText = (TextView) window.findViewById(R.id.public_exit_submit);

            publicResetContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            publicResetContent.setText("确定删除该动态吗？");
            publicResetContent.setTextSize(16);
            publicResetContent.setTextColor(Color.parseColor("#363636"));

            cancelText.setText("确定");
            cancelText.setTextSize(15);
            cancelText.setTextColor(Color.parseColor("#60C48E"));

            submitText.setText("取消");
            submitText.setTextSize(15);
            submitText.setTextColor(Color.parseColor("#424242"));

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finalDialog.dismiss();
                    // Posts with send 1 or 2 are treated as local. They are removed from
                    // CircleDBHelper by sign and from the list without a server call. Send 0 posts
                    // go through deleteDynamic.
                    if (bean.getSend() == 2 || bean.getSend() == 1) {
                        try {
                            CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Removed by its bean rather than the bind-time position, which may have
                        // shifted since.
                        removeCircle(bean);
                        notifyDataSetChanged();
                    } else {
                        deleteDynamic(position, bean);
                    }
                }
            });
            submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finalDialog.dismiss();
                }
            });
        }
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(final int position, final NeighborCircleBean bean) {
        // Deletes on the server with the user's wkId and the post id. errorcode '00' means
        // success: the cached copy is removed from MultiStyleCircleDBHelper and the row from the
        // list. Other codes show the server's msg, and errorCode -1 shows the access-failure
        // string. The progress dialog is closed after the result is handled.
        DialogUtil.showProgressDialog(context, "删除中...");
        CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            ToastUtil.showToast(context, "删除成功！");
                            try {
                                // A failure while deleting the cache is only printed and does not
                                // stop the row being removed.
                                MultiStyleCircleDBHelper.getInstance(context).deleteCircleData(bean.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            removeCircle(bean);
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
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Uploads the local files. On errcode 200 it builds one NeighborCircleSendImage per result,
     * storing null or empty links as empty strings, and passes them to sendDynamic. Any other code
     * marks the post failed by sign and closes the progress dialog. index is carried along, but
     * rows are found by sign.
     */
    private void OssFileUpload(final String subType, final String redPacketId, final int index, final int power, final String sign, final String content, List<File> files) {
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(context, files,
                new OssUploadCallback() {

                    @Override
                    public void onGetResult(
                            List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                        if (errcode == 200) {
                            List<NeighborCircleSendImage> list = new ArrayList<NeighborCircleSendImage>();
                            for (int i = 0; i < ossFilePath.size(); i++) {
                                NeighborCircleSendImage imageBean = new NeighborCircleSendImage();
                                imageBean.setPicUrl(TextUtils.isEmpty(ossFilePath
                                        .get(i).getImgLink()) ? "" : ossFilePath
                                        .get(i).getImgLink());
                                imageBean.setThumbnail(TextUtils.isEmpty(ossFilePath
                                        .get(i).getThumbnailLink()) ? "" : ossFilePath
                                        .get(i).getThumbnailLink());
                                list.add(imageBean);
                            }
                            sendDynamic(subType, redPacketId, index, power, sign, content, list);
                        } else {
                            sendCircleDataFail(index, sign);
                            DialogUtil
                                    .closeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Posts the dynamic with the uploaded image list. errorcode '00', compared ignoring case,
     * removes the pending local record by sign and swaps in the server copy. Another code, or
     * errorCode -1, marks the post failed. A null response with a usable errorCode changes nothing
     * but still closes the dialog.
     */
    private void sendDynamic(final String subType, final String redPacketId, final int index, final int power, final String sign, final String content, final List<NeighborCircleSendImage> files) {
        CircleApi.sendDynamic(context, subType, redPacketId, power, sign, BaseApplication.getAuser()
                        .getWkId(), content, files,
                new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl, JSONObject response,
                                            int errorCode) {
                        if (errorCode != -1) {
                            if (response != null) {
                                try {
                                    String code = response
                                            .getString("errorcode");
                                    if (code != null && code.equalsIgnoreCase("00")) {
                                        try {
                                            CircleDBHelper.getInstance(context).deleteCirlceBySign(sign);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        // The row takes the server's copy, so it shows as sent
                                        // and a delete reaches the server.
                                        NeighborCircleBean sent = FastJsonUtil.parseObject(response.getJSONObject("response").toString(), NeighborCircleBean.class);
                                        // Every row whose circle bean has the pending sign gets
                                        // the parsed bean. If parsing gives null, no row changes.
                                        for (MultiStyleCircleBean item : mList) {
                                            if (sent != null && item.getNeighborCircle() != null && TextUtils.equals(sign, item.getNeighborCircle().getSign())) {
                                                item.setNeighborCircle(sent);
                                                item.setSign(sent.getId());
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        sendCircleDataFail(index, sign);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            sendCircleDataFail(index, sign);
                        }
                        DialogUtil
                                .closeProgressDialog();
                    }
                });
    }

    /**
     * Sets send 2 in CircleDBHelper and on every row whose circle bean has the same sign, then
     * redraws. Both steps are in one try, so a database failure also skips the in-memory update.
     */
    private void sendCircleDataFail(int index, String sign) {
        try {
            CircleDBHelper.getInstance(context).updateCirlceSend(2, sign);
            for (MultiStyleCircleBean item : mList) {
                if (item.getNeighborCircle() != null && TextUtils.equals(sign, item.getNeighborCircle().getSign())) {
                    item.getNeighborCircle().setSend(2);
                }
            }
            notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the row that holds this circle bean.
     */
    private void removeCircle(NeighborCircleBean bean) {
        // Compares by reference, not equals, so only the exact bean object that was bound is
        // matched. Only its first occurrence is removed, and a bean not in the list removes
        // nothing.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getNeighborCircle() == bean) {
                mList.remove(i);
                break;
            }
        }
    }

    /**
     * Requests share data for a live id and shares it with kind 'live' through ShareUtils, but
     * only when the host is MainActivity or MultiStylePersonCircleActivity. A non-success response
     * shows the server's msg; errorCode -1 shows nothing.
     */
    private void getLiveShareBean(final int id) {
        LiveApi.getLiveShare(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            ShareResponseBean mShareBean = responseBean.getResponse();
                            if (context instanceof MainActivity) {
                                ShareUtils.getShareInstance()
                                        .postInsurePayShareUrl((MainActivity) context,
                                                mShareBean.getTitle(),
                                                mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink(),
                                                id + "", "live", false);
                            }
                            if (context instanceof MultiStylePersonCircleActivity) {
                                ShareUtils.getShareInstance()
                                        .postInsurePayShareUrl((MultiStylePersonCircleActivity) context,
                                                mShareBean.getTitle(),
                                                mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink(),
                                                id + "", "live", false);
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as the live share, for a news id with kind 'news'. The same two host activities
     * are checked, and other hosts get no share sheet.
     */
    private void getNewsShareBean(final String id) {
        CompanyApi.getAppNewsShare(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            ShareResponseBean mShareBean = responseBean.getResponse();
                            if (context instanceof MainActivity) {
                                ShareUtils.getShareInstance()
                                        .postInsurePayShareUrl((MainActivity) context,
                                                mShareBean.getTitle(),
                                                mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink(),
                                                id + "", "news", false);
                            }
                            if (context instanceof MultiStylePersonCircleActivity) {
                                ShareUtils.getShareInstance()
                                        .postInsurePayShareUrl((MultiStylePersonCircleActivity) context,
                                                mShareBean.getTitle(),
                                                mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink(),
                                                id + "", "news", false);
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Replaces any earlier listener. Pass null to stop forwarding clicks.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Passes the clicked view's tag as the row bean, so the tag must be a MultiStyleCircleBean or
     * the cast throws. With no listener set, nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (MultiStyleCircleBean) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MultiStyleCircleBean bean);
    }

    /**
     * Caches the live row's views once per inflated layout. findViewById's generic return type
     * sets each field's type without a cast.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        LinearLayout live_item_ll;
        SelectableRoundedImageView imageView;
        TextView name_tv, company_tv, time_tv, status_tv, share_tv, browse_count_tv, comment_count_tv, like_count_tv, tv_nameCard;
        MaxlineTextView title_tv;
        ImageView cover_iv, have_red_iv;
        View lineV;

        LiveViewHolder(View convertView) {
            super(convertView);

            live_item_ll = (LinearLayout) convertView.findViewById(R.id.live_item_ll);
            imageView = convertView.findViewById(R.id.imageView);
            name_tv = convertView.findViewById(R.id.name_tv);
            company_tv = convertView.findViewById(R.id.company_tv);
            time_tv = convertView.findViewById(R.id.time_tv);
            title_tv = convertView.findViewById(R.id.title_tv);
            cover_iv = convertView.findViewById(R.id.cover_iv);
            status_tv = convertView.findViewById(R.id.status_tv);
            share_tv = convertView.findViewById(R.id.share_tv);
            browse_count_tv = convertView.findViewById(R.id.browse_count_tv);
            comment_count_tv = convertView.findViewById(R.id.comment_count_tv);
            like_count_tv = convertView.findViewById(R.id.like_count_tv);
            tv_nameCard = convertView.findViewById(R.id.tv_nameCard);
            have_red_iv = convertView.findViewById(R.id.have_red_iv);
            lineV = convertView.findViewById(R.id.lineV);
        }
    }


    /**
     * Caches the news row's views. news_item_ll is the tap target that opens the detail page.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout news_item_ll;
        SelectableRoundedImageView face_img;
        TextView name_tv, company_tv, time_tv, share_tv, tv_nameCard;
        ImageView imageView, have_red_iv;
        MaxlineTextView title_tv;
        View lineV;

        NewsViewHolder(View convertView) {
            super(convertView);

            news_item_ll = (LinearLayout) convertView.findViewById(R.id.news_item_ll);
            face_img = convertView.findViewById(R.id.face_img);
            name_tv = convertView.findViewById(R.id.name_tv);
            company_tv = convertView.findViewById(R.id.company_tv);
            imageView = convertView.findViewById(R.id.imageView);
            title_tv = convertView.findViewById(R.id.title_tv);
            time_tv = convertView.findViewById(R.id.time_tv);
            share_tv = convertView.findViewById(R.id.share_tv);
            tv_nameCard = convertView.findViewById(R.id.tv_nameCard);
            have_red_iv = convertView.findViewById(R.id.have_red_iv);
            lineV = convertView.findViewById(R.id.lineV);
        }
    }

    /**
     * Caches the circle row's views, including the praise and comment containers, the reporter
     * card and the red-packet image.
     */
    private class CircleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_all_content, null_tv, nameTv, timeTv, mTvCpAndPs, mTv_position, tv_nameCard, praiseListTv,
                deleteTv, praiseTv, commentTv, sendFailTv, report_name_tv, report_company_tv, is_all_show;
        SelectableRoundedImageView faceIv, report_iv;
        MaxlineTextView contentTv;///发帖人话题
        RelativeLayout rl_sign, report_ll;
        MessagePicturesLayout lPictures;
        NoScrollListView commentLv;
        NoScrollGridView faceImgGv;
        LinearLayout commentPraiseLl, commentLl, praiseLl;
        View lineView, lineV;
        ImageView redPicIv, redPackTypeIcon;

        CircleViewHolder(View convertView) {
            super(convertView);
            tv_all_content = (TextView) convertView.findViewById(R.id.tv_all_content);
            null_tv = (TextView) convertView.findViewById(R.id.null_tv);
            faceIv = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_face);
            nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            contentTv = (MaxlineTextView) convertView.findViewById(R.id.tv_content);///发帖人话题
            timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            mTvCpAndPs = (TextView) convertView.findViewById(R.id.tv_cp_and_position);
            mTv_position = (TextView) convertView.findViewById(R.id.tv_position);
            tv_nameCard = (TextView) convertView.findViewById(R.id.tv_nameCard);
            rl_sign = (RelativeLayout) convertView.findViewById(R.id.rl_sign);
            lPictures = (MessagePicturesLayout) convertView.findViewById(R.id.l_pictures);
            deleteTv = (TextView) convertView.findViewById(R.id.tv_delete);
            praiseTv = (TextView) convertView.findViewById(R.id.tv_praise);
            commentTv = (TextView) convertView.findViewById(R.id.tv_comment);
            praiseLl = (LinearLayout) convertView.findViewById(R.id.ll_praise_list);
            commentLv = (NoScrollListView) convertView.findViewById(R.id.nlv_comment_list);
            faceImgGv = (NoScrollGridView) convertView.findViewById(R.id.gridView_face_imgs);
            commentPraiseLl = (LinearLayout) convertView.findViewById(R.id.ll_comment_praise);
            commentLl = (LinearLayout) convertView.findViewById(R.id.ll_comment_list);
            praiseListTv = (TextView) convertView.findViewById(R.id.tv_praises);
            lineView = convertView.findViewById(R.id.v_line);
            sendFailTv = (TextView) convertView.findViewById(R.id.tv_send_fail);
            redPicIv = (ImageView) convertView.findViewById(R.id.redPicIv);
            redPackTypeIcon = (ImageView) convertView.findViewById(R.id.red_pack_type_icon);
            report_ll = (RelativeLayout) convertView.findViewById(R.id.report_ll);
            report_iv = (SelectableRoundedImageView) convertView.findViewById(R.id.report_iv);
            report_name_tv = (TextView) convertView.findViewById(R.id.report_name_tv);
            report_company_tv = (TextView) convertView.findViewById(R.id.report_company_tv);
            is_all_show = (TextView) convertView.findViewById(R.id.is_all_show);
            lineV = convertView.findViewById(R.id.lineV);

            // A row tap opens DynamicDetailsActivity with the post id, but only for beans of type
            // 4. getAdapterPosition is read at tap time, so the current row is used.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mList.get(getAdapterPosition()).getType() == 4) {
                        Bundle bundle = new Bundle();
                        String dynamicId = mList.get(getAdapterPosition()).getNeighborCircle().getId();
                        bundle.putString("dynamicId", dynamicId);
                        IntentUtil.startActivity(context, DynamicDetailsActivity.class, bundle);
                    }
                }
            });
        }
    }


    /**
     * Holds the two topic lists. The holder is its own click listener and checks the view, because
     * only mTopicMore is registered, which opens TopicListActivity.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerView mTopicHead,mTopicFixed;
        RelativeLayout mTopicMore;
        private TopicViewHolder(View itemView) {
            super(itemView);
            mTopicHead = itemView.findViewById(R.id.rvTopicHead);
            mTopicFixed = itemView.findViewById(R.id.rvTopicFixed);
            mTopicMore = itemView.findViewById(R.id.rl_topic_more);
            mTopicMore.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mTopicMore) {
                IntentUtil.startActivity(context, TopicListActivity.class);
            }
        }

    }


    /**
     * Caches the topic-tagged post's views. The item and share listeners are wired once here
     * rather than on each bind.
     */
    private class DynamicViewHolder extends RecyclerView.ViewHolder{
        TextView mNullTv,mTvshare, mTvName, mTvTime, mTvCpAndPosition, mTvNameCard,mTvSend_fail, mTvDelete, mTvPraise,tv_comment;
        TextView mTvFriend, mTvPosition, mTvIdentify, mTvLevel;
        MaxlineTextView mTvContent;
        TextView mTvGroupDate;
        ImageView mImgTag, mRedPicIv, mRedPackTypeIcon;
        SelectableRoundedImageView mIvFace;
        RelativeLayout mRlSign;
        MessagePicturesLayout mLPictures;
        View  ll_zan;
        View mLineV;
        private DynamicViewHolder(View itemView) {
            super(itemView);
            mNullTv = itemView.findViewById(R.id.null_tv);
            mIvFace = itemView.findViewById(R.id.iv_face);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvCpAndPosition = itemView.findViewById(R.id.tv_cp_and_position);
            mTvPosition = itemView.findViewById(R.id.tv_position);
            mTvNameCard = itemView.findViewById(R.id.tv_nameCard);
            mRlSign = itemView.findViewById(R.id.rl_sign);
            mLPictures = itemView.findViewById(R.id.l_pictures);
            mTvDelete = itemView.findViewById(R.id.tv_delete);
            mTvPraise = itemView.findViewById(R.id.tv_praise);
            mTvshare =  itemView.findViewById(R.id.tv_share);
            ll_zan =  itemView.findViewById(R.id.ll_zan);
            tv_comment =  itemView.findViewById(R.id.tv_comment);
            mTvSend_fail =  itemView.findViewById(R.id.tv_send_fail);
            mRedPicIv = itemView.findViewById(R.id.redPicIv);
            mRedPackTypeIcon = itemView.findViewById(R.id.red_pack_type_icon);


            mLineV = itemView.findViewById(R.id.lineV);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the detail page for type 4 beans, with the row looked up at its
                    // current adapter position.
                    if (mList.get(getAdapterPosition()).getType() == 4) {
                        Bundle bundle = new Bundle();
                        String dynamicId = mList.get(getAdapterPosition()).getNeighborCircle().getId();
                        bundle.putString("dynamicId", dynamicId);
                        IntentUtil.startActivity(context, DynamicDetailsActivity.class, bundle);
                    }
                }
            });
            // The share button is wired once when the holder is created and uses the current
            // adapter position at tap time to call shareAction.
            mTvshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareAction(getAdapterPosition());

                }
            });
        }
    }

}
