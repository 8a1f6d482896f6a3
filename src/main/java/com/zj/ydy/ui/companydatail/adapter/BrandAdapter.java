/*
 * Shows trademark items in rows through ListBaseAdapter. BrandAdapter supplies the row layout
 * through getView, a new BrandViewHolder through getHolder, and the per-position binding through
 * setData. setData loads the image URL with Universal Image Loader's shared instance and fills the
 * text fields, some of them with a label prefix.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.brand.BrandItemBean;

import java.util.List;

/**
 * <p>商标</p>
 */

public class BrandAdapter extends ListBaseAdapter<BrandItemBean> {


    public BrandAdapter(List<BrandItemBean> mList, Context context) {
        super(mList, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // The cast holds because getHolder always creates a BrandViewHolder.
        BrandViewHolder hol = (BrandViewHolder) holder;
        //图片
        ImageLoader.getInstance().displayImage(mList.get(position).getImageUrl(), hol.mIvBrand);
        //名字
        str2TextView(mList.get(position).getName(), hol.mTv1);
        if (TextUtils.isEmpty(mList.get(position).getFlowStatusDesc())) {
            // INVISIBLE rather than GONE keeps the status view's space, so the row layout does not
            // shift when an item has no status description.
            hol.mTv2.setVisibility(View.INVISIBLE);
        } else {
            hol.mTv2.setVisibility(View.VISIBLE);
            hol.mTv2.setText(mList.get(position).getFlowStatusDesc());
        }
        str2TextView("注册号:", mList.get(position).getRegNo(), hol.mTv3);
        str2TextView("申请时间:", mList.get(position).getAppDate(), hol.mTv4);
        // getIntCls() + "" turns the class value into a string before it is shown after its label.
        str2TextView("商标类型:", mList.get(position).getIntCls() + "", hol.mTv5);
    }

    @Override
    protected int getView() {
        return R.layout.brand_item;
    }

    @Override
    protected BaseHolder getHolder() {
        return new BrandViewHolder();
    }


    static class BrandViewHolder extends BaseHolder {

        @BindView(R.id.iv_brand)
        ImageView mIvBrand;
        @BindView(R.id.tv1)
        TextView mTv1;
        @BindView(R.id.tv2)
        TextView mTv2;
        @BindView(R.id.tv3)
        TextView mTv3;
        @BindView(R.id.tv4)
        TextView mTv4;
        @BindView(R.id.tv5)
        TextView mTv5;
    }


}
