/*
 * Holds one service record, stored in table SERVE through ServeDao and also parsed from server
 * JSON in OrderActivity, where each record is one order row.
 */
package com.meltalio.db;

/**
 * Entity mapped to table "SERVE" by ServeDao.
 */
public class Serve {

    /**
     * Primary key; null until the row is inserted, then set by ServeDao to the assigned rowid.
     */
    private Long id;
    private String banner_url_normal;
    /**
     * Address of the picture OrderActivity shows as a row's icon.
     */
    private String logo_url_normal;
    private String name_;
    private String content;
    private String flag_;
    /**
     * Shown in OrderActivity after a ¥ sign as the order's price.
     */
    private Integer number;
    private String user_id;
    /**
     * Passed to Datetime.getTimeInfo for a row's time text.
     */
    private Long datetime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBanner_url_normal() {
        return banner_url_normal;
    }

    public void setBanner_url_normal(String banner_url_normal) {
        this.banner_url_normal = banner_url_normal;
    }

    public String getLogo_url_normal() {
        return logo_url_normal;
    }

    public void setLogo_url_normal(String logo_url_normal) {
        this.logo_url_normal = logo_url_normal;
    }

    public String getName_() {
        return name_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFlag_() {
        return flag_;
    }

    public void setFlag_(String flag_) {
        this.flag_ = flag_;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Long getDatetime() {
        return datetime;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }

}
