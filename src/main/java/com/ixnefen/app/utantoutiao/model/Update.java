/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.ixnefen.app.utantoutiao.model;

public class Update {
}
