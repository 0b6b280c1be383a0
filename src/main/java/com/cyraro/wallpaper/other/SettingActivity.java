/*
 * Shows the account number from the shared session in AppInfo and, on logout, blanks that session
 * and closes the screen so the Me page can redraw its header.
 */
package com.cyraro.wallpaper.other;

import android.os.Bundle;
import android.widget.TextView;

import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.util.app.AppInfo;
import com.cyraro.wallpaper.util.base.BaseActivity;

/**
 * The logged-in account and its logout.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView phone = findViewById(R.id.setting_phone);
        phone.setText("当前账号：" + AppInfo.PHONE);
        findViewById(R.id.setting_logout).setOnClickListener(v -> {
            // Only the in-memory session is cleared here; any saved UserBean row is left as it is.
            AppInfo.TOKEN = "";
            AppInfo.PHONE = "";
            AppInfo.AVATAR = "";
            finish();
        });
    }
}
