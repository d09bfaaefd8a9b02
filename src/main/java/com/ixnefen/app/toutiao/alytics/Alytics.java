/*
 * Declares an empty class with no fields or methods.
 */
package com.ixnefen.app.toutiao.alytics;

public class Alytics {
}
