package com.lorroren.safetycloud.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The backend stand-in's data, all in memory: accounts and their sessions, SMS verify codes,
 * system settings, app abilities, splash ads and stored files. Endpoints compute their answers
 * from it while holding its lock; tests may seed or read it through its methods (which lock it)
 * or, for the maps and lists, inside synchronized (state) {...}.
 */
public final class CloudState {

    /** An account (a user; later issues add devices in the same store). */
    public static final class User {
        public final String id;
        public String loginName;
        public String password;
        /** 0 phone account, 200 visitor, 2/3/4 third-party sign-in type */
        public int accountType;
        /** third-party user id, for accountType 2/3/4 */
        public String outId;
        /** 1 Chinese, 2 other, as BaseReq's languageType */
        public int languageType = 1;
        /** raised on every change of the profile (the dataVer of findUserInfoV2) */
        public int version = 1;
        public final long createdAt = System.currentTimeMillis();
        /** profile, keyed by the JSON names of the app's UserInfo (cName, cTel, guaGender ...) */
        public final Map<String, Object> info = new LinkedHashMap<>();

        User(String id) {
            this.id = id;
        }

        /** The profile as the app reads it, with its version and the days since the account was made. */
        public Map<String, Object> profile() {
            Map<String, Object> m = new LinkedHashMap<>(info);
            m.put("dataVer", String.valueOf(version));
            m.put("iEscortDays", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - createdAt) + 1);
            return m;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> akToUser = new HashMap<>();
    private final Set<String> replacedAks = new HashSet<>();
    private int nextId = 10001;
    private final Random random = new Random();

    /** last SMS verify code sent, by phone + "#" + purpose (1 register, 2 find password, 3 change phone) */
    private final Map<String, String> verifyCodes = new HashMap<>();
    /** last SMS verify code sent to a phone, whatever its purpose */
    private final Map<String, String> lastCodeByPhone = new HashMap<>();

    /** system settings by key, as findSystemValueByKey hands them out */
    public final Map<String, Object> systemValues = new LinkedHashMap<>();
    /** app abilities by app code: {cAbilitys, defaultAbilitys} */
    public final Map<String, Map<String, Object>> abilities = new HashMap<>();
    /** splash ads: title, imgUrl, linkUrl, startDate, endDate ("yyyy-MM-dd HH:mm:ss") */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    /** stored files served under img/, by key */
    public final Map<String, byte[]> files = new HashMap<>();

    public CloudState() {
        systemValues.put("FRIEND_GROUP_RANGE", 50);
        systemValues.put("MICRO_POWER_TIMEOUT", 180);
        systemValues.put("VOLUNTEER_AVATAR", "");
        systemValues.put("EXIGENCY_ALARM", "110");
        Map<String, Object> flush = new LinkedHashMap<>();
        flush.put("UPDATE_TIME", 15);
        flush.put("FLUSH_TIME", 15);
        flush.put("BASE_UPDATE_TIME", 300);
        flush.put("BASE_FLUSH_TIME", 60);
        systemValues.put("UPDATE_FLUSH_TIME", flush);
        systemValues.put("REMOTE_RECORDING_TIME_OUT", 60);
        systemValues.put("WHITELIST_MAX_NUM", 3);
        systemValues.put("LOVETELS_MAX_NUM", 20);
        systemValues.put("REMOTE_PHOTO_TIME_OUT", 60);
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", "客服");
        service.put("portrait", "");
        systemValues.put("CUSTOMER_SERVICE", service);
        systemValues.put("CLOCK_MAX_NUM", 5);
        systemValues.put("CLOCK_VOICE_TIMEOUT", 10);
        setAbilities("2", "1111111111111111111", "0000000000000100110");
    }

    public synchronized void setAbilities(String appCode, String abilitys, String defaultAbilitys) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cAbilitys", abilitys);
        m.put("defaultAbilitys", defaultAbilitys);
        abilities.put(appCode, m);
    }

    /** Makes a new account with a fresh id and user number (cNo). */
    public synchronized User newUser(String name) {
        String id = String.valueOf(nextId++);
        User u = new User(id);
        u.info.put("id", id);
        u.info.put("cNo", String.valueOf(80000000 + Integer.parseInt(id)));
        u.info.put("cName", name);
        u.info.put("cAvatar", "");
        u.info.put("guaGender", 0);
        users.put(id, u);
        return u;
    }

    /** A phone account, as registering it in the app would make it. */
    public synchronized User addAccount(String phone, String password, String name) {
        User u = newUser(name);
        u.loginName = phone;
        u.password = password;
        u.info.put("cTel", phone);
        u.info.put("IRegType", 1);
        return u;
    }

    public synchronized User userByLoginName(String loginName) {
        for (User u : users.values()) {
            if (loginName != null && loginName.equals(u.loginName)) {
                return u;
            }
        }
        return null;
    }

    /** Starts a session: a new ak, and the account's earlier ak now answers "logged in elsewhere". */
    public synchronized String signIn(User u) {
        for (Map.Entry<String, String> e : new ArrayList<>(akToUser.entrySet())) {
            if (e.getValue().equals(u.id)) {
                akToUser.remove(e.getKey());
                replacedAks.add(e.getKey());
            }
        }
        String ak = UUID.randomUUID().toString().replace("-", "");
        akToUser.put(ak, u.id);
        return ak;
    }

    public synchronized void signOut(String ak) {
        akToUser.remove(ak);
    }

    public synchronized User userByAk(String ak) {
        String id = ak == null ? null : akToUser.get(ak);
        return id == null ? null : users.get(id);
    }

    boolean isReplacedAk(String ak) {
        return ak != null && replacedAks.contains(ak);
    }

    /** "Sends" a new 6-digit code by SMS: kept until used; tests read it with lastVerifyCode. */
    public synchronized String sendVerifyCode(String phone, int purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(phone + "#" + purpose, code);
        lastCodeByPhone.put(phone, code);
        return code;
    }

    public synchronized String lastVerifyCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    /** True when the code is the one last sent to the phone for that purpose; a code works once. */
    public synchronized boolean useVerifyCode(String phone, int purpose, String code) {
        String key = phone + "#" + purpose;
        if (code != null && code.equals(verifyCodes.get(key))) {
            verifyCodes.remove(key);
            return true;
        }
        return false;
    }

    /** A splash ad whose image is stored under imgKey. Dates as "yyyy-MM-dd HH:mm:ss". */
    public synchronized void addAd(String title, String imgKey, byte[] image, String linkUrl, String startDate, String endDate) {
        files.put(imgKey, image);
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("title", title);
        ad.put("imgUrl", imgKey);
        ad.put("linkUrl", linkUrl);
        ad.put("startDate", startDate);
        ad.put("endDate", endDate);
        ads.add(ad);
    }
}
