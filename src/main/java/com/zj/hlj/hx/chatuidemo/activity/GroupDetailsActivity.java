/*
 * Shows and edits the settings of one group chat. It loads the group from the local database by
 * the "groupId" extra, fills the header, the toggles and a member grid, then refreshes the members
 * from the server. Each edit first opens a confirm or edit screen with startActivityForResult.
 * onActivityResult then dispatches on the request code to a network call (newEditGroupInformation,
 * editGroupInformation, exitGrop, deleteGroup, addMembersToGroup or changeGroupFace), and on
 * success that call writes the local database and runs initData again to redraw. theUGroup and
 * members are the state shared by these paths and by GridAdapter, and progressDialog is shown
 * before most requests and dismissed in their callbacks.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.CardExt;
import com.zj.hlj.bean.chat.ConversationSetting;
import com.zj.hlj.bean.group.GMemberResponseBean;
import com.zj.hlj.bean.group.GroupBaseInfoBean;
import com.zj.hlj.bean.group.GroupResponseBean;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.db.group.GMemberDBHelper;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.group.NewGroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.bg.SettingBgActivity;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.popwindow.SelectPicPopupWindow;
import com.zj.hlj.ui.group.accounts.AccountsActivity;
import com.zj.hlj.ui.group.accounts.GroupAllMemberActivity;
import com.zj.hlj.ui.hlj.chat.ChatFindMessageActivity;
import com.zj.hlj.util.ContentUriToFileUriUtil;
import com.zj.hlj.util.ConversionUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.SDCardTools;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群详情
 */
