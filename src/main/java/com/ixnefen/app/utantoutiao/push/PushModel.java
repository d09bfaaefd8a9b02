/*
 * Holds a single long named uniquekey with its getter and setter; no logic.
 */
package com.ixnefen.app.utantoutiao.push;

public class PushModel {

    private long uniquekey;

    public long getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(long uniquekey) {
        this.uniquekey = uniquekey;
    }
}
