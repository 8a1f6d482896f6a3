/*
 * Shows a bottom popup that offers share targets for a link or an item. Each constructor stores
 * its content fields and the visibility flags, then calls initView, which inflates the layout,
 * routes the buttons to onClick and shows the QR panel, the hzd button or the report button as the
 * flags ask. In onClick, hzd forwards shareUrl to ForwardMessageActivity, and the WEIXIN buttons
 * go through performShare. performShare first reports 0 or 1 to the optional ShareCallBack, then
 * posts through the Umeng UMSocialService. A touch released above topView closes the popup.
 */
package com.zj.hlj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zj.hlj.bean.Share.Share;
import com.zj.hlj.bean.chat.CardExt;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.HashMap;
import java.util.Map;

public class SecondShareBoard extends PopupWindow implements View.OnClickListener {

	private View rootView;

	/**
	 * Reassigned in initView: it is R.id.ll by default, and only the QR case moves it to code_ll.
	 */
	private View topView;
	private LinearLayout invite_code_ll;
	private boolean isRequest;

	/**
	 * One share service per board; performShare posts through it, and its completion listener
	 * closes the board.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.zj.ydy");

	private LinearLayout bottom_one_ll, bottom_two_ll;
	private Boolean isNeedCode;//是否需要显示二维码
	private Boolean isNeedReport = false;
	/**
	 * isNeedCode and isNeedHzd have no initializer, so they are null until assigned; every
	 * constructor sets both before initView unboxes them.
	 */
	private Boolean isNeedHzd;
	private Boolean isHttpShare = false;
	private Boolean isInsure = false;
	private String categary_cn = "";
	private String fromWkid = "";
	private String travel_id = "";
	private String travel_title = "";
	private String travel_pic = "";
	private String id;
	private String code;
	private Activity mActivity;

	/**
	 * Null unless the (context, shareUrl, isInsure, callBack) constructor supplies it;
	 * performShare skips it when null.
	 */
	private ShareCallBack callBack = null;
	private boolean isTopic;

	public SecondShareBoard(Activity context) {
		super(context);
		this.mActivity = context;
		// Plain board: no QR panel, no hzd or report button, and shareUrl stays null.
		isNeedCode = false;
		isNeedHzd = false;
		initView(context);
	}

