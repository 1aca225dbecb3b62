/*
 * Saves Sugar records and reads them back through their DAOs: the server address config, friends
 * set apart from the user's own devices, and splash ads that need both a date window and a local
 * file. A fastjson parse of LoginResp checks that the server's key names reach the right getters.
 * The config lookup must find nothing before the first save.
 */
package com.lorroren.safetycloud.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.ServerAddressConfigDao;
import com.lorroren.safetycloud.domain.db.SplashAdvImgDao;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/** Sugar records of the domain layer, saved and found again through their DAOs, and a response parsed from JSON. */
@RunWith(RobolectricTestRunner.class)
public class DomainRecordsTest {

    @Test
    public void serverAddressConfigIsFoundAgain() {
        assertNull(new ServerAddressConfigDao().getConfig());
        ServerAddressConfig config = new ServerAddressConfig();
        config.setAppServer("http://127.0.0.1:1/safecloud/");
        config.save();
        assertEquals("http://127.0.0.1:1/safecloud/", new ServerAddressConfigDao().getConfig().getAppServer());
    }

    @Test
    public void friendDaoUpsertsAndTellsDevicesApart() {
        FriendDao dao = FriendDao.getInst();
        // The third Friend argument separates friends (0) from the user's own devices (1), as
        // isMineDevice shows.
        dao.saveAll(Arrays.asList(new Friend("u1", "f1", 0), new Friend("u1", "d1", 1)));
        assertTrue(dao.isFriend("f1"));
        assertFalse(dao.isMineDevice("f1"));
        assertTrue(dao.isMineDevice("d1"));
        // Saving f1 again with flag 1 must update its row rather than add one: the count stays 2
        // and f1 now counts as a device.
        dao.save(new Friend("u1", "f1", 1));
        assertEquals(2, Friend.count(Friend.class));
        assertTrue(dao.isMineDevice("f1"));
        // Deletes by the friend id, so d1 is no longer found.
        dao.deleteById("d1");
        assertFalse(dao.isFriend("d1"));
    }

    @Test
    public void onlyADownloadedAdInsideItsWindowIsValid() {
        String format = "yyyy-MM-dd HH:mm:ss";
        Date now = new Date();
        String yesterday = DateTimeUtils.formatDate(DateTimeUtils.IncDay(now, -1), format);
        String tomorrow = DateTimeUtils.formatDate(DateTimeUtils.IncDay(now, 1), format);
        // The first ad's window ended yesterday; the second is inside its window but has no local
        // file.
        save("expired", yesterday, yesterday, "/sdcard/a.jpg");
        save("not downloaded", yesterday, tomorrow, null);
        // Neither counts, so null is returned rather than a partial match.
        assertNull(new SplashAdvImgDao().getValidAdvImg());
        // Inside its window and with a file, so this one is returned.
        save("current", yesterday, tomorrow, "/sdcard/c.jpg");
        assertEquals("current", new SplashAdvImgDao().getValidAdvImg().getTitle());
    }

    private static void save(String title, String start, String end, String localDir) {
        SplashAdvImg img = new SplashAdvImg();
        img.setTitle(title);
        img.setStartDate(start);
        img.setEndDate(end);
        img.setLocalDir(localDir);
        img.save();
    }

    @Test
    public void loginRespReadsTheServerKeys() {
        // The keys differ from the getter names: id feeds getUserId, cName getName and cTel
        // getTel, so LoginResp must map them.
        LoginResp resp = JSON.parseObject(
                "{\"id\":\"42\",\"ak\":\"k1\",\"cName\":\"小明\",\"cTel\":\"13800000000\",\"interval\":60}", LoginResp.class);
        assertEquals("42", resp.getUserId());
        assertEquals("k1", resp.getAk());
        assertEquals("小明", resp.getName());
        assertEquals("13800000000", resp.getTel());
        assertEquals(60, resp.getInterval());
    }
}
