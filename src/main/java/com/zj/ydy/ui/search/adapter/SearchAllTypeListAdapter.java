/*
 * Binds a list of IndexItemBean search results to rows of a single layout and shows one of three
 * sections per row, chosen by the bean's business type: a tender-style block for types 0, 2 and 3,
 * a supplier-style block for types 1 and 4, and a fallback block for any other value. getView
 * reads the current search key from the hosting SearchAllTypeActivity on each bind, both to
 * highlight matches in green and to pass it on when opening the "more results" screen. Views are
 * looked up once per inflated row and cached in a ViewHolder kept in the row's tag. Click
 * listeners are attached on every bind, so each one captures the bean of the row being bound and
 * opens a detail or list screen through IntentUtil.
 */
package com.zj.ydy.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.ui.circle.CircleDetailActivity;
import com.zj.hlj.ui.circle.DynamicDetailsActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.view.HorizontalListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsDetailActivity;
import com.zj.ydy.ui.keyword.KeyWordClickerListActivity;
import com.zj.ydy.ui.search.SearchAllTypeActivity;
import com.zj.ydy.ui.search.SearchMoreActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ListView adapter whose Context must be a SearchAllTypeActivity, because getView and skip2More
 * cast mContext to that class to read mSearchKey; any other Context throws ClassCastException on
 * the first bind.
 */
