/*
 * Shows friends and devices from a caller-owned list in item_friend_list rows, with letter
 * headers, a name filter, a SectionIndexer for fast scrolling and an optional pick mode. friends
 * is the caller's list, held by reference. copyFriends is the adapter's own list of the rows shown
 * now, and getCount, getItem, getView and getSections all read it. copyFriends is rebuilt from
 * friends by filterList in one of two ways: on the Filter's worker thread, with publishResults
 * putting the result in place, or directly inside notifyDataSetChanged and
 * notifyDataSetInvalidated using the last published filter text.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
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
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友（含设备）列表，按首字母分段，可按名字过滤。
 * 勾选模式下点击一行切换勾选；已在群里的成员始终显示为勾选，不能取消。
 */
public class FriendListAdapter extends ArrayAdapter<UserInfo> implements SectionIndexer {

    /**
     * Called after each change of the picks made in this list.
     */
    public interface CheckBoxChangeListener {
        void onChanged();
    }

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<UserInfo> friends; //页面传入的好友
    private List<UserInfo> copyFriends; //过滤后显示的好友
    /**
     * Fixed at construction. When false, no checkbox shows and this adapter sets no row click
     * listener.
     */
    private boolean isShowCheckBox;
    /**
     * Ids already in the group. They show as checked and are not part of getHaveSelected.
     */
    private List<String> haveSelectedMemberIds = new ArrayList<>();
    /**
     * Ids picked in this list, in the order they were picked.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Optional; while it is null, clicks still update the picks but nothing is told.
     */
    private CheckBoxChangeListener checkBoxChangeListener;
    /**
     * Avatar size in pixels from item_avatar_size, passed as both width and height when each
     * avatar URL is built.
     */
    private int imageSize;
    /**
     * Read once in the constructor and compared with each item's guardianId to label the user's
     * own devices.
     */
    private String curUserId;

    private FriendFilter mFilter;
    /**
     * Text of the last published filter. It is null before any filtering, and filterList treats
     * null as no filter.
     */
    private CharSequence mConstraint;
    /**
     * True only while publishResults calls notifyDataSetChanged, so that one call shows the
     * filter's result instead of filtering again.
     */
    private boolean notifyByFilter = false;

    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;

    public FriendListAdapter(Context context, int resource, List<UserInfo> objects, boolean isShowCheckBox) {
        this(context, resource, objects, isShowCheckBox, null);
    }

