/*
 * Lists every image path from MediaStore, newest first, as checkable grid cells and lets the user
 * toggle up to maxCount of them. The done button returns the chosen paths under "data" with
 * RESULT_OK. The selected list is seeded from the caller's earlier choice and changed only by item
 * clicks. getView reads it to set each check state, and showCount reads it for the counter label.
 */
package com.zj.hlj.imageloader.imageloader;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选择：extras maxCount 最多张数，SelectedImages 已选图片；返回 data 选中的图片路径
 */
public class SelectPicMainActivity extends BaseActivity {
    private List<String> images = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private TextView doneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_pic_main_activity);
        // Defaults to 9 when the caller passes no limit.
        maxCount = getIntent().getIntExtra("maxCount", 9);
        ArrayList<String> had = getIntent().getStringArrayListExtra("SelectedImages");
        if (had != null) {
            // Paths chosen earlier count against maxCount from the start, even if they do not
            // appear in this grid.
            selected.addAll(had);
        }
        // Only the file path column is read, ordered by modification time descending. A null
        // cursor leaves the list empty, and the empty label is then shown.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        doneTv = (TextView) findViewById(R.id.done_tv);
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths are returned in the order they were picked. Leaving with back sets no
                // result data.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", selected));
                finish();
            }
        });
        findViewById(R.id.empty_tv).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are recycled CheckBoxes labelled with just the file name after the last
                // '/'.
                CheckBox item = convertView == null ? new CheckBox(parent.getContext()) : (CheckBox) convertView;
                // If the CheckBox took clicks or focus itself, it would consume the touch and the
                // grid's item click would never fire.
                item.setClickable(false);
                item.setFocusable(false);
                item.setText(images.get(position).substring(images.get(position).lastIndexOf('/') + 1));
                // The check state is rebuilt from selected on every bind, because a recycled cell
                // still carries the previous row's state.
                item.setChecked(selected.contains(images.get(position)));
                return item;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Unchecking is always allowed, while adding stops at maxCount. Example: with
                // maxCount 3 and three paths picked, a click on a fourth image only shows the
                // toast and leaves both grid and counter unchanged.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    ToastUtil.showToast(context, "最多只能选择" + maxCount + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                // Redraws the cells so the toggled check appears, then refreshes the counter text.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        showCount();
    }

    private void showCount() {
        doneTv.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }
}
