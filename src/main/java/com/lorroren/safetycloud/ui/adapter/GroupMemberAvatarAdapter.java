/*
 * Fills a list of group members from a shared UserInfo list. Entries whose user id is "add" or
 * "del" are drawn as action tiles, and every other entry is drawn as a member with an avatar, a
 * name and status icons. getView reuses or inflates a row and passes it to setContentView, which
 * reads groupHostId, curUserId and isEditable; setGroupHostId and setEditable change that state
 * and redraw. In edit mode, tapping a member's delete icon removes the entry at once, sends a
 * removal request when groupId is set, and puts the entries back if the request fails. The list is
 * held by reference, so the caller sees every removal.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.GroupDelMemberReq;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupMemberAvatarAdapter extends BaseAdapter {
    private static final String TAG = "GroupMemberAvatarAdapter";
    /**
     * Compared with each member's user id to choose the row that gets the host badge and the
     * orange name; it stays empty until setGroupHostId is called.
     */
    private String groupHostId = "";
    Context mContext;
    private List<UserInfo> mFriends;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null when the two-argument constructor is used, and then a delete tap changes only the
     * local list and sends no request.
     */
    private String groupId;
    private String curUserId;
    private boolean isEditable = false;
    /**
     * Pixel size passed as both width and height when building each member's image URL.
     */
    private int avatarSize = 0;

    public GroupMemberAvatarAdapter(Context ctx, List<UserInfo> informationList,String groupId) {
        this.mContext = ctx;
        this.mFriends = informationList;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.groupId = groupId;
        avatarSize = mContext.getResources().getDimensionPixelSize(R.dimen.item_group_member_avatar_size);
        // Read once here, so AppCache must already hold a current user; this member is labelled
        // with the "myself" string and is never given a delete icon.
        curUserId = AppCache.getInstance().getCurUserInfo().getUserId();
    }

    public GroupMemberAvatarAdapter(Context ctx, List<UserInfo> informationList) {
        // Leaves groupId null, which turns deletions into local-only edits.
        this(ctx,informationList,null);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return null != mFriends ? mFriends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != mFriends ? mFriends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when entries are removed and are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            // Inflating without a parent drops the layout parameters declared on the item's root
            // view.
            convertView = mLayoutInflater.inflate(R.layout.item_group_member_avatar, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every view state is set again on each call, because a recycled row still shows the
        // previous entry's values.
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        final UserInfo vo;
        if (null != mFriends && mFriends.size() != 0) {
            vo = mFriends.get(position);
            // Resets the colour to black first, since a recycled row may still be orange from an
            // action tile or the host.
            viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.text_black));
            // The "add" tile hides all four status icons, so a recycled member row shows none of
            // its badges.
            if(StringUtils.equals("add",vo.getUserId())) {
                viewHolder.txtMemberName.setText(R.string.add);
                viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                Picasso.with(mContext).load(R.drawable.icon_add_circle).into(viewHolder.imgAvatar);
                viewHolder.imgIndicator.setVisibility(View.GONE);
                viewHolder.imgAlarm.setVisibility(View.GONE);
                viewHolder.imgGroupHost.setVisibility(View.GONE);
                viewHolder.imgDel.setVisibility(View.GONE);
            } else if(StringUtils.equals("del",vo.getUserId())) {
                viewHolder.txtMemberName.setText(R.string.del);
                viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                Picasso.with(mContext).load(R.drawable.icon_del_circle).into(viewHolder.imgAvatar);
                viewHolder.imgIndicator.setVisibility(View.GONE);
                viewHolder.imgAlarm.setVisibility(View.GONE);
                viewHolder.imgGroupHost.setVisibility(View.GONE);
                viewHolder.imgDel.setVisibility(View.GONE);
            } else {
                // The default chosen from the registration type is used as the placeholder, the
                // error image, or the avatar itself when no avatar is set.
                int defaultAvatar = ToolUtils.deviceDefaultAvatar(vo.getRegType());
                if (StringUtils.isNotBlank(vo.getAvatar())) {
                    Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(vo.getAvatar(),avatarSize,avatarSize))
                            .placeholder(defaultAvatar).error(defaultAvatar)
                            .transform(new BorderedCircleTransform()).into(viewHolder.imgAvatar);
                } else {
                    Picasso.with(mContext).load(defaultAvatar).into(viewHolder.imgAvatar);
                }
                viewHolder.txtMemberName.setText(StringUtils.equals(curUserId, vo.getUserId()) ? mContext.getString(R.string.myself) : vo.getUserName());
                // Registration type 5 hides the device indicator; every other type shows it.
                viewHolder.imgIndicator.setVisibility(vo.getRegType() == 5 ? View.GONE : View.VISIBLE);
                // The alarm icon shows only when the member has a non-blank alarm type.
                viewHolder.imgAlarm.setVisibility(StringUtils.isBlank(vo.getAlarmType()) ? View.GONE : View.VISIBLE);
                // The host row never gets a delete icon, even in edit mode.
                if (StringUtils.equals(groupHostId, vo.getUserId())) {
                    viewHolder.imgGroupHost.setVisibility(View.VISIBLE);
                    viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                    viewHolder.imgDel.setVisibility(View.GONE);
                } else {
                    viewHolder.imgGroupHost.setVisibility(View.GONE);
                    viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    if(isEditable) {
                        // The current user's icon is hidden so they cannot remove themselves. The
                        // listener is set anyway, but a GONE view receives no clicks.
                        viewHolder.imgDel.setVisibility(StringUtils.equals(curUserId, vo.getUserId()) ? View.GONE : View.VISIBLE);
                        viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entry is removed locally before the request is sent, and is
                                // put back if the request fails.
                                final int index = mFriends.indexOf(vo);
                                // Single-element array so the anonymous callback can read the
                                // entry dropped below.
                                final UserInfo[] dropped = new UserInfo[1];
                                mFriends.remove(vo);
                                // When three entries remain after the removal, the entry at index
                                // 2 is also removed and edit mode ends. Example: removing one of
                                // four entries leaves three, the third is dropped, two remain, and
                                // setEditable(false) redraws the list.
                                if(mFriends.size() == 3) {
                                    dropped[0] = mFriends.remove(2);
                                    setEditable(false);
                                }

                                // With no groupId, no request is sent and the removal is only
                                // local.
                                if(StringUtils.isNotBlank(groupId)) {
                                    GroupDelMemberReq req = new GroupDelMemberReq(groupId,vo.getUserId());
                                    HttpLoader.getInstance().groupDelMember(TAG, req, new CallBack<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            SCApplication.toast(data);
                                            // Redraws again once the server confirms.
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFail(MAException e) {
                                            SCApplication.toast(e.getMessage());
                                            if (dropped[0] != null) {
                                                // The dropped entry goes back first, then vo, so the
                                                // original order returns. Example: removing B from
                                                // [A,B,C,D] leaves [A,C]; on failure D goes to
                                                // min(2,2)=2, giving [A,C,D], and B goes to
                                                // min(1,3)=1, giving [A,B,C,D]. The min calls keep
                                                // each index in range if the list has shrunk
                                                // meanwhile.
                                                mFriends.add(Math.min(2, mFriends.size()), dropped[0]);
                                            }
                                            if (index >= 0) {
                                                mFriends.add(Math.min(index, mFriends.size()), vo);
                                            }
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                                // Redraws right away, so the removal shows before any response
                                // arrives.
                                notifyDataSetChanged();
                            }
                        });
                    }else {
                        viewHolder.imgDel.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Triggers a full redraw so the host badge moves to the new host's row.
     */
    public void setGroupHostId(String id) {
        groupHostId = id;
        notifyDataSetChanged();
    }


    /**
     * Redraws so every member row shows or hides its delete icon; the delete handler also calls
     * this to leave edit mode.
     */
    public void setEditable(boolean flag) {
        isEditable = flag;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }


    /**
     * Fields are filled by ButterKnife from the row view in the constructor, and the holder is
     * kept as that view's tag.
     */
    public class ViewHolder {

        @Bind(R.id.tv_member_name)
        TextView txtMemberName;
        @Bind(R.id.iv_device_indicator)
        ImageView imgIndicator;
        @Bind(R.id.iv_member_avatar)
        ImageView imgAvatar;
        @Bind(R.id.iv_alarm)
        ImageView imgAlarm;
        @Bind(R.id.iv_group_host)
        ImageView imgGroupHost;
        @Bind(R.id.iv_del)
        ImageView imgDel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