@SuppressLint("NewApi")
public class GroupDetailsActivity extends BaseActivity implements
        OnClickListener,OnCheckedChangeListener {
	private static final String TAG = "GroupDetailsActivity";
    /**
     * Set in init and cleared in onDestroy; network callbacks pass it as the Context for
     * GroupDBHelper and ConversionUtil, so it is null once the screen is destroyed.
     */
    public  static GroupDetailsActivity instance;
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so every code
	 * here and the image codes below must stay distinct.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	private static final int REQUEST_CODE_EDIT_USERNAME = 6;
	private static final int REQUEST_CODE_EDIT_GROUPDOC = 7;
	private static final int REQUEST_CODE_ALL_MEMBER = 8;
    /*刷新页面*/
    private static final int MSG_WHAT_REFRESH_VIEW = 101;

	/**
	 * Steps of the avatar flow: gallery pick (10) or camera shot (11) both lead to the crop
	 * screen, whose result (12) carries the bitmap.
	 */
	private static final int IMAGE_REQUEST_CODE = 10;
	private static final int CAMERA_REQUEST_CODE = 11;
	private static final int RESULT_REQUEST_CODE = 12;
	/**
	 * The camera is asked to write its photo to this name in the external storage root, and the
	 * CAMERA_REQUEST_CODE branch reads the photo back from the same path.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	/**
	 * Created on the first initData that finds the group; later calls only notify it.
	 */
	private GridAdapter adapter;
	private String groupId;
	/**
	 * Optional serializable "bean" extra. It only prefills the header in initView until initData
	 * overwrites it with local database values.
	 */
	private GroupBaseInfoBean groupBaseInfo;
	private ImageView iv_name,iv_face,iv_doc;
	private RelativeLayout rl_group_all_member;
	private TextView tv_group_all_member;
	private TextView tv_group_doc;
	private CheckBox cb_is_public,cb_is_approval;
	private Button exitBtn;
	private Button deleteBtn;
	/**
	 * Local copy of the group loaded by initData. Owner checks throughout read its owner id, and
	 * GridAdapter reads it on every getCount and getView.
	 */
	private UGroup theUGroup = null;
	/** 群组成员 */
	private List<GMember> members = new ArrayList<GMember>();
	private ExpandGridView userGridview;
	private RelativeLayout rl_send_group_card;
	private RelativeLayout clearAllHistory;
	private RelativeLayout ll_chat_history;
	/**
	 * Cropped avatar written by getImageToView through saveMyBitmap and then uploaded by
	 * changeGroupFace.
	 */
	private File file;
	private Context context;
	private SweetAlertDialog progressDialog;
	private TextView group_name;
	private TextView tv_group_name;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	/*消息设置相关*/
	private CheckBox cb_to_top;
	private CheckBox no_darao_check;
	private CheckBox show_mbeName_cb;
	/*更换图片*/
	private String[] items = new String[] { "选择本地图片", "拍照" };
	private RelativeLayout ll_change_group_face;
	private TextView tv_myname;
	private SelectableRoundedImageView img_group_img;
	private RelativeLayout ll_change_myname;
	private RelativeLayout ll_change_group_name;
	private RelativeLayout ll_change_group_doc;
	private RelativeLayout ll_jubao;
	private Boolean isCreate = true;
	/**网络请求*/
	private AsyncHttpControl updataController = null;

	/**
	 * Shared map from BaseApplication keyed by conversation id. It supplies the starting state of
	 * the pin and no-disturb toggles and is handed to ConversionUtil when they change.
	 */
	private Map<String, ConversationSetting> conversationSettingMap;

    /**
     * Holds the activity only through a WeakReference; a MSG_WHAT_REFRESH_VIEW message makes it
     * rerun initData.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. init reads the extras that initView uses. initData needs the views.
        // initListener comes after initData, so the first setChecked calls in initData do not fire
        // onCheckedChanged and send edit requests. updataGroup then starts the server refresh.
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
        initListener();
        updataGroup();
    }
    /**
     * Any failure while reading the extras is swallowed, which leaves groupId or groupBaseInfo
     * null; a null group later makes initData close the screen.
     */
    private void init(){
        context=this;
        instance = this;
        progressDialog = new SweetAlertDialog(context);
        try {
            groupId = getIntent().getStringExtra("groupId");
            groupBaseInfo = (GroupBaseInfoBean) getIntent().getSerializableExtra("bean");
        }catch (Exception e){
                e.printStackTrace();
            }
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * Binds every view by id. Before the local data loads, it prefills the header from the "bean"
     * extra, for example a member count of 12 shown in parentheses in both titles, and an empty
     * group name shown as the unnamed placeholder.
     */
    private void initView(){
        setContentView(R.layout.activity_group_details);
        changeStatusBarColor();
        group_name= (TextView) findViewById(R.id.group_name);
        tv_group_name= (TextView) findViewById(R.id.tv_group_name);
        rl_group_all_member=(RelativeLayout) findViewById(R.id.rl_group_all_member);
        tv_group_all_member=(TextView) findViewById(R.id.tv_group_all_member);
        tv_group_doc=(TextView) findViewById(R.id.tv_group_doc);
        cb_is_public=(CheckBox) findViewById(R.id.is_public_check);
        cb_is_approval=(CheckBox) findViewById(R.id.is_approval_check);
        rl_send_group_card=(RelativeLayout) findViewById(R.id.rl_send_group_card);
        clearAllHistory=(RelativeLayout) findViewById(R.id.clear_all_history);
        ll_chat_history=(RelativeLayout) findViewById(R.id.ll_chat_history);
        userGridview = (ExpandGridView) findViewById(R.id.gridview);
        exitBtn = (Button) findViewById(R.id.btn_exit_grp);
        deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);
        ll_change_myname= (RelativeLayout) findViewById(R.id.ll_change_myname);
        ll_change_group_name= (RelativeLayout) findViewById(R.id.rl_change_group_name);
        ll_change_group_doc= (RelativeLayout) findViewById(R.id.ll_change_group_doc);
        ll_jubao= (RelativeLayout) findViewById(R.id.ll_jubao);
        ll_change_group_face= (RelativeLayout) findViewById(R.id.ll_change_group_face);
        no_darao_check= (CheckBox) findViewById(R.id.no_darao_check);
        cb_to_top= (CheckBox) findViewById(R.id.cb_to_top);
        show_mbeName_cb= (CheckBox) findViewById(R.id.show_mbeName_cb);
        tv_myname= (TextView) findViewById(R.id.tv_myname);
        img_group_img= (SelectableRoundedImageView) findViewById(R.id.img_group_img);
        iv_name= (ImageView) findViewById(R.id.iv_name);
        iv_face= (ImageView) findViewById(R.id.iv_face);
        iv_doc= (ImageView) findViewById(R.id.iv_doc);
        if(groupBaseInfo!=null){
            group_name.setText(String.format("聊天信息(%s)", groupBaseInfo.getGroupMembersCount()));
            tv_group_all_member.setText(String.format("全部群成员(%s)", groupBaseInfo.getGroupMembersCount()));
            tv_group_name.setText(TextUtils.isEmpty(groupBaseInfo.getGroupName()) ? "未命名" : groupBaseInfo.getGroupName());
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, groupBaseInfo.getGroupHead()), img_group_img, RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(this, img_group_img));
        }
    }

    /**
     * Re-entrant redraw from the local database. It runs at start, after each successful edit,
     * member change or avatar change, and on return from the all-members screen.
     */
    private void initData(){
        conversationSettingMap = BaseApplication.getInstance().getConversationSettingMap();
		try {
			// A SQLException is only printed, which leaves theUGroup null and takes the finish
			// branch below.
			theUGroup = GroupDBHelper.getInstance(this).getGroup(groupId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        // finish does not stop this method; the else branch is simply skipped, so no view is
        // touched for a missing group.
        if(theUGroup==null){
            ToastUtil.showToast(context,"加载群详情数据失败");
            finish();
        }else{
            // Both server flags use 0 to mean checked. onCheckedChanged sends the inverse mapping
            // back, so checked becomes "0" and unchecked becomes "1".
            if(theUGroup.getIsPublic()==0){
                cb_is_public.setChecked(true);
            }else{
                cb_is_public.setChecked(false);
            }
            if(theUGroup.getApproval()==0){
                cb_is_approval.setChecked(true);
            }else{
                cb_is_approval.setChecked(false);
            }
            //如果是群主,就设置为可点击,否则就不能点击
            if(theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId())){
                cb_is_public.setClickable(true);
                cb_is_approval.setClickable(true);
                //免验证开启时公开选项不可修改
                if(theUGroup.getApproval()==0){
                    cb_is_public.setClickable(false);
                    // The listener returns false, so the touch still reaches the checkbox, which
                    // is unclickable and so does not toggle; the toast is the only visible effect.
                    cb_is_public.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            ToastUtil.showToast(context, "抱歉！该群免验证功能已开启，无法进行此操作！");
                            return false;
                        }
                    });
                }else{
                    cb_is_public.setClickable(true);
                }
            }else{
                // Non-owners get both toggles locked, and each one answers a touch with a
                // no-permission toast.
                cb_is_public.setClickable(false);
                cb_is_approval.setClickable(false);
                cb_is_public.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        ToastUtil.showToast(context, "无权限");
                        return false;
                    }
                });
                cb_is_approval.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        ToastUtil.showToast(context, "无权限");
                        return false;
                    }
                });
            }

            // The counts here come from the local member list through resource format strings.
            // They replace the counts prefilled from the "bean" extra.
            group_name.setText(String.format(
                    getString(R.string.group_detail_title),
                    theUGroup.getMember().size()));
            tv_group_all_member.setText(String.format(
                    getString(R.string.group_detail_all_member),
                    theUGroup.getMember().size()));
            tv_group_name.setText(TextUtils.isEmpty(theUGroup.getGroupName()) ? "未命名" : theUGroup.getGroupName());
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, theUGroup.getGroupHead()),img_group_img,RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(this,img_group_img));
            tv_group_doc.setText(theUGroup.getGroupDesc());
            //设置是否消息免打扰和消息置顶的按钮
            if(conversationSettingMap!=null){
                if(conversationSettingMap.containsKey(groupId)){
                    ConversationSetting conversationSetting=conversationSettingMap.get(groupId);
                    if(conversationSetting.isTop()){
                        cb_to_top.setChecked(true);
                    }
                    if(conversationSetting.isDisturb()){
                        no_darao_check.setChecked(true);
                    }
                }
            }
            //设置是否显示群成员名称
            if(theUGroup.getIsShowName()==0){
                show_mbeName_cb.setChecked(false);
            }else {
                show_mbeName_cb.setChecked(true);
            }
            // The owner gets the dissolve button, the edit arrows and click listeners for name,
            // avatar and description. Everyone else gets the exit button and no edit listeners, so
            // those rows do nothing for them.
            if (theUGroup.getOwnerId() != null && theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId())) {
                // 显示解散按钮
                exitBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);
                ll_change_group_face.setVisibility(View.VISIBLE);
                iv_name.setVisibility(View.VISIBLE);
                iv_face.setVisibility(View.VISIBLE);
                iv_doc.setVisibility(View.VISIBLE);
                ll_change_group_name.setOnClickListener(this);
                ll_change_group_face.setOnClickListener(this);
                ll_change_group_doc.setOnClickListener(this);
            } else {
                // 显示退群按钮
                exitBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.GONE);
                iv_name.setVisibility(View.GONE);
                iv_face.setVisibility(View.GONE);
                iv_doc.setVisibility(View.GONE);
            }
            // The list is replaced wholesale, and the adapter reads it directly. The current
            // user's group card is taken from the first member whose wkId matches.
            members.clear();
            if (theUGroup.getMember() != null) {
                members.addAll(theUGroup.getMember());
                //此处获取我在群中的名字
                for(int i=0;i<theUGroup.getMember().size();i++){
                    if(theUGroup.getMember().get(i).getWkId().equals(BaseApplication.getAuser().getWkId())){
                        tv_myname.setText(theUGroup.getMember().get(i).getGroupCard());
                        break;
                    }
                }
            }
            // setAllMemberView must run before setAdapter, because getCount writes to that view on
            // its first call.
            if (adapter == null) {
                adapter = new GridAdapter(this);
                adapter.setAllMemberView(rl_group_all_member);
                userGridview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void initListener(){
        rl_group_all_member.setOnClickListener(this);
        cb_is_public.setOnCheckedChangeListener(this);
        cb_is_approval.setOnCheckedChangeListener(this);
        rl_send_group_card.setOnClickListener(this);
        // When a down touch reaches the grid's own listener during delete mode, delete mode ends
        // and the event is consumed, so that touch does nothing else.
        userGridview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (adapter.isInDeleteMode) {
                            adapter.isInDeleteMode = false;
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The background screen receives the group id under the key "wkId".
        findViewById(R.id.ll_chat_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("wkId", groupId);
                IntentUtil.startActivity(context, SettingBgActivity.class,args);
            }
        });
        findViewById(R.id.accounts).setOnClickListener(this);
        ll_change_myname.setOnClickListener(this);
        clearAllHistory.setOnClickListener(this);
        ll_chat_history.setOnClickListener(this);
        ll_jubao.setOnClickListener(this);
        // Pin and no-disturb are written only through ConversionUtil and the shared settings map;
        // no request is sent from this screen.
        no_darao_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ConversionUtil.disturbConversationSetting(instance, conversationSettingMap, groupId);
                }else{
                    ConversionUtil.unDisturbConversationSetting(instance, conversationSettingMap, groupId);
                }
            }
        });
        cb_to_top.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ConversionUtil.topConversationSetting(instance, conversationSettingMap, groupId, true);
                }else{
                    ConversionUtil.unTopConversationSetting(instance, conversationSettingMap, groupId);
                }
            }
        });
        // Purely local setting: checked stores 1 in theUGroup and in the group table, unchecked
        // stores 0.
        show_mbeName_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int isShow = 0;
                if(isChecked){
                    isShow = 1;
                }
                theUGroup.setIsShowName(isShow);
                try {
                    GroupDBHelper.getInstance(context).updateIsShowName(theUGroup.getGroupId(),isShow);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
      }
    });
    }

   /*是否公开和是否加群验证被点击的时候*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Handles only the two server-backed flags. A non-owner cannot reach the request, both
        // because of the locks in initData and because of the owner check repeated here.
        switch (buttonView.getId()){
            case R.id.is_public_check:
                /*判断是否为群主*/
                if(theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId())){
                    Log.i(TAG,isChecked?"0":"1");
                    newEditGroupInformation(4,isChecked?"0":"1");
                }
                break;
            case R.id.is_approval_check:
                if(theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId())){
                    Log.i(TAG,isChecked?"0":"1");
                    if(isChecked){
                        // Turning on the approval-free option forces public on. That setChecked
                        // fires this method again for the public box before the type 5 request
                        // goes out. Example: public unchecked and approval tapped on sends type 4
                        // with "0" first, then type 5 with "0".
                        cb_is_public.setChecked(true);
                    }
                    newEditGroupInformation(5,isChecked?"0":"1");
                }

                break;
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final String st1 = getResources().getString(R.string.being_added);
		final String st2 = getResources().getString(R.string.is_quit_the_group_chat);
		final String st3 = getResources().getString(R.string.chatting_is_dissolution);
		final String st4 = getResources().getString(R.string.are_empty_group_of_news);
		final String st5 = getResources().getString(R.string.is_modify_the_group_name);
		final String st6=getResources().getString(R.string.Are_moving_to_blacklist);
		final String st7 = getResources().getString(R.string.failed_to_move_into);
		final String st8 = getResources().getString(R.string.Move_into_blacklist_success);
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
                progressDialog.setMessage(st1);
                progressDialog.setCanceledOnTouchOutside(false);
			}
			switch (requestCode) {
			// 添加群成员
			case REQUEST_CODE_ADD_USER:
				// GroupPickContactsActivity returns the chosen ids under "newmembers"; they are
				// sent in a single invite request.
				final String[] newmembers = data
						.getStringArrayExtra("newmembers");
				progressDialog.setMessage(st1);
				progressDialog.show();
				addMembersToGroup(newmembers);
				break;
			// 退出群
			case REQUEST_CODE_EXIT:
                progressDialog.setMessage(st2);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
				// Leaving uses the same member endpoint as removing someone. Type 4 with the
				// user's own wkId means leave, and type 6 in GridAdapter means remove another
				// member.
				exitGrop(4, BaseApplication.getAuser().getWkId());
				break;
			// 解散群
			case REQUEST_CODE_EXIT_DELETE:
                progressDialog.setMessage(st3);
                progressDialog.show();
				deleteGroup();
				break;
			case REQUEST_CODE_CLEAR_ALL_HISTORY:// 清空此群所有聊天记录
                progressDialog.setMessage(st4);
                progressDialog.show();
				clearGroupHistory();
				break;
			// 修改群名
			case REQUEST_CODE_EDIT_GROUPNAME:
				String returnData = data.getStringExtra("data");
				// An empty new name sends no request and shows no progress dialog.
				if (!TextUtils.isEmpty(returnData)) {
                    progressDialog.setMessage(st5);
                    progressDialog.show();
					newEditGroupInformation(1, returnData);
				}
				break;
			case REQUEST_CODE_EDIT_USERNAME :
				String name = data.getStringExtra("myname");
                progressDialog.setMessage("正在修改名片...");
                progressDialog.show();
				// The user's own group card goes through editGroupInformation as type 3, which
				// also sends the user's wkId, and not through newEditGroupInformation.
				editGroupInformation(3, name);
				break;
			case REQUEST_CODE_EDIT_GROUPDOC :
				String groupdoc = data.getStringExtra("groupdoc");
                progressDialog.setMessage("正在修改群简介...");
                progressDialog.show();
				newEditGroupInformation(2, groupdoc);
				break;
            case REQUEST_CODE_ALL_MEMBER:
                // The member screen may have changed members, so the group is reloaded from the
                // local database.
                initData();
                break;
			case IMAGE_REQUEST_CODE :
				Uri uri = data.getData();
				// The gallery returns a content URI, which is turned into a file path first; a
				// null path ends the flow silently.
				String filePath = ContentUriToFileUriUtil.getPath(this, uri);
				if (filePath != null) {
					startPhotoZoom(Uri.fromFile(new File(filePath)));
				}
				break;
			case CAMERA_REQUEST_CODE :
				// The photo is read from the file that itemsOnClick told the camera to write.
				// Without external storage no such file was requested, so only a toast is shown.
				if (SDCardTools.hasSdcard()) {
					File tempFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/" + IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(GroupDetailsActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case RESULT_REQUEST_CODE :
				// The crop result carries the bitmap itself in its extras, because startPhotoZoom
				// asks for return-data.
				if (data != null) {
					getImageToView(data);
				}
				break;
			default :
				break;
			}
		}
	}

	/**
	 * 退出群组
	 * 
	 * @param view
	 */
	public void exitGroup(View view) {
		// Opens the confirm dialog activity. Only a RESULT_OK answer reaches exitGrop, through the
		// REQUEST_CODE_EXIT branch of onActivityResult.
		Intent dialog = new Intent(context, AlertDialog.class);
		dialog.putExtra("cancel", true);
		dialog.putExtra("titleIsCancel", true);
		dialog.putExtra("msg", getString(R.string.exit_group_hint));
		dialog.putExtra("determine", "退出");
		startActivityForResult(dialog, REQUEST_CODE_EXIT);
	}

	/**
	 * 解散群组
	 * 
	 * @param view
	 */
	public void exitDeleteGroup(View view) {
		// Same confirm pattern as exitGroup, but the dissolve text and REQUEST_CODE_EXIT_DELETE
		// lead to deleteGroup.
		Intent dialog = new Intent(context, AlertDialog.class);
		dialog.putExtra("cancel", true);
		dialog.putExtra("titleIsCancel", true);
		dialog.putExtra("msg", getString(R.string.dissolution_group_hint));
		dialog.putExtra("determine", "解散");
		startActivityForResult(dialog, REQUEST_CODE_EXIT_DELETE);
	}

	/**
	 * 清空群聊天记录
	 */
	public void clearGroupHistory() {
		// Clears the local conversation in EMChatManager synchronously, then closes the dialog
		// that onActivityResult opened.
		EMChatManager.getInstance().clearConversation(theUGroup.getGroupId());
		ToastUtil.showToast(context, "已清空该群所有聊天记录");
        progressDialog.dismiss();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.accounts) {
			Intent intent = new Intent(GroupDetailsActivity.this,AccountsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("comId", groupId);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_chat_history) {
			// 查询群组此记录
			Intent intent1 = new Intent(GroupDetailsActivity.this,ChatFindMessageActivity.class);
			Bundle bundle1 = new Bundle();
			// The search screen gets the group id twice, as "partcipant" in the bundle and as the
			// "groupId" extra, together with chatType 2 and isGroup true.
			bundle1.putString("partcipant", groupId);
			bundle1.putBoolean("isGroup", true);
			intent1.putExtra("chatType", 2);
			intent1.putExtra("groupId", groupId);
			intent1.putExtras(bundle1);
			startActivity(intent1);
		} else if (v.getId() == R.id.clear_all_history) {
			// 清空此群聊天记录
			final String st9 = getResources().getString(R.string.sure_to_empty_this);
			Intent deleteDialog = new Intent(context, AlertDialog.class);
			deleteDialog.putExtra("cancel", true);
			deleteDialog.putExtra("titleIsCancel", true);
			deleteDialog.putExtra("msg", st9);
			startActivityForResult(deleteDialog, REQUEST_CODE_CLEAR_ALL_HISTORY);
		} else if (v.getId() == R.id.rl_change_group_name) {
			// Each edit screen is prefilled under the same key that onActivityResult reads back:
			// "data" for the name, "myname" for the card and "groupdoc" for the description.
			startActivityForResult(new Intent(this, EditActivity.class).putExtra("data", theUGroup.getGroupName()),REQUEST_CODE_EDIT_GROUPNAME);
		} else if(v.getId() == R.id.ll_change_myname){
			startActivityForResult(new Intent(this, EditActivity.class).putExtra("myname", tv_myname.getText().toString()),REQUEST_CODE_EDIT_USERNAME);
		}else if(v.getId() == R.id.ll_change_group_doc){
			startActivityForResult(new Intent(this, EditActivity.class).putExtra("groupdoc", tv_group_doc.getText().toString()),REQUEST_CODE_EDIT_GROUPDOC);
		}else if (v.getId()==R.id.ll_change_group_face){
			selectPic();
        }else if(v.getId()==R.id.rl_send_group_card){
            //转发群名片
            if(theUGroup==null){
                return;
            }
            CardExt cardExt=new CardExt(2,
                    theUGroup.getGroupId(),
                    TextUtils.isEmpty(theUGroup.getGroupName())?"未命名":theUGroup.getGroupName(),
                    theUGroup.getGroupHead());
            Bundle bundle=new Bundle();
            bundle.putSerializable("cardExt",cardExt);
            IntentUtil.startActivity(context, ForwardMessageActivity.class,bundle);
		}
		switch (v.getId()) {
            case R.id.rl_group_all_member:
                Bundle args = new Bundle();
                args.putSerializable("groupInfo", theUGroup);
                // The whole local group object is handed over. Its result code makes
                // onActivityResult rerun initData.
                IntentUtil.startActivityForResult(context, GroupAllMemberActivity.class, REQUEST_CODE_ALL_MEMBER, args);
                break;
            default:
                break;
        }
	}

	/**
	 * Permissions are checked one at a time: write, then read, then camera. A missing one is
	 * requested and the method returns without the picker, and the listeners are empty, so the
	 * user taps again after granting. Example: with write granted and read missing, only read is
	 * requested; the next tap checks camera.
	 */
	private void selectPic() {
		//如果没有权限
		if (!PermissionsUtil.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionsUtil.requestPermission(this, new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {

				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {

				}
			}, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
		} else if (!PermissionsUtil.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
			PermissionsUtil.requestPermission(this, new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {

				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {

				}
			}, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
		} else if (!PermissionsUtil.hasPermission(this, "android.permission.CAMERA")) {
			PermissionsUtil.requestPermission(this, new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {

				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {

				}
			}, new String[]{"android.permission.CAMERA"});
		} else {
			// The popup is anchored to the bottom centre of the ll_view root.
			menuWindow = new SelectPicPopupWindow(this,itemsOnClick );
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.ll_view), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
	}
	/**
	 * Created in selectPic and dismissed by itemsOnClick before it acts.
	 */
	SelectPicPopupWindow menuWindow;
	/**
	 * Both choices return through onActivityResult and end in startPhotoZoom: the camera by the
	 * fixed file, and the gallery by a content URI.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_take_photo_1:// 拍照
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可用，存储照片文件
					if (SDCardTools.hasSdcard()) {
						// EXTRA_OUTPUT is only set when storage is present, which matches the
						// storage check in the CAMERA_REQUEST_CODE branch.
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME)));
					}
					startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
					break;
				case R.id.btn_pick_photo_1:// 相册选择图片
					Intent intentFromGallery = new Intent();
					intentFromGallery.setType("image/*"); // 设置文件类型
					intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		// Both exits report RESULT_OK to the caller.
		setResult(RESULT_OK);
		finish();
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * The grid shows members first, then an add cell, then a remove cell for the owner only.
	 * Example: an owner with 3 members gets count 5, with members at 0-2, add at 3 and remove at
	 * 4. A non-owner with 3 members gets 4, with add at 3.
	 */
	private class GridAdapter extends BaseAdapter {
		/**
		 * Cap on grid cells, not on members. An owner with 50 members gets 40 cells, so positions
		 * 0-37 are members, 38 is add and 39 is remove.
		 */
		private int maxMember=40;
		private View allMemberView;

		/**
		 * The context argument is ignored; getView inflates with the activity's context field.
		 */
		public GridAdapter(Context context) {
		}

		/**
		 * Set by the remove cell. It is cleared by a grid touch in initListener and after a
		 * successful removal in exitGrop.
		 */
		public boolean isInDeleteMode;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.grid, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Looked up on every call rather than cached in the ViewHolder.
			LinearLayout button_avatar = (LinearLayout) convertView.findViewById(R.id.button_avatar);
			// The owner's last cell becomes the remove button.
			if (theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId()) && position == getCount() - 1) {
				// 最后一个item，减人按钮
				holder.textView.setText("");
				holder.imageView.setImageResource(R.drawable.smiley_minus_btn);
				if (!theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId())) {
				    // 如果不是创建者或者没有相应权限，不提供加减人按钮
				    convertView.setVisibility(View.GONE);
				} else {
				    // 如果是创建者或有相应权限
				    if (isInDeleteMode) {
				    // 如果是删除模式下，显示减人图标不可见
						convertView.setVisibility(View.INVISIBLE);
				    } else {
						convertView.setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
					}
					 final String st10 = getResources().getString(R.string.The_delete_button_is_clicked);
				     holder.imageView.setOnClickListener(new OnClickListener() {
					    @Override
					    public void onClick(View v) {
						    EMLog.d(TAG, st10);
						    // Entering delete mode redraws every cell, which shows the badges on
						    // members and hides the add and remove cells.
						    isInDeleteMode = true;
						    notifyDataSetChanged();
						    }
					      });				
				}
		   } else if ((theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId()) && position == getCount() - 2)
					|| (!theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId()) && position == getCount() - 1)) {
				// 添加群组成员按钮
				holder.textView.setText("");
				holder.imageView.setImageResource(R.drawable.smiley_add_btn);

				if (isInDeleteMode) {
				 // 正处于删除模式下，隐藏添加按钮
						convertView.setVisibility(View.INVISIBLE);
				} else {
				      // 正常模式
				      convertView.setVisibility(View.VISIBLE);
				      convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
				}
				final String st6 = getResources().getString(R.string.Add_a_button_was_clicked);
				holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入选人页面
					startActivityForResult(new Intent(context, GroupPickContactsActivity.class).putExtra("groupId", groupId),REQUEST_CODE_ADD_USER);
				}
				});
			} else {
				// Only this branch calls getItem, so member positions always index inside members.
				// Visibility is reset because a recycled view may have been hidden as a special
				// cell.
				final GMember member=getItem(position);
				convertView.setVisibility(View.VISIBLE);
				button_avatar.setVisibility(View.VISIBLE);
				// The label falls back from group card to name and then to "-".
				String name = member.getGroupCard();
				if (!TextUtils.isEmpty(member.getGroupCard())) {
					name = member.getGroupCard();
				} else if (!TextUtils.isEmpty(member.getName())) {
					name = member.getName();
				} else {
					name = "-";
				}
				holder.textView.setText(name);

				ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, member.getUsrPic()), holder.imageView, RoundedBitmapDisplayerUtil.getGroupPersonImageOptions());

                // Badges show only in delete mode; the tap on the avatar decides what happens.
                if (isInDeleteMode) {
					convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
                } else {
					convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }
                final String st1 = getResources().getString(R.string.not_delete_myself);
			    final String st12 = getResources().getString(R.string.Are_removed);
				final String st7 = getResources().getString(R.string.Delete_failed);
				final String st8 = getResources().getString(R.string.confirm_the_members);

				holder.imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// In delete mode, tapping oneself only shows an alert, and without network
						// only a toast appears. Otherwise the member is removed through exitGrop
						// as type 6.
						if (isInDeleteMode) {
							// 如果是删除自己，return
							if (member.getWkId().equals(BaseApplication.getAuser().getWkId())) {
							    startActivity(new Intent(context, AlertDialog.class)
							       .putExtra("msg",st1));
							    return;
	                		}
							if (!NetUtils.hasNetwork(getApplicationContext())) {
								ToastUtil.showToast(getApplicationContext(),getString(R.string.network_unavailable));
								return;
							}
							EMLog.d("group", "remove user from group:"
									+ member.getWkId());
							deleteMembersFromGroup(member.getWkId());

						} else {
							// Outside delete mode the avatar opens user details. For other members
							// the friend record's wkId is preferred when it exists.
							if (member.getWkId().equals(
									BaseApplication.getAuser()
											.getWkId())) {
								 // 跳到自己详情
								 PageJumplUtil.getInstance(context).toUserDetailActivity(BaseApplication.getAuser().getWkId(), groupId);
							} else {
								// 跳到别人详情
                                if(member.getMyFriend()!=null){
                                    PageJumplUtil.getInstance(context).toUserDetailActivity(member.getMyFriend().getWkId(), groupId);
                                }else{
                                    PageJumplUtil.getInstance(context).toUserDetailActivity(member.getWkId(), groupId);
                                }
							}

						}
					}

					/**
					 * 删除群成员
					 * 
					 * @param username
					 */
					protected void deleteMembersFromGroup(final String username) {
                        // Shows the progress dialog before the request; exitGrop dismisses it in
                        // its callback.
                        progressDialog.setMessage(st12);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        exitGrop(6, username);
					}
				});

            }

			return convertView;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int count;
			// 如果是群主，显示减人按钮
			if (theUGroup.getOwnerId().equals(BaseApplication.getAuser().getWkId())) {
				count = members.size() + 2;
			} else {
				count = members.size() + 1;
			}
			if(count>maxMember){
				allMemberView.setVisibility(View.VISIBLE);
				count=maxMember;
			}else{
				allMemberView.setVisibility(View.VISIBLE);
			}
			return count;
		}

		public void setAllMemberView(View allMemberView){
			this.allMemberView=allMemberView;
		}
		@Override
		public GMember getItem(int position) {
			return members.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Caches the views of one inflated cell, which is stored in its tag.
	 */
	private static class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView badgeDeleteView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.cancelAsyncHttp(updataController);
        instance = null;
	}

	/**
	 * Uses the system crop action with a 1:1 aspect ratio and a 320 by 320 output. return-data
	 * makes the bitmap come back in the result extras instead of a file.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		// Null extras end the flow without a message. A failed save shows a toast and never starts
		// the upload.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			file = saveMyBitmap(photo);
			if (file == null) {
				ToastUtil.showToast(context, "修改群头像失败");
				return;
			}
            progressDialog.setMessage("正在更换群头像，请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
			changeGroupFace();
		}
	}
	/**
	 * Writes the bitmap as a PNG into an "hl" folder under external storage, named by a timestamp.
	 * mkdir creates that single level only. Any exception returns null, and the stream is closed
	 * in finally on every path. PNG is lossless, so the quality value 100 has no effect.
	 */
	public File saveMyBitmap(Bitmap bitName) {
		String path = Environment.getExternalStorageDirectory() + "/hl/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		// The "hh" pattern is the 12-hour clock, so 1:05 PM and 1:05 AM both give "01" in the hour
		// position.
		File f = new File(file, new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date()) + ".png");
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
			bitName.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return f;
	}

	/**
	 * Cancels only a request that exists and is still running, so calling it with null or a
	 * finished controller does nothing.
	 */
	private void cancelAsyncHttp(AsyncHttpControl controller) {
		if (controller != null && !controller.isCancelled() && !controller.isFinished()) {
			controller.cancel(true);
		}
	}
	/**
	 * An errorCode of -1 means the request failed, and the member count falls back to the local
	 * group. Otherwise an "errorcode" of "00" is success, and the first element of response.item
	 * is parsed with Gson for the count in both titles.
	 */
	private void getGroupBaseInfo(){
		// 网络请求更新群信息
		NewGroupApi.GroupsBaseInfo(this, groupId, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
				if (errorCode == -1) {
					// 请求失败时按本地数据显示
					if (theUGroup != null) {
						tv_group_all_member.setText(String.format(getString(R.string.group_detail_all_member), theUGroup.getMember().size()));
                    } else {
						tv_group_all_member.setText("全部群成员");
					}
                } else {
					try {
						if ("00".equals(response.getString("errorcode"))) {
							Gson gson=new Gson();
							GroupBaseInfoBean bean=gson.fromJson(response.getJSONObject("response").getJSONArray("item").get(0).toString(),new TypeToken<GroupBaseInfoBean>() {}.getType());
							group_name.setText("聊天信息("+bean.getGroupMembersCount()+")");
                            tv_group_all_member.setText(String.format("全部群成员(%s)", bean.getGroupMembersCount()));
							Log.i("titleNameTv",group_name.getText().toString());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 更新群资料信息,并且刷新群成员列表接口
	 */

	private void updataGroup() {
		// The previous refresh is cancelled before a new one starts, so only the latest result can
		// update the grid.
		this.cancelAsyncHttp(updataController);
            updataController = NewGroupApi.GroupsBaseInfo(context, groupId, new IApiCallBack() {
            @Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
					// Any parse failure is swallowed, including one on a failed or empty response,
					// and the screen keeps the local data.
					GroupResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), GroupResponseBean.class);
                    if (responseBean !=null && responseBean.isSuccess() && responseBean.getResponse()!=null) {
                        List<UGroup> items = responseBean.getResponse().getItem();
                        // Only the first returned group is used, and it goes on to the member
                        // request instead of replacing theUGroup.
                        final UGroup responseGroup = items.get(0);
                        getAllMemersByGroupId(responseGroup, groupId);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
	}

	/**
	 * 根据群id获取群的所有成员
	 *
	 * @param uGroup
	 * @param groupId
	 */
	private void getAllMemersByGroupId(final UGroup uGroup, String groupId) {
		// Second step of updataGroup. It replaces members with the server list and notifies the
		// adapter. theUGroup is left untouched, so header counts and owner checks keep their local
		// values until initData runs again.
		NewGroupApi.AllMemersBaseInfo(context, groupId, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					if (errorCode != -1) {
						if (response.getString("errorcode").equals("00")) {
							GMemberResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), GMemberResponseBean.class);
							if (responseBean != null && responseBean.isSuccess()) {
								final List<GMember> list = responseBean.getResponse().getItem();
								uGroup.setMember(list);
								members.clear();
								members.addAll(list);
								adapter.notifyDataSetChanged();
								// 数据库操作放到子线程中
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											GroupDBHelper.getInstance(context).insertOrUpdataGroup(uGroup);
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}
								}).start();
							} else {
								ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : context.getString(R.string.fail_access));
							}
						}
					}
				} catch (Exception e) {

				}

			}
		});
	}

	/**
	 * 更换群头像 需要上传照片到OssService 上传之后返回照片地址 拿到头像地址传到Uservice 成功之后修改本地群数据
	 */
	private void changeGroupFace() {
		// Uploads the cropped file first. An errcode of 200 with at least one result then passes
		// its thumbnail and full image links to alterGroupHead, and any other outcome closes the
		// dialog with a toast.
		List<File> files = new ArrayList<>();
		files.add(file);
		OssUploader ossUploader=new OssUploader();
		ossUploader.putObjectFromLocalFile(context,files,new OssUploadCallback() {
			@Override
			public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
				if(errcode==200&&ossFilePath!=null&&ossFilePath.size()>0){
					alterGroupHead(ossFilePath.get(0).getThumbnailLink(),ossFilePath.get(0).getImgLink());
				}else {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
					ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
				}
			}
			// Sends both links to the group head endpoint. On success it stores them in the local
			// group, reruns initData and shows the new thumbnail directly. The dialog is closed on
			// every path.
			private void alterGroupHead(final String ImageUrl,final String imgBigUrl){
				NewGroupApi.GroupEditHead(context,groupId, ImageUrl, imgBigUrl, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if(errorCode!=-1){
							ResponseBean responseBean=FastJsonUtil.parseObject(response.toString(),ResponseBean.class);
							if(responseBean!=null&&responseBean.isSuccess()){
								try {
									GroupDBHelper.getInstance(instance).updateUGroupFace(groupId, ImageUrl,imgBigUrl);
								} catch (SQLException e) {
									e.printStackTrace();
								}
                                initData();
								ToastUtil.showToast(context, "修改群头像成功！");
								imageLoader.displayImage(UrlUtil.getImageDisplayUrl(GroupDetailsActivity.this, ImageUrl), img_group_img, RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(GroupDetailsActivity.this, img_group_img));
							}else{
								ToastUtil.showToast(context, responseBean!=null?responseBean.getMsg():"修改群头像失败");
							}
						}else{
							ToastUtil.showToast(context, "修改群头像失败");
						}
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
					}
				});
			}
		});
	}

