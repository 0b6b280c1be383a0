/*
 * Forwards to StatusBarUtil to give an activity's status bar dark icons for a light background.
 */
package com.cyraro.wallpaper.util.state;

import android.app.Activity;

import com.cyraro.wallpaper.util.StatusBarUtil;

public class QMUIStatusBarHelper {
    public static void setStatusBarLightMode(Activity activity) {
        StatusBarUtil.StatusBarLightMode(activity);
    }
}
