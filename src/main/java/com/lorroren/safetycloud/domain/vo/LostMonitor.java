/*
 * Wraps a list of string entries; the list is null until setLostMonitor is called, and the getter
 * returns that same list instance.
 */
package com.lorroren.safetycloud.domain.vo;

import java.util.ArrayList;

public class LostMonitor {

    private ArrayList<String> lostMonitor;

    public ArrayList<String> getLostMonitor() {
        return lostMonitor;
    }

    public void setLostMonitor(ArrayList<String> lostMonitor) {
        this.lostMonitor = lostMonitor;
    }
}
