package com.lorroren.safetycloud.backend;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The backend stand-in's data, all in memory: accounts (users and devices) and their sessions,
 * SMS verify codes, system settings, app abilities, splash ads, stored files, friendships, groups,
 * fences, positions, sign-ins, the shop, and each device's settings and reports. Endpoints compute their answers
 * from it while holding its lock; tests may seed or read it through its methods (which lock it)
 * or, for the maps and lists, inside synchronized (state) {...}.
 */
public final class CloudState {

    /** how times are kept and answered, e.g. "2026-03-01 08:05:00" */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** the zone of the server's times, as the app reads them (DateTimeUtils: GMT+8) */
    static final ZoneOffset SERVER_ZONE = ZoneOffset.ofHours(8);

    /** An account: a user of the app (IRegType 5) or a device (IRegType 1-4, bound to its guardian). */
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
        /** password of the account's chat (Hyphenate) sign-in */
        public final String chatPassword = UUID.randomUUID().toString().substring(0, 8);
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

    /** A group of accounts (app users and devices); version is raised on every change. */
    public static final class Group {
        public final String id;
        public String name;
        public final String ownerId;
        public final List<String> members = new ArrayList<>();
        /** group tag (a place), lat/lon 0 when none */
        public String targetName;
        public String targetAddress;
        public double lat;
        public double lon;
        public String endTime;
        public int rescueType;
        /** the group's chat (Hyphenate) group id */
        public final String easemobId;
        public int version = 1;

        Group(String id, String name, String ownerId) {
            this.id = id;
            this.easemobId = "hxg" + id.toLowerCase();
            this.name = name;
            this.ownerId = ownerId;
        }
    }

    /**
     * What the server keeps for a device besides its profile: the settings the app saves for it
     * (each under the JSON names of the app's VO) and the data the device reports.
     */
    public static final class DeviceData {
        /** alarm clocks: id, cTime, cWeek, iState, iMode, cUrl, cRemark */
        public final List<Map<String, Object>> clocks = new ArrayList<>();
        /** silent time: cWeek, cBeginTime, cEndTime, iState; null while never set */
        public Map<String, Object> silence;
        /** whitelist: name, tel */
        public final List<Map<String, Object>> whitelist = new ArrayList<>();
        /** family numbers: tel, name */
        public final List<Map<String, Object>> loveTels = new ArrayList<>();
        /** remote vibrate duration in seconds, 0 while never set */
        public int vibrateDuration;
        /** locating mode (a value of locatingModes) */
        public int locatingMode = 600;
        /** fall alarm: 1 on, 2 off */
        public int fallAlarm = 2;
        /** reported heart rates: time ("yyyy-MM-dd HH:mm:ss"), value */
        public final List<Map<String, Object>> heartRates = new ArrayList<>();
        /** reported blood pressures: time, systolicPressure, diastolicPressure */
        public final List<Map<String, Object>> bloodPressures = new ArrayList<>();
        /** reported walks: dBeginTime, dEndTime, iSteps, meter, calorie */
        public final List<Map<String, Object>> sports = new ArrayList<>();
        /** reported nights: sleepBegin, sleepEnd, deepSleepTime, lightSleepTime (minutes), point (the device's score) */
        public final List<Map<String, Object>> sleeps = new ArrayList<>();
        /** commands the device received from the server, oldest first: code, time, and the command's values */
        public final List<Map<String, Object>> commands = new ArrayList<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** settings and reports by device id */
    public final Map<String, DeviceData> devices = new HashMap<>();
    /** the locating modes devices offer: value (seconds between fixes), name, title, desc, imgUrl */
    public final List<Map<String, Object>> locatingModes = new ArrayList<>();
    /** the remote vibrate durations devices offer, in seconds */
    public final List<Integer> vibrateDurations = new ArrayList<>();
    /** friends of each account: friend id -> relationship (1 the friend is my device, 0 a friend) */
    public final Map<String, Map<String, Integer>> friendships = new HashMap<>();
    /** raised on every change of a friendship (the dataVer of the friend list) */
    public int friendsVersion = 1;
    public final Map<String, Group> groups = new LinkedHashMap<>();
    /** the shop: products under ProductListVO's JSON names (cSkuId, cName, cUrl, iPrice, iPriceOrg, cOutUrl, iOptType) */
    public final List<Map<String, Object>> products = new ArrayList<>();
    /** the options of a product by its sku id, under ProductDetailVO's JSON names (id, cName, iOff, cUrl, iPrice, iSkuCount) */
    public final Map<String, List<Map<String, Object>>> productOptions = new HashMap<>();
    /** share tokens of group QR cards and share pages -> group id (or the account id of an account's page) */
    public final Map<String, String> shareTokens = new HashMap<>();
    /** fences by the account they watch, each under FenceVO's JSON names */
    public final Map<String, List<Map<String, Object>>> fences = new HashMap<>();
    /** positions by account (reported by a device or uploaded by the app), oldest first: id, iLat, iLon, iBattery, cGpsFlag, cRoad, dRcvTime */
    public final Map<String, List<Map<String, Object>>> positions = new HashMap<>();
    /** sign-ins by device, newest first, under MessageVO's JSON names */
    public final Map<String, List<Map<String, Object>>> signIns = new HashMap<>();
    /** feedback sent from the app, oldest first: userId, content, type (1 crash, 2 locating, 3 other), time */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** friend requests not yet agreed to, oldest first: fromId, toId, time */
    public final List<Map<String, Object>> friendRequests = new ArrayList<>();
    /** positions the app uploads for a purpose, oldest first: userId, optId, type (1 a friend, 2 a group), sos (1 SOS, 2 report safe), lat, lon, content, time */
    public final List<Map<String, Object>> clientPositions = new ArrayList<>();
    /** payment orders, oldest first: id, userId, optId, productId, productCount, channel, amount, paid, time */
    public final List<Map<String, Object>> orders = new ArrayList<>();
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
    /** upload tokens handed out by the file server, with the time (ms) each stops being valid */
    public final Map<String, Long> uploadTokens = new HashMap<>();
    /**
     * the app's newest release, under AppVersionCheckVO's JSON names (version, versioncode, description, and
     * upgradeApp: the key of its apk among the stored files); null while none is published
     */
    public Map<String, Object> release;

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
        addLocatingMode(60, "实时模式", "每分钟定位一次，耗电较快");
        addLocatingMode(600, "标准模式", "每10分钟定位一次");
        addLocatingMode(3600, "省电模式", "每小时定位一次，最省电");
        vibrateDurations.addAll(Arrays.asList(3, 5, 10, 30));
    }

