/*
 * Renders a live room's chat messages in a RecyclerView and splits the rows by sender. Messages
 * whose creator equals the logged-in user's wkId use the right-hand layout, and all others use the
 * left. Each bind reads the LiveChatDataBean at the position and switches on its content type to
 * show exactly one of a picture, smiley text, an envelope card or a notice line, then sets the
 * time. Tapping an envelope opens the packet through JrmfUtil, and on the left side a finished
 * grab makes the hosting LiveRoomActivity post a type-5 chat entry, which this adapter draws as a
 * notice row. Notice text and packet opening rely on the context being that activity and read its
 * createId, createName and id.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.other.DateUtil;
import com.joooonho.SelectableRoundedImageView;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.WrapContentDraweeView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.LiveChatDataBean;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter {

    /**
     * These are the view-type codes returned by getItemViewType; onCreateViewHolder compares
     * against the literal 101, so changing TYPE_LEFT means changing that check too.
     */
    private static final int TYPE_LEFT = 101;
    private static final int TYPE_RIGHT = 102;
    private Context context;
    /**
     * Single-entry menu for the long-press dialog; index 0 is the copy action tested in the dialog
     * callbacks.
     */
    private String[] items = {"复制"};
    /**
     * The empty default is always replaced by the constructor argument, and that caller-owned list
     * is then read on every count and bind.
     */
    private List<LiveChatDataBean> mList = new ArrayList<>();


    public LiveChatAdapter(Context context, List<LiveChatDataBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 101 gets the right layout. Both layouts inflate against the
        // parent with attachToRoot false, so layout params come from the RecyclerView while it
        // still adds the view itself.
        return viewType == 101 ? new LeftViewHolder(LayoutInflater.from(context).inflate(R.layout.live_chat_fragment_item_left_layout, parent, false)) :
                new RightViewHolder(LayoutInflater.from(context).inflate(R.layout.live_chat_fragment_item_right_bg, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        LiveChatDataBean liveChatDataBean =mList.get(position);
        // Own messages go right: a creator equal to the current user's wkId gives TYPE_RIGHT, and
        // anything else gives TYPE_LEFT. getCreater must not return null here.
        return liveChatDataBean.getCreater().equals(BaseApplication.getAuser().getWkId())?TYPE_RIGHT:TYPE_LEFT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which always matches the type getItemViewType chose for the
        // same position.
        if (holder instanceof LeftViewHolder){
            setLeftView((LeftViewHolder) holder, position);
        }else if (holder instanceof RightViewHolder){
            setRightView((RightViewHolder) holder, position);
        }
    }

    /**
     * Left rows carry the sender's avatar, name line and company in addition to the message,
     * because the message came from someone else.
     */
    private void setLeftView(final LeftViewHolder holder, final int position) {
        final LiveChatDataBean bean =mList.get(position);
        if (bean != null) {
            // Every branch sets the visibility of all five content views, so a recycled holder
            // never keeps the previous message's layout. Types 1 and 2 share the picture path and
            // load the content string as an image URI.
            if (bean.getContentType() == 1 || bean.getContentType() == 2) {
                holder.contentTxt.setVisibility(View.GONE);
                holder.contentPic.setVisibility(View.VISIBLE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                holder.contentPic.setImageURI(Uri.parse(mList.get(position).getContent()));
            }else if (mList.get(position).getContentType() ==3 ){
                holder.contentTxt.setVisibility(View.VISIBLE);
                holder.contentPic.setVisibility(View.GONE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                // Type 3 text gets a fixed suffix appended before SmileUtils turns emoji codes
                // into image spans.
                Spannable span = SmileUtils.getSmiledText(context, mList.get(position).getContent() + "[(|)]");
                // 设置内容
                holder.contentTxt.setText(span, TextView.BufferType.SPANNABLE);
            }else if(mList.get(position).getContentType() ==4){
                holder.contentTxt.setVisibility(View.GONE);
                holder.contentPic.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                // Type 4 shows the envelope card titled with the content string; its click handler
                // is attached after the content switch.
                holder.envelopeTitleTv.setText(mList.get(position).getContent());
                holder.envelopeLayout.setVisibility(View.VISIBLE);
            }else  if(mList.get(position).getContentType() ==5){
                holder.contentTxt.setVisibility(View.GONE);
                holder.contentPic.setVisibility(View.GONE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.GONE);
                // Type 5 hides the whole message body and uses only the notice line, whose text
                // depends on who is viewing.
                holder.notice_tv.setVisibility(View.VISIBLE);

                // When the viewer is the room creator, entries from others show a notice built
                // from the sender's name, and the creator's own entries are hidden. Any other
                // viewer sees only entries they created, worded with the room's createName. For
                // example, with creator C and an entry created by V, C sees the first wording
                // naming V and V sees the second naming C.
                if(BaseApplication.getAuser().getWkId().equals(((LiveRoomActivity)context).createId)){
                    if(!BaseApplication.getAuser().getWkId().equals(bean.getCreater())){
                        holder.notice_tv.setText(String.format("%s领取了你的红包",bean.getCreaterName()));
                    }else {
                        holder.notice_tv.setVisibility(View.GONE);
                    }
                }else {
                    if(BaseApplication.getAuser().getWkId().equals(bean.getCreater())){
                        holder.notice_tv.setText(String.format("你领取了%s的红包",((LiveRoomActivity)context).createName));
                    }else {
                        holder.notice_tv.setVisibility(View.GONE);
                    }
                }
            }else {
                holder.contentTxt.setVisibility(View.VISIBLE);
                holder.contentPic.setVisibility(View.GONE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                // Any other content type is shown as plain smiley text with no suffix.
                Spannable span = SmileUtils.getSmiledText(context, mList.get(position).getContent());
                // 设置内容
                holder.contentTxt.setText(span, TextView.BufferType.SPANNABLE);
                // This replaces the clipboard listener set in the holder constructor. A long press
                // now opens a one-item dialog whose only choice copies the message content through
                // StringUtil.copy, and returning true consumes the press.
                holder.contentTxt.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    StringUtil.copy(mList.get(position).getContent(), context);
                                }
                            }
                        });
                        builder.create().show();
                        return true;
                    }
                });
            }
            // created is read as epoch milliseconds and turned into display text by
            // DateUtil.getDynamicFormateDateByDate.
            String time = DateUtil.getDynamicFormateDateByDate(new Date(mList.get(position).getCreated()));
            holder.time_tv.setText(time);

            // A null or empty creatorName becomes "", and " | position" is added when a position
            // exists. So name A with position B gives "A | B", and no name with position B gives "
            // | B".
            String name ="";
            if (TextUtils.isEmpty(bean.getCreaterName())){
                name ="";
            }else {
                name =bean.getCreaterName();
            }

            if (!TextUtils.isEmpty(bean.getCreaterPosition())){
                name =name +" | "+bean.getCreaterPosition();
            }

            holder.name_tv.setText(name);
            // A null or empty company shows as blank text instead of null.
            holder.company_tv.setText(TextUtils.isEmpty(bean.getCreaterCompanyName())?"":bean.getCreaterCompanyName());

            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context,bean.getCreaterImg()), holder.face_iv,RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,holder.face_iv));
            // The listener is set for every content type, but the card is visible only for type 4.
            holder.envelopeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening a packet needs the LiveRoomActivity host, and in any other context
                    // the tap does nothing. The current user's wkId, name and picture URL are
                    // passed along with the message's redPacketId.
                    if(context instanceof  LiveRoomActivity){
                        JrmfUtil.openRp(((LiveRoomActivity)context), true, BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), bean.getRedPacketId(), new GrabRpCallBack() {
                            // Whatever rpStatus comes back, the activity posts an empty type-5
                            // entry for its room id, and this adapter renders that type as a
                            // notice row.
                            @Override
                            public void grabRpResult(int rpStatus) {
                                ((LiveRoomActivity)context).addLiveChat("",5, ((LiveRoomActivity)context).id,"");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Right rows are the viewer's own messages and have no avatar, name or company views; the
     * content switch mirrors setLeftView type for type.
     */
    private void setRightView(final RightViewHolder holder, final int position) {
        final LiveChatDataBean bean =mList.get(position);
        if (bean != null){
            if (bean.getContentType() == 1 || bean.getContentType() == 2) {
                holder.contentTxt.setVisibility(View.GONE);
                holder.contentPic.setVisibility(View.VISIBLE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.contentPic.setImageURI(Uri.parse(mList.get(position).getContent()));
            }else if (mList.get(position).getContentType() ==3 ){
                holder.contentTxt.setVisibility(View.VISIBLE);
                holder.contentPic.setVisibility(View.GONE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                Spannable span = SmileUtils.getSmiledText(context, mList.get(position).getContent() + "[(|)]");
                // 设置内容
                holder.contentTxt.setText(span, TextView.BufferType.SPANNABLE);
            }else if(mList.get(position).getContentType() ==4){
                holder.contentTxt.setVisibility(View.GONE);
                holder.contentPic.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                holder.envelopeTitleTv.setText(mList.get(position).getContent());
                holder.envelopeLayout.setVisibility(View.VISIBLE);
            }else  if(mList.get(position).getContentType() ==5){
                holder.contentTxt.setVisibility(View.GONE);
                holder.contentPic.setVisibility(View.GONE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.GONE);
                holder.notice_tv.setVisibility(View.VISIBLE);

                // The notice rules are the same as on the left. Because right rows are the
                // viewer's own entries, a room creator's entry is hidden here, and any other
                // viewer sees the wording that names createName.
                if(BaseApplication.getAuser().getWkId().equals(((LiveRoomActivity)context).createId)){
                    if(!BaseApplication.getAuser().getWkId().equals(bean.getCreater())){
                        holder.notice_tv.setText(String.format("%s领取了你的红包",bean.getCreaterName()));
                    }else {
                        holder.notice_tv.setVisibility(View.GONE);
                    }
                }else {
                    if(BaseApplication.getAuser().getWkId().equals(bean.getCreater())){
                        holder.notice_tv.setText(String.format("你领取了%s的红包",((LiveRoomActivity)context).createName));
                    }else {
                        holder.notice_tv.setVisibility(View.GONE);
                    }
                }
            }else {
                holder.contentTxt.setVisibility(View.VISIBLE);
                holder.contentPic.setVisibility(View.GONE);
                holder.envelopeLayout.setVisibility(View.GONE);
                holder.body_ll.setVisibility(View.VISIBLE);
                holder.notice_tv.setVisibility(View.GONE);
                Spannable span = SmileUtils.getSmiledText(context, mList.get(position).getContent());
                // 设置内容
                holder.contentTxt.setText(span, TextView.BufferType.SPANNABLE);
                // This again replaces the constructor's clipboard listener with the one-item copy
                // dialog, and only for this default content type.
                holder.contentTxt.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    StringUtil.copy(mList.get(position).getContent(), context);
                                }
                            }
                        });
                        builder.create().show();
                        return true;
                    }
                });
            }
            String time = DateUtil.getDynamicFormateDateByDate(new Date(mList.get(position).getCreated()));
            holder.time_tv.setText(time);
            holder.envelopeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(context instanceof  LiveRoomActivity){
                        // Opening from a right row passes the same user data, but the grab
                        // callback posts nothing, so only left-side grabs add a type-5 entry.
                        JrmfUtil.openRp(((LiveRoomActivity)context), true, BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), bean.getRedPacketId(), new GrabRpCallBack() {
                            @Override
                            public void grabRpResult(int rpStatus) {

                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void grabEnvelope(){

    }

    /**
     * Holds the left layout's views, looked up once so that binding only sets content and
     * visibility.
     */
    private class LeftViewHolder extends RecyclerView.ViewHolder {
        TextView time_tv;
        SelectableRoundedImageView face_iv;
        TextView name_tv;
        LinearLayout body_ll;
        TextView notice_tv;
        FrameLayout envelopeLayout;
        TextView envelopeTitleTv;
        TextView company_tv;
        TextView contentTxt;
        WrapContentDraweeView contentPic;

        LeftViewHolder(View itemView) {
            super(itemView);
            time_tv =(TextView)itemView.findViewById(R.id.time_tv);
            face_iv =(SelectableRoundedImageView) itemView.findViewById(R.id.face_iv);
            name_tv =(TextView)itemView.findViewById(R.id.name_tv);
            body_ll =(LinearLayout)itemView.findViewById(R.id.body_ll);
            notice_tv =(TextView) itemView.findViewById(R.id.notice_tv);
            envelopeLayout = (FrameLayout) itemView.findViewById(R.id.envelopeLayout);
            envelopeTitleTv = (TextView) itemView.findViewById(R.id.envelopeTitleTv);
            company_tv = (TextView) itemView.findViewById(R.id.company_tv);
            contentTxt = (TextView) itemView.findViewById(R.id.content_tv);
            contentPic = (WrapContentDraweeView)itemView.findViewById(R.id.content_iv);
            // This listener copies the shown text to the clipboard and returns false, leaving the
            // long press unconsumed. It applies until a bind of the default content type sets the
            // dialog listener in its place.
            contentTxt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(contentTxt.getText().toString());
                    return false;
                }
            });

        }
    }
    /**
     * Holds only the views the right layout has, with no avatar, name or company field, which is
     * why setRightView never sets them.
     */
    private class RightViewHolder extends RecyclerView.ViewHolder {
        TextView time_tv;
        TextView envelopeTitleTv;
        FrameLayout envelopeLayout;
        LinearLayout body_ll;
        TextView notice_tv;
        TextView contentTxt;
        WrapContentDraweeView contentPic;


        RightViewHolder(View itemView) {
            super(itemView);
            time_tv =(TextView)itemView.findViewById(R.id.time_tv);
            envelopeTitleTv = (TextView)itemView.findViewById(R.id.envelopeTitleTv);
            envelopeLayout = (FrameLayout)itemView.findViewById(R.id.envelopeLayout);
            body_ll =(LinearLayout) itemView.findViewById(R.id.body_ll);
            notice_tv= (TextView)itemView.findViewById(R.id.notice_tv);
            contentTxt = (TextView) itemView.findViewById(R.id.content_tv);
            contentPic =(WrapContentDraweeView) itemView.findViewById(R.id.content_iv);
            // This is the same clipboard listener as the left holder's, and a default-type bind
            // replaces it in the same way.
            contentTxt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(contentTxt.getText().toString());
                    return false;
                }
            });

        }
    }
}
