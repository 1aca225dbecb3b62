/*
 * Two lists back the adapter. contacts is the caller's list and copyContacts holds the rows shown,
 * which filterList rebuilds from contacts using the last published filter text. getCount, getItem,
 * getView and the section maps all read copyContacts, while sendMessage maps a row back to its
 * index in contacts. The caller changes contacts and then calls notifyDataSetChanged, which
 * reapplies the filter. The filter runs filterList off the UI thread and publishes through that
 * same method, with a flag that skips the rebuild. getSections must run before the position
 * lookups, because it builds their maps.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserContactVO;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录联系人列表，按拼音首字母分段，可按名字或号码过滤。
 * 每行的操作按钮由联系人状态和操作类型决定，点击时向 handler 发消息：msg.what 是要做的事
 * （STATE_REGISTER 加入群组，STATE_IDLE 短信邀请，STATE_UPDATE_OWNER 转让设备），
 * Bundle 里的 "pos" 是该联系人在传入列表中的位置。
 */
public class ContactListAdapter extends ArrayAdapter<UserContactVO> implements SectionIndexer {

    /**
     * 操作类型（"ed_operate_type"）：1 转让设备给联系人，4 把联系人加入群组。
     */
    private static final int OPT_UPDATE_OWNER = 1;
    private static final int OPT_ADD_GROUP_MEMBER = 4;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<UserContactVO> contacts; //页面传入的联系人
    private List<UserContactVO> copyContacts; //过滤后显示的联系人
    private Handler mHandler;
    /**
     * Compared with OPT_UPDATE_OWNER and OPT_ADD_GROUP_MEMBER in setContentView. Any other value
     * leaves friends and registered contacts without a button.
     */
    private int optType;
    /**
     * Only checked for being non-blank; the add button is offered just when it is set.
     */
    private String groupId;
    /**
     * Avatar size in pixels, passed as both width and height when building the image URL.
     */
    private int imageSize;

    private ContactFilter mFilter;
    /**
     * Filter text from the last published result. It is null until a filter runs, and filterList
     * then treats it as empty and returns every contact.
     */
    private CharSequence mConstraint;
    /**
     * True only while publishResults calls notifyDataSetChanged, so the override keeps the
     * filter's list instead of rebuilding it.
     */
    private boolean notifyByFilter = false;

    /**
     * Built by getSections, and null until that method runs.
     */
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;

