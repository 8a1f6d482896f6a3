/*
 * Application subclass that sets up app-wide services when the process starts and then serves as a
 * static hub for login state. onCreate parses the config, builds the Volley image loader, starts
 * the chat helper, the SDKs and a keep-alive service, and hands slower library setup to a
 * background thread. The current Auser is cached in a static field and loaded lazily from the
 * database using the mobile saved in preferences. Several getters derive verification, invoice and
 * usage status from the first ProviderList entry. Contact and credential methods pass straight to
 * hxSDKHelper, and per-user conversation settings and the skin-driven locale are kept on the
 * instance.
 */
package com.zj.hlj.hx.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weavey.loading.lib.LoadingLayout;
import com.xdandroid.hellodaemon.DaemonEnv;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.chat.ConversationSetting;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.enterprise.InvoiceRecords;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.config.ConfigRead;
import com.zj.hlj.config.SkinEnum;
import com.zj.hlj.db.AuserDBHelper;
import com.zj.hlj.db.ConversationSettingDBHelper;
import com.zj.hlj.ui.YdyAbsWorkService;
import com.zj.hlj.util.InitConfigUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.MyNotifier;
import com.zj.hlj.util.UMPushUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseApplication extends MultiDexApplication {
	/**
	 * Set in onCreate; static helpers such as getAuser and getSettingConfigBean read it, so they
	 * need onCreate to have run first.
	 */
	public static Context applicationContext;
	private static BaseApplication instance;
	/**
	 * Created when the class loads, before onCreate; onInit is called on it only in onCreate.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	private static ConfigRead config;
	private static Auser auser;
	/**
	 * Changed only through setHasLogin; getUseStatus returns 1 while this is false.
	 */
	private static boolean hasLogin = false;
	private static boolean hxIsLogin = false;
	private static String serverPhone = "";
	private static String serverId = "";
	private static String temporaryWkid = "";
	private static String deviceToken = "";  //设备唯一标识码

	private static String dbTabnameSuffix = "";
	private static SettingConfigBean settingConfigBean;
	private static final String BQMM_APPID = "YOUR_BQMM_APP_ID";
	private static final String BQMM_APP_SECRET = "YOUR_BQMM_APP_SECRET";
	/**
	 * Maps each skin to the language code that setSkin passes to Locale; it is built in onCreate
	 * and again in initSkinLanguageMapping.
	 */
	private static HashMap<SkinEnum, String> skinLanguageMapping;
	/**
	 * Returns null until onCreate has built the loader.
	 */
	public static ImageLoader getImageLoader() {
		return sImageLoader;
	}

	private static ImageLoader sImageLoader = null;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;
		// The config is parsed first, before any SDK or service is started.
		config = ConfigRead.getInstance(this);
		config.parsingConfig();
		skinLanguageMapping = new HashMap<SkinEnum, String>();
		skinLanguageMapping.put(SkinEnum.TEACHER_BLUE, "zh");
		skinLanguageMapping.put(SkinEnum.PARENT_PURPLE, "jz");
		RequestQueue mQueue = Volley.newRequestQueue(this);
		LruImageCache cache = LruImageCache.instance();
		RequestManager.getInstance().init(this);
		// The Volley queue and LruImageCache back the loader that getImageLoader hands out.
		sImageLoader = new ImageLoader(mQueue, cache);
		hxSDKHelper.onInit(applicationContext);
		BQMM.getInstance().initConfig(getApplicationContext(),BQMM_APPID,BQMM_APP_SECRET);
		UMPushUtil.init(applicationContext);
			// Any exception from the keep-alive setup is only logged, so startup carries on
			// without the service.
			try {
				Log.i("YdyAbsWorkService", "开启APP保活服务");
				DaemonEnv.initialize(this, YdyAbsWorkService.class, 360000);
				YdyAbsWorkService.sShouldStopService = false;
				DaemonEnv.startServiceMayBind(YdyAbsWorkService.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// These libraries are set up on a separate thread, so they may not be ready when onCreate
		// returns, and code that uses them early in startup races this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoadingLayout.getConfig()
						.setErrorText("出错啦~请稍后重试！")
						.setEmptyText("抱歉，暂无数据")
						.setNoNetworkText("无网络连接，请检查您的网络···")
						.setAllTipTextColor(R.color.gray_txt_color)
						.setAllTipTextSize(14)
						.setReloadButtonText("点我重试哦")
						.setReloadButtonTextSize(14)
						.setReloadButtonTextColor(R.color.gray_txt_color)
						.setReloadButtonWidthAndHeight(150, 40);
				com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
				JrmfUtil.init(getApplicationContext());
				Fresco.initialize(getApplicationContext());
			}
		}).start();
	}

	/*************  MultiDex 支持（65535 方法数限制） **********/
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext so classes in secondary dex files can load before
		// onCreate runs.
		MultiDex.install(base);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, HXFriend> getContactList() {
		// Returns whatever map the helper gives; this class holds no contact state of its own.
		return hxSDKHelper.getContactList();
	}

	public boolean saveContactList(List<HXFriend> contactList) {
		return hxSDKHelper.saveContactList(contactList);
	}

	public boolean deleteContactList(List<HXFriend> contactList) {
		return hxSDKHelper.deleteContactList(contactList);
	}

	/**
	 * 删除一个联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public boolean deleteContact(HXFriend tobeDeleteUser) {
		// A null contact returns false without touching notifications or the helper.
		if(null == tobeDeleteUser){
			return false;
		}
		// Clears any pending new-message notification for that friend's chat before the contact is
		// removed.
		MyNotifier.getInstance().cancelNewMessageNotification(EMMessage.ChatType.Chat,tobeDeleteUser.getWkId());
		return hxSDKHelper.deleteContact(tobeDeleteUser);
	}

	/**
	 * 保存一个联系人
	 * 
	 * @param toAddUser
	 */
	public boolean addContact(HXFriend toAddUser) {
		return hxSDKHelper.addContact(toAddUser);
	}

	public boolean insertMsFriend(HXFriend msFriend) {
		return hxSDKHelper.insertMsFriend(msFriend);
	}

	/**
	 * save contact list
	 *
	 * @param contactList
	 */
	public void setContactList(Map<String, HXFriend> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取当前登陆用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		// Returns the helper's getHXId value, not the mobile that getAuser reads from preferences.
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * @return
     */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 *
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}

	public static ConfigRead getConfig() {
		return config;
	}

	public static String getSuffix() {
		return dbTabnameSuffix;
	}

    /**
     * 获取登录用户信息对象
     * @return
     */
    public static Auser getAuser() {
        // Returns the cached user if one is set. Otherwise it reads "userName" from preferences as
        // a mobile, looks it up with AuserDBHelper and caches the result through setAuser. An
        // empty mobile or a SQLException returns null and leaves the cache unset, so the next call
        // tries the database again.
        Auser result = null;
        if (auser != null) {
            result = auser;
        } else {
            String mobile = SharePreferencUtils.getString(applicationContext, "userName");
            if (!TextUtils.isEmpty(mobile)) {
                try {
                    result = AuserDBHelper.getInstance(applicationContext).getAuserByMobile(mobile);
                    // If the lookup returns null, setAuser logs the NullPointerException from its
                    // first setter and stores null.
                    setAuser(result);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

	/**
	 * 设置当前登录用户信息对象
	 * @param auser 需要设置的用户信息对象
	 */
	public static void setAuser(Auser auser) {
		// Mutates the given object: its provider list and relationship list are serialized with
		// fastjson into their string fields before it is cached. A serialization error is logged
		// and the object is still stored.
		try {
			// 将对象中的集合数据转为json字符串
			auser.setProviderListStr(JSON.toJSONString(auser.getProviderList()));
			auser.setRelationship4ComUsersStr(JSON.toJSONString(auser.getRelationship4ComUsers()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseApplication.auser = auser;
	}

	public static String getServerPhone() {
		return serverPhone;
	}

	public static void setServerPhone(String serverPhone) {
		BaseApplication.serverPhone = serverPhone;
	}

	public static String getServerId() {
		return serverId;
	}

	public static void setServerId(String serverId) {
		BaseApplication.serverId = serverId;
	}

	public static String getTemporaryWkid() {
		return temporaryWkid;
	}

	public static void setTemporaryWkid(String temporaryWkid) {
		BaseApplication.temporaryWkid = temporaryWkid;
	}

	/**
	 * True only when the first ProviderList entry has isVerify equal to 1; no user, an empty list
	 * or any exception gives false. Each getAuser call may hit the database while no user is
	 * cached.
	 */
	public static boolean isVerif(){
		boolean isVerif = false;
		try {
			if(getAuser() != null && getAuser().getProviderList() != null && getAuser().getProviderList().size() >0){
				if (getAuser().getProviderList().get(0).getIsVerify() == 1){
					isVerif = true;
				}else {
					isVerif = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isVerif;
	}

	/**
	 * Returns the first provider's idCode, or the empty default when there is no user or provider
	 * list.
	 */
	public static String getIdCode(){
		String idCode = "";
		try {
			if(getAuser() != null && getAuser().getProviderList() != null && getAuser().getProviderList().size() >0){
				idCode = getAuser().getProviderList().get(0).getIdCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idCode;
	}

	/**
	 * -1 means there is no first provider or no invoice record; otherwise the result is the id of
	 * the first invoice record of the first provider.
	 */
	public static int getInvoiceId(){
		int invoice_id = -1;
		try {
			if(getAuser() != null && getAuser().getProviderList() != null && getAuser().getProviderList().size() >0
					&& getAuser().getProviderList().get(0).getInvoiceRecords() != null && getAuser().getProviderList().get(0).getInvoiceRecords().size() >0){
				invoice_id = getAuser().getProviderList().get(0).getInvoiceRecords().get(0).getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return invoice_id;
	}

	/**
	 * Same lookup as getInvoiceId, returning that record's status, with -1 when it is absent.
	 */
	public static int getInvoiceStatus(){
		int invoice_status = -1;
		try {
			if(getAuser() != null && getAuser().getProviderList() != null && getAuser().getProviderList().size() >0
					&& getAuser().getProviderList().get(0).getInvoiceRecords() != null && getAuser().getProviderList().get(0).getInvoiceRecords().size() >0){
				invoice_status= getAuser().getProviderList().get(0).getInvoiceRecords().get(0).getStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return invoice_status;
	}

	//获取审核状态 ，未登录时为 1
	public static int getUseStatus(){
		// Codes come from the first ProviderList entry's isProvider and isVerify. For example,
		// isProvider 1 and isVerify 1 with a non-empty area and biddedStatus 0 give 4, and any
		// nonzero biddedStatus gives 5.
		int useStatus = 1;
		if(hasLogin) {
			// A logged-in state with no user or no providers stays -1, as do isVerify values
			// outside 0 to 2 when isProvider is 0 or 1.
			useStatus = -1;
			if (getAuser() != null && getAuser().getProviderList() != null && getAuser().getProviderList().size() > 0) {
				ProviderList bean = getAuser().getProviderList().get(0);
				int isProvider = bean.getIsProvider();
				int isVerify = bean.getIsVerify();
				if (isProvider == 0) {
					if (isVerify == 1) {
						useStatus = 7;
					} else if (isVerify == 0) {
						useStatus = 6;
					} else if (isVerify == 2) {
						useStatus = 8;
					}

				} else if (isProvider == 1) {
					if (isVerify == 1) {
						if (!TextUtils.isEmpty(bean.getArea())) {
							if (bean.getBiddedStatus() == 0) {
								useStatus = 4;
							} else {
								useStatus = 5;
							}
						} else {
							useStatus = 3;
						}
					} else if (isVerify == 0) {
						useStatus = 2;
					} else if (isVerify == 2) {
						useStatus = 9;
					}
				} else if (isProvider == 3) {
					// isProvider 3 gives 4 whatever isVerify is, the same code as a verified
					// provider with an area and biddedStatus 0.
					useStatus = 4;
				} else {
					// Any other isProvider value, such as 2, maps to 99.
					useStatus = 99;
				}
			}
		}
		return useStatus;
	}

	public static String getDeviceToken() {
		return deviceToken;
	}

	public static void setDeviceToken(String deviceToken) {
		BaseApplication.deviceToken = deviceToken;
	}

	public static boolean getHasLogin() {
		return hasLogin;
	}

	public static void setHasLogin(boolean b) {
		hasLogin = b;
	}

	public static boolean isHxIsLogin() {
		return hxIsLogin;
	}

	public static void setHxIsLogin(boolean hxIsLogin) {
		BaseApplication.hxIsLogin = hxIsLogin;
	}
	
	/**
	 * Calls InitConfigUtil.initConfigData while the field is null and then returns the field; if
	 * that call leaves it unset, null comes back and the next call runs it again.
	 */
	public static SettingConfigBean getSettingConfigBean() {
		if(settingConfigBean == null){
			// 初始化需要的数据
			InitConfigUtil.initConfigData(applicationContext, instance);
		}
		return settingConfigBean;
	}

	public static void setSettingConfigBean(SettingConfigBean settingConfigBean) {
		BaseApplication.settingConfigBean = settingConfigBean;
	}

	// 当前登录用户的对话设置信息
	private Map<String, ConversationSetting> conversationSettingMap;
	/**
	 * The wkId of the user the cached map was loaded for, held as a string and compared with the
	 * current user's wkId on each call.
	 */
	private String conversationSettingWkId;

    public Map<String, ConversationSetting> getConversationSettingMap() {
        // Cached after the first successful load and reloaded when the user changes. Stays
        // null after a DB error, so the next call retries. Throws if no user is logged in.
        String wkId = String.valueOf(getAuser().getWkId());
        if (conversationSettingMap == null || !wkId.equals(conversationSettingWkId)) {
            try {
                conversationSettingMap = null;
                conversationSettingMap = ConversationSettingDBHelper.getInstance(instance).getAllConversationSettingList(getAuser().getWkId());
                conversationSettingWkId = wkId;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return conversationSettingMap;
    }

	/**
	 * Reads the saved skinId, defaulting to 0, and falls back to TEACHER_BLUE for any id that
	 * matches no known skin; the map is rebuilt first because setSkin reads it.
	 */
	private void initSkinLanguageMapping() {
		skinLanguageMapping = new HashMap<SkinEnum, String>();
		skinLanguageMapping.put(SkinEnum.TEACHER_BLUE, "zh");
		skinLanguageMapping.put(SkinEnum.PARENT_PURPLE, "jz");

		SharedPreferences skinType = getSharedPreferences("skinType", MODE_PRIVATE);
		int skinId = skinType.getInt("skinId", 0);
		if (skinId == SkinEnum.TEACHER_BLUE.getSkinId()) {
			setSkin(SkinEnum.TEACHER_BLUE);
		} else if (skinId == SkinEnum.PARENT_PURPLE.getSkinId()) {
			setSkin(SkinEnum.PARENT_PURPLE);
		} else {
			setSkin(SkinEnum.TEACHER_BLUE);
		}
	}

	public void setSkin(SkinEnum skinEnum) {
		// Only skins present in the mapping give a language. The map built in onCreate already
		// holds the known skins.
		String string = skinLanguageMapping.get(skinEnum);
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		// The mapped language and country CN form the app locale; for example, TEACHER_BLUE gives
		// language zh.
		configuration.locale = new Locale(string, "CN");
		resources.updateConfiguration(configuration, null);
		SharedPreferences sp = getSharedPreferences("skinType", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("skinId", skinEnum.getSkinId());
		// commit writes synchronously, so the saved skinId is stored by the time setSkin returns.
		edit.commit();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("onLowMemory", "onLowMemory");
		// System.gc only asks the runtime to collect, and the runtime may ignore it.
		System.gc();
	}
}
