/*
 * Lets the user compose a news article from a cover image, a title with topic tags and an ordered
 * list of text and image paragraphs, then uploads any local images and posts the article. The
 * paragraphs live in mList and are shown by a NewsReleaseAdapter whose header holds the cover, the
 * title field and the topic chips. The adapter reports deletes, picture swaps and cursor data back
 * through EventBus EventBean messages, which monitor handles. Picking and cropping images runs
 * through onActivityResult, keyed by request code. On commit the local images go to OssUploader
 * first, their returned links replace the local paths, and createNews posts the article; leaving
 * with unsaved work can keep a draft in shared preferences, which initSaveData reloads.
 */
package com.zj.ydy.ui.companydatail.ui.news;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.popwindow.SelectPicPopupWindow;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ContentUriToFileUriUtil;
import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.SDCardTools;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.NewsSaveViewCallBack;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.CreateNewsOrLiveRedPackActivity;
import com.zj.ydy.ui.companydatail.adapter.NewsReleaseAdapter;
import com.zj.ydy.ui.companydatail.bean.CreateNewsBean;
import com.zj.ydy.ui.companydatail.bean.CreateNewsResponseBean;
import com.zj.ydy.ui.companydatail.bean.EventBean;
import com.zj.ydy.ui.companydatail.bean.SaveNewsBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.topic.TopicSelectActivity;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.bean.TopicListBean;
import com.zj.ydy.ui.topic.http.TopicApi;
import com.zj.ydy.ui.topic.view.TopicEditText;
import com.zj.ydy.ui.topic.view.TopicFlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 创建资讯
 * **/
public class CreateNewsActivity extends BaseActivity {


