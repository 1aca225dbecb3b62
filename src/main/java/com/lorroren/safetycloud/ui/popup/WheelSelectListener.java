/*
 * Callback for the wheel popups: confirm receives the chosen pair, and cancel takes nothing.
 */
package com.lorroren.safetycloud.ui.popup;

import android.util.Pair;

public interface WheelSelectListener {
    void onConfirmListener(Pair selectedPair);

    void onCancel();
}
