/*
 * Connects UpdatePeriodFragment to its layout. The constructor looks up the updateperiodButton
 * view and assigns it to the fragment's button field, and unbind clears that field along with the
 * held fragment; the fragment binds in onCreateView and unbinds in onDestroyView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class UpdatePeriodFragment_ViewBinding implements Unbinder {
  private UpdatePeriodFragment target;

  @UiThread
  public UpdatePeriodFragment_ViewBinding(UpdatePeriodFragment target, View source) {
    this.target = target;

    target._updateperiodButton = Utils.findRequiredViewAsType(source, R.id.updateperiodButton, "field '_updateperiodButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePeriodFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._updateperiodButton = null;
  }
}
