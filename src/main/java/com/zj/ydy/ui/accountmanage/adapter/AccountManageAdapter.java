/*
 * Binds account rows into list item views, showing the avatar, name, mobile and position, and
 * reuses inflated views through a holder stored as each view's tag. One adapter instance serves
 * one list, chosen by the status given to the constructor: -1 hides both action buttons, 0 shows
 * only on_tv, and any other value shows only off_tv. Tapping a button calls handleStatus on the
 * hosting activity with the row's wkId and either 1 (on_tv) or 0 (off_tv). The Context passed in
 * must therefore be an AccountManageActivity.
 */
package com.zj.ydy.ui.accountmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.accountmanage.AccountManageActivity;
import com.zj.ydy.ui.accountmanage.bean.AccountItemBean;

import java.util.ArrayList;
import java.util.List;

public class AccountManageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this initial list with the caller's list reference, so later
     * changes to that list show up after the adapter is told to refresh.
     */
    private List<AccountItemBean> mList = new ArrayList<>();

    /**
     * Only -1 and 0 are tested by name; getView treats every other value as the disabled list.
     */
    private int listStatus = 0;//  0：启用列表；1：禁用列表； -1 ：管理员列表    默认0

    public AccountManageAdapter(Context mContext, List<AccountItemBean> mList, int status) {
        this.mContext = mContext;
        this.mList = mList;
        this.listStatus = status;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AccountItemBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and the findViewById lookups happen only when no recycled view is offered; a
        // recycled view already carries its holder as its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.account_manage_item_layout, null);

            holder.face_img = (SelectableRoundedImageView) view
                    .findViewById(R.id.face_img);
            holder.name_tv = (TextView) view
                    .findViewById(R.id.name_tv);
            holder.phone_tv = (TextView) view
                    .findViewById(R.id.phone_tv);
            holder.duties_tv = (TextView) view
                    .findViewById(R.id.duties_tv);
            holder.on_tv = (TextView) view
                    .findViewById(R.id.on_tv);
            holder.off_tv = (TextView) view
                    .findViewById(R.id.off_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Declared final so the click listeners below capture this row's bean.
        final AccountItemBean bean = getItem(i);

        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(
                mContext, bean.getBigPicUrl()), holder.face_img,
                RoundedBitmapDisplayerUtil.getFaceDisplayImageOptions());

        // TextUtils.isEmpty is true for null as well as "", so a missing field shows as blank
        // text.
        holder.name_tv.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        holder.phone_tv.setText(TextUtils.isEmpty(bean.getMobile()) ? "" : bean.getMobile());
        holder.duties_tv.setText(TextUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition());

        // Visibility is set on every bind because a recycled view may come from a row with other
        // settings; status 1, for example, falls to the else branch and shows only off_tv.
        if (listStatus == -1) {//管理员列表
            holder.on_tv.setVisibility(View.GONE);
            holder.off_tv.setVisibility(View.GONE);
        } else if (listStatus == 0) {//启用列表
            holder.on_tv.setVisibility(View.VISIBLE);
            holder.off_tv.setVisibility(View.GONE);
        } else {//禁用列表
            holder.on_tv.setVisibility(View.GONE);
            holder.off_tv.setVisibility(View.VISIBLE);

        }

        // Listeners are replaced on each bind so a recycled row's buttons act on the current bean
        // and not the previous one.
        holder.on_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast throws if the adapter was built with any other Context.
                AccountManageActivity activity = (AccountManageActivity) mContext;
                activity.handleStatus(bean.getWkId(), 1);
            }
        });

        holder.off_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountManageActivity activity = (AccountManageActivity) mContext;
                activity.handleStatus(bean.getWkId(), 0);
            }
        });

        return view;
    }

    public class ViewHolder {
        SelectableRoundedImageView face_img;
        TextView name_tv, phone_tv, duties_tv;
        TextView on_tv;
        TextView off_tv;
    }
}
