package com.zj.hlj.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.easemob.util.EMLog;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.NoticeCommitteeDBHelper;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Contact list with alphabetic section indexing and filtering; the last row is always a footer
 * showing the friend count, so there is no HXFriend at position userList.size().
 */
public class HXFriendAdapter extends BaseAdapter implements SectionIndexer {


    private static final String TAG = "HXFriendAdapter";
    /**
     * Shown list, replaced in place by filter results; copyUserList keeps the unfiltered contents.
     */
    List<HXFriend> userList;
    List<HXFriend> copyUserList;
    private LayoutInflater layoutInflater;
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    List<String> list;
    private MyFilter myFilter;
    private boolean notiyfyByFilter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private final Context context;
    private int headerViewsCount;
    /**
     * Length of the last filter prefix; 0 means unfiltered, so the three fixed entry rows are
     * present at the top.
     */
    private int length = 0;


    public HXFriendAdapter(Context context, List<HXFriend> users) {
        this.context = context;
        userList = users;
        copyUserList = new ArrayList<HXFriend>();
        copyUserList.addAll(users);
        layoutInflater = LayoutInflater.from(context);

    }

    public void setHeaderViewsCount(int count) {
        headerViewsCount = count;
    }

    @Override
    public int getCount() {
        // The extra slot is the friend-count footer, so getItem must never be called with
        // getCount() - 1.
        return userList.size() + 1;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_friend, null);
            holder = new ViewHolder();
            holder.divider = (LinearLayout) convertView.findViewById(R.id.ll_divider);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.face = (SelectableRoundedImageView) convertView.findViewById(R.id.neighbor_face);
            holder.name = (TextView) convertView.findViewById(R.id.friend_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.line = convertView.findViewById(R.id.line);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.nameTextview = (TextView) convertView.findViewById(R.id.name);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
            holder.tvFriendNum = (TextView) convertView.findViewById(R.id.tv_friend_num);//显示朋友个数
            holder.groupLayout = convertView.findViewById(R.id.friend_group_layout);// item_new_friends | item_groups item_neighbor
            holder.personLayout = convertView.findViewById(R.id.friend_person_layout);//个人
            holder.friendNumLayout = convertView.findViewById(R.id.friend_number_layout);//朋友个数
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because recycled views may have shown the footer.
        holder.friendNumLayout.setVisibility(View.GONE);
        if (position == getCount() - 1) {//最后一条
            holder.header.setVisibility(View.GONE);
            holder.groupLayout.setVisibility(View.GONE);
            holder.personLayout.setVisibility(View.GONE);

            holder.friendNumLayout.setVisibility(View.VISIBLE);
            // Unfiltered, the list also holds the three entry rows, so with 10 contacts getCount()
            // is 14 and the footer shows 14 - 4 = 10. Filtered results exclude those rows, so only
            // the footer is subtracted.
            if (length == 0) {
                holder.tvFriendNum.setText(String.valueOf(getCount() - 4));
            } else {
                holder.tvFriendNum.setText(String.valueOf(getCount() - 1));

            }

        } else {
            HXFriend user = getItem(position);
            if (user == null) {
                Log.d("ContactAdapter", position + "");
            }
            // A null item is only logged, so this line throws if one is ever present.
            String username = user.getUsername();
            String header = user.getHeader();
            // 设置标题
            if (position != 0 && (header == null || header.equals(getItem(position - 1).getHeader()))) {
                holder.header.setVisibility(View.GONE);
            } else if (("").equals(header)) {
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setText(header);
            }
            // Unfiltered, positions 0 and 3 start a block (first entry row and first contact) and
            // have no separator line; rows 1 and 2 always have one.
            if (length == 0) {
                if (position == 0 || position == 3) {
                    holder.line.setVisibility(View.GONE);
                } else if (position < 3) {
                    holder.line.setVisibility(View.VISIBLE);
                } else if (header.equals(getItem(position - 1).getHeader())) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }
            } else {
                if (position == 0) {
                    holder.line.setVisibility(View.GONE);
                } else if (header.equals(getItem(position - 1).getHeader())) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }
            }
            // Reserved usernames mark the fixed entry rows rather than real contacts.
            if (username.equals("item_new_friends")) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.personLayout.setVisibility(View.GONE);
                holder.nameTextview.setText(user.getNick());
                holder.avatar.setImageResource(R.drawable.new_friends_icon);
                int unReadNum = 0;
                try {
                    unReadNum = NoticeCommitteeDBHelper.getInstance(context).getUnreadCount1();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The badge sums the row's own unread count with the notice-database count; a
                // database failure counts as 0.
                if (user.getUnreadMsgCount() > 0 || unReadNum > 0) {
                    holder.unreadMsgView.setVisibility(View.VISIBLE);
                    holder.unreadMsgView.setText("" + (user.getUnreadMsgCount() + unReadNum));
                } else {
                    holder.unreadMsgView.setVisibility(View.INVISIBLE);
                }
            } else if (username.equals("item_groups")) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.personLayout.setVisibility(View.GONE);
                holder.nameTextview.setText(user.getNick());
                holder.avatar.setImageResource(R.drawable.new_groups_icon);
                if (user.getUnreadMsgCount() > 0) {
                    holder.unreadMsgView.setVisibility(View.VISIBLE);
                    holder.unreadMsgView.setText("" + user.getUnreadMsgCount());
                } else {
                    holder.unreadMsgView.setVisibility(View.INVISIBLE);
                }
            } else if (username.equals("item_neighbor")) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.personLayout.setVisibility(View.GONE);
                holder.nameTextview.setText("人脉");
                holder.avatar.setImageResource(R.drawable.people_group);
                if (user.getUnreadMsgCount() > 0) {
                    holder.unreadMsgView.setVisibility(View.VISIBLE);
                    holder.unreadMsgView.setText("" + user.getUnreadMsgCount());
                } else {
                    holder.unreadMsgView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.groupLayout.setVisibility(View.GONE);
                holder.personLayout.setVisibility(View.VISIBLE);
                setPersonData(holder, user);
                // The badge is hidden for contact rows so a recycled entry row's count does not
                // remain.
                if(holder.unreadMsgView!=null)
                    holder.unreadMsgView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    // 个人数据
    private void setPersonData(ViewHolder holder, final HXFriend friendBean) {
        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context,
                friendBean.getPicUrl()), holder.face,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face));
        holder.name.setText(friendBean.getShowName());
        // With no company the previous text and click listener of a recycled view are left in
        // place.
        if (!TextUtils.isEmpty(friendBean.getCompany())) {
            holder.tv_company_name.setText(friendBean.getCompany());
            holder.tv_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("companyName", friendBean.getCompany());
                    // An isProvider value of 0 opens the developer page; any other value opens the
                    // provider page.
                    if (friendBean.getIsProvider() == 0) {  //0 不是服务商
                        //开发商
                        IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle);
                    } else {
                        //服务商
                        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(friendBean.getPosition())) {
            holder.tv_position.setVisibility(View.VISIBLE);
            holder.tv_position.setText(" | " + friendBean.getPosition());
        } else {
            holder.tv_position.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        LinearLayout divider;
        TextView header;
        ImageView avatar;
        SelectableRoundedImageView face;
        TextView name;
        TextView tv_position;
        TextView tv_company_name;
        TextView unreadMsgView;
        TextView nameTextview;
        TextView tvHeader;//标题
        TextView tvFriendNum;//朋友个数
        View groupLayout;// item_new_friends | item_groups  | item_neighbor
        View personLayout;//个人
        View friendNumLayout;//朋友个数
        View line;
    }

    /**
     * Built lazily over copyUserList, so filtering always searches the full, unfiltered contents.
     */
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter(copyUserList);
        }
        return myFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Changes made from outside the filter resync the full copy; changes the filter publishes
        // must not overwrite it with the filtered subset.
        if (!notiyfyByFilter) {
            copyUserList.clear();
            copyUserList.addAll(userList);
        }
    }

    /**
     * 获取section的首字母
     */
    @Override
    public Object[] getSections() {
        // Rebuilt on every call. Section 0 is the search header mapped to position 0, and the loop
        // starts at 1 and stops before the footer.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount() - 1;
        list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {

            String letter = getItem(i).getHeader();
            System.err.println("contactadapter getsection getHeader:" + letter + " name:" + getItem(i).getName());

            int section = list.size() - 1;
            // A new section begins whenever the header changes from the last one recorded.
            // Positions include headerViewsCount, so they match the hosting ListView's positions.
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
        // SparseIntArray returns 0 for unknown keys, so an unmapped section or position resolves
        // to the first one.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    public void remove(HXFriend user) {
        if (userList.contains(user)) {
            userList.remove(user);
            notifyDataSetChanged();
        }

    }


    private class MyFilter extends Filter {
        List<HXFriend> mOriginalList = null;

        public MyFilter(List<HXFriend> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalList == null) {
                mOriginalList = new ArrayList<HXFriend>();
            }
            EMLog.d(TAG, "contacts original size: " + mOriginalList.size());
            EMLog.d(TAG, "contacts copy size: " + copyUserList.size());
            // Written on the filtering thread and read by getView on the UI thread.
            length = prefix == null ? 0 : prefix.length();
            if (prefix == null || prefix.length() == 0) {

                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<HXFriend> newValues = new ArrayList<HXFriend>();

                for (int i = 0; i < count; i++) {
                    final HXFriend h = mOriginalList.get(i);
                    if (h.getUsername().equals("item_new_friends")
                            || h.getUsername().equals("item_groups")
                            || h.getUsername().equals("item_neighbor")) {
                        continue;
                    }
                    String username = h.getName();
                    String showname = h.getShowName();
                    String phone = h.getMobile();
                    // First match against the whole ,non-splitted value
                    if (username.contains(prefixString)
                            || showname.contains(prefixString)
                            || phone.contains(prefixString)) {
                        newValues.add(h);
                    } else {
                        // Only reached when the whole name failed to match, and a word of the name
                        // contains nothing the whole name lacks, so this loop never adds a row.
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].contains(prefixString)) {
                                newValues.add(h);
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
        protected synchronized void publishResults(CharSequence constraint,
                                                   FilterResults results) {
            // userList is cleared and refilled in place, so the list passed to the constructor is
            // modified too.
            userList.clear();
            userList.addAll((List<HXFriend>) results.values);

            EMLog.d(TAG, "publish contacts filter results size: " + results.count);
            if (results.count > 0) {
                // The flag keeps notifyDataSetChanged from copying the filtered subset into
                // copyUserList.
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }
        }
    }



}
