/*
 * Sugar ORM row in tb_splash_adv_img for one splash ad, with each field mapped to a snake_case
 * column. Five fields come from the server, and localDir is filled in after the image file is
 * downloaded. The validity bounds are kept as text, not as dates.
 */
package com.lorroren.safetycloud.domain;

import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * 启动页广告图。由 DownloadAdvImgService 下载后保存，localDir 为图片在本地的路径；
 * startDate、endDate 为 "yyyy-MM-dd HH:mm:ss" 格式的有效期。
 */
@Table(name = "tb_splash_adv_img")
public class SplashAdvImg extends BaseRecord {

    /** 广告标题 */
    @Column(name = "title")
    private String title;
    /** 图片地址 */
    @Column(name = "img_url")
    private String imgUrl;
    /** 点击广告打开的网页地址 */
    @Column(name = "link_url")
    private String linkUrl;
    /** 有效期开始时间 */
    @Column(name = "start_date")
    private String startDate;
    /** 有效期结束时间 */
    @Column(name = "end_date")
    private String endDate;
    /** 下载到本地的路径，不来自服务器 */
    @Column(name = "local_dir")
    private String localDir;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Uses the same text format as startDate. Because the fields are fixed-width and zero-padded,
     * String.compareTo on two such values orders them by time.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Null unless set. A row that has not been given a local path has no image file to show yet.
     */
    public String getLocalDir() {
        return localDir;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }
}
