/*
 * Binds a list of IndexItemBean search results to ListView rows, using one of two row layouts
 * chosen by each bean's business type: a tender layout for types 0, 2 and 3 and a supply layout
 * for types 1 and 4. getView inflates a row or reuses a recycled one, caching its child views in a
 * holder stored as the row's tag. It then fills the row from the bean. When the context is one of
 * the search activities, the adapter reads that activity's public keyword field and highlights
 * matching words in green through TextSpanUtil. The adapter keeps no per-row state of its own, so
 * every visibility flag a row can change is set again on each bind.
 */
package com.zj.ydy.ui.search.adapter;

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
import android.widget.RelativeLayout;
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

/**
 * 用于搜索项目的适配器
 */
public class SearchListAdapter extends BaseAdapter {

	/**
	 * Serves three roles: it inflates rows, it sends the tag broadcast, and it is checked with
	 * instanceof to find the host search activity whose keyword field drives highlighting.
	 */
	private Context context;
	/**
	 * Highlight color for matched keywords, parsed once here instead of on every bind.
	 */
	private int mGreen;
	/**
	 * Holds the caller's list reference, which replaces this initial empty ArrayList in the
	 * constructor, so the caller's changes show up once the adapter is notified.
	 */
	private List<IndexItemBean> list = new ArrayList<IndexItemBean>();
	/**
	 * When false, the read tag stays hidden on every row whatever the bean's read tag is.
	 */
	private boolean needTag = false;

	/**
	 * The caller's list must not be null, because getCount and getItem use it directly.
	 */
	public SearchListAdapter(Context context,boolean needTag, List<IndexItemBean> list) {
		this.context = context;
		this.list = list;
		this.needTag = needTag;
		mGreen = Color.parseColor("#60C48E");
	}

	@Override
	public int getCount() {
		// Counts every bean in the list, with no filtering.
		return list.size();
	}

	@Override
	public IndexItemBean getItem(int position) {
		// Returns the bean itself, and getView reads its fields through this method.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The business type is returned as the view type, so it must lie in 0..4 to match
		// getViewTypeCount; ListView recycles a row only into a row of the same type.
		IndexItemBean bean = list.get(position);
		// 0、2、3使用招标布局，1、4使用供应布局
		return bean.getBusinessType();
	}

	@Override
	public int getViewTypeCount() {
		// Five types cover business types 0 through 4, even though only two layouts exist, so
		// types 0, 2 and 3 each keep a separate recycle pool.
		return 5;
	}

