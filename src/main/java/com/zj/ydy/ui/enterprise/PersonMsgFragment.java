/*
 * Collects a contact person's name, duty, email, phone and SMS code, and lets the user pick one
 * avatar image. Tapping the code button validates the phone number, asks the server to verify it,
 * then asks it to send a code; on success a 60-second countdown starts. The countdown runs on a
 * background Timer that decrements the shared time field and posts a message to handler, which
 * redraws the button through refreshverifyResend. Tapping the avatar row checks storage and then
 * camera permission before opening the picker.
 */
package com.zj.ydy.ui.enterprise;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.android.utils.IApiCallBack;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PersonMsgFragment extends Fragment implements View.OnClickListener {

    //图片选择回调
    private static final int REQUESTCODE = 101;
    /**
     * Countdown length in seconds, copied into time each time a code is sent; it is static and not
     * final, so a change reaches every instance.
     */
    private static int NEXT_TIME = 60;
    public EditText name_tv,duties_tv,email_tv,phone_tv,code_tv;
    public ImageView new_iv_face_img;
    private View view;
    /**
     * Seconds left before a new code can be requested, where 0 means the button is enabled;
     * written by the Timer thread and read by refreshverifyResend.
     */
    private int time = 0;
    private InputMethodManager inputMethodManager;
    private Button getCode;
    /**
     * Runs the per-second countdown tasks; initView creates a new daemon timer on every
     * onCreateView.
     */
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so it is detached from any earlier
        // parent before being returned, since a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.apple_edit_person_msg_layout, container,false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // These steps run on every call, so view lookups, the input method manager and the Timer
        // are all replaced each time.
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        timer = new Timer(true);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        new_iv_face_img = (ImageView) view.findViewById(R.id.new_iv_face_img);
        getCode = (Button) view.findViewById(R.id.getCode);
        name_tv = (EditText) view.findViewById(R.id.name_tv);
        duties_tv = (EditText) view.findViewById(R.id.duties_tv);
        email_tv = (EditText) view.findViewById(R.id.email_tv);
        phone_tv = (EditText) view.findViewById(R.id.phone_tv);
        code_tv = (EditText) view.findViewById(R.id.code_tv);
    }

    private void initListener() {
        view.findViewById(R.id.ll_person_info).setOnClickListener(this);
        view.findViewById(R.id.getCode).setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The phone is checked for emptiness, then for format via PhoneUtil; either failure shows
        // a toast and sends no request.
        if (TextUtils.isEmpty(phone_tv.getText().toString())) {
            ToastUtil.showToast(getActivity(), "请先填写手机号码");
            return;
        }
        if (!PhoneUtil.isMobileNumber(phone_tv.getText().toString())) {
            ToastUtil.showToast(getActivity(), "请填写正确的手机号码");
            return;
        }
        hideSoftKeyboard();
        // Verify is called first with the trimmed phone and an empty second argument; only an
        // errorcode of "00" leads to the code request, "02" shows the server message, and any
        // other code shows msg or a fallback text.
        ServiceApi.verify(getActivity(), phone_tv.getText().toString().trim(),"", new IApiCallBack() {
            @Override
            public void onGetResult(String actionUrl, JSONObject rspJsonObject, int errorCode) {
                try {
                    // errorCode -1 shows the fail_access text; getString throws when a key is
                    // absent, and the catch below logs it.
                    if (errorCode != -1) {
                        if (rspJsonObject.getString("errorcode").equals("02")) {
                            ToastUtil.showToast(getActivity(), rspJsonObject.getString("msg"));
                        } else if (rspJsonObject.getString("errorcode").equals("00")) {

                            ServiceApi.code(getActivity(), phone_tv.getText().toString().trim(), new IApiCallBack() {
                                @Override
                                public void onGetResult(String actionUrl, JSONObject rspJsonObject, int errorCode) {
                                    // On success the button is disabled at once, then the task
                                    // ticks every 1000 ms after a 1000 ms delay. With NEXT_TIME 60
                                    // the first tick sets time to 59 and the sixtieth, 60 s after
                                    // sending, sets it to 0, posts a final redraw that re-enables
                                    // the button, and cancels the task.
                                    if (errorCode != -1) {
                                        ToastUtil.showToast(getActivity(), "验证码已发送至您的手机");
                                        time = NEXT_TIME;
                                        refreshverifyResend();
                                        TimerTask task = new TimerTask() {
                                            @Override
                                            public void run() {
                                                time--;
                                                // The task runs on the Timer thread, so it posts a
                                                // message and leaves the button update to handler.
                                                Message message = new Message();
                                                message.what = 1;
                                                handler.sendMessage(message);
                                                if (time == 0) {
                                                    cancel();// 停止计时任务
                                                }
                                            }
                                        };
                                        timer.schedule(task, 1000, 1000);
                                    } else if (isAdded()) {
                                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.fail_access));
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToast(getActivity(), TextUtils.isEmpty(rspJsonObject.getString("msg")) ? "获取失败" : rspJsonObject.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_person_info:
                selectPic();
                break;
            case R.id.getCode:
                getCode();
                break;
        }
    }

    /**
     * 编辑头像
     */
    private void selectPic() {
        // Storage permission is settled before camera; the picker opens with maxCount 1 either at
        // once when both are held or from the callback that completes the camera grant. Denying
        // either shows a toast asking to enable it in settings.
        if (!PermissionsUtil.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (!PermissionsUtil.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                        PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                //选择头像
                                Bundle bundle = new Bundle();
                                bundle.putInt("maxCount", 1);
                                IntentUtil.startActivityForResult(getActivity(), SelectPicMainActivity.class, REQUESTCODE, bundle);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                ToastUtil.showToast(getActivity(), "需要在设置中开启“相机”权限才能正常使用！");
                            }
                        }, Manifest.permission.CAMERA);
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtil.showToast(getActivity(), "需要在设置中开启“存储空间”权限才能正常使用！");
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (!PermissionsUtil.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    //选择头像
                    Bundle bundle = new Bundle();
                    bundle.putInt("maxCount", 1);
                    IntentUtil.startActivityForResult(getActivity(), SelectPicMainActivity.class, REQUESTCODE, bundle);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtil.showToast(getActivity(), "需要在设置中开启“相机”权限才能正常使用！");
                }
            }, Manifest.permission.CAMERA);
        } else {
            //选择头像
            Bundle bundle = new Bundle();
            bundle.putInt("maxCount", 1);
            IntentUtil.startActivityForResult(getActivity(), SelectPicMainActivity.class, REQUESTCODE, bundle);
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * every message, whatever its what value, triggers a redraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    /**
     * 倒计时
     */
    private void refreshverifyResend() {
        // Example: time 42 gives a disabled grey button reading "42s重新发送"; time 0 gives an enabled
        // white "重新发送".
        if (time == 0) {
            getCode.setEnabled(true);
            getCode.setText("重新发送");
            getCode.setTextColor(Color.parseColor("#ffffff"));
        } else {
            getCode.setEnabled(false);
            getCode.setTextColor(Color.parseColor("#929292"));
            getCode.setText(String.format("%ss重新发送", String.valueOf(time)));
        }
    }

    /**
     * 隐藏键盘
     */
    void hideSoftKeyboard() {
        // Returns early only when the soft input mode equals SOFT_INPUT_STATE_HIDDEN exactly.
        if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        // Hiding needs the focused view's window token; with no focus the keyboard is left alone.
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
