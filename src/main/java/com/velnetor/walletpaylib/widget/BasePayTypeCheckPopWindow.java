/*
 * Popup that lists payment choices built from the order info. The balance row comes first, then
 * one row per bound card, then Alipay and WeChat when the order allows them, and finally the add
 * new card row. Each enabled row reports its type and index to the listener and closes the popup.
 * Closing by any route, including the exit button, also calls onDismisss. The listener may be set
 * after construction, because the rows read the field at click time.
 */
package com.velnetor.walletpaylib.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.AccountModel;
import com.velnetor.walletpaylib.model.CreateOrderModel;

/**
 * 选择支付方式：零钱、已绑定的银行卡、支付宝、微信、添加新卡。
 * 类型与 PayTypeActivity 相同：0 零钱，5 银行卡，2 支付宝，3 微信，4 添加新卡。
 */
public class BasePayTypeCheckPopWindow extends PopupWindow {

    /**
     * type is one of the codes in the class comment. index is the card's position in myBankcards
     * for type 5 and 0 for every other type.
     */
    public interface OnClickListener {
        void onClick(int type, int index);

        void onDismisss();
    }

    private final Activity activity;
    private final LinearLayout contentLayout;
    private OnClickListener listener;

    public BasePayTypeCheckPopWindow(Activity activity, CreateOrderModel payInfo, String balance, boolean balanceEnough) {
        // The last argument, true, makes the popup focusable, so it takes key and touch input
        // while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.jrmf_wp_dialog_paytype, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        contentLayout = (LinearLayout) root.findViewById(R.id.ll_conent);
        root.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 余额不足时零钱不可选
        addItem(R.drawable.jrmf_wp_ic_charge, null, "零钱（余额 ¥" + balance + "）" + (balanceEnough ? "" : " 余额不足"), 0, 0, balanceEnough);
        // Each card row carries its position in the list. With two cards, for example, the rows
        // report (5, 0) and (5, 1).
        if (payInfo.myBankcards != null) {
            for (int i = 0; i < payInfo.myBankcards.size(); i++) {
                AccountModel card = payInfo.myBankcards.get(i);
                addItem(0, card.logo_url, card.bankName + "(" + card.bankCardNoDesc + ")", 5, i, true);
            }
        }
        // Only the exact string 1 shows the option; null or any other value hides it.
        if ("1".equals(payInfo.isSupportAliPay)) {
            addItem(R.drawable.jrmf_wp_ic_alipay, null, activity.getString(R.string.jrmf_wp_alipay), 2, 0, true);
        }
        if ("1".equals(payInfo.isSupportWeChatPay)) {
            addItem(R.drawable.jrmf_wp_ic_wx, null, "微信支付", 3, 0, true);
        }
        addItem(R.drawable.jrmf_wp_ic_card, null, activity.getString(R.string.jrmf_wp_add_card_pay), 4, 0, true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismisss();
                }
            }
        });
    }

    private void addItem(int iconRes, String iconUrl, String name, final int type, final int index, boolean enabled) {
        View item = LayoutInflater.from(activity).inflate(R.layout.jrmf_wp_dialog_paytype_old_card_item, contentLayout, false);
        ImageView icon = (ImageView) item.findViewById(R.id.iv_paytype_icon);
        if (iconUrl != null) {
            // Card rows pass a logo URL that is loaded remotely. Other rows pass a drawable id and
            // a null URL.
            ImageLoadUtil.getInstance().loadImage(icon, iconUrl);
        } else {
            icon.setImageResource(iconRes);
        }
        ((TextView) item.findViewById(R.id.tv_paytype_name)).setText(name);
        // Disabled rows get no click listener, so tapping the balance row when funds are short
        // does nothing.
        item.setEnabled(enabled);
        if (enabled) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(type, index);
                    }
                    // dismiss also fires the dismiss listener, so choosing a row produces onClick
                    // followed by onDismisss.
                    dismiss();
                }
            });
        }
        contentLayout.addView(item);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
