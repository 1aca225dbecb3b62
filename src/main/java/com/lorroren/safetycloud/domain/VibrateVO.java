/*
 * Holds a checked flag and a duration. fastjson reads and writes the duration under the key
 * iDuration, while checked keeps its own property name.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class VibrateVO {
    private boolean checked;
    @JSONField(name = "iDuration")
    private int duration;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
