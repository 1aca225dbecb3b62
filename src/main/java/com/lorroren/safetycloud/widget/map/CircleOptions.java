/*
 * Collects the settings for one map circle: center, radius, stroke width and color, fill color,
 * z-index and visibility. Each setter stores its value and returns the same instance, so calls can
 * be chained. The getters return the stored values unchanged to whatever code builds the actual
 * map circle. Nothing is validated or converted on the way in or out.
 */
package com.lorroren.safetycloud.widget.map;

import com.lorroren.safetycloud.domain.base.SCLatLng;

public class CircleOptions {

    private SCLatLng centerPoint;//圆心

    /**
     * Stored as given, with no unit conversion or range check; if radius() is never called,
     * getRadius() returns 0.0.
     */
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    /**
     * Defaults to false, so isVisible() reports false unless visible(true) is called before the
     * options are read.
     */
    private boolean isShow;//是否显示


    public CircleOptions() {
        super();
    }

    /**
     * 设置圆心坐标点
     */
    public CircleOptions center(SCLatLng cent) {
        this.centerPoint = cent;
        return this;
    }

    /**
     * 设置圆半径
     */
    public CircleOptions radius(double radisu) {
        this.radius = radisu;
        return this;
    }

    /**
     * 设置边框宽度
     */
    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * 设置边框颜色
     */
    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /**
     * 设置圆内部填充色值
     */
    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /**
     * 设置Z轴（层叠位置）
     */
    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置是否显示
     *
     * @param visible (ture: visible; false: invisible)
     */
    public CircleOptions visible(boolean visible) {
        this.isShow = visible;
        return this;
    }


    /************************************************
     *            实体的取值相关方法(start)              *
     ************************************************/

    public SCLatLng getCenter() {
        // Returns null when center() was never called or was given null.
        return centerPoint;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return isShow;
    }

    /************************************************
     *            实体的取值相关方法(end)              *
     ************************************************/

}
