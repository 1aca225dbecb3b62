package com.lorroren.safetycloud.domain;

/**
 * 消息分类（message/findCategoryList 的一项）。
 * No caller reads any of its fields yet, so none are declared.
 */
public class MessageCategoryVO {
}
