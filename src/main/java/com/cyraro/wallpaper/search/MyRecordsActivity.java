/*
 * Sets the screen title from the numeric "type" extra; no records are loaded here.
 */
package com.cyraro.wallpaper.search;

import android.os.Bundle;
import android.widget.TextView;

import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.util.base.BaseActivity;

/**
 * One kind of record, named by the "type" extra: "1" favourites, "2" downloads, "3" history.
 */
public class MyRecordsActivity extends BaseActivity {
    private static final String[] TITLES = {"我的收藏", "我的下载", "浏览记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_records);
        TextView title = findViewById(R.id.records_title);
        // The type string picks from TITLES after subtracting one, so "2" gives 我的下载; a null,
        // non-numeric or out-of-range value throws while the screen is created.
        title.setText(TITLES[Integer.parseInt(getIntent().getStringExtra("type")) - 1]);
    }
}
