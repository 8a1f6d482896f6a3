/*
 * Binds the comment and reply rows of a single post's detail list, showing each entry's avatar,
 * relative time and author, plus the replied-to name for replies. getView inflates or recycles a
 * row through ViewHolder, rebinds every field, and attaches a click listener to the row body. When
 * the logged-in user's id matches the entry's comId, the click opens a copy/delete dialog. Its
 * delete entry calls CircleApi.CircleDel and, on success, drops the entry from the list that the
 * adapter shares with its superclass. Otherwise the click hands the reply target and the row's
 * bottom screen position to replayAction.
 */
package com.zj.hlj.adapter.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleDetailCommentAndReplayAdapter extends ArrayAdapter<NeighborCircleCom> {
    private Context context;
    /**
     * Same list reference handed to ArrayAdapter, so removing an entry here after a delete changes
     * what getView and the superclass both see.
     */
    private List<NeighborCircleCom> objects;
    private String dynamicId;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CircleDetailCommentAndReplayAdapter(Context context, int textViewResourceId, List<NeighborCircleCom> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes straight into objects and must be below objects.size(); the listeners
        // below capture this bean and position as finals.
        final NeighborCircleCom bean = objects.get(position);
        final ViewHolder holder;
        // Only a fresh row is inflated and has its children looked up; a recycled convertView
        // reuses the holder kept in its tag, so every view below is rebound on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_detail_replay_comment_item, null);
            holder = new ViewHolder();
            holder.faceImg = (SelectableRoundedImageView) convertView.findViewById(R.id.album_image);
            holder.replayLl = (LinearLayout) convertView.findViewById(R.id.ll_relay_item);
            holder.replayNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.byReplayNameTv = (TextView) convertView.findViewById(R.id.tv_replay_name);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.replayTipTv = (TextView) convertView.findViewById(R.id.tv_replay_tip);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()), holder.faceImg,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceImg));
        // getCreateTime is read as epoch milliseconds for java.util.Date, and DateUtil turns it
        // into the relative time text.
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
        holder.timeTv.setText(createTime);
        // Type 0 is a plain comment, and the reply tip and replied-to name are hidden; any other
        // type is a reply showing getBereplyname. Both branches set visibility explicitly because
        // a recycled row may carry the other state.
        if (bean.getType() == 0) {
            holder.replayNameTv.setText(bean.getName());
            holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, bean.getText()));
            holder.replayTipTv.setVisibility(View.GONE);
            holder.byReplayNameTv.setVisibility(View.GONE);
        } else {
            holder.replayTipTv.setVisibility(View.VISIBLE);
            holder.byReplayNameTv.setVisibility(View.VISIBLE);
            holder.replayNameTv.setText(bean.getName());
            holder.byReplayNameTv.setText(bean.getBereplyname());
            holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, bean.getText()));
        }

        holder.replayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Own comment: offer copy / delete; otherwise start a reply below this item
                if (BaseApplication.getAuser().getWkId().equals(bean.getComId())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before acting; which follows the order of
                            // the items array declared after this method, so 0 copies and 1
                            // deletes.
                            dialog.dismiss();
                            if (which == 0) {
                                ClipboardManagerUtil.copy(bean.getText(), context);
                                ToastUtil.showToast(context, "内容已复制！");
                            } else if (which == 1) {
                                DialogUtil.showProgressDialog(context, "删除中...");
                                // Arguments are the post id, the constant 1 and the comment id;
                                // the progress dialog shown above is closed after the response is
                                // handled, also when reading it throws a JSONException.
                                CircleApi.CircleDel(context, bean.getWId(), 1, bean.getId(), new IApiCallBack() {
                                    @Override
                                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            // Only errorcode "00" counts as success; any other
                                            // value shows the server's msg field and leaves the
                                            // list unchanged.
                                            if ("00".equals(errorcode)) {
                                                ToastUtil.showToast(context, "删除成功！");
                                                // Uses the position captured when this row was
                                                // bound; notifyDataSetChanged then redraws the list
                                                // without the entry.
                                                objects.remove(position);
                                                CircleDetailCommentAndReplayAdapter.this.notifyDataSetChanged();
                                            } else {
                                                ToastUtil.showToast(context, response.getString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        DialogUtil.closeProgressDialog();
                                    }
                                });
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // getLocationOnScreen fills x then y of the row's top-left corner, so adding
                    // the height gives its bottom edge: a row at y 400 with height 120 passes 520.
                    int[] location = new int[2];
                    holder.replayLl.getLocationOnScreen(location);
                    replayAction(bean.getWId(), bean.getComId(), bean.getName(), location[1] + holder.replayLl.getHeight());
                }
            }
        });
        return convertView;
    }

    /**
     * Entries of the own-comment dialog, in the order the click handler tests them: index 0
     * copies, index 1 deletes.
     */
    private String[] items = new String[]{"复制", "删除"};

    /**
     * Empty body, so tapping another user's entry does nothing unless a subclass overrides it; it
     * receives the post id, the author's id and name, and the screen y of the row's bottom.
     */
    public void replayAction(String dynamicId, String replayId, String replayName, int height) {
    }

    /**
     * Caches a row's child views in its tag so findViewById runs only when the row is inflated.
     */
    public static class ViewHolder {
        SelectableRoundedImageView faceImg;
        TextView replayNameTv;
        TextView contentTv;
        TextView timeTv;
        LinearLayout replayLl;
        TextView byReplayNameTv;
        TextView replayTipTv;
    }
}
