/*
 * Binds a list of TenderNoticeBean notices to rows of an AdapterView, and picks each row's labels,
 * visible sections and action buttons from the notice's numeric status. getView reuses rows
 * through a ViewHolder and calls handleView to fill text and visibility for that status. It then
 * attaches three click listeners that route on the same status to a company page, a tender detail
 * page, or toDetail. toDetail fetches a recruiting project's detail over the network and opens the
 * manage-detail screen with a copy of selected fields. The adapter holds the caller's list rather
 * than a copy. The first entry of a notice's related company list supplies the company name and
 * time that are shown and passed on.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.tender.TenderNoticeBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeManageDetailActivity;
import com.zj.ydy.ui.conscribe.InStorageMoreActivity;
import com.zj.ydy.ui.conscribe.bean.detail.ConscribeDetailBean;
import com.zj.ydy.ui.conscribe.bean.detail.DetailBean;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Row layout rules: statuses 1, 2, 5 and 15 show the company and project buttons, 3, 4, 6, 16 and
 * 17 show only the project button, 11 to 14 show only the detail button, and any other status
 * shows no button.
 */
public class TenderNoticeListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * The empty list from the initializer is replaced by the constructor argument, so it is never
	 * read.
	 */
	private List<TenderNoticeBean> list = new ArrayList<TenderNoticeBean>();

	/**
	 * Keeps the caller's list by reference, so later changes to it appear once
	 * notifyDataSetChanged is called. The list must be non-null because getCount calls size on it.
	 */
	public TenderNoticeListAdapter(Context context, List<TenderNoticeBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TenderNoticeBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across inserts or removals.
		return position;
	}
	/**
	 * Builds or recycles a row, fills it for the notice at position, then rebinds all three click
	 * listeners. Rebinding on every call keeps each listener's captured bean in step with the
	 * row's current notice; a recycled row would otherwise open the project of the notice it
	 * showed before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated without a parent, so layout params from the parent are not applied to the
			// root view.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_type_helper_item_layout, null);

			holder.view = convertView.findViewById(R.id.view);

			holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			holder.memoTv = (TextView) convertView.findViewById(R.id.memoTv);
			holder.success_company_ll = (RelativeLayout) convertView.findViewById(R.id.success_company_ll);
			holder.be_handle_company_tv = (TextView) convertView.findViewById(R.id.be_handle_company_tv);
			holder.company_name_tv = (TextView) convertView.findViewById(R.id.company_name_tv);
			holder.poject_type_tv = (TextView) convertView.findViewById(R.id.poject_type_tv);
			holder.poject_name_tv = (TextView) convertView.findViewById(R.id.poject_name_tv);
			holder.time_ll = (RelativeLayout) convertView.findViewById(R.id.time_ll);
			holder.time_type_tv = (TextView) convertView.findViewById(R.id.time_type_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);

			holder.center_ll = (LinearLayout) convertView.findViewById(R.id.center_ll);
			holder.company_handle_type_tv = (TextView) convertView.findViewById(R.id.company_handle_type_tv);
			holder.handle_company_tv = (TextView) convertView.findViewById(R.id.handle_company_tv);
			holder.company_handle_time_type_tv = (TextView) convertView.findViewById(R.id.company_handle_time_type_tv);
			holder.company_handle_time_tv = (TextView) convertView.findViewById(R.id.company_handle_time_tv);

			holder.check_detail_ll = (RelativeLayout) convertView.findViewById(R.id.check_detail_ll);
			holder.check_company_ll = (RelativeLayout) convertView.findViewById(R.id.check_company_ll);
			holder.check_poject_ll = (RelativeLayout) convertView.findViewById(R.id.check_poject_ll);
			holder.check_company_left_txt = (TextView) convertView.findViewById(R.id.check_company_left_txt);
			holder.check_poject_left_txt = (TextView) convertView.findViewById(R.id.check_poject_left_txt);

			// The holder is stored in the view's tag so a recycled convertView skips all the
			// findViewById lookups above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TenderNoticeBean bean = list.get(position);
		// Only the last row shows the element with id view; every other row hides it, and the else
		// branch matters because recycled rows may carry the earlier visible state.
		if (position == list.size() - 1) {
			holder.view.setVisibility(View.VISIBLE);
		} else {
			holder.view.setVisibility(View.GONE);
		}
		handleView(holder, bean);



		//查看详情点击事件
		holder.check_detail_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes statuses 13 and 14 through toDetail and every other status straight to
				// MainToTenderDetailActivity2. handleView only shows this button for statuses 11
				// to 14, so in practice 11 and 12 take the first branch. For example, status 12
				// opens the tender page with id, projectName and the first related company's name.
				int type = Integer.valueOf(bean.getStatus());
				if (13 != type && 14 != type) {
					if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
						Bundle bundle = new Bundle();
						bundle.putInt("id", Integer.valueOf(bean.getRelated_project_id()));
						bundle.putString("projectName",bean.getRelated_project_name());
						bundle.putString("companyName",bean.getRelated_company_item().get(0).getRelated_company());
						IntentUtil.startActivity(context, MainToTenderDetailActivity2.class,bundle);
					} else {
						ToastUtil.showToast(context, "抱歉，数据错误！");
					}
				}else{
					// toDetail needs only the project id, but both branches still require at least
					// one related company and show a data error toast without one.
					if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
						toDetail(Integer.valueOf(bean.getRelated_project_id()));
					} else {
						ToastUtil.showToast(context, "抱歉，数据错误！");
					}
				}
			}
		});
		//查看投标相关企业
		holder.check_company_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					Bundle bundle = new Bundle();
					bundle.putString("companyName",bean.getRelated_company_item().get(0).getRelated_company());
					// Status 1 or 2 opens CompanyMsgActivity with only the company name. Status 5
					// opens InStorageMoreActivity with the project id, name and a fixed
					// storage-record title. Status 15 opens DevelopCompanyMsgActivity. These are
					// the four statuses for which handleView shows this button.
					int type = Integer.valueOf(bean.getStatus());
					if (1 == type || 2 == type) {
						IntentUtil.startActivity(context, CompanyMsgActivity.class,bundle);
					} else if(5 == type){
						bundle.putInt("id", Integer.valueOf(bean.getRelated_project_id()));
						bundle.putString("projectName",bean.getRelated_project_name());
						bundle.putString("title","入库记录");
						IntentUtil.startActivity(context, InStorageMoreActivity.class,bundle);
					} else if (15 == type) {
						IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class,bundle);
					} else {
						ToastUtil.showToast(context, "抱歉，数据错误！");
					}
				} else {
					ToastUtil.showToast(context, "抱歉，数据错误！");
				}
			}
		});
		//查看项目详情
		holder.check_poject_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					Bundle bundle = new Bundle();
					bundle.putString("companyName",bean.getRelated_company_item().get(0).getRelated_company());
					// Statuses 2, 5 and 6 are fetched through toDetail. Statuses 1, 3, 4, 15, 16
					// and 17 open MainToTenderDetailActivity2 with the bundle, which already
					// carries companyName. For example, status 4 sends id, projectName and the
					// first related company name. The companyName put above is unused on the
					// toDetail path.
					int type = Integer.valueOf(bean.getStatus());
					if (2 == type ||  5 == type || 6 == type) {
						toDetail(Integer.valueOf(bean.getRelated_project_id()));
					} else if(1 == type || 3 == type || 4 == type || 15 == type || 16 == type || 17 == type){
						bundle.putInt("id", Integer.valueOf(bean.getRelated_project_id()));
						bundle.putString("projectName",bean.getRelated_project_name());
						IntentUtil.startActivity(context, MainToTenderDetailActivity2.class,bundle);
					} else {
						ToastUtil.showToast(context, "抱歉，数据错误！");
					}
				} else {
					ToastUtil.showToast(context, "抱歉，数据错误！");
				}
			}
		});

		return convertView;
	}

	// 根据type值给view赋值
	private void handleView(ViewHolder holder, TenderNoticeBean bean) {
		// send_time is treated as epoch milliseconds by the Date constructor before formatting.
		holder.notice_time.setText(DateUtils.getTimestampStringHome(new Date(bean.getSend_time())));
		holder.memoTv.setText(TextUtils.isEmpty(bean.getTitle())?"":bean.getTitle());
		int type = Integer.valueOf(bean.getStatus());
		// 复用的view可能被之前的条目隐藏，先恢复显示
		holder.time_ll.setVisibility(View.VISIBLE);
		holder.time_tv.setVisibility(View.VISIBLE);
		 switch (type) {
			case 1:
				holder.success_company_ll.setVisibility(View.GONE);
				holder.poject_type_tv.setText("投标项目");
				holder.poject_name_tv.setText(TextUtils.isEmpty(bean.getRelated_project_name())?"":bean.getRelated_project_name());
				holder.time_type_tv.setText("投标时间");
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				}
				holder.center_ll.setVisibility(View.GONE);
				holder.check_detail_ll.setVisibility(View.GONE);
				holder.check_company_ll.setVisibility(View.VISIBLE);
				holder.check_poject_ll.setVisibility(View.VISIBLE);
				holder.check_company_left_txt.setText("查看投标企业");
				holder.check_poject_left_txt.setText("查看招标详情");
				break;
			case 2:
				holder.success_company_ll.setVisibility(View.GONE);
				holder.poject_type_tv.setText("招募项目");
				holder.poject_name_tv.setText(TextUtils.isEmpty(bean.getRelated_project_name())?"":bean.getRelated_project_name());
				holder.time_type_tv.setText("报名时间");
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				}
				holder.center_ll.setVisibility(View.GONE);
				holder.check_detail_ll.setVisibility(View.GONE);
				holder.check_company_ll.setVisibility(View.VISIBLE);
				holder.check_poject_ll.setVisibility(View.VISIBLE);
				holder.check_company_left_txt.setText("查看报名企业");
				holder.check_poject_left_txt.setText("查看招募详情");
				break;
			case 6:
			case 3:
			case 4:
				// Shared layout for settled results: status 6 labels the winner row as storage and
				// the project as recruiting, while 3 and 4 use tender wording. Statuses 4 and 6
				// always show none as the company name; status 3 shows the first related company's
				// name.
				holder.success_company_ll.setVisibility(View.VISIBLE);
				if (type == 6) {
					holder.be_handle_company_tv.setText("入库企业");
				} else {
					holder.be_handle_company_tv.setText("中标企业");
				}
				if (type == 6) {
					holder.poject_type_tv.setText("招募项目");
				} else {
					holder.poject_type_tv.setText("招标项目");
				}
				holder.poject_name_tv.setText(TextUtils.isEmpty(bean.getRelated_project_name())?"":bean.getRelated_project_name());
				holder.time_type_tv.setText("截止时间");
				if (type == 4 || type == 6) {
					holder.company_name_tv.setText("无");
				} else {
					if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
						holder.company_name_tv.setText(bean.getRelated_company_item().get(0).getRelated_company());
					}
				}
				// Without a related company the deadline value is hidden rather than left blank,
				// which the reset at the top of this method later undoes for the next notice.
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				} else {
					holder.time_tv.setVisibility(View.GONE);
				}
				holder.center_ll.setVisibility(View.GONE);
				holder.check_detail_ll.setVisibility(View.GONE);
				holder.check_company_ll.setVisibility(View.GONE);
				holder.check_poject_ll.setVisibility(View.VISIBLE);
				if (type == 6) {
					holder.check_poject_left_txt.setText("查看招募详情");
				} else {
					holder.check_poject_left_txt.setText("查看招标详情");
				}
				break;
			case 5:
				holder.success_company_ll.setVisibility(View.GONE);
				holder.poject_type_tv.setText("招募项目");
				holder.poject_name_tv.setText(TextUtils.isEmpty(bean.getRelated_project_name())?"":bean.getRelated_project_name());
				holder.time_type_tv.setText("截止时间");
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				}
				holder.center_ll.setVisibility(View.GONE);
				holder.check_detail_ll.setVisibility(View.GONE);
				holder.check_company_ll.setVisibility(View.VISIBLE);
				holder.check_poject_ll.setVisibility(View.VISIBLE);
				holder.check_company_left_txt.setText("查看入库企业");
				holder.check_poject_left_txt.setText("查看招募详情");
				break;

			case 16:
			case 17:
				holder.success_company_ll.setVisibility(View.VISIBLE);
				holder.be_handle_company_tv.setText("中标企业");
				holder.poject_type_tv.setText("招标项目");
				holder.poject_name_tv.setText(TextUtils.isEmpty(bean.getRelated_project_name())?"":bean.getRelated_project_name());
				holder.time_type_tv.setText("截止时间");
				// Unlike status 3, a missing related company here gives the company name none but
				// leaves time_tv visible with whatever text it already had.
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.company_name_tv.setText(bean.getRelated_company_item().get(0).getRelated_company());
					holder.time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				} else {
					holder.company_name_tv.setText("无");
				}
				holder.center_ll.setVisibility(View.GONE);
				holder.check_detail_ll.setVisibility(View.GONE);
				holder.check_company_ll.setVisibility(View.GONE);
				holder.check_poject_ll.setVisibility(View.VISIBLE);
				holder.check_poject_left_txt.setText("查看招标详情");
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				holder.success_company_ll.setVisibility(View.GONE);
				if (type == 11) {
					holder.poject_type_tv.setText("投标项目");
				} else if (type == 12) {
					holder.poject_type_tv.setText("中标项目");
				} else {
					holder.poject_type_tv.setText("招募项目");
				}
				holder.poject_name_tv.setText(TextUtils.isEmpty(bean.getRelated_project_name())?"":bean.getRelated_project_name());
				// Statuses 11 to 14 hide the right-hand time row and show the same data in
				// center_ll instead, so setting time_tv here only affects a hidden view.
				holder.time_ll.setVisibility(View.GONE);
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				}
				holder.center_ll.setVisibility(View.VISIBLE);
				// Statuses 13 and 14 are recruitment notices and get the recruiting company label,
				// while 11 and 12 get the tender company label. The time label is picked per
				// status below.
				if (type >= 13) {
					holder.company_handle_type_tv.setText("招募企业");
				} else {
					holder.company_handle_type_tv.setText("招标企业");
				}
				if (type == 11) {
					holder.company_handle_time_type_tv.setText("投标时间");
				}
				if (type == 12) {
					holder.company_handle_time_type_tv.setText("中标时间");
				}
				if (type == 13) {
					holder.company_handle_time_type_tv.setText("报名时间");
				}
				if (type == 14) {
					holder.company_handle_time_type_tv.setText("入库时间");
				}
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.handle_company_tv.setText(bean.getRelated_company_item().get(0).getRelated_company());
					holder.company_handle_time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				}
				holder.check_detail_ll.setVisibility(View.VISIBLE);
				holder.check_company_ll.setVisibility(View.GONE);
				holder.check_poject_ll.setVisibility(View.GONE);
				break;
			// Same layout and wording as status 1, but the company button leads to
			// DevelopCompanyMsgActivity in getView.
			case 15:
				holder.success_company_ll.setVisibility(View.GONE);
				holder.poject_type_tv.setText("投标项目");
				holder.poject_name_tv.setText(TextUtils.isEmpty(bean.getRelated_project_name())?"":bean.getRelated_project_name());
				holder.time_type_tv.setText("投标时间");
				if (bean.getRelated_company_item() != null && bean.getRelated_company_item().size() >0) {
					holder.time_tv.setText(bean.getRelated_company_item().get(0).getRelated_time());
				}
				holder.center_ll.setVisibility(View.GONE);
				holder.check_detail_ll.setVisibility(View.GONE);
				holder.check_company_ll.setVisibility(View.VISIBLE);
				holder.check_poject_ll.setVisibility(View.VISIBLE);
				holder.check_company_left_txt.setText("查看投标企业");
				holder.check_poject_left_txt.setText("查看招标详情");
				break;
			// Unknown statuses get a row with only the send time, title and project label, because
			// the time row, center section and all buttons are hidden.
			default:
				holder.time_ll.setVisibility(View.GONE);
				holder.center_ll.setVisibility(View.GONE);
				holder.check_detail_ll.setVisibility(View.GONE);
				holder.check_company_ll.setVisibility(View.GONE);
				holder.check_poject_ll.setVisibility(View.GONE);
				break;
		}
	}

	// 进入招募/招标详情
	private void toDetail(int projectId) {
		ConscribeApi.conscribeDetail(context, projectId,
				BaseApplication.getIdCode(), new IApiCallBack() {
					@Override
					public void onGetResult(final String requestUrl,
											final JSONObject response, int errorCode) {
						try {
							// An errorCode of -1 marks a failed request and shows the generic
							// access failure string. Any other code is treated as a reply whose
							// JSON is parsed.
							if (errorCode != -1) {
								// json数据转化为对象
								ConscribeDetailBean responseBean = FastJsonUtil
										.parseObject(response.toString(),
												ConscribeDetailBean.class);
								if (responseBean != null
										&& responseBean.isSuccess()) {
									// The id comes from the caller rather than the reply. Only six
									// fields are copied across, so the detail screen sees nothing
									// else from DetailBean.
									if (responseBean.getResponse().getDetail() != null) {
										DetailBean detailBean = responseBean.getResponse().getDetail();
										// 通过该bean携带的数据到详情
										ManageItemBean sendBean = new ManageItemBean();
										sendBean.setProjectId(projectId);
										sendBean.setProjectAmount(detailBean.getProjectAmount());
										sendBean.setProjectName(detailBean.getProjectName());
										sendBean.setCompanyName(detailBean.getCompanyName());
										sendBean.setDeadline(detailBean.getDeadline());
										sendBean.setProvinces(detailBean.getProvinces());
										Bundle b = new Bundle();
										b.putSerializable("bean", sendBean);
										IntentUtil
												.startActivity(
														context,
														ConscribeManageDetailActivity.class,
														b);
									}
								} else {
									// Reached when parsing gives null or isSuccess is false. The
									// server's msg field is shown as the toast. If that field is
									// absent, org.json throws and the catch block shows the parse
									// failure toast instead.
									ToastUtil.showToast(context,
											response.getString("msg"));
								}
							} else {
								ToastUtil.showToast(context, context.getString(R.string.fail_access));
							}

						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(context, "数据格式错误，解析失败 :(");
						}
					}
				});
	}

	/**
	 * Caches a row's views so getView and handleView can set them without repeated lookups. One
	 * instance lives in each inflated row's tag.
	 */
	private static class ViewHolder {
		/**
		 * Visible only on the last row of the list.
		 */
		View view;
		TextView notice_time;//时间显示
		TextView memoTv;//通知内容
		//中标企业
		RelativeLayout success_company_ll;
		TextView be_handle_company_tv;//中标企业
		TextView company_name_tv;//中标企业名称
		TextView poject_type_tv;//招标/招募项目
		TextView poject_name_tv;//项目名称
		// 投标项目/招募 项目右边的时间
		RelativeLayout time_ll;//招募时间段/招标时间段
		TextView time_type_tv;//报名时间/投标时间
		TextView time_tv;//报名时间的时间/投标的时间

		LinearLayout center_ll;//最中间详情部分linearLayout
		TextView company_handle_type_tv;//招标企业/招募企业
		TextView handle_company_tv;//招标企业/招募企业的详细
		TextView company_handle_time_type_tv;//投标时间/报名时间
		TextView company_handle_time_tv;//投标时间/报名时间的详细

		RelativeLayout check_detail_ll;//查看详情
		RelativeLayout check_company_ll;//查看x企业
		RelativeLayout check_poject_ll;//查看x项目
		TextView check_company_left_txt;//查看x企业的文字显示
		TextView check_poject_left_txt;//查看x项目的文字显示
	}
}
