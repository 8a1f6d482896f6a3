/*
 * Binds a list of IndexItemBean records to a RecyclerView using two row layouts: records whose
 * business type is 0 get a tender row, and all others get a company row. getItemViewType picks the
 * kind, onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder fills
 * it through setTenderView or setCommanyView. Both bind paths read the current search key from the
 * hosting activity to highlight matched words in green, and they hide fields that are empty. Each
 * path also wires a tag that sends a refresh broadcast. refresh and addData change the backing
 * list and then notify the RecyclerView.
 */
package com.zj.ydy.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.search.DevelopSearchActivity;
import com.zj.ydy.ui.search.IndexByTypeActivity;
import com.zj.ydy.ui.search.SearchByKeyActivity;
import com.zj.ydy.ui.search.SearchByTypeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchRecycleViewAdapter extends RecyclerView.Adapter {

    /**
     * Holds the Activity passed to the constructor. The bind methods test its concrete class with
     * instanceof and read that activity's public search-key field.
     */
    private Context context;
    /**
     * Highlight color shared by every highlight call. It is parsed once in the constructor so that
     * binding a row does not parse the hex string again.
     */
    private int mGreen;
    /**
     * The field initializer is replaced in the constructor, so the adapter works on the caller's
     * own list object. refresh and addData therefore change that same list.
     */
    private List<IndexItemBean> objects = new ArrayList<>();
    /**
     * The two view-type values only need to differ from each other. onCreateViewHolder compares
     * against TYPE_TENDER and treats every other value as a company row.
     */
    private static final int TYPE_TENDER = 101;
    private static final int TYPE_COMPANY = 102;

    /**
     * The Activity parameter is stored as a plain Context, so later code must cast it back to a
     * specific search activity to reach its key.
     */
    public SearchRecycleViewAdapter(Activity context, List<IndexItemBean> data) {
        this.context = context;
        this.objects = data;
        mGreen = Color.parseColor("#60C48E");
    }

    @Override
    public int getItemViewType(int position) {
        // Business type 0 maps to 101, the tender layout, and any other value, such as 2, 3 or 4,
        // maps to 102, the company layout.
        IndexItemBean bean=objects.get(position);
        if(bean.getBusinessType()==0){
            return TYPE_TENDER;
        }else{
            return TYPE_COMPANY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself. It uses the parent's context so that the row picks up the parent's theme.
        if(viewType==TYPE_TENDER){
            return new TenderViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.search_tender_list_item_layout, parent, false));
        }else{
            return new SupplyViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.search_supply_item_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatch goes by holder class rather than by view type, so each holder is always filled
        // by the method that knows its fields.
        if(viewHolder instanceof TenderViewHolder){
            setTenderView((TenderViewHolder) viewHolder, i);
        }else if(viewHolder instanceof SupplyViewHolder){
            setCommanyView((SupplyViewHolder) viewHolder, i);
        }
    }

    /**
     * Fills a company row. The name is first set from getComName and the category from the trimmed
     * getCategary, with the category hidden when it is empty. When the host is one of the search
     * activities, these texts are then overwritten with the highlighted title and category. Area,
     * capital, type 4 layout tweaks, storage count and founding year follow.
     */
    private void setCommanyView(SupplyViewHolder holder, int position) {
        IndexItemBean listItemBean = objects.get(position);
        int type = listItemBean.getBusinessType();

        // The bind paths only ever set view2 to VISIBLE. A recycled row therefore keeps it shown.
        holder.view2.setVisibility(View.VISIBLE);

        // Type 4 rows hide the bottom bar. All other company rows show it.
        if(type==4){
            holder.rl_bottom.setVisibility(View.GONE);
        } else {
            holder.rl_bottom.setVisibility(View.VISIBLE);
        }
        // Any receiver registered for this action string gets the boolean extra is_time_to_refresh
        // set to true. The row's own data is not included in the broadcast.
        holder.tag_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadcastIntent=new Intent();
                broadcastIntent.putExtra("is_time_to_refresh",true);
                Intent intent2 = new Intent("com.yq.yh.travel.adapter.toast.broadcast");
                intent2.putExtra("is_time_to_refresh",true);
                context.sendBroadcast(intent2);
            }
        });
        holder.supply_name_tv.setText(listItemBean.getComName());

        // trim is called before the emptiness test, so getCategary must not return null here. A
        // category of only spaces counts as empty and hides the view.
        if (TextUtils.isEmpty(listItemBean.getCategary().trim())) {
            holder.supply_server_tv.setVisibility(View.GONE);
        } else {
            holder.supply_server_tv.setVisibility(View.VISIBLE);
            holder.supply_server_tv.setText(listItemBean.getCategary().trim());
        }

        // The key is split on only the first separator found, checked in this order: space, ASCII
        // comma, full-width comma, ideographic comma. For example, "steel, pipe" contains a space,
        // so it becomes ["steel,", "pipe"] and the comma stays inside the first word. A key with
        // none of these is passed whole. All four separators are literal characters in a regex, so
        // split treats them as plain text.
        if (context instanceof SearchByKeyActivity) {
            // This replaces the getComName text set above with the highlighted getTitle. The same
            // happens in each activity block below.
            if (((SearchByKeyActivity)  context).mKey.contains(" ")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split(" ")));
            } else if (((SearchByKeyActivity)  context).mKey.contains(",")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split(",")));
            } else if (((SearchByKeyActivity)  context).mKey.contains("，")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split("，")));
            } else if (((SearchByKeyActivity)  context).mKey.contains("、")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split("、")));
            } else {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey));
            }

        }

        // For this activity and for IndexByTypeActivity, the category text is also replaced with a
        // highlighted, untrimmed getCategary. The visibility decided above is left unchanged.
        // These instanceof blocks are independent ifs, so only the one matching the host's class
        // runs.
        if (context instanceof DevelopSearchActivity) {
            if (((DevelopSearchActivity)  context).mSerarchKey.contains(" ")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((DevelopSearchActivity)  context).mSerarchKey.split(" ")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((DevelopSearchActivity)  context).mSerarchKey.split(" ")));
            } else if (((DevelopSearchActivity)  context).mSerarchKey.contains(",")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((DevelopSearchActivity)  context).mSerarchKey.split(",")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((DevelopSearchActivity)  context).mSerarchKey.split(",")));
            } else if (((DevelopSearchActivity)  context).mSerarchKey.contains("，")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((DevelopSearchActivity)  context).mSerarchKey.split("，")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((DevelopSearchActivity)  context).mSerarchKey.split("，")));
            } else if (((DevelopSearchActivity)  context).mSerarchKey.contains("、")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((DevelopSearchActivity)  context).mSerarchKey.split("、")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((DevelopSearchActivity)  context).mSerarchKey.split("、")));
            } else {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((DevelopSearchActivity)  context).mSerarchKey));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((DevelopSearchActivity)  context).mSerarchKey));
            }

        }

        if (context instanceof IndexByTypeActivity) {
            if (((IndexByTypeActivity)  context).mSerarchKey.contains(" ")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((IndexByTypeActivity)  context).mSerarchKey.split(" ")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((IndexByTypeActivity)  context).mSerarchKey.split(" ")));
            } else if (((IndexByTypeActivity)  context).mSerarchKey.contains(",")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((IndexByTypeActivity)  context).mSerarchKey.split(",")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((IndexByTypeActivity)  context).mSerarchKey.split(",")));
            } else if (((IndexByTypeActivity)  context).mSerarchKey.contains("，")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((IndexByTypeActivity)  context).mSerarchKey.split("，")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((IndexByTypeActivity)  context).mSerarchKey.split("，")));
            } else if (((IndexByTypeActivity)  context).mSerarchKey.contains("、")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((IndexByTypeActivity)  context).mSerarchKey.split("、")));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((IndexByTypeActivity)  context).mSerarchKey.split("、")));
            } else {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((IndexByTypeActivity)  context).mSerarchKey));
                holder.supply_server_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getCategary(), ((IndexByTypeActivity)  context).mSerarchKey));
            }

        }

        // SearchByTypeActivity highlights only the name, like SearchByKeyActivity, and leaves the
        // category as the plain trimmed text.
        if (context instanceof SearchByTypeActivity) {
            if (((SearchByTypeActivity)  context).mSerarchKey.contains(" ")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split(" ")));
            } else if (((SearchByTypeActivity)  context).mSerarchKey.contains(",")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split(",")));
            } else if (((SearchByTypeActivity)  context).mSerarchKey.contains("，")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split("，")));
            } else if (((SearchByTypeActivity)  context).mSerarchKey.contains("、")) {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split("、")));
            } else {
                holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey));
            }

        }
        // The area array is joined with commas, for example ["A", "B"] gives "A,B". A null or
        // zero-length array hides the view.
        if (listItemBean.getArea() != null && listItemBean.getArea().length > 0) {
            String areaTxt = "";
            for (int i = 0; i < listItemBean.getArea().length; i++) {
                if (i == 0) {
                    areaTxt = listItemBean.getArea()[i];
                } else {
                    areaTxt = areaTxt + "," + listItemBean.getArea()[i];
                }
            }

            // The joined text can still be empty, for example with a single empty element. That
            // case also hides the view, and the text is trimmed before display.
            if (TextUtils.isEmpty(areaTxt)) {
                holder.supply_area_tv.setVisibility(View.GONE);
            } else {
                holder.supply_area_tv.setVisibility(View.VISIBLE);
                holder.supply_area_tv.setText(areaTxt.trim());
            }
        } else {
            holder.supply_area_tv.setVisibility(View.GONE);
        }

        // Like the category check, this calls trim first, so getCapital must not be null.
        if (TextUtils.isEmpty(listItemBean.getCapital().trim())) {
            holder.supply_funds_tv.setVisibility(View.GONE);
        } else {
            holder.supply_funds_tv.setVisibility(View.VISIBLE);
            holder.supply_funds_tv.setText(listItemBean.getCapital().trim());
        }
        // Type 4 rows get extra padding around the name, in raw pixels: 60 on top and 30 on the
        // bottom. They also hide the status icon, in addition to the bottom bar hidden earlier.
        if(type==4){
            holder.supply_name_tv.setPadding(0, 60, 0, 30);
            holder.status_iv.setVisibility(View.GONE);
        }else {
            holder.status_iv.setVisibility(View.VISIBLE);
        }
        // The storage count is shown after the fixed label without any check. The company row's
        // time string is displayed as-is with a year suffix, unlike the tender row, which parses
        // it as a timestamp.
        holder.tv_bidding.setText("入库 " + listItemBean.getStorageCount());
        if (!TextUtils.isEmpty(listItemBean.getTime())) {
            holder.tv_storage.setVisibility(View.VISIBLE);
            holder.tv_storage.setText(listItemBean.getTime() + "年成立");
        } else {
            holder.tv_storage.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a tender row. It sets title and company, highlights the title against the host's key,
     * then fills area, capital, deadline, contact avatar, name and position, and finally the
     * status icon. Fields with empty data are hidden instead of showing blank text.
     */
    private void setTenderView(TenderViewHolder holder, int position) {
        IndexItemBean listItemBean=objects.get(position);
        int type = listItemBean.getBusinessType();
        holder.view1.setVisibility(View.VISIBLE);
        // This sends the same refresh broadcast as the company row's tag.
        holder.tag_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadcastIntent=new Intent();
                broadcastIntent.putExtra("is_time_to_refresh",true);
                Intent intent2 = new Intent("com.yq.yh.travel.adapter.toast.broadcast");
                intent2.putExtra("is_time_to_refresh",true);
                context.sendBroadcast(intent2);
            }
        });
        // This plain title is kept only when the host is none of the key-bearing activities
        // checked below.
        holder.poject_name_tv.setText( listItemBean.getTitle());

        // The separator choice works as in the company row: the first of space, comma, full-width
        // comma or ideographic comma found decides the split. Only SearchByKeyActivity and
        // SearchByTypeActivity are handled here, and IndexByTypeActivity is handled at the end of
        // the method.
        if (context instanceof SearchByKeyActivity) {
            if (((SearchByKeyActivity)  context).mKey.contains(" ")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split(" ")));
            } else if (((SearchByKeyActivity)  context).mKey.contains(",")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split(",")));
            } else if (((SearchByKeyActivity)  context).mKey.contains("，")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split("，")));
            } else if (((SearchByKeyActivity)  context).mKey.contains("、")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey.split("、")));
            } else {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByKeyActivity)  context).mKey));
            }

        }
        if (context instanceof SearchByTypeActivity) {
            if (((SearchByTypeActivity)  context).mSerarchKey.contains(" ")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split(" ")));
            } else if (((SearchByTypeActivity)  context).mSerarchKey.contains(",")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split(",")));
            } else if (((SearchByTypeActivity)  context).mSerarchKey.contains("，")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split("，")));
            } else if (((SearchByTypeActivity)  context).mSerarchKey.contains("、")) {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey.split("、")));
            } else {
                holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, listItemBean.getTitle(), ((SearchByTypeActivity)  context).mSerarchKey));
            }

        }



        holder.poject_company_tv.setText( listItemBean.getComName());

        // The area is joined with commas as in the company row, but the joined text is not trimmed
        // before display.
        if (listItemBean.getArea() != null && listItemBean.getArea().length > 0) {
            String areaTxt = "";
            for (int i = 0; i < listItemBean.getArea().length; i++) {
                if (i == 0) {
                    areaTxt = listItemBean.getArea()[i];
                } else {
                    areaTxt = areaTxt + "," + listItemBean.getArea()[i];
                }
            }
            if (TextUtils.isEmpty(areaTxt)) {
                holder.poject_area_tv.setVisibility(View.GONE);
            } else {
                holder.poject_area_tv.setVisibility(View.VISIBLE);
                holder.poject_area_tv.setText(areaTxt);
            }
        } else {
            holder.poject_area_tv.setVisibility(View.GONE);
        }
        // trim requires a non-null capital. A capital of only spaces hides the funds view.
        if (TextUtils.isEmpty(listItemBean.getCapital().trim())) {
            holder.poject_funds_tv.setVisibility(View.GONE);
        } else {
            holder.poject_funds_tv.setVisibility(View.VISIBLE);
            holder.poject_funds_tv.setText( listItemBean.getCapital().trim());
        }
        // getTime holds epoch milliseconds as a decimal string; without one the deadline is
        // hidden.
        if (!TextUtils.isEmpty(listItemBean.getTime())) {
            // Long.valueOf throws NumberFormatException for any non-numeric text, so this branch
            // relies on the stored format. The date is formatted in the device's default time
            // zone, so "86400000" shows as "1970-01-02截止" under UTC but may show a different day
            // elsewhere.
            Date date = new Date(Long.valueOf( listItemBean.getTime()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            holder.end_time_tv.setText(String.format("%s截止", sdf.format(date)));
            holder.end_time_tv.setVisibility(View.VISIBLE);
        } else {
            holder.end_time_tv.setVisibility(View.GONE);
        }

        // Any non-empty URL is handed to the shared ImageLoader instance. Otherwise the default
        // face drawable is set, which also clears an image left from a recycled row.
        if (!TextUtils.isEmpty(listItemBean.getImageUrl())) {
            ImageLoader.getInstance().displayImage(listItemBean.getImageUrl(), holder.iv_business_face);
        } else {
            holder.iv_business_face.setImageResource(R.drawable.person_face_img);
        }
        // The whole contact block is hidden when there is no main user name, so position and
        // divider are only updated when a name exists.
        if (TextUtils.isEmpty( listItemBean.getMainUsrName())) {
            holder.ll_person_info.setVisibility(View.GONE);
        } else {
            holder.ll_person_info.setVisibility(View.VISIBLE);
            // substring(3, 9) takes the six characters at indices 3 to 8, and replace swaps every
            // occurrence of them for "...". For "13812345678" the six characters are "123456",
            // giving "138...78". The name must have at least nine characters or substring throws.
            if (PhoneUtil.isCellPhone(listItemBean.getMainUsrName())) {
                // hide the middle digits of a phone number
                String phone = listItemBean.getMainUsrName().substring(3, 9);
                String ph=listItemBean.getMainUsrName().replace(phone, "...");
                holder.tv_business_person.setText(ph);
            } else {
                holder.tv_business_person.setText( listItemBean.getMainUsrName());
            }
            // The divider between name and position shows only when a position exists. The
            // position text itself is set either way, so an empty position leaves that view blank.
            if (TextUtils.isEmpty(listItemBean.getPosition())) {
                holder.cut_line.setVisibility(View.GONE);
            } else {
                holder.cut_line.setVisibility(View.VISIBLE);
            }
            holder.tv_business_duty.setText( listItemBean.getPosition());
        }
        // The text status view is always hidden and the image status view is always shown. The
        // icon is then chosen by business type, and a type with no matching branch keeps whatever
        // drawable the view already had.
        holder.poject_status_tv.setVisibility(View.GONE);
        holder.status_iv.setVisibility(View.VISIBLE);
        if (type == 0) {
            holder.status_iv.setImageResource(R.drawable.list_tender_status_icon);
        }
        if (type == 2) {
            holder.status_iv.setImageResource(R.drawable.list_conscribe_status_icon);
        }
        if (type == 3) {
            holder.status_iv.setImageResource(R.drawable.list_tender_status_icon);
        }

        // For IndexByTypeActivity the title goes through setTextSizeAndColorSpan instead of
        // matcherSearchTitle. It receives the whole unsplit key, the same green color and the
        // value 17.
        if (context instanceof IndexByTypeActivity) {
            TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, holder.poject_name_tv, listItemBean.getTitle(), ((IndexByTypeActivity)  context).mSerarchKey, Color.parseColor("#60C48E"), 17);
        }
    }

    @Override
    public int getItemCount() {
        // The item count is read live from the list, so any change to that list must be followed
        // by a notify call before the RecyclerView lays out again.
        return objects.size();
    }

    /**
     * The list is replaced only when new data is non-empty. A null or empty argument keeps the old
     * rows, but notifyDataSetChanged still runs and rebinds them.
     */
    public void refresh(List<IndexItemBean> data) {
        if (data != null && data.size() > 0) {
            objects.clear();
            objects.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * This appends to the end of the list for paging. An empty or null batch changes nothing and
     * triggers no notification.
     */
    public void addData(List<IndexItemBean> data) {
        if (data != null && data.size() > 0) {
            objects.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up company-row views once when the holder is created, so binding does not search the
     * view tree again. Each cast requires the layout to declare that id with a matching view type.
     */
    private static class SupplyViewHolder extends RecyclerView.ViewHolder {

        View view2;
        TextView tag_ll;
        TextView supply_name_tv;
        TextView supply_server_tv;
        TextView supply_area_tv;
        TextView supply_funds_tv;
        View rl_bottom;
        TextView tv_bidding;
        TextView tv_storage;
        /**
         * tv_project_msg and tv_project_cp are looked up but never read by the bind methods.
         */
        TextView tv_project_msg;
        TextView tv_project_cp;

        ImageView status_iv;

        public SupplyViewHolder(View view) {
            super(view);
            view2 = view.findViewById(R.id.view2);
            tag_ll = (TextView) view.findViewById(R.id.tag_ll);
            supply_name_tv = (TextView) view.findViewById(R.id.supply_name_tv);
            supply_server_tv = (TextView) view.findViewById(R.id.supply_server_tv);
            supply_area_tv = (TextView) view.findViewById(R.id.supply_area_tv);
            supply_funds_tv = (TextView) view.findViewById(R.id.supply_funds_tv);
            tv_bidding = (TextView) view.findViewById(R.id.tv_bidding);
            tv_storage = (TextView) view.findViewById(R.id.tv_storage);
            tv_project_msg = (TextView) view.findViewById(R.id.tv_project_msg);
            tv_project_cp = (TextView) view.findViewById(R.id.tv_project_cp);
            status_iv = (ImageView) view.findViewById(R.id.status_iv);
            rl_bottom = view.findViewById(R.id.rl_bottom);
        }

    }


    /**
     * Holds the tender-row views. Like the company holder, it resolves them once in the
     * constructor, and each cast requires the layout's view at that id to be of the cast type.
     */
    private static class TenderViewHolder extends RecyclerView.ViewHolder {
        View view1;
        TextView tag_ll;

        TextView poject_name_tv;
        TextView poject_company_tv;
        TextView poject_area_tv;
        TextView poject_funds_tv;
        TextView poject_status_tv;
        TextView end_time_tv;
        ImageView iv_business_face;
        TextView tv_business_person;
        TextView tv_business_duty;
        View cut_line;
        LinearLayout ll_person_info;

        ImageView status_iv;

        public TenderViewHolder(View view) {
            super(view);
            view1 = view.findViewById(R.id.view1);
            tag_ll = (TextView) view.findViewById(R.id.tag_ll);
            ll_person_info = (LinearLayout) view.findViewById(R.id.ll_person_info);
            poject_name_tv = (TextView) view.findViewById(R.id.poject_name_tv);
            poject_company_tv = (TextView) view.findViewById(R.id.poject_company_tv);
            poject_area_tv = (TextView) view.findViewById(R.id.poject_area_tv);
            poject_funds_tv = (TextView) view.findViewById(R.id.poject_funds_tv);
            poject_status_tv = (TextView) view.findViewById(R.id.poject_status_tv);
            end_time_tv = (TextView) view.findViewById(R.id.end_time_tv);
            iv_business_face = (ImageView) view.findViewById(R.id.iv_business_face);
            tv_business_person = (TextView) view.findViewById(R.id.tv_business_person);
            tv_business_duty = (TextView) view.findViewById(R.id.tv_business_duty);
            cut_line = view.findViewById(R.id.cut_line);
            status_iv = (ImageView) view.findViewById(R.id.status_iv);
        }

    }

}
