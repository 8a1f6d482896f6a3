package com.zj.hlj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.EMLog;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the team list with a search filter and a section index. userList is the list on
 * screen and is emptied and refilled by the filter; copyUserList keeps the full set to filter
 * from.
 */
public class MyTeamAdapter extends BaseAdapter implements SectionIndexer {

    private static final String TAG = "MyTeamAdapter";

    private ImageLoader imageLoader = ImageLoader.getInstance();

    List<HXFriend> userList;
    List<HXFriend> copyUserList;

    private LayoutInflater layoutInflater;

    private Context context;

    private int length = 0;

    /**
     * Set only while publishResults calls notifyDataSetChanged, so a change caused by filtering
     * does not overwrite copyUserList with the filtered rows.
     */
    private boolean notiyfyByFilter;
    private int headerViewsCount;
    List<String> list;

    private SparseIntArray positionOfSection;

    /*
     * sectionOfPosition集合用于存储每个条目位置所属的索引分组
     */
    private SparseIntArray sectionOfPosition;

    /* 自定义过滤器
     * 使用过滤器对数据进行过滤，过滤后的数据是一个全新的数据集
     */
    private MyFilter myFilter;

    /**
     * The caller's list is used as the displayed list and is changed in place by filtering, so the
     * caller sees filtered contents too.
     */
    public MyTeamAdapter(Context context, List<HXFriend> objects) {
        this.context = context;
        userList = objects;
        copyUserList = new ArrayList<HXFriend>();
        copyUserList.addAll(objects);

        layoutInflater = LayoutInflater.from(context);
    }

    public void setHeaderViewsCount(int count) {
        this.headerViewsCount = count;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public HXFriend getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            // friendNumLayout is hidden on every bind, so a recycled row never shows it.
            convertView = layoutInflater.inflate(R.layout.my_team_item_layout, null);
            viewHolder.divider = (LinearLayout) convertView.findViewById(R.id.ll_divider);

            viewHolder.face = (SelectableRoundedImageView) convertView.findViewById(R.id.neighbor_face);
            viewHolder.name = (TextView) convertView.findViewById(R.id.friend_name);
            viewHolder.signature = (TextView) convertView.findViewById(R.id.friend_signature);
            viewHolder.isdisturb_img = (ImageView) convertView.findViewById(R.id.isdisturb_img);

            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.tvFriendNum = (TextView) convertView.findViewById(R.id.tv_friend_num);
            viewHolder.personLayout = convertView.findViewById(R.id.friend_person_layout);
            viewHolder.friendNumLayout = convertView.findViewById(R.id.friend_number_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.friendNumLayout.setVisibility(View.GONE);
        final HXFriend user = getItem(position);
        // 设置头像、昵称、签名
        setPersonData(viewHolder, user);
        return convertView;
    }

    private static class ViewHolder {
        /**
         * 表头
         */
        LinearLayout divider;
        /**
         * 该条目用户头像
         */
        SelectableRoundedImageView face;
        /**
         * 用户昵称/id
         */
        TextView name;
        TextView signature;
        ImageView isdisturb_img;
        TextView tvFriendNum;
        View line;
        View personLayout;
        View friendNumLayout;

    }

    private void setPersonData(ViewHolder viewHolder, HXFriend daiKhachHang) {
        // 设置头像
        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, daiKhachHang.getPicUrl()), viewHolder.face, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, viewHolder.face));
        String guideId = daiKhachHang.getShowName();

        // Falls back to the mobile number when the show name is empty.
        guideId = TextUtils.isEmpty(daiKhachHang.getShowName()) ? daiKhachHang.getMobile() : daiKhachHang.getShowName();
        viewHolder.name.setText(guideId);
        String signature = daiKhachHang.getSignature();
        signature = TextUtils.isEmpty(signature) ? "" : signature;
        viewHolder.signature.setText(signature);
        // Shows the indicator image whenever the contact's conversation has unread messages.
        EMConversation conversation = EMChatManager.getInstance().getConversation(daiKhachHang.getWkId());
        if (conversation.getUnreadMsgCount() > 0) {
            viewHolder.isdisturb_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isdisturb_img.setVisibility(View.GONE);
        }

    }

    public Filter getFilter() {
        if (myFilter == null) {
            // Built once around copyUserList. Later refills in notifyDataSetChanged change that
            // same list object, so the filter always reads the current full set.
            myFilter = new MyFilter(copyUserList);
        }
        return myFilter;
    }

    /**
     * Any notify that filtering did not cause takes userList as the new full set, for example
     * after remove().
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!notiyfyByFilter) {

            copyUserList.clear();
            copyUserList.addAll(userList);
        }
    }

    private class MyFilter extends Filter {
        List<HXFriend> mOriginalList = null;

        public MyFilter(List<HXFriend> myList) {
            this.mOriginalList = myList;
        }

        /**
         * 在performFiltering(CharSequence charSequence)中实现过滤，
         * 将过滤后的List赋值给FilterResults
         */

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();


            // copyUserList is created in the constructor, so this branch applies only if the
            // filter was given null.
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<HXFriend>();
            }

            EMLog.d(TAG, "contacts original size: " + mOriginalList.size());
            EMLog.d(TAG, "contacts copy size: " + copyUserList.size());

            length = prefix == null ? 0 : prefix.length();
            if (prefix == null || prefix.length() == 0) {
                // An empty or null prefix returns copyUserList itself, not a copy. publishResults
                // then clears userList and adds it back.
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<HXFriend> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final HXFriend user = mOriginalList.get(i);
                    // These fixed entry usernames are never part of search results.
                    if (user.getUsername().equals("item_new_friends") || user.getUsername().equals("item_groups")
                            || user.getUsername().equals("item_neighbor")) {
                        continue;
                    }

                    String name = user.getName();
                    String showname = user.getShowName();
                    // Matching is case sensitive and finds a substring anywhere. getName and
                    // getShowName must not be null here. The word split below only finds pieces of
                    // name that contains already matched.
                    if (name.contains(prefixString) || showname.contains(prefixString)) {
                        newValues.add(user);
                    } else {

                        final String[] words = name.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].contains(prefixString)) {
                                newValues.add(user);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            EMLog.d(TAG, "contacts filter results size: " + results.count);
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread. The list is changed in place, so the adapter and the caller
            // keep the same reference.
            userList.clear();
            userList.addAll((List<HXFriend>) results.values);


            EMLog.d(TAG, "publish contacts filter results size: " + results.count);

            /* 思路：一般情况下就只需要改变原始数据集，进行notifyDataSetChanged()
             */
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }

        }


    }

    /**
     * Rebuilds both maps on every call. Section 0 is the search header at position 0. A new
     * section starts each time the header letter differs from the previous one. Example: headers
     * A, A, B at items 1 to 3 give sections [search, A, B], and B starts at 3 + headerViewsCount.
     */
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        // count is size minus one, so the last item is never visited and gets no section entry.
        int count = getCount() - 1;
        list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = getItem(i).getHeader();
            System.err.println("contactadapter getsection getHeader:" + letter + " name:" + getItem(i).getName());

            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i + headerViewsCount);
            }
            sectionOfPosition.put(i + headerViewsCount, section);
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        return positionOfSection.get(section);
    }


    @Override
    public int getSectionForPosition(int position) {
        // A position missing from the map returns 0, which is the search header section.
        return sectionOfPosition.get(position);
    }

    /**
     * 移出好友
     *
     * @param user
     */
    public void remove(HXFriend user) {
        if (userList.contains(user)) {
            userList.remove(user);
            notifyDataSetChanged();
        }
    }
}
