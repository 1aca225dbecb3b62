/*
 * View contract that the splash presenter calls to navigate away or to show an ad image.
 */
package com.lorroren.safetycloud.ui.splash;

import com.lorroren.safetycloud.domain.SplashAdvImg;

public interface ISplashView {

    void gotoGuidePage();

    void gotoLoginPage();

    void gotoMainPage();

    void showAdvImage(SplashAdvImg imgVO);
}
