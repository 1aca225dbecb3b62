/*
 * Holds two ability strings read from JSON keys cAbilitys and defaultAbilitys and stored as a
 * record in table tb_app_ability through the base record class.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Table;

@Table(name = "tb_app_ability")
public class AppAbility extends BaseRecord {

	/**
	 * Kept as one raw string; this class does no splitting or parsing of it.
	 */
	@JSONField(name = "cAbilitys")
	private String ability;
	@JSONField(name = "defaultAbilitys")
	private String defaultAbility;

	public String getAbility() {
		return ability;
	}

	public void setAbility(String ability) {
		this.ability = ability;
	}

	public String getDefaultAbility() {
		return defaultAbility;
	}

	public void setDefaultAbility(String defaultAbility) {
		this.defaultAbility = defaultAbility;
	}

}
