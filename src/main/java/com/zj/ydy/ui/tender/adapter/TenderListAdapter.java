/*
 * Binds tender, bid and recruitment records to list rows whose layout, row cap and status badge
 * depend on which Activity hosts the adapter. getView inflates one of two layouts and caches the
 * row's views in a holder. It then fills in project name, company, provinces, amount, deadline and
 * first contact, and finally picks a status styler. The styler is setBidStatus or setTenderStatus,
 * both keyed by the bean's status code, or an inline label keyed by the row's type. On company
 * info pages the constructor's itemType chooses the styler instead of the host class.
 */
package com.zj.ydy.ui.tender.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.ui.homeland.neighbordetail.BusinessMoreActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.me.myinfo.MyInfoDetailActivity;
import com.zj.hlj.util.PhoneUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeManageActivity;
import com.zj.ydy.ui.tender.BidManageActivity;
import com.zj.ydy.ui.tender.BidMoreActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopBidMoreActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopConscribeMoreActivity;
import com.zj.ydy.ui.tender.MoreBaseActivity;
import com.zj.ydy.ui.tender.TenderManageActivity;
import com.zj.ydy.ui.tender.TenderMoreActivity;
import com.zj.ydy.ui.tender.bean.LinkMan;
import com.zj.ydy.ui.tender.bean.TenderListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 招投标适配器
 */
public class TenderListAdapter extends BaseAdapter {
    /**
     * Host Activity; its class, tested with instanceof throughout, selects layout, row count and
     * status styling, and it is also the inflater's context.
     */
    private Activity context;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list directly rather
     * than a copy.
     */
    private List<TenderListBean> list = new ArrayList<>();
    /**
     * Values for itemType, read only on company info pages: 100 and 102 route rows to
     * setTenderStatus, 101 to setBidStatus with the service category name shown.
     */
    public static final int TYPE_ZHONGBIAO = 100;
    public static final int TYPE_ZHAOBIAO = 101;
    public static final int TYPE_TOUBIAO = 102;
    /**
     * Stays 0 with the two-argument constructor, which matches no TYPE_ constant, so a company
     * info page built that way sets no status at all.
     */
    private int itemType = 0;

    /**
     * Leaves itemType at 0; itemType is read only when the host is a company info page.
     */
    public TenderListAdapter(Activity context, List<TenderListBean> list) {
        this.context = context;
        this.list = list;
    }

    public TenderListAdapter(Activity context, List<TenderListBean> list, int itemType) {
        this.context = context;
        this.list = list;
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        // Company info pages show at most three rows as a preview: 5 beans give 3 rows, 2 beans
        // give 2; every other host shows the full list.
        int itemCount = list.size();
        if (context instanceof DevelopCompanyMsgActivity || context instanceof CompanyMsgActivity) {
            itemCount = list.size() < 3 ? list.size() : 3;
        }
        return itemCount;
    }

