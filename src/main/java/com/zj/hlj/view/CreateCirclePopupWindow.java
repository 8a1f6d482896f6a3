/*
 * Bottom popup to start creating a dynamic, an article or a live stream, or to send a red packet.
 * Each option is started for result from the hosting activity, so the outcome returns to that
 * activity's onActivityResult with its request code. Every tap, including cancel, dismisses the
 * popup.
 */
package com.zj.hlj.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.circle.CreateDynamicActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.ui.live.CreateLiveActivity;
import com.zj.ydy.ui.companydatail.ui.news.CreateNewsActivity;

/** 圈子发布弹出框：发布动态、文章、直播、红包，结果回到主界面 */
public class CreateCirclePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;

	public CreateCirclePopupWindow(Activity context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.create_circle_popup, null);
		view.findViewById(R.id.create_dynamic_tv).setOnClickListener(this);
		view.findViewById(R.id.create_news_tv).setOnClickListener(this);
		view.findViewById(R.id.create_live_tv).setOnClickListener(this);
		view.findViewById(R.id.create_red_pack_tv).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 请求码与 MainActivity.onActivityResult 对应
		if (id == R.id.create_dynamic_tv) {
			// Request codes 101, 103 and 104 must stay distinct, and any change needs the matching
			// case in the result handler.
			IntentUtil.startActivityForResult(context, CreateDynamicActivity.class, 101);
		} else if (id == R.id.create_news_tv) {
			IntentUtil.startActivityForResult(context, CreateNewsActivity.class, 103);
		} else if (id == R.id.create_live_tv) {
			IntentUtil.startActivityForResult(context, CreateLiveActivity.class, 104);
		} else if (id == R.id.create_red_pack_tv) {
			// The red packet carries the logged-in user's id, name and avatar, so getAuser() must
			// be non-null when this row is tapped.
			JrmfUtil.sendGroupEnvelopeForResult(context, "circle_red_pack", BaseApplication.getAuser().getWkId(), 0,
					BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), 1000);
		}
		dismiss();
	}
}