/*
群编辑接口
*/
	private void newEditGroupInformation(final int type, final String txt) {
        // Types 1 (name), 2 (description), 4 (public) and 5 (approval) share one endpoint. Only
        // the toggles use DialogUtil's progress dialog; the callers of types 1 and 2 have already
        // shown progressDialog, and both are closed at the end.
        if(type==4||type==5){
            DialogUtil.showProgressDialog(this,"正在设置...");
            DialogUtil.setPogressDialogCancelable();
        }

		NewGroupApi.NewGroupEdit(context, groupId, txt, type, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
				if (errorCode != -1) {
					try {
						ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							switch (type) {
								case 1 :
									// 修改群名
									GroupDBHelper.getInstance(instance).updateGroupName(groupId, txt);
									tv_group_name.setText(TextUtils.isEmpty(txt) ? "未命名" : txt);
									// initData runs after the direct setText; it redraws the name
									// from the database row updated above.
									initData();
									break;
								case 2 :
									// 修改群文档
									GroupDBHelper.getInstance(instance).updateGroupDesc(groupId, txt);
									tv_group_doc.setText(txt);
									break;
								case 4:
									// 设置是否公开群
									GroupDBHelper.getInstance(instance).updateIsPublic(groupId,Integer.parseInt(txt));
									break;
								case 5:
									// 设置是否加群需验证
									GroupDBHelper.getInstance(instance).updateApproval(groupId,Integer.parseInt(txt));
									//免验证开启时锁定公开选项，关闭时恢复可点击
									if(txt.equals("0")){
										cb_is_public.setClickable(false);
										cb_is_public.setOnTouchListener(new OnTouchListener() {
											@Override
											public boolean onTouch(View arg0, MotionEvent arg1) {
												ToastUtil.showToast(context, "抱歉！该群免验证功能已开启，无法进行此操作！");
												return false;
											}
										});
									}else{
										cb_is_public.setClickable(true);
										cb_is_public.setOnTouchListener(null);
									}
									break;
								default :
									break;
							}
						} else {
							// When the server rejects the change, the checkbox is put back to its
							// state before the tap, with its listener detached meanwhile.
							if(type ==4){
								cb_is_public.setOnCheckedChangeListener(null);
								// txt "0" means the box had just been checked, so the rejected
								// change puts it back to unchecked, and the reverse for "1".
								if(txt.equals("0")){
									cb_is_public.setChecked(false);
								}else{
									cb_is_public.setChecked(true);
								}
								cb_is_public.setOnCheckedChangeListener(GroupDetailsActivity.this);
							}
							if(type ==5){
								cb_is_approval.setOnCheckedChangeListener(null);
								if(txt.equals("0")){
									cb_is_approval.setChecked(false);
								}else{
									cb_is_approval.setChecked(true);
								}
								cb_is_approval.setOnCheckedChangeListener(GroupDetailsActivity.this);
							}
							ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// On a transport failure only a toast is shown; the checkbox keeps the state
					// the user tapped.
					ToastUtil.showToast(context, getString(R.string.fail_access));
				}
                // Both kinds of progress dialog are closed whatever the outcome.
                DialogUtil.closeProgressDialog();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
			}
		});
	}
