/*
 * Sharing through the Umeng social SDK. The three link-sharing methods only show a
 * SecondShareBoard at the bottom of the activity window, and that board handles the chosen target.
 * onlyWeChatFriendShare and postShareImg set content on the one shared UMSocialService and post
 * directly to WeChat. The lazily created single instance means every call uses the same
 * controller.
 */
package com.zj.hlj.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zj.hlj.view.ShareCallBack;
import com.zj.hlj.view.SecondShareBoard;

/**
 * 分享：弹出分享面板（微信好友、朋友圈、站内转发），或直接分享到微信
 */
public class ShareUtils {
	private static ShareUtils shareUtils;
	/**
	 * setShareMedia replaces whatever the previous call set on this shared controller, so content
	 * is always set immediately before each post.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.zj.ydy");

	public static ShareUtils getShareInstance() {
		if (shareUtils == null) {
			shareUtils = new ShareUtils();
		}
		return shareUtils;
	}

	private void showBoard(Activity activity, SecondShareBoard board) {
		board.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 分享链接
	 * @param isInsure 是否是保险
	 */
	public void postShare(Context context, String title, String memo, String picUrl, String link,
						  boolean isInsure, ShareCallBack callBack) {
		// context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		showBoard(activity, new SecondShareBoard(activity, link, isInsure, callBack));
	}

	/**
	 * 分享资讯、直播
	 * @param shareId 资讯或直播的id
	 * @param type    "news" 或 "live"
	 */
	public void postInsurePayShareUrl(Activity activity, String title, String memo, String picUrl, String link,
									  String shareId, String type, boolean isInsure) {
		showBoard(activity, new SecondShareBoard(activity, link, shareId, type, isInsure));
	}

	/**
	 * 分享圈子动态（话题）
	 */
	public void postTopicShareUrl(Context context, String title, String memo, String picUrl, String link,
								  String dynamicId, boolean isInsure) {
		Activity activity = (Activity) context;
		// The trailing true gives this call a parameter list (String, String, boolean, boolean)
		// distinct from the news/live constructor, which takes (String, String, String, boolean).
		showBoard(activity, new SecondShareBoard(activity, link, dynamicId, isInsure, true));
	}

	/**
	 * 只分享给微信好友，不弹面板
	 */
	public void onlyWeChatFriendShare(Activity activity, String title, String memo, String picUrl, String link) {
		WeiXinShareContent content = new WeiXinShareContent();
		content.setTitle(title);
		content.setShareContent(memo);
		content.setShareImage(new UMImage(activity, picUrl));
		content.setTargetUrl(link);
		mController.setShareMedia(content);
		post(activity, SHARE_MEDIA.WEIXIN);
	}

	/**
	 * 分享图片
	 * @param type 0：微信好友；1：朋友圈
	 */
	public void postShareImg(Context context, Bitmap bitmap, int type) {
		UMImage image = new UMImage(context, bitmap);
		// Any type other than 0 goes to WeChat Moments, not only 1.
		if (type == 0) {
			mController.setShareMedia(new WeiXinShareContent(image));
		} else {
			mController.setShareMedia(new CircleShareContent(image));
		}
		post(context, type == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	private void post(final Context context, SHARE_MEDIA platform) {
		mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only eCode 200 counts as success. Every other code shows a failure toast, while
				// success shows nothing.
				if (eCode != 200) {
					ToastUtil.showToast(context, "分享失败");
				}
			}
		});
	}
}
