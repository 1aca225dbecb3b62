package com.lorroren.easeui;

import com.hyphenate.chat.EMClient;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.utils.StringUtils;

/**
 * The signed-in chat user's profile.
 */
public class UserProfileManager {

    /**
     * Fetches the current user's info from the server (not from the local table), saves it locally
     * and makes its name the chat nick. Does nothing when no user is signed in.
     */
    public void asyncGetCurrentUserInfo() {
        String userId = AppCache.getInstance().getUserId();
        if (StringUtils.isBlank(userId)) {
            return;
        }
        UserInfoDao.getInst().asyncData(userId, false, new CallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                EMClient.getInstance().updateCurrentUserNick(data.getUserName());
            }

            @Override
            public void onFail(MAException e) {
                Logger.d("get current user info fail %s", e.getMessage());
            }
        });
    }
}
