/*
 * Connects the fragment's header TextView and RecyclerView fields to views found by id in the
 * inflated layout, and nulls them again on unbind. findRequiredViewAsType fails if a view is
 * missing or of the wrong type.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ListPregnantMotherVerificationTabFragment_ViewBinding implements Unbinder {
  private ListPregnantMotherVerificationTabFragment target;

  @UiThread
  public ListPregnantMotherVerificationTabFragment_ViewBinding(
      ListPregnantMotherVerificationTabFragment target, View source) {
    this.target = target;

    target.tvMonitoreo = Utils.findRequiredViewAsType(source, R.id.tvMonitoreo, "field 'tvMonitoreo'", TextView.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvPregnantMotherVerification, "field '_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPregnantMotherVerificationTabFragment target = this.target;
    // The target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonitoreo = null;
    target._recyclerview = null;
  }
}
