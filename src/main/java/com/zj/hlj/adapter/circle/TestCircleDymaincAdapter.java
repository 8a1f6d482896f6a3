/*
 * Binds a list of neighbor-circle posts to rows and wires every row action. getView fills a
 * recycled ViewHolder from the bean at the position: the author comes from the cached contact list
 * or the bean, then content, time, pictures, praiser names as clickable spans and comments through
 * a nested CircleCommentAndReplayAdapter, plus the controls the bean's send state allows. Comment,
 * praise and reply taps go to hook methods that are empty here, so a subclass supplies that
 * behavior. Deleting, resending a failed post and opening a user profile go through CircleApi,
 * OssUploader, GetUserInfosApi and the circle database helpers. Their callbacks change the shared
 * objects list in place and then call notifyDataSetChanged.
 */
package com.zj.hlj.adapter.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.bean.circle.bean.NeighborCircleSendImage;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.CommentAndReplayDBHelper;
import com.zj.hlj.db.circle.DynamicPicDBHelper;
import com.zj.hlj.db.circle.PraiseDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.CircleMyDynamicActivity;
import com.zj.hlj.ui.circle.CircleQXSettingActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.me.myinfo.MyInfoDetailActivity;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.CollapsibleTextView;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;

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
 * Extends ArrayAdapter but reads rows straight from objects in getView; the three action hooks
 * near the bottom are empty, so hosts subclass it to react to comment, praise and reply taps.
 */
public class TestCircleDymaincAdapter extends ArrayAdapter<NeighborCircleBean> {

    private int resourceId;
    /**
     * Same list reference passed to super, so the remove and set calls in the callbacks change
     * what the adapter shows once notifyDataSetChanged runs.
     */
    private List<NeighborCircleBean> objects;
    private LayoutInflater inflater;
    /**
     * Picture-tap callback used only when the context is neither MainActivity nor
     * CircleMyDynamicActivity; while null, no callback is set in that case.
     */
    private MessagePicturesLayout.Callback mCallback;
    /**
     * Most recent delete-confirmation dialog; its confirm and cancel listeners dismiss it through
     * this field.
     */
    private AlertDialog dialog;
    /**
     * Long-press options on the post text: index 0 copies the content to the clipboard, any other
     * index only dismisses the dialog.
     */
    private String[] items = {"复制", "举报"};
    /**
     * Long-press options on the avatar: index 0 opens CircleQXSettingActivity for the author,
     * index 1 only shows a toast.
     */
    private String[] items1 = {"设置粤地圈权限", "举报"};
    private Context context;
    private ImageLoader imageLoader;