    /**
     * objects must not be null, because its items are copied into copyFriends at once.
     * haveSelected may be null; its ids are copied, so later changes to that list are not seen
     * here.
     */
    public FriendListAdapter(Context context, int resource, List<UserInfo> objects, boolean isShowCheckBox,
                             List<String> haveSelected) {
        // No objects go to the superclass. getCount and getItem read copyFriends instead.
        super(context, resource);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.friends = objects;
        this.copyFriends = new ArrayList<>();
        this.copyFriends.addAll(objects);
        this.isShowCheckBox = isShowCheckBox;
        if (haveSelected != null) {
            haveSelectedMemberIds.addAll(haveSelected);
        }
        imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.item_avatar_size);
        curUserId = AppCache.getInstance().getUserId();
    }

    public void setCheckBoxChangeListener(CheckBoxChangeListener listener) {
        this.checkBoxChangeListener = listener;
    }

    /**
     * 本次新勾选的用户id（不含原有成员）
     */
    public List<String> getHaveSelected() {
        // Returns the adapter's own list, not a copy, so later clicks change what the caller
        // holds.
        return selectedIds;
    }

    /**
     * 勾选的人数：原有成员加上本次新勾选的
     */
    public int getSelectedNum() {
        // A user is never counted twice, because selectedIds only gains ids in the click handler,
        // and that handler skips group members. Example: 2 existing members and 1 new pick give 3.
        return haveSelectedMemberIds.size() + selectedIds.size();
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
     * Refreshes the shown rows from the list passed in, keeping the current filter text. When the
     * filter publishes its own result, that result is shown as it is.
     */
    @Override
    public void notifyDataSetChanged() {
        if (!notifyByFilter) {
            refreshShownList();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        refreshShownList();
        super.notifyDataSetInvalidated();
    }

    private void refreshShownList() {
        // Here filtering runs on the calling thread. copyFriends is cleared and refilled in place,
        // so the same list object stays in use.
        List<UserInfo> tmp = filterList(mConstraint);
        copyFriends.clear();
        copyFriends.addAll(tmp);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_friend_list, null);
            viewHolder = new FriendListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(FriendListViewHolder viewHolder, int position) {
        if (copyFriends == null || copyFriends.size() == 0) {
            return;
        }
        final UserInfo item = copyFriends.get(position);

        // 首字母与上一行不同时显示分段标题
        String firstChar = item.getFirstLetter();
        // Example: first letters A, A, B show a header on rows 0 and 2 only. When position is 0
        // the check stops before position - 1 is read.
        if (position == 0 || StringUtils.notEquals(getItem(position - 1).getFirstLetter(), firstChar)) {
            viewHolder.mTvFirstLetter.setVisibility(StringUtils.isEmpty(firstChar) ? View.GONE : View.VISIBLE);
            viewHolder.mTvFirstLetter.setText(firstChar);
        } else {
            viewHolder.mTvFirstLetter.setVisibility(View.GONE);
        }

        int defaultAvatar = ToolUtils.deviceDefaultAvatar(item.getRegType());
        if (StringUtils.isNotBlank(item.getAvatar())) {
            // A non-blank avatar path becomes a full URL sized imageSize by imageSize and is drawn
            // through BorderedCircleTransform. The default avatar, chosen by regType, is shown
            // while loading and on error, and without a path it is loaded with no transform.
            Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(item.getAvatar(), imageSize, imageSize))
                    .placeholder(defaultAvatar).error(defaultAvatar)
                    .transform(new BorderedCircleTransform())
                    .into(viewHolder.mImgAvatar);
        } else {
            Picasso.with(mContext).load(defaultAvatar).into(viewHolder.mImgAvatar);
        }
        viewHolder.mTvContactName.setText(StringUtils.defaultString(item.getUserName(), ""));
        // Only regType 5 (an app user) hides the device indicator.
        viewHolder.imgDeviceIndicator.setVisibility(item.getRegType() == 5 ? View.GONE : View.VISIBLE);
        viewHolder.imgAlarm.setVisibility(StringUtils.isBlank(item.getAlarmType()) ? View.GONE : View.VISIBLE);
        // The text is set to empty rather than hidden, so a recycled row drops the label when the
        // device belongs to someone else.
        viewHolder.mTvMineDevice.setText(StringUtils.equals(curUserId, item.getGuardianId()) ? mContext.getString(R.string.my_device) : "");

        if (isShowCheckBox) {
            final String userId = item.getUserId();
            viewHolder.cbSelected.setVisibility(View.VISIBLE);
            boolean isMember = haveSelectedMemberIds.contains(userId);
            // setEnabled and setChecked run on every bind, so a recycled row does not keep the
            // previous friend's checkbox state.
            viewHolder.cbSelected.setEnabled(!isMember);
            viewHolder.cbSelected.setChecked(isMember || selectedIds.contains(userId));
            // Set on every bind, so a recycled row toggles the friend it now shows. Members already
            // in the group cannot be unpicked.
            viewHolder.mRlFriendItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (haveSelectedMemberIds.contains(userId)) {
                        return;
                    }
                    // A first click adds the id and a second removes it; remove(Object) drops it
                    // by value. Example: clicking A, then B, then A leaves [B].
                    if (selectedIds.contains(userId)) {
                        selectedIds.remove(userId);
                    } else {
                        selectedIds.add(userId);
                    }
                    // notifyDataSetChanged filters again with the current text and redraws, which
                    // updates this row's checkbox. The listener runs after that.
                    notifyDataSetChanged();
                    if (checkBoxChangeListener != null) {
                        checkBoxChangeListener.onChanged();
                    }
                }
            });
        } else {
            // Without checkboxes the row keeps no click listener, so the list's item click gets
            // the taps.
            viewHolder.cbSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Sections are the first letters of the shown rows, in order. Example: letters A, A, B give
     * sections [A, B], positionOfSection {0:0, 1:2} and sectionOfPosition {0:0, 1:0, 2:1}.
     */
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        List<String> listChars = new ArrayList<>();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // '#' is the default letter here. Only equal letters next to each other join one
            // section, so A, B, A gives the sections [A, B, A].
            String letter = StringUtils.defaultString(getItem(i).getFirstLetter(), "#");
            if (listChars.size() == 0 || StringUtils.notEquals(listChars.get(listChars.size() - 1), letter)) {
                listChars.add(letter);
                positionOfSection.put(listChars.size() - 1, i);
            }
            sectionOfPosition.put(i, listChars.size() - 1);
        }
        return listChars.toArray(new String[listChars.size()]);
    }

    /**
     * Needs getSections to have built the maps first.
     */
    @Override
    public int getPositionForSection(int section) {
        // A section missing from the map returns 0, SparseIntArray's default, which is the top
        // row.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new FriendFilter();
        }
        return mFilter;
    }

    /**
     * 名字或备注名包含输入内容的好友；输入为空时返回全部。
     */
    private List<UserInfo> filterList(CharSequence constraint) {
        List<UserInfo> result = new ArrayList<>();
        // Example: the constraint " Li " gives the key "li", which matches the names Lily and
        // ALICE once they are lowercased.
        String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
        // The loop runs over a copy of friends taken at its start, because performFiltering calls
        // this method on the Filter's worker thread.
        for (UserInfo item : new ArrayList<>(friends)) {
            if (key.length() == 0
                    || StringUtils.defaultString(item.getUserName(), "").toLowerCase().contains(key)
                    || StringUtils.defaultString(item.getFriendNickname(), "").toLowerCase().contains(key)) {
                result.add(item);
            }
        }
        return result;
    }

    private class FriendFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<UserInfo> list = filterList(constraint);
            results.values = list;
            results.count = list.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The constraint is stored before the list swap, so later notifyDataSetChanged calls
            // keep applying the same filter.
            mConstraint = constraint;
            copyFriends.clear();
            copyFriends.addAll((List<UserInfo>) results.values);
            // The flag makes the next notifyDataSetChanged keep these results instead of filtering
            // again. It is reset right after, so later notifications filter again.
            notifyByFilter = true;
            notifyDataSetChanged();
            notifyByFilter = false;
        }
    }

    public class FriendListViewHolder {
        @Bind(R.id.tv_first_letter)
        TextView mTvFirstLetter;
        @Bind(R.id.rl_friend_item)
        RelativeLayout mRlFriendItem;
        @Bind(R.id.img_contact_avatar)
        ImageView mImgAvatar;
        @Bind(R.id.txt_contact_name)
        TextView mTvContactName;
        @Bind(R.id.img_device_indicator)
        ImageView imgDeviceIndicator;
        @Bind(R.id.img_alarm)
        ImageView imgAlarm;
        @Bind(R.id.tv_mine_device)
        TextView mTvMineDevice;
        @Bind(R.id.cb_selected)
        CheckBox cbSelected;

        public FriendListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
