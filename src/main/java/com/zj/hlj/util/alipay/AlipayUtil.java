/*
 * Runs a payment through the SDK's PayTask on a new thread and passes the raw result string back
 * through a Handler to the thread that created this object. There the result is parsed and mapped
 * to PayResultListener calls. The listener is kept in a field set by pay, so a second pay call
 * replaces the listener of any earlier payment still running.
 */
package com.zj.hlj.util.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipayUtil {
    private Activity mActivity;

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    private PayResultListener payResultListener;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // A status of 9000 calls paySuccess and 8000 calls neither method; any other
                    // status, including a null one, calls payFailure.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (payResultListener != null) payResultListener.paySuccess();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        //支付失败
                        if (payResultListener != null) payResultListener.payFailure();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public interface PayResultListener {
        public void paySuccess();
        public void payFailure();
    }
    /**
     * The activity is kept and handed to PayTask each time pay runs.
     */
    public AlipayUtil(Activity activity) {
        mActivity = activity;
    }

    public void pay(final String postBody, PayResultListener listener) {
        this.setPayResult(listener);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(postBody, false);

                // The blocking SDK call returns the raw result string, which is posted to mHandler
                // so listener methods run on the handler's thread and not on this worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setPayResult(PayResultListener payResultListener){
        this.payResultListener = payResultListener;
    }
}