    private void addLocatingMode(int seconds, String title, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", seconds);
        m.put("name", title);
        m.put("title", title);
        m.put("desc", desc);
        m.put("imgUrl", "");
        locatingModes.add(m);
    }

    /** The device's settings and reports (made on first use). */
    public synchronized DeviceData device(String deviceId) {
        return devices.computeIfAbsent(deviceId, k -> new DeviceData());
    }

    /** A fresh id for a record the server keeps (a clock ...), e.g. newId("C") gives "C10007". */
    public synchronized String newId(String prefix) {
        return prefix + nextId++;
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
        u.info.put("IRegType", 5);
        return u;
    }

    /**
     * A device (watch ...) bound to its guardian, as binding it in the app would leave it:
     * regType 1 elder, 2 child, 3 pet, 4 car; the guardian sees it as a friend of relationship 1.
     */
    public synchronized User addDevice(User guardian, String md5, int regType, String name, String tel) {
        User d = newUser(name);
        d.info.put("IRegType", regType);
        d.info.put("cMd5", md5);
        d.info.put("cTel", tel);
        d.info.put("cGuardianId", guardian.id);
        befriend(guardian.id, d.id, 1);
        return d;
    }

    /**
     * The device-side call: a device not bound to anyone yet comes online with its serial number (md5) and,
     * when its SIM number is known, its phone number (else null); the app can then bind it.
     */
    public synchronized User deviceOnline(String md5, String tel) {
        User d = newUser("");
        d.info.put("cMd5", md5);
        if (tel != null) {
            d.info.put("cTel", tel);
        }
        return d;
    }

    /** Makes two accounts friends; relationship 1 when the second is a device of the first, else 0. */
    public synchronized void befriend(String userId, String friendId, int relationship) {
        friendships.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(friendId, relationship);
        friendships.computeIfAbsent(friendId, k -> new LinkedHashMap<>()).put(userId, 0);
        friendsVersion++;
    }

    /** Takes two accounts off each other's friend list. */
    public synchronized void unfriend(String userId, String friendId) {
        for (String[] pair : new String[][] {{userId, friendId}, {friendId, userId}}) {
            Map<String, Integer> friends = friendships.get(pair[0]);
            if (friends != null) {
                friends.remove(pair[1]);
            }
        }
        friendsVersion++;
    }

    /** A group made by its owner, with the owner and the given members in it. */
    public synchronized Group addGroup(User owner, String name, String... memberIds) {
        Group g = new Group("G" + nextId++, name, owner.id);
        g.members.add(owner.id);
        for (String id : memberIds) {
            if (!g.members.contains(id)) {
                g.members.add(id);
            }
        }
        groups.put(g.id, g);
        return g;
    }

