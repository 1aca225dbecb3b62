/*
 * A click is ignored when it comes within a second of the last click that was let through. The
 * time is per listener instance, so one listener shared by several views throttles them together.
 * The clock is elapsedRealtime, so changes to the wall clock don't affect it. Example: a click at
 * 5000 ms passes, one at 5600 is ignored, and one at 6000 passes because the test is >=.
 */
package com.lorroren.safetycloud.base;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击的点击监听：距上一次有效点击不到MIN_CLICK_DELAY_TIME毫秒的点击被忽略。
 * 子类实现onNoDoubleClick处理点击。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * 上一次有效点击的时间，0表示还没有点击过
	 */
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = SystemClock.elapsedRealtime();
		// 第一次点击总是有效
		if (lastClickTime == 0 || currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
