/*
 * Renders the comments and replies under a circle post as single tappable lines, and handles taps
 * on them. getView first refreshes each NeighborCircleCom's display names and pictures from the
 * application's contact map. It then builds "name：text" for a comment or "name回复other：text" for a
 * reply, marks each name with a TextClickableSpan via filterNumber, and runs the result through
 * the smiley converter. Tapping the line checks the verification flag, computes a screen y
 * coordinate below the line and calls relayOrCommentOther, which offers copy or delete on the
 * user's own entry and otherwise calls replayAction. Name spans call gotoPersonInfo with the
 * matching user id.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleCommentAndReplayAdapter extends ArrayAdapter<NeighborCircleCom> {


    private List<NeighborCircleCom> objects;
    private String dynamicId;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Order matters: the dialog reports the tapped index, so 0 means copy and 1 means delete in
     * relayOrCommentOther.
     */
    private String[] items = new String[]{"复制", "删除"};

    public CircleCommentAndReplayAdapter(Context context, int textViewResourceId, List<NeighborCircleCom> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder1 = null;
        // The bean comes from the same list passed to the ArrayAdapter constructor, so the changes
        // made to it below stay in that list.
        final NeighborCircleCom bean = objects.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_replay_comment_item, null);
            holder1 = new ViewHolder();
            holder1.replayLl = (LinearLayout) convertView.findViewById(R.id.ll_relay_item);
            holder1.replayNameTv = (TextView) convertView.findViewById(R.id.tv_name);

            holder1.byReplayNameTv = (TextView) convertView.findViewById(R.id.tv_replay_name);
            holder1.contentTv = (TextView) convertView.findViewById(R.id.tv_content);

            holder1.replayTipTv = (TextView) convertView.findViewById(R.id.tv_replay_tip);
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder) convertView.getTag();
        }

        // Contact entries override the names and pictures stored in the bean itself. Ids missing
        // from the map leave the bean unchanged, and a null map skips the lookup entirely.
        if (BaseApplication.getInstance().getContactList() != null) {
            if (BaseApplication.getInstance().getContactList().containsKey(bean.getComId())) {
                HXFriend friend = (HXFriend) BaseApplication.getInstance().getContactList().get(bean.getComId());
                bean.setName(friend.getShowName());
                bean.setPicurl(friend.getPicUrl());
            }
            if (BaseApplication.getInstance().getContactList().containsKey(bean.getReplyId())) {
                HXFriend friend = (HXFriend) BaseApplication.getInstance().getContactList().get(bean.getReplyId());
                bean.setBereplyname(friend.getShowName());
                bean.setBereplypicurl(friend.getPicUrl());
            }
        }


        // Type 0 is a plain comment, and every other type value is treated as a reply to another
        // user.
        if (bean.getType() == 0) {// 评论
            holder1.replayNameTv.setText(bean.getName());

            String content = " " + bean.getText();
            holder1.contentTv.setText(SmallSmileUtils.getSmiledText(context, content));

            String content2 = bean.getName() + "：" + bean.getText();

            SpannableString ss = new SpannableString("" + content2);
            // LinkMovementMethod lets the ClickableSpan set by filterNumber receive taps inside
            // the TextView.
            holder1.contentTv.setMovementMethod(LinkMovementMethod.getInstance());

            filterNumber(ss, bean.getName(), bean.getComId());
            // The spanned text replaces the content set just above, so the name prefix and its
            // span are what the row finally shows.
            holder1.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));


            // Hiding these matters on a recycled row whose previous bind was a reply.
            holder1.replayTipTv.setVisibility(View.GONE);
            holder1.byReplayNameTv.setVisibility(View.GONE);
        } else {
            holder1.replayNameTv.setText(bean.getName());
            holder1.byReplayNameTv.setText(bean.getBereplyname());
            String content3 = bean.getName() + "回复" + bean.getBereplyname() + "：" + bean.getText();

            SpannableString ss = new SpannableString("" + content3);
            holder1.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            filterNumber(ss, bean.getName(), bean.getComId());
            // Each name gets its own span carrying its own id, so tapping the author or the
            // replied-to user opens that person.
            filterNumber(ss, bean.getBereplyname(), bean.getReplyId());

            holder1.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));
        }

        // A final copy is needed because the anonymous listener can only capture final locals.
        final ViewHolder finalHolder = holder1;
        holder1.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseApplication.isVerif()) {
                    int[] location = new int[2];
                    finalHolder.contentTv.getLocationOnScreen(location);
                    int height = finalHolder.contentTv.getBottom() - finalHolder.contentTv.getTop();
                    // y is the screen bottom of the text plus a 6dp gap. For example, a top of
                    // 400px, a height of 60px and a density of 2 give 400 + 60 + 12 = 472.
                    relayOrCommentOther(position, bean, location[1] + height + DisplayUtil.dip2px(context, 6));
                } else {
                    ToastUtil.showToast(context, "没有该权限");
                }
            }
        });

        return convertView;
    }

    private void relayOrCommentOther(final int position, final NeighborCircleCom bean, int y) {

        // The current user owns the entry when their wkId equals the comment's author id. Only
        // then is the copy/delete list shown, and otherwise a reply to the author starts.
        if (BaseApplication.getAuser().getWkId().equals(bean.getComId())) {
            AlertDialog.Builder listDialog =
                    new AlertDialog.Builder(context);
            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        ClipboardManagerUtil.copy(bean.getText(), context);
                        ToastUtil.showToast(context, "内容已复制！");
                    } else if (which == 1) {
                        // The request sends bean.getWId(), the constant 1 and bean.getId(). The
                        // result only produces a toast: "00" means success, and any other code
                        // shows the server's msg.
                        CircleApi.CircleDel(context, bean.getWId(), 1, bean.getId(), new IApiCallBack() {
                            @Override
                            public void onGetResult(String requestUrl, JSONObject jsonObject, int id) {
                                try {
                                    String errorcode = jsonObject.getString("errorcode");
                                    if ("00".equals(errorcode)) {
                                        ToastUtil.showToast(context, "删除成功！");
                                    } else {
                                        ToastUtil.showToast(context, jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
            });
            listDialog.create().show();
        } else {
            // The reply targets the comment's author: the WId, the author id and the name are
            // passed along with the y position computed from the tapped line.
            replayAction(bean.getWId(), bean.getComId(), bean.getName(), y);
        }

    }


    public void replayAction(String dynamicId, String replayid, String relayName, int y) {

    }

    /**
     * 跳转到个人信息
     *
     * @param wkid
     */
    public void gotoPersonInfo(String wkid) {

    }

    public static class ViewHolder {

        TextView replayNameTv;
        TextView contentTv;
        LinearLayout replayLl;
        TextView byReplayNameTv;
        TextView replayTipTv;
    }


    /**
     * Only the first match of the name pattern gets a span. If the name is not found in the text,
     * nothing is clickable for that user.
     */
    private void filterNumber(Spannable s, String mStr, String wkId) {
        String patternstr = MatcherUtil.formatRegexPattern(mStr);
        Pattern p = Pattern.compile(patternstr);
        Matcher m = p.matcher(s.toString());
        if (m.find()) {
            String judge = m.group();
            TextClickableSpan span = new TextClickableSpan(judge, wkId);
            s.setSpan(span, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public class TextClickableSpan extends ClickableSpan {
        private boolean isClick = false;
        private String text;
        private String wkid;
        private TextPaint ds;

        public TextClickableSpan(String judge, String wkId) {
            text = judge;
            wkid = wkId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Names draw in the color_7d99d1 colour without an underline, so they stand out from
            // the body text.
            ds.setUnderlineText(false);
            int color = context.getResources().getColor(
                    R.color.color_7d99d1);
            ds.setColor(color);
        }

        @Override
        public void onClick(View v) {
            // A tap routes to gotoPersonInfo with the id given at construction.
            gotoPersonInfo(wkid);
        }
    }


}
