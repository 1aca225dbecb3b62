package com.lorroren.safetycloud.widget.map;

import android.graphics.Bitmap;

import com.lorroren.safetycloud.domain.base.SCLatLng;

/**
 * Chainable marker builder. An unset anchor stays at (0,0), the icon's top-left corner, and
 * draggable stays false.
 */
public class MarkerOptions {
    private int resId;
    private Bitmap bitmap;
    private String titleStr;
    private String snippetStr;
    private SCLatLng positionLatLng;//点标记的坐标点
    private boolean draggable;//是否可拖拽（为true是可拖拽）
    /*
    /** 标记点的中心点坐标是设置图标坐标的（anchor_u,anchor_v）的百分比位置。
    /** 0 <= anchor_u <= 1，0 <= anchor_v <= 1。
    /** @param anchor_u 水平方向，图标width*anchor_u 像素位置为点标记中心点横坐标。
    /** @param anchor_v 竖直方向，图标height*anchor_v 像素位置为点标记中心点纵坐标。
     */
    private float anchor_u;
    private float anchor_v;


    public MarkerOptions() {
        super();
    }

    /**
     * 规定标记.
     */
    public MarkerOptions icon(Bitmap icon) {
        this.bitmap = icon;
        return this;
    }

    /**
     * Stored separately from the Bitmap icon. Both can be set, and this class does not choose
     * between them.
     */
    public MarkerOptions iconResId(int resId){
        this.resId = resId;
        return this;
    }


    /**
     * 0 when no resource id was set.
     */
    public int getResId() {
        return this.resId;
    }

    public Bitmap getIcon() {
        return bitmap;
    }

    /**
     * 规定标题标记.
     */
    public MarkerOptions title(String title) {
        this.titleStr = title;
        return this;
    }

    public String getTitle() {
        return titleStr;
    }

    /**
     * 规定Snippet标记.
     */
    public MarkerOptions snippet(String snippet) {
        this.snippetStr = snippet;
        return this;
    }

    public String getSnippet() {
        return snippetStr;
    }

    /**
     * 规定标记点的位置.
     */
    public MarkerOptions position(SCLatLng position) {
        this.positionLatLng = position;
        return this;
    }

    public SCLatLng getPosition() {
        return positionLatLng;
    }

    /**
     * 设置是否可拖拽（为true是可拖拽）.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * 规定标记的中心点坐标是设置图标坐标的（u,v）的百分比位置.
     * <p>0 <= u <= 1, 0 <= v <= 1.
     *
     * @param u <code>float</code> 使用图标宽度或图标根据
     * <br>控制的点.
     * <li>当 u 是 0, v是 0, 点标记的中心点坐标是在 左上角.
     * <li>当 u 是 1, V is 1, 点标记的中心点坐标是在 右下角.
     * <li>当 u 是 0.5, v is 1.0, 点标记的中心点坐标是在 下方中间.
     * @param v <code>float</code> 使用图标的高度或图标, 并且
     * <br>标记中心点坐标需要控制的点.
     * <p/>返回 initialized <code>MarkerOptions</code>.
     */
    public MarkerOptions anchor(float u, float v) {
        // u and v are stored without clamping to the 0..1 range. Example: a 40x60 icon with (0.5,
        // 1) anchors at pixel (20, 60), the bottom centre.
        this.anchor_u = u;
        this.anchor_v = v;
        return this;
    }

    public float getAnchorU() {
        return anchor_u;
    }

    public float getAnchorV() {
        return anchor_v;
    }

    public MarkerOptions perspective(boolean pective){
        return this;
    }
}
