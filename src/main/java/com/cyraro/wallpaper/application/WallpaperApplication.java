/*
 * Application class that makes third-party setup depend on a stored "AGREE" flag. Both
 * attachBaseContext and onCreate read this flag. Only when it is true does the process get its own
 * WebView data directory and start networking and the LitePal database. onCreate also publishes
 * the application context and instance in static fields, which getMyContext and initSdk read.
 */
package com.cyraro.wallpaper.application;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.androidnetworking.AndroidNetworking;
import com.cyraro.wallpaper.util.SPUtils;
import com.jacksonandroidnetworking.JacksonParserFactory;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class WallpaperApplication extends LitePalApplication {
    private Handler myHandler;
    private static Context context;

    /**
     * Returns null until onCreate has assigned wallpaperApplication.
     */
    public static Context getMyContext() {
        return wallpaperApplication == null ? null : wallpaperApplication.getApplicationContext();
    }
    public static WallpaperApplication wallpaperApplication;
    public Handler getMyHandler() {
        return myHandler;
    }

    public void setMyHandler(Handler myHandler) {
        this.myHandler = myHandler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The flag is read through base because the static context field is still unset here.
        boolean isAgree = SPUtils.getBoolean("AGREE",false, base);
        if(Build.VERSION.SDK_INT >= 28 && isAgree){
            Log.e("aaaaaa","进程名："+getProcessName());
            try{
                // This must run before any WebView is created in the process. The suffix keeps
                // each process's WebView data apart.
                WebView.setDataDirectorySuffix(getProcessName());
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        wallpaperApplication = this;
        boolean isAgree = SPUtils.getBoolean("AGREE",false,context);
        if(isAgree){
            initSdk();
        }
    }

    /**
     * Public and static, so it can be called from outside. It reads the context field, so onCreate
     * must have run first, otherwise null is passed to every initializer.
     */
    public static void initSdk() {
        AndroidNetworking.initialize(context);
        AndroidNetworking.setParserFactory(new JacksonParserFactory());
        LitePal.initialize(context);
        Connector.getDatabase();
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