/*群编辑接口*/
	// 修改群名片
	private void editGroupInformation(final int type, final String txt) {
		// Only type 3 is handled. It sends the current user's id together with the new group card.
		NewGroupApi.GroupEdit(context, groupId,BaseApplication.getAuser().getWkId(), txt,type, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean !=null && responseBean.isSuccess()) {
						switch (type) {
							case 3:
								// 修改群名片，直接修改本地数据库存储的群成员
								theUGroup.setGroupCard(txt);
								for (int i = 0; i < theUGroup.getMember().size();i++) {
									GMember gMember=theUGroup.getMember().get(i);
									if(gMember.getWkId().equals(BaseApplication.getAuser().getWkId())){
										theUGroup.getMember().get(i).setGroupCard(txt);
									}
								}
								try {
									GroupDBHelper.getInstance(instance).insertOrUpdataGroup(theUGroup);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								initData();
								break;
							default :
								break;
						}
					} else {
						ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
				}
			}
		});
	}

/*解散群*/
	private void deleteGroup() {
        // On success, removes the group from the local database and the chat SDK's conversation
        // store, closes an open chat screen, refreshes the conversation list, broadcasts the
        // removal and finishes with RESULT_OK. On failure it only shows a toast.
        NewGroupApi.GroupDissolution(context, groupId,BaseApplication.getAuser().getWkId(),new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean !=null && responseBean.isSuccess()) {
                        try {
                            GroupDBHelper.getInstance(instance).deleteGroupByGroupId(groupId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // 删除和群聊的会话
						EMChatManager.getInstance().deleteConversation(groupId,true, true);

                        if(ChatActivity.activityInstance != null)
                            ChatActivity.activityInstance.finish();
                        if(ChatAllHistoryFragment.instant != null)
                            ChatAllHistoryFragment.instant.refreshByHandle();
                        // Other screens can react to this action, with the dissolved group's id
                        // under "removeGroupId".
                        Intent removeGroupIntent=new Intent("com.xixing.hlj.group.toast.broadcast");
                        removeGroupIntent.putExtra("removeGroupId",groupId);
                        context.sendBroadcast(removeGroupIntent);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
	}
/*用户群成员操作接口*/
	private void exitGrop(int modifyType, final String objId) {
        // Shared endpoint for membership changes: modifyType 4 is leaving the group (objId is the
        // user's own wkId) and 6 is removing objId. The operator's wkId is sent in both cases.
        NewGroupApi.UserReduceToGroup(context, groupId, objId, modifyType, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
            @SuppressWarnings("null")
            @Override
            public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
				if (errorCode != -1) {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    // 退出群和删除群成员走同一个接口，按类型区分
                    if (responseBean !=null && responseBean.isSuccess()) {
						switch (modifyType) {
                            case 4:
                                // 退出此群
                                try {
                                    // Leaving removes the local group, broadcasts the same removal
                                    // action as dissolving, finishes this screen and then the open
                                    // chat screen.
                                    GroupDBHelper.getInstance(instance).deleteGroupByGroupIdAndAuser(groupId);
									Intent removeGroupIntent=new Intent("com.xixing.hlj.group.toast.broadcast");
									removeGroupIntent.putExtra("removeGroupId",groupId);
									context.sendBroadcast(removeGroupIntent);
									setResult(RESULT_OK);
									finish();
									if (ChatActivity.activityInstance != null)
										ChatActivity.activityInstance.finish();
								} catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 6:
                                // 删除群成员
                                try {
									// Only the member row is deleted locally. Delete mode is
									// cleared before initData, so the reload from the local
									// database redraws the grid in normal mode.
									GMemberDBHelper.getInstance(context).deleteGMember(groupId, objId);
								} catch (SQLException e) {
									e.printStackTrace();
                                }
                                adapter.isInDeleteMode = false;
                                initData();
                                break;
						}
                    } else {
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
	/**
	 * 群组邀请群成员
	 */
    private void addMembersToGroup(final String[] newmembers) {
		// Invites the picked users with type 3. Each member returned by the server is stored
		// locally, then initData reloads the grid from the database; a SQLException on one member
		// skips the rest.
		NewGroupApi.UserAddToGroup(context, 3,groupId, newmembers,BaseApplication.getAuser().getWkId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
				if (errorCode != -1) {
					GMemberResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), GMemberResponseBean.class);
					if (responseBean !=null && responseBean.isSuccess()) {
						List<GMember> list=responseBean.getResponse().getItem();
						if(list!=null){
							try {
								if(list.size()>0){
									for (GMember member:list) {
										GMemberDBHelper.getInstance(context).insertOrUpdateGMember(member);
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						initData();
					} else {
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    /**
     * Processes only MSG_WHAT_REFRESH_VIEW by rerunning initData. A message that arrives after the
     * activity has been collected is dropped because the reference is empty.
     */
    private static class MyHandler extends Handler {
        WeakReference<GroupDetailsActivity> mActivity;

        MyHandler(GroupDetailsActivity activity) {
            mActivity = new WeakReference<GroupDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GroupDetailsActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case MSG_WHAT_REFRESH_VIEW:
                        theActivity.initData();
						break;
                    default:
                        break;
                }
            }
        }
    }

}
