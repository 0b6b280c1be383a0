/*
 * Login screen for signing in with a phone number and an SMS code. onCreate builds clickable
 * agreement text whose links open WebActivity with URLs that getInitUrl fetches. It also starts an
 * 8-second timer that reveals the skip link. getCode and login check input, then POST a JSON
 * envelope from getHeaderJSONObject to AppInfo.ROOT_URL, showing a global progress dialog until
 * the reply arrives. A successful login stores the phone, session id and avatar in AppInfo statics
 * and a LitePal UserBean, then opens MainActivity. Later envelopes send that session id as "sid".
 */
package com.cyraro.wallpaper.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.cls.json.UserBean;
import com.cyraro.wallpaper.other.WebActivity;
import com.cyraro.wallpaper.util.StatusBarUtil;
import com.cyraro.wallpaper.util.ToastUtils;
import com.cyraro.wallpaper.util.app.AppInfo;
import com.cyraro.wallpaper.util.base.BaseActivity;
import com.cyraro.wallpaper.widget.ClearEditText;
import com.cyraro.wallpaper.widget.GlobalDialogManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_btn_login)
    TextView login_btn_login;
    @BindView(R.id.skip_login)
    TextView skip_login;
    @BindView(R.id.btn_get_code)
    TextView btn_get_code;
    @BindView(R.id.login_et_phone)
    ClearEditText login_et_phone;
    @BindView(R.id.login_et_code)
    ClearEditText login_et_code;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.user_policy)
    TextView user_policy;
    /**
     * Timer for the 60-second resend lock. It is null until the first code is sent, which is why
     * onDestroy checks it.
     */
    private CountDownTimer mCountdownTimer;
    /**
     * Eight-second timer that reveals the skip link. onCreate always creates it, so onDestroy
     * cancels it without a null check.
     */
    private CountDownTimer countDownTimer;
    /**
     * Time left on the resend lock, copied from the timer so updateCountdownText can read it. A
     * value of 0 means the button is unlocked.
     */
    private long mTimeLeftInMillis;
    private static final int COUNTDOWN_TIME = 60000; // 倒计时时间，单位为毫秒，这里设置为1分钟

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        StatusBarUtil.StatusBarLightMode(this);
        // Listeners are set after ButterKnife.bind, because the view fields are null before it.
        login_btn_login.setOnClickListener(v -> login());
        btn_get_code.setOnClickListener(v -> getCode());
        SpannableString spannableString = new SpannableString("《服务协议》和《隐私政策》 《个性化推荐授权书》");
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is read when the link is tapped, not when the span is built, so values
                // that getInitUrl sets later are used.
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", AppInfo.USER_AGREEMENT);
                startActivity(intent);
            }
        };
        // Offsets are UTF-16 indexes into the text above. 0 to 6 covers the first bracketed title
        // and 7 to 13 the second; index 6 is the joining character. 13 to 24 covers the space plus
        // the third title.
        spannableString.setSpan(userAgreementSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", AppInfo.PRIVACY_POLICY);
                startActivity(intent);
            }
        };
        spannableString.setSpan(privacyPolicySpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan infoSecurityPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", AppInfo.INFO_SECURITY_POLICY);
                startActivity(intent);
            }
        };
        spannableString.setSpan(infoSecurityPolicySpan, 13, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same three ranges are coloured with the fixed ARGB value, so the colour matches the
        // tappable areas.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0A00), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0A00), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0A00), 13, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_policy.setText(spannableString);

        // Without LinkMovementMethod the ClickableSpans are drawn but ignore taps.
        user_policy.setMovementMethod(LinkMovementMethod.getInstance());
        // Asynchronous request. A tap before the reply arrives opens whatever AppInfo holds at
        // that moment.
        getInitUrl();
        // Skipping opens MainActivity without the "type" extra that a successful login adds, and
        // closes this screen.
        skip_login.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        });
        // The skip link becomes visible only after 8000 ms. onTick does nothing.
        countDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 在每个倒计时间隔调用
            }

            @Override
            public void onFinish() {
                // 在倒计时结束后调用
                skip_login.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();

    }

    /**
     * Called only after the server confirms that a code was sent. It disables and greys the button
     * for COUNTDOWN_TIME.
     */
    private void startCountdown() {
        mTimeLeftInMillis = COUNTDOWN_TIME;
        // Ticks every 1000 ms to update the label. onFinish sets the time left to 0 so
        // updateCountdownText restores the button.
        mCountdownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountdownText();
            }

            @Override
            public void onFinish() {
                mTimeLeftInMillis = 0;
                updateCountdownText();
            }
        }.start();

        btn_get_code.setEnabled(false);
        btn_get_code.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    private void updateCountdownText() {
        // Integer division truncates, so 59400 ms left gives 59 and the label "已发送59s".
        int seconds = (int) (mTimeLeftInMillis / 1000);
        String timeFormatted = String.format(Locale.getDefault(), "%01d", seconds);
        // Only the 0 written by onFinish re-enables the button and restores its purple colour and
        // first label.
        if (mTimeLeftInMillis == 0) {
            btn_get_code.setEnabled(true);
            btn_get_code.setBackgroundColor(getResources().getColor(R.color.purple));
            btn_get_code.setText("获取验证码");
        } else {
            btn_get_code.setText("已发送" + timeFormatted+"s");
        }

    }

    /**
     * Asks the server for the three agreement URLs. A failure is only printed, and AppInfo keeps
     * its current values.
     */
    private void getInitUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appName", "dalbz");
        JSONObject header = getHeaderJSONObject("app.file.get", map);
        AndroidNetworking.post(AppInfo.ROOT_URL)
                .addJSONObjectBody(header)
                .setTag("getInitUrl")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("onResponse=======" + response);
                        // A reply without a "result" object changes nothing. A key missing inside
                        // it sets that URL to an empty string, as optString returns one.
                        JSONObject jsonObject = response.optJSONObject("result");
                        if (jsonObject != null) {
                            AppInfo.USER_AGREEMENT = jsonObject.optString("fwxy");
                            AppInfo.INFO_SECURITY_POLICY = jsonObject.optString("sqs");
                            AppInfo.PRIVACY_POLICY = jsonObject.optString("yszc");
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println("onError=======" + error);
                    }
                });
    }

    private void getCode() {
        // getText may return null, and requireNonNull turns that into an immediate
        // NullPointerException.
        String phone = Objects.requireNonNull(login_et_phone.getText()).toString();
        // The only checks are that the number is non-empty and at least 11 characters long. Its
        // content is not checked, and longer input is sent unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("type", "2");
            map.put("appName", "dalbz");
            JSONObject header = getHeaderJSONObject("user.get.captcha", map);
            // onResponse and onError both dismiss the dialog, so any reply closes it.
            GlobalDialogManager.getInstance().show(getFragmentManager(), "请求中，请稍后...");
            AndroidNetworking.post(AppInfo.ROOT_URL)
                    .addJSONObjectBody(header)
                    .setTag("getCode")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("onResponse=======" + response);
                            int code = response.optInt("code");
                            // Only a "code" of 200 counts as sent and starts the 60-second lock.
                            // optInt gives 0 for a missing key, which takes the failure branch.
                            if (code == 200) {
                                ToastUtils.showShortToast(context, "验证码已发送,请注意查收");
                                startCountdown();
                            } else {
                                ToastUtils.showShortToast(context, "验证码发送失败");
                            }
                            GlobalDialogManager.getInstance().dismiss();
                        }

                        @Override
                        public void onError(ANError error) {
                            System.out.println("onError=======" + error);
                            ToastUtils.showShortToast(context, "验证码发送失败");
                            GlobalDialogManager.getInstance().dismiss();
                        }
                    });
        } else {
            ToastUtils.showShortToast(context,"请输入正确的手机号");
        }
    }

    /**
     * Checks run in order: phone length, then a non-empty code, then the agreement checkbox. Each
     * failure shows its own toast and sends nothing.
     */
    private void login() {
        String phone = Objects.requireNonNull(login_et_phone.getText()).toString();
        String code = Objects.requireNonNull(login_et_code.getText()).toString();
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            if(TextUtils.isEmpty(code)){
                ToastUtils.showShortToast(context,"请输入验证码");
            }else {
                if(checkbox.isChecked()){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("account", phone);
                    map.put("loginType", "1");
                    map.put("appName", "dalbz");
                    map.put("mobileCode", code);
                    JSONObject header = getHeaderJSONObject("sggj.user.login", map);
                    GlobalDialogManager.getInstance().show(getFragmentManager(), "登陆中，请稍后...");
                    AndroidNetworking.post(AppInfo.ROOT_URL)
                            .addJSONObjectBody(header)
                            .setTag("login")
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // the response carries the session id, so only the status code is logged
                                    System.out.println("onResponse=======" + response.optInt("code"));
                                    // This local variable hides the typed code from login(). It
                                    // holds the server's status.
                                    int code = response.optInt("code");
                                    if (code == 200) {
                                        JSONObject jsonObject = response.optJSONObject("result");
                                        if (jsonObject != null) {
                                            // Stored in AppInfo statics so that
                                            // getHeaderJSONObject adds the session id as "sid" to
                                            // every later request.
                                            AppInfo.PHONE = jsonObject.optString("mobile");
                                            AppInfo.TOKEN = jsonObject.optString("sid");
                                            JSONObject user = jsonObject.optJSONObject("user");
                                            AppInfo.AVATAR = user.optString("avatar");
                                            UserBean userBean = new UserBean(AppInfo.PHONE, AppInfo.TOKEN, AppInfo.AVATAR);
                                            // saveOrUpdate updates rows whose mobile matches and
                                            // inserts a row when none does, so repeated logins
                                            // with one number keep one record.
                                            userBean.saveOrUpdate("mobile = ?", AppInfo.PHONE);
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            intent.putExtra("type", "2");
                                            startActivity(intent);
                                            finish();
                                        }

                                    } else {
                                        // The server's "message" is shown unchanged. An absent key
                                        // gives an empty toast.
                                        ToastUtils.showShortToast(context, response.optString("message"));
                                    }
                                    GlobalDialogManager.getInstance().dismiss();
                                }

                                @Override
                                public void onError(ANError error) {
                                    System.out.println("onError=======" + error);
                                    ToastUtils.showShortToast(context, "登陆失败");
                                    GlobalDialogManager.getInstance().dismiss();
                                }
                            });
                }else {
                    ToastUtils.showShortToast(context,"请勾选同意后再进行登录");
                }

            }
        } else {
            ToastUtils.showShortToast(context,"请输入正确的手机号");
        }

    }


    /**
     * Builds the request envelope that every call here uses. It holds app_id, a millisecond
     * timestamp as a string and the method name, plus "sid" when a token is stored, and a "data"
     * object copied from map.
     */
    public static JSONObject getHeaderJSONObject(String method, HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", "YOUR_APP_ID");
            jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("method", method);

            String token = AppInfo.TOKEN;
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("sid", token);
            }
            // A null map leaves out "data" entirely instead of sending an empty object.
            if (map != null) {
                JSONObject data = new JSONObject();
                for (String key : map.keySet()) {
                    data.put(key, map.get(key));
                }
                jsonObject.put("data", data);
            }
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and the object built so far is still
            // returned.
            e.printStackTrace();
        }
        // the header holds the session id and the verification code, so only the method is logged
        System.out.println("Header=======" + method);
        return jsonObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the skip timer from touching views of a destroyed activity.
        countDownTimer.cancel();

        // mCountdownTimer is set only after a code was sent, hence the null check.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }

}
