/*
 * Connects the fragment's annotated fields to the views in its inflated layout. The constructor
 * looks up each view by id, checks its type and assigns it. unbind nulls those fields and clears
 * the target, so it can run only once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ChangePassFragment_ViewBinding implements Unbinder {
  private ChangePassFragment target;

  public ChangePassFragment_ViewBinding(ChangePassFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error message.
    target.til_password_old = Utils.findRequiredViewAsType(source, R.id.til_password_old, "field 'til_password_old'", TextInputLayout.class);
    target._oldpassword = Utils.findRequiredViewAsType(source, R.id.input_oldpassword, "field '_oldpassword'", EditText.class);
    target._newpassword = Utils.findRequiredViewAsType(source, R.id.input_newpassword, "field '_newpassword'", EditText.class);
    target._confirmpassword = Utils.findRequiredViewAsType(source, R.id.input_confirmpassword, "field '_confirmpassword'", EditText.class);
    target._changeloginButton = Utils.findRequiredViewAsType(source, R.id.btn_changelogin, "field '_changeloginButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePassFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.til_password_old = null;
    target._oldpassword = null;
    target._newpassword = null;
    target._confirmpassword = null;
    target._changeloginButton = null;
  }
}
