package com.ixnefen.app.womantoutiao;

/**
 * Desc:RN主activity
 */
public class MainReactActivity extends com.ixnefen.app.utantoutiao.MainReactActivity {
}
