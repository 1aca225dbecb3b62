package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;
import com.lorroren.safetycloud.backend.CloudState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Account endpoints: SMS verify code, register, the sign-ins (phone + password, visitor, third
 * party, binding a device), find password, logout, user info and its changes (profile, password, login phone,
 * hidden position), and which phone contacts have accounts.
 * Parameter keys are those of the app's LoginReq, RegisterReq, VerifyCodeReq, FindPasswordReq,
 * UserInfoReq, ChangeUserInfoReq, UserModifyPwdReq, UserModifyLoginNameReq, LoginBindDeviceReq (plus
 * BaseReq's ak).
 */
final class AccountEndpoints {

    /** ChangeUserInfoReq keys, stored under the same UserInfo JSON names */
    private static final String[] PROFILE_KEYS = {"cName", "cTel", "cAvatar", "dBirthday", "cAddr",
            "cFirstConName", "cFirstConTel", "cBloodType", "cMedicalHistory"};

    private AccountEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // type: 1 register, 2 find password, 3 change login phone
        routes.put("verify/getVerifyCode.action", c -> {
            String phone = c.param("account");
            int type = c.intParam("type", 0);
            if (phone == null) {
                return Answer.fail("请输入手机号");
            }
            boolean taken = c.state.userByLoginName(phone) != null;
            if ((type == 1 || type == 3) && taken) {
                return Answer.fail("该手机号已注册");
            }
            if (type == 2 && !taken) {
                return Answer.fail("该手机号未注册");
            }
            c.state.sendVerifyCode(phone, type);
            return Answer.ok("验证码已发送，请注意查收", null);
        });
        routes.put("account/register.action", c -> {
            String phone = c.param("loginname");
            String password = c.param("password");
            if (phone == null || password == null) {
                return Answer.fail("手机号和密码不能为空");
            }
            if (c.state.userByLoginName(phone) != null) {
                return Answer.fail("该手机号已注册");
            }
            if (!c.state.useVerifyCode(phone, 1, c.param("verifyCode"))) {
                return Answer.fail("验证码错误");
            }
            String name = c.param("name");
            User u = c.state.addAccount(phone, password, name == null ? phone : name);
            return Answer.ok("注册成功", signIn(c, u));
        });
        // loginType 100: phone (or user number cNo) with password
        routes.put("account/login.action", c -> {
            String name = c.param("loginname");
            User u = c.state.userByLoginName(name);
            if (u == null) {
                u = byUserNumber(c, name);
            }
            if (u == null || u.password == null) {
                return Answer.fail("账号不存在");
            }
            if (!u.password.equals(c.params.get("password"))) {
                return Answer.fail("密码错误");
            }
            return Answer.ok("登录成功", signIn(c, u));
        });
        // A visitor comes back with the ak of its last session, else a new visitor account is made.
        routes.put("account/visitorLogin.action", c -> {
            User u = c.user();
            if (u == null || u.accountType != 200) {
                u = c.state.newUser(null);
                u.accountType = 200;
                u.info.put("cName", "游客" + u.info.get("cNo"));
                u.info.put("IRegType", 5);
            }
            return Answer.ok("登录成功", signIn(c, u));
        });
        // outId + type (2/3/4); the app later signs in again with the user number as outId.
        routes.put("account/updateThirdPartyLogin.action", c -> {
            String outId = c.param("outId");
            int type = c.intParam("type", 0);
            if (outId == null || type == 0) {
                return Answer.fail("第三方账号信息不全");
            }
            User u = null;
            for (User each : c.state.users.values()) {
                if (u == null && each.accountType == type && (outId.equals(each.outId) || outId.equals(each.info.get("cNo")))) {
                    u = each;
                }
            }
            if (u == null) {
                u = c.state.newUser(c.param("name"));
                u.accountType = type;
                u.outId = outId;
                u.info.put("guaGender", c.intParam("gender", 0));
                u.info.put("IRegType", 5);
            }
            return Answer.ok("登录成功", signIn(c, u));
        });
        // md5: a device not bound yet, scanned on the login screen, with its profile as device/registerDevice takes
        // it. A new account is made for the phone's user and the device bound to it; the app signs it in again
        // by its user number (cNo) and the password 123456.
        routes.put("account/deviceRegister.action", c -> {
            User device = DeviceEndpoints.byMd5(c.state, c.param("md5"));
            String error = DeviceEndpoints.bindError(device, c.intParam("IRegType", 0));
            if (error != null) {
                return Answer.fail(error);
            }
            User u = c.state.newUser(null);
            u.password = "123456";
            u.info.put("IRegType", 5);
            DeviceEndpoints.bind(c, device, u);
            return Answer.ok("绑定成功", signIn(c, u));
        });
        routes.put("account/findPassword.action", c -> {
            String phone = c.param("account");
            User u = c.state.userByLoginName(phone);
            if (u == null) {
                return Answer.fail("该手机号未注册");
            }
            if (!c.state.useVerifyCode(phone, 2, c.param("verifyCode"))) {
                return Answer.fail("验证码错误");
            }
            if (c.param("password") == null) {
                return Answer.fail("密码不能为空");
            }
            u.password = c.param("password");
            return Answer.ok("密码已重置，请用新密码登录", null);
        });
        routes.put("account/logout.action", c -> {
            c.state.signOut(c.param("ak"));
            return Answer.ok("已退出登录", null);
        });
        // accounts: "id,dataVer|id,dataVer"; answers the accounts changed since that version.
        // type 3: accounts is a phone number, 6 a user number (cNo); answers the accounts that have it.
        routes.put("user/findUserInfoV2.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String accounts = c.param("accounts");
            int type = c.intParam("type", 1);
            if (type == 3 || type == 6) {
                for (User u : c.state.users.values()) {
                    if (accounts != null && accounts.equals(u.info.get(type == 3 ? "cTel" : "cNo"))) {
                        list.add(u.profile());
                    }
                }
                return list.isEmpty() ? Answer.fail("用户不存在") : Answer.ok("", list);
            }
            for (String item : accounts == null ? new String[0] : accounts.split("\\|")) {
                String[] idVer = item.split(",");
                User u = c.state.users.get(idVer[0].trim());
                int ver = idVer.length > 1 ? Integer.parseInt(idVer[1].trim()) : 0;
                if (u != null && u.version > ver) {
                    list.add(u.profile());
                }
            }
            return Answer.ok("", list);
        }));
        // id: whose info (the caller's own, or that of a device the caller is guardian of); only the keys sent are changed.
        routes.put("user/modifyUserInfo.action", c -> c.withUser(me -> {
            User u = c.param("id") == null ? me : c.state.users.get(c.param("id"));
            if (u != me && (u == null || !me.id.equals(u.info.get("cGuardianId")))) {
                return Answer.fail("无权修改该用户信息");
            }
            for (String key : PROFILE_KEYS) {
                if (c.params.containsKey(key)) {
                    u.info.put(key, c.params.get(key));
                }
            }
            if (c.param("guaGender") != null) {
                u.info.put("guaGender", c.intParam("guaGender", 0));
            }
            if (c.param("languageType") != null) {
                u.languageType = c.intParam("languageType", 1);
            }
            u.version++;
            return Answer.ok("修改成功", null);
        }));
        // type: 1 visible, 2 hidden from the others' maps (the profile's iShowFlag).
        routes.put("user/setInvisible.action", c -> c.withUser(me -> {
            int type = c.intParam("type", 0);
            if (type != 1 && type != 2) {
                return Answer.fail("参数错误");
            }
            me.info.put("iShowFlag", type);
            me.version++;
            return Answer.ok(type == 2 ? "已隐身" : "已取消隐身", null);
        }));
        routes.put("user/changePassword.action", c -> c.withUser(me -> {
            if (me.password == null || !me.password.equals(c.params.get("oldPassword"))) {
                return Answer.fail("原密码错误");
            }
            if (c.param("newPassword") == null) {
                return Answer.fail("新密码不能为空");
            }
            me.password = c.param("newPassword");
            return Answer.ok("密码修改成功", null);
        }));
        // tels: phone numbers split by "|"; the accounts registered under them.
        routes.put("user/checkContacts.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String tels = c.param("tels");
            for (String tel : tels == null ? new String[0] : tels.split("\\|")) {
                User u = c.state.userByLoginName(tel.trim());
                if (u != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", u.id);
                    m.put("cName", u.info.get("cName"));
                    m.put("cAvatar", u.info.get("cAvatar"));
                    m.put("cTel", u.loginName);
                    m.put("iRegType", u.info.get("IRegType"));
                    list.add(m);
                }
            }
            return Answer.ok("", list);
        }));
        routes.put("user/changeLoginName.action", c -> c.withUser(me -> {
            String phone = c.param("loginname");
            if (me.password == null || !me.password.equals(c.params.get("password"))) {
                return Answer.fail("密码错误");
            }
            if (phone == null || c.state.userByLoginName(phone) != null) {
                return Answer.fail("该手机号已注册");
            }
            if (!c.state.useVerifyCode(phone, 3, c.param("verifyCode"))) {
                return Answer.fail("验证码错误");
            }
            me.loginName = phone;
            me.info.put("cTel", phone);
            me.version++;
            return Answer.ok("手机号修改成功", null);
        }));
    }

    private static User byUserNumber(Call c, String number) {
        for (User u : c.state.users.values()) {
            if (number != null && number.equals(u.info.get("cNo"))) {
                return u;
            }
        }
        return null;
    }

    /** A new session for the account; the LoginResp the app parses. */
    private static Map<String, Object> signIn(Call c, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("ak", c.state.signIn(u));
        m.put("cName", u.info.get("cName"));
        m.put("cTel", u.info.get("cTel"));
        m.put("cAvatar", u.info.get("cAvatar"));
        m.put("isSuper", "0");
        m.put("hasFinished", u.info.get("cName") == null ? "0" : "1");
        Object flush = c.state.systemValues.get("UPDATE_FLUSH_TIME");
        m.put("interval", flush instanceof Map ? ((Map<?, ?>) flush).get("BASE_UPDATE_TIME") : 300);
        m.put("isRegister", u.accountType == 200 ? 0 : 1);
        return m;
    }
}
