/*
 * Fills live_about_item rows for a ListBaseAdapter list of LiveAboutItemBean. getView supplies the
 * layout id, getHolder supplies a fresh holder, and setData binds one position from the inherited
 * mList. Each row shows the cover, a title whose topics open TopicDetailActivity when tapped, a
 * creator line of name plus an optional position, the company, the start date, a rounded avatar, a
 * status label with a fallback, and an icon that appears only when the item carries a red-packet
 * id.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.about.LiveAboutItemBean;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.view.MaxlineTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveAboutListAdapter extends ListBaseAdapter<LiveAboutItemBean> {
    private Context mContext;
    /**
     * The context goes to the base class and is also kept here, because setData needs it for
     * smiley text, the avatar URL and display options, and for starting the topic screen.
     */
    public LiveAboutListAdapter(List< LiveAboutItemBean > list, Context context) {
            super(list, context);
            mContext = context;
        }

    @Override
    protected void setData(BaseHolder holder, final int position) {
        AboutViewHolder mAdapterHolder = (AboutViewHolder) holder;
        LiveAboutItemBean bean = mList.get(position);
        ImageLoader.getInstance().displayImage(bean.getTopicImg(),mAdapterHolder.mCoverIv);
        mAdapterHolder.mTitleTv.setText(bean.getTitle());
        // The title is first set as plain text and then passed its smiley-converted form through
        // MaxlineTextView.setTopicColor.
        mAdapterHolder.mTitleTv.setTopicColor(SmallSmileUtils.getSmiledText(mContext,bean.getTitle()));
        String name =bean.getCreaterName();
        // The position is appended only when it is non-empty, so name A with position B gives "A |
        // B" and an empty position leaves just "A".
        if (!TextUtils.isEmpty(bean.getCreaterPosition())){
            name =name +" | "+bean.getCreaterPosition();
        }
        mAdapterHolder.mNameTv.setText(name);
        mAdapterHolder.mCompanyTv.setText(bean.getCreaterCompanyName());
        // startAt is read as epoch milliseconds and shown as yyyy-MM-dd in the default locale and
        // time zone.
        Date date = new Date(bean.getStartAt());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        mAdapterHolder.mTimeTv.setText(sdf.format(date));
        // The avatar URL goes through UrlUtil.getImageDisplayUrl first and is drawn with the
        // avatar display options built for this particular image view.
        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext,bean.getCreaterImg()),mAdapterHolder.mImageView,RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext,mAdapterHolder.mImageView));
        if (bean.getLiveStatus() == 0) {
            mAdapterHolder.mStatusTv.setText("即将直播");
        } else if (bean.getLiveStatus() == 1) {
            mAdapterHolder.mStatusTv.setText("正在直播");
        } else if (bean.getLiveStatus() == 2) {
            mAdapterHolder.mStatusTv.setText("直播回顾");
        } else {
            mAdapterHolder.mStatusTv.setText("直播");
        }

        // Both branches set the visibility, so the icon always matches the current item, and a
        // null or empty liveRedPacketId hides it.
        if(!TextUtils.isEmpty(bean.getLiveRedPacketId())){
            mAdapterHolder.red_icon.setVisibility(View.VISIBLE);
        }else {
            mAdapterHolder.red_icon.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind; the tapped topic text, not the row position,
        // decides which topic screen opens.
        mAdapterHolder.mTitleTv.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
            @Override
            public void onTopicClick(String text, int position) {
                TopicDetailActivity.start(mContext,text);
            }
        });
    }

    @Override
    protected int getView(){
        return R.layout.live_about_item;
    }

    @Override
    protected BaseHolder getHolder(){
        return new AboutViewHolder();
    }

    /**
     * getHolder returns a new instance of this holder each time; its fields are annotated for
     * ButterKnife binding to the ids in live_about_item.
     */
    static class AboutViewHolder extends BaseHolder {
        @BindView(R.id.cover_iv)
        ImageView mCoverIv;
        @BindView(R.id.title_tv)
        MaxlineTextView mTitleTv;
        @BindView(R.id.status_tv)
        TextView mStatusTv;
        @BindView(R.id.frameLayout)
        FrameLayout mFrameLayout;
        @BindView(R.id.imageView)
        SelectableRoundedImageView mImageView;
        @BindView(R.id.name_tv)
        TextView mNameTv;
        @BindView(R.id.time_tv)
        TextView mTimeTv;
        @BindView(R.id.company_tv)
        TextView mCompanyTv;
        @BindView(R.id.red_icon)
        ImageView red_icon;

    }
}