    /**
     * The draft key is built from the current user's id when the screen is created, so
     * each user's draft is stored under its own key.
     */
    private final String SAVE_KEY = BaseApplication.getAuser().getWkId() + "old_news";

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until that call, so nothing
     * that reads them may run earlier.
     */
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.commit_tv)
    TextView mCommitTv;
    @BindView(R.id.lv_edit)
    RecyclerView mLvEdit;
    @BindView(R.id.iv_pick)
    ImageView mIvPick;
    @BindView(R.id.ll_root)
    View ll_root;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    /**
     * Toolbar shown only while the soft keyboard is up and the adapter is in edit mode (see the
     * layout listener in initView); focusing the title hides it.
     */
    @BindView(R.id.bottom_ll)
    public View bottom_ll;//bottom控件
    /**
     * Backs the list and also owns the header view, which is bound through the initHeadView
     * override in initView.
     */
    private NewsReleaseAdapter mAdapter;
    /**
     * The article body in display order: each CreateNewsBean is either a text paragraph (type "0")
     * or an image paragraph (type "1") whose paragraph text is a local path or an uploaded link.
     */
    private List<CreateNewsBean> mList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    /**
     * Title field from the adapter header; it stays null until initHeadView runs.
     */
    private TopicEditText mEt_title;
    /**
     * Number given to the empty text paragraph that addEdit creates; commit renumbers every
     * paragraph before sending.
     */
    private int pNum = 0;
    /**
     * Index of the paragraph that the last EventBean referred to; CHANGE_IMG_CODE results are
     * written to this index.
     */
    private int click_item = 0;
    /**
     * Cover value sent to the server: a local path after cropping or loading a draft, replaced by
     * the uploaded link in sendPicToOss or alterNameCard.
     */
    private String mCover = "";
    /**
     * Mirrors the title text so that a header that is bound again, or a loaded draft, can restore
     * it.
     */
    private String mTitle = "";
    private int mItemNum = 0;
    private int mCursor;
    private int mStrCount;
    private TopicFlowLayout flowLayout;
    private ImageView mIv_cover;
    private SelectPicPopupWindow menuWindow;
    /**
     * Local cover path checked by commit and uploaded as the first file; a draft cover also lands
     * here.
     */
    private String mPath;
    /**
     * Output file of the last crop request, read back under RESULT_REQUEST_CODE because the crop
     * returns no data.
     */
    private Uri photoZoomUri;
    /**
     * Bottom of the window's visible frame at the previous layout pass; 0 means no pass has been
     * measured yet.
     */
    private int oldBottom = 0;
    public int adapterFocusIndex = 0;
    /**
     * Upload list built by commit: index 0 is the cover path, followed by the image paragraphs in
     * list order.
     */
    public List<String> localUrl = new ArrayList<>();
    //调用照相机返回图片文件
    private static final int CAMERA_REQUEST_CODE = 256;
    /**
     * Fetched in initView and used by hideSoftKeyboard.
     */
    private InputMethodManager inputMethodManager;
    private static final int IMAGE_REQUEST_CODE = 257;
    private static final int RESULT_REQUEST_CODE = 259;
    private static final String IMAGE_FILE_NAME = "newsImage.jpg";
    private static final int CONTENT_IMG_CODE = 260;//调用内容系统相册requestCode
    private static final int CHANGE_IMG_CODE = 261;//调用内容系统相册requestCode
    /**
     * Request code for TopicSelectActivity; its result is handled before the resultCode check in
     * onActivityResult.
     */
    private final int TOPICTCODE = 102;
    /**
     * Topics from the server, passed to TopicSelectActivity and used to fill the header chips when
     * the header binds after the request finishes.
     */
    private ArrayList<TopicItem> topicItems = new ArrayList<>();
    /**
     * One progress dialog shared by all upload and post steps; each failure branch dismisses it,
     * and a successful createNews does too.
     */
    private SweetAlertDialog dialog;
    private boolean isInitData = false;

    /**
     * ButterKnife.bind must come before initView, which uses the bound views, and initView must
     * come before initSaveData, which calls notifyDataSetChanged on the adapter that initView
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_news_activity);
        ButterKnife.bind(this);
        // Registering here lets monitor receive adapter events; onDestroy unregisters so the bus
        // holds no reference to a finished activity.
        EventBus.getDefault().register(this);
        changeStatusBarColor();
        initView();
        initSaveData();
        requestTopicList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores a saved draft, or starts with one empty text paragraph when there is none. A key
     * set to "" by a discard or a successful post counts as empty, as does an unparsable or empty
     * content list. A draft cover fills both mCover and mPath, so commit accepts it without a new
     * pick; the title is only stored here and is applied when the header binds.
     */
    private void initSaveData() {
        String saveStr = SharePreferencUtils.getString(context, SAVE_KEY);
        if (!TextUtils.isEmpty(saveStr)) {
            SaveNewsBean old_data = new Gson().fromJson(saveStr, new TypeToken<SaveNewsBean>() {
            }.getType());
            if (old_data != null) {
                String cover = old_data.getCover();
                String title = old_data.getTitle();
                List<CreateNewsBean> content = old_data.getContent();
                if (!TextUtils.isEmpty(cover)) {
                    mCover = cover;
                    mPath = cover;
                }
                if (!TextUtils.isEmpty(title)) {
                    mTitle = title;
                }
                if (content != null && content.size() > 0) {
                    mList.clear();
                    mList.addAll(content);
                    mAdapter.notifyDataSetChanged();
                } else {
                    addEdit();
                }
            } else {
                addEdit();
            }
        } else {
            addEdit();
        }
    }

    /**
     * Runs on the main thread because it edits mList and the adapter. The event's position field
     * carries a different value per code: an item index for 624 and 828, and plain numbers for
     * 922, 101 and 102.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void monitor(EventBean bean) {
        click_item = bean.getPosition();
        // 624 opens the single picture picker; the chosen picture replaces the paragraph at
        // click_item in onActivityResult.
        if (bean.getCode() == 624) {
            changePic();
        } else if (bean.getCode() == 828) {
            if (TextUtils.isEmpty(mList.get(click_item + 1).getParagraph())) {
                mList.remove(click_item + 1);
                mItemNum--;
            }
            mList.remove(click_item);
            mItemNum--;
            if (mList.size() == 0) {
                addEdit();
            }
            mAdapter.notifyDataSetChanged();
        } else if (bean.getCode() == 922) {
            mItemNum = bean.getPosition();
            Log.w("heng", "item:" + mItemNum);
        } else if (bean.getCode() == 101) {
            mCursor = bean.getPosition();
        } else if (bean.getCode() == 102) {
            mStrCount = bean.getPosition();
        }
    }

    /**
     * Adds an empty text paragraph without notifying the adapter; the callers either run before
     * the first layout or notify afterwards.
     */
    private void addEdit() {
        //新加数据的时候，要加一个textView供用户插入新数据
        mList.add(new CreateNewsBean(pNum, "", "0"));
    }

    /**
     * Sets up the list and its header, and installs a layout listener that shows the bottom
     * toolbar while the keyboard is open.
     */
    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(CreateNewsActivity.this.INPUT_METHOD_SERVICE);
        //设置RecyclerView为固定尺寸
        mLvEdit.setHasFixedSize(true);
        //使用一个线性管理器
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLvEdit.setLayoutManager(mLayoutManager);
        //现实RecyclerView的动画
        mLvEdit.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        mAdapter = new NewsReleaseAdapter(this, mList) {
            @Override
            public void initHeadView(View view) {
                super.initHeadView(view);
                flowLayout = (TopicFlowLayout) view.findViewById(R.id.flowLayout);
                // Chips are added only when the layout is empty, so a rebind does not duplicate
                // them; addFlowLayout also adds them if the topics arrive after this.
                if (flowLayout.getChildCount() == 0) {
                    addFlowLayout(topicItems);
                }
                //获取屏幕的宽度
                mIv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                WindowManager wm = CreateNewsActivity.this.getWindowManager();
                int width = wm.getDefaultDisplay().getWidth();
                ViewGroup.LayoutParams params = mIv_cover.getLayoutParams();
                // Gives the cover the same 20:12 aspect as the crop in startPhotoZoom. Example: a
                // 1080 px wide screen gives 1080 * 12 / 20 = 648 px.
                int newHeight = (width * 12 / 20);
                params.height = newHeight;
                mIv_cover.setLayoutParams(params);
                if (!TextUtils.isEmpty(mCover)) {
                    // A value containing "http" is a remote link loaded by ImageLoader; anything
                    // else is treated as a file path and shown through a file URI.
                    if (mCover.contains("http") || mCover.contains("https")) {
                        ImageLoader.getInstance().displayImage(mCover, mIv_cover);
                    } else {
                        Uri uri = Uri.fromFile(new File(mCover));
                        String path = uri.getScheme() + "://" + uri.getPath();
                        mIv_cover.setImageURI(Uri.parse(path));
                    }
                }
                mEt_title = (TopicEditText) view.findViewById(R.id.et_title);
                if (!TextUtils.isEmpty(mTitle)) {
                    mEt_title.setText(mTitle);
                }
                mIv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap asks for at most one missing permission, checked in the order
                        // write storage, read storage, camera. The callbacks are empty, so after
                        // granting the user has to tap again, and the picker popup opens only once
                        // all three are held.
                        hideSoftKeyboard();
                        if (menuWindow == null) {
                            menuWindow = new SelectPicPopupWindow(CreateNewsActivity.this, headItemsOnClick);
                        }
                        if (!PermissionsUtil.hasPermission(CreateNewsActivity.this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PermissionsUtil.requestPermission(CreateNewsActivity.this.context, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                }
                            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        } else if (!PermissionsUtil.hasPermission(CreateNewsActivity.this.context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            PermissionsUtil.requestPermission(CreateNewsActivity.this.context, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                        } else if (!PermissionsUtil.hasPermission(CreateNewsActivity.this.context, Manifest.permission.CAMERA)) {
                            PermissionsUtil.requestPermission(CreateNewsActivity.this.context, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                }
                            }, new String[]{Manifest.permission.CAMERA});
                        } else {
                            menuWindow.showAtLocation((View) CreateNewsActivity.this.findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                // Returning false lets the EditText still handle the touch itself after it has
                // been made focusable.
                mEt_title.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        mEt_title.setFocusable(true);
                        mEt_title.setFocusableInTouchMode(true);
                        return false;
                    }
                });
                mEt_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            bottom_ll.setVisibility(View.GONE);
                        }
                    }
                });
                mEt_title.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Keeps mTitle in sync so a header bound again shows the text typed so
                        // far; the toast only warns when 30 characters are reached.
                        mTitle = s.toString();
                        if (s.toString().length() >= 30) {
                            ToastUtil.showToast(CreateNewsActivity.this.context, "最多可输入30个字哦~");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Opens TopicSelectActivity with the current topics; the chosen topic's title is
                // appended to the title in onActivityResult.
                view.findViewById(R.id.rl_select_topic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("topicItems", topicItems);
                        IntentUtil.startActivityForResult(CreateNewsActivity.this.context, TopicSelectActivity.class, TOPICTCODE, bundle);
                    }
                });
            }
        };
        mLvEdit.setAdapter(mAdapter);
        // Detects the soft keyboard from shrinks of the visible frame. Example: the bottom falls
        // from 1920 to 1100 px, a drop of 820, which exceeds 80 dp (240 px at density 3), so with
        // the adapter in edit mode the toolbar is shown and the list scrolls by its height. Any
        // other change, including the first pass while oldBottom is 0, hides the toolbar.
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //比较Activity根布局与当前布局的大小
                final Rect rect = new Rect();
                ll_root.getWindowVisibleDisplayFrame(rect);
                int bottom = rect.bottom;
                if (oldBottom != bottom) {
                    if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > DisplayUtil.dip2px(CreateNewsActivity.this, 80)) && mAdapter.isEdit()) { // 说明键盘是弹出状态
                        bottom_ll.setVisibility(View.VISIBLE);
                        mLvEdit.scrollBy(0, bottom_ll.getHeight());
                    } else { // 说明键盘是隐藏状态
                        bottom_ll.setVisibility(View.GONE);
                    }
                }
                oldBottom = bottom;
            }
        });
    }

    /**
     * 话题列表
     */
    private void requestTopicList() {
        // Fetches the topic list; errorCode -1 is ignored silently, a failed or missing bean shows
        // its message or a network error, and a parse exception shows the JSON error toast.
        TopicApi.getTopicList(this, "v2", 0, 20, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        TopicListBean topicListBean = FastJsonUtil.parseObject(response.toString(), TopicListBean.class);
                        if (topicListBean != null && topicListBean.isSuccess()) {
                            if (topicListBean.getResponse() != null) {
                                // Replaces the stored topics so that a header bound later rebuilds
                                // the chips from fresh data.
                                topicItems.clear();
                                topicItems.addAll(topicListBean.getResponse().getItem());
                                addFlowLayout(topicListBean.getResponse().getItem());
                            }
                        } else {
                            ToastUtil.showToast(context, topicListBean != null && !TextUtils.isEmpty(topicListBean.getMsg()) ?
                                    topicListBean.getMsg() : getString(R.string.network_fail));
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, getString(R.string.json_data_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one chip per topic, at most five (indexes 0 to 4); tapping a chip appends its title to
     * the title field. Example: 20 topics give chips for the first 5.
     */
    private void addFlowLayout(List<TopicItem> topicItem) {
        // The topics may come before the header is bound; initHeadView adds them then.
        if (flowLayout == null) {
            return;
        }
        for (int i = 0; i < topicItem.size() && i <= 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_label_item_topic, null, false);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(topicItem.get(i).getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEt_title.append(textView.getText().toString());
                }
            });
            flowLayout.addView(view);
        }
    }

    /**
     * Handles the two buttons of the cover popup: take a photo or choose from the gallery; both
     * results lead to startPhotoZoom.
     */
    private void selectCover(int id) {
        if (id == R.id.btn_take_photo_1) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (SDCardTools.hasSdcard()) {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
            }
            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        } else if (id == R.id.btn_pick_photo_1) {
            // 选择图片库
            Intent intentFromGallery = new Intent();
            // 设置文件类型
            intentFromGallery.setType("image/*");
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled before the resultCode check, so any returned topic is appended as long as data
        // is present.
        if (requestCode == TOPICTCODE && data != null) {
            TopicItem topicItem = (TopicItem) data.getSerializableExtra("topicItem");
            if (topicItem != null) {
                mEt_title.append(topicItem.getTitle());
            }
        }
        // A resultCode of 0 is RESULT_CANCELED: nothing is picked, cropped or changed.
        if (resultCode == 0)
            return;
        switch (requestCode) {
            // Turns the gallery content URI into a file path; when no path can be resolved the
            // pick is dropped without a message.
            case IMAGE_REQUEST_CODE:// 从相册获取
                try {
                    Uri uri = data.getData();
                    String filePath = ContentUriToFileUriUtil.getPath(this, uri);
                    if (filePath != null) {
                        File tempFile = new File(filePath);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The camera wrote to the fixed file that selectCover named, so that file is cropped.
            case CAMERA_REQUEST_CODE:// 照相获取
                try {
                    if (SDCardTools.hasSdcard()) {
                        File tempFile = new File(Environment
                                .getExternalStorageDirectory()
                                + "/"
                                + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RESULT_REQUEST_CODE:// 封面修改
                // The crop writes to photoZoomUri, the new file that startPhotoZoom gave it, so
                // the result is read from there and not from data.
                try {
                    //获取拍照剪裁得到的图片，已经由我们自己定义的函数保存在本地
                    if (photoZoomUri != null) {
                        // Both fields take the local path, also when the preview can't be shown.
                        // commit validates mPath, and sendPicToOss later replaces mCover with the
                        // uploaded link.
                        mCover = photoZoomUri.getPath();
                        mPath = photoZoomUri.getPath();
                        mIv_cover.setImageURI(photoZoomUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Paths from the multi picker become image paragraphs through handleLocalUrlToUi.
            case CONTENT_IMG_CODE://从相册选择的内容图片
                List<String> datas = data.getStringArrayListExtra("data");
                handleLocalUrlToUi(datas);
                break;
            // Only the first returned path is used, replacing the paragraph at click_item chosen
            // through the 624 event.
            case CHANGE_IMG_CODE://替换内容图片
                List<String> changeDatas = data.getStringArrayListExtra("data");
                if (changeDatas != null && changeDatas.size() > 0) {
                    mList.get(click_item).setParagraph(changeDatas.get(0));
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存bitmap到本地
     */
    public File saveMyBitmap(Bitmap bitName) {
        String file = Environment.getExternalStorageDirectory() + "/" + new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.getDefault()).format(new Date()) + ".png";
        File f = new File(file);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitName.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    private void getImageToView(String url) {
        List<File> files = new ArrayList<File>();
        if (!url.contains("http://") && !url.contains("https://")) {
            File f = PictureUtil.compressedImage(context, url);
            Log.i("PictureUtil", "执行图片压缩");
            files.add(f);
        }
        if (dialog == null) {
            dialog = new SweetAlertDialog(this);
        }
        dialog.setMessage(getString(R.string.data_commit));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
            @Override
            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                if (errcode == 200 && ossFilePath != null && ossFilePath.size() > 0) {
                    alterNameCard(ossFilePath.get(0).getImgLink());
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
                }

            }
        });

    }

    /**
     * Each path becomes an image paragraph (type "1") followed by an empty text paragraph (type
     * "0"), so the user can keep typing after every image. Paths are passed to addPic from the
     * last to the first, one pair per call, and the adapter is notified once at the end.
     */
    private void handleLocalUrlToUi(List<String> url) {
        if (null != url && url.size() > 0) {
            for (int i = url.size() - 1; i >= 0; i--) {
                List<CreateNewsBean> addList = new ArrayList<>();
                addList.add(new CreateNewsBean(1, url.get(i), "1"));
                addList.add(new CreateNewsBean(0, "", "0"));
                mAdapter.addPic(addList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void sendPicToOss(List<String> pathUrls) {
        if (dialog == null) {
            dialog = new SweetAlertDialog(this);
        }
        dialog.setMessage("正在发布···");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        List<File> files = new ArrayList<File>();
        for (String picUrl : pathUrls) {
            if (!picUrl.contains("http://")) {//不含是本地照片
                File f = PictureUtil.compressedImage(context, picUrl);
                files.add(f);
            }
        }
        if (files.size() > 0) {
            OssUploader ossUploader = new OssUploader();
            ossUploader.putObjectFromLocalFile(this, files, new OssUploadCallback() {
                @Override
                public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                    if (errcode == 200) {
                        if (ossFilePath != null && ossFilePath.size() > 0) {
                            //遍历
                            for (int i = 0; i < ossFilePath.size(); i++) {
                                //0是封面
                                if (i != 0) {
                                    //赋值给段落
                                    for (int i1 = 0; i1 < mList.size(); i1++) {
                                        if ("1".equals(mList.get(i1).getParagraphType()) && !mList.get(i1).getParagraph().contains("http://")) {
                                            mList.get(i1).setParagraph(ossFilePath.get(i).getImgLink());
                                            break;
                                        }
                                    }
                                } else {
                                    mCover = ossFilePath.get(i).getImgLink();
                                }
                            }
                            createNews();
                        }
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(context, "上传图片失败");
                    }
                }
            });
        } else {
            createNews();
        }
    }

    /**
     * 修改封面
     *
     * @param frontPic
     */
    private void alterNameCard(String frontPic) {
        GetUserInfosApi.uploadNameCard(context, frontPic, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                        if (responseBean.isSuccess()) {
                            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, frontPic), mIv_cover);
                            mCover = frontPic;
                            createNews();
                        } else {
                            ToastUtil.showToast(context, "更换封面失败");
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 20);
            intent.putExtra("aspectY", 12);

            // With return-data false the cropped image is written to a new file in the external
            // storage root, leaving the source untouched. That is why photoZoomUri is kept.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            Uri outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.getDefault()).format(new Date()) + ".jpg"));
            intent.putExtra("output", outputUri);
            // 设置了图片地址，裁剪不会返回数据，这时需要从这个地址拿到bitmap
            photoZoomUri = outputUri;
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接选择图片
     */
    private void selectPic() {
        if (!PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, new String[]{Manifest.permission.CAMERA});
        } else {
            Bundle bundle = new Bundle();
            // Caps the pick at 50 minus the size of imgList.
            bundle.putInt("maxCount", (50 - imgList.size()));
            IntentUtil.startActivityForResult(context, SelectPicMainActivity.class, CONTENT_IMG_CODE, bundle);
        }
    }

    /**
     * 对内容图片进行更改
     */
    private void changePic() {
        if (!PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else if (!PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, new String[]{Manifest.permission.CAMERA});
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("maxCount", 1);
            IntentUtil.startActivityForResult(context, SelectPicMainActivity.class, CHANGE_IMG_CODE, bundle);
        }
    }

    /**
     * Each action first hides the keyboard so the toast, dialog or picker is not covered by it.
     */
    @OnClick({R.id.commit_tv, R.id.ll_back, R.id.iv_pick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_tv:
                hideSoftKeyboard();
                commit();
                break;
            case R.id.ll_back:
                hideSoftKeyboard();
                ensureBack();
                break;
            case R.id.iv_pick:
                hideSoftKeyboard();
                selectPic();
                break;
        }
    }

    /**
     * Back is always consumed so the system does not close the screen; ensureBack decides whether
     * to prompt, save or finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean on;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ensureBack();
                on = true;
                break;
            default:
                on = super.onKeyDown(keyCode, event);
                break;
        }
        return on;
    }

    /**
     * 确认返回
     */
    private void ensureBack() {
        if (TextUtils.isEmpty(mCover) && TextUtils.isEmpty(mEt_title.getText().toString()) && mList.size() > 0 && TextUtils.isEmpty(mList.get(0).getParagraph())) {
            finish();
        } else {
            PublicTipWindowUtil.showWindowWithSave(context, "退出此处编辑 ?", "保存草稿", new NewsSaveViewCallBack() {
                @Override
                public void onGetResult(Boolean isConfirm, Boolean isSave) {
                    if (isConfirm) {
                        if (isSave) {
                            SaveNewsBean saveNewsBean = new SaveNewsBean(mEt_title.getText().toString(), mCover, mList);
                            SharePreferencUtils.setString(mContext, SAVE_KEY
                                    , new Gson().toJson(saveNewsBean));
                        } else {
                            SharePreferencUtils.setString(mContext, SAVE_KEY, "");
                        }
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 提交
     */
    private void commit() {
        if (TextUtils.isEmpty(mPath)) {
            ToastUtil.showToast(context, "封面不能为空哦~");
        } else if (TextUtils.isEmpty(mEt_title.getText().toString())) {
            ToastUtil.showToast(context, "标题不能为空哦~");
        } else if (TextUtils.isEmpty(mList.get(0).getParagraph())) {
            ToastUtil.showToast(context, "内容不能为空哦~");
        } else {
            localUrl.clear();
            // Renumbers pNum to each item's list position and collects the image paths. Example:
            // [text, image A, text, image B] gets pNum 0 to 3 and localUrl [mPath, A, B].
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setPNum(i);
                if ("1".equals(mList.get(i).getParagraphType())) {
                    localUrl.add(mList.get(i).getParagraph());
                }
            }
            // The cover goes in front so it is uploaded first; sendPicToOss reads result 0 as the
            // cover.
            localUrl.add(0, mPath);
            sendPicToOss(localUrl);
        }
    }

    /**
     * 创建资讯
     */
    private void createNews() {
        CompanyApi.createNews(context, BaseApplication.getIdCode(), mEt_title.getText().toString(), mCover, mList, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        CreateNewsResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), CreateNewsResponseBean.class);
                        if (null != responseBean && responseBean.isSuccess()) {
                            // The draft is cleared only when the response's errorcode is "00"; a
                            // success with another code keeps it.
                            ToastUtil.showToast(context, response.getString("msg"));
                            if ("00".equals(response.getString("errorcode"))) {
                                SharePreferencUtils.setString(mContext, SAVE_KEY, "");
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Opens the red pack screen for the new article, then returns the
                            // created bean to the caller with RESULT_OK before finishing.
                            Bundle bundle = new Bundle();
                            bundle.putString("newsId",responseBean.getResponse().getId());
                            bundle.putString("redPackType", "news_red_pack");
                            IntentUtil.startActivity(context, CreateNewsOrLiveRedPackActivity.class, bundle);
                            Intent intent = new Intent();
                            intent.putExtra("bean", responseBean.getResponse());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtil.showToast(context, getString(R.string.network_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, "获取数据失败");
                }
            }
        });
    }

    /**
     * Click handler of the cover popup buttons: closes the popup, then selectCover acts on the
     * button id.
     */
    private View.OnClickListener headItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            int id = v.getId();
            selectCover(id);
        }
    };

    //隐藏软键盘
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
