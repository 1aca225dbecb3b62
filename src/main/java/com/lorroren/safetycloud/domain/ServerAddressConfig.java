/*
 * Holds the set of server addresses parsed from a JSON object with upper-case keys and stored as a
 * record in table tb_server_address_config. Each upper-case JSON key maps to one camelCase String
 * field, and since no field has a column annotation the ORM names the columns itself.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Table;

@Table(name = "tb_server_address_config")
public class ServerAddressConfig extends BaseRecord {
    /**
     * Every address is a String with no format check; a key missing from the JSON leaves its field
     * null.
     */
    @JSONField(name = "UPLOAD_SERVER")
    private String uploadServer;
    @JSONField(name = "WEB_CENTER_SERVER")
    private String webCenterServer;
    @JSONField(name = "NOTICE_SERVER")
    private String noticeServer;
    @JSONField(name = "IMG_SERVER")
    private String imgServer;
    @JSONField(name = "APP_SERVER")
    private String appServer;
    @JSONField(name = "WEB_SHARE_SERVER")
    private String webShareServer;
    /**
     * NEXT_CONF_SERVER is held like the others; this class does nothing with it beyond getting and
     * setting. Accessors appear in a different order from the fields, which has no effect.
     */
    @JSONField(name = "NEXT_CONF_SERVER")
    private String nextConfServer;

    public String getNoticeServer() {
        return noticeServer;
    }

    public void setNoticeServer(String noticeServer) {
        this.noticeServer = noticeServer;
    }

    public String getImgServer() {
        return imgServer;
    }

    public void setImgServer(String imgServer) {
        this.imgServer = imgServer;
    }

    public String getNextConfServer() {
        return nextConfServer;
    }

    public void setNextConfServer(String nextConfServer) {
        this.nextConfServer = nextConfServer;
    }

    public String getAppServer() {
        return appServer;
    }

    public void setAppServer(String appServer) {
        this.appServer = appServer;
    }

    public String getWebShareServer() {
        return webShareServer;
    }

    public void setWebShareServer(String webShareServer) {
        this.webShareServer = webShareServer;
    }

    public String getUploadServer() {
        return uploadServer;
    }

    public void setUploadServer(String uploadServer) {
        this.uploadServer = uploadServer;
    }

    public String getWebCenterServer() {
        return webCenterServer;
    }

    public void setWebCenterServer(String webCenterServer) {
        this.webCenterServer = webCenterServer;
    }
}
