package com.ixnefen.app.toutiao.model;

/**
 * Response to a like: the new like state and the points change (1 / -1).
 */
public class ZanModel {

    private int newState;
    private int udouChange;

    public int getNewState() {
        return newState;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }

    public int getUdouChange() {
        return udouChange;
    }

    public void setUdouChange(int udouChange) {
        this.udouChange = udouChange;
    }
}
