/*
 * Shows server areas as RecyclerView rows, each with an optional section title and a grid of
 * provinces built from the row's bean. Consecutive rows with the same area share one title, so the
 * list is expected to arrive grouped by area. Taps on a province are forwarded to the hosting
 * ChooseServerAreaActivity, which holds the selection count, its limit and the add and remove
 * operations.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;

import java.util.ArrayList;
import java.util.List;

public class AreaRecyclerViewAdapter extends RecyclerView.Adapter<AreaRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private List<ServerAreaLocalBean> list = new ArrayList<>();
    /**
     * Must be a ChooseServerAreaActivity, because grid taps cast it to reach the selection state.
     */
    private Context context;
    /**
     * Replaced on every bind, so it holds only the adapter of the most recently bound row.
     */
    private ServerAreaGirdViewAdapter gAdapter;

    public AreaRecyclerViewAdapter(Context context, List<ServerAreaLocalBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.server_area_list_item_layout, viewGroup, false);
        final ViewHolder vh = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ServerAreaLocalBean bean = list.get(position);
        // A title shows on the first row and wherever the area differs from the row above.
        // Example: areas A, A, B give titles at positions 0 and 2 only.
        if (position == 0) {
            viewHolder.title_tv.setText(bean.getArea());
            viewHolder.title_tv.setVisibility(View.VISIBLE);
        } else if (position > 0 && !list.get(position).getArea().equals(list.get(position - 1).getArea())) {
            viewHolder.title_tv.setText(bean.getArea());
            viewHolder.title_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title_tv.setVisibility(View.GONE);
        }
        // With an empty province list the grid's adapter is cleared, so a recycled holder does not
        // keep showing the previous row's grid.
        if (bean.getProvinces().size() > 0) {
            gAdapter = new ServerAreaGirdViewAdapter(context, bean.getProvinces());
            viewHolder.noScrollGridView.setAdapter(gAdapter);
        } else {
            viewHolder.noScrollGridView.setAdapter(null);
        }
        viewHolder.noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A selected province is removed; otherwise it is added only when maxCount is -1
                // (no limit) or count is still below it. Example: maxCount 3 with count 3 shows
                // the "最多只能选择3项" toast instead.
                if (bean.getProvinces().get(pos).getIsSelect() == 1) {
                    ((ChooseServerAreaActivity) context).remove(bean.getProvinces().get(pos));
                } else {
                    if (((ChooseServerAreaActivity) context).maxCount != -1 && ((ChooseServerAreaActivity) context).count >= ((ChooseServerAreaActivity) context).maxCount) {
                        ToastUtil.showToast(context, String.format("最多只能选择%s项", String.valueOf(((ChooseServerAreaActivity) context).maxCount)));
                    } else {
                        ((ChooseServerAreaActivity) context).add(bean.getProvinces().get(pos));
                    }
                }
            }
        });

        // The row view carries its bean as a tag.
        viewHolder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        if (list.size() > 0) {
            return list.size();
        }
        return 0;

    }

    /**
     * Registered on every row view in onCreateViewHolder but empty, so a tap on a row outside its
     * grid has no effect.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private NoScrollGridView noScrollGridView;
        private TextView title_tv;

        public ViewHolder(View view) {
            super(view);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            noScrollGridView = (NoScrollGridView) view.findViewById(R.id.noScrollGridView);
        }
    }

    /**
     * item的点击事件接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, ServerAreaLocalBean data);
    }

}
