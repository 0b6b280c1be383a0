/*
 * ButterKnife view binding for LoginActivity. The constructor looks up each annotated view by id
 * in a source view and assigns it to the matching field of the activity. By default the source is
 * the window's decor view. unbind later clears those fields and the stored target.
 */
package com.cyraro.wallpaper.index;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form needs the activity's content to be set already, since the views are
    // looked up in its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name goes into that error message.
    target.login_btn_login = Utils.findRequiredViewAsType(source, R.id.login_btn_login, "field 'login_btn_login'", TextView.class);
    target.skip_login = Utils.findRequiredViewAsType(source, R.id.skip_login, "field 'skip_login'", TextView.class);
    target.btn_get_code = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btn_get_code'", TextView.class);
    target.login_et_phone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'login_et_phone'", ClearEditText.class);
    target.login_et_code = Utils.findRequiredViewAsType(source, R.id.login_et_code, "field 'login_et_code'", ClearEditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.user_policy = Utils.findRequiredViewAsType(source, R.id.user_policy, "field 'user_policy'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the views.
    target.login_btn_login = null;
    target.skip_login = null;
    target.btn_get_code = null;
    target.login_et_phone = null;
    target.login_et_code = null;
    target.checkbox = null;
    target.user_policy = null;
  }
}
