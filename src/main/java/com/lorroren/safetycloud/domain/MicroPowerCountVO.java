/*
 * Plain holder of six int counters with no annotations, so JSON keys match the property names. Any
 * counter absent from the source stays 0, and nothing here checks that values are non-negative or
 * relates them to one another.
 */
package com.lorroren.safetycloud.domain;

public class MicroPowerCountVO {
	private int numActive;
	private int numPassive;
	
	/**
	 * The four count fields are separate from numActive and numPassive; no total is derived from
	 * any of them here.
	 */
	private int countVolunteer;
	private int countForHelper;
	private int countHelp;
	private int countUser;

	public int getNumActive() {
		return numActive;
	}

	public void setNumActive(int numActive) {
		this.numActive = numActive;
	}

	public int getNumPassive() {
		return numPassive;
	}

	public void setNumPassive(int numPassive) {
		this.numPassive = numPassive;
	}

	public int getCountVolunteer() {
		return countVolunteer;
	}

	public void setCountVolunteer(int countVolunteer) {
		this.countVolunteer = countVolunteer;
	}

	public int getCountForHelper() {
		return countForHelper;
	}

	public void setCountForHelper(int countForHelper) {
		this.countForHelper = countForHelper;
	}

	public int getCountHelp() {
		return countHelp;
	}

	public void setCountHelp(int countHelp) {
		this.countHelp = countHelp;
	}

	public int getCountUser() {
		return countUser;
	}

	public void setCountUser(int countUser) {
		this.countUser = countUser;
	}

}
