/*
 * Connects LoginActivity's five ButterKnife-annotated view fields to views found by id in a given
 * root view, and clears them again on unbind. ButterKnife.bind creates it during onCreate, which
 * is why the activity's fields are usable only after that call.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // This constructor uses the window's decor view as the search root, so the layout must already
    // be set with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is missing or has the wrong view type,
    // instead of leaving a null field.
    target._usuarioText = Utils.findRequiredViewAsType(source, R.id.input_usuario, "field '_usuarioText'", EditText.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    target._loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field '_loginButton'", Button.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_forgot_password = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tv_forgot_password'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._usuarioText = null;
    target._passwordText = null;
    target._loginButton = null;
    target.tv_version = null;
    target.tv_forgot_password = null;
  }
}
