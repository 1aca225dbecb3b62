/*
 * Lists sign-in records as rows, each showing the record's name followed by a localized signed-at
 * text with the HH:mm time. A date header appears only on the first row of each day. getView
 * reuses a recycled row through the holder kept in its tag, or inflates a new one. setContentView
 * then fills the row, comparing the record's yyyy-MM-dd date with that of the record just before
 * it. The headers therefore group correctly only when records of the same day sit next to each
 * other in the list. getItemViewType splits rows by whether the record has an id, though both
 * types use the same layout and holder.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.MessageVO;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

/**
 * 签到名单adapter
 *
 */
public class SignInListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<MessageVO> mInformationList;
    private Context mContext;

    public SignInListAdapter(Context context, List<MessageVO> informationList) {
        mContext = context;
        mInformationList = informationList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mInformationList != null ? mInformationList.size() : 0;
    }

    public Object getItem(int position) {
        return mInformationList != null ? mInformationList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactListViewHolder viewHolder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_signin_list, null);
            viewHolder = new ContactListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a record with an empty or null id, and 1 is any other record. With two view
        // types, the list hands a recycled row back only to a position of the same type.
        return TextUtils.isEmpty(mInformationList.get(position).getId()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 显示数据
     *
     */
    private void setContentView(ContactListViewHolder viewHolder, int position) {
        if (mInformationList == null || mInformationList.size() <= 0)
            return;

        MessageVO information = mInformationList.get(position);
        String currDate = DateTimeUtils.formatDate("yyyy-MM-dd", information.getDCreated());
        // the first item has no previous entry to compare against
        String prevDate = position > 0
                ? DateTimeUtils.formatDate("yyyy-MM-dd", mInformationList.get(position - 1).getDCreated())
                : null;
        // For example, records at 09:00 and 17:30 on one day and 08:00 the next day give row 0 and
        // row 2 a date header, while row 1 has none. Setting GONE also hides a header left on a
        // recycled row.
        if (position == 0 || StringUtils.notEquals(currDate, prevDate)) {
            viewHolder.mTxtDate.setVisibility(View.VISIBLE);
            viewHolder.mTxtDate.setText(currDate);
        } else {
            viewHolder.mTxtDate.setVisibility(View.GONE);
        }

        String name = information.getcName();
        String time = DateTimeUtils.formatDate("HH:mm", information.getDCreated());
        // The localized string takes the time as its argument and is appended directly after the
        // name, with nothing between them.
        viewHolder.mTxtMsgTitle.setText(name + mContext.getString(R.string.you_signed_at, time));

    }

    public class ContactListViewHolder {
        @Bind(R.id.txt_msg_title)
        public TextView mTxtMsgTitle;
        @Bind(R.id.txt_date)
        TextView mTxtDate;

        public ContactListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
