/*
 * Shows a row of avatars from a UserInfo list. Position 0 is always drawn as a "check all" tile,
 * entries with a blank user id as an "add" tile, and all others as members. A member gets one of
 * three looks: the current user with the online badge, registration type 5 with show flag 2 with
 * the offline badge and a grey name, or everyone else with the online badge. getView reuses rows
 * through the holder tag, and setContentView fills them.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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

import java.util.List;

public class HlvAvatarAdapter extends ArrayAdapter<UserInfo> {
    private Context mContext;
    private List<UserInfo> members;
    /**
     * Obtained with getDimensionPixelOffset, which truncates the size, and used for avatar URLs
     * and for resizing default device avatars; optImageSize sizes the two tile icons.
     */
    private int avatarSize = 0;
    private int optImageSize = 0;
    private LayoutInflater mLayoutInflater;

    public HlvAvatarAdapter(Context context, int resource, List<UserInfo> objects) {
        super(context, resource, objects);
        mContext = context;
        this.members = objects;
        avatarSize = mContext.getResources().getDimensionPixelOffset(R.dimen.hlv_avatar_size);
        optImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.hlv_avatar_opt_size);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarListViewHolder viewHolder;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_main_hlv_avatar,null);
            viewHolder = new AvatarListViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (AvatarListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(AvatarListViewHolder viewHolder,int position) {

        if(null == members || members.size() == 0) return;
        UserInfo info = members.get(position);
        // A null entry returns early, so a recycled row keeps showing whatever it last displayed.
        if(info == null) return;

        // Position 0 becomes the "check all" tile whatever data it holds.
        if(position == 0){
            viewHolder.txtMemberName.setText(R.string.check_all);
            // The name is set but INVISIBLE, so it keeps its space and tiles line up with member
            // rows.
            viewHolder.txtMemberName.setVisibility(View.INVISIBLE);
            Picasso.with(mContext).load(R.drawable.icon_all_group)
                    .resize(optImageSize,optImageSize)
                    .into(viewHolder.imgAvatar);
            viewHolder.imgIndicator.setVisibility(View.GONE);
            viewHolder.imgGroupHost.setVisibility(View.GONE);
        }else if (StringUtils.isBlank(info.getUserId())){
            viewHolder.txtMemberName.setText(R.string.add);
            viewHolder.txtMemberName.setVisibility(View.INVISIBLE);
            Picasso.with(mContext).load(R.drawable.icon_add_circle)
                    .resize(optImageSize, optImageSize)
                    .into(viewHolder.imgAvatar);
            viewHolder.imgIndicator.setVisibility(View.GONE);
            viewHolder.imgGroupHost.setVisibility(View.GONE);
        }else {

            // Makes the name visible again, since a recycled row may have been a tile.
            viewHolder.txtMemberName.setVisibility(View.VISIBLE);
            // The current user id is read from AppCache on every call, so a user change is picked
            // up on the next redraw.
            if(StringUtils.equals(info.getUserId(), AppCache.getInstance().getUserId())) {
                viewHolder.imgGroupHost.setVisibility(View.VISIBLE);
                viewHolder.imgGroupHost .setImageResource(R.drawable.group_online);
                viewHolder.txtMemberName.setBackgroundResource(R.drawable.bg_item_hlv_online);
                viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.white));
                // Only null is checked, so an empty avatar string still builds a URL and falls
                // back to the error image if loading fails.
                if(info.getAvatar() != null){
                    Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(info.getAvatar(),avatarSize,avatarSize))
                            .placeholder(R.drawable.avatar_default_online).error(R.drawable.avatar_default_online)
                            .transform(new BorderedCircleTransform())
                            .into(viewHolder.imgAvatar);
                }else {
                    Picasso.with(mContext).load(R.drawable.avatar_default_online)
                            .into(viewHolder.imgAvatar);
                }
            }else if(info.getRegType() == 5 && info.getShowFlag() == 2){
                viewHolder.imgGroupHost.setVisibility(View.VISIBLE);
                viewHolder.imgGroupHost .setImageResource(R.drawable.group_offline);
                viewHolder.txtMemberName.setBackgroundResource(R.drawable.bg_item_hlv_offline);
                viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                if(info.getAvatar() != null){
                    Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(info.getAvatar(),avatarSize,avatarSize, true))
                            .placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default)
                            .transform(new BorderedCircleTransform())
                            .into(viewHolder.imgAvatar);
                }else {
                    Picasso.with(mContext).load(R.drawable.avatar_default)
                            .into(viewHolder.imgAvatar);
                }
            } else {
                viewHolder.imgGroupHost.setVisibility(View.VISIBLE);
                viewHolder.imgGroupHost .setImageResource(R.drawable.group_online);
                viewHolder.txtMemberName.setBackgroundResource(R.drawable.bg_item_hlv_online);
                viewHolder.txtMemberName.setTextColor(mContext.getResources().getColor(R.color.white));
                if(info.getAvatar() != null){
                    // The placeholder here is avatar_default, but a failed load shows
                    // avatar_default_online.
                    Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(info.getAvatar(),avatarSize,avatarSize))
                            .placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default_online)
                            .transform(new BorderedCircleTransform())
                            .into(viewHolder.imgAvatar);
                }else {
                    // With no avatar, the device default for the registration type is resized and
                    // cropped to avatarSize and then made round.
                    Picasso.with(mContext).load(ToolUtils.deviceDefaultAvatar(info.getRegType()))
                            .resize(avatarSize, avatarSize).centerCrop().transform(new BorderedCircleTransform())
                            .into(viewHolder.imgAvatar);
                }
            }

            // The name is set after the branches, so it applies to all three member looks.
            viewHolder.txtMemberName.setText(info.getUserName());
            // Registration type 5 hides the device indicator, as in GroupMemberAvatarAdapter.
            if(info.getRegType() == 5) {
                viewHolder.imgIndicator.setVisibility(View.GONE);
            }else {
                viewHolder.imgIndicator.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Its fields are filled by ButterKnife in the constructor; getView stores the holder as the
     * row view's tag.
     */
    public class AvatarListViewHolder {

        @Bind(R.id.txt_name)
        TextView txtMemberName;
        @Bind(R.id.img_avatar)
        ImageView imgAvatar;
        @Bind(R.id.img_device_indicator)
        ImageView imgIndicator;
        @Bind(R.id.img_alarm)
        ImageView imgAlarm;
        @Bind(R.id.img_group_host)
        ImageView imgGroupHost;

        public AvatarListViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
