/*
 * Drives a news editor in a RecyclerView where position 0 is a fixed header and each later row is
 * one CreateNewsBean. A bean shows as an editable text paragraph (type "0"), an image with a
 * delete button (type "1"), or a 44dp blank row for any other type, and adapter positions are
 * always data index plus one. Text edits flow back into the beans through one shared TextWatcher,
 * attached only to the focused EditText and writing to the row named by holderIndex. The host must
 * be a CreateNewsActivity: focusing a paragraph shows its bottom bar and stores the adapter
 * position in adapterFocusIndex, which addPic and isEdit later read to place new images at the
 * cursor.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.view.WrapContentDraweeView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.CreateNewsBean;
import com.zj.ydy.ui.companydatail.ui.news.CreateNewsActivity;

import java.io.File;
import java.util.List;

/**
 * 创建资讯的Adapter
 */

public class NewsReleaseAdapter extends RecyclerView.Adapter {
    /**
     * All three values differ from 0, which RecyclerView's default getItemViewType returns, so
     * unknown paragraph types fall through to the blank margin row.
     */
    private static final int TYPE_TOP = 0x65;
    private static final int TYPE_PIC = 0x67;
    private static final int TYPE_TXT_2 = 0x69;

    private List<CreateNewsBean> list;
    // 上下文对象
    private Activity context;

    /**
     * Created on the first focus change and shared by all text rows.
     */
    private MyWatcher mWatcher;

    private int focusPosition = -1;

    /**
     * The EditText last touched or refocused; addPic reads its cursor position to split the
     * paragraph.
     */
    private EditText focusEditText;

    /**
     * Adapter position (header included) of the paragraph being edited, set when a touch is
     * released; it stays -1 until a paragraph is touched, and the watcher writes to
     * getItem(holderIndex).
     */
    private int holderIndex = -1;

    private String initTitleText = "";

    public String getInitTitleText() {
        return initTitleText;
    }

    public void setInitTitleText(String initTitleText) {
        this.initTitleText = initTitleText;
    }


