/*
 * Gives each app test a running WallpaperServer, started once per JVM on a free port, and blank
 * AppInfo session and policy addresses before every test. The server's console is captured so
 * codeFor can pull out the six-digit codes it prints. waitFor pumps the main looper while request
 * threads answer, and agree launches MainActivity and accepts the privacy dialog so the SDKs
 * start.
 */
package com.cyraro.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cyraro.wallpaper.index.MainActivity;
import com.cyraro.wallpaper.util.app.AppInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.WallpaperServer;

/**
 * Runs the app in Robolectric against the stand-in server, started once on a free port; the
 * server's console, where it prints the codes, is kept to be read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static WallpaperServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            // System.out is redirected before the server starts, so every line it prints lands in
            // console; autoflush keeps codeFor from missing a line.
            System.setOut(new PrintStream(console, true, "UTF-8"));
            // Port 0 lets the system choose a free port, which is read back through port().
            server = new WallpaperServer(0);
        }
        // Reset before each test because some tests point ROOT_URL at a dead port.
        AppInfo.ROOT_URL = "http://127.0.0.1:" + server.port() + "/";
        AppInfo.USER_AGREEMENT = AppInfo.PRIVACY_POLICY = AppInfo.INFO_SECURITY_POLICY = "";
        AppInfo.TOKEN = AppInfo.PHONE = AppInfo.AVATAR = "";
    }

    protected static String deadUrl() throws Exception {
        // The socket closes on return, so the port is free but nothing listens there, and requests
        // to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    // The last code that the server printed for this phone.
    protected static String codeFor(String phone) {
        // Matches the phone, a colon and a space, then six digits; the loop keeps the last match,
        // so a resent code wins, and null comes back if none was printed.
        Matcher matcher = Pattern.compile(phone + ": (\\d{6})").matcher(console.toString(StandardCharsets.UTF_8));
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    // Runs the main thread until done holds, while the requests' threads answer.
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly five seconds, before the final assert fails
        // the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void answerAgreement(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs whatever the click posted, so its effects are visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity agree() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerAgreement(AlertDialog.BUTTON_POSITIVE);
        return main;
    }
}
