/*
 * A bean for the where part of an analytics event. AlyticsAgent keeps one as the session context
 * with entry, os, province, city and address, and each event gets a JSON copy with page_id,
 * page_name and page_type added. Fastjson uses the getters to serialise it and the setters to
 * rebuild the copy. A field without a matching pair would therefore be dropped from the copy and
 * from the request.
 */
package com.ixnefen.app.sdk.utananalytics.entity;

/**
 * 位置数据（where）：所在页面 (page_*)，以及会话的入口、平台和地理位置。
 */
public class Where {

    private String page_id;
    private String page_name;
    private String page_type;
    private String entry;
    private String os;
    private String province;
    private String city;
    private String address;

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
