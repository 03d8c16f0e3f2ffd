/*
 * Connects the fragment's two view fields to views found by id in the inflated layout. The
 * constructor looks up the text view and the list, each by id and expected class. unbind sets both
 * fields back to null, and any later call to it throws.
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

public class ListPatientVerificationWithPhotographyTabFragment_ViewBinding implements Unbinder {
  private ListPatientVerificationWithPhotographyTabFragment target;

  @UiThread
  public ListPatientVerificationWithPhotographyTabFragment_ViewBinding(ListPatientVerificationWithPhotographyTabFragment target, View source) {
    this.target = target;

    target.tvMonitoreo = Utils.findRequiredViewAsType(source, R.id.tvMonitoreo, "field 'tvMonitoreo'", TextView.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvPatientVerificationWithPhotography, "field '_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPatientVerificationWithPhotographyTabFragment target = this.target;
    // A second call throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonitoreo = null;
    target._recyclerview = null;
  }
}
