/*
 * Renders a comment thread as rows of author name, time and content, where replies carry a reply
 * prefix and one name in the text becomes a clickable link. getView takes display names and
 * avatars from the contact list for the author and the reply target when found there, and writes
 * them back into the beans. It then builds the content text and attaches tap and long-press
 * handlers. A tap opens a two-entry dialog whose first entry deletes the user's own comment or
 * starts a reply; a long press on the user's own comment offers deletion alone. Deletion goes
 * through CircleApi.CircleDel, and replayAction, gotoPersonInfo and setCommentCount are empty
 * hooks for replies, name taps and the new count.
 */
package com.zj.hlj.adapter.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicComentItemBean;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAndReplayAdapter extends BaseAdapter {
    private Context context;
    private List<TopicComentItemBean> objects;
    private String dynamicId;
    private LayoutInflater inflater;
    /**
     * Tap dialog entries; relayOrCommentOther rewrites index 0 on every tap, so the first label
     * always reflects the row tapped last.
     */
    private String[] items = new String[]{"回复", "复制"};
    /**
     * Single entry of the long-press dialog, whose only action is deletion.
     */
    private String[] delete = new String[]{"删除评论"};
    private String louId;


    public CommentAndReplayAdapter(Context context, String lou_id, List<TopicComentItemBean> objects) {
        super();
        this.objects = objects;
        this.context = context;
        this.louId = lou_id;
        inflater = LayoutInflater.from(context);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public int getCount() {
        // The count comes straight from objects, so a successful delete shrinks it before the list
        // is redrawn.
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes into objects and must be in range; bean and position are captured by
        // the listeners set below.
        final TopicComentItemBean bean = objects.get(position);
        final ViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_replay_comment_item2, null);
            holder = new ViewHolder();
            holder.replayLl = (LinearLayout) convertView.findViewById(R.id.ll_relay_item);
            holder.replayNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding and gets no listeners.
        if (bean != null) {
            // Prefer the names and avatars from the local contact list
            if (BaseApplication.getInstance().getContactList() != null) {
                HXFriend friend;
                // The author is looked up by comId and the reply target by replyId; each match
                // overwrites the bean's name and picture in place, so the list keeps the
                // contact-list values after binding.
                if (BaseApplication.getInstance().getContactList().containsKey(bean.getComId())) {
                    friend = BaseApplication.getInstance().getContactList().get(bean.getComId());
                    bean.setName(friend.getShowName());
                    bean.setPicurl(friend.getPicUrl());
                }
                if (BaseApplication.getInstance().getContactList().containsKey(bean.getReplyId())) {
                    friend = BaseApplication.getInstance().getContactList().get(bean.getReplyId());
                    bean.setBereplyname(friend.getShowName());
                    bean.setBereplypicurl(friend.getPicUrl());
                }
            }

            // getCreateTime is read as epoch milliseconds and shown as a relative time.
            holder.timeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime())));
            // Type 0 is a top-level comment: the name has no colon, and the link search runs over
            // the comment text for the author's own name, linked to comId.
            if (bean.getType() == 0) {
                holder.replayNameTv.setText(bean.getName());
                holder.contentTv.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, " " + bean.getText()));
                String text1 = bean.getText();
                SpannableString ss = new SpannableString("" + text1);
                // LinkMovementMethod lets taps inside the text reach the TextClickableSpan.
                holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                filterNumber(ss, bean.getName(), bean.getComId());
                holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));
            } else {
                StringBuilder sb = new StringBuilder();
                // getReplyCom 0 puts a colon after the author and shows only the text. Otherwise
                // the name stands alone and the content reads as a reply: author A, target B and
                // text hi give name A and content 回复B：hi, where B's first match is linked to
                // replyId.
                if (objects.get(position).getReplyCom() == 0) {
                    holder.replayNameTv.setText(bean.getName() + "：");
                    sb.append(bean.getText());
                } else {
                    holder.replayNameTv.setText(bean.getName());
                    sb.append("回复" + bean.getBereplyname() + "：" + bean.getText());
                }
                SpannableString ss = new SpannableString(sb.toString());
                holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                filterNumber(ss, bean.getBereplyname(), bean.getReplyId());
                holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));
            }

            // A tap on the content opens the reply/copy or delete/copy menu for this entry.
            holder.contentTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    relayOrCommentOther(position, bean);
                }
            });

            // Opens the delete dialog only for the logged-in user's own comment (non-null comId,
            // logged in, matching wkId). Returning true consumes the long press in every case, so
            // no tap follows it.
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (bean.getComId() != null && BaseApplication.getHasLogin()
                            && BaseApplication.getAuser().getWkId().equals(bean.getComId())) {
                        deleteCommentOther(position, bean);
                    }
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Shows the single delete entry and deletes the comment once it is chosen.
     */
    private void deleteCommentOther(final int position, final TopicComentItemBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delComment(bean, position);

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the delete with the post id, the constant 1 and the comment id behind a progress
     * dialog, closed after the response is handled, also when reading errorcode throws a
     * JSONException.
     */
    private void delComment(final TopicComentItemBean bean, final int position) {
        DialogUtil.showProgressDialog(context, "删除中...");
        CircleApi.CircleDel(context, bean.getWId(), 1, bean.getId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    String errorcode = response.getString("errorcode");
                    // On "00" the entry is removed, the list redrawn and the new size reported:
                    // deleting one of 5 comments calls setCommentCount(4).
                    if ("00".equals(errorcode)) {
                        ToastUtil.showToast(context, "删除成功！");
                        objects.remove(position);
                        CommentAndReplayAdapter.this.notifyDataSetChanged();
                        setCommentCount(objects.size());
                    } else {
                        // Any other errorcode shows the server's msg and keeps the list as it is.
                        ToastUtil.showToast(context, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Empty hook called after each successful delete with the remaining comment count.
     */
    public void setCommentCount(int size) {

    }

    /**
     * Sets the first label from the same ownership test used on long press, then shows the shared
     * items array.
     */
    private void relayOrCommentOther(final int position, final TopicComentItemBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The first entry deletes the user's own comment and replies to anyone else's
        if (bean.getComId() != null && BaseApplication.getHasLogin()
                && BaseApplication.getAuser().getWkId().equals(bean.getComId())) {
            items[0] = "删除评论";
        } else {
            items[0] = "回复";
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Ownership is tested again when the entry is chosen, so what index 0 does is
                // decided then and not by the label alone.
                if (which == 0) {
                    if (bean.getComId() != null && BaseApplication.getHasLogin()
                            && BaseApplication.getAuser().getWkId().equals(bean.getComId())) {
                        delComment(bean, position);
                    } else {
                        // The comment id is passed as both the first and the last argument, with
                        // the author's comId and name as the reply target.
                        replayAction(bean.getId(), bean.getComId(), bean.getName(), bean.getId());
                    }

                } else if (which == 1) {
                    ClipboardManagerUtil.copy(bean.getText(), context);
                    ToastUtil.showToast(context, "内容已复制！");
                }


            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Empty body, so choosing reply has no effect unless a subclass overrides it.
     */
    public void replayAction(String dynamicId, String replayId, String replayName, String id) {

    }

    /**
     * Called by TextClickableSpan with the linked user's id; empty here.
     */
    public void gotoPersonInfo(String wkid) {
    }

    // Makes the first occurrence of the given name clickable
    private void filterNumber(Spannable s, String mStr, String wkId) {
        // The pattern is built from the name by MatcherUtil.formatRegexPattern, and find runs
        // once, so only the first match is linked and text without a match stays plain. The span
        // is exclusive at both ends, so text later inserted at its edges is not linked.
        Matcher m = Pattern.compile(MatcherUtil.formatRegexPattern(mStr))
                .matcher(s.toString());
        if (m.find()) {
            String text = m.group();
            TextClickableSpan span = new TextClickableSpan(text, wkId);
            s.setSpan(span, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Link for one user id: a tap calls gotoPersonInfo with that id.
     */
    public class TextClickableSpan extends ClickableSpan {
        private TextPaint ds;
        private boolean isClick = false;
        private String text;
        private String wkid;

        public TextClickableSpan(String text, String wkid) {
            super();
            this.text = text;
            this.wkid = wkid;
        }

        @Override
        public void onClick(View view) {
            gotoPersonInfo(wkid);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.color_7d99d1));
        }


    }


    /**
     * Cached child views of one comment row, stored in the row tag at inflation.
     */
    public static class ViewHolder {
        TextView replayNameTv;
        TextView contentTv;
        TextView timeTv;
        LinearLayout replayLl;
        TextView byReplayNameTv;
        TextView replayTipTv;
    }
}
