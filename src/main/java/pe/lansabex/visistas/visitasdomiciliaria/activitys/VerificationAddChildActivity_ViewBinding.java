/*
 * Finds the activity's button, document field and toolbar inside a root view and assigns them to
 * its fields; unbind clears those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class VerificationAddChildActivity_ViewBinding implements Unbinder {
  private VerificationAddChildActivity target;

  public VerificationAddChildActivity_ViewBinding(VerificationAddChildActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationAddChildActivity_ViewBinding(VerificationAddChildActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type, naming the
    // field in the message.
    target.btAgregarNiño = Utils.findRequiredViewAsType(source, R.id.btAgregarNiño, "field 'btAgregarNiño'", AppCompatButton.class);
    target.etNumeroDocumento = Utils.findRequiredViewAsType(source, R.id.etNumeroDocumento, "field 'etNumeroDocumento'", AppCompatEditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    VerificationAddChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btAgregarNiño = null;
    target.etNumeroDocumento = null;
    target.toolbar = null;
  }
}
