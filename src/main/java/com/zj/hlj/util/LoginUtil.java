/*
 * Logs a user into the app server and then the chat service, storing the returned user record in
 * BaseApplication, shared preferences and a local database. One shared instance keeps a static
 * context that is replaced on every getInstance call, and every callback later uses it for
 * preferences, toasts, activity starts and broadcasts. login sends phone and code, then branches
 * on the user type and the first provider entry. For ordinary accounts it saves credentials,
 * initializes config and, for some use statuses, calls loginChatServer. getAuser takes the same
 * save path for a user fetched by wkid, and results reach the caller through
 * LoginCallBack.onGetResult(success, message).
 */
package com.zj.hlj.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.zj.hlj.bean.response.LoginResponseBean;
import com.zj.hlj.bean.userinfos.PersonAuserBean;
import com.zj.hlj.db.AuserDBHelper;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.http.login.LoginApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.ContactlistFragment;
import com.zj.hlj.task.SaveGroupAndFriendTask;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplySupplierActivity;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录获取Auser方法
 */
public class LoginUtil {

	private static LoginUtil util = null;
	/**
	 * Static, so it holds the most recent caller's context until the next getInstance, and
	 * callbacks that fire later use that context, not the one current when the request was sent.
	 */
	private static Context mContext;
	
	/**
	 * Call this first, because getAuser, login and loginChatServer all read mContext.
	 */
	public static LoginUtil getInstance(Context context){
		if(util==null){
			util = new LoginUtil();
		}
		// 每次取用时换成当前调用的界面
		mContext=context;
		return util;
	}
	
