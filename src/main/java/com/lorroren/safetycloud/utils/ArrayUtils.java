/*
 * Answers whether an int array holds a value by a linear scan, treating a null array as holding
 * nothing.
 */
package com.lorroren.safetycloud.utils;

/**
 * 数组工具类
 */
public class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * 数组中是否含有该值；数组为null时返回false
	 */
	public static boolean contains(int[] array, int valueToFind) {
		if (array == null) {
			return false;
		}
		for (int value : array) {
			if (value == valueToFind) {
				return true;
			}
		}
		return false;
	}
}
