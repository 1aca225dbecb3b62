package com.lorroren.safetycloud.ui.base;

import android.os.Bundle;

/**
 * 基础界面
 */
public interface IBaseView {

    /**
     * 设置布局
     */
    void setContentLayout();

    /**
     * 初始化组件
     */
    void initView(Bundle savedInstanceState);

    /**
     * 设置监听
     */
    void addListener();
}
