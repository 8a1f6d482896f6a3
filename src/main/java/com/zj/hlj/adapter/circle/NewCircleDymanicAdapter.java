/*
 * Builds the rows of a feed of posts and handles the actions on them: praising, commenting,
 * copying text, opening profiles and pictures, deleting, and resending a post whose upload failed.
 * getView fills a recycled row from one NeighborCircleBean, shaped by the post's send state and
 * its picture count. Send state 0 shows the praise and comment buttons, 1 is set while a resend
 * runs, and 2 is set after a failure. Delete and send callbacks edit the list given to the
 * constructor in place, then call notifyDataSetChanged so the rows are rebuilt. A resend runs
 * OssFileUpload, then sendDynamic, which either swaps in the server's copy or calls
 * sendDymanicFail.
 */
package com.zj.hlj.adapter.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.bean.circle.bean.NeighborCircleSendImage;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.CommentAndReplayDBHelper;
import com.zj.hlj.db.circle.DynamicPicDBHelper;
import com.zj.hlj.db.circle.PraiseDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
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
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getView sends comment, reply and praise clicks only to the three empty public hooks below, so
 * those actions do nothing unless an override supplies them.
 */
public class NewCircleDymanicAdapter extends ArrayAdapter<NeighborCircleBean> {

    /**
     * Layout id inflated for every new row; the same id is also passed to the superclass.
     */
    private int resourceId;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the latest delete confirmation. Its buttons dismiss whatever this field refers to at
     * click time, which is the dialog from the most recent deleteWindow call.
     */
    AlertDialog dialog;
    /**
     * Same list object the superclass receives, so removing or replacing items here changes what
     * the adapter shows once notifyDataSetChanged runs.
     */
    private List<NeighborCircleBean> objects;
    /**
     * Menu for a long press on post text; only index 0, the copy entry, has an action.
     */
    private String[] items = {"复制", "举报"};
    /**
     * Menu for a long press on an avatar; only index 0 has an action, which opens
     * CircleQXSettingActivity for the poster.
     */
    private String[] items1 = {"设置粤地圈权限", "举报"};
    /**
     * Scratch value for the row being built. It is reset to 0 at the start of getView and set to 1
     * when the current user is among the praisers. It is then saved in the praise button's tag,
     * because later getView calls overwrite this field before any click happens.
     */
    private int type = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public NewCircleDymanicAdapter(Context context, int resource, List<NeighborCircleBean> objects) {
        super(context, resource, objects);
        this.objects = objects;
        resourceId = resource;
        this.context = context;
        // The inflater is created once from the constructor's context and reused for every new
        // row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no view to recycle, a row is inflated and each child is looked up once and cached
        // in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.null_tv = (TextView) convertView.findViewById(R.id.null_tv);
            holder.faceIv = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.friendTv = (TextView) convertView.findViewById(R.id.tv_friend);
            holder.identifyTv = (TextView) convertView.findViewById(R.id.tv_identify);
            holder.levelTv = (TextView) convertView.findViewById(R.id.tv_level);
            holder.contentTv = (CollapsibleTextView) convertView.findViewById(R.id.tv_content);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.imgGv = (NoScrollGridView) convertView.findViewById(R.id.gridView_imgs);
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
            // For a recycled row, every view state below has to be set on each call, because
            // anything left untouched keeps the value from the post this row showed before.
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset here so a praise found while building an earlier row does not carry over to this
        // one.
        type = 0;
        final NeighborCircleBean bean = objects.get(position);
        String[] imgs = null;
        // A contact-list entry for the poster's wkId overrides the name and avatar stored on the
        // post. A key that maps to null falls back to the post's own fields.
        if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getWkId()) && BaseApplication.getInstance().getContactList().get(bean.getWkId()) != null) {
            HXFriend friend = BaseApplication.getInstance().getContactList().get(bean.getWkId());
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, friend.getPicUrl()), holder.faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
            holder.nameTv.setText(friend.getShowName());
        } else {
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()), holder.faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
            holder.nameTv.setText(bean.getName());
        }

        // The friend label shows whenever wkId is a key in the contact list. When wkId is empty,
        // neither branch runs, so the label keeps the visibility it had for the row's previous
        // post.
        if (!TextUtils.isEmpty(bean.getWkId())) {
            if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getWkId())) {
                holder.friendTv.setVisibility(View.VISIBLE);
            } else {
                holder.friendTv.setVisibility(View.GONE);
            }
        }

        // Text that is empty or only whitespace hides the text view and shows null_tv instead.
        // Otherwise the content goes through SmallSmileUtils.getSmiledText before it is displayed.
        if (!TextUtils.isEmpty(bean.getContent().toString().trim())) {
            holder.contentTv.setFlag(false);
            holder.contentTv.setTag(position + "");
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.null_tv.setVisibility(View.GONE);
            holder.contentTv.setDesc(SmallSmileUtils.getSmiledText(context, bean.getContent()), null);
        } else {
            holder.null_tv.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.GONE);
        }

        // getCreateTime is passed to Date(long), so it is read as milliseconds since the epoch
        // before DateUtil formats it.
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
        holder.timeTv.setText(createTime);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // A grid cell is one third of the screen width left after the 60dp and 52dp margins. For
        // example, a 1080px screen at density 3 gives 180px and 156px, so cellWidth = (1080 - 180
        // - 156) / 3 = 248.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());
        int cellWidth = (wm.getDefaultDisplay().getWidth() - left - right) / 3;
        int verticalSpac = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, context.getResources().getDisplayMetrics());
        // The grid shape depends on the picture count, shown here with cellWidth 248. Five or more
        // pictures give a 744x744 square with three columns, and exactly four give 496x496 with
        // two columns. Two or three give one row 496 or 744 wide and 248 high. Zero or one fall
        // through to wrap-content, with as many columns as there are pictures.
        if (bean.getNeighborCircleContents().size() > 4) {
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth * 3, cellWidth * 3));
            holder.imgGv.setNumColumns(3);
        } else if (bean.getNeighborCircleContents().size() == 4) {
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth * 2, cellWidth * 2));
            holder.imgGv.setNumColumns(2);
        } else if (bean.getNeighborCircleContents().size() > 1 && bean.getNeighborCircleContents().size() <= 3) {
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(bean.getNeighborCircleContents().size() * cellWidth, cellWidth));
            holder.imgGv.setNumColumns(bean.getNeighborCircleContents().size());
        } else {
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.imgGv.setColumnWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.imgGv.setNumColumns(bean.getNeighborCircleContents().size());
        }

        // Full and thumbnail URLs are collected in the same order, so index i in either array is
        // the same picture.
        if (bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {
            imgs = new String[bean.getNeighborCircleContents().size()];
            String[] thumbImgs = new String[bean.getNeighborCircleContents().size()];
            for (int i = 0; i < imgs.length; i++) {
                imgs[i] = bean.getNeighborCircleContents().get(i).getPicUrl();
                thumbImgs[i] = bean.getNeighborCircleContents().get(i).getThumbnail();
            }
            holder.imgGv.setVisibility(View.VISIBLE);
            // This adapter handles posts in state 1 or 2 as local only: delete skips the server
            // for them and a resend uploads their picUrl values as files. So their full images are
            // shown as they are.
            if (bean.getSend() == 2 || bean.getSend() == 1) {
                holder.imgGv.setAdapter(new CircleFrescoDymanicAdapter(imgs, cellWidth, context));
            } else {
                // For other posts, the first picUrl decides the grid source. If it exists as a
                // local file, the full images are used; otherwise the thumbnails are used.
                if (new File(imgs[0]).exists()) {
                    holder.imgGv.setAdapter(new CircleFrescoDymanicAdapter(imgs, cellWidth, context));
                } else {
                    holder.imgGv.setAdapter(new CircleFrescoDymanicAdapter(thumbImgs, cellWidth, context));
                }
            }

            // Final copy so the click listener can read the array after getView returns.
            final String[] finalImgs1 = imgs;
            holder.imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", position);
                    // This repeats the grid's test. Local or unsent paths go to the pager
                    // unchanged; otherwise each picUrl is converted through
                    // UrlUtil.getImageDisplayUrl first, and the thumbnails are never passed.
                    if (bean.getSend() == 2 || bean.getSend() == 1 || new File(finalImgs1[0]).exists()) {
                        bundle.putStringArray("image_urls", finalImgs1);
                    } else {
                        String[] oImgs = new String[finalImgs1.length];
                        for (int i = 0; i < finalImgs1.length; i++) {
                            oImgs[i] = UrlUtil.getImageDisplayUrl(context, finalImgs1[i]);
                        }
                        bundle.putStringArray("image_urls", oImgs);
                    }
                    bundle.putString("id", bean.getId());
                    // The pager receives the starting index, the URL array and the post id.
                    IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
                }
            });
        } else {
            holder.imgGv.setVisibility(View.GONE);
        }

        // The praise button starts in its not-praised look on every call, since a recycled row may
        // still carry the praised look. The loop below switches it only when the current user is
        // found.
        Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        holder.praiseTv.setCompoundDrawables(dr, null, null, null);
        holder.praiseTv.setText("赞");
        StringBuilder sb = new StringBuilder();
        if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {
            String[] urls = new String[bean.getNeighborCirclePraises().size()];
            String[] names = new String[bean.getNeighborCirclePraises().size()];
            // Each praiser's name and avatar come from the contact list when present there,
            // otherwise from the praise record. Every name is followed by a full-width comma.
            for (int i = 0; i < urls.length; i++) {
                if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getNeighborCirclePraises().get(i).getZId()) && BaseApplication.getInstance().getContactList().get(bean.getNeighborCirclePraises().get(i).getZId()) != null) {
                    HXFriend friend = BaseApplication.getInstance().getContactList().get(bean.getNeighborCirclePraises().get(i).getZId());
                    urls[i] = friend.getPicUrl();
                    names[i] = friend.getShowName();
                } else {
                    urls[i] = bean.getNeighborCirclePraises().get(i).getPicurl();
                    names[i] = bean.getNeighborCirclePraises().get(i).getName();
                }
                sb.append(names[i] + "，");
                // When the current user is among the praisers, type becomes 1 and the button shows
                // the praised icon with 取消 as its text.
                if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
                    type = 1;
                    Drawable dr2 = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
                    dr2.setBounds(0, 0, dr2.getMinimumWidth(), dr2.getMinimumHeight());
                    holder.praiseTv.setCompoundDrawables(dr2, null, null, null);
                    holder.praiseTv.setText("取消");
                }
            }

            // Drops the trailing separator, so names A and B build "A，B，", which becomes "A，B".
            // This line runs only when there is at least one praise, so the string is never empty
            // here.
            StringBuilder sb2 = new StringBuilder(sb.subSequence(0, sb.toString().length() - 1));
            SpannableString ss = new SpannableString(sb2.toString());
            // LinkMovementMethod lets the ClickableSpans added next receive taps.
            holder.praiseListTv.setMovementMethod(LinkMovementMethod.getInstance());
            // Each praiser's name becomes clickable toward that praiser's wkId. filterNumber
            // searches the whole joined string, not only that praiser's slot.
            for (int s = 0; s < urls.length; s++) {
                filterNumber(ss, names[s], bean.getNeighborCirclePraises().get(s).getZId());
            }
            holder.praiseListTv.setText(ss);
        }

        // Delete appears only on the current user's own posts.
        if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())) {
            holder.deleteTv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTv.setVisibility(View.GONE);
        }

        List<NeighborCircleCom> comment = bean.getNeighborCircleComs();
        // A new comment adapter is built on each getView call, with its callbacks bridged to this
        // adapter. Replies are passed on to the replayCommentAction hook. A profile tap is wrapped
        // in a bean that carries only wkid and is handed to toUserDetailActivity.
        CircleCommentAndReplayAdapter commentAndReplayAdapter = new CircleCommentAndReplayAdapter(context, 0, comment) {
            @Override
            public void replayAction(String dynamicId, String replayId, String replayName, int position) {
                super.replayAction(dynamicId, replayId, replayName, position);
                replayCommentAction(dynamicId, replayId, replayName);
            }

            @Override
            public void gotoPersonInfo(String wkid) {
                super.gotoPersonInfo(wkid);
                NeighborCircleBean n = new NeighborCircleBean();
                n.setWkId(wkid);
                toUserDetailActivity(n);
            }
        };

        // A failed post (state 2) shows only the retry label inside the comment and praise
        // container; the praise list, comment list and divider stay hidden.
        if (bean.getSend() == 2) {
            holder.commentPraiseLl.setVisibility(View.VISIBLE);
            holder.sendFailTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.commentLl.setVisibility(View.GONE);
            holder.praiseLl.setVisibility(View.GONE);
            holder.sendFailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry rebuilds the upload files by treating each picture's picUrl as a
                    // local path.
                    List<File> files = new ArrayList<>();
                    for (NeighborCircleContent pic : bean.getNeighborCircleContents()) {
                        files.add(new File(pic.getPicUrl()));
                    }
                    OssFileUpload(position, bean.getPower(), bean.getSign(), bean.getContent(), files);
                    // The row moves to state 1 at once, so the next getView hides the retry label
                    // and the praise and comment buttons while the upload runs.
                    objects.get(position).setSend(1);
                    notifyDataSetChanged();
                }
            });
        } else {
            // For other states, the container appears when there is any praise or comment. The
            // divider appears only when both exist, so two praises and no comments show the
            // container without the line.
            holder.commentPraiseLl.setVisibility(View.GONE);
            holder.sendFailTv.setVisibility(View.GONE);
            if ((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) || (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)) {
                holder.commentPraiseLl.setVisibility(View.VISIBLE);
            } else {
                holder.commentPraiseLl.setVisibility(View.GONE);
            }
            if ((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) && (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)) {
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
        holder.commentLv.setAdapter(commentAndReplayAdapter);

        holder.contentTv.setTag(position + "");
        holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // On a long press of the text, copy puts the raw content on the clipboard, not the
                // text rendered with SmallSmileUtils. The second item only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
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

        holder.commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the post id; any behavior comes from an override of commentAction.
                commentAction(bean.getId());
            }
        });

        holder.praiseTv.setTag(type + "");
        holder.praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // praiseAction receives 1 when the current user has already praised this post and
                // 0 otherwise, read back from the tag set just above.
                praiseAction(bean.getId(), Integer.parseInt(v.getTag() + ""));
            }
        });

        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWindow(context, position, bean);
            }
        });

        holder.faceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the name open the same profile, chosen by the poster's wkId.
                toUserDetailActivity(bean);
            }
        });

        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserDetailActivity(bean);
            }
        });
        // Returning true consumes the long press, so releasing it does not also fire the avatar's
        // click.
        holder.faceIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            Bundle bundle = new Bundle();
                            // The settings screen receives the poster's wkId as objId.
                            bundle.putString("objId", bean.getWkId());
                            IntentUtil.startActivity(context, CircleQXSettingActivity.class, bundle);
                        }
                    }
                });
                builder.create().show();
                return true;
            }
        });

        // Praise and comment are offered only in state 0; states 1 and 2 hide them.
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
     * Caches a row's child views and is stored as the row view's tag, so recycled rows skip the
     * findViewById calls.
     */
    public static class ViewHolder {
        ImageView faceIv;
        TextView nameTv;
        TextView friendTv;
        TextView identifyTv;
        TextView levelTv;
        CollapsibleTextView contentTv;
        TextView timeTv;
        NoScrollGridView imgGv;
        TextView deleteTv;
        TextView praiseTv;
        TextView commentTv;
        LinearLayout praiseLl;
        NoScrollListView commentLv;
        NoScrollGridView faceImgGv;
        LinearLayout commentPraiseLl;
        LinearLayout commentLl;
        TextView praiseListTv;
        TextView null_tv;
        View lineView;
        TextView sendFailTv;
    }

    /**
     * 评论
     */
    public void commentAction(String dynamicId) {

    }

    /**
     * 回复
     */
    public void replayCommentAction(String dynamicId, String replayId, String replayName) {

    }

    /**
     * 赞
     */
    public void praiseAction(String dynamicId, int type) {

    }

    /**
     * Opens a profile. The current user gets MyInfoDetailActivity; anyone else is looked up in the
     * local friend table by wkId, and only a miss there leads to a network fetch.
     */
    private void toUserDetailActivity(NeighborCircleBean bean) {
        //点击自己
        if (bean.getWkId().equals(BaseApplication.getAuser().getWkId())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("myselfe", true);
            IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
        } else {
            //本地查看
            HXFriend friend = null;
            try {
                // A SQLException is printed and treated like a miss, which falls through to the
                // network fetch.
                friend = HXFriendDBHelper.getInstance(context).getFriendListByWkId(bean.getWkId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (friend != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", friend.parseToFriendBean());
                // A local friend opens NeighborDetailActivity for a result with request code 1,
                // while the network path below starts it without a result.
                IntentUtil.startActivityForResult(context, NeighborDetailActivity.class, 1, bundle);
            } else {
                //网络查看
                DialogUtil.showProgressDialog(context, context.getString(R.string.loading_str));
                // The progress dialog stays up until the callback, which closes it after handling
                // whichever outcome arrives.
                GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{bean.getWkId()}, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1 && response != null) {
                            try {
                                String errorcode = response.getString("errorcode");
                                if ("00".equals(errorcode)) {
                                    // A reply counts only when errorcode is "00" and the parsed
                                    // item list is non-empty; the first item becomes the profile.
                                    AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                                    if (ausersbean != null && ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null
                                            && ausersbean.getResponse().getItem().size() > 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
                                        IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
                                    } else {
                                        // Any other reply shows the response's msg, and a failed
                                        // request shows fail_access.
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
                        DialogUtil.closeProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * The context parameter hides the field of the same name; getView passes the field, so both
     * are the same here.
     */
    private void deleteWindow(Context context, int position, NeighborCircleBean bean) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // show() runs before the window's content is set, so public_exit_dialog replaces what the
        // dialog created when it was shown.
        Window window = dialog.getWindow();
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
        cancle.setTextColor(Color.parseColor("#57a8ea"));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Posts in state 1 or 2 are removed from the local table by sign and from the
                // list, with no server call. Posts in state 0 go through deleteDynamic.
                if (bean.getSend() == 2 || bean.getSend() == 1) {
                    try {
                        CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The row is removed by identity rather than by position.
                    objects.remove(bean);
                    notifyDataSetChanged();
                } else {
                    deleteDynamic(position, bean);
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

    /**
     * After the server confirms, the post and its pictures, praises and comments are removed from
     * the local tables, then the row of that bean, removed by identity because its position may
     * have shifted in between.
     */
    private void deleteDynamic(int position, NeighborCircleBean bean) {
        DialogUtil.showProgressDialog(context, "删除中...");
        // The request sends the current user's wkId and the post id, with 0 as its fourth
        // argument.
        CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorcode other than "00" shows the response's msg and leaves both the tables
                // and the list untouched.
                if (errorCode != -1) {
                    try {
                        String errorcode = response.getString("errorcode");
                        if ("00".equals(errorcode)) {
                            ToastUtil.showToast(context, "删除成功！");
                            try {
                                // All four local deletes share one try, so a SQLException stops
                                // the ones after it, but the row is still removed from the list
                                // below.
                                CircleDBHelper.getInstance(context).deleteCirlce(bean.getId());
                                DynamicPicDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
                                PraiseDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
                                CommentAndReplayDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            objects.remove(bean);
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
                // Runs after every outcome that returns normally, including a caught
                // JSONException.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * 给文本中匹配到的名字设置可点击样式
     */
    private void filterNumber(Spannable s, String mStr, String wkId) {
        //解析指定的文本
        Pattern pattern = Pattern.compile(MatcherUtil.formatRegexPattern(mStr));
        // The pattern is built by MatcherUtil.formatRegexPattern from the name, not taken from the
        // raw name.
        Matcher m = pattern.matcher(s.toString());
        // Each match gets its own span, and every span from this call points to the same wkId.
        while (m.find()) {
            String number = m.group();
            TextClickableSpan ds = new TextClickableSpan(number, wkId);
            s.setSpan(ds, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Makes a praiser's name tappable. It is an inner class, not a static one, because onClick
     * needs the adapter's toUserDetailActivity and updateDrawState needs its context.
     */
    public class TextClickableSpan extends ClickableSpan {
        private boolean isClick = false;
        private String text, wkid;
        private TextPaint ds;

        /**
         * text is stored but not read; onClick uses only wkid.
         */
        public TextClickableSpan(String text, String wkid) {
            this.text = text;
            this.wkid = wkid;
        }

        @Override
        public void onClick(View view) {
            // The bean carries only the wkId, which is all toUserDetailActivity reads.
            NeighborCircleBean n = new NeighborCircleBean();
            n.setWkId(wkid);
            toUserDetailActivity(n);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Runs after the default link styling, replacing the underline and color with no
            // underline and app_theme_color.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.app_theme_color));
        }
    }

    /**
     * Uploads the files, then sends the post with the links the uploader returns. postion is only
     * passed on to sendDynamic and sendDymanicFail.
     */
    private void OssFileUpload(final int postion, final int power, final String sign, final String content, final List<File> files) {
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
            @Override
            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                // Only errcode 200 counts as success. Any other code marks the post failed by sign
                // and closes the progress dialog.
                if (errcode == 200) {

                    List<NeighborCircleSendImage> list = new ArrayList<>();
                    // Creates one NeighborCircleSendImage per returned entry, holding the full
                    // link and the thumbnail link, in the uploader's order.
                    for (int i = 0; i < ossFilePath.size(); i++) {
                        NeighborCircleSendImage imageBean = new NeighborCircleSendImage();
                        imageBean.setPicUrl(ossFilePath.get(i).getImgLink());
                        imageBean.setThumbnail(ossFilePath.get(i).getThumbnailLink());
                        list.add(imageBean);
                    }

                    sendDynamic(postion, power, sign, content, list);
                } else {
                    sendDymanicFail(postion, sign);
                    DialogUtil.closeProgressDialog();
                }
            }
        });
    }

    /**
     * On success the local pending copy, keyed by sign, is deleted; the row itself stays in the
     * list as the server's copy. A null response with no error code only closes the dialog and
     * leaves the row marked as sending.
     */
    private void sendDynamic(final int postion, int power, final String sign, String content, List<NeighborCircleSendImage> files) {
        CircleApi.sendDynamic(context, "0", "", power, sign, BaseApplication.getAuser().getWkId(), content, files, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // errorCode -1 marks the post failed. A reply whose errorcode is not "00",
                // compared without case, is also marked failed.
                if (errorCode != -1) {
                    if (response != null) {
                        try {
                            String code = response.getString("errorcode");
                            if (code != null && code.equalsIgnoreCase("00")) {
                                try {
                                    // The pending local record is deleted by sign before the list
                                    // is updated.
                                    CircleDBHelper.getInstance(context).deleteCirlceBySign(sign);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // The row takes the server's copy, so it shows as sent and a
                                // delete reaches the server.
                                NeighborCircleBean sent = FastJsonUtil.parseObject(response.getJSONObject("response").toString(), NeighborCircleBean.class);
                                // Rows are matched by sign, not postion, because rows may shift
                                // while the request runs, and every row with that sign is
                                // replaced. If parsing yields null, no row changes even though the
                                // pending record is already gone from the table.
                                for (int i = 0; i < objects.size(); i++) {
                                    if (sent != null && TextUtils.equals(sign, objects.get(i).getSign())) {
                                        objects.set(i, sent);
                                    }
                                }
                                notifyDataSetChanged();
                            } else {
                                sendDymanicFail(postion, sign);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    sendDymanicFail(postion, sign);
                }
                // Runs after every outcome, including a caught JSONException and a null response.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Marks the post as failed (2) both in the database and in the list item with that sign, so
     * the retry label shows. If the database update throws, the list item is left
     * unchanged.
     */
    private void sendDymanicFail(int postion, String sign) {
        try {
            // The database is updated first. If it throws, the loop below is skipped and the list
            // keeps its current state.
            CircleDBHelper.getInstance(context).updateCirlceSend(2, sign);
            // Every item with that sign is updated, found by sign rather than postion, so a
            // shifted list still marks the right row.
            for (NeighborCircleBean item : objects) {
                if (TextUtils.equals(sign, item.getSign())) {
                    item.setSend(2);
                }
            }
            // Rebuilding the rows shows the retry label for the failed post and hides its praise
            // and comment buttons.
            notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
