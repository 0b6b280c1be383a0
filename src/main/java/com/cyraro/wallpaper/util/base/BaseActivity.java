/*
 * Gives every screen a context field set to itself in onCreate, for subclasses to use after
 * calling super.
 */
package com.cyraro.wallpaper.util.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
