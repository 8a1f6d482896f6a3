/*
 * Takes one photo with the system camera into a new file under the app's external pictures
 * directory and returns its absolute path to the caller under the extra "path". The file path is
 * saved in onSaveInstanceState and read back in onCreate, so a recreated activity keeps waiting
 * for the same capture instead of starting another one.
 */
package com.zj.hlj.ui.me.myinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.zj.hlj.ui.BaseActivity;

import java.io.File;

/**
 * 拍摄名片：调用相机拍照，保存后以 extra "path" 返回文件路径
 */
public class PersonCardCameraActivity extends BaseActivity {
    private static final int CAMERA_REQUEST_CODE = 1;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved path means the camera was already launched before recreation, so only the file
        // is restored.
        if (savedInstanceState != null && savedInstanceState.getString("file") != null) {
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        // The timestamp keeps each capture in its own file.
        file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "name_card_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file", file.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, an error or a missing file all finish without setResult, which leaves the caller
        // with the default canceled result.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && file.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        }
        finish();
    }
}
