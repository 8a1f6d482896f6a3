/*
 * Shows the details of one chat money transfer and lets the recipient accept it or send it back.
 * onCreate reads a TransferExt from the intent extras, binds the views and asks the server for the
 * transfer record by its payment serial number. The first returned item then decides which texts,
 * times, image and buttons are shown, based on its status and on whether the logged-in user sent
 * it. Accepting calls receiveMoney with this activity as the callback, and the "立即退还" link calls
 * refuseMoney. On errorcode "00", each sends a broadcast carrying a swapped TransferExt (type 2 or
 * 3) and closes the screen.
 */
package com.zj.ydy.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.chat.TransferExt;
import com.zj.hlj.bean.wallet.ChatWalletDetail;
import com.zj.hlj.bean.wallet.ChatWalletResponseBean;
import com.zj.hlj.http.pay.AppToPayApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 转账详情
 */
public class TransferDetailActivity extends BaseActivity implements OnClickListener,IApiCallBack{
	private TextView stateTv,moneyTv,transferTime,receiveTime,refundTv,check_wallet,returnTime,hint_txt;
	private LinearLayout back,ll_receive;
	private Button getMoney;
	private Bundle bundle;
	/**
	 * Set only when the extras contain "moneyExt"; getDetail, the receive button and the refund
	 * link all read it.
	 */
	private TransferExt moneyExt;
	private Context context;
	/**
	 * Set in setViewByType: true when the logged-in user's wkId equals the item's from_wkid, which
	 * selects the sender's wording for statuses 2 and 3.
	 */
	private Boolean isAuthor = false;
	/**
	 * Holds the items of the last successful detail response; only the first item is ever
	 * displayed.
	 */
	private List<ChatWalletDetail> list = new ArrayList<ChatWalletDetail>();
	private ImageView detail_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_money_detail);
		changeStatusBarColor();
		context = this;
		// Must run before getDetail, which needs moneyExt; initView must also precede setListener,
		// since the listeners attach to the views it finds.
		getBundle();
		initView();
		setListener();
		getDetail();
	}
	private void getBundle(){
		bundle = getIntent().getExtras();
		if(null != bundle && bundle.containsKey("moneyExt")){
			moneyExt = (TransferExt) getIntent().getSerializableExtra("moneyExt");
		}
	}
	private void initView(){
		back = (LinearLayout)findViewById(R.id.ll_back);
		ll_receive = (LinearLayout)findViewById(R.id.ll_receive);
		detail_img = (ImageView)findViewById(R.id.detail_img);
		stateTv = (TextView)findViewById(R.id.stateTv);
		moneyTv = (TextView)findViewById(R.id.moneyTv);
		getMoney = (Button)findViewById(R.id.getMoney);
		refundTv = (TextView)findViewById(R.id.refund);
		check_wallet = (TextView)findViewById(R.id.check_wallet);
		transferTime = (TextView)findViewById(R.id.transfer_time);
		receiveTime = (TextView)findViewById(R.id.receive_time);
		returnTime = (TextView)findViewById(R.id.refund_time);
		hint_txt = (TextView)findViewById(R.id.hint_txt);

		// The span runs from index 14 to the end (length 18), so only the trailing four characters
		// "立即退还" are clickable and trigger clickListener.
		SpannableString spanableInfo = new SpannableString("1天内未确认，将退还给对方，立即退还");
		spanableInfo.setSpan(new Clickable(clickListener), 14,spanableInfo.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		refundTv.setText(spanableInfo);
		// Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
		refundTv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	private void setListener(){
		back.setOnClickListener(this);
		getMoney.setOnClickListener(this);
		check_wallet.setOnClickListener(this);
	}
	private void getDetail(){
		if(null != moneyExt){
			// If moneyExt is null, no request is made and the views keep their layout defaults.
			AppToPayApi.getMoneyDetail(context, moneyExt.getPaymentSerialNumber(), new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int resultCode) {
					// resultCode -1 is treated as a network failure; other codes are parsed as
					// JSON.
					if(resultCode != -1){
						String errorCode;
						try {
							errorCode = response.getString("errorcode");
							// Only errorcode "00" updates the screen. Other codes are ignored
							// without a message, while a missing key or a parse error lands in the
							// catch and shows a toast.
							if("00".equals(errorCode)){
								ChatWalletResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ChatWalletResponseBean.class);
								if(null != responseBean && responseBean.isSuccess()){
									// Clearing before adding means a repeated response replaces
									// the items instead of appending to them.
									list.clear();
									list.addAll(responseBean.getResponse().getItem());
									setViewByType();
								}
							}
						} catch (Exception e) {
							ToastUtil.showToast(context, "获取详情失败");
						}
					}
					else{
						ToastUtil.showToast(context, "获取详情失败,请检查网络");
					}
				}
			});
		}
	}

	private void setViewByType(){
		if(null != list && list.size() > 0){
			ChatWalletDetail bean = list.get(0);
			detail_img.setVisibility(View.VISIBLE);
			transferTime.setVisibility(View.VISIBLE);
			moneyTv.setText("￥"+String.valueOf(bean.getTotal_fee()));
			transferTime.setText(String.format("转账时间：%s", getTime(bean.getSendtime())));
			isAuthor = BaseApplication.getAuser().getWkId().equals(bean.getFrom_wkid()) ? true : false; 
			// Statuses 2 (pending) and 3 (received) have separate sender and recipient wording.
			// Statuses 4 to 7 ignore isAuthor, and among them only 4 and 6 show the wallet link.
			// Any other status shows just the amount, transfer time and visible image.
			switch (list.get(0).getStatus()) {
			case 2://待领取
				if(isAuthor){
					stateTv.setText(String.format("待%s确认收钱", bean.getTo_name()));
					hint_txt.setVisibility(View.VISIBLE);
				}
				else{
					stateTv.setText("待收钱");
					// The receive area appears only to the non-sender while the transfer is still
					// pending.
					ll_receive.setVisibility(View.VISIBLE);
					check_wallet.setVisibility(View.VISIBLE);
				}
				detail_img.setImageResource(R.drawable.receive_money_logo);
				break;
			case 3://已领取
				if(isAuthor){
					stateTv.setText(String.format("%s已收钱", bean.getTo_name()));
					receiveTime.setVisibility(View.VISIBLE);
					receiveTime.setText(String.format("收钱时间：%s", getTime(bean.getEndtime())));
					detail_img.setImageResource(R.drawable.pay_succeed);
				}
				else{
					stateTv.setText("已收钱");
					receiveTime.setVisibility(View.VISIBLE);
					receiveTime.setText(String.format("收钱时间：%s", getTime(bean.getEndtime())));
					check_wallet.setVisibility(View.VISIBLE);
					detail_img.setImageResource(R.drawable.pay_succeed);
				}

				break;
			case 4://已退还
				stateTv.setText(String.format("%s已退还", bean.getTo_name()));
				check_wallet.setVisibility(View.VISIBLE);
				returnTime.setVisibility(View.VISIBLE);
				returnTime.setText(String.format("退还时间：%s", getTime(bean.getEndtime())));
				detail_img.setImageResource(R.drawable.refused_money_logo);
				break;
			case 5://已退还
				stateTv.setText("已退还");
				returnTime.setVisibility(View.VISIBLE);
				returnTime.setText(String.format("退还时间：%s", getTime(bean.getEndtime())));
				detail_img.setImageResource(R.drawable.refused_money_logo);
				break;
			case 6://已退还（过期）
				stateTv.setText("已退还（过期）");
				returnTime.setVisibility(View.VISIBLE);
				check_wallet.setVisibility(View.VISIBLE);
				returnTime.setText(String.format("退还时间：%s", getTime(bean.getEndtime())));
				detail_img.setImageResource(R.drawable.automatic_return_logo);
				break;
			case 7://已退还（过期）
				stateTv.setText("已退还（过期）");
				returnTime.setVisibility(View.VISIBLE);
				returnTime.setText(String.format("退还时间：%s", getTime(bean.getEndtime())));
				detail_img.setImageResource(R.drawable.automatic_return_logo);
				break;
			default:				
				break;
			}
		}
	}

	/**
	 * Treats time as milliseconds since the epoch and formats it in the device's default time
	 * zone; for example, 0 becomes "1970-01-01 00:00" when the zone is UTC.
	 */
	private String getTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String strTime = sdf.format(new Date(time));
		return strTime;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.getMoney:
			// Passes this activity as the callback, so the response arrives in the onGetResult
			// below.
			AppToPayApi.receiveMoney(context, moneyExt.getFromWkid(), moneyExt.getPaymentSerialNumber(), this);
			break;
		case R.id.check_wallet:
			IntentUtil.startActivity(context, MyWalletActivity.class);
			break;
		default:
			break;
		}
	}
	@Override
	public void onGetResult(String requestUrl, JSONObject response, int resultCode) {
		if(resultCode != -1){
			String errorCode;
			try {
				errorCode = response.getString("errorcode");
				if("00".equals(errorCode)){
					// The broadcast ext is built from the receiver's side: the old recipient
					// becomes the sender and the original sender the recipient, so type 2 reports a
					// receipt to the other party.
					TransferExt transferExt = new TransferExt();
					transferExt.setFromName(moneyExt.getToName());
					transferExt.setFromWkid(moneyExt.getToWkid());
					transferExt.setToWkid(moneyExt.getFromWkid());
					transferExt.setToName(moneyExt.getFromName());
					transferExt.setType(2);
					transferExt.setMoney(moneyExt.getMoney());
					transferExt.setPaymentSerialNumber(moneyExt.getPaymentSerialNumber());
					// The same action string is used for receipts and returns; listeners tell them
					// apart by the ext's type, 2 here and 3 in the refund path.
					Intent broadcastIntent = new Intent("com.yq.yh.wallet.binding.toast.broadcast");
					broadcastIntent.putExtra("transferExt", transferExt);
					context.sendBroadcast(broadcastIntent);
					// The screen closes only after a successful receipt; failures leave it open
					// for another attempt.
					finish();
				}
			} catch (Exception e) {
				ToastUtil.showToast(context, "获取详情失败");
			}
		}
		else{
			ToastUtil.showToast(context, "获取详情失败,请检查网络");	
		}
	}
	/**
	 * Forwards span taps to the given listener and colours the link. Because updateDrawState does
	 * not call the superclass, the default link underline is not applied.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;
		public Clickable(View.OnClickListener l) {
			mListener = l;
		}
		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
		/**
		 * 重写父类updateDrawState方法，设置链接文字颜色
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#57a8ea"));
		}
	}
	/**
	 * Runs when the "立即退还" span is tapped, asking the server to return the money to its sender.
	 */
	private OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppToPayApi.refuseMoney(context, moneyExt.getFromWkid(), moneyExt.getPaymentSerialNumber(), new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int resultCode) {
					if(resultCode != -1){
						String errorCode;
						try {
							errorCode = response.getString("errorcode");
							if("00".equals(errorCode)){
								// Built with the same sender/recipient swap as the receive path,
								// so the original sender is addressed as the recipient.
								TransferExt transferExt = new TransferExt();
								transferExt.setFromName(moneyExt.getToName());
								transferExt.setFromWkid(moneyExt.getToWkid());
								transferExt.setToWkid(moneyExt.getFromWkid());
								transferExt.setToName(moneyExt.getFromName());
								// Type 3 marks a return, as opposed to type 2 for a receipt.
								transferExt.setType(3);
								transferExt.setMoney(moneyExt.getMoney());
								transferExt.setPaymentSerialNumber(moneyExt.getPaymentSerialNumber());
								Intent broadcastIntent = new Intent("com.yq.yh.wallet.binding.toast.broadcast");
								broadcastIntent.putExtra("transferExt", transferExt);
								context.sendBroadcast(broadcastIntent);
								finish();
							}
						} catch (Exception e) {
							// Both a parse error and a network failure show the same "操作失败"
							// message, and the screen stays open.
							ToastUtil.showToast(context, "操作失败");
						}
					}
					else{
						ToastUtil.showToast(context, "操作失败");	
					}
				}
			});
		}
	};
}