	/**
	 * Works in three steps: create or reuse the row view, look up its holder, then fill it from
	 * the bean with the branch for its type. The holder cast on reuse works because recycling is
	 * per type, so a recycled tender row never comes back for a supply bean.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SupplyViewHolder supplyViewHolder = null;
		TenderViewHolder viewHolder = null;
		int type = getItemViewType(position);
		// A new row is inflated for the holder class that matches its type, and each child view is
		// looked up only once here.
		if (convertView == null) {
			switch (type) {
			case 0:
			case 2:
			case 3:
				viewHolder = new TenderViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_tender_list_item_layout, null);
				viewHolder.view1 = convertView.findViewById(R.id.view1);
				viewHolder.tag_ll = (TextView) convertView.findViewById(R.id.tag_ll);
				viewHolder.ll_person_info = (LinearLayout) convertView.findViewById(R.id.ll_person_info);
				viewHolder.poject_name_tv = (TextView) convertView.findViewById(R.id.poject_name_tv);
				viewHolder.poject_company_tv = (TextView) convertView.findViewById(R.id.poject_company_tv);
				viewHolder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
				viewHolder.poject_funds_tv = (TextView) convertView.findViewById(R.id.poject_funds_tv);
				viewHolder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
				viewHolder.end_time_tv = (TextView) convertView.findViewById(R.id.end_time_tv);
				
				viewHolder.iv_business_face = (ImageView) convertView.findViewById(R.id.iv_business_face);
				viewHolder.tv_business_person = (TextView) convertView.findViewById(R.id.tv_business_person);
				viewHolder.tv_business_duty = (TextView) convertView.findViewById(R.id.tv_business_duty);
				viewHolder.cut_line = convertView.findViewById(R.id.cut_line);
				viewHolder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
				
				
				// The holder is stored as the tag so that later reuse of this row can skip the
				// findViewById calls.
				convertView.setTag(viewHolder);
				break;
			case 1:
			case 4:
				supplyViewHolder = new SupplyViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_supply_item_layout, null);
				supplyViewHolder.view2 = convertView.findViewById(R.id.view2);
				supplyViewHolder.tag_ll = (TextView) convertView
						.findViewById(R.id.tag_ll);
				supplyViewHolder.supply_name_tv = (TextView) convertView
						.findViewById(R.id.supply_name_tv);
				supplyViewHolder.supply_server_tv = (TextView) convertView
						.findViewById(R.id.supply_server_tv);
				supplyViewHolder.supply_area_tv = (TextView) convertView
						.findViewById(R.id.supply_area_tv);
				supplyViewHolder.supply_funds_tv = (TextView) convertView
						.findViewById(R.id.supply_funds_tv);
				
				supplyViewHolder.tv_bidding = (TextView) convertView
						.findViewById(R.id.tv_bidding);
				supplyViewHolder.tv_storage = (TextView) convertView
						.findViewById(R.id.tv_storage);
				supplyViewHolder.tv_project_msg = (TextView) convertView
						.findViewById(R.id.tv_project_msg);
				supplyViewHolder.tv_project_cp = (TextView) convertView
						.findViewById(R.id.tv_project_cp);
				supplyViewHolder.live_tv = (TextView) convertView
						.findViewById(R.id.live_tv);
				supplyViewHolder.news_tv = (TextView) convertView
						.findViewById(R.id.news_tv);
				supplyViewHolder.topic_tv = (TextView) convertView
						.findViewById(R.id.topic_tv);
				supplyViewHolder.circle_tv = (TextView) convertView
						.findViewById(R.id.circle_tv);
				supplyViewHolder.type_tv = (TextView) convertView
						.findViewById(R.id.type_tv);
				
				supplyViewHolder.live_ll = (RelativeLayout) convertView
						.findViewById(R.id.live_ll);
				supplyViewHolder.news_ll = (RelativeLayout) convertView
						.findViewById(R.id.news_ll);
				supplyViewHolder.topic_ll = (RelativeLayout) convertView
						.findViewById(R.id.topic_ll);
				supplyViewHolder.circle_ll = (RelativeLayout) convertView
						.findViewById(R.id.circle_ll);
				supplyViewHolder.type_ll = (RelativeLayout) convertView
						.findViewById(R.id.type_ll);
				supplyViewHolder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
				supplyViewHolder.rl_bottom =  convertView.findViewById(R.id.rl_bottom);
				convertView.setTag(supplyViewHolder);
				break;
			}

		} else {
			// Recycled rows already carry the holder class for their layout, because the view
			// types match.
			switch (type) {
			case 0:
			case 2:
			case 3:
				viewHolder = (TenderViewHolder) convertView.getTag();
				break;
			case 1:
			case 4:
				supplyViewHolder = (SupplyViewHolder) convertView.getTag();
				break;
			}
		}

		// From here every field is reassigned on each bind, so text and visibility left over from
		// the previous bean on a reused row are overwritten.
		final IndexItemBean bean = getItem(position);
		switch (type) {
		case 0:
		case 2:
		case 3:
			// 0 is the value of View.VISIBLE.
			viewHolder.view1.setVisibility(0);
			// A read tag of 1 shows the tag only when the adapter was built with needTag set to
			// true.
			if (needTag && bean.getReadTag() == 1) {
				viewHolder.tag_ll.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tag_ll.setVisibility(View.GONE);
			}
			// Tapping the tag sends a broadcast with the action string and an is_time_to_refresh
			// extra of true; any receiver registered for that action decides what to refresh.
			viewHolder.tag_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentReceiver = new Intent();
					intentReceiver.putExtra("is_time_to_refresh", true);
					Intent intent2 = new Intent(
							"com.yq.yh.travel.adapter.toast.broadcast");
					intent2.putExtra("is_time_to_refresh", true);
					context.sendBroadcast(intent2);

				}
			});
			// The plain title is set first and stays for hosts that are not keyword search
			// activities; the host branches below overwrite it with a highlighted version.
			viewHolder.poject_name_tv.setText(bean.getTitle());
			if(context instanceof SearchByKeyActivity){
				// The keyword is split on the first separator found, checked in this order: space,
				// ASCII comma, full-width comma, enumeration comma. For example, "钢材 水泥" becomes
				// ["钢材","水泥"], but "a,b c" is split only on the space, into ["a,b","c"]. A key
				// with none of these separators is matched whole.
				if(((SearchByKeyActivity)context).mKey.contains(" ")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split(" ")));
				}else if(((SearchByKeyActivity)context).mKey.contains(",")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split(",")));
				}else if(((SearchByKeyActivity)context).mKey.contains("，")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split("，")));
				}else if(((SearchByKeyActivity)context).mKey.contains("、")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split("、")));
				}else{
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey));
				}
			}
			// Same separator order as above, using this host's mSerarchKey.
			if(context instanceof SearchByTypeActivity){
				if(((SearchByTypeActivity)context).mSerarchKey.contains(" ")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split(" ")));
				}else if(((SearchByTypeActivity)context).mSerarchKey.contains(",")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split(",")));
				}else if(((SearchByTypeActivity)context).mSerarchKey.contains("，")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split("，")));
				}else if(((SearchByTypeActivity)context).mSerarchKey.contains("、")){
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split("、")));
				}else{
					viewHolder.poject_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey));
				}
			}
			// The company name is set with no empty check, unlike the fields below.
			viewHolder.poject_company_tv.setText(bean.getComName());
			// The area entries are joined with commas, so ["A","B","C"] becomes "A,B,C". The view
			// is hidden when the array is null or empty, or when the joined text is empty, such as
			// a single empty entry.
			if(bean.getArea()!=null&&bean.getArea().length>0){
				String str = "";
				for(int i=0;i<bean.getArea().length;i++){
					if(i==0){
						str = bean.getArea()[i];
					}else{
						str = str + "," +bean.getArea()[i];
					}
				}
				if(TextUtils.isEmpty(str)){
					viewHolder.poject_area_tv.setVisibility(View.GONE);
				}else{
					viewHolder.poject_area_tv.setVisibility(View.VISIBLE);
					viewHolder.poject_area_tv.setText(str);
				}
			}else{
				viewHolder.poject_area_tv.setVisibility(View.GONE);
			}
			// getCapital must not return null here because it is trimmed directly; text that is
			// blank after trimming hides the funds view.
			if(TextUtils.isEmpty(bean.getCapital().trim())){
				viewHolder.poject_funds_tv.setVisibility(View.GONE);
			}
			else {
				viewHolder.poject_funds_tv.setVisibility(View.VISIBLE);
				viewHolder.poject_funds_tv.setText(bean.getCapital().trim());
			}

			// For tender layouts, getTime() is read as epoch milliseconds in a numeric string and
			// shown as a yyyy-MM-dd deadline in the device locale; without one it is hidden.
			if(!TextUtils.isEmpty(bean.getTime())){
				Date date = new Date(Long.valueOf(bean.getTime()));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());
				viewHolder.end_time_tv.setText(String.format("%s截止",
						format.format(date)));
				viewHolder.end_time_tv.setVisibility(View.VISIBLE);
			}else{
				viewHolder.end_time_tv.setVisibility(View.GONE);
			}
			
			// The default face image is set when there is no URL, so a recycled row does not keep
			// the previous bean's image.
			if(!TextUtils.isEmpty(bean.getImageUrl())){
				ImageLoader.getInstance().displayImage(bean.getImageUrl(), viewHolder.iv_business_face);
			}else{
				viewHolder.iv_business_face.setImageResource(R.drawable.person_face_img);
			}

			// The whole person block depends on the main user name, and an empty name hides it
			// along with the position.
			if(TextUtils.isEmpty(bean.getMainUsrName())){
				viewHolder.ll_person_info.setVisibility(View.GONE);
			}else{
				viewHolder.ll_person_info.setVisibility(View.VISIBLE);
				// 手机号中间部分用省略号遮挡
				if(PhoneUtil.isCellPhone(bean.getMainUsrName())){
					// Characters 3 through 8 are replaced with "...", so "13800001111" becomes
					// "138...11". String.replace replaces every occurrence of that six-character
					// run, not only the one at index 3.
					String phone = bean.getMainUsrName().replace(bean.getMainUsrName().substring(3, 9), "...");
					viewHolder.tv_business_person.setText(phone);
				}else {
					viewHolder.tv_business_person.setText(bean.getMainUsrName());
				}
				// The divider shows only when a position string exists to separate from the name.
				if(TextUtils.isEmpty(bean.getPosition())){
					viewHolder.cut_line.setVisibility(View.GONE);
				}else {
					viewHolder.cut_line.setVisibility(View.VISIBLE);
				}
				viewHolder.tv_business_duty.setText(bean.getPosition());
			}
			// The text status is always hidden in this layout, and the icon shows instead: types 0
			// and 3 get the tender icon and type 2 gets the conscribe icon.
			viewHolder.poject_status_tv.setVisibility(View.GONE);
			viewHolder.status_iv.setVisibility(View.VISIBLE);
			if(type == 0){
				viewHolder.status_iv.setImageResource(R.drawable.list_tender_status_icon);
			}
			if(type == 2){
				viewHolder.status_iv.setImageResource(R.drawable.list_conscribe_status_icon);
			}
			if(type == 3){
				viewHolder.status_iv.setImageResource(R.drawable.list_tender_status_icon);
			}

			// For this host the title is styled with a size-17 span and the same green, and this
			// runs after the other title handling.
			if(context instanceof IndexByTypeActivity){
				
				TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context,viewHolder.poject_name_tv,bean.getTitle(), ((IndexByTypeActivity)context).mSerarchKey, Color.parseColor("#60C48E"), 17);
			}
			
			break;
		case 1:
		case 4:
			// 0 is View.VISIBLE, as in the tender branch.
			supplyViewHolder.view2.setVisibility(0);
			// Type 4 hides the bottom bar, and nothing here makes it visible again; this holds
			// because type-4 rows are only ever recycled into type-4 rows.
			if(type == 4){
				supplyViewHolder.rl_bottom.setVisibility(View.GONE);
			}
			// Same read-tag rule and broadcast as the tender branch.
			if (needTag && bean.getReadTag() == 1) {
				supplyViewHolder.tag_ll.setVisibility(View.VISIBLE);
			} else {
				supplyViewHolder.tag_ll.setVisibility(View.GONE);
			}
			supplyViewHolder.tag_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentReceiver = new Intent();
					intentReceiver.putExtra("is_time_to_refresh", true);
					Intent intent2 = new Intent(
							"com.yq.yh.travel.adapter.toast.broadcast");
					intent2.putExtra("is_time_to_refresh", true);
					context.sendBroadcast(intent2);
				}
			});
			// The company name is the default; each keyword host below overwrites this view with
			// the highlighted bean title instead.
			supplyViewHolder.supply_name_tv.setText(bean.getComName());
			// getCategary must not be null because it is trimmed; the visibility comes from the
			// trimmed text.
			if(TextUtils.isEmpty(bean.getCategary().trim())){
				supplyViewHolder.supply_server_tv.setVisibility(View.GONE);
			}else {
				supplyViewHolder.supply_server_tv.setVisibility(View.VISIBLE);
				supplyViewHolder.supply_server_tv.setText(bean.getCategary().trim());
			}
			// Only the name is highlighted for this host, using the same separator order as the
			// tender branch.
			if(context instanceof SearchByKeyActivity){
				if(((SearchByKeyActivity)context).mKey.contains(" ")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split(" ")));
				}else if(((SearchByKeyActivity)context).mKey.contains(",")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split(",")));
				}else if(((SearchByKeyActivity)context).mKey.contains("，")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split("，")));
				}else if(((SearchByKeyActivity)context).mKey.contains("、")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey.split("、")));
				}else{
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByKeyActivity)context).mKey));
				}
			}
			// This host also highlights the category, but passes the untrimmed getCategary; the
			// visibility was already decided above from the trimmed value.
			if(context instanceof DevelopSearchActivity){
				if(((DevelopSearchActivity)context).mSerarchKey.contains(" ")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((DevelopSearchActivity)context).mSerarchKey.split(" ")));

					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((DevelopSearchActivity)context).mSerarchKey.split(" ")));
				}else if(((DevelopSearchActivity)context).mSerarchKey.contains(",")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((DevelopSearchActivity)context).mSerarchKey.split(",")));

					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((DevelopSearchActivity)context).mSerarchKey.split(",")));
				}else if(((DevelopSearchActivity)context).mSerarchKey.contains("，")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((DevelopSearchActivity)context).mSerarchKey.split("，")));
					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((DevelopSearchActivity)context).mSerarchKey.split("，")));
				}else if(((DevelopSearchActivity)context).mSerarchKey.contains("、")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((DevelopSearchActivity)context).mSerarchKey.split("、")));
					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((DevelopSearchActivity)context).mSerarchKey.split("、")));
				}else{
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((DevelopSearchActivity)context).mSerarchKey));

					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((DevelopSearchActivity)context).mSerarchKey));
				}
			}
			// Same handling as the previous host, with both name and category highlighted from
			// mSerarchKey.
			if(context instanceof IndexByTypeActivity){
				if(((IndexByTypeActivity)context).mSerarchKey.contains(" ")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((IndexByTypeActivity)context).mSerarchKey.split(" ")));

					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((IndexByTypeActivity)context).mSerarchKey.split(" ")));
				}else if(((IndexByTypeActivity)context).mSerarchKey.contains(",")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((IndexByTypeActivity)context).mSerarchKey.split(",")));

					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((IndexByTypeActivity)context).mSerarchKey.split(",")));
				}else if(((IndexByTypeActivity)context).mSerarchKey.contains("，")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((IndexByTypeActivity)context).mSerarchKey.split("，")));
					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((IndexByTypeActivity)context).mSerarchKey.split("，")));
				}else if(((IndexByTypeActivity)context).mSerarchKey.contains("、")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((IndexByTypeActivity)context).mSerarchKey.split("、")));
					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((IndexByTypeActivity)context).mSerarchKey.split("、")));
				}else{
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((IndexByTypeActivity)context).mSerarchKey));

					supplyViewHolder.supply_server_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getCategary(),
									((IndexByTypeActivity)context).mSerarchKey));
				}
			}

			// Only the name is highlighted for this host; the category keeps its plain trimmed
			// text.
			if(context instanceof SearchByTypeActivity){
				if(((SearchByTypeActivity)context).mSerarchKey.contains(" ")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split(" ")));
				}else if(((SearchByTypeActivity)context).mSerarchKey.contains(",")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split(",")));
				}else if(((SearchByTypeActivity)context).mSerarchKey.contains("，")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split("，")));
				}else if(((SearchByTypeActivity)context).mSerarchKey.contains("、")){
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey.split("、")));
				}else{
					supplyViewHolder.supply_name_tv.setText(TextSpanUtil
							.matcherSearchTitle(mGreen, bean.getTitle(),
									((SearchByTypeActivity)context).mSerarchKey));
				}
			}

			// Each extra line is shown only when its object exists and has non-empty content. The
			// highlight uses SearchByKeyActivity.mKey when hosted there.
			if(bean.getbLive() != null && !TextUtils.isEmpty(bean.getbLive().getContent())){
				supplyViewHolder.live_ll.setVisibility(View.VISIBLE);
				supplyViewHolder.live_tv.setText(highlightContent(bean.getbLive().getContent()));
			}else{
				supplyViewHolder.live_ll.setVisibility(View.GONE);
			}
			if(bean.getbNews() != null && !TextUtils.isEmpty(bean.getbNews().getContent())){
				supplyViewHolder.news_ll.setVisibility(View.VISIBLE);
				supplyViewHolder.news_tv.setText(highlightContent(bean.getbNews().getContent()));
			}else{
				supplyViewHolder.news_ll.setVisibility(View.GONE);
			}
			if(bean.getbTopic() != null && !TextUtils.isEmpty(bean.getbTopic().getContent())){
				supplyViewHolder.topic_ll.setVisibility(View.VISIBLE);
				supplyViewHolder.topic_tv.setText(highlightContent(bean.getbTopic().getContent()));
			}else{
				supplyViewHolder.topic_ll.setVisibility(View.GONE);
			}
			if(bean.getBnc() != null && !TextUtils.isEmpty(bean.getBnc().getContent())){
				supplyViewHolder.circle_ll.setVisibility(View.VISIBLE);
				supplyViewHolder.circle_tv.setText(highlightContent(bean.getBnc().getContent()));
			}else{
				supplyViewHolder.circle_ll.setVisibility(View.GONE);
			}

			// Same comma join as the tender branch, except that the result is trimmed before it is
			// shown.
			if(bean.getArea()!=null&&bean.getArea().length>0){
				String str = "";
				for(int i=0;i<bean.getArea().length;i++){
					if(i==0){
						str = bean.getArea()[i];
					}else{
						str = str + "," +bean.getArea()[i];
					}
				}
				if(TextUtils.isEmpty(str)){
					supplyViewHolder.supply_area_tv.setVisibility(View.GONE);
				}else{
					supplyViewHolder.supply_area_tv.setVisibility(View.VISIBLE);
					supplyViewHolder.supply_area_tv.setText(str.trim());
				}

			}else{
				supplyViewHolder.supply_area_tv.setVisibility(View.GONE);
			}
			// Blank capital after trimming hides the funds view, as in the tender branch.
			if(TextUtils.isEmpty(bean.getCapital().trim())){
				supplyViewHolder.supply_funds_tv.setVisibility(View.GONE);
			}
			else{
				supplyViewHolder.supply_funds_tv.setVisibility(View.VISIBLE);
				supplyViewHolder.supply_funds_tv.setText(bean.getCapital().trim());
			}
			
			// Type 4 rows get extra top and bottom padding in pixels and no status icon. Type 1
			// never resets the padding, which only works because recycling keeps the two types
			// apart.
			if(type == 4){
				supplyViewHolder.supply_name_tv.setPadding(0, 60, 0, 30);
				supplyViewHolder.status_iv.setVisibility(View.GONE);
			}else{
				supplyViewHolder.status_iv.setVisibility(View.VISIBLE);
			}
			
			// The storage count is shown after the label with no empty check, so a zero count
			// still shows.
			supplyViewHolder.tv_bidding.setText("入库 "+bean.getStorageCount());
			// In this layout getTime is shown as it is, followed by the founded suffix, so "2008"
			// becomes "2008年成立"; it is not parsed as milliseconds here.
			if(!TextUtils.isEmpty(bean.getTime())){
				supplyViewHolder.tv_storage.setVisibility(View.VISIBLE);
				supplyViewHolder.tv_storage.setText(bean.getTime()+"年成立");
			}else{
				supplyViewHolder.tv_storage.setVisibility(View.GONE);
			}


			break;
		}

		return convertView;
	}

	/**
	 * Highlights the content with the whole SearchByKeyActivity key, without splitting it on
	 * separators; any other host gets the text back unchanged.
	 */
	private CharSequence highlightContent(String content) {
		if (context instanceof SearchByKeyActivity) {
			return TextSpanUtil.matcherSearchTitle(mGreen, content,
					((SearchByKeyActivity) context).mKey);
		}
		return content;
	}

	/**
	 * Caches the child views of the tender row layout; poject_status_tv is looked up and then only
	 * ever hidden.
	 */
	private static class TenderViewHolder {
		View view1;
		TextView tag_ll, poject_name_tv, poject_company_tv, poject_area_tv,
				poject_funds_tv, poject_status_tv, end_time_tv, 
				tv_business_person, tv_business_duty;
		ImageView iv_business_face,status_iv;
		LinearLayout ll_person_info;
		View cut_line;
	}

	/**
	 * Caches the child views of the supply row layout; some looked-up views, such as type_ll, are
	 * not changed by getView.
	 */
	private static class SupplyViewHolder {
		View view2;
		TextView tag_ll, supply_name_tv, supply_server_tv, supply_area_tv,
				supply_funds_tv,
				tv_bidding,tv_storage,
				tv_project_msg,tv_project_cp,
				live_tv, news_tv, topic_tv, circle_tv, type_tv;
		RelativeLayout live_ll, news_ll, topic_ll, circle_ll, type_ll;
		
		ImageView status_iv;
		View rl_bottom;
	}

}
