/*
 * Exercises the Me page inside MainActivity: its header when logged out and logged in, the rows
 * that open records, settings and login, the external links, and the WebActivity, SettingActivity
 * and MyRecordsActivity screens they lead to. No test here answers the privacy dialog; clicks go
 * straight to the page views. logIn sets a session by writing AppInfo and cycling the activity
 * through pause and resume, since MainActivity redraws the header in onResume.
 */
package com.cyraro.wallpaper.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyraro.wallpaper.AppTestBase;
import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.other.SettingActivity;
import com.cyraro.wallpaper.other.WebActivity;
import com.cyraro.wallpaper.search.MyRecordsActivity;
import com.cyraro.wallpaper.util.app.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

public class MeFragmentTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMePage() {
        // setup() runs the activity to resumed, so the Me fragment's views exist and the privacy
        // dialog is showing but unanswered.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started nothing, and assertOpens then fails with a
        // NullPointerException.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private void logIn() {
        AppInfo.TOKEN = "sid1";
        AppInfo.PHONE = PHONE;
        // Pausing and resuming reruns onResume, where MainActivity calls refreshHeader; without it
        // the header would keep its logged-out look.
        controller.pause().resume();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void headerFollowsTheLoginState() {
        // Logged out, the account header is gone and login_btn opens LoginActivity; once logged
        // in, the button hides, the phone shows, and the header opens settings.
        assertEquals(View.GONE, visibility(R.id.me_top_layout));
        assertOpens(LoginActivity.class, click(R.id.login_btn));
        logIn();
        assertEquals(View.GONE, visibility(R.id.login_btn));
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.me_phone)).getText().toString());
        assertOpens(SettingActivity.class, click(R.id.me_top_layout));
    }

    @Test
    public void rowsOpenRecordsAndSettings() {
        int[] rows = {R.id.me_xz_layout, R.id.me_sc_layout, R.id.me_jl_layout};
        // The download, favourite and history rows pass types "2", "1" and "3", matching the title
        // order in MyRecordsActivity.
        String[] types = {"2", "1", "3"};
        for (int i = 0; i < rows.length; i++) {
            Intent started = click(rows[i]);
            assertOpens(MyRecordsActivity.class, started);
            assertEquals(types[i], started.getStringExtra("type"));
        }
        // Settings needs a session: without a token it sends the user to LoginActivity.
        assertOpens(LoginActivity.class, click(R.id.me_sz_layout));
        logIn();
        assertOpens(SettingActivity.class, click(R.id.me_sz_layout));
    }

    @Test
    public void linksOpenTheirPagesWithoutTitleBar() {
        int[] links = {R.id.me_dy_layout, R.id.me_hy_layout, R.id.me_xg_layout, R.id.me_b_layout,
                R.id.me_tap_layout, R.id.me_bs_layout, R.id.me_yx_layout, R.id.me_17173_layout,
                R.id.me_dfcf_layout, R.id.me_xl_layout, R.id.me_cj_layout, R.id.me_ths_layout,
                R.id.me_wnl_layout, R.id.me_zg_layout, R.id.me_hc_layout, R.id.me_jk_layout};
        Set<String> urls = new HashSet<>();
        for (int link : links) {
            Intent started = click(link);
            assertOpens(WebActivity.class, started);
            assertTrue(started.getBooleanExtra("hide", false));
            urls.add(started.getStringExtra("url"));
        }
        // Collecting the URLs in a set checks that all sixteen links lead to different pages.
        assertEquals(links.length, urls.size());
    }

    @Test
    public void webActivityLoadsTheUrlAndHidesTheTitleOnRequest() {
        String url = "http://127.0.0.1/page";
        // The loaded URL is read from Robolectric's WebView shadow, and only the hide extra
        // changes the title bar.
        WebActivity web = open(WebActivity.class, new Intent().putExtra("url", url).putExtra("hide", true));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.web_title).getVisibility());
        web = open(WebActivity.class, new Intent().putExtra("url", url));
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_title).getVisibility());
    }

    @Test
    public void settingShowsTheAccountAndLogsOut() {
        logIn();
        SettingActivity setting = open(SettingActivity.class, new Intent());
        assertTrue(((TextView) setting.findViewById(R.id.setting_phone)).getText().toString().contains(PHONE));
        setting.findViewById(R.id.setting_logout).performClick();
        assertTrue(setting.isFinishing());
        // After logout, the Me page shows its logged-out header only once MainActivity resumes
        // again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(R.id.login_btn));
        assertEquals(View.GONE, visibility(R.id.me_top_layout));
    }

    @Test
    public void recordsShowTheTitleOfTheirType() {
        String[] titles = {"我的收藏", "我的下载", "浏览记录"};
        // Types 1 to 3 pick their titles by index type - 1.
        for (int type = 1; type <= 3; type++) {
            MyRecordsActivity records = open(MyRecordsActivity.class, new Intent().putExtra("type", String.valueOf(type)));
            assertEquals(titles[type - 1], ((TextView) records.findViewById(R.id.records_title)).getText().toString());
        }
    }
}
