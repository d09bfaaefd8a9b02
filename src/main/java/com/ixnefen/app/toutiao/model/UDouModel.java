package com.ixnefen.app.toutiao.model;

/**
 * Points (udou) change after an action.
 */
public class UDouModel {

    private String udouChange;

    public String getUdouChange() {
        return udouChange;
    }

    public void setUdouChange(String udouChange) {
        this.udouChange = udouChange;
    }
}
