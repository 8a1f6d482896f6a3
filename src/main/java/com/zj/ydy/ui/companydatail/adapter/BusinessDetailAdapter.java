/*
 * Renders the paragraphs of one business news article as list rows, choosing for each item between
 * an image, a red-packet icon and plain text by its paragraph type. Red-packet state lives on the
 * hosting BusinessNewsDetailActivity and is read through the adapter's context: the claimed flag,
 * the packet id and the article id. For that reason the red-packet drawing and the click handler
 * only act when the context is that activity. Tapping the icon opens the packet through JrmfUtil.
 * Its callback marks the packet as claimed on the activity, redraws the list so the icon changes,
 * and reports the claim to the server through CompanyApi.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.WrapContentDraweeView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsInfos;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusinessDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initial list with its argument, so the adapter reads the
     * caller's list directly, and a null argument makes getCount throw.
     */
    private List<BusinessNewsInfos> list = new ArrayList<>();

    public BusinessDetailAdapter(Context context, List<BusinessNewsInfos> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BusinessNewsInfos getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id follows the position rather than the item when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Rows are recycled: a view is inflated only when there is none to reuse, and the holder
        // kept in its tag avoids repeating findViewById.
        if (null == view) {
            holder = new ViewHolder();
            // With a null parent, the layout attributes of the item's root are not applied against
            // the list.
            view = LayoutInflater.from(context).inflate(R.layout.business_detail_item_layout, null);

            holder.redIv = (ImageView) view.findViewById(R.id.redIv);
            holder.netWorkImageView = (WrapContentDraweeView) view.findViewById(R.id.netWorkImageView);
            holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final BusinessNewsInfos bean = list.get(i);

        // Each branch sets the visibility of all three views, because a recycled row may still
        // show what the previous item set. For type "1" the paragraph text is parsed as an image
        // URI.
        if ("1".equals(bean.getParagraphType())) {
            holder.netWorkImageView.setVisibility(View.VISIBLE);
            holder.content_tv.setVisibility(View.GONE);
            holder.redIv.setVisibility(View.GONE);
            holder.netWorkImageView.setImageURI(Uri.parse(bean.getParagraph()));
        } else if ("4".equals(bean.getParagraphType())) {
            holder.redIv.setVisibility(View.VISIBLE);
            holder.netWorkImageView.setVisibility(View.GONE);
            holder.content_tv.setVisibility(View.GONE);
            // The icon image is only set when the context is the detail activity; in any other
            // context a recycled row keeps its old drawable.
            if (context instanceof BusinessNewsDetailActivity){
                // Any value other than 1 counts as unclaimed and shows the shaking frame
                // animation, which is started here because an AnimationDrawable does not run by
                // itself. A value of 1 shows the claimed icon.
                if (((BusinessNewsDetailActivity) context).isReceiveRed != 1){
                    AnimationDrawable frameAnim = ((AnimationDrawable) context.getResources().getDrawable(R.drawable.shake_red_pack_anim));
                    holder.redIv.setImageDrawable(frameAnim);
                    frameAnim.start();
                }else {
                    holder.redIv.setImageResource(R.drawable.is_get_red_icon);
                }
            }
        } else {
            holder.redIv.setVisibility(View.GONE);
            holder.netWorkImageView.setVisibility(View.GONE);
            holder.content_tv.setVisibility(View.VISIBLE);

            // A null or empty paragraph becomes an empty string; otherwise surrounding whitespace
            // is trimmed, so "  text \n" shows as "text".
            holder.content_tv.setText(TextUtils.isEmpty(bean.getParagraph()) ? "" : bean.getParagraph().trim());
        }

        // The listener is attached on every row, but only type "4" rows have a visible icon, and a
        // GONE view cannot be tapped.
        holder.redIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof BusinessNewsDetailActivity) {
                    String redPackId = ((BusinessNewsDetailActivity)context).redPackId;
                    // Without a packet id nothing is opened, and a toast says the red packet data
                    // is wrong.
                    if (TextUtils.isEmpty(redPackId)) {
                        ToastUtil.showToast(context, "抱歉，红包数据有误!");
                        return;
                    }
                    // The current user's id, name and avatar URL from BaseApplication are passed
                    // with the packet id, and the GrabRpCallBack below receives the outcome.
                    JrmfUtil.openRp((BusinessNewsDetailActivity) context, true,
                            BaseApplication.getAuser().getWkId(),
                            BaseApplication.getAuser().getName(),
                            BaseApplication.getAuser().getPicUrl(),
                            redPackId, new GrabRpCallBack() {
                                // This path runs for any rpStatus. The flag is set to 1 before
                                // notifyDataSetChanged so that the redraw swaps the animation for
                                // the claimed icon.
                                @Override
                                public void grabRpResult(int rpStatus) {
                                ((BusinessNewsDetailActivity)context).isReceiveRed = 1;
                                    notifyDataSetChanged();
                                    String id = ((BusinessNewsDetailActivity)context).id;
                                    // The claim is sent with the article id and packet id. The
                                    // success toast is shown right after the request is started,
                                    // not from its result callback.
                                    CompanyApi.getRedPackServer(context, id, redPackId, new IApiCallBack() {
                                        @Override
                                        public void onGetResult(String s, JSONObject jsonObject, int errorCode) {

                                        }
                                    });
                                    ToastUtil.showToast(context, "领取成功");
                                }
                            });
                }
            }
        });
        return view;
    }

    /**
     * Holds the three row views found at inflation so getView can rebind them without lookups.
     */
    public class ViewHolder {
        ImageView redIv;
        WrapContentDraweeView netWorkImageView;
        TextView content_tv;
    }
}
