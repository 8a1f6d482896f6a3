/*
 * Renders a vertical timeline of live-broadcast posts in a RecyclerView, with one row for each
 * LiveContentDataBean in the caller's list. Each bind uses the row's position to decide whether
 * the top spacer, the connecting line and the selected time marker show. It then picks text or
 * image display from the bean's content type and formats the creation time. Row taps go through
 * the view holder to the optional MyItemClickListener, which receives the row's layout position.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.other.DateUtil;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.view.WrapContentDraweeView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.LiveContentDataBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播内容
 */

public class LiveContentAdapter extends RecyclerView.Adapter<LiveContentAdapter.TestViewHolder> {
    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list object itself, so changes
     * the caller makes to that list show here after a notify call.
     */
    private List<LiveContentDataBean> mList = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    public LiveContentAdapter(Context context, List<LiveContentDataBean> list, MyItemClickListener myItemClickListener) {
        this.context = context;
        this.mList = list;
        this.mItemClickListener = myItemClickListener;
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_content_fragment_item_layout, parent, false);
        return new TestViewHolder(view);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final TestViewHolder holder, int position) {

        // Only the first row shows the top spacer view; because holders are recycled, both
        // branches must set visibility explicitly.
        if (position == 0) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }

        // The last row hides the line leading down to a next entry and below gets the selected
        // time marker; in a one-item list, position 0 gets both of these as well as the top
        // spacer.
        if (position == mList.size() - 1) {
            holder.time_line.setVisibility(View.GONE);
        } else {
            holder.time_line.setVisibility(View.VISIBLE);
        }

        // Content type 0 means the content string is text, converted into a spannable with emoji
        // images; any other type treats the same string as an image URI.
        if (mList.get(position).getContentType() == 0) {
            holder.content_tv.setVisibility(View.VISIBLE);
            holder.content_iv.setVisibility(View.GONE);
            Spannable span = SmileUtils.getSmiledText(context, mList.get(position).getContent());
            holder.content_tv.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            holder.content_tv.setVisibility(View.GONE);
            holder.content_iv.setVisibility(View.VISIBLE);
            holder.content_iv.setImageURI(Uri.parse(mList.get(position).getContent()));
        }

        if (position == mList.size() - 1) {
            holder.timeImage.setSelected(true);
        } else {
            holder.timeImage.setSelected(false);
        }

        // getCreated is used as epoch milliseconds through the Date(long) constructor.
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(mList.get(position).getCreated()));
        holder.time_tv.setText(createTime);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class TestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view, time_line;
        TextView time_tv, content_tv;
        ImageView timeImage;
        WrapContentDraweeView content_iv;

        TestViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable, and the holder itself is the listener.
            itemView.setOnClickListener(this);
            time_line = (View) itemView.findViewById(R.id.time_line);
            view = (View) itemView.findViewById(R.id.view);
            timeImage = (ImageView) itemView.findViewById(R.id.time_iv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            content_tv = (TextView) itemView.findViewById(R.id.content_tv);
            content_iv = (WrapContentDraweeView) itemView.findViewById(R.id.content_iv);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getLayoutPosition reports where the row currently sits on screen, which can
                // differ from the adapter position until a pending layout pass runs.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

    }


    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
