/*
 * Shows business news items as rows, each with a cover image, a title, a posted date and a
 * red-packet marker, plus a check box for the host list's edit mode. The adapter reads from and
 * calls into BusinessNewsListActivity through its context, so it must be created with that
 * activity. The activity's isHandleIng flag decides whether the check boxes show, and each toggle
 * asks the activity to refresh its delete count. Tapping a row opens BusinessNewsDetailActivity
 * with the item's id, and tapping a topic inside the title opens TopicDetailActivity.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsDetailActivity;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsListActivity;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.view.MaxlineTextView;

import java.util.ArrayList;
import java.util.List;

public class BusinessListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's list, so a null argument makes
     * getCount throw.
     */
    private List<BusinessNewsBean> list = new ArrayList<>();
    private Context context;

    public BusinessListAdapter(Context context, List<BusinessNewsBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BusinessNewsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id follows the position rather than the item.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.app_news_item_layout, null);
            holder.handle_ll = (LinearLayout) convertView.findViewById(R.id.handle_ll);
            holder.handle_cb = (ImageView) convertView.findViewById(R.id.handle_cb);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.title_tv = (MaxlineTextView) convertView.findViewById(R.id.title_tv);
            holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.red_icon = (ImageView) convertView.findViewById(R.id.red_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BusinessNewsBean bean = list.get(i);

        // Universal Image Loader fetches the cover URL into the recycled ImageView in the
        // background.
        ImageLoader.getInstance().displayImage(bean.getNewsCover(), holder.imageView);
        String title = TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
        holder.title_tv.setText(title);
        // The plain title is set first, then setTopicColor gets the smiley-converted version of
        // the same string. Null titles become empty so that both calls receive a string.
        holder.title_tv.setTopicColor(SmallSmileUtils.getSmiledText(context, title));
        holder.date_tv.setText(TextUtils.isEmpty(bean.getPostedDate()) ? "" : bean.getPostedDate());

        // The marker shows whenever the item carries a non-empty red packet id.
        if (!TextUtils.isEmpty(bean.getNewRedPacketId())) {
            holder.red_icon.setVisibility(View.VISIBLE);
        } else {
            holder.red_icon.setVisibility(View.GONE);
        }

        // This is an unchecked cast, so a context that is not BusinessNewsListActivity throws
        // ClassCastException on the first row drawn.
        if (((BusinessNewsListActivity) context).isHandleIng) {
            holder.handle_ll.setVisibility(View.VISIBLE);
        } else {
            holder.handle_ll.setVisibility(View.GONE);
        }

        // Only 1 counts as checked; any other value shows the box unchecked.
        if (bean.getIsCheck() == 1) {
            holder.handle_cb.setSelected(true);
        } else {
            holder.handle_cb.setSelected(false);
        }

        holder.handle_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1, and any value other than 0 becomes 0. The bean is
                // changed in place, so the checked state is stored in the shared list. The
                // activity then recounts its delete total and the list redraws.
                if (bean.getIsCheck() == 0) {
                    bean.setIsCheck(1);
                } else {
                    bean.setIsCheck(0);
                }
                ((BusinessNewsListActivity) context).updateDelCountUi();
                notifyDataSetChanged();
            }
        });

        holder.title_tv.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
            @Override
            public void onTopicClick(String title, int position) {
                // Only the tapped topic text is passed on; the position argument is not used.
                TopicDetailActivity.start(context, title);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bd = new Bundle();
                // The detail screen receives the item id under the key "id".
                bd.putString("id", bean.getId());
                IntentUtil.startActivity(context, BusinessNewsDetailActivity.class, bd);
            }
        });
        return convertView;
    }

    /**
     * Caches the six row views found at inflation so that recycled rows are rebound without
     * lookups.
     */
    public class ViewHolder {
        LinearLayout handle_ll;
        ImageView handle_cb;
        ImageView imageView;
        MaxlineTextView title_tv;
        TextView date_tv;
        ImageView red_icon;
    }
}