    public NewsReleaseAdapter(Activity context, List<CreateNewsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TOP) {
            holder = new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.create_news_header_layout, parent, false));
        } else if (viewType == TYPE_TXT_2) {
            holder = new TxtViewHolder(LayoutInflater.from(context).inflate(R.layout.create_news_edit_item, parent, false));
        } else if (viewType == TYPE_PIC) {
            holder = new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.create_news_img_item, parent, false));
        } else {

            // Fallback for unknown types: a full-width spacer 44dp high.
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 44));
            view.setLayoutParams(params);
            holder = new MarginViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TxtViewHolder) {
            setTxtView((TxtViewHolder) holder, position);
        } else if (holder instanceof PicViewHolder) {
            setPicView((PicViewHolder) holder, position);
        } else if (holder instanceof TopViewHolder) {
            initHeadView(holder.itemView);
        }
    }

    private void setTxtView(final TxtViewHolder holder, final int position) {
        CreateNewsBean bean = getItem(position);
        if (bean != null) {
            holder.et_text.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The position is recorded on ACTION_UP, and returning false lets the EditText
                    // still handle the touch itself, including taking focus and placing the
                    // cursor.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        holderIndex = position;
                        focusEditText = holder.et_text;
                    }
                    return false;
                }
            });

            holder.et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    EditText et = (EditText) view;
                    if (mWatcher == null) {
                        mWatcher = new MyWatcher();
                    }
                    // The watcher is added on focus and removed on focus loss, so it is bound to
                    // one EditText at a time and keystrokes update only the bean at holderIndex.
                    if (hasFocus) {
                        ((CreateNewsActivity) context).bottom_ll.setVisibility(View.VISIBLE);
                        et.addTextChangedListener(mWatcher);
                    } else {
                        et.removeTextChangedListener(mWatcher);
                    }
                    if (hasFocus) {
                        ((CreateNewsActivity) context).adapterFocusIndex = position;
                    }
                }
            });
            // Every bind starts unfocused; focus is restored below only for the row in
            // holderIndex, which keeps the cursor in the same paragraph after notifyDataSetChanged
            // rebinds all rows.
            holder.et_text.clearFocus();

            if (holderIndex != -1 && holderIndex == position) {
                holder.et_text.requestFocus();
                holder.et_text.setSelection(holder.et_text.getText().length());
                focusEditText = holder.et_text;
            }

            // The paragraph is read before clearing because on the focused row the watcher is
            // attached, and clear() would write "" into this same bean; append then writes the
            // saved text back.
            String temp = bean.getParagraph();
            holder.et_text.getText().clear();
            holder.et_text.append(temp);
        }
    }

    private void setPicView(final PicViewHolder holder, final int position) {
        CreateNewsBean bean = getItem(position);
        if (bean != null) {
            Log.i("Paragraph", bean.getParagraph());
            if (!list.get(position - 1).getParagraph().contains("http") && !list.get(position - 1).getParagraph().contains("https")) {
                Uri uri = Uri.fromFile(new File(list.get(position - 1).getParagraph()));
                String path = uri.getScheme() + "://" + uri.getPath();
                holder.iv_content.setImageURI(Uri.parse(path));
            } else {
                holder.iv_content.setImageURI(Uri.parse(list.get(position - 1).getParagraph()));
            }

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; notifyDataSetChanged in removePic
                    // rebinds every row, so these captured positions are refreshed.
                    removePic(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Position 0 is always the header, whatever the data holds.
        if (position < getHeadCount()) {
            viewType = TYPE_TOP;
        } else {
            CreateNewsBean bean = getItem(position);
            if (bean != null) {
                if ("0".equals(bean.getParagraphType())) {
                    viewType = TYPE_TXT_2;
                } else if ("1".equals(bean.getParagraphType())) {
                    viewType = TYPE_PIC;
                } else {
                    viewType = super.getItemViewType(position);
                }
            } else {
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return getHeadCount() + getDataCount();
    }

    /**
     * Converts an adapter position to a data index, returning null for the header and for
     * out-of-range positions; for example, position 0 gives index -1 and so null.
     */
    private CreateNewsBean getItem(int position) {
        int index = position - getHeadCount();
        return (index >= 0 && index < getDataCount()) ? list.get(index) : null;
    }

    private int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private int getHeadCount() {
        return 1;
    }

    private int getFootCount() {
        return 1;
    }

    public void initHeadView(View itemView) {
    }

    public void initFootView(View itemView) {
    }

    /**
     * For example, [text A, pic P, text B] with position 2 gives index 1: P is removed, then A
     * becomes "A\nB" and B is removed, leaving one paragraph. The merge checks only that items
     * exist on both sides of the removed one, not their types.
     */
    private void removePic(int position) {
        int index = position - getHeadCount();
        if (index >= 0 && index < list.size()) {
            list.remove(index);
            if ((index - 1) >= 0 && index < list.size()) {
                list.get(index - 1).setParagraph(list.get(index - 1).getParagraph() + "\n" + list.get(index).getParagraph());
                list.remove(index);
            }
            notifyDataSetChanged();
        }
    }


    private class TopViewHolder extends RecyclerView.ViewHolder {
        private TopViewHolder(View itemView) {
            super(itemView);
        }
    }


    private class TxtViewHolder extends RecyclerView.ViewHolder {

        EditText et_text;

        private TxtViewHolder(View itemView) {
            super(itemView);
            et_text = (EditText) itemView.findViewById(R.id.et_text);
            et_text.setMinHeight(DisplayUtil.dip2px(context, 40));
            et_text.setHint("点击开始输入");
        }
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {

        WrapContentDraweeView iv_content;
        ImageView delete;
        TextView change;

        private PicViewHolder(View itemView) {
            super(itemView);
            iv_content = ((WrapContentDraweeView) itemView.findViewById(R.id.iv_content));
            delete = ((ImageView) itemView.findViewById(R.id.delete));
            change = (TextView) itemView.findViewById(R.id.change);
        }
    }



    private class MarginViewHolder extends RecyclerView.ViewHolder {
        private MarginViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void addPic(List<CreateNewsBean> addList) {
        // Precondition: adapterFocusIndex must map to a data row, which is what isEdit tests;
        // otherwise list.get throws.
        int index = ((CreateNewsActivity) context).adapterFocusIndex - getHeadCount();
        if ("0".equals(list.get(index).getParagraphType())) {
            String content = list.get(index).getParagraph();
            int selection = -1;
            if (focusEditText != null) {
                selection = focusEditText.getSelectionStart();
            }
            // Splits the focused paragraph at the cursor: with "Hello" and the cursor at 2, the
            // bean keeps "He" and a new bean holding "llo" goes right after it. A cursor at the
            // end, or no focused EditText, leaves the paragraph whole.
            if (content != null && selection >= 0 && selection < content.length()) {
                list.get(index).setParagraph(content.substring(0, selection));
                list.add(index + 1, new CreateNewsBean(0, content.substring(selection, content.length()), "0"));
            }
        }

        // If the item after the focused one is a text paragraph, the last entry of the caller's
        // addList is removed first, then the rest is inserted right after the focused item; with
        // nothing after it, everything is appended at the end.
        if ((index + 1) >= 0 && (index + 1) < list.size()) {
            if ("0".equals(list.get(index + 1).getParagraphType())) {
                addList.remove(addList.size() - 1);
            }
            list.addAll(index + 1, addList);
        } else {
            list.addAll(addList);
        }
        notifyDataSetChanged();
    }

    /**
     * True when the stored focus position maps to an existing data row, which is the condition
     * addPic needs.
     */
    public boolean isEdit() {
        int index = ((CreateNewsActivity) context).adapterFocusIndex - getHeadCount();
        return index >= 0 && index < list.size();
    }


    private class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes the whole current text into the bean at holderIndex on every change; nothing
            // happens while holderIndex is -1 or points at the header.
            if (getItem(holderIndex) != null) {
                getItem(holderIndex).setParagraph(s.toString());
            }
        }
    }
}
