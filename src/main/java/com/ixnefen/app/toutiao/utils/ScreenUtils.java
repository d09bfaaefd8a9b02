/*
 * Converts between dp, sp and pixels using display density, reads the default display's size
 * through the application context, and scales image heights to the screen width. Every method is
 * static and keeps no state; the banner height comes from scaleBannerHeight calling scaleHeight,
 * which calls screenWidth.
 */
package com.ixnefen.app.toutiao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ixnefen.app.sdk.utancommon.App;

/**
 *  get device screen info.
 */
public class ScreenUtils {

    /**
     *  only checked below API 14; always false from API 14 on.
     */
    @SuppressLint("NewApi")
	public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Below API 14 a bar is assumed only when the device reports neither a permanent menu key
        // nor a back key.
        if (currentApiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasNavigationBar = !hasMenuKey && !hasBackKey;
        }
        return hasNavigationBar;
    }



    /**   
     * convert dp to pixel. 
     */  
    public static int dip2px(int dipValue, Activity context) {  
        float density = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px. Negative results are truncated toward zero
        // instead.
        return (int) ((dipValue * density) + 0.5);  
    }  
    
    public static int dip2px(int dipValue) {  
        // Uses the same rounding as the Activity overload, but takes density from the application
        // object, so no Activity is needed.
        float density = App.getApplication().getResources().getDisplayMetrics().density;  
        return (int) ((dipValue * density) + 0.5);  
    }  

    /**  
     * convert pixel to dp. 
     */  
    public static int px2dip(int pxValue, Activity context) {  
        float density = context.getResources().getDisplayMetrics().density;  
        // Divides by density and applies the same round-half-up step: 25px at density 1.5 gives
        // 16.67 + 0.5, so 17dp.
        return (int) ((pxValue / density) + 0.5);  
    }  

    /**  
     * convert sp to pixel.
     */  
    public static float sp2px(int spValue, Activity context) {  
        // applyDimension scales by the metrics' scaledDensity, which follows the user's font size
        // setting, and the result is returned unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());  
    } 

    /**
     *  screen height.
     */
    @SuppressWarnings("deprecation")
	public static int screenHeight() {
    	WindowManager wm = (WindowManager) App.getApplication()
  				.getSystemService(Context.WINDOW_SERVICE);
  		return wm.getDefaultDisplay().getHeight(); 
    }

    /**
     *  screen width.
     */
    @SuppressWarnings("deprecation")
	public static int screenWidth() {
    	 WindowManager wm = (WindowManager) App.getApplication()
     				.getSystemService(Context.WINDOW_SERVICE);
     		return wm.getDefaultDisplay().getWidth(); 
    }
    
    /**
     *  banner height for a 750x430 image at screen width.
     */
    public static int scaleBannerHeight(){
    	return (int) scaleHeight(750.0f, 430.0f);
    }
    
    /**
     *  scaled height of img at screen width.
     */
    public static float scaleHeight(float width,float height){
        // Divides the screen width by the image's aspect ratio. On a 1080px screen, 750/430 is
        // about 1.744, which gives about 619.2; scaleBannerHeight truncates that to 619. A height
        // of 0 makes the ratio infinite and the result 0.
        return screenWidth() / (width / height) ;
    }

}
