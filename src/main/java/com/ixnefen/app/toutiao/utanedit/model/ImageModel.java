package com.ixnefen.app.toutiao.utanedit.model;

/**
 * A re-hosted picture: status "0" means url is ready, otherwise orgurl is used.
 */
public class ImageModel {

    private String status;
    private String url;
    private String orgurl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrgurl() {
        return orgurl;
    }

    public void setOrgurl(String orgurl) {
        this.orgurl = orgurl;
    }
}
