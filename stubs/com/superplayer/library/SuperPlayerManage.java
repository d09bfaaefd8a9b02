/*
 * Stand-in for SuperPlayer (com.superplayer.library): keeps the one player the list screens share.
 */
package com.superplayer.library;

import android.content.Context;

public class SuperPlayerManage {

    private static final SuperPlayerManage superManage = new SuperPlayerManage();

    private SuperPlayer player;

    public static SuperPlayerManage getSuperManage() {
        return superManage;
    }

    /** Returns the shared player, making it on first use. */
    public SuperPlayer initialize(Context context) {
        if (player == null) {
            player = new SuperPlayer(context);
        }
        return player;
    }
}
