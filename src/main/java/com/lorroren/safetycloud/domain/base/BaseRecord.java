package com.lorroren.safetycloud.domain.base;

import com.orm.SugarRecord;

/**
 * 本地数据库记录基类（Sugar ORM）。为抽象类，Sugar 不会为它单独建表。
 */
public abstract class BaseRecord extends SugarRecord {
}