public class SearchAllTypeListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list reach getCount and
	 * getView once the adapter is notified.
	 */
	private List<IndexItemBean> item = new ArrayList<>();
	/**
	 * Highlight color passed to TextSpanUtil.matcherSearchTitle for the parts of a text that match
	 * the search key.
	 */
	private int mGreen = Color.parseColor("#60C48E");

	/**
	 * The items list must not be null, since getCount calls size() on it directly.
	 */
	public SearchAllTypeListAdapter(Context context, List<IndexItemBean> items) {
		mContext = context;
		item = items;
	}

	/**
	 * Caches every child view of search_all_type_item_layout so a recycled row skips the
	 * findViewById lookups; it holds the views of all three sections because one layout serves
	 * every business type.
	 */
	public class ViewHolder {
		LinearLayout type_top_ll;
		TextView top_type_tv;
		LinearLayout tender_ll;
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
		ImageView tender_status_iv;
		LinearLayout linearLayout;
		LinearLayout supplier_type_ll;
		TextView supply_name_tv;
		TextView supply_area_tv;
		TextView supply_funds_tv;
		TextView tv_bidding;
		TextView tv_storage;
		TextView live_tv;
		TextView news_tv;
		TextView topic_tv;
		TextView circle_tv;
		TextView type_tv;
		RelativeLayout live_ll;
		RelativeLayout news_ll;
		RelativeLayout topic_ll;
		RelativeLayout circle_ll;
		RelativeLayout type_ll;
		LinearLayout ll_person_info;
		LinearLayout un_know_ll;
		ImageView status_iv;
		HorizontalListView browse_lv;
		LinearLayout click_ll;
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public IndexItemBean getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id, so ids follow the list order rather than the data.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root's layout params from the XML are not applied;
			// the holder is then filled and stored as the tag for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_all_type_item_layout, null);
			holder.type_top_ll = convertView.findViewById(R.id.type_top_ll);
			holder.top_type_tv = convertView.findViewById(R.id.top_type_tv);
			holder.tender_ll = convertView.findViewById(R.id.tender_ll);
			holder.ll_person_info = convertView.findViewById(R.id.ll_person_info);
			holder.poject_name_tv = convertView.findViewById(R.id.poject_name_tv);
			holder.poject_company_tv = convertView.findViewById(R.id.poject_company_tv);
			holder.poject_area_tv = convertView.findViewById(R.id.poject_area_tv);
			holder.poject_funds_tv = convertView.findViewById(R.id.poject_funds_tv);
			holder.poject_status_tv = convertView.findViewById(R.id.poject_status_tv);
			holder.end_time_tv = convertView.findViewById(R.id.end_time_tv);
			holder.iv_business_face = convertView.findViewById(R.id.iv_business_face);
			holder.tv_business_person = convertView.findViewById(R.id.tv_business_person);
			holder.tv_business_duty = convertView.findViewById(R.id.tv_business_duty);
			holder.cut_line = convertView.findViewById(R.id.cut_line);
			holder.tender_status_iv = convertView.findViewById(R.id.tender_status_iv);
			holder.linearLayout = convertView.findViewById(R.id.linearLayout);
			holder.supplier_type_ll = convertView.findViewById(R.id.supplier_type_ll);
			holder.supply_name_tv = convertView.findViewById(R.id.supply_name_tv);
			holder.supply_area_tv = convertView.findViewById(R.id.supply_area_tv);
			holder.supply_funds_tv = convertView.findViewById(R.id.supply_funds_tv);
			holder.tv_bidding = convertView.findViewById(R.id.tv_bidding);
			holder.tv_storage = convertView.findViewById(R.id.tv_storage);
			holder.live_tv = convertView.findViewById(R.id.live_tv);
			holder.news_tv = convertView.findViewById(R.id.news_tv);
			holder.topic_tv = convertView.findViewById(R.id.topic_tv);
			holder.circle_tv = convertView.findViewById(R.id.circle_tv);
			holder.type_tv = convertView.findViewById(R.id.type_tv);
			holder.live_ll = convertView.findViewById(R.id.live_ll);
			holder.news_ll = convertView.findViewById(R.id.news_ll);
			holder.topic_ll = convertView.findViewById(R.id.topic_ll);
			holder.circle_ll = convertView.findViewById(R.id.circle_ll);
			holder.type_ll = convertView.findViewById(R.id.type_ll);
			holder.status_iv = convertView.findViewById(R.id.status_iv);
			holder.browse_lv = convertView.findViewById(R.id.browse_lv);
			holder.click_ll = convertView.findViewById(R.id.click_ll);
			holder.un_know_ll = convertView.findViewById(R.id.un_know_ll);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the visibility and text left by its previous bind, which is why
			// every branch below sets the visibility of each section it controls.
			holder = (ViewHolder) convertView.getTag();
		}

		final IndexItemBean bean = item.get(position);
		final int type = bean.getBusinessType();

		// Only the first row shows the section header
		if (position == 0) {
			holder.type_top_ll.setVisibility(View.VISIBLE);
			if (type == 0) {
				holder.top_type_tv.setText("招标");
			}
			if (type == 1) {
				holder.top_type_tv.setText("供应商");
			}
			if (type == 2) {
				holder.top_type_tv.setText("招募");
			}
			if (type == 3) {
				holder.top_type_tv.setText("项目");
			}
			if (type == 4) {
				holder.top_type_tv.setText("开发商");
			}
		} else {
			holder.type_top_ll.setVisibility(View.GONE);
		}

		// Picks one of three sections and hides the other two, so a recycled row never shows
		// blocks from its previous type.
		switch (type) {
			case 0:
			case 2:
			case 3:
				holder.tender_ll.setVisibility(View.VISIBLE);
				holder.supplier_type_ll.setVisibility(View.GONE);
				holder.un_know_ll.setVisibility(View.GONE);
				holder.poject_name_tv.setText(bean.getTitle());
				// Splits the search key on the first separator found, checked in order: space,
				// ASCII comma, full-width comma, then ideographic comma. For example "a,b c" is
				// split on the space into "a,b" and "c", and each part is highlighted on its own;
				// a key with none of these is highlighted whole.
				if (((SearchAllTypeActivity) mContext).mSearchKey.contains(" ")) {
					holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split(" ")));
				} else if (((SearchAllTypeActivity) mContext).mSearchKey.contains(",")) {
					holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split(",")));
				} else if (((SearchAllTypeActivity) mContext).mSearchKey.contains("，")) {
					holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split("，")));
				} else if (((SearchAllTypeActivity) mContext).mSearchKey.contains("、")) {
					holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split("、")));
				} else {
					holder.poject_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey));
				}

				// The label prefix is shown in the default style and only the company name gets
				// the 12-size, #333333 span.
				String companyName = String.format("企业： %s", bean.getComName());
				TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.poject_company_tv, companyName, bean.getComName(), Color.parseColor("#333333"), 12);

				// Joins the area array with commas, so ["A", "B", "C"] becomes "A,B,C"; if the
				// joined text is empty, for example from a single empty element, the area view is
				// hidden as with a null or empty array.
				if (bean.getArea() == null || bean.getArea().length <= 0) {
					holder.poject_area_tv.setVisibility(View.GONE);
				} else {
					String str = "";
					for (int i = 0; i < bean.getArea().length; i++) {
						if (i == 0) {
							str = bean.getArea()[i];
						} else {
							str = str + "," + bean.getArea()[i];
						}
					}
					if (TextUtils.isEmpty(str)) {
						holder.poject_area_tv.setVisibility(View.GONE);
					} else {
						holder.poject_area_tv.setVisibility(View.VISIBLE);
						TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.poject_area_tv, String.format("范围： %s", str), str, Color.parseColor("#333333"), 12);
					}
				}

				// getCapital must return a non-null string here, since trim() is called on it
				// directly; a blank value after trimming hides the view.
				if (TextUtils.isEmpty(bean.getCapital().trim())) {
					holder.poject_funds_tv.setVisibility(View.GONE);
				} else {
					holder.poject_funds_tv.setVisibility(View.VISIBLE);
					holder.poject_funds_tv.setText(bean.getCapital().trim());
					TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.poject_funds_tv, String.format("资本： %s", bean.getCapital().trim()), bean.getCapital().trim(), Color.parseColor("#333333"), 12);
				}

				// The time must be a numeric string of epoch milliseconds because Long.valueOf
				// parses it, and anything else throws NumberFormatException. It is formatted as
				// year-month-day in the device's default time zone, so "0" shows as 1970-01-01 in
				// UTC and may shift by a day elsewhere.
				if (!TextUtils.isEmpty(bean.getTime())) {
					java.util.Date date = new Date(Long.valueOf(bean.getTime()));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.end_time_tv, String.format("截止： %s", sdf.format(date)), sdf.format(date), Color.parseColor("#333333"), 12);
					holder.end_time_tv.setVisibility(View.VISIBLE);
				} else {
					holder.end_time_tv.setVisibility(View.GONE);
				}

				// Hides the row holding area and deadline when the area view has no text and the
				// bean has no time.
				if (TextUtils.isEmpty(holder.poject_area_tv.getText()) && TextUtils.isEmpty(bean.getTime())) {
					holder.linearLayout.setVisibility(View.GONE);
				} else {
					holder.linearLayout.setVisibility(View.VISIBLE);
				}

				// Without an image URL the default face drawable is set, so a recycled row does
				// not keep the previous bean's picture.
				if (!TextUtils.isEmpty(bean.getImageUrl())) {
					ImageLoader.getInstance().displayImage(bean.getImageUrl(), holder.iv_business_face);
				} else {
					holder.iv_business_face.setImageResource(R.drawable.person_face_img);
				}

				if (TextUtils.isEmpty(bean.getMainUsrName())) {
					holder.ll_person_info.setVisibility(View.GONE);
				} else {
					holder.ll_person_info.setVisibility(View.VISIBLE);
					// For a user name that PhoneUtil treats as a cell number, characters 3 to 8
					// are replaced with "...", so "13812345678" shows as "138...678". substring(3,
					// 9) needs at least nine characters.
					if (PhoneUtil.isCellPhone(bean.getMainUsrName())) {
						// Hide the middle digits of a phone number used as the user name
						String phoneStr = bean.getMainUsrName().replace(bean.getMainUsrName().substring(3, 9), "...");
						holder.tv_business_person.setText(phoneStr);
					} else {
						holder.tv_business_person.setText(bean.getMainUsrName());
					}
					// The divider between name and duty is shown only when a position text exists.
					if (TextUtils.isEmpty(bean.getPosition())) {
						holder.cut_line.setVisibility(View.GONE);
					} else {
						holder.cut_line.setVisibility(View.VISIBLE);
					}
					holder.tv_business_duty.setText(bean.getPosition());
				}

				// Types 0 and 3 share the same status icon; type 2 uses its own.
				holder.tender_status_iv.setVisibility(View.VISIBLE);
				if (type == 0) {
					holder.tender_status_iv.setImageResource(R.drawable.list_tender_status_icon);
				}
				if (type == 2) {
					holder.tender_status_iv.setImageResource(R.drawable.list_conscribe_status_icon);
				}
				if (type == 3) {
					holder.tender_status_iv.setImageResource(R.drawable.list_tender_status_icon);
				}

				// Applies a size-17 span in the same green to the title, using the whole search
				// key as the span target.
				TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.poject_name_tv, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey, Color.parseColor("#60C48E"), 17);
				break;
			case 1:
			case 4:
				holder.tender_ll.setVisibility(View.GONE);
				holder.supplier_type_ll.setVisibility(View.VISIBLE);
				holder.un_know_ll.setVisibility(View.GONE);
				// The company name is set first and then replaced by the highlighted title in the
				// branch below, using the same separator order as the tender block.
				holder.supply_name_tv.setText(bean.getComName());
				if (((SearchAllTypeActivity) mContext).mSearchKey.contains(" ")) {
					holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split(" ")));
				} else if (((SearchAllTypeActivity) mContext).mSearchKey.contains(",")) {
					holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split(",")));
				} else if (((SearchAllTypeActivity) mContext).mSearchKey.contains("，")) {
					holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split("，")));
				} else if (((SearchAllTypeActivity) mContext).mSearchKey.contains("、")) {
					holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey.split("、")));
				} else {
					holder.supply_name_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getTitle(), ((SearchAllTypeActivity) mContext).mSearchKey));
				}

				// Shows the category row only when a category exists, with the search key
				// highlighted in it.
				if (!TextUtils.isEmpty(bean.getCategary())) {
					holder.type_ll.setVisibility(View.VISIBLE);
					holder.type_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getCategary(), ((SearchAllTypeActivity) mContext).mSearchKey));
				} else {
					holder.type_ll.setVisibility(View.GONE);
				}

				// Each of the four nested sections (live, news, topic, circle) is shown only when
				// its object exists and has non-empty content, with matches of the search key
				// highlighted.
				if (bean.getbLive() == null || TextUtils.isEmpty(bean.getbLive().getContent())) {
					holder.live_ll.setVisibility(View.GONE);
				} else {
					holder.live_ll.setVisibility(View.VISIBLE);
					holder.live_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getbLive().getContent(), ((SearchAllTypeActivity) mContext).mSearchKey));
				}

				if (bean.getbNews() == null || TextUtils.isEmpty(bean.getbNews().getContent())) {
					holder.news_ll.setVisibility(View.GONE);
				} else {
					holder.news_ll.setVisibility(View.VISIBLE);
					holder.news_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getbNews().getContent(), ((SearchAllTypeActivity) mContext).mSearchKey));
				}

				if (bean.getbTopic() == null || TextUtils.isEmpty(bean.getbTopic().getContent())) {
					holder.topic_ll.setVisibility(View.GONE);
				} else {
					holder.topic_ll.setVisibility(View.VISIBLE);
					holder.topic_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getbTopic().getContent(), ((SearchAllTypeActivity) mContext).mSearchKey));
				}

				if (bean.getBnc() == null || TextUtils.isEmpty(bean.getBnc().getContent())) {
					holder.circle_ll.setVisibility(View.GONE);
				} else {
					holder.circle_ll.setVisibility(View.VISIBLE);
					holder.circle_tv.setText(TextSpanUtil.matcherSearchTitle(mGreen, bean.getBnc().getContent(), ((SearchAllTypeActivity) mContext).mSearchKey));
				}

				// Same comma join as the tender block, but the label has no space after the colon.
				if (bean.getArea() == null || bean.getArea().length <= 0) {
					holder.supply_area_tv.setVisibility(View.GONE);
				} else {
					String str = "";
					for (int i = 0; i < bean.getArea().length; i++) {
						if (i == 0) {
							str = bean.getArea()[i];
						} else {
							str = str + "," + bean.getArea()[i];
						}
					}

					if (TextUtils.isEmpty(str)) {
						holder.supply_area_tv.setVisibility(View.GONE);
					} else {
						holder.supply_area_tv.setVisibility(View.VISIBLE);
						String showStr = String.format("范围：%s", str);
						TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.supply_area_tv, showStr, str, Color.parseColor("#333333"), 12);
					}
				}

				// As above, getCapital must be non-null for trim().
				if (TextUtils.isEmpty(bean.getCapital().trim())) {
					holder.supply_funds_tv.setVisibility(View.GONE);
				} else {
					holder.supply_funds_tv.setVisibility(View.VISIBLE);
					String showStr = String.format("资本：%s", bean.getCapital().trim());
					TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.supply_funds_tv, showStr, bean.getCapital().trim(), Color.parseColor("#333333"), 12);
				}

				// Type 4 rows hide the status icon, the storage count and the founding time; type
				// 1 rows show the count and show the time only when present.
				if (type == 4) {
					holder.status_iv.setVisibility(View.GONE);
					holder.tv_bidding.setVisibility(View.GONE);
					holder.tv_storage.setVisibility(View.GONE);
				} else {
					holder.status_iv.setVisibility(View.VISIBLE);
					holder.tv_bidding.setVisibility(View.VISIBLE);
					String showStr = String.format("入库：%s", String.valueOf(bean.getStorageCount()));
					TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.tv_bidding, showStr, String.valueOf(bean.getStorageCount()), Color.parseColor("#333333"), 12);

					// Here the time is shown as its trimmed text rather than being parsed as
					// milliseconds.
					if (!TextUtils.isEmpty(bean.getTime())) {
						holder.tv_storage.setVisibility(View.VISIBLE);
						String showStr2 = String.format("成立：%s", bean.getTime().trim());
						TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, holder.tv_storage, showStr2, bean.getTime().trim(), Color.parseColor("#333333"), 12);
					} else {
						holder.tv_storage.setVisibility(View.GONE);
					}
				}

				// A new HasClickerHeadAdapter is built on every bind from the bean's image URL
				// list; the strip is hidden when the list is null or empty.
				if (bean.getcCImageUrl() == null || bean.getcCImageUrl().size() <= 0) {
					holder.click_ll.setVisibility(View.GONE);
				} else {
					holder.click_ll.setVisibility(View.VISIBLE);
					HasClickerHeadAdapter headAdapter = new HasClickerHeadAdapter(mContext, bean.getcCImageUrl());
					holder.browse_lv.setAdapter(headAdapter);
				}
				break;
			// Any type outside 0 to 4 shows only the fallback section.
			default:
				holder.tender_ll.setVisibility(View.GONE);
				holder.supplier_type_ll.setVisibility(View.GONE);
				holder.un_know_ll.setVisibility(View.VISIBLE);
				break;
		}

		// Listeners are set for every row whatever its type, replacing those of a recycled row so
		// each tap uses the bean bound last; taps on hidden sections cannot occur.
		holder.click_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the clicker list for this bean, passing its kid under the key "id".
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getKid());
				IntentUtil.startActivity(mContext, KeyWordClickerListActivity.class, bundle);
			}
		});

		holder.live_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The catch stops an exception, such as a missing nested live object, from
				// escaping the click and only prints its stack trace; the same pattern guards the
				// news, topic and circle taps.
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("id", bean.getbLive().getId());
					IntentUtil.startActivity(mContext, LiveRoomActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		holder.news_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getbNews().getId());
					IntentUtil.startActivity(mContext, BusinessNewsDetailActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		holder.topic_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Bundle bundle = new Bundle();
					// Topic and circle both pass their id under "dynamicId", but open different
					// detail screens.
					bundle.putString("dynamicId", bean.getbTopic().getId());
					IntentUtil.startActivity(mContext, DynamicDetailsActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		holder.circle_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("dynamicId", bean.getBnc().getId());
					IntentUtil.startActivity(mContext, CircleDetailActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		holder.type_top_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only types 0 to 3 open the full result list; a header tap on a type 4 row does
				// nothing.
				if (type == 0) {
					skip2More("0");
				}
				if (type == 1) {
					skip2More("1");
				}
				if (type == 2) {
					skip2More("2");
				}
				if (type == 3) {
					skip2More("3");
				}
			}
		});

		return convertView;
	}

	/**
	 * Opens SearchMoreActivity with the type as a string, a fixed page size of 8 rows and the
	 * search key currently held by the host activity.
	 */
	private void skip2More(String type) {
		Bundle bundle = new Bundle();
		bundle.putString("searchType", type);
		bundle.putInt("rows", 8);
		bundle.putString("searchKey", ((SearchAllTypeActivity) mContext).mSearchKey);
		IntentUtil.startActivity(mContext, SearchMoreActivity.class, bundle);
	}

}
