/*
 * Fills a ListView with live-room cards, each built from a LiveDetailTopBean: creator avatar, name
 * and title, company, start time, cover, status label, counts and a red-packet marker. The context
 * must be a LiveListActivity, because its isHandleIng flag turns on each row's delete-selection
 * area. Tapping a row's checkbox flips the bean's isCheck, asks the activity to update its delete
 * count, and then rebinds the whole list. The share button fetches share data for the row's live
 * id from LiveApi and hands the result to ShareUtils.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;
import com.zj.ydy.ui.companydatail.ui.live.LiveListActivity;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.view.MaxlineTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LiveListAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this with the caller's list; beans in it are changed in place when
     * rows are checked or unchecked.
     */
    private List<LiveDetailTopBean> list = new ArrayList<>();

    public LiveListAdapter(Context context, List<LiveDetailTopBean> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder {
        SelectableRoundedImageView imageView;
        TextView name_tv, company_tv, time_tv, like_count_tv, comment_count_tv, browse_count_tv, status_tv, share_tv;
        MaxlineTextView title_tv;
        ImageView cover_iv, red_icon, handle_cb;
        LinearLayout handle_ll;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LiveDetailTopBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever items move in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder reuse: views are looked up once when a row is inflated, and recycled rows take
        // them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params declared on the root of the row layout
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_item_layout, null);

            holder.handle_ll = (LinearLayout) convertView.findViewById(R.id.handle_ll);
            holder.handle_cb = (ImageView) convertView.findViewById(R.id.handle_cb);
            holder.imageView = (SelectableRoundedImageView) convertView.findViewById(R.id.imageView);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.title_tv = (MaxlineTextView) convertView.findViewById(R.id.title_tv);
            holder.cover_iv = (ImageView) convertView.findViewById(R.id.cover_iv);
            holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.share_tv = (TextView) convertView.findViewById(R.id.share_tv);
            holder.red_icon = (ImageView) convertView.findViewById(R.id.red_icon);
            holder.browse_count_tv = (TextView) convertView.findViewById(R.id.browse_count_tv);
            holder.comment_count_tv = (TextView) convertView.findViewById(R.id.comment_count_tv);
            holder.like_count_tv = (TextView) convertView.findViewById(R.id.like_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LiveDetailTopBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, bean.getCreaterImg()), holder.imageView, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.imageView));
        // For example, name "A" and position "B" give "A | B"; an empty or null position leaves
        // just "A", and a null name becomes "".
        String name = setTextCheckNull(bean.getCreaterName());
        if (!TextUtils.isEmpty(bean.getCreaterPosition())) {
            name = name + " | " + bean.getCreaterPosition();
        }
        holder.name_tv.setText(name);

        holder.company_tv.setText(setTextCheckNull(bean.getCreaterCompanyName()));

        // getStartAt is taken as epoch milliseconds.
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getStartAt()));
        holder.time_tv.setText(createTime);

        holder.title_tv.setText(setTextCheckNull(bean.getTitle()));
        // The plain title is set first, then set again through setTopicColor with the
        // emoji-converted version of the same text.
        holder.title_tv.setTopicColor(SmallSmileUtils.getSmiledText(context, setTextCheckNull(bean.getTitle())));

        ImageLoader.getInstance().displayImage(bean.getTopicImg(), holder.cover_iv);

        // Status 0, 1 and 2 map to unpublished, live now and replay; for any other value none of
        // these branches runs and the label is left unchanged.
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

        // The red-packet icon shows whenever the bean carries a non-empty red packet id.
        if (!TextUtils.isEmpty(bean.getLiveRedPacketId())) {
            holder.red_icon.setVisibility(View.VISIBLE);
        } else {
            holder.red_icon.setVisibility(View.GONE);
        }

        // Edit mode is read from the activity on every bind, so turning it on or off reaches
        // visible rows only after the list rebinds.
        if (((LiveListActivity) context).isHandleIng) {
            holder.handle_ll.setVisibility(View.VISIBLE);
        } else {
            holder.handle_ll.setVisibility(View.GONE);
        }

        // The checkbox shows as selected only when the room is not live, its creator matches the
        // logged-in user's id, and isCheck is 1; every other case is forced to unselected so
        // recycled rows do not carry a stale state.
        if (bean.getLiveStatus() == 1) {
            holder.handle_cb.setSelected(false);
        } else {
            if (bean.getCreater().equals(BaseApplication.getAuser().getWkId())) {
                if (bean.getIsCheck() == 1) {
                    holder.handle_cb.setSelected(true);
                } else {
                    holder.handle_cb.setSelected(false);
                }
            } else {
                holder.handle_cb.setSelected(false);
            }
        }

        holder.handle_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果正在直播不能删除
                if (bean.getLiveStatus() == 1) {
                    ToastUtil.showToast(context, "抱歉！正在直播的直播间不能删除！");
                    return;
                }
                if (!bean.getCreater().equals(BaseApplication.getAuser().getWkId())) {
                    ToastUtil.showToast(context, "抱歉！不是自己发布的直播间不能删除！");
                    return;
                }
                // isCheck is toggled between 0 and 1 only after both guards pass. The activity
                // recounts first, then notifyDataSetChanged redraws every row so the new selection
                // appears.
                if (bean.getIsCheck() == 0) {
                    bean.setIsCheck(1);
                } else {
                    bean.setIsCheck(0);
                }
                ((LiveListActivity) context).updateDelCountUi();
                notifyDataSetChanged();
            }
        });

        holder.share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem(position) reads the list when the click happens, while the checkbox
                // listener above uses the bean captured at bind time.
                getShareBean(getItem(position).getId());
            }
        });

        holder.title_tv.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
            @Override
            public void onTopicClick(String topic, int position) {
                // The listener's own position parameter shadows the row position; only the tapped
                // topic string is passed on.
                TopicDetailActivity.start(context, topic);
            }
        });

        return convertView;
    }

    /**
     * Maps null and "" to "", so TextViews and the name concatenation never receive null.
     */
    private String setTextCheckNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Requests share data for one live id; the callback sorts the result into a failed request, a
     * rejected response or a shareable payload.
     */
    private void getShareBean(final int id) {
        LiveApi.getLiveShare(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // errorCode -1 is treated as a failed request and shows the generic
                    // access-failure string.
                    if (errorCode != -1) {
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        // Sharing goes ahead only when the body parses, reports success and
                        // carries a payload; otherwise the server's msg field is shown.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            ShareResponseBean mShareBean = responseBean.getResponse();
                            // The id is passed as a string together with the type tag "live"; the
                            // cast again requires the context to be a LiveListActivity.
                            ShareUtils.getShareInstance().postInsurePayShareUrl((LiveListActivity) context, mShareBean.getTitle(), mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink(), id + "", "live", false);
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    // Any exception in parsing, including a missing msg key, is only printed, and
                    // the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
