/*
 * Builds the profile screen: the layout is inflated, its rows are looked up, and each row gets a
 * click handler that starts another activity. The header depends on whether AppInfo.TOKEN is
 * empty. An empty token hides the top block and shows a login button; otherwise the stored phone
 * number is shown. The record rows share MyRecordsActivity and differ only by a "type" string
 * extra. The link rows all go through startWebActivity with a fixed address.
 */
package com.cyraro.wallpaper.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.other.SettingActivity;
import com.cyraro.wallpaper.other.WebActivity;
import com.cyraro.wallpaper.search.MyRecordsActivity;
import com.cyraro.wallpaper.util.app.AppInfo;
import com.cyraro.wallpaper.util.base.BaseFragment;
import com.cyraro.wallpaper.util.state.QMUIStatusBarHelper;

public class MeFragment extends BaseFragment {

    /**
     * Captured once when the view is built, then reused by the click handlers to create intents
     * and start activities.
     */
    private FragmentActivity activity;
    private View rootView;


    private TextView me_phone;
    private TextView login_btn;
    private LinearLayout me_top_layout;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // container only supplies layout parameters.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        activity = getActivity();


        // Runs after rootView and activity are assigned, because every lookup and listener below
        // reads both.
        initView();


        return rootView;
    }

    @Override
    protected void initData() {

        // Switches the host activity's status bar to light mode whenever data is initialised.
        QMUIStatusBarHelper.setStatusBarLightMode(activity);

    }

    private void initView() {

        me_phone = rootView.findViewById(R.id.me_phone);
        login_btn = rootView.findViewById(R.id.login_btn);
        me_top_layout = rootView.findViewById(R.id.me_top_layout);

        // Must come after the three fields above are assigned; refreshHeader dereferences them, so
        // calling it earlier would throw a NullPointerException.
        refreshHeader();

        // Opens settings without checking the token, unlike the settings row below; the block is
        // only visible when refreshHeader found a token.
        rootView.findViewById(R.id.me_top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

        // The three record rows open the same activity and differ only in the "type" extra ("2",
        // "1", "3"); the receiving activity decides what each value selects.
        rootView.findViewById(R.id.me_xz_layout).setOnClickListener(view -> {
            Intent intent = new Intent(activity, MyRecordsActivity.class);
            intent.putExtra("type", "2");
            activity.startActivity(intent);
        });

        rootView.findViewById(R.id.me_sc_layout).setOnClickListener(view -> {
            Intent intent = new Intent(activity, MyRecordsActivity.class);
            intent.putExtra("type", "1");
            activity.startActivity(intent);
        });

        rootView.findViewById(R.id.me_jl_layout).setOnClickListener(view -> {
            Intent intent = new Intent(activity, MyRecordsActivity.class);
            intent.putExtra("type", "3");
            activity.startActivity(intent);
        });


        // Gates on the token: a non-empty token opens SettingActivity, an empty one sends the user
        // to LoginActivity instead.
        rootView.findViewById(R.id.me_sz_layout).setOnClickListener(view -> {
            if (!TextUtils.isEmpty(AppInfo.TOKEN)) {
                startActivity(new Intent(activity, SettingActivity.class));
            } else {
                startActivity(new Intent(activity, LoginActivity.class));
            }
        });

        // Each link row hands a fixed address to startWebActivity; a new row is added by binding
        // its id the same way.
        rootView.findViewById(R.id.me_dy_layout).setOnClickListener(view -> startWebActivity("http://m.douyu.com/"));
        rootView.findViewById(R.id.me_hy_layout).setOnClickListener(view -> startWebActivity("https://m.huya.com/"));
        rootView.findViewById(R.id.me_xg_layout).setOnClickListener(view -> startWebActivity("https://m.ixigua.com/"));
        rootView.findViewById(R.id.me_b_layout).setOnClickListener(view -> startWebActivity("https://m.bilibili.com/"));
        rootView.findViewById(R.id.me_tap_layout).setOnClickListener(view -> startWebActivity("https://m.taptap.cn/"));
        rootView.findViewById(R.id.me_bs_layout).setOnClickListener(view -> startWebActivity("https://m.tgbus.com/"));
        rootView.findViewById(R.id.me_yx_layout).setOnClickListener(view -> startWebActivity("https://3g.ali213.net/"));
        rootView.findViewById(R.id.me_17173_layout).setOnClickListener(view -> startWebActivity("http://m.17173.com/"));

        rootView.findViewById(R.id.me_dfcf_layout).setOnClickListener(view -> startWebActivity("https://wap.eastmoney.com/quote/index.html"));
        rootView.findViewById(R.id.me_xl_layout).setOnClickListener(view -> startWebActivity("https://finance.sina.cn/?from=wap"));
        rootView.findViewById(R.id.me_cj_layout).setOnClickListener(view -> startWebActivity("https://m.caijing.com.cn/"));
        rootView.findViewById(R.id.me_ths_layout).setOnClickListener(view -> startWebActivity("https://m.10jqka.com.cn/stockpage/hq/"));

        rootView.findViewById(R.id.me_wnl_layout).setOnClickListener(view -> startWebActivity("http://m.wannianli3.com/"));
        rootView.findViewById(R.id.me_zg_layout).setOnClickListener(view -> startWebActivity("https://zgjm.5snow.com/"));
        rootView.findViewById(R.id.me_hc_layout).setOnClickListener(view -> startWebActivity("https://m.8684.cn/hc"));
        rootView.findViewById(R.id.me_jk_layout).setOnClickListener(view -> startWebActivity("https://jiankang.baidu.com/#/pages/brand/home/index"));


    }


    /**
     * Public so the header can be re-synced after the token changes. TOKEN and PHONE are read at
     * call time, so the view stays stale until this runs again. The login listener is attached
     * only in the empty-token branch.
     */
    public void refreshHeader() {
        if (TextUtils.isEmpty(AppInfo.TOKEN)) {
            me_top_layout.setVisibility(View.GONE);
            login_btn.setVisibility(View.VISIBLE);

            login_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            me_top_layout.setVisibility(View.VISIBLE);
            login_btn.setVisibility(View.GONE);
            me_phone.setText(AppInfo.PHONE);
        }
    }

    /**
     * Sends the address as the "url" extra plus a "hide" flag set to true, and resolves the
     * activity via getActivity() at click time rather than the cached field.
     */
    private void startWebActivity(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hide", true);
        startActivity(intent);
    }

}
