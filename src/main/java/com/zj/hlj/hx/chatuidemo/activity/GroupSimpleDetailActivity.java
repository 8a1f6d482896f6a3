/*
 * Shows a group's avatar, name and description from the UGroup passed under "groupinfo", and lets
 * the current user join it. Joining first compares each member's wkId with the user's own and
 * stops with a toast on a match. Groups with approval 0 are joined directly through NewGroupApi,
 * and on success the screen saves the group locally and returns RESULT_OK with its groupId. Other
 * groups are handed to AddMsgActivity so the user can send a request.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.util.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.http.group.NewGroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

public class GroupSimpleDetailActivity extends BaseActivity {

	private TextView tv_name;
	private TextView tv_introduction;
	private ImageView avatar;
	private UGroup ugroup;
	private Context context;
	private String groupid;
	
	/**
	 * Shared loader singleton used only for the avatar.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simle_details);
		changeStatusBarColor();
		context = this;

		tv_name = (TextView) findViewById(R.id.name);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		avatar = (ImageView) findViewById(R.id.avatar);

		ugroup = (UGroup) getIntent().getSerializableExtra("groupinfo");
		if (ugroup != null) {
			String faceUrl = UrlUtil.getImageDisplayUrl(this, ugroup.getGroupHead());
			imageLoader.displayImage(faceUrl, avatar, RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(this, avatar));
		}else {
			// Without group data, a null URI is passed so the view still gets the group avatar
			// display options.
			imageLoader.displayImage(null, avatar, RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(this, avatar));
		}
		
		groupid = ugroup.getGroupId();
		// Only an empty string gets the fixed placeholder, and a null name is passed to setText as
		// it is.
		if (!"".equals(ugroup.getGroupName())) {
			tv_name.setText(ugroup.getGroupName());
		} else {
			tv_name.setText("未命名");
		}

		// An empty description hides the view, so the placeholder text set after it does not show.
		if (!"".equals(ugroup.getGroupDesc())) {
			tv_introduction.setText(ugroup.getGroupDesc());
		} else {
			tv_introduction.setVisibility(View.GONE);
			tv_introduction.setText("未填写");
		}
	}

	public void addToGroup(View view) {
		// Linear scan over members; if the current user's wkId matches any member, the user is
		// told and no request is sent.
		for (int i = 0; i < ugroup.getMember().size(); i++) {
			if (ugroup.getMember().get(i).getWkId()
					.equals(BaseApplication.getAuser().getWkId())) {
				ToastUtil.showToast(this, "已在该群内");
				return;
			}
		}
		// Approval 0 means a direct join with no review step; any other value goes to the message
		// screen below.
		if (ugroup.getApproval() == 0) {
				DialogUtil.showProgressDialog(context,"请稍候...");
			 	// Non-cancelable so the user waits for the callback, which always closes the
			 	// dialog after its try block.
			 	DialogUtil.setDialogCancelable(false);

				String[] newmember = new String[1];
				newmember[0] = BaseApplication.getAuser().getWkId();
				// The member array holds only the current user, who is also passed as the
				// requester.
				NewGroupApi.UserAddToGroup(context, 7,ugroup.getGroupId(), newmember,
						BaseApplication.getAuser().getWkId(),
						new IApiCallBack() {

							@Override
							public void onGetResult(String requestUrl,
									JSONObject response, int errorCode) {
								{
									try {
 										ResponseBean bean=FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
 										
										if(bean!=null&&bean.isSuccess()){
											// Tag 1 makes GroupsActivity treat the group as joined
											// and open the chat when it is tapped.
											ugroup.setTag(1);
											GroupDBHelper.getInstance(context).insertOrUpdataGroup(ugroup);
											// GroupsActivity reads this groupId to open the chat
											// and drop the group from its other-groups list.
											setResult(RESULT_OK,new Intent().putExtra("groupId", ugroup.getGroupId()));
											finish(); 
										}else {
											// The message is picked in order: no network first,
											// then an unparsed response, then the server's own
											// message.
											ToastUtil.showToast(context, "加入失败："+(NetUtils.hasNetwork(context)?(bean==null?"服务器请求失败":bean.getMsg()):"无法连接网络"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									DialogUtil.closeProgressDialog();
								}
							}
						});
		} else {
			// 进群选择审批
			Intent intent = new Intent(this, AddMsgActivity.class);
			intent.putExtra("groupId", groupid);
			// True only for approval 1; any other non-zero value sends false.
			intent.putExtra("isMembersOnly", ugroup.getApproval() == 1?true:false);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

}
