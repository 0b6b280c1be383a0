/*
 * Checks that the application starts its SDKs only after the privacy agreement and that refusing
 * it closes the app without storing consent. The existence of litepal.db is taken as the sign that
 * the SDKs ran.
 */
package com.cyraro.wallpaper.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.webkit.WebViewFactory;

import com.cyraro.wallpaper.AppTestBase;
import com.cyraro.wallpaper.index.MainActivity;
import com.cyraro.wallpaper.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class WallpaperApplicationTest extends AppTestBase {

    @Test
    public void sdksStartOnlyOnceAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WallpaperApplication);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Before the dialog is answered, no database file exists yet.
        assertFalse(app.getDatabasePath("litepal.db").exists());

        answerAgreement(AlertDialog.BUTTON_POSITIVE);
        assertTrue(SPUtils.getBoolean("AGREE", false, app));
        assertTrue(app.getDatabasePath("litepal.db").exists());

        // A later start of the app, now that "AGREE" is stored, starts the SDKs by itself.
        app.deleteDatabase("litepal.db");
        // A fresh instance attached to the same base context plays the part of a restart, with
        // AGREE already stored.
        WallpaperApplication later = new WallpaperApplication();
        later.attachBaseContext(app.getBaseContext());
        later.onCreate();
        assertTrue(app.getDatabasePath("litepal.db").exists());
        // Also checks that the WebView data directory suffix was set to the process name.
        assertEquals(Application.getProcessName(), ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix"));
    }

    @Test
    public void refusingClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerAgreement(AlertDialog.BUTTON_NEGATIVE);
        // Refusal finishes MainActivity and leaves AGREE unset, so MainActivity shows the dialog
        // again on the next start.
        assertTrue(main.isFinishing());
        assertFalse(SPUtils.getBoolean("AGREE", false, main));
    }
}
