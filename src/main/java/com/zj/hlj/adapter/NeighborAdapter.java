/*
 * Binds a list of FriendBean neighbours to rows that show an avatar, a name, a company and a
 * position. The constructor sorts the supplied list in place with FriendComparator, and the
 * adapter keeps that same list, so getCount, getItem, getView and remove all read or change the
 * caller's object. Each row keeps its looked-up views in a ViewHolder stored in the view's tag. A
 * non-empty company name becomes a link that opens one of two company detail screens, chosen by
 * the neighbour's provider flag.
 */
package com.zj.hlj.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.comparator.FriendComparator;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;

import java.util.Collections;
import java.util.List;

/**
 * 邻居Adapter
 */
public class NeighborAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<FriendBean> list;

    public NeighborAdapter(Context context, List<FriendBean> usernames) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        list = usernames;
        // Sorting happens only here, so entries added to the list later keep the order they were
        // added in, and the caller's own list object is reordered as well.
        Collections.sort(list, new FriendComparator());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it shifts for every row after an element that is
        // removed with remove.
        return position;
    }

    public void remove(int pos) {
        // Removes from the shared list only, and no change notification is sent here. An index
        // outside the list throws IndexOutOfBoundsException.
        list.remove(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Caching the four views in a ViewHolder tag means findViewById runs once per inflated row
        // view, not once per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_neighbor, null);
            holder = new ViewHolder();
            holder.face = (SelectableRoundedImageView) convertView.findViewById(R.id.neighbor_face);
            holder.name = (TextView) convertView.findViewById(R.id.friend_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FriendBean friendBean = list.get(position);
        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, friendBean.getPicUrl()), holder.face, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, holder.face));
        // Name and avatar are written on every bind, so a recycled row never shows the previous
        // neighbour's values for them.
        holder.name.setText(friendBean.getName());
        if (!TextUtils.isEmpty(friendBean.getCompany())) {
            holder.tv_company_name.setText(friendBean.getCompany());
            holder.tv_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("companyName", friendBean.getCompany());
                    // A provider flag of 0 opens DevelopCompanyMsgActivity, and any other value,
                    // such as 1 or -1, opens CompanyMsgActivity. Each receives the company name
                    // under the key "companyName".
                    if (friendBean.getIsProvider() == 0) {
                        IntentUtil.startActivity(mContext, DevelopCompanyMsgActivity.class, bundle);
                    } else {
                        IntentUtil.startActivity(mContext, CompanyMsgActivity.class, bundle);
                    }
                }
            });

        } else {
            // 复用的条目清除上一个邻居的公司信息
            holder.tv_company_name.setText("");
            holder.tv_company_name.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(friendBean.getPosition())) {
            holder.tv_position.setVisibility(View.VISIBLE);
            // The position gets a separator prefix, so "Manager" becomes " | Manager" and reads as
            // a suffix next to the company text.
            holder.tv_position.setText(" | " + friendBean.getPosition());

        } else {
            // GONE rather than INVISIBLE, so the row gives up the space. A recycled row is made
            // visible again in the branch above.
            holder.tv_position.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {

        /**
         * 该条目用户头像
         */
        SelectableRoundedImageView face;
        /**
         * 用户昵称/id
         */
        TextView name;
        /**
         * 公司
         */
        TextView tv_company_name;
        /**
         * 职位
         */
        TextView tv_position;

    }


}
