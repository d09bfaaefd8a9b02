package com.ixnefen.app.utantoutiao.rn.event;

/**
 * Points tip to show, sent from the React Native side.
 */
public class UDouEvent {

    private String tip;
    private String addNumStr;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAddNumStr() {
        return addNumStr;
    }

    public void setAddNumStr(String addNumStr) {
        this.addNumStr = addNumStr;
    }
}
