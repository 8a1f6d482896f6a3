/*
 * Binds home-page list items to one of two row layouts, chosen per row by the item's business
 * type: types 0, 2 and 3 share the tender layout and type 1 uses the supply layout.
 * getItemViewType and getViewTypeCount tell the ListView which recycled rows it may hand back, so
 * getView can take the cached holder from a reused row's tag instead of looking up its children
 * again. Each bind sets every visibility it touches in both directions, because a recycled row
 * still carries the state of the item it showed before. When the hosting context is one of the
 * search activities, text is passed to TextSpanUtil together with that activity's search key, and
 * clicking the tag label on either layout sends a refresh broadcast.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.MyTextUtils;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.search.DevelopSearchActivity;
import com.zj.ydy.ui.search.SearchByKeyActivity;
import com.zj.ydy.ui.search.SearchByTypeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页列表adapter
 */
public class IndexListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and send the tag broadcast, and checked with instanceof to learn which
     * search activity hosts the list, so highlighting only happens when this is that activity.
     */
    private Context context;
    /**
     * The caller's list is kept by reference and read on every getCount, getItem and
     * getItemViewType call, so changes to it appear once the adapter is told its data changed.
     */
    private List<IndexItemBean> list = new ArrayList<>();
    /**
     * 是否显示tag
     */
    private boolean needTag = false;

    /**
     * needTag lets one adapter serve lists that show the read tag and lists that never do, even
     * for items whose read tag is 1.
     */
    public IndexListAdapter(Context context, boolean needTag, List<IndexItemBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.needTag = needTag;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The type decides both which layout is inflated and which holder class the tag is cast
        // to; it has to lie in 0 to 3, the range allowed by getViewTypeCount.
        int type = getItemViewType(position);
        TenderViewHolder tenderHolder = null;
        SupplyViewHolder supplyHolder = null;
        // A fresh row is inflated with a null parent and its child views are cached in a holder
        // stored as the view's tag.
        if (null == convertView) {
            switch (type) {
                case 0://投标
                case 2://邀标
                case 3://竞价
                    tenderHolder = new TenderViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.tender_list_item_layout, null);
                    tenderHolder.view1 = convertView.findViewById(R.id.view1);
                    tenderHolder.tag_ll = (TextView) convertView.findViewById(R.id.tag_ll);
                    tenderHolder.ll_person_info = (LinearLayout) convertView.findViewById(R.id.ll_person_info);
                    tenderHolder.poject_name_tv = (TextView) convertView.findViewById(R.id.poject_name_tv);
                    tenderHolder.poject_company_tv = (TextView) convertView.findViewById(R.id.poject_company_tv);
                    tenderHolder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
                    tenderHolder.poject_funds_tv = (TextView) convertView.findViewById(R.id.poject_funds_tv);
                    tenderHolder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
                    tenderHolder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
                    tenderHolder.end_time_tv = (TextView) convertView.findViewById(R.id.end_time_tv);
                    tenderHolder.iv_business_face = (ImageView) convertView.findViewById(R.id.iv_business_face);
                    tenderHolder.tv_business_person = (TextView) convertView.findViewById(R.id.tv_business_person);
                    tenderHolder.tv_business_duty = (TextView) convertView.findViewById(R.id.tv_business_duty);
                    tenderHolder.cut_line = convertView.findViewById(R.id.cut_line);
                    convertView.setTag(tenderHolder);
                    break;
                case 1://采购
                    supplyHolder = new SupplyViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.supply_list_item_layout, null);
                    supplyHolder.view2 = convertView.findViewById(R.id.view2);
                    supplyHolder.tag_ll = (TextView) convertView.findViewById(R.id.tag_ll);
                    supplyHolder.supply_name_tv = (TextView) convertView.findViewById(R.id.supply_name_tv);
                    supplyHolder.supply_server_tv = (TextView) convertView.findViewById(R.id.supply_server_tv);
                    supplyHolder.supply_area_tv = (TextView) convertView.findViewById(R.id.supply_area_tv);
                    supplyHolder.supply_funds_tv = (TextView) convertView.findViewById(R.id.supply_funds_tv);
                    supplyHolder.tv_bidding = (TextView) convertView.findViewById(R.id.tv_bidding);
                    supplyHolder.tv_storage = (TextView) convertView.findViewById(R.id.tv_storage);
                    supplyHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    supplyHolder.tv_project_msg = (TextView) convertView.findViewById(R.id.tv_project_msg);
                    supplyHolder.tv_project_cp = (TextView) convertView.findViewById(R.id.tv_project_cp);
                    supplyHolder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
                    supplyHolder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
                    supplyHolder.ll_bottom = convertView.findViewById(R.id.ll_bottom);
                    convertView.setTag(supplyHolder);
                    break;

                default:
                    break;
            }
        } else {
            // The ListView reuses only rows of the same view type, so the tag here holds the
            // holder class that matches this type.
            switch (type) {
                case 0://投标
                case 2://邀标
                case 3://竞价
                    tenderHolder = (TenderViewHolder) convertView.getTag();
                    break;
                case 1://采购
                    supplyHolder = (SupplyViewHolder) convertView.getTag();
                    break;

                default:
                    break;
            }
        }

        final IndexItemBean bean = getItem(position);
        switch (type) {
            case 0://投标
            case 2://邀标
            case 3://竞价
                tenderHolder.view1.setVisibility(View.VISIBLE);

                // The tag shows only when the list wants tags and the item's read tag is 1; every
                // other case hides it, so a reused row never keeps the tag of an earlier item.
                if (needTag && bean.getReadTag() == 1) {
                    tenderHolder.tag_ll.setVisibility(View.VISIBLE);
                } else {
                    tenderHolder.tag_ll.setVisibility(View.GONE);
                }
                // Clicking the tag sends a broadcast whose is_time_to_refresh extra is true; a new
                // listener replaces the old one on each bind.
                tenderHolder.tag_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        android.content.Intent intent = new Intent();
                        intent.putExtra("is_time_to_refresh", true);
                        // 发送广播 动态修改首页 投标，采购 item 的阅读标记
                        Intent itent = new Intent("com.yq.yh.travel.adapter.toast.broadcast");
                        itent.putExtra("is_time_to_refresh", true);
                        context.sendBroadcast(itent);
                    }
                });
                tenderHolder.poject_name_tv.setText(bean.getTitle());

                // After the plain setText above, under keyword search the title is passed to
                // TextSpanUtil with the activity's mKey and the highlight color #60C48E; under
                // type search mSerarchKey is used the same way.
                if (context instanceof SearchByKeyActivity) {//关键字搜索
                    TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, tenderHolder.poject_name_tv, bean.getTitle(),
                            ((SearchByKeyActivity) context).mKey, Color.parseColor("#60C48E"));
                }
                if (context instanceof SearchByTypeActivity) {//类型搜索
                    TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, tenderHolder.poject_name_tv, bean.getTitle(),
                            ((SearchByTypeActivity) context).mSerarchKey, Color.parseColor("#60C48E"));
                }

                tenderHolder.poject_company_tv.setText(bean.getComName());

                // Area entries are joined with commas, e.g. {"A", "B"} gives "A,B"; a null or
                // empty array, or a join that yields an empty string such as one empty entry,
                // hides the field.
                if (bean.getArea() != null && bean.getArea().length > 0) {
                    String str = "";
                    for (int i = 0; i < bean.getArea().length; i++) {
                        if (i == 0)
                            str = bean.getArea()[i];
                        else
                            str = str + "," + bean.getArea()[i];
                    }
                    if (TextUtils.isEmpty(str)) {
                        tenderHolder.poject_area_tv.setVisibility(View.GONE);
                    } else {
                        tenderHolder.poject_area_tv.setVisibility(View.VISIBLE);
                        tenderHolder.poject_area_tv.setText(str);
                    }
                } else {
                    tenderHolder.poject_area_tv.setVisibility(View.GONE);
                }

                // getCapital() is trimmed before the check, so a value of only spaces hides the
                // funds field; trim is called on it, so it must not be null.
                if (TextUtils.isEmpty(bean.getCapital().trim())) {
                    tenderHolder.poject_funds_tv.setVisibility(View.GONE);
                } else {
                    tenderHolder.poject_funds_tv.setVisibility(View.VISIBLE);
                    tenderHolder.poject_funds_tv.setText(bean.getCapital().trim());
                }

                // getTime() holds epoch milliseconds as a decimal string; without one the date is
                // hidden.
                if (!TextUtils.isEmpty(bean.getTime())) {
                    // Long.valueOf throws NumberFormatException for a non-numeric time, and the
                    // date is formatted in the device's default locale and time zone.
                    Date date = new Date(Long.valueOf(bean.getTime()));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    tenderHolder.end_time_tv.setText(String.format("%s截止", format.format(date)));
                    tenderHolder.end_time_tv.setVisibility(View.VISIBLE);
                } else {
                    tenderHolder.end_time_tv.setVisibility(View.GONE);
                }

                // Without an image URL the default face drawable is set explicitly, so a reused
                // row does not keep the previous person's photo.
                if (!TextUtils.isEmpty(bean.getImageUrl())) {
                    ImageLoader.getInstance().displayImage(bean.getImageUrl(), tenderHolder.iv_business_face);
                } else {
                    tenderHolder.iv_business_face.setImageResource(R.drawable.person_face_img);
                }
                // The whole person block is hidden when there is no main user name, which also
                // hides the face image and duty inside it.
                if (TextUtils.isEmpty(bean.getMainUsrName())) {
                    tenderHolder.ll_person_info.setVisibility(View.GONE);
                } else {
                    tenderHolder.ll_person_info.setVisibility(View.VISIBLE);
                    // A name PhoneUtil treats as a cell number is masked by replacing characters 3
                    // to 8 with "...", e.g. 13812345678 becomes 138...78; String.replace swaps
                    // every occurrence of that six-character run, and substring needs the name to
                    // be at least nine characters long.
                    if (PhoneUtil.isCellPhone(bean.getMainUsrName())) {
                        String phoneStr = bean.getMainUsrName().replace(bean.getMainUsrName().substring(3, 9), "...");
                        tenderHolder.tv_business_person.setText(phoneStr);
                    } else {
                        tenderHolder.tv_business_person.setText(bean.getMainUsrName());
                    }
                    // The divider appears only when a position follows the name; the duty text is
                    // set even when empty, so a reused row loses its old duty.
                    if (TextUtils.isEmpty(bean.getPosition())) {
                        tenderHolder.cut_line.setVisibility(View.GONE);
                    } else {
                        tenderHolder.cut_line.setVisibility(View.VISIBLE);
                    }
                    tenderHolder.tv_business_duty.setText(bean.getPosition());
                }

                // The status text is always hidden and the icon always shown; types 0 and 3 share
                // the tender icon and type 2 gets the conscribe icon.
                tenderHolder.poject_status_tv.setVisibility(View.GONE);
                tenderHolder.status_iv.setVisibility(View.VISIBLE);
                if (type == 0)//投标
                    tenderHolder.status_iv.setImageResource(R.drawable.list_tender_status_icon);
                if (type == 2)//邀标
                    tenderHolder.status_iv.setImageResource(R.drawable.list_conscribe_status_icon);
                if (type == 3)//竞价
                    tenderHolder.status_iv.setImageResource(R.drawable.list_tender_status_icon);
                break;
            case 1:
                // For supply rows the name view shows the company name, and the category is
                // trimmed and hidden when blank, so it must not be null.
                supplyHolder.view2.setVisibility(View.VISIBLE);
                if (needTag && bean.getReadTag() == 1) {
                    supplyHolder.tag_ll.setVisibility(View.VISIBLE);
                } else {
                    supplyHolder.tag_ll.setVisibility(View.GONE);
                }
                supplyHolder.tag_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        android.content.Intent intent = new Intent();
                        intent.putExtra("is_time_to_refresh", true);
                        // 发送广播 动态修改首页 投标，采购 item 的阅读标记
                        Intent itent = new Intent("com.yq.yh.travel.adapter.toast.broadcast");
                        itent.putExtra("is_time_to_refresh", true);
                        context.sendBroadcast(itent);
                    }
                });
                supplyHolder.supply_name_tv.setText(bean.getComName());
                if (TextUtils.isEmpty(bean.getCategary().trim())) {
                    supplyHolder.supply_server_tv.setVisibility(View.GONE);
                } else {
                    supplyHolder.supply_server_tv.setVisibility(View.VISIBLE);
                    supplyHolder.supply_server_tv.setText(bean.getCategary().trim());
                }

                // Keyword and type search pass the title with the search key to TextSpanUtil for
                // the name view; company-name search also passes the category for the category
                // view.
                if (context instanceof SearchByKeyActivity) {//关键字搜索
                    TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, supplyHolder.supply_name_tv, bean.getTitle(),
                            ((SearchByKeyActivity) context).mKey, Color.parseColor("#60C48E"));
                }
                if (context instanceof DevelopSearchActivity) {//企业名称搜索
                    TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, supplyHolder.supply_name_tv, bean.getTitle(),
                            ((DevelopSearchActivity) context).mSerarchKey, Color.parseColor("#60C48E"));
                    TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, supplyHolder.supply_server_tv, bean.getCategary(),
                            ((DevelopSearchActivity) context).mSerarchKey, Color.parseColor("#60C48E"));
                }
                if (context instanceof SearchByTypeActivity) {//类型搜索
                    TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, supplyHolder.supply_name_tv, bean.getTitle(),
                            ((SearchByTypeActivity) context).mSerarchKey, Color.parseColor("#60C48E"));
                }

                // The area join works as in the tender branch, but the joined text is trimmed
                // before display.
                if (bean.getArea() != null && bean.getArea().length > 0) {
                    String str = "";
                    for (int i = 0; i < bean.getArea().length; i++) {
                        if (i == 0)
                            str = bean.getArea()[i];
                        else
                            str = str + "," + bean.getArea()[i];
                    }
                    if (TextUtils.isEmpty(str)) {
                        supplyHolder.supply_area_tv.setVisibility(View.GONE);
                    } else {
                        supplyHolder.supply_area_tv.setVisibility(View.VISIBLE);
                        supplyHolder.supply_area_tv.setText(str.trim());
                    }
                } else {
                    supplyHolder.supply_area_tv.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(bean.getCapital().trim())) {
                    supplyHolder.supply_funds_tv.setVisibility(View.GONE);
                } else {
                    supplyHolder.supply_funds_tv.setVisibility(View.VISIBLE);
                    supplyHolder.supply_funds_tv.setText(bean.getCapital().trim());
                }
                // The bottom row with the counts is hidden only when both the bid count and the
                // storage count are zero.
                if (bean.getBidCount() == 0 && bean.getStorageCount() == 0) {
                    supplyHolder.ll_bottom.setVisibility(View.GONE);
                } else {
                    supplyHolder.ll_bottom.setVisibility(View.VISIBLE);
                }

                supplyHolder.poject_status_tv.setVisibility(View.GONE);
                // The status icon is hidden while BaseApplication.getUseStatus() returns 6, 7 or 8
                // and shown for any other value.
                if (BaseApplication.getUseStatus() >= 6 && BaseApplication.getUseStatus() <= 8) {
                    supplyHolder.status_iv.setVisibility(View.GONE);
                } else
                    supplyHolder.status_iv.setVisibility(View.VISIBLE);

                // MyTextUtils.spanStr receives a label, a count and the color #199cfa; the same
                // pattern builds the project and cooperation lines below.
                supplyHolder.tv_bidding.setText(MyTextUtils.spanStr("中标 ", bean.getBidCount(), "#199cfa"));

                // The storage count is formatted with %d, e.g. 12 gives 入库：12家.
                supplyHolder.tv_storage.setText(String.format("入库：%d家", bean.getStorageCount()));

                // The time is placed before 年成立 unchanged, e.g. "2008" gives 2008年成立; an empty
                // time clears the text so a reused row shows nothing.
                supplyHolder.tv_time.setText(TextUtils.isEmpty(bean.getTime()) ? "" : String.format("%s年成立", bean.getTime()));

                supplyHolder.tv_project_msg.setText(MyTextUtils.spanStr("项目信息 ", bean.getProjectCount(), "#199cfa"));

                supplyHolder.tv_project_cp.setText(MyTextUtils.spanStr("合作项目 ", bean.getCooperationCount(), "#199cfa"));
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * Caches the child views of the tender layout, shared by types 0, 2 and 3.
     */
    private static class TenderViewHolder {
        View view1;
        TextView tag_ll;
        TextView poject_name_tv;
        TextView poject_company_tv;
        TextView poject_area_tv;
        TextView poject_funds_tv;
        TextView poject_status_tv;
        ImageView status_iv;

        TextView end_time_tv;
        ImageView iv_business_face;
        /**
         * 商务负责人信息模块
         */
        LinearLayout ll_person_info;
        /**
         * 商务负责人名称
         */
        TextView tv_business_person;
        /**
         * 商务负责人职责
         */
        TextView tv_business_duty;
        View cut_line;

    }

    /**
     * Caches the child views of the supply layout used by type 1.
     */
    private static class SupplyViewHolder {
        View view2;
        TextView tag_ll;
        TextView supply_name_tv;
        TextView supply_server_tv;
        TextView supply_area_tv;
        TextView supply_funds_tv;

        TextView tv_bidding;
        TextView tv_storage;
        TextView tv_time;
        TextView tv_project_msg;
        TextView tv_project_cp;
        TextView poject_status_tv;
        ImageView status_iv;
        View ll_bottom;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IndexItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when items move in the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover values 0 to 3, even though types 0, 2 and 3 share one layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        IndexItemBean bean = list.get(position);
        // The type comes straight from the item's business type with no mapping, so it must
        // already be a value in 0 to 3.
        return bean.getBusinessType();
    }

}
