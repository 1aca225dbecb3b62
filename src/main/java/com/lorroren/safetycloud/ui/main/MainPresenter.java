/*
 * Adds nothing to BasePresenter; the report screen's upload call is inherited from it.
 */
package com.lorroren.safetycloud.ui.main;

import com.lorroren.safetycloud.ui.base.BasePresenter;

public class MainPresenter extends BasePresenter {

}
