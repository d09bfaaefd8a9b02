/*
 * Holds permission name strings as constants: two platform permissions and one push permission
 * scoped to this application's package.
 */
package com.ixnefen.app.utantoutiao;

public final class Manifest {
  public static final class permission {
    public static final String CHANGE_CONFIGURATION = "android.permission.CHANGE_CONFIGURATION";
    /** 推送的 */
    public static final String MIPUSH_RECEIVE = "com.ixnefen.app.utantoutiao.permission.MIPUSH_RECEIVE";
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
