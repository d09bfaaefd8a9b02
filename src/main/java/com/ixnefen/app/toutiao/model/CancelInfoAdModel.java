package com.ixnefen.app.toutiao.model;

/**
 * Item of the response to hiding an ad in the feed; callers read nothing from it.
 */
public class CancelInfoAdModel {

}
