/*
 * Shows a dialog that offers navigation apps for one destination and launches the one the user
 * picks. showWindow inflates the layout into a fresh AlertDialog and hides each row whose flag is
 * false. It then wires the rows: one calls GDMapUtil.goToNaviActivity with the coordinates, one
 * opens a geo: URI with ACTION_VIEW, and the third only shows a toast. The dialog is kept in a
 * static field that each showWindow call replaces, and the click handlers dismiss whatever dialog
 * that field holds.
 */
package com.zj.hlj.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.zj.ydy.R;

/**
 * 选择地图软件工具类
 */
public class ChooseMapWindowUtil {

    private Context mContext;

    /**
     * Static, so it holds the dialog from the most recent showWindow call across all instances.
     */
    private static AlertDialog dialog;

    public ChooseMapWindowUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The Boolean flags are unboxed in the if tests, so passing null throws NullPointerException.
     * Rows that are GONE keep their listeners but cannot be clicked.
     */
    public void showWindow(final double lat, final double lon, final String address, Boolean gdMap, Boolean baiduMap, Boolean txMap) {

        dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_map_util_layout,null);

        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        if (!gdMap){
            view.findViewById(R.id.gdMapLL).setVisibility(View.GONE);
        }

        if (!baiduMap){
            view.findViewById(R.id.baiduMapLL).setVisibility(View.GONE);
        }

        if (!txMap){
            view.findViewById(R.id.txMapLL).setVisibility(View.GONE);
        }

        view.findViewById(R.id.gdMapLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Any exception from launching is printed, and the dialog is still dismissed
                    // afterwards.
                    GDMapUtil.goToNaviActivity(mContext, "HZD", "com.autonavi.minimap", null,
                            String.valueOf(lat),String.valueOf(lon),"1", "2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.baiduMapLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The address goes after "?q=" without escaping, so lat 30.5, lon 114.3 and
                // address X give geo:30.5,114.3?q=X. startActivity throws if no app can handle
                // this URI.
                Uri mUri = Uri.parse("geo:"+lat+","+lon +"?q="+address);
                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                mContext.startActivity(intent);
                dialog.dismiss();
            }});

        view.findViewById(R.id.txMapLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the dialog open; this is the only row whose click does not dismiss it.
                ToastUtil.showToast(mContext,"暂不支持腾讯地图！");
            }
        });

    }


}
