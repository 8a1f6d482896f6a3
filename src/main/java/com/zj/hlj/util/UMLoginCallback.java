/*
 * Callback for third-party social login: user details on success, or an error message.
 */
package com.zj.hlj.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMLoginCallback {
	public void onComplete(SHARE_MEDIA platform, String uid,String personId, String username, int gender);

	public void onError(String error);
	
}
