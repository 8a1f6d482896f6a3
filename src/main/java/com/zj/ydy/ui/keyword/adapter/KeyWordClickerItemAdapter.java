/*
 * Binds each KeyWordClickerInfoBean to one row of the click_my_keyword_item_bg layout, showing a
 * rounded avatar loaded through Universal Image Loader plus the clicker's name, company and click
 * time. MineKeyWordListAdapter builds one of these per keyword row over that keyword's
 * clickPeoples and sets it on the row's nested list.
 */
package com.zj.ydy.ui.keyword.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.bean.KeyWordClickerInfoBean;

import java.util.List;

public class KeyWordClickerItemAdapter extends ListBaseAdapter<KeyWordClickerInfoBean>
{
    public KeyWordClickerItemAdapter(List<KeyWordClickerInfoBean> mList, Context mContext)
    {
        super(mList, mContext);
    }

    @Override
    protected void setData(BaseHolder holder, int position)
    {
        // The cast holds because getHolder below creates only ViewHolder instances for this
        // adapter.
        ViewHolder viewHolder = (ViewHolder) holder;
        KeyWordClickerInfoBean itemBean = mList.get(position);

        // The stored picture path goes through UrlUtil before loading, and the display options are
        // built for this particular faceView.
        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, itemBean.getPicUrl()),
                viewHolder.faceView,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, viewHolder.faceView));

        // Each text falls back to "-" when its value is null or empty, so a reused row never keeps
        // the previous item's text.
        viewHolder.name_tv.setText(TextUtils.isEmpty(itemBean.getUserName()) ? "-" : itemBean.getUserName());
        viewHolder.company_tv.setText(TextUtils.isEmpty(itemBean.getCompanyName()) ? "-" : itemBean.getCompanyName());

        viewHolder.time_tv.setText(TextUtils.isEmpty(itemBean.getClickTime()) ? "-" : itemBean.getClickTime());
    }

    @Override
    protected int getView()
    {
        return R.layout.click_my_keyword_item_bg;
    }

    @Override
    protected BaseHolder getHolder()
    {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder
    {

        @BindView(R.id.faceView)
        SelectableRoundedImageView faceView;

        @BindView(R.id.name_tv)
        TextView name_tv;

        @BindView(R.id.company_tv)
        TextView company_tv;

        @BindView(R.id.time_tv)
        TextView time_tv;

    }
}
