package com.lorroren.safetycloud.domain;

/**
 * 行政区划（gazetteer/findGazetteerList.action 的一项）。
 * No caller reads any of its fields yet, so none are declared.
 */
public class AddressVO {
}
