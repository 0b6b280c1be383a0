package com.cyraro.wallpaper.index;

import android.app.AlertDialog;
import android.os.Bundle;

import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.application.WallpaperApplication;
import com.cyraro.wallpaper.util.SPUtils;
import com.cyraro.wallpaper.util.base.BaseActivity;

/**
 * The launcher screen. It hosts the Me page and, until the user has agreed to the privacy terms,
 * asks for that agreement before the SDKs start.
 */
public class MainActivity extends BaseActivity {
    private MeFragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        meFragment = new MeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, meFragment).commit();
        if (!SPUtils.getBoolean("AGREE", false, this)) {
            new AlertDialog.Builder(this)
                    .setMessage("请阅读并同意《服务协议》和《隐私政策》后开始使用")
                    .setCancelable(false)
                    .setPositiveButton("同意", (dialog, which) -> {
                        SPUtils.putBoolean("AGREE", true, this);
                        WallpaperApplication.initSdk();
                    })
                    .setNegativeButton("不同意", (dialog, which) -> finish())
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header follows a login or logout made on another screen.
        meFragment.refreshHeader();
    }
}
