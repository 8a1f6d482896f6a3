/*
 * Lists a "follow system" row followed by the titles of the device's notification sounds. It
 * checks the row whose position is stored under key "ring"; tapping a row saves its position and
 * closes the screen. Only the list position is stored, so which sound it refers to depends on the
 * order in which RingtoneManager returns them.
 */
package com.zj.hlj.ringsound;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息提示音选择：保存到 SharedPreferences "ring" 的位置，0 为跟随系统，之后为系统通知音
 */
public class RingSoundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_sound_activity);
        List<String> ringList = new ArrayList<String>();
        ringList.add("跟随系统");
        RingtoneManager rm = new RingtoneManager(this);
        rm.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = rm.getCursor();
        // moveToFirst guards against an empty cursor. With no sounds, only the "follow system" row
        // is listed.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ringList.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            } while (cursor.moveToNext());
        }
        final SharedPreferences sp = getSharedPreferences("ring", Context.MODE_PRIVATE);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, ringList));
        // Row 0 is checked when no position has been saved yet.
        listView.setItemChecked(sp.getInt("ring", 0), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously before finish, so code that reads the preference
                // right after this screen closes sees the new position.
                sp.edit().putInt("ring", position).commit();
                finish();
            }
        });
    }
}
