/*
 * Drives LoginActivity against the running server. Each test first accepts the privacy dialog,
 * then opens the login screen and waits until its start-up request has filled the policy addresses
 * in AppInfo. Helpers type into the screen's bound fields, send a code and read it back from the
 * server's console, and wait for toasts. The tests cover the policy links, the code button's
 * checks and 60-second countdown, login validation order and saving, failures from a bad phone, a
 * wrong code or a refused port, the delayed skip link, the request header builder and ButterKnife
 * unbinding.
 */
package com.cyraro.wallpaper.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyraro.wallpaper.AppTestBase;
import com.cyraro.wallpaper.other.WebActivity;
import com.cyraro.wallpaper.util.app.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.litepal.tablemanager.Connector;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;

public class LoginActivityTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        // agree() stores consent and starts the SDKs first, as a first launch would.
        agree();
        login = open();
    }

    private static LoginActivity open() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen asks the server for the policy addresses when it starts; waiting here
        // keeps that reply from landing in the middle of a test.
        waitFor(() -> !AppInfo.USER_AGREEMENT.isEmpty());
        return login;
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the latest toast means a later wait for the same text needs a new toast.
        ShadowToast.reset();
    }

    private void typeAndLogin(String phone, String code) {
        login.login_et_phone.setText(phone);
        login.login_et_code.setText(code);
        login.login_btn_login.performClick();
    }

    private String sendCode(String phone) throws Exception {
        login.login_et_phone.setText(phone);
        login.btn_get_code.performClick();
        // The success toast means the server has answered, so the code is already on the console
        // when codeFor reads it.
        waitForToast("验证码已发送,请注意查收");
        return codeFor(phone);
    }

    @Test
    public void policyLinksOpenTheServersPages() {
        assertTrue(AppInfo.USER_AGREEMENT.endsWith("/fwxy"));
        assertTrue(AppInfo.PRIVACY_POLICY.endsWith("/yszc"));
        assertTrue(AppInfo.INFO_SECURITY_POLICY.endsWith("/sqs"));
        Spanned text = (Spanned) login.user_policy.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] urls = {AppInfo.USER_AGREEMENT, AppInfo.PRIVACY_POLICY, AppInfo.INFO_SECURITY_POLICY};
        for (int i = 0; i < urls.length; i++) {
            // The spans are taken in order: the first opens the user agreement, the second the
            // privacy policy, the third the security page.
            spans[i].onClick(login.user_policy);
            Intent started = shadowOf(login).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(urls[i], started.getStringExtra("url"));
        }
    }

    @Test
    public void getCodeCountsDownAfterASend() throws Exception {
        // Ten digits are rejected at once: the toast is read without waiting for any reply.
        login.login_et_phone.setText("1380013800");
        login.btn_get_code.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        sendCode(PHONE);
        // One second after the send the button reads 59s; after 60 more seconds it is enabled
        // again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(login.btn_get_code.isEnabled());
        assertEquals("已发送59s", login.btn_get_code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(login.btn_get_code.isEnabled());
        assertEquals("获取验证码", login.btn_get_code.getText().toString());
    }

    @Test
    public void failedSendsLeaveTheButtonUsable() throws Exception {
        // An eleven-character number ending in a letter ends in the send-failure toast, and so
        // does a refused port.
        login.login_et_phone.setText("1380013800x");
        login.btn_get_code.performClick();
        waitForToast("验证码发送失败");
        AppInfo.ROOT_URL = deadUrl();
        login.login_et_phone.setText(PHONE);
        login.btn_get_code.performClick();
        waitForToast("验证码发送失败");
        // Neither failure starts the countdown, so the button stays enabled.
        assertTrue(login.btn_get_code.isEnabled());
    }

    @Test
    public void urlReplyLeavesTheCodeRequestsDialog() throws Exception {
        // Cleared so the wait below sees the URL reply brought by this new screen's own start-up
        // request.
        AppInfo.USER_AGREEMENT = "";
        // Without visible() the main thread has not yet run the URL reply when the code is asked.
        login = Robolectric.buildActivity(LoginActivity.class).create().start().resume().get();
        // The screen started while ROOT_URL still named the real server, so the URL request is
        // answered. The code request goes to a socket that is bound but never accepts, so it stays
        // pending and its dialog is up when that reply arrives. The reply must not dismiss the
        // dialog, and closing the socket at the end of the block makes the request fail with the
        // toast.
        try (ServerSocket silent = new ServerSocket(0)) {
            AppInfo.ROOT_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            login.login_et_phone.setText(PHONE);
            login.btn_get_code.performClick();
            waitFor(() -> !AppInfo.USER_AGREEMENT.isEmpty());
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        }
        waitForToast("验证码发送失败");
    }

    @Test
    public void loginChecksPhoneThenCodeThenAgreement() {
        // Checks run phone first, then code, then the agreement box; each toast is read at once,
        // so none of them waits for the server.
        typeAndLogin("", "");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        typeAndLogin(PHONE, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        typeAndLogin(PHONE, "123456");
        assertEquals("请勾选同意后再进行登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginKeepsOneUserRowPerMobile() throws Exception {
        // Two logins with the same phone must leave one userbean row, holding the latest token.
        for (int i = 0; i < 2; i++) {
            login.checkbox.setChecked(true);
            typeAndLogin(PHONE, sendCode(PHONE));
            // Success finishes the login screen and starts MainActivity with type "2".
            waitFor(login::isFinishing);
            assertEquals(PHONE, AppInfo.PHONE);
            Intent started = shadowOf(login).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("2", started.getStringExtra("type"));
            try (Cursor rows = Connector.getDatabase().rawQuery("select token from userbean where mobile = ?", new String[]{PHONE})) {
                assertEquals(1, rows.getCount());
                rows.moveToFirst();
                assertEquals(AppInfo.TOKEN, rows.getString(0));
            }
            // The finished screen is replaced for the second round.
            login = open();
        }
    }

    @Test
    public void failedLoginsStay() throws Exception {
        login.checkbox.setChecked(true);
        sendCode(PHONE);
        // A wrong code gives 验证码错误 from the reply; then the same fields against a dead port give
        // 登陆失败. Neither finishes the screen or sets a token.
        typeAndLogin(PHONE, "wrong");
        waitForToast("验证码错误");
        AppInfo.ROOT_URL = deadUrl();
        login.login_btn_login.performClick();
        waitForToast("登陆失败");
        assertFalse(login.isFinishing());
        assertEquals("", AppInfo.TOKEN);
    }

    @Test
    public void skipShowsAfterEightSecondsUnlessLeft() {
        // A screen destroyed at once checks the other case: its timer must not show the skip link
        // when the clock moves on.
        LoginActivity left = Robolectric.buildActivity(LoginActivity.class).setup().destroy().get();
        assertNotEquals(View.VISIBLE, login.skip_login.getVisibility());
        // Eight seconds of looper time reveal the skip link on the live screen, and clicking it
        // opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, login.skip_login.getVisibility());
        assertNotEquals(View.VISIBLE, left.skip_login.getVisibility());
        login.skip_login.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerCarriesSidOnlyWithATokenAndDataOnlyWithAMap() throws Exception {
        JSONObject bare = LoginActivity.getHeaderJSONObject("app.file.get", null);
        assertFalse(bare.has("sid") || bare.has("data"));
        // A non-empty token is copied into sid, and the map's entries go into a data object next
        // to method.
        AppInfo.TOKEN = "sid1";
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", PHONE);
        JSONObject full = LoginActivity.getHeaderJSONObject("user.get.captcha", map);
        assertEquals("sid1", full.getString("sid"));
        assertEquals(PHONE, full.getJSONObject("data").getString("mobile"));
        assertEquals("user.get.captcha", full.getString("method"));
    }

    @Test
    public void secondUnbindThrows() {
        // The screen was already set up before this test; binding it once more yields an Unbinder
        // that must refuse a second unbind.
        Unbinder unbinder = ButterKnife.bind(login);
        unbinder.unbind();
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
