/*
 * Holds two ints, udou and isSigned, both 0 until set, with direct accessors.
 */
package com.ixnefen.app.toutiao.model;

public class UserSignedModel {
	private int udou;
	private int isSigned;

	public int getUdou() {
		return udou;
	}

	public void setUdou(int udou) {
		this.udou = udou;
	}

	public int getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(int isSigned) {
		this.isSigned = isSigned;
	}

}
