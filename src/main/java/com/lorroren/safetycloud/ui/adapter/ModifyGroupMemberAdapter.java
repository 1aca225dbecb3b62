/*
 * Lists contacts for choosing group members, with a letter header before each run of contacts that
 * share a first letter, an avatar and a checkbox. It also acts as a SectionIndexer for fast
 * scrolling. Rows are drawn from copyFriends, a copy of friends that notifyDataSetChanged
 * rebuilds. Checkbox state lives in isCheckedArray, indexed by position, while members passed in
 * as already selected stay checked. A separate static isSelected map, filled by setIsSelected,
 * decides what getSelectItems returns.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyGroupMemberAdapter extends ArrayAdapter<UserInfo> implements SectionIndexer {
    private LayoutInflater mLayoutInflater;
    private List<UserInfo> friends; //正常排序的好友数据
    /**
     * Filled from friends in the constructor and again in notifyDataSetChanged; getCount, getItem
     * and the rows all read this list.
     */
    private List<UserInfo> copyFriends; //临时使用的排序的好友数据
    private Context mContext;
    /**
     * Static, so its index-to-selected entries are shared by every instance and survive between
     * adapters.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private List<String> selectedFriends = new ArrayList<String>();
    private SparseIntArray positionOfSection;

    private SparseIntArray sectionOfPosition;
    private int imageSize;
    private String curUserId;
    private List<String> listChars;
    /**
     * Sized to copyFriends, so it must be rebuilt whenever that list changes length, or indexing
     * by position could overrun.
     */
    private boolean[] isCheckedArray;

    public ModifyGroupMemberAdapter(Context context, int textViewResourceId,
                                    List<UserInfo> objects, List<String> selected) {
        // No objects are given to ArrayAdapter here; getCount and getItem are overridden to read
        // copyFriends instead.
        super(context, textViewResourceId);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        friends = objects;
        copyFriends = new ArrayList<UserInfo>();
        copyFriends.addAll(objects);
        isCheckedArray = new boolean[copyFriends.size()];

        selectedFriends = selected;

        imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.item_avatar_size);
        curUserId = AppCache.getInstance().getUserId();
    }

    @Override
    public int getCount() {
        return copyFriends != null ? copyFriends.size() : 0;
    }

    @Override
    public UserInfo getItem(int position) {
        return copyFriends != null ? copyFriends.get(position) : null;
    }


    /**
     * Copies friends again and allocates a new all-false check array, so any manual checks are
     * lost and only selectedFriends remain checked on the next draw.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        copyFriends.clear();
        copyFriends.addAll(friends);
        isCheckedArray = new boolean[copyFriends.size()];
    }

    public int setSelected(View view, int position) {

        return 0;
    }


    /**
     * Rebuilds both maps on each call, so getSections must run before either lookup method.
     * Position 0 always belongs to the header section. For letters at positions 1..3 of A, A, B,
     * the sections are [header, A, B], positionOfSection maps {0:0, 1:1, 2:3}, and
     * sectionOfPosition maps {0:0, 1:1, 2:1, 3:2}.
     */
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        listChars = new ArrayList<>();
        listChars.add(getContext().getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = getItem(i).getFirstLetter();
            int section = listChars.size() - 1;
            if (listChars.get(section) != null && !listChars.get(section).equals(letter)) {
                listChars.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return listChars.toArray(new String[listChars.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }


    // 重写ArrayAdapter的getView方法

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_modify_group_member_list, null);
            viewHolder = new ContactListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(final ContactListViewHolder viewHolder, final int position) {
        if (copyFriends == null || copyFriends.size() == 0) {
            return;
        }
        final UserInfo item = copyFriends.get(position);
        String firstChar = item.getFirstLetter();
        // A header shows on the first row and wherever the letter changes from the previous row.
        // For letters A, A, B, headers appear on rows 0 and 2. An empty letter hides the header.
        if (position == 0 || (firstChar != null && StringUtils.notEquals(getItem(position - 1).getFirstLetter(), firstChar))) {
            if (StringUtils.isEmpty(firstChar)) {
                viewHolder.mTvFirstLetter.setVisibility(View.GONE);
            } else {
                viewHolder.mTvFirstLetter.setVisibility(View.VISIBLE);
                viewHolder.mTvFirstLetter.setText(firstChar);
            }
        } else {
            viewHolder.mTvFirstLetter.setVisibility(View.GONE);
        }


        viewHolder.mRlFriendItem.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(item.getAvatar())){
            Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(item.getAvatar(), imageSize, imageSize))
                    .placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default)
                    .transform(new BorderedCircleTransform())
                    .into(viewHolder.mImgAvatar);
        }else {
            Picasso.with(mContext).load(R.drawable.avatar_default)
                    .into(viewHolder.mImgAvatar);
        }
        // A reg type of 5 hides the device indicator; every other value shows it.
        viewHolder.imgDeviceIndicator.setVisibility(item.getRegType() == 5 ? View.GONE : View.VISIBLE);
        viewHolder.mTvMineDevice.setText(StringUtils.equals(curUserId, item.getGuardianId()) ? mContext.getString(R.string.my_device) : "");
        viewHolder.mTvContactName.setText(StringUtils.defaultString(item.getUserName(), ""));
        viewHolder.imgAlarm.setVisibility(StringUtils.isBlank(item.getAlarmType()) ? View.GONE : View.VISIBLE);
        // The old listener is removed first. A recycled checkbox still carries the previous row's
        // listener, which setChecked would otherwise fire against that stale position.
        viewHolder.cbSelected.setOnCheckedChangeListener(null);
        // Members already in selectedFriends are forced checked and recorded in isCheckedArray.
        if (selectedFriends.contains(item.getUserId())) {
            viewHolder.cbSelected.setChecked(true);
            isCheckedArray[position] = true;
        } else {
            viewHolder.cbSelected.setChecked(isCheckedArray[position]);
        }
        viewHolder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a preselected member is undone, so it stays checked.
                if (selectedFriends.contains(item.getUserId())) {
                    isChecked = true;
                }
                viewHolder.cbSelected.setChecked(isChecked);
                isCheckedArray[position] = isChecked;
                // Calls ArrayAdapter's method directly; the overridden notifyDataSetChanged would
                // clear isCheckedArray and drop the check just made.
                ModifyGroupMemberAdapter.super.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads only the static isSelected map, keyed by index into friends, not the checkbox state
     * kept in isCheckedArray.
     */
    public List<UserInfo> getSelectItems() {
        List<UserInfo> list = new ArrayList<UserInfo>();
        for (int i = 0; i < friends.size(); i++) {
            if (Boolean.TRUE.equals(getIsSelected().get(i))) {
                list.add(friends.get(i));
            }
        }
        return list;
    }

    /**
     * Marks every index whose user id matches one of uids. A user id that appears twice in
     * copyFriends marks both indexes.
     */
    public void setIsSelected(List<String> uids) {
        for (String uid : uids) {
            for (int i = 0; i < copyFriends.size(); i++) {
                if (copyFriends.get(i).getUserId() != null && uid.equals(copyFriends.get(i).getUserId())) {
                    getIsSelected().put(i, true);
                }
            }
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public class ContactListViewHolder {
        @Bind(R.id.img_contact_avatar)
        ImageView mImgAvatar;
        @Bind(R.id.txt_contact_name)
        TextView mTvContactName;
        @Bind(R.id.tv_first_letter)
        TextView mTvFirstLetter;
        @Bind(R.id.rl_friend_item)
        RelativeLayout mRlFriendItem;
        @Bind(R.id.img_device_indicator)
        ImageView imgDeviceIndicator;
        @Bind(R.id.cb_selected)
        CheckBox cbSelected;
        @Bind(R.id.img_alarm)
        ImageView imgAlarm;
        @Bind(R.id.tv_mine_device)
        TextView mTvMineDevice;

        public ContactListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
