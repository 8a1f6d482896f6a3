/*
 * Shows a list of LinkMan contacts in a RecyclerView, one row each with a face image, a name and a
 * position (duty) text. onCreateViewHolder inflates tender_contact_item and MyViewHolder looks up
 * the three views once. onBindViewHolder then fills them from the list entry at the bound position
 * and, when a click listener has been set, routes row taps to it.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.bean.LinkMan;

import java.util.ArrayList;
import java.util.List;

public class LinkManRecycleAdapter extends RecyclerView.Adapter<LinkManRecycleAdapter.MyViewHolder> {

    private List<LinkMan> mList = new ArrayList<LinkMan>();
    private Context mContext;
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Optional callback for row taps. It must be set before rows are bound, since onBindViewHolder
     * only attaches click handlers while it is non-null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Keeps the caller's list object itself in place of the empty default list, so changes the
     * caller makes show up after a notify call.
     */
    public LinkManRecycleAdapter(List<LinkMan> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tender_contact_item,null);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    /**
     * Reads straight from the list, so a position outside 0 to getItemCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public LinkMan getItem(int position) {
        return mList.get(position);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        LinkMan linkMan = mList.get(position);
        // An empty or null picture URL skips the load and clears the face image a recycled
        // holder kept from whichever contact it showed before.
        if (!TextUtils.isEmpty(linkMan.getPicUrl())) {
            ImageLoader.getInstance().displayImage(linkMan.getPicUrl(),holder.iv_face);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_face);
            holder.iv_face.setImageDrawable(null);
        }
        holder.tv_name.setText(linkMan.getName());
        holder.tv_duty.setText(linkMan.getPosition());

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time instead of the bound position, so
                    // the index stays right after rows move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //创建一个ViewHolder:用于显示每一项的布局
    public static class MyViewHolder  extends RecyclerView.ViewHolder{

        SelectableRoundedImageView iv_face;
        TextView tv_name;
        TextView tv_duty;


        public MyViewHolder(View itemView) {
            super(itemView);
            iv_face = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_contact_face);
            tv_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tv_duty = (TextView) itemView.findViewById(R.id.tv_contact_duty);
        }
    }


}
