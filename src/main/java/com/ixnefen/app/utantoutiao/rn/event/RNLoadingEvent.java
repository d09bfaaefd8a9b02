/*
 * Carries one boolean, read through isShow and written through setShow.
 */
package com.ixnefen.app.utantoutiao.rn.event;

public class RNLoadingEvent {

    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

}
