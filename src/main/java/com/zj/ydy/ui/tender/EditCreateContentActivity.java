/*
 * Full-screen editor for a block of text of at most 2600 characters plus up to four pictures,
 * returned to the caller as a result. The caller may pre-fill the text, titles, hint and picture
 * list through extras. Picking pictures first checks storage and camera permissions, then opens a
 * picker for the remaining slots. The chosen local files are compressed and uploaded, and the
 * returned links are appended to claimPic, which backs the image grid. Save hands back the text as
 * "content" and the links as "pic" with RESULT_OK.
 */
package com.zj.ydy.ui.tender;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.adapter.TenderImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditCreateContentActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the picture picker; the same value, 0x100, is written literally where the
     * picker is started and where its result is checked.
     */
    private static final int REQUESTCODE = 0x100;
    private NoScrollGridView imgGridVew2;
    private TenderImageAdapter sendDymicImageAdapter2;
    /**
     * Picture links shown in the grid and returned on save. The picker is asked for at most four
     * minus the current size.
     */
    private ArrayList<String> claimPic = new ArrayList<>();
    private SweetAlertDialog dialog;
    private InputMethodManager inputMethodManager;
    private EditText mEt_content;
    private TextView mTv_text_num;
    /**
     * Maximum text length in characters, enforced by the text watcher below.
     */
    private int num = 2600;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android accepts window features only before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_content_layout);
        changeStatusBarColor();
        initView();
        initAdapter();
        initListener();
        initOnItemClickListener();
        // Runs after initView and initOnItemClickListener because it writes into the EditText and
        // title views. Setting pre-filled text fires the watcher, so the counter shows its length
        // at once.
        getBundle();
    }


    private void initView(){
        dialog = new SweetAlertDialog(context);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mEt_content = (EditText) findViewById(R.id.poject_claim_et);
        imgGridVew2 = (NoScrollGridView) findViewById(R.id.image_gridview2);
        mTv_text_num = (TextView) findViewById(R.id.tv_text_num);
    }

    private void initAdapter() {
        sendDymicImageAdapter2 = new TenderImageAdapter(this, claimPic);
        imgGridVew2.setAdapter(sendDymicImageAdapter2);
    }

    private void initListener(){
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    private void initOnItemClickListener() {
        imgGridVew2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell, or on the only cell, starts a pick; taps on other
                // cells do nothing. With four pictures already held, a toast appears instead of
                // the picker.
                if (parent.getCount() == 1 || position + 1 == parent.getCount()) {
                    if (claimPic.size()>=4) {
                        ToastUtil.showToast(getApplicationContext(),"最多只能选择4张图片！");
                    } else {
                        selectPic();
                    }
                }
            }
        });
        mEt_content.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter first shows the length before trimming, e.g. 2601. The setText below
                // re-enters this watcher with 2600 characters, which is not over the limit, so the
                // counter ends at 2600 and the re-entry stops.
                mTv_text_num.setText("" + s.length());
                selectionStart = mEt_content.getSelectionStart();
                selectionEnd = mEt_content.getSelectionEnd();
                // When over the limit, removes the excess characters just before the cursor. For
                // example, typing a 2601st character deletes it again.
                if (wordNum.length() > num) {
                    ToastUtil.showToast(context,"不得超过"+num+"字");
                    int excess = wordNum.length() - num;
                    // Example for a paste: with 2595 characters and the cursor at the end, pasting
                    // 10 gives 2605 and an excess of 5, so the last five characters before the
                    // cursor are removed. The max keeps the start at 0 when the cursor is nearer
                    // the start than the excess.
                    int deleteStart = Math.max(selectionEnd - excess, 0);
                    s.delete(deleteStart, deleteStart + excess);
                    int tempSelection = deleteStart;
                    mEt_content.setText(s);
                    // Puts the cursor back where the removed text began.
                    mEt_content.setSelection(tempSelection);
                }
            }
        });
    }
    /**
     * Checks write storage, then read storage, then camera, and requests only the first permission
     * missing. The permission listeners do nothing, so after granting the user must tap the add
     * cell again to reach the picker. Once all three are held the picker opens with maxCount set
     * to the free slots, e.g. 4 - 1 = 3 when one picture is held.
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
            bundle.putInt("maxCount", 4 - claimPic.size());
            IntentUtil.startActivityForResult(context, SelectPicMainActivity.class, 0x100, bundle);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Finishing here sets no result, so the caller gets no content back.
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                // Hides the keyboard before finishing, then returns the current text and picture
                // links to the caller.
                hideSoftKeyboard();
                Intent mIntent = new Intent();
                mIntent.putExtra("content",mEt_content.getText().toString());
                mIntent.putStringArrayListExtra("pic",claimPic);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }

    private void sendPicToOss(List<String> pathUrls)
    {
        //压缩并获取选择的图片
        dialog.setMessage("正在上传图片...");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        List<File> files = new ArrayList<File>();
        for (String picUrl : pathUrls)
        {
            if(!picUrl.contains("http://")){
                File f = PictureUtil.compressedImage(EditCreateContentActivity.this, picUrl);
                files.add(f);
            }

        }
        if (files.size() > 0)
        {
            OssUploader ossUploader = new OssUploader();

            ossUploader.putObjectFromLocalFile(EditCreateContentActivity.this, files, new OssUploadCallback()
            {
                @Override
                public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode)
                {
                    // A status of 200 appends each returned link, trimmed, to claimPic; any other
                    // status shows a toast and leaves the list unchanged. Either way the grid
                    // redraws and the progress dialog closes.
                    if (errcode == 200)
                    {
                        if (ossFilePath != null && ossFilePath.size() > 0)
                        {
                            for (int i = 0; i < ossFilePath.size(); i++)
                                claimPic.add(ossFilePath.get(i).getImgLink().trim());
                        }
                    } else
                        ToastUtil.showToast(context, "上传图片失败");
                    sendDymicImageAdapter2.notifyDataSetChanged();
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's result with RESULT_OK; its "data" extra lists the chosen
        // paths.
        if(requestCode == 0x100&&resultCode == RESULT_OK){
            List<String> datas = data.getStringArrayListExtra("data");
            sendPicToOss(datas);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses an upload dialog that is still open so it does not outlive the activity's
        // window.
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each extra is optional and applied only when present. "content" pre-fills the text, and
     * "page" sets the page title and the hint "请输入<page>......". "title1" and "title2" set the
     * section titles, and "pic" replaces the picture list.
     */
    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("content")){
                mEt_content.setText(bundle.getString("content"));
            }
            if (bundle.containsKey("page")){
                ((TextView)findViewById(R.id.tv_page_title)).setText(bundle.getString("page"));
                mEt_content.setHint("请输入"+bundle.getString("page")+"......");
            }
            if (bundle.containsKey("title1")){
                ((TextView)findViewById(R.id.tv_title1)).setText(bundle.getString("title1"));
            }
            if (bundle.containsKey("title2")){
                ((TextView)findViewById(R.id.tv_title2)).setText(bundle.getString("title2"));
            }
            if (bundle.containsKey("pic")){
                claimPic.clear();
                claimPic.addAll(bundle.getStringArrayList("pic"));
            }
        }
    }

    /**
     * Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or no view has
     * focus. Otherwise the focused view's window token is used to hide the keyboard.
     */
    private void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus()!=null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
