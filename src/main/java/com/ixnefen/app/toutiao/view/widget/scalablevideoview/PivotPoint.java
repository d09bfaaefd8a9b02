/*
 * Nine constants naming points on a three-by-three grid of horizontal and vertical positions.
 */
package com.ixnefen.app.toutiao.view.widget.scalablevideoview;

public enum PivotPoint {

    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,

    CENTER_TOP, CENTER, CENTER_BOTTOM,

    RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
}