    public ContactListAdapter(Context context, int resource, List<UserContactVO> objects,
                              Handler handler, int optType, String groupId) {
        // No objects go to the superclass. getCount and getItem read copyContacts instead.
        super(context, resource);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // Kept by reference, so changes the caller makes show up after a notify. copyContacts is a
        // separate list, so filtering never alters the caller's list.
        this.contacts = objects;
        this.copyContacts = new ArrayList<>();
        // Starts with every contact shown, which matches an empty filter.
        this.copyContacts.addAll(objects);
        this.mHandler = handler;
        this.optType = optType;
        this.groupId = groupId;
        imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.item_avatar_size);
    }

    @Override
    public int getCount() {
        return copyContacts != null ? copyContacts.size() : 0;
    }

    @Override
    public UserContactVO getItem(int position) {
        return copyContacts != null ? copyContacts.get(position) : null;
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
        // Reapplies the stored filter text to the current contacts, so added or removed contacts
        // appear or vanish under the same search.
        List<UserContactVO> tmp = filterList(mConstraint);
        copyContacts.clear();
        copyContacts.addAll(tmp);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_contact_list, null);
            viewHolder = new ContactListViewHolder(convertView);
            // The holder rides on the view's tag, so a recycled view skips the view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ContactListViewHolder viewHolder, int position) {
        if (copyContacts == null || copyContacts.size() == 0) {
            return;
        }
        final UserContactVO item = copyContacts.get(position);

        // 首字母与上一行不同时显示分段标题
        String firstChar = item.getPinyinName();
        // A header shows on the first row and wherever the letter differs from the row above.
        // getItem reads the shown list, so headers follow the filtered order. Example: the letters
        // A, A, B put headers on rows 0 and 2.
        if (position == 0 || StringUtils.notEquals(getItem(position - 1).getPinyinName(), firstChar)) {
            // An empty letter hides the header even at the start of a section.
            viewHolder.mTvFirstLetter.setVisibility(StringUtils.isEmpty(firstChar) ? View.GONE : View.VISIBLE);
            viewHolder.mTvFirstLetter.setText(firstChar);
        } else {
            viewHolder.mTvFirstLetter.setVisibility(View.GONE);
        }

        viewHolder.mTvContactName.setText(StringUtils.defaultString(item.getContactName(), ""));
        viewHolder.mTvContactTel.setText(StringUtils.defaultString(item.getCTel(), ""));

        // The default avatar depends on the registration type. It serves as placeholder and error
        // image, and as the whole image when no avatar is set.
        int defaultAvatar = ToolUtils.deviceDefaultAvatar(item.getIRegType());
        if (StringUtils.isNotBlank(item.getCAvatar())) {
            // imageSize is passed as both dimensions of the requested image, which is then drawn
            // as a bordered circle.
            Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(item.getCAvatar(), imageSize, imageSize))
                    .placeholder(defaultAvatar).error(defaultAvatar)
                    .transform(new BorderedCircleTransform())
                    .into(viewHolder.mImgAvatar);
        } else {
            // Loading the default into the view also cancels any load still pending for a recycled
            // row and replaces its old image.
            Picasso.with(mContext).load(defaultAvatar).into(viewHolder.mImgAvatar);
        }

        // 按状态和操作类型决定按钮；没有可做的操作时隐藏按钮
        int what = -1;
        // Friends and registered contacts share one case. Example: with optType 4 and a group id
        // they get the add button and send STATE_REGISTER. With optType 1 they get the
        // change-owner button and send STATE_UPDATE_OWNER. With any other optType, what stays -1
        // and the button is hidden.
        switch (item.getState()) {
            case UserContactVO.STATE_FRIEND:
            case UserContactVO.STATE_REGISTER:
                if (optType == OPT_ADD_GROUP_MEMBER && StringUtils.isNotBlank(groupId)) {
                    what = UserContactVO.STATE_REGISTER;
                    viewHolder.mTvOperate.setText(R.string.add);
                } else if (optType == OPT_UPDATE_OWNER) {
                    what = UserContactVO.STATE_UPDATE_OWNER;
                    viewHolder.mTvOperate.setText(R.string.change_host);
                }
                break;
            case UserContactVO.STATE_IDLE:
                what = UserContactVO.STATE_IDLE;
                viewHolder.mTvOperate.setText(R.string.send_invitation);
                break;
            // Only the text is set and what stays -1. The state check below handles this case
            // before the -1 branch can hide the button.
            case UserContactVO.STATE_INVITED:
                viewHolder.mTvOperate.setText(R.string.invited);
                break;
        }

        // Each branch sets visibility and the listener, because a recycled view may still hold the
        // previous row's button settings.
        if (item.getState() == UserContactVO.STATE_INVITED) {
            // 已邀请：只显示文字，不能再点
            viewHolder.mTvOperate.setVisibility(View.VISIBLE);
            viewHolder.mTvOperate.setEnabled(false);
            viewHolder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            viewHolder.mTvOperate.setOnClickListener(null);
        } else if (what == -1) {
            // Dropping the listener keeps a hidden button from carrying the previous contact's
            // action.
            viewHolder.mTvOperate.setVisibility(View.GONE);
            viewHolder.mTvOperate.setOnClickListener(null);
        } else {
            viewHolder.mTvOperate.setVisibility(View.VISIBLE);
            viewHolder.mTvOperate.setEnabled(true);
            viewHolder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_orange));
            // Copied into a final local so the anonymous listener can capture it.
            final int msgWhat = what;
            // Replaced on every bind, so a recycled row always sends the contact it now shows.
            viewHolder.mTvOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(msgWhat, item);
                }
            });
        }
    }

    /**
     * "pos" is the contact's index in the list passed in, which stays right while a filter
     * shows only part of it.
     */
    private void sendMessage(int what, UserContactVO item) {
        // indexOf returns the first element equal to item, so with duplicates the first index is
        // sent. A contact removed from contacts since binding yields -1, and no message is sent.
        int pos = contacts.indexOf(item);
        if (pos < 0 || mHandler == null) {
            return;
        }
        // obtainMessage sets both what and the target, so the message goes to mHandler with the
        // chosen action.
        Message msg = mHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putInt("pos", pos);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * Sections are the first letters of the shown rows, in order. Example: letters A, A, B give
     * sections [A, B], positionOfSection {0:0, 1:2} and sectionOfPosition {0:0, 1:0, 2:1}.
     */
    @Override
    public Object[] getSections() {
        // Both maps are rebuilt on every call, so they describe the rows shown at that moment.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        List<String> listChars = new ArrayList<>();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // A null letter counts as "#", so contacts without a pinyin letter form their own
            // section.
            String letter = StringUtils.defaultString(getItem(i).getPinyinName(), "#");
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
        // SparseIntArray.get returns 0 for a missing key, so an out-of-range section maps to row
        // 0.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // The same 0 default applies to a position missing from the map, which maps it to section
        // 0.
        return sectionOfPosition.get(position);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every filter request goes through a single Filter instance.
        if (mFilter == null) {
            mFilter = new ContactFilter();
        }
        return mFilter;
    }

    /**
     * 名字（通讯录名或注册名）或号码包含输入内容的联系人；输入为空时返回全部。
     */
    private List<UserContactVO> filterList(CharSequence constraint) {
        List<UserContactVO> result = new ArrayList<>();
        // Example: " Ann " becomes "ann", which matches the contact name "Annie" or the registered
        // name "ANNA". The phone number is matched without lowercasing, so "555" finds "0555123".
        String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
        // Iterates a snapshot of contacts, because performFiltering calls this off the UI thread
        // while the caller may be changing the list.
        for (UserContactVO item : new ArrayList<>(contacts)) {
            if (key.length() == 0
                    || StringUtils.defaultString(item.getContactName(), "").toLowerCase().contains(key)
                    || StringUtils.defaultString(item.getCName(), "").toLowerCase().contains(key)
                    || StringUtils.defaultString(item.getCTel(), "").contains(key)) {
                result.add(item);
            }
        }
        return result;
    }

    private class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs on Filter's worker thread and only builds a new list. copyContacts is changed
            // later, in publishResults on the UI thread.
            List<UserContactVO> list = filterList(constraint);
            results.values = list;
            results.count = list.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Stores the text so that later notifies rebuild the rows with the same filter.
            mConstraint = constraint;
            copyContacts.clear();
            copyContacts.addAll((List<UserContactVO>) results.values);
            // The flag is set only around the notify, so the override skips refreshShownList.
            // Clearing it afterwards means later notifies from the caller refilter again.
            notifyByFilter = true;
            notifyDataSetChanged();
            notifyByFilter = false;
        }
    }

    public class ContactListViewHolder {
        @Bind(R.id.tv_first_letter)
        TextView mTvFirstLetter;
        @Bind(R.id.img_contact_avatar)
        ImageView mImgAvatar;
        @Bind(R.id.txt_contact_name)
        TextView mTvContactName;
        @Bind(R.id.txt_contact_tel)
        TextView mTvContactTel;
        @Bind(R.id.tv_operate)
        TextView mTvOperate;

        /**
         * ButterKnife.bind fills the five bound fields from the row. The fields are
         * package-private because the ViewBinder class assigns them directly.
         */
        public ContactListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