    /**
     * The device-side call: a device (or the app for its user) reports where it is now; cGpsFlag
     * "1" for a GPS fix, else a cell or wifi one.
     */
    public synchronized Map<String, Object> reportPosition(String accountId, double lat, double lon, int battery, String road, boolean gps) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", "P" + nextId++);
        p.put("iLat", lat);
        p.put("iLon", lon);
        p.put("iBattery", battery);
        p.put("cGpsFlag", gps ? "1" : "0");
        p.put("cRoad", road);
        p.put("dRcvTime", LocalDateTime.now(SERVER_ZONE).format(DATE_TIME));
        positions.computeIfAbsent(accountId, k -> new ArrayList<>()).add(p);
        User u = users.get(accountId);
        if (u != null) {
            u.info.put("iLat", lat);
            u.info.put("iLon", lon);
            u.info.put("iBattery", battery);
            u.info.put("cRoad", road);
            u.info.put("dRcvTime", p.get("dRcvTime"));
            u.version++;
        }
        return p;
    }

    /** The device-side call: the device reports a heart rate measured at time ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void reportHeartRate(String deviceId, String time, int value) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("time", time);
        r.put("value", value);
        device(deviceId).heartRates.add(r);
    }

    /** The device-side call: the device reports a blood pressure measured at time. */
    public synchronized void reportBloodPressure(String deviceId, String time, int systolic, int diastolic) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("time", time);
        r.put("systolicPressure", systolic);
        r.put("diastolicPressure", diastolic);
        device(deviceId).bloodPressures.add(r);
    }

    /** The device-side call: the device reports a walk between two times, its steps, metres and calories. */
    public synchronized void reportWalk(String deviceId, String begin, String end, int steps, double meter, double calorie) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("dBeginTime", begin);
        r.put("dEndTime", end);
        r.put("iSteps", steps);
        r.put("meter", meter);
        r.put("calorie", calorie);
        device(deviceId).sports.add(r);
    }

    /** The device-side call: the device reports a night, its deep and light sleep in minutes and its score. */
    public synchronized void reportSleep(String deviceId, String begin, String end, int deepMinutes, int lightMinutes, int point) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sleepBegin", begin);
        r.put("sleepEnd", end);
        r.put("deepSleepTime", deepMinutes);
        r.put("lightSleepTime", lightMinutes);
        r.put("point", point);
        device(deviceId).sleeps.add(r);
    }

    /**
     * The device-side call: the wearer signs in on the device at time ("yyyy-MM-dd HH:mm:ss"), where the device
     * last reported its position (positionId); newest first.
     */
    public synchronized Map<String, Object> reportSignIn(String deviceId, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "S" + nextId++);
        m.put("cName", users.get(deviceId).info.get("cName"));
        m.put("dCreated", time);
        m.put("cOptId", deviceId);
        String positionId = lastPositionId(deviceId);
        if (positionId != null) {
            m.put("positionId", positionId);
        }
        signIns.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(0, m);
        return m;
    }

    /** The device-side call: the device raises an alarm of this type where it last reported its position. */
    public synchronized void reportAlarm(String deviceId, String messageType, String title, String content) {
        raiseAlarm(users.get(deviceId), messageType, lastPositionId(deviceId), title, content, content);
    }

    /** The id of the position the account last reported, null while it has none. */
    private String lastPositionId(String accountId) {
        List<Map<String, Object>> track = positions.get(accountId);
        return track == null || track.isEmpty() ? null : (String) track.get(track.size() - 1).get("id");
    }

    /**
     * An alarm of the account, raised at its position positionId: its alarm type (alarmType in its profile) becomes
     * messageType, and the chat server delivers a system message of it to each account that follows it, its friends
     * and the members of its groups.
     */
    synchronized void raiseAlarm(User u, String messageType, String positionId, String title, String content, String contentEn) {
        u.info.put("alarmType", messageType);
        u.version++;
        Set<String> followers = new LinkedHashSet<>(friendships.getOrDefault(u.id, Collections.emptyMap()).keySet());
        for (Group g : groups.values()) {
            if (g.members.contains(u.id)) {
                followers.addAll(g.members);
            }
        }
        followers.remove(u.id);
        for (String id : followers) {
            EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE, "SYSTEM", false);
            message.setAttribute("messageType", messageType);
            message.setAttribute("optId", u.id);
            message.setAttribute("applyId", positionId);
            message.setAttribute("title", title);
            message.setAttribute("content", content);
            message.setAttribute("contentEn", contentEn);
            EMClient.getInstance().chatManager().receiveMessage(chatId(id), message);
        }
    }

    /** The account's chat (Hyphenate) user name. */
    static String chatId(String accountId) {
        return ("hxid" + accountId).toLowerCase();
    }

    /** A fence around a point, kept for the account it watches. */
    public synchronized Map<String, Object> addFence(String userId, String name, double lat, double lon, int radius, String address) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", "F" + nextId++);
        f.put("cName", name);
        f.put("iRadius", radius);
        f.put("iAuto", 0);
        f.put("iLat", lat);
        f.put("iLon", lon);
        f.put("createTime", LocalDateTime.now().format(DATE_TIME));
        f.put("address", address);
        fences.computeIfAbsent(userId, k -> new ArrayList<>()).add(f);
        return f;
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

    /** Publishes a release of the app: its apk goes into the file store, and the version check offers it. */
    public synchronized void publishRelease(String version, int versionCode, String description, byte[] apk) {
        String key = "apk/SC_" + version + ".apk";
        files.put(key, apk);
        release = new LinkedHashMap<>();
        release.put("version", version);
        release.put("versioncode", versionCode);
        release.put("description", description);
        release.put("upgradeApp", key);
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