	public SecondShareBoard(Activity context, int type, CardExt cardExt) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		isNeedHzd = true;
		this.type = type;
		initView(context);
	}

	/**
	 *
	 * @param context
	 * @param shareUrl 分享链接
	 * @param isInsure 是否是保险
	 * @param callBack 成功回调
	 */
	public SecondShareBoard(Activity context, String shareUrl, Boolean isInsure, ShareCallBack callBack) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		isNeedHzd = false;
		this.isInsure = isInsure;
		this.callBack = callBack;
		// Constructors that do not set shareUrl leave it null.
		this.shareUrl = shareUrl;
		initView(context);
	}

	public SecondShareBoard(Activity context, Share meta_data) {
		super(context);
		this.mActivity = context;
		// This is the only constructor that turns on the QR panel, so shareUrl must be set before
		// initView encodes it.
		isNeedCode = true;
		isNeedHzd = false;
		this.shareUrl = meta_data.getLink();
		initView(context);
	}

	/**
	 * @param context
	 * @param shareUrl 分享出去的链接
	 */

	public SecondShareBoard(Activity context, String shareUrl) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		// hzd is hidden when getUseStatus returns 1 or -1 and shown for any other value, such as
		// 0.
		if (BaseApplication.getUseStatus() == 1 || BaseApplication.getUseStatus() == -1) {
			isNeedHzd = false;
		} else {
			isNeedHzd = true;
		}
		isHttpShare = true;
		this.shareUrl = shareUrl;
		initView(context);
	}

	/**
	 * 游记分享
	 *
	 * @param context
	 * @param travel_id    游记id
	 * @param travel_title 游记标题
	 * @param travel_pic   游记显示的图片
	 */
	public SecondShareBoard(Activity context, int type, String travel_id, String travel_title, String travel_pic) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		isNeedHzd = true;
		// Besides hzd, this travel-note board also shows the report button.
		isNeedReport = true;
		this.travel_id = travel_id;
		this.travel_title = travel_title;
		this.travel_pic = travel_pic;
		this.type = type;
		initView(context);

		Log.i("SecondShareBoard", travel_id);
	}


	/**
	 * @param context
	 * @param type
	 * @param categoryKey
	 * @param categary
	 * @param travel_id
	 * @param travel_title
	 * @param travel_pic
	 */
	public SecondShareBoard(Activity context, int type, String categoryKey, int categary, String travel_id,
	                        String travel_title, String travel_pic) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		isNeedHzd = true;
		isNeedReport = true;
		this.categary_cn = categoryKey;
		this.categary = categary;
		this.travel_id = travel_id;
		this.travel_title = travel_title;
		this.travel_pic = travel_pic;
		this.type = type;
		initView(context);

		Log.i("SecondShareBoard", travel_id);
	}

	/**
	 * @param context
	 * @param status
	 * @param from_wkId
	 * @param travel_id 游记id
	 * @param travel_title
	 * @param travel_pic
	 */

	public SecondShareBoard(Activity context, int type, String status, String from_wkId, String travel_id, String travel_title, String travel_pic) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		isNeedHzd = true;
		// Unlike the two travel constructors above, this one leaves the report button hidden.
		this.status = status;
		this.fromWkid = from_wkId;
		this.travel_id = travel_id;
		this.travel_title = travel_title;
		this.travel_pic = travel_pic;
		this.type = type;

		initView(context);

		Log.i("SecondShareBoard", travel_id);
	}


	/**
	 * @param context
	 * @param shareUrl  分享出去的链接
	 * @param metaData
	 * @param isTrue    是否是保险
	 * @param isTopic   是否是话题分享
	 */

	public SecondShareBoard(Activity context, String shareUrl, String metaData, Boolean isTrue, Boolean isTopic) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		isNeedHzd = false;
		this.isInsure = isTrue;
		this.shareUrl = shareUrl;
		this.id = metaData;
		this.isTopic = isTopic;
		initView(context);
	}


	/**
	 * @param context
	 * @param shareUrl
	 * @param clickId
	 * @param code
	 * @param isTrue
	 */
	public SecondShareBoard(Activity context, String shareUrl, String clickId, String code, Boolean isTrue) {
		super(context);
		this.mActivity = context;
		isNeedCode = false;
		isNeedHzd = false;
		this.isInsure = isTrue;
		this.shareUrl = shareUrl;
		this.id = clickId;
		this.code = code;
		initView(context);
	}


	/**
	 * Only some constructors set these; elsewhere categary and type stay 0 and status stays null.
	 */
	private int categary;
	private String status;
	private int type;


	/**
	 * Reads the flags and shareUrl that the calling constructor has already assigned, so every
	 * constructor calls it after those assignments.
	 */
	private void initView(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.second_share_layout, null);

		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.hzd).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.dismiss).setOnClickListener(this);
		rootView.findViewById(R.id.report).setOnClickListener(this);
		rootView.findViewById(R.id.insure_wx_share).setOnClickListener(this);
		rootView.findViewById(R.id.insure_qq_share).setOnClickListener(this);

		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Alpha 0xb0 is 176 of 255, so the backdrop is black at about 69% opacity.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		bottom_one_ll = (LinearLayout) rootView.findViewById(R.id.bottom_one_ll);
		bottom_two_ll = (LinearLayout) rootView.findViewById(R.id.bottom_two_ll);
		topView = rootView.findViewById(R.id.ll);

		rootView.findViewById(R.id.code_ll).setVisibility(View.GONE);
		bottom_one_ll.setVisibility(View.VISIBLE);
		bottom_two_ll.setVisibility(View.GONE);

		// The checks run in this order and each may reassign topView, so the last true flag
		// decides the dismiss line.
		if (isNeedCode) {
			topView = rootView.findViewById(R.id.code_ll);
			rootView.findViewById(R.id.code_ll).setVisibility(View.VISIBLE);

			// generateBitmap returns null when encoding throws WriterException, which leaves the
			// image view with no bitmap.
			Bitmap qrBitmap = generateBitmap(shareUrl, 450, 450);
			((ImageView) rootView.findViewById(R.id.qrcode_img)).setImageBitmap(qrBitmap);

		}
		if (isNeedHzd) {
			topView = rootView.findViewById(R.id.ll);
			rootView.findViewById(R.id.hzd).setVisibility(View.VISIBLE);
		}

		if (isNeedReport) {
			topView = rootView.findViewById(R.id.ll);

			rootView.findViewById(R.id.report).setVisibility(View.VISIBLE);
		}

		// Touching above the content area closes the board
		rootView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// With topView's top at 600 px, a release at y=400 closes the board and one at
				// y=700 does not; returning true consumes every touch.
				int height = topView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});


	}
	

	@Override
	public void onClick(View v) {
		// hzd opens the forward screen and leaves the board open; the share, dismiss and report
		// cases close it.
		switch (v.getId()) {
			case R.id.hzd:
				sendUrl(shareUrl);
				break;
			case R.id.wechat_circle:
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				dismiss();
				break;
			case R.id.dismiss:
				dismiss();
				break;
			case R.id.wechat:
			case R.id.insure_wx_share:
				performShare(SHARE_MEDIA.WEIXIN);
				dismiss();
				break;
			case R.id.report:
				// Report only shows a toast and closes the board; no request is sent here.
				ToastUtil.showToast(mActivity, "举报成功");
				dismiss();
				break;
			default:
				break;
		}

	}

	private void sendUrl(String shareUrl) {

		Bundle bundle = new Bundle();
		bundle.putString("shareUrl", shareUrl);
		IntentUtil.startActivity(mActivity, ForwardMessageActivity.class, bundle);

	}

	private void performShare(SHARE_MEDIA platform) {
		// 分享类型回调：0 微信好友，1 朋友圈
		if (callBack != null) {
			// This fires before the post, so it reports the chosen target, not whether the share
			// succeeded.
			callBack.onGetResult(platform == SHARE_MEDIA.WEIXIN_CIRCLE ? 1 : 0);
		}
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Closes the board whatever eCode comes back.
				dismiss();
			}
		});
	}

	/**
	 * initView encodes it into the QR image only once, so a later change affects only the hzd
	 * forward.
	 */
	public String shareUrl;


	/**
	 * Encodes content as a UTF-8 QR code of exactly width by height pixels in an RGB_565 bitmap,
	 * and returns null on WriterException.
	 */
	private Bitmap generateBitmap(String content, int width, int height) {
		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		Map<EncodeHintType, String> hst = new HashMap<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = null;
		Bitmap bitmap = null;
		try {
			matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
			int[] pixels = new int[width * height];
			// Row-major fill: at width 450, the pixel at x=3, y=2 goes to index 2*450+3 = 903.
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					if (matrix.get(j, i)) {
						// RGB_565 keeps no alpha, so 0x00000000 draws dark modules as black and
						// light modules as white.
						pixels[i * width + j] = 0x00000000;
					} else {
						pixels[i * width + j] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

}
