/*
 * Holds one static, mutable field that is read and written directly across the module.
 */
package com.ixnefen.app.sdk.utanphotopicker;

/**
 * 图片模块的全局值：登录后的 YR_TOKEN，上传图片时作为请求头。
 */
public class PhotoApp {

    public static String YRTOKEN;
}