	//获取个人用户信息
	public void getAuser(final String wkid,final LoginCallBack callBack) {
		// Requests a single user by wkid, passing the empty string as the first argument as it
		// stands.
		GetUserInfosApi.getUserInfos(mContext,"",new String[]{wkid},new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
				// An errorCode of -1 means the request failed: the caller gets the fail_access
				// text and a toast shows the same text.
				if (errorCode != -1) {
					try {
						PersonAuserBean ausersbean = FastJsonUtil.parseObject(responseString.toString(), PersonAuserBean.class);
						// Success needs a non-null bean, the success flag, a response and at least
						// one item, and only the first item is kept.
						if(ausersbean!=null&&ausersbean.isSuccess()&&ausersbean.getResponse()!=null&&ausersbean.getResponse().getItem()!=null
								&&ausersbean.getResponse().getItem().size()>0){
							Log.i("LoginUtil","未验证用户获取个人Auser数据成功，保存到BaseApplication中");
							BaseApplication.setHasLogin(true);
							BaseApplication.setAuser(ausersbean.getResponse().getItem().get(0));
							Log.i("LoginUtil","保存账号密码信息");
							// Mobile, password, wkId and token are saved under these keys.
							SharePreferencUtils.setString(mContext,"userName",BaseApplication.getAuser().getMobile());
							SharePreferencUtils.setString(mContext,"passWord",BaseApplication.getAuser().getPsw());
							SharePreferencUtils.setString(mContext,"wkId",BaseApplication.getAuser().getWkId());
							SharePreferencUtils.setString(mContext,"token",BaseApplication.getAuser().getToken());
							// A database insert failure is only logged, and the callback still
							// reports success.
							try {
								AuserDBHelper.getInstance(mContext).insertAuser(BaseApplication.getAuser());
							} catch (SQLException e) {
								e.printStackTrace();
							}
							//初始化全局配置数据
							InitConfigUtil.initConfigData(mContext, BaseApplication.getInstance());
							callBack.onGetResult(true,responseString.getString("msg"));
						}else{
							// The server's msg field is passed through as the failure message.
							callBack.onGetResult(false,responseString.getString("msg"));
						}
					} catch (Exception e) {
						callBack.onGetResult(false,"解析错误");
						e.printStackTrace();
					}
				} else {
					callBack.onGetResult(false, mContext.getString(R.string.fail_access));
					ToastUtil.showToast(mContext,mContext.getString(R.string.fail_access));
				}
			}
		});
	}
	//登录系统
	public void login(String phone,String code,final LoginCallBack callBack) {
		LoginApi.login(mContext,phone,code,new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
				// errorCode is not checked here, so any failure while parsing the response falls
				// to the catch below.
				try {
					LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(responseString.toString(), LoginResponseBean.class);
					// Errorcode "02" is accepted alongside the success flag and takes the same
					// path.
					if(loginResponseBean!=null&&(loginResponseBean.isSuccess()||"02".equals(loginResponseBean.getErrorcode()))){
						// usrType "2" is a disabled account: login is refused and nothing is
						// saved.
						if("2".equals(loginResponseBean.getResponse().getUsrType())){
							ToastUtil.showToast(mContext,"抱歉！您的账号已被管理员停用！");
							callBack.onGetResult(false, "抱歉！您的账号已被管理员停用！");
						}else{
							// A missing or empty provider list fails the login with a toast.
							if(loginResponseBean.getResponse().getProviderList()!=null&&loginResponseBean.getResponse().getProviderList().size()>0){
								Log.i("LoginUtil","登录APP服务器成功，保存用户个人信息到缓存中");
								BaseApplication.setHasLogin(true);
								BaseApplication.setAuser(loginResponseBean.getResponse());
								// If the first provider has isProvider 1 and level 0, credentials
								// are not saved to preferences or the database, although hasLogin
								// is already true. Instead the supplier application screen starts
								// with request code 500 and this bundle, or success is reported if
								// that screen is already the caller.
								if(BaseApplication.getAuser().getProviderList().get(0).getIsProvider()==1&&BaseApplication.getAuser().getProviderList().get(0).getLevel()==0){
									Bundle bundle=new Bundle();
									bundle.putBoolean("isLoginIn", true);
									bundle.putString("wkid", BaseApplication.getAuser().getWkId());
									bundle.putString("companyName", BaseApplication.getAuser().getProviderList().get(0).getCompany());
									if(mContext instanceof ApplySupplierActivity){
										callBack.onGetResult(true,responseString.getString("msg"));
									}else{
										IntentUtil.startActivityForResult(mContext, ApplySupplierActivity.class, 500, bundle);
									}
									// After the supplier screen is started, the phone-code login
									// screen is closed.
									if(mContext instanceof PhoneCodeLoginActivity){
										((PhoneCodeLoginActivity)mContext).finish();
									}
								}else{
									Log.i("LoginUtil","保存账号密码信息");
									SharePreferencUtils.setString(mContext,"userName",BaseApplication.getAuser().getMobile());
									SharePreferencUtils.setString(mContext,"passWord",BaseApplication.getAuser().getPsw());
									SharePreferencUtils.setString(mContext,"wkId",BaseApplication.getAuser().getWkId());
									SharePreferencUtils.setString(mContext,"token",BaseApplication.getAuser().getToken());
									try {
										AuserDBHelper.getInstance(mContext).insertAuser(loginResponseBean.getResponse());
									} catch (SQLException e) {
										e.printStackTrace();
									}
									//初始化全局配置数据
									InitConfigUtil.initConfigData(mContext, BaseApplication.getInstance());
									callBack.onGetResult(true,responseString.getString("msg"));
									// Chat login runs only for use status 3, 4, 5 or 7. For
									// example, 6 fails the != 6 test and 8 fails < 8.
									int useStatus = BaseApplication.getUseStatus();
									if(useStatus>2&&useStatus<8&&useStatus!=6){//登录聊天服务器
										loginChatServer(BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getPsw());
									}
								}
							}else{
								callBack.onGetResult(false, "获取企业信息失败");
								ToastUtil.showToast(mContext,"获取企业信息失败");
							}
						}
					}else{
						callBack.onGetResult(false,responseString.getString("msg"));
					}
				} catch (Exception e) {
					callBack.onGetResult(false,"解析错误");
					e.printStackTrace();
				}
			}
		});
	}
	//登录聊天服务器
	public void loginChatServer(final String username, final String password) {
		// If the username or password is empty, chat login is skipped with no callback or message.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		Log.i("LoginUtil","开始登陆聊天服务器");
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				BaseApplication.setHxIsLogin(true);
				Intent intent =new Intent();
				intent.putExtra("initChatListener", true);
				// Broadcasts the MAIN_INIT action with initChatListener set to true, so receivers
				// can set up chat listeners.
				Intent updateIntent = new Intent("MAIN_INIT");
				updateIntent.putExtra("initChatListener", true);
				mContext.sendBroadcast(updateIntent);
				
				Log.i("LoginUtil","成功登录聊天服务器，正在处理");
				// 更新当前用户的nickname
				EMChatManager.getInstance().updateCurrentUserNick(BaseApplication.getAuser().getName());
				BaseApplication.getInstance().setUserName(username);
				BaseApplication.getInstance().setPassword(password);
				// 标记已登录聊天服务器
				SharePreferencUtils.setString(mContext, "chat", "yes");
				try {
					Log.i("LoginUtil","获取黑名单");
					// If fetching or saving the blacklist fails, the error is only logged and the
					// rest of the login still runs.
					List<String> usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
					//保存本地
					Log.i("LoginUtil","保存黑名单");
					EMContactManager.getInstance().saveBlackList(usernames);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Runnable task = new Runnable() {
					@Override
					public void run() {
						Log.i("LoginUtil","发送请求：获取好友列表");
						SaveGroupAndFriendTask instance = SaveGroupAndFriendTask.getInstance(BaseApplication.getInstance().getApplicationContext());
						instance.saveGroupAndFriend();
						Log.i("LoginUtil","已发送请求：获取好友列表");
					}
				};
				// Group and friend saving is posted to the main thread instead of running inside
				// this SDK callback.
				new Handler(Looper.getMainLooper()).post(task);
				Log.i("LoginUtil","登陆完毕");
				//刷新好友列表
				if(ContactlistFragment.intance!=null){
					ContactlistFragment.intance.refresh();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			// Chat login errors are ignored, so hxIsLogin keeps its previous value.
			@Override
			public void onError(int code, final String message) {
			}
		});
	}
}
