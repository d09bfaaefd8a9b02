/*
 * Persists the logged-in account in a preferences store named by USER_INFO and reads single fields
 * back from it. saveUserInfo writes the whole account at login and resets the counters, the update
 * and set methods overwrite single keys, and clearUserInfo wipes the store. Each method opens its
 * own PreferencesUtils, so the class holds no state between calls.
 */
package com.ixnefen.app.toutiao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.toutiao.model.Account;
import com.ixnefen.app.toutiao.model.CheckDoneHtpModel;
import com.ixnefen.app.toutiao.model.PassPort;
import com.ixnefen.app.toutiao.model.User;

import java.net.URLDecoder;

/**
 *  登陆用户信息工具类.
 */
public class UserInfoUtils {
	
	/**
	 * Store name shared by every method; clearUserInfo opens it through getSharedPreferences
	 * directly instead of through PreferencesUtils.
	 */
	private static String USER_INFO="user_info";
	
	/**
	 * 保存用户信息
	 */
	public static void saveUserInfo(Account loginInfo){
		// A null account writes nothing, so any values already saved stay as they were.
		if(loginInfo!=null){
			PreferencesUtils preferencesUtils = new PreferencesUtils(
					USER_INFO);
				preferencesUtils.put("YR_TOKEN", loginInfo.getYR_TOKEN());
				PassPort passPort = loginInfo.getPassPort();
					// Passport fields are written only when a passport is present; the user id is
					// also set on the DefaultHeader singleton, as a string.
					if (passPort != null) {
							preferencesUtils.put("status", passPort.getStatus());
							 preferencesUtils.put("userid", passPort.getUserid());
							 DefaultHeader.getInstance().setUserId(String.valueOf(passPort.getUserid()));
						 preferencesUtils.put("email", passPort.getEmail());
			}
			
			User user = loginInfo.getUser();
				if (user != null) {
							// The name is URL-decoded before it is stored, so getRealname returns
							// readable text; updateUserInfo, by contrast, stores its argument as
							// given.
							preferencesUtils.put("realname", URLDecoder.decode(user.getRealname()));
							preferencesUtils.put("avatar", user.getAvatar());
							preferencesUtils.put("sex", user.getSex());
							preferencesUtils.put("isAdmin", user.getIsAdmin());
							preferencesUtils.put("access", user.getAccess());
							// These keys are written only when a user object is present: the login
							// flag is set, and htp (set to -1, the same default getHtp uses),
							// isUpdateStatis and showNum are reset. An account without a user
							// therefore never makes isLoginSuccesss true.
							preferencesUtils.put("htp", -1);
							preferencesUtils.put("success", true);
							preferencesUtils.put("isUpdateStatis", 0);
							preferencesUtils.put("showNum", 0);
			}
			preferencesUtils.commit();
		}
	}
	
	public static void clearUserInfo(Activity activity){
		// commit() writes synchronously on the calling thread.
		SharedPreferences preferences = activity.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}
	
	/**
	 *  got token.
	 */
	public static String getYRTOKEN(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getString("YR_TOKEN");
	}

	/**
	 * got status.
	 */
	public static int getStatus(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getInt("status", 0);
	}
	
	/**
	 *  获取access.
	 */
	public static int getAccess(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getInt("access", 0);
	}
	/**
	 * 获取登陆用签到情况
	 */
	public static int getIsSigned(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		// saveUserInfo never writes isSigned, so it keeps its last value until setIsSigned or
		// clearUserInfo changes it.
		return preferencesUtils.getInt("isSigned", 0);
	}
	public static void setIsSigned(int isSigned) {
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		preferencesUtils.put("isSigned", isSigned);
		preferencesUtils.commit();
	}
	/**
	 * 获取isUpdateStatis
	 */
	public static int getIsUpdateStatis(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getInt("isUpdateStatis", 0);
	}
	/**
	 * 展示次数
	 */
	public static int getShowNum(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getInt("showNum", 0);
	}
	/**
	 *保存isUpdateStatis
	 */
	public static void updateIsUpdateStatis(int isUpdateStatis){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		preferencesUtils.put("isUpdateStatis", isUpdateStatis);
		preferencesUtils.commit();
	}
	/**
	 * 保存展示次数
	 * @param showNum
	 */
	public static void updateShowNum(int showNum){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		preferencesUtils.put("showNum", showNum);
		preferencesUtils.commit();
	}
	/**
	 *  获取htp值
	 */
	public static int getHtp(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getInt("htp", -1);
	}
	
