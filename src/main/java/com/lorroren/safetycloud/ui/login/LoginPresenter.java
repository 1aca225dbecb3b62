/*
 * Declares LoginPresenter, a BasePresenter subclass that adds no members of its own.
 */
package com.lorroren.safetycloud.ui.login;

import com.lorroren.safetycloud.ui.base.BasePresenter;

public class LoginPresenter extends BasePresenter {

}
