/*
 * Groups fixed values. The int arrays list the allowed codes for server, account and map types,
 * and can be checked with ArrayUtils.contains. The pairs give inclusive limits for the heart-rate
 * and blood-pressure thresholds.
 */
package com.lorroren.safetycloud.utils;

import android.util.Pair;

/**
 * 常量定义
 */
public class Constants {

	/**
	 * 服务器类型（AndroidManifest中的SERVER_TYPE），见HttpLoader和BasePresenter中的各个分支
	 */
	public static class ServerType {
		public static final int[] _ServerArray = {1, 2, 3, 4, 99};
	}

	/**
	 * 登录类型：2 QQ，3 微信，4 微博，99 扫码绑定设备登录，100 手机号密码登录，200 游客登录
	 */
	public static class AccountsType {
		public static final int[] _Arr = {2, 3, 4, 99, 100, 200};
	}

	/**
	 * 地图类型：1 高德地图，2 谷歌地图
	 */
	public static class MapType {
		public static final int[] _Arr = {1, 2};
	}

	/**
	 * 心率阈值可选的范围（含两端）
	 */
	public static final Pair<Integer, Integer> hrSectionPair = new Pair<Integer, Integer>(40, 180);

	/**
	 * 血压阈值可选的范围（含两端）
	 */
	public static final Pair<Integer, Integer> bpSectionPair = new Pair<Integer, Integer>(40, 200);
}