	/**
	 *  保存htp值
	 */
	public static void updateHtp(int htp){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		preferencesUtils.put("htp", htp);
		preferencesUtils.commit();
	}
	
	/**
	 *  更新htp值.
	 */
	public static void updateCheckDoneHtp(CheckDoneHtpModel model){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		// model must not be null. Only its htp is copied, replacing whatever updateHtp or
		// saveUserInfo stored.
		preferencesUtils.put("htp", model.getHtp());
		preferencesUtils.commit();
	}
	
	/**
	 *  获取isAdmin.
	 */
	public static int getIsAdmin(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getInt("isAdmin",0);
	}
	
	/**
	 *  获取userid.
	 */
	public static long getUserId(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		return preferencesUtils.getLong("userid", 0);
	}

	/**
	 * 获取邮箱
	 */
	public static String getEmail(){
		PreferencesUtils preferencesUtils = new PreferencesUtils(
				USER_INFO);
		return preferencesUtils.getString("email");
	}

	/**
	 * 获取realname.
	 */
	public static String getRealname(){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		// Returns "reader" when no name has been saved.
		return preferencesUtils.getString("realname","reader");	
	}
	
	/**
	 *  更新用户名和头像.
	 */
	public static void updateUserInfo(String realname,String avatar){
		PreferencesUtils preferencesUtils=new PreferencesUtils(USER_INFO);
		preferencesUtils.put("realname", realname);
		preferencesUtils.put("avatar", avatar);
		preferencesUtils.commit();
	}
	
	/**
	 * 获取用户信息.
	 */
	public static User getUserInfo(){
		PreferencesUtils preferencesUtils = new PreferencesUtils(
				USER_INFO);
		// Builds a new User from the stored fields on each call; int keys that were never written
		// come back as 0.
		User user=new  User();
		user.setRealname(preferencesUtils.getString("realname"));
		user.setAvatar(preferencesUtils.getString("avatar"));
		user.setAccess(preferencesUtils.getInt("access", 0));
		user.setIsAdmin(preferencesUtils.getInt("isAdmin", 0));
		user.setSex(preferencesUtils.getInt("sex", 0));
		return user;
	}
	
	
	/**
	 *  获取用户头像.
	 */
	public static String getAvatar(){
		PreferencesUtils preferencesUtils = new PreferencesUtils(
				USER_INFO);
		return preferencesUtils.getString("avatar");	
	}
	
	/**
	 * 获取性别.
	 */
	public static String getSex(){
		PreferencesUtils preferencesUtils = new PreferencesUtils(
				USER_INFO);
		// Sex is stored as an int and returned as its decimal text, "0" when unset.
		return String.valueOf(preferencesUtils.getInt("sex", 0));	
	}
	
	
	public static boolean isLoginSuccesss(){
		PreferencesUtils preferencesUtils = new PreferencesUtils(
				USER_INFO);
		// Reads the flag that saveUserInfo sets only when a user was present; returns false when
		// nothing has been saved.
		return preferencesUtils.getBoolean("success", false);
	}
	
	
	
	/**
	 * 未登陆.
	 */
	public static boolean unLoginTrip(){
		// Plain negation of isLoginSuccesss.
		return  (!isLoginSuccesss());
	}
	
	
	
}
