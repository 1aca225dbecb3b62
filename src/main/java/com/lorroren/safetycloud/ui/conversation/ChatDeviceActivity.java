/*
 * Opens the chat with one device. setUpView reads the device's user id, maps it to the chat id and
 * finds the input bar. initData closes the screen when the id is blank; otherwise it loads the
 * device's user info asynchronously to set the title. The right banner opens the device's detail
 * page.
 */
package com.lorroren.safetycloud.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorroren.easeui.widget.EaseChatInputMenu;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

/**
 * 与设备（手表）聊天：extra_user_id 为设备的用户编号，标题为设备名称，右上角进入设备详情。
 */
public class ChatDeviceActivity extends BaseChatActivity {

    private String deviceId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chat_device);
    }

    @Override
    void setUpView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("extra_user_id");
        // 1 selects a single chat under the base class's rule that only 2 means group.
        chatType = 1;
        if (StringUtils.isNotBlank(deviceId)) {
            // Left null for a blank id, which makes the base class send nothing and show an empty
            // list until initData finishes the screen.
            toChatEasemobId = ToolUtils.toEasemobId(deviceId);
        }
        inputMenu = (EaseChatInputMenu) findViewById(R.id.ease_input_menu);
    }

    @Override
    public void addListener() {
        super.addListener();
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, DeviceDetailActivity.class).putExtra("ed_device_id", deviceId));
            }
        });
    }

    @Override
    protected void initData() {
        if (StringUtils.isBlank(deviceId)) {
            Logger.d("device id is null");
            finish();
            return;
        }
        UserInfoDao.getInst().asyncData(deviceId, new CallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Null data or a failed lookup leaves the default title; otherwise defaultString
                // picks between the friend nickname and the user name.
                if (data != null) {
                    setBannerTitle(StringUtils.defaultString(data.getFriendNickname(), data.getUserName()));
                }
            }

            @Override
            public void onFail(MAException e) {
            }
        });
    }
}
