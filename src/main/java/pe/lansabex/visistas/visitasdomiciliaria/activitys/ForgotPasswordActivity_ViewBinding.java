/*
 * Connects the activity's six @BindView fields to their layout views and clears them on unbind.
 * Each field is looked up by its resource id and type, and a missing or mistyped view fails at
 * bind time rather than at first use.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the view is absent or of
    // another type.
    target.et_usuario = Utils.findRequiredViewAsType(source, R.id.et_usuario, "field 'et_usuario'", EditText.class);
    target.et_fecha_nacimiento = Utils.findRequiredViewAsType(source, R.id.et_fecha_nacimiento, "field 'et_fecha_nacimiento'", EditText.class);
    target.et_codigo_verificacion = Utils.findRequiredViewAsType(source, R.id.et_codigo_verificacion, "field 'et_codigo_verificacion'", EditText.class);
    target.btn_validar = Utils.findRequiredViewAsType(source, R.id.btn_validar, "field 'btn_validar'", AppCompatButton.class);
    target.btn_codigo_verificacion = Utils.findRequiredViewAsType(source, R.id.btn_codigo_verificacion, "field 'btn_codigo_verificacion'", AppCompatButton.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the activity from holding views after unbinding.
    target.et_usuario = null;
    target.et_fecha_nacimiento = null;
    target.et_codigo_verificacion = null;
    target.btn_validar = null;
    target.btn_codigo_verificacion = null;
    target.tv_version = null;
  }
}
