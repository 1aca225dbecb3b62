/*
 * Records which onboarding guide images have been shown by storing a "1" flag in AppCache under
 * each guide's enum constant name.
 */
package com.lorroren.safetycloud;

import android.content.Context;

import com.lorroren.safetycloud.utils.StringUtils;

/**
 * 引导图管理
 */
public class GuideManager {

    public static enum GuideItem {
        more_functions(R.drawable.more_functions),
        shortcuts(R.drawable.shortcuts),
        about_group(R.drawable.about_group),
        message_center(R.drawable.message_center),
        freshmen_guides(R.drawable.freshmen_guides),
        long_click_chat(R.drawable.long_click_chat);
        /**
         * Drawable resource of the guide image, read through getId.
         */
        private int drawableId = 0;

        GuideItem(int drawableId) {
            this.drawableId = drawableId;
        }

        public int getId() {
            return drawableId;
        }
    }

    public static void showGuide(Context activity, GuideItem item) {
        // Only persists the shown flag under the item's name, e.g. "shortcuts"; getGuideShownState
        // then returns true for that item.
        AppCache.getInstance().saveL2Value(item.toString(), "1");
    }

    public static boolean getGuideShownState(GuideItem item) {
        return StringUtils.equals(AppCache.getInstance().getL2Value(item.toString()), "1");
    }
}