    /**
     * Protected, so instances come from subclasses or this package; it keeps the list, layout id
     * and context for getView and caches the shared ImageLoader and an inflater.
     */
    protected TestCircleDymaincAdapter(Context context, int resourceId, List<NeighborCircleBean> objects) {
        super(context, resourceId, objects);
        this.objects = objects;
        this.resourceId = resourceId;
        this.context = context;
        // ImageLoader is a process-wide singleton, and displayImage needs it to have been
        // initialized with a configuration before the first row is bound.
        imageLoader = ImageLoader.getInstance();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns this so the call can be chained onto construction; the callback is applied in later
     * getView calls, not to rows already on screen.
     */
    public TestCircleDymaincAdapter setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Rebuilds every part of the row on each call, because a recycled convertView still carries
     * the previous post's visibility, text, tags and listeners.
     */
    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Inflates with a null parent and caches all child lookups in a ViewHolder stored as the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.null_tv = (TextView) convertView.findViewById(R.id.null_tv);
            holder.faceIv = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_face);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.friendTv = (TextView) convertView.findViewById(R.id.tv_friend);
            holder.identifyTv = (TextView) convertView.findViewById(R.id.tv_identify);
            holder.levelTv = (TextView) convertView.findViewById(R.id.tv_level);
            holder.contentTv = (CollapsibleTextView) convertView.findViewById(R.id.tv_content);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mTvCpAndPs = (TextView) convertView.findViewById(R.id.tv_cp_and_position);
            holder.mTv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_nameCard = (TextView) convertView.findViewById(R.id.tv_nameCard);
            holder.rl_sign = (RelativeLayout) convertView.findViewById(R.id.rl_sign);
            holder.lPictures = (MessagePicturesLayout) convertView.findViewById(R.id.l_pictures);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.praiseTv = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.commentTv = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.praiseLl = (LinearLayout) convertView.findViewById(R.id.ll_praise_list);
            holder.commentLv = (NoScrollListView) convertView.findViewById(R.id.nlv_comment_list);
            holder.faceImgGv = (NoScrollGridView) convertView.findViewById(R.id.gridView_face_imgs);
            holder.commentPraiseLl = (LinearLayout) convertView.findViewById(R.id.ll_comment_praise);
            holder.commentLl = (LinearLayout) convertView.findViewById(R.id.ll_comment_list);
            holder.praiseListTv = (TextView) convertView.findViewById(R.id.tv_praises);
            holder.lineView = convertView.findViewById(R.id.v_line);
            holder.sendFailTv = (TextView) convertView.findViewById(R.id.tv_send_fail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bean captured as final by the listeners below, so each tap acts on the post bound at
        // this moment.
        final NeighborCircleBean bean = objects.get(position);

        // Praise state for the current user: stays 0 unless the praiser loop finds the logged-in
        // wkId, then becomes 1; it is stored on the praise button's tag below.
        int type = 0;
        // Prefers the local contact entry for avatar and display name; it is used only when the
        // contact map exists and maps the author's wkId to a non-null friend, otherwise the bean's
        // own picurl and name are shown.
        if (BaseApplication.getInstance().getContactList() != null &&
                BaseApplication.getInstance().getContactList().containsKey(bean.getWkId())
                && BaseApplication.getInstance().getContactList().get(bean.getWkId()) != null) {
            HXFriend friend = BaseApplication.getInstance().getContactList().get(bean.getWkId());
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context,friend.getPicUrl()),
                    holder.faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,holder.faceIv));
            holder.nameTv.setText(friend.getShowName());
        } else {
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context,
                            bean.getPicurl()), holder.faceIv,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
            holder.nameTv.setText(bean.getName());
        }
        // The name-card label shows when the bean's business card is empty and hides when one is
        // present.
        if (TextUtils.isEmpty(bean.getBusinessCard())) {
            holder.tv_nameCard.setVisibility(View.VISIBLE);
        } else {
            holder.tv_nameCard.setVisibility(View.GONE);
        }
        // Position text gets a leading separator, e.g. a position of Manager renders as " |
        // Manager"; an empty position hides the view.
        if (!TextUtils.isEmpty(bean.getPosition())) {
            holder.mTv_position.setVisibility(View.VISIBLE);
            holder.mTv_position.setText(" | " + bean.getPosition());
        } else {
            holder.mTv_position.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getCompanyName())) {
            holder.mTvCpAndPs.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCpAndPs.setVisibility(View.GONE);
        }
        // Company text is set even when the view is hidden, so it never keeps a recycled row's
        // value.
        holder.mTvCpAndPs.setText(bean.getCompanyName());
        // Content that is empty after trimming shows the null_tv placeholder instead of the
        // collapsible text; non-blank content goes through SmallSmileUtils.getSmiledText before
        // display.
        if (!TextUtils.isEmpty(bean.getContent().trim())) {
            holder.contentTv.setFlag(false); //一个flag记录当前textView的状态，是shrink还是expand
            holder.contentTv.setTag(position + ""); //将位置的index设置成tag
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.null_tv.setVisibility(View.GONE);
            holder.contentTv.setDesc(SmallSmileUtils.getSmiledText(context, bean.getContent()), null);
        } else {
            holder.null_tv.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.GONE);
        }
        // The bean's create time is wrapped in a Date and formatted by DateUtil for the time
        // label.
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
        holder.timeTv.setText(createTime);

        // Shows the picture layout only when the post has at least one content item; the URL array
        // has one slot per item in list order.
        if (bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {
            String[] urls = new String[bean.getNeighborCircleContents().size()];
            String[] thumbUrls = new String[bean.getNeighborCircleContents().size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = bean.getNeighborCircleContents().get(i).getPicUrl();
                thumbUrls[i] = bean.getNeighborCircleContents().get(i).getThumbnail();
            }
            holder.lPictures.setVisibility(View.VISIBLE);
            holder.lPictures.set(Arrays.asList(urls), Arrays.asList(urls));
        } else {
            holder.lPictures.setVisibility(View.GONE);
        }

        // Resets the praise button to the not-praised icon, grey color and default text on every
        // bind; the praiser loop switches it to the praised look when the current user is found.
        Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        holder.praiseTv.setCompoundDrawables(dr, null, null, null);
        holder.praiseTv.setTextColor(Color.parseColor("#404040"));
        holder.praiseTv.setText("赞");
        StringBuilder sb = new StringBuilder();

        // Builds the praiser line: each name gets a trailing full-width comma, and each praiser's
        // avatar and name come from the contact list when available, else from the praise record.
        if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {
            String[] urls = new String[bean.getNeighborCirclePraises().size()];
            String[] names = new String[bean.getNeighborCirclePraises().size()];
            for (int i = 0; i < urls.length; i++) {
                if (BaseApplication.getInstance().getContactList() != null &&
                        BaseApplication.getInstance().getContactList().containsKey(bean.getNeighborCirclePraises().get(i).getZId())
                        && BaseApplication.getInstance().getContactList().get(bean.getNeighborCirclePraises().get(i).getZId()) != null) {
                    HXFriend friend = BaseApplication.getInstance().getContactList().get(bean.getNeighborCirclePraises().get(i).getZId());
                    urls[i] = friend.getPicUrl();
                    names[i] = friend.getShowName();
                } else {
                    urls[i] = bean.getNeighborCirclePraises().get(i).getPicurl();
                    names[i] = bean.getNeighborCirclePraises().get(i).getName();
                }
                sb.append(names[i] + "，");
                // Only the praise whose ZId equals the logged-in wkId flips the state, e.g.
                // praisers A and B where B is the current user yield type 1 and the praised look.
                if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
                    type = 1;
                    Drawable d = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    holder.praiseTv.setCompoundDrawables(d, null, null, null);
                    holder.praiseTv.setTextColor(Color.parseColor("#7d99d1"));
                    holder.praiseTv.setText("取消");
                }
            }
            // Drops the final separator; the list is non-empty here, so there is always one to
            // drop, e.g. "Li，Wang，" becomes "Li，Wang".
            StringBuilder sb1 = new StringBuilder(sb.subSequence(0, sb.toString().length() - 1));
            SpannableString ss = new SpannableString(sb1.toString());
            // LinkMovementMethod is what lets the ClickableSpans added below receive taps.
            holder.praiseListTv.setMovementMethod(LinkMovementMethod.getInstance());
            // Each praiser's name pattern is run over the whole joined text, and every match
            // becomes a span that opens that praiser's profile.
            for (int i = 0; i < urls.length; i++) {
                filterNumber(ss, names[i], bean.getNeighborCirclePraises().get(i).getZId());
            }
            holder.praiseListTv.setText(ss);
        }

        // Delete is offered only on posts whose author wkId equals the logged-in user's.
        if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())) {
            holder.deleteTv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTv.setVisibility(View.GONE);
        }

        List<NeighborCircleCom> comment = bean.getNeighborCircleComs();
        // A new comment adapter is built per bind; its overrides forward reply taps to
        // replayCommentAction and name taps to the profile flow with a bean holding only the wkId.
        final CircleCommentAndReplayAdapter commentAndReplayAdapter = new CircleCommentAndReplayAdapter(context, 0, comment) {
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
                toUserDetailActivity(n);
            }
        };

        // Send state 2 is the value sendDymanicFail stores: the container stays visible to hold
        // the resend label while the praise list, comment list and divider are hidden.
        if (bean.getSend() == 2) {
            holder.commentPraiseLl.setVisibility(View.VISIBLE);
            holder.sendFailTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.commentLl.setVisibility(View.GONE);
            holder.praiseLl.setVisibility(View.GONE);
            // Resend rebuilds File objects from the stored picture paths, starts the upload, sets
            // the row to state 1 and redraws, which hides the fail label and the praise and
            // comment buttons until the upload ends.
            holder.sendFailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    List<File> files = new ArrayList<File>();
                    if (bean.getNeighborCircleContents() != null)
                    for (NeighborCircleContent pic : bean.getNeighborCircleContents()) {
                        files.add(new File(pic.getPicUrl()));
                    }
                    OssFileUpload(position, bean.getPower(), bean.getSign(), bean.getContent(), files);
                    // The bean at position is changed after the upload starts; the upload
                    // callbacks later find the row again by sign.
                    objects.get(position).setSend(1);
                    notifyDataSetChanged();
                }
            });
        } else {
            // For other states the container shows if praises or comments exist, the divider only
            // when both exist, and each list only when it has entries.
            holder.commentPraiseLl.setVisibility(View.GONE);
            holder.sendFailTv.setVisibility(View.GONE);
            if ((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0)
                    || (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)) {
                holder.commentPraiseLl.setVisibility(View.VISIBLE);
            } else {
                holder.commentPraiseLl.setVisibility(View.GONE);
            }
            if ((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0)
                    && (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)) {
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
        // The comment adapter is set on every bind, so a recycled row does not keep the previous
        // post's comments.
        holder.commentLv.setAdapter(commentAndReplayAdapter);
        holder.contentTv.setTag(position + "");
        // Returns false so the long press is not consumed; choosing index 0 copies the raw bean
        // content, not the smiley-converted text.
        holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            ClipboardManagerUtil.copy(bean.getContent(), context);
                            ToastUtil.showToast(context, "内容已复制！");
                        }
                    }
                });
                builder.create().show();
                return false;
            }
        });


        // Passes a screen y just below the post header: the button's on-screen top plus rl_sign's
        // height and vertical margins, e.g. top 800 with height 120 and margins 10 and 10 gives
        // 940.
        holder.commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] position = new int[2];
                holder.commentTv.getLocationOnScreen(position);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rl_sign.getLayoutParams();
                int height = params.topMargin + params.bottomMargin + holder.rl_sign.getHeight();
                commentAction(bean.getId(), position[1] + height);
            }
        });


        // The praise state travels on the tag as the string "0" or "1" and is parsed back on
        // click, so the handler sees the value from the latest bind.
        holder.praiseTv.setTag(type + "");
        holder.praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise, delete, profile and avatar options are all gated by
                // BaseApplication.isVerif(); without it only a no-permission toast appears.
                if (BaseApplication.isVerif()){
                    praiseAction(bean.getId(), Integer.parseInt(v.getTag() + ""));
                } else {
                    ToastUtil.showToast(context,"没有该权限");
                }
            }
        });


        // Delete goes through a confirmation dialog, and deleteWindow picks local or server
        // removal from the send state.
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseApplication.isVerif()) {
                    deleteWindow(context, position, bean);
                } else {
                    ToastUtil.showToast(context,"没有该权限");
                }
            }
        });
        //进入用户详情界面
        holder.faceIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipPersonDetail(bean);
            }
        });

        holder.nameTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipPersonDetail(bean);
            }
        });
        // Returns true so the long press is consumed and no click follows it.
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
                                // Passes the author's wkId under objId to the permission settings
                                // screen.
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
                    ToastUtil.showToast(context,"没有该权限");
                }

                return true;
            }
        });
        // Picture taps open the host Activity's vImageWatcher when the context is MainActivity or
        // CircleMyDynamicActivity; only other hosts use mCallback.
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
        } else if (mCallback != null) {
            holder.lPictures.setCallback(mCallback);
        }
        // Praise and comment buttons appear only in state 0, so posts being resent (1) or failed
        // (2) cannot be praised or commented on.
        if (bean.getSend() == 0) {
            holder.praiseTv.setVisibility(View.VISIBLE);
            holder.commentTv.setVisibility(View.VISIBLE);
        } else {
            holder.praiseTv.setVisibility(View.GONE);
            holder.commentTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Any exception from opening the profile, e.g. a null wkId making equals throw, turns into a
     * data-error toast.
     */
    private void skipPersonDetail(NeighborCircleBean bean) {
        try {
            if (BaseApplication.isVerif()) {
                toUserDetailActivity(bean);
            }else {
                ToastUtil.showToast(context,"没有该权限");
            }
        } catch (Exception e) {
            ToastUtil.showToast(context, "用户数据有误");
        }
    }


    /**
     * Static holder of the row's child views, created once per inflated row and kept as its tag.
     */
    public static class ViewHolder {
        NoScrollGridView faceImgGv;
        SelectableRoundedImageView faceIv;
        TextView nameTv;
        TextView friendTv;
        TextView identifyTv;
        TextView levelTv;
        CollapsibleTextView contentTv;
        MessagePicturesLayout lPictures;
        TextView timeTv;
        TextView deleteTv;
        TextView praiseTv;
        TextView commentTv;
        LinearLayout praiseLl;
        NoScrollListView commentLv;
        LinearLayout commentPraiseLl;
        TextView praiseListTv;
        LinearLayout commentLl;
        View lineView;
        TextView sendFailTv;
        TextView mTvCpAndPs;
        TextView mTv_position;
        TextView tv_nameCard;
        RelativeLayout rl_sign;
        TextView null_tv;
    }

    /**
     * Empty hook called with the post id and the screen y computed in getView; a subclass supplies
     * the behavior.
     */
    public void commentAction(String dynamicId, int y) {

    }

    /**
     * Empty hook; type is 1 when the current user already praised the post and 0 otherwise.
     */
    public void praiseAction(String dynamicId, int type) {

    }

    /**
     * Empty hook receiving reply taps forwarded from the nested comment adapter.
     */
    public void replayCommentAction(String dynamicId, String replayId, String replayName, int y) {

    }

    /**
     * The user's own profile opens at once; any other wkId is fetched from the server first, with
     * a progress dialog closed at the end of the callback.
     */
    private void toUserDetailActivity(NeighborCircleBean bean) {
        if (bean.getWkId().equals(BaseApplication.getAuser().getWkId())) {
            Bundle bundle = new Bundle();
            // The myselfe flag is the only extra passed for the own profile, with no server
            // lookup.
            bundle.putBoolean("myselfe", true);
            IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
        } else {
            DialogUtil.showProgressDialog(context, context.getString(R.string.loading_str));
            GetUserInfosApi.getUserInfos(context, "PersonalInfo",
                    new String[]{bean.getWkId()}, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl,
                                                JSONObject response, int errorCode) {
                            // A profile opens only on errorcode "00" with at least one returned
                            // item; other responses toast the server msg, and errorCode -1 or a
                            // null response toasts the access failure.
                            if (errorCode != -1 && response != null) {
                                try {
                                    String errorcode = response.getString("errorcode");
                                    if ("00".equals(errorcode)) {
                                        AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                                        if (ausersbean != null && ausersbean.getResponse() != null
                                                && ausersbean.getResponse().getItem() != null
                                                && ausersbean.getResponse().getItem().size() > 0) {
                                            Bundle bundle = new Bundle();
                                            // The first returned user is converted with
                                            // parseToFriendBean and passed as the serializable
                                            // user extra.
                                            bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
                                            IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
                                        } else {
                                            ToastUtil.showToast(context, response.getString("msg"));
                                        }
                                    } else {
                                        ToastUtil.showToast(context, response.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    // A missing errorcode or msg key ends here, and the progress
                                    // dialog is still closed below.
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(context, context.getString(R.string.fail_access));
                            }
                            DialogUtil.closeProgressDialog();

                        }
                    });
        }
    }

    /**
     * The dialog is shown before setContentView because AlertDialog installs its own layout when
     * first shown; setting the window content afterwards replaces it with the custom layout.
     */
    private void deleteWindow(final Context context, final int position, final NeighborCircleBean bean) {

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        if (null != window) {
            window.setContentView(R.layout.public_exit_dialog);
            TextView content = (TextView) window.findViewById(R.id.public_exit_content);
            TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
            TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);


            // Scrolling movement lets a long message scroll inside the fixed dialog layout.
            content.setMovementMethod(ScrollingMovementMethod.getInstance());
            content.setText("确定删除该动态吗？");
            content.setTextSize(16f);
            content.setTextColor(Color.parseColor("#363636"));
            submit.setText("确定");
            submit.setTextSize(15f);
            submit.setTextColor(Color.parseColor("#60C48E"));
            cancle.setText("取消");
            cancle.setTextSize(15f);
            cancle.setTextColor(Color.parseColor("#424242"));
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // Posts in state 1 or 2 are removed from the local table by sign and from the
                    // list without a server call; state 0 posts go through deleteDynamic.
                    if (bean.getSend() == 2 || bean.getSend() == 1) {
                        try {
                            CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Removal is by object, as in deleteDynamic, so a shifted list still loses
                        // the right row.
                        objects.remove(bean);
                        notifyDataSetChanged();
                    } else {
                        deleteDynamic(position, bean);
                    }
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Deletes on the server first; only errorcode "00" clears the post, its pictures, praises and
     * comments from the four local tables and removes it from the list.
     */
    private void deleteDynamic(final int position, final NeighborCircleBean bean) {
        DialogUtil.showProgressDialog(context, "删除中...");
        CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(),
                0, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1) {
                            try {
                                String errorcode = response.getString("errorcode");
                                if ("00".equals(errorcode) ) {
                                    ToastUtil.showToast(context, "删除成功！");
                                    // An SQLException here stops the remaining table deletes, but
                                    // the row is still removed from the list below.
                                    try {
                                        CircleDBHelper.getInstance(context).deleteCirlce(bean.getId());
                                        DynamicPicDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
                                        PraiseDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
                                        CommentAndReplayDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    // Removed by object rather than position, so a list that
                                    // shifted while the request was in flight still drops the
                                    // right row.
                                    objects.remove(bean);
                                    notifyDataSetChanged();
                                } else  {
                                    ToastUtil.showToast(context, response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.fail_access));
                        }
                        // The progress dialog opened at the top is closed on every path that
                        // reaches here, including JSON errors.
                        DialogUtil.closeProgressDialog();
                    }
                });
    }


    /**
     * Compiles the name through MatcherUtil.formatRegexPattern and spans every match with
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not extend the link.
     */
    private void filterNumber(Spannable s, String mStr, String wkId) {
        Pattern p;
        Matcher m;
        p = Pattern.compile(MatcherUtil.formatRegexPattern(mStr));
        m = p.matcher(s.toString());
        while (m.find()) {
            String text = m.group();
            TextClickableSpan span = new TextClickableSpan(
                    text, wkId);
            s.setSpan(span, m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 图片上传
     */
    private void OssFileUpload(final int postion, final int power, final String sign, final String content, List<File> files) {
        // Uploads the local files; on errcode 200 it builds one send-image entry per returned
        // path, turning a null or empty link into an empty string, then posts the dynamic, and any
        // other code marks the row failed.
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
            @Override
            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                if (errcode == 200) {
                    List<NeighborCircleSendImage> list = new ArrayList<NeighborCircleSendImage>();
                    for (int i = 0; i < ossFilePath.size(); i++) {
                        NeighborCircleSendImage imageBean = new NeighborCircleSendImage();
                        imageBean.setPicUrl(TextUtils.isEmpty(ossFilePath.get(i).getImgLink()) ? ""
                                : ossFilePath.get(i).getImgLink());
                        imageBean.setThumbnail(TextUtils.isEmpty(ossFilePath.get(i).getThumbnailLink()) ? ""
                                : ossFilePath.get(i).getThumbnailLink());
                        list.add(imageBean);
                    }
                    sendDynamic(postion, power, sign, content, list);
                } else {
                    sendDymanicFail(postion, sign);
                    // The progress dialog is closed here because sendDynamic, which closes it
                    // otherwise, is not reached.
                    DialogUtil.closeProgressDialog();
                }
            }
        });

    }

    /**
     * 发送动态，成功后删除本地记录
     */
    private void sendDynamic(final int postion, final int power, final String sign, String content, List<NeighborCircleSendImage> files) {
        // Posts with fixed first arguments "0" and ""; the sign ties the server result back to the
        // local draft row and the list entry.
        CircleApi.sendDynamic(context, "0", "", power, sign, BaseApplication.getAuser().getWkId(), content, files, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // On success the local draft row is deleted and the in-memory bean is replaced by
                // the server's copy. A null response or a JSONException leaves the state unchanged.
                if (errorCode != -1) {
                    if (response != null) {
                        try {
                            String code = response.getString("errorcode");
                            if (code != null && code.equalsIgnoreCase("00")) {
                                try {
                                    CircleDBHelper.getInstance(context).deleteCirlceBySign(sign);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // The row takes the server's copy, so it shows as sent and a
                                // delete reaches the server.
                                NeighborCircleBean sent = FastJsonUtil.parseObject(response.getJSONObject("response").toString(), NeighborCircleBean.class);
                                // Every list entry with the same sign is replaced, and nothing
                                // changes if the parsed bean is null.
                                for (int i = 0; i < objects.size(); i++) {
                                    if (sent != null && TextUtils.equals(sign, objects.get(i).getSign())) {
                                        objects.set(i, sent);
                                    }
                                }
                                notifyDataSetChanged();
                            } else {
                                // A non-"00" code marks the post failed; errorCode -1 below does
                                // the same.
                                sendDymanicFail(postion, sign);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    sendDymanicFail(postion, sign);
                }
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Stores state 2 for the sign in the database first; if that throws SQLException, the
     * in-memory beans and the view are left unchanged.
     */
    private void sendDymanicFail(int postion, String sign) {
        try {
            CircleDBHelper.getInstance(context).updateCirlceSend(2, sign);
            // Matches by sign, not postion, so every entry with that sign is marked even if the
            // list changed while uploading.
            for (NeighborCircleBean item : objects) {
                if (TextUtils.equals(sign, item.getSign())) {
                    item.setSend(2);
                }
            }
            notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Span used for praiser names; a tap opens the profile flow for the wkid it was built with.
     */
    public class TextClickableSpan extends ClickableSpan {

        private String text;
        private String wkid;

        public TextClickableSpan(String t, String wkId) {
            text = t;
            wkid = wkId;
        }

        /**
         * Builds a bean carrying only wkid, which is the one field toUserDetailActivity reads from
         * it.
         */
        @Override
        public void onClick(View arg0) {
            NeighborCircleBean n = new NeighborCircleBean();
            n.setWkId(wkid);
            toUserDetailActivity(n);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(
                    context.getResources().getColor(R.color.color_7d99d1));
        }
    }
}
