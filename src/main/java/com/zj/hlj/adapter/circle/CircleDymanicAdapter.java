/*
 * Renders each post in a neighbor-circle feed and handles its row actions: avatar and name, text,
 * time, a picture grid sized to the picture count, a praise list with clickable names, and nested
 * comments. The poster's picture and name come from the in-memory contact list when the poster is
 * a contact, otherwise from the post itself. The send field drives the row: 0 shows the praise and
 * comment buttons, 2 shows a retry label, and 1 is set when a retry starts. A retry uploads the
 * local pictures through OssUploader, then sendDynamic either swaps in the server's copy of the
 * post (matched by sign) or calls sendDymanicFail. Deletes, retries and sends all change the
 * shared objects list and then call notifyDataSetChanged. The empty commentAction, praiseAction
 * and replayCommentAction hooks are what subclasses override to react to those clicks.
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
import com.zj.hlj.adapter.imgcomment.ImagesGridAdapter;
import com.zj.hlj.adapter.imgcomment.ImagesLocalGridAdapter;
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

public class CircleDymanicAdapter extends ArrayAdapter<NeighborCircleBean> {

    private LayoutInflater inflater;
    private int resourceId;
    /**
     * This is the list handed to ArrayAdapter, so a remove or set here changes what the adapter
     * counts and shows.
     */
    private List<NeighborCircleBean> objects;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Menu for a long press on the post text. Only index 0 has a handler; it copies the text.
     */
    private String[] items = new String[]{"复制", "举报"};
    /**
     * Menu for a long press on the avatar. Index 0 opens the circle-permission screen for the
     * poster's wkId.
     */
    private String[] items1 = new String[]{"设置粤地圈权限", "举报"};
    /**
     * Holds the delete confirmation that is open, so its submit and cancel listeners can dismiss
     * it.
     */
    private AlertDialog dialog;

    /**
     * Protected, so instances come from subclasses (or the same package), which supply the action
     * hooks.
     */
    protected CircleDymanicAdapter(Context context, int resource, List<NeighborCircleBean> objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.resourceId = resource;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Binds one post to a recycled or new row. Because rows are reused, every visibility, label
     * and listener that differs between posts is set again on each call, not only when the row is
     * inflated.
     */
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        // A new row looks up its child views once and stores them in a ViewHolder tag. A recycled
        // row reads them back from that tag.
        if (null == convertView) {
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
            holder = (ViewHolder) convertView.getTag();
        }
        // Becomes 1 when the current user is among the praisers. It is stored in the praise
        // button's tag and later passed to praiseAction.
        int type = 0;
        final NeighborCircleBean bean = objects.get(position);
        // The contact map is checked for non-null, for the key, and for a non-null value before
        // use. A post whose poster is not a contact falls back to the picture URL and name stored
        // in the post.
        if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getWkId()) && BaseApplication.getInstance().getContactList().get(bean.getWkId()) != null) {
            HXFriend friend = BaseApplication.getInstance().getContactList().get(bean.getWkId());
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, friend.getPicUrl()), holder.faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
            holder.nameTv.setText(friend.getShowName());
        } else {
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()), holder.faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
            holder.nameTv.setText(bean.getName());
        }

        if (!TextUtils.isEmpty(bean.getWkId())) {
            if (BaseApplication.getInstance().getContactList() != null && BaseApplication.getInstance().getContactList().containsKey(bean.getWkId())) {
                holder.friendTv.setVisibility(View.VISIBLE);
            } else {
                holder.friendTv.setVisibility(View.GONE);
            }
        }

        // Text that is only whitespace counts as empty, so the placeholder null_tv is shown
        // instead of the collapsible text.
        if (!TextUtils.isEmpty(bean.getContent().trim())) {
            holder.contentTv.setFlag(false);
            holder.contentTv.setTag(position + "");
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.null_tv.setVisibility(View.GONE);
            holder.contentTv.setDesc(SmallSmileUtils.getSmiledText(context, bean.getContent()), null);
        } else {
            holder.null_tv.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.GONE);
        }

        // createTime is read as epoch milliseconds and turned into a relative label by DateUtil.
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
        holder.timeTv.setText(createTime);


        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The 60dp left and 52dp right margins are converted to pixels for the current screen
        // density.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());

        // xx is the side of one square picture cell: the screen width minus both margins, split
        // into thirds. For example, a 1080px screen at density 3 gives (1080 - 180 - 156) / 3 =
        // 248px.
        int xx = (wm.getDefaultDisplay().getWidth() - left - right) / 3;

        // The grid is sized to the picture count. More than four pictures use a 3x3 block of
        // cells. Exactly four use 2x2. Two or three use one row of n columns, n*xx wide and xx
        // high. Zero or one fall through to wrap_content.
        if (bean.getNeighborCircleContents().size() > 4) {
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(xx * 3, xx * 3));
            holder.imgGv.setNumColumns(3);
        } else if (bean.getNeighborCircleContents().size() == 4) {
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(xx * 2, xx * 2));
            holder.imgGv.setNumColumns(2);
        } else if (bean.getNeighborCircleContents().size() > 1 && bean.getNeighborCircleContents().size() <= 3) {
            // With xx = 248, three pictures give a 744 x 248 strip and two give 496 x 248.
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(bean.getNeighborCircleContents().size() * xx, xx));
            holder.imgGv.setNumColumns(bean.getNeighborCircleContents().size());
        } else {
            //wrap_content
            holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.imgGv.setColumnWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.imgGv.setNumColumns(bean.getNeighborCircleContents().size());
        }

        if (bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {
            // These are parallel arrays: full picture URL and thumbnail at the same index.
            final String[] urls = new String[bean.getNeighborCircleContents().size()];
            final String[] thumbUrls = new String[bean.getNeighborCircleContents().size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = bean.getNeighborCircleContents().get(i).getPicUrl();
                thumbUrls[i] = bean.getNeighborCircleContents().get(i).getThumbnail();
            }
            holder.imgGv.setVisibility(View.VISIBLE);
            // Posts with send 1 or 2 still hold local file paths, so they load from disk. Other
            // posts load from disk only if the first path exists as a file; otherwise the server
            // thumbnails are shown. Only urls[0] is checked.
            if (bean.getSend() == 2 || bean.getSend() == 1) {
                holder.imgGv.setAdapter(new ImagesLocalGridAdapter(urls, xx, context));
            } else {
                if (new File(urls[0]).exists()) {
                    holder.imgGv.setAdapter(new ImagesLocalGridAdapter(urls, xx, context));
                } else {
                    holder.imgGv.setAdapter(new ImagesGridAdapter(thumbUrls, xx, context));
                }
            }

            // A tap opens the pager at the tapped index with the full-size URLs, not the
            // thumbnails. Local paths are passed unchanged, and server paths go through
            // UrlUtil.getImageDisplayUrl first.
            holder.imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", arg2);
                    if (bean.getSend() == 2 || bean.getSend() == 1 || new File(urls[0]).exists()) {
                        bundle.putStringArray("image_urls", urls);
                    } else {
                        String[] urlList = new String[urls.length];
                        for (int i = 0; i < urls.length; i++) {
                            urlList[i] = UrlUtil.getImageDisplayUrl(context, urls[i]);
                        }
                        bundle.putStringArray("image_urls", urlList);
                    }
                    bundle.putString("id", bean.getId());
                    IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
                }
            });
        } else {
            holder.imgGv.setVisibility(View.GONE);
        }

        // The praise button is reset to its not-praised icon and label on every bind. The praiser
        // loop below overwrites it if the current user is found.
        Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        holder.praiseTv.setCompoundDrawables(dr, null, null, null);
        holder.praiseTv.setText("赞");
        StringBuilder sb = new StringBuilder();

        // For each praiser, the picture and name come from the contact list when possible. The
        // names are joined with a full-width comma, each followed by one comma.
        if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {
            String[] urls = new String[bean.getNeighborCirclePraises().size()];
            String names[] = new String[bean.getNeighborCirclePraises().size()];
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

                // When the current user's wkId matches a praiser, the button switches to the
                // praised icon and the cancel label, and type becomes 1.
                if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
                    type = 1;
                    Drawable d = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    holder.praiseTv.setCompoundDrawables(d, null, null, null);
                    holder.praiseTv.setText("取消");
                }
            }

            // Drops the trailing comma. For example, "A，B，" becomes "A，B". The list is known to be
            // non-empty here, so the length is at least 1.
            StringBuilder sb1 = new StringBuilder(sb.subSequence(0, sb.toString().length() - 1));
            SpannableString ss = new SpannableString(sb1.toString());
            // LinkMovementMethod is what routes touches on the text to the ClickableSpans added
            // below.
            holder.praiseListTv.setMovementMethod(LinkMovementMethod.getInstance());

            // Each praiser's name gets a span carrying that praiser's wkId. filterNumber marks
            // every occurrence of the name, so a name that repeats or sits inside another name
            // gets a span at each spot.
            for (int i = 0; i < urls.length; i++) {
                filterNumber(ss, names[i], bean.getNeighborCirclePraises().get(i).getZId());
            }

            holder.praiseListTv.setText(ss);
        }

        // Only the current user's own posts show the delete control.
        if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())) {
            holder.deleteTv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTv.setVisibility(View.GONE);
        }

        List<NeighborCircleCom> comment = bean.getNeighborCircleComs();

        // A new comment adapter is built on each bind. Reply clicks go to this adapter's
        // replayCommentAction hook. Name clicks open a profile through a bean that holds only the
        // wkId.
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
                toUserDetailActivity(n);
            }
        };

        // A failed post (send 2) shows the retry label and hides the praise list, the comment list
        // and the divider. Only the retry label is visible in the comment-and-praise block.
        if (bean.getSend() == 2) {
            holder.commentPraiseLl.setVisibility(View.VISIBLE);
            holder.sendFailTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.commentLl.setVisibility(View.GONE);
            holder.praiseLl.setVisibility(View.GONE);
            // Retry rebuilds the file list from the stored local picture paths and starts the
            // upload. It then marks the row 1 right away, so the redraw hides the retry label and
            // the praise and comment buttons while the upload runs.
            holder.sendFailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    List<File> files = new ArrayList<File>();
                    for (NeighborCircleContent pic : bean.getNeighborCircleContents()) {
                        files.add(new File(pic.getPicUrl()));
                    }
                    // position is the value captured when this row was bound.
                    OssFileUpload(position, bean.getPower(), bean.getSign(), bean.getContent(), files);
                    objects.get(position).setSend(1);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.commentPraiseLl.setVisibility(View.GONE);
            holder.sendFailTv.setVisibility(View.GONE);
            // The shared block shows when there are praises or comments. The divider between them
            // shows only when both are present.
            if ((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) || (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)) {
                holder.commentPraiseLl.setVisibility(View.VISIBLE);
            } else {
                holder.commentPraiseLl.setVisibility(View.GONE);
            }
            if (bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0 && bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0) {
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

        // The comment adapter is attached even when the comment area is hidden, so the list holds
        // the current post's comments either way.
        holder.commentLv.setAdapter(commentAndReplayAdapter);

        holder.contentTv.setTag(position + "");
        // Returning false leaves the long press unconsumed. The avatar handler below returns true
        // instead.
        holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0://复制
                                ClipboardManagerUtil.copy(bean.getContent(), context);
                                ToastUtil.showToast(context, "内容已复制！");
                                break;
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
                commentAction(bean.getId());
            }
        });

        // The tag carries type into the click listener: 0 when the current user has not praised
        // the post, 1 when they have. It is parsed back to an int on click.
        holder.praiseTv.setTag(type + "");
        holder.praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag() + "");
                praiseAction(bean.getId(), index);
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
                toUserDetailActivity(bean);
            }
        });

        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserDetailActivity(bean);
            }
        });

        holder.faceIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0://设置权限
                                Bundle bundle = new Bundle();
                                bundle.putString("objId", bean.getWkId());
                                IntentUtil.startActivity(context, CircleQXSettingActivity.class, bundle);
                                break;
                        }
                    }
                });
                builder.create().show();
                return true;
            }
        });

        // Praise and comment buttons appear only for posts with send 0. Posts being sent or that
        // failed to send get neither.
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
     * 评论
     */
    public void commentAction(String dynamicId) {

    }

    /**
     * 赞
     */
    public void praiseAction(String dynamicId, int type) {

    }

    /**
     * 回复评论
     */
    public void replayCommentAction(String dynamicId, String replayId, String replayName, int y) {

    }

    /**
     * Opens a profile by one of three routes. The current user goes to their own info screen. A
     * wkId found in the local friend table goes to the neighbor screen for result, with request
     * code 1. Any other wkId is fetched from the server first. A SQLException leaves friend null,
     * which sends the lookup down the server path.
     */
    private void toUserDetailActivity(NeighborCircleBean bean) {
        if (bean.getWkId().equals(BaseApplication.getAuser().getWkId())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("myselfe", true);
            IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
        } else {
            HXFriend friend = null;
            try {
                friend = HXFriendDBHelper.getInstance(context).getFriendListByWkId(bean.getWkId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (friend != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", friend.parseToFriendBean());
                IntentUtil.startActivityForResult(context, NeighborDetailActivity.class, 1, bundle);
            } else {
                DialogUtil.showProgressDialog(context, context.getString(R.string.loading_str));
                // The server lookup shows a progress dialog and asks for the "PersonalInfo" data
                // of this single wkId.
                GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{bean.getWkId()}, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        // An errorCode of -1 or a null response counts as a network failure.
                        // Otherwise "00" in the errorcode field means success, and any other code
                        // shows the server's msg.
                        if (errorCode != -1 && response != null) {
                            try {
                                String errorcode = response.getString("errorcode");
                                if ("00".equals(errorcode)) {
                                    AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                                    // Only the first returned user item is opened, and with plain
                                    // startActivity rather than for result. An empty item list
                                    // shows the server's msg.
                                    if (ausersbean != null && ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null && ausersbean.getResponse().getItem().size() > 0) {
                                        Bundle bundle = new Bundle();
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
                        // Reached after every branch, including a caught JSONException, so the
                        // progress dialog always closes.
                        DialogUtil.closeProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Caches the row's child views so that binding a recycled row skips findViewById.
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
        View lineView;
        TextView sendFailTv;
        TextView null_tv;
    }

    /**
     * Shows the delete confirmation with a custom layout. The layout is set on the window after
     * show(), because AlertDialog installs its own content when it is shown.
     */
    private void deleteWindow(final Context context, final int position,
                              final NeighborCircleBean bean) {

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.public_exit_dialog);

            TextView content = (TextView) window
                    .findViewById(R.id.public_exit_content);

            TextView cancle = (TextView) window
                    .findViewById(R.id.public_exit_cancle);

            TextView submit = (TextView) window
                    .findViewById(R.id.public_exit_submit);

            // The message text scrolls if it is longer than the dialog.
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
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // A post that came from the server (send neither 1 nor 2) is deleted on the
                    // server through deleteDynamic. A local post that was never sent is removed
                    // from the local circle table by sign and from the list, with no server call.
                    if (bean.getSend() != 2 && bean.getSend() != 1) {
                        deleteDynamic(position, bean);
                    } else {
                        try {
                            CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Removes by object equality rather than by position, so it still hits the
                        // right row if positions have shifted since the bind.
                        objects.remove(bean);
                        notifyDataSetChanged();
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
     * Asks the server to delete the post by its id, under a progress dialog. On "00" it clears the
     * post, its pictures, praises and comments from the local tables by dynamic id, then removes
     * the row.
     */
    private void deleteDynamic(final int position, final NeighborCircleBean bean) {
        DialogUtil.showProgressDialog(context, "删除中...");
        CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        String errorcode = response.getString("errorcode");
                        if ("00".equals(errorcode)) {
                            ToastUtil.showToast(context, "删除成功！");
                            // The four local deletes share one try. If an earlier one throws, the
                            // later ones are skipped, but the row is still removed from the list.
                            try {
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
                    // errorCode -1 is treated as a network failure; the row stays.
                    ToastUtil.showToast(context, context.getString(R.string.fail_access));
                }
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Builds a pattern from the name through MatcherUtil, then attaches a profile-opening span at
     * every match in the text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
     * the span.
     */
    private void filterNumber(Spannable s, String mStr, String wkId) {
        String str = MatcherUtil.formatRegexPattern(mStr);
        Pattern p = Pattern.compile(str);

        Matcher m = p.matcher(s.toString());
        while (m.find()) {
            String text = m.group();
            TextClickableSpan span = new TextClickableSpan(text, wkId);
            s.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A clickable name in the praise list. A click opens the profile for its wkId, and the name is
     * drawn in the app theme color with no underline.
     */
    public class TextClickableSpan extends ClickableSpan {
        private String text;
        private String wkid;

        public TextClickableSpan(String text, String wkid) {
            this.text = text;
            this.wkid = wkid;
        }

        @Override
        public void onClick(View view) {
            NeighborCircleBean n = new NeighborCircleBean();
            n.setWkId(wkid);
            toUserDetailActivity(n);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call sets the default link styling. The two lines after it then override
            // the underline and the color.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.app_theme_color));
        }
    }

    /**
     * Uploads the local picture files. On code 200 it builds one send-image entry per returned
     * link, using an empty string for a missing link and always an empty thumbnail, then posts the
     * dynamic. Any other code marks the post failed and closes the progress dialog.
     */
    private void OssFileUpload(final int postion, final int power, final String sign, final String content, List<File> files) {
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
            @Override
            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                if (errcode == 200) {
                    List<NeighborCircleSendImage> list = new ArrayList<NeighborCircleSendImage>();
                    for (int i = 0; i < ossFilePath.size(); i++) {
                        NeighborCircleSendImage imageBean = new NeighborCircleSendImage();
                        imageBean.setPicUrl(TextUtils.isEmpty(ossFilePath.get(i).getImgLink()) ? "" : ossFilePath.get(i).getImgLink());
                        imageBean.setThumbnail("");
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
     * Posts the dynamic to the server with the stored power, sign, text and uploaded images, as
     * the current user. On "00" it deletes the local draft by sign and puts the server's copy in
     * place of every list row with that sign. A non-"00" code or errorCode -1 marks the post
     * failed.
     */
    private void sendDynamic(final int postion, int power, final String sign, String content, List<NeighborCircleSendImage> files) {
        CircleApi.sendDynamic(context, "0", "", power, sign, BaseApplication.getAuser().getWkId(), content, files, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    if (response != null) {
                        try {
                            String code = response.getString("errorcode");
                            // The success code is compared ignoring case, unlike the other
                            // callbacks in this class, which use exact equals.
                            if (null != code && code.equalsIgnoreCase("00")) {
                                try {
                                    CircleDBHelper.getInstance(context).deleteCirlceBySign(sign);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // The row takes the server's copy, so it shows as sent and a
                                // delete reaches the server.
                                NeighborCircleBean sent = FastJsonUtil.parseObject(response.getJSONObject("response").toString(), NeighborCircleBean.class);
                                for (int i = 0; i < objects.size(); i++) {
                                    // Rows are matched by sign rather than by position, since the
                                    // list may have changed while the upload and send were
                                    // running. If parsing gives null, no row is replaced.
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
                // Runs after every outcome. With a null response or a caught JSONException, this
                // is the only step that runs, and the row keeps send 1.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Records the failure both in the database (send 2, by sign) and in the list row with that sign,
     * then redraws so the retry label shows.
     */
    private void sendDymanicFail(int postion, String sign) {
        // The database update runs first. If it throws, no list row is marked and no redraw
        // happens. The postion argument is not read; rows are found by sign alone.
        try {
            CircleDBHelper.getInstance(context).updateCirlceSend(2, sign);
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
}