    @Override
    public TenderListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's own type code; getView and setBidStatus treat 1 as tender and 2 as
        // recruitment when choosing a label.
        TenderListBean bean = list.get(position);
        return bean.getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        TenderViewHolder tenderHolder;
        // Recycled rows reuse the holder stored in their tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            tenderHolder = new TenderViewHolder();
            // Company info pages use their own compact layout and every other host uses the search
            // list layout; both layouts need every id looked up below, or the later setText and
            // setVisibility calls fail on null.
            if (context instanceof CompanyMsgActivity || context instanceof DevelopCompanyMsgActivity) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cp_tender_list_item_layout, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_tender_list_item_layout, null);
            }
            tenderHolder.poject_name_tv = (TextView) convertView.findViewById(R.id.poject_name_tv);
            tenderHolder.poject_company_tv = (TextView) convertView.findViewById(R.id.poject_company_tv);
            tenderHolder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
            tenderHolder.poject_funds_tv = (TextView) convertView.findViewById(R.id.poject_funds_tv);
            tenderHolder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
            tenderHolder.end_time_tv = (TextView) convertView.findViewById(R.id.end_time_tv);
            tenderHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            tenderHolder.ll_person_info = convertView.findViewById(R.id.ll_person_info);
            tenderHolder.iv_business_face = (ImageView) convertView.findViewById(R.id.iv_business_face);
            tenderHolder.tv_business_person = (TextView) convertView.findViewById(R.id.tv_business_person);
            tenderHolder.tv_business_duty = (TextView) convertView.findViewById(R.id.tv_business_duty);
            tenderHolder.line = convertView.findViewById(R.id.line);
            tenderHolder.cut_line = convertView.findViewById(R.id.cut_line);

            convertView.setTag(tenderHolder);
        } else {
            tenderHolder = (TenderViewHolder) convertView.getTag();
        }
        final TenderListBean bean = getItem(position);
        //更多页，最后一条显示底部的线
        if (position == list.size() - 1 && context instanceof MoreBaseActivity) {
            tenderHolder.line.setVisibility(View.VISIBLE);
        }
        tenderHolder.poject_name_tv.setText(bean.getProjectName());
        tenderHolder.poject_company_tv.setText(bean.getCompanyName());
        // 如果省份的集合不为空且大于0
        if (bean.getProvinces() != null && bean.getProvinces().size() > 0) {
            // Each province is prefixed with a space, so ["A","B"] becomes " A B" with a leading
            // space; the area text is cleared when the list is null or empty.
            String str = "";
            for (int i = 0; i < bean.getProvinces().size(); i++) {
                str += " " + bean.getProvinces().get(i);
            }
            tenderHolder.poject_area_tv.setText(str);
        } else {
            tenderHolder.poject_area_tv.setText("");
        }
        tenderHolder.poject_funds_tv.setText(bean.getProjectAmount());
        // getDeadline is passed to Date as epoch milliseconds and formatted as yyyy-MM-dd in the
        // device's default locale and time zone, then suffixed with 截止.
        Date date = new Date(bean.getDeadline());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        tenderHolder.end_time_tv.setText(String.format("%s截止", format.format(date)));
        List<LinkMan> linkMan = bean.getLinkMan();
        // Only the first contact is shown; a null or empty contact list hides the whole contact
        // row.
        if (linkMan != null && linkMan.size() > 0) {
            tenderHolder.ll_person_info.setVisibility(View.VISIBLE);
            //联系人头像
            if (!TextUtils.isEmpty(linkMan.get(0).getPicUrl())) {
                // Universal Image Loader fetches the picture asynchronously; without a URL the
                // default face drawable is set so a recycled row does not keep the previous
                // contact's picture.
                ImageLoader.getInstance().displayImage(linkMan.get(0).getPicUrl(), tenderHolder.iv_business_face);
            } else {
                tenderHolder.iv_business_face.setImageResource(R.drawable.person_face_img);
            }
            // 手机号作为名字时隐藏中间几位
            if (PhoneUtil.isCellPhone(linkMan.get(0).getName())) {
                // Masks characters 3 to 8 of the number, for example 13812345678 becomes 138...78.
                String phoneStr = linkMan.get(0).getName().replace(linkMan.get(0).getName().substring(3, 9), "...");
                tenderHolder.tv_business_person.setText(phoneStr);
            } else {
                tenderHolder.tv_business_person.setText(linkMan.get(0).getName());
            }
            tenderHolder.tv_business_duty.setText(linkMan.get(0).getPosition());
            // The divider between name and position is hidden when there is no position, so no
            // separator is left dangling after the name.
            if (TextUtils.isEmpty(linkMan.get(0).getPosition())) {
                tenderHolder.cut_line.setVisibility(View.GONE);
            } else {
                tenderHolder.cut_line.setVisibility(View.VISIBLE);
            }
        } else {
            tenderHolder.ll_person_info.setVisibility(View.GONE);
        }

        // 邻里详情、我的资料详情
        if (context instanceof NeighborDetailActivity || context instanceof MyInfoDetailActivity) {
            tenderHolder.ll_person_info.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getServiceCategaryName())) {
                tenderHolder.poject_company_tv.setVisibility(View.VISIBLE);
                tenderHolder.poject_company_tv.setText(bean.getServiceCategaryName());
            } else {
                tenderHolder.poject_company_tv.setVisibility(View.GONE);
            }
        }
        // On hosts other than the company info pages, the host class picks the styler, checked
        // group by group so the first matching group wins. Hosts in neither group get a plain
        // coloured label from the row type, and a type other than 1 or 2 leaves the label
        // untouched.
        if (!(context instanceof CompanyMsgActivity) && !(context instanceof DevelopCompanyMsgActivity)) {
            if (context instanceof BidManageActivity || context instanceof NeighborDetailActivity || context instanceof BusinessMoreActivity ||
                    context instanceof MyInfoDetailActivity || context instanceof DevelopBidMoreActivity) {
                setBidStatus(tenderHolder, bean, type);
            } else if (context instanceof TenderManageActivity || context instanceof TenderMoreActivity
                    || context instanceof BidMoreActivity) {
                setTenderStatus(tenderHolder, bean);
            } else {
                if (type == 1) {
                    tenderHolder.poject_status_tv.setText("招标");
                    tenderHolder.poject_status_tv.setTextColor(Color.parseColor("#ffae00"));
                } else if (type == 2) {
                    tenderHolder.poject_status_tv.setText("招募");
                    tenderHolder.poject_status_tv.setTextColor(Color.parseColor("#fa6419"));
                }
            }
        } else {
            //最后一条不显示底部的线
            if (position == list.size() - 1) {
                tenderHolder.line.setVisibility(View.GONE);
            } else {
                tenderHolder.line.setVisibility(View.VISIBLE);
            }
            // Here itemType picks the styler rather than the host class: 100 or 102 uses
            // setTenderStatus, 101 shows the service category and uses setBidStatus with the row
            // type.
            if (itemType == TYPE_ZHONGBIAO || itemType == TYPE_TOUBIAO) {
                setTenderStatus(tenderHolder, bean);
            } else if (itemType == TYPE_ZHAOBIAO) {
                if (!TextUtils.isEmpty(bean.getServiceCategaryName())) {
                    tenderHolder.poject_company_tv.setVisibility(View.VISIBLE);
                    tenderHolder.poject_company_tv.setText(bean.getServiceCategaryName());
                } else {
                    tenderHolder.poject_company_tv.setVisibility(View.GONE);
                }
                setBidStatus(tenderHolder, bean, type);
            }
        }
        return convertView;
    }

    /**
     * 设置招标列表-状态
     *
     * @param bean 0:已投标;1:已中标;2:已过期
     */
    private void setTenderStatus(TenderViewHolder tenderHolder, TenderListBean bean) {
        // Keyed by statusType: 0 hides both status views, and 1 or 2 shows 已中标 or 已过期 in
        // poject_status_tv. status_tv stays hidden in every case even though it receives a text
        // colour and background; any other code changes nothing.
        switch (bean.getStatusType()) {
            case 0:
                tenderHolder.poject_status_tv.setText("已投标");
                tenderHolder.status_tv.setText("已投标");
                tenderHolder.poject_status_tv.setVisibility(View.GONE);
                tenderHolder.status_tv.setVisibility(View.GONE);
                break;
            case 1:
                tenderHolder.status_tv.setVisibility(View.GONE);
                tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                tenderHolder.poject_status_tv.setText("已中标");
                tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_blue_bg);
                break;
            case 2:
                tenderHolder.status_tv.setVisibility(View.GONE);
                tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                tenderHolder.status_tv.setTextColor(Color.parseColor("#929292"));
                tenderHolder.poject_status_tv.setText("已过期");
                tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_gray_bg);
                break;
        }
    }

    /**
     * 设置招募列表-状态
     *
     * @param bean 1:已过期；3：进行中；4：已中标
     */
    private void setBidStatus(TenderViewHolder tenderHolder, TenderListBean bean, int type) {
        // Handles status codes 1, 3 and 4, and any other code leaves both views as they were. For
        // code 3 the label and colour depend first on the host class and only then on the row
        // type.
        switch (bean.getStatusType()) {
            case 1:
                // On CompanyMsgActivity an expired row only hides status_tv and gets no 已过期 label
                // or gray badge.
                if (context instanceof CompanyMsgActivity) {
                    tenderHolder.status_tv.setVisibility(View.GONE);
                } else {
                    tenderHolder.status_tv.setVisibility(View.GONE);
                    tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                    tenderHolder.poject_status_tv.setText("已过期");
                    tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.gray_sign_shape);
                }
                break;
            case 3:
                // Tender hosts show 招标中 on a green badge regardless of the row type.
                if (context instanceof CompanyMsgActivity || context instanceof DevelopBidMoreActivity
                        || context instanceof BidManageActivity) {
                    tenderHolder.status_tv.setVisibility(View.GONE);
                    tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                    tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                    tenderHolder.poject_status_tv.setText("招标中");
                    tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.green_sign_shape);
                    tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_theme_bg);
                } else {
                    //判断是不是开发版页面
                    if (context instanceof DevelopCompanyMsgActivity || context instanceof ConscribeManageActivity
                            || context instanceof DevelopConscribeMoreActivity) {
                        // Developer and recruitment hosts show 招募中 on a violet badge regardless of
                        // the row type.
                        tenderHolder.status_tv.setVisibility(View.GONE);
                        tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                        tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                        tenderHolder.poject_status_tv.setText("招募中");
                        tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.violet_sign_shape);
                        tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_orange_bg);
                    } else {
                        //招标
                        if (type == 1) {
                            // Other hosts fall back to the row type: 1 gives 招标中 in green, 2 gives
                            // 招募中 in violet, and any other type sets nothing.
                            tenderHolder.status_tv.setVisibility(View.GONE);
                            tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                            tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                            tenderHolder.poject_status_tv.setText("招标中");
                            tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.green_sign_shape);
                            //招募
                        } else if (type == 2) {
                            tenderHolder.status_tv.setVisibility(View.GONE);
                            tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                            tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                            tenderHolder.poject_status_tv.setText("招募中");
                            tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.violet_sign_shape);
                        }
                    }
                }
                break;
            case 4:
                // Awarded rows show 已中标 on a red badge whatever the host or row type.
                tenderHolder.status_tv.setVisibility(View.GONE);
                tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                tenderHolder.poject_status_tv.setText("已中标");
                tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.red_sign_shape);
                tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_blue_bg);
                break;
        }
    }

    /**
     * Holds the views found in one inflated row; stored as the row's tag and reused when the row
     * is recycled. poject_status_tv is the visible badge, while status_tv is hidden by every
     * styler branch that touches it.
     */
    private static class TenderViewHolder {
        TextView poject_name_tv;
        TextView poject_company_tv;
        TextView poject_area_tv;
        TextView poject_funds_tv;
        TextView end_time_tv;
        TextView poject_status_tv;
        TextView status_tv;
        View ll_person_info;
        ImageView iv_business_face;
        TextView tv_business_person;
        TextView tv_business_duty;
        View line, cut_line;
    }

}
