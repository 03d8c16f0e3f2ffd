/*
 * Connects the fragment to its layout: the constructor looks up the monitoring text view and the
 * recycler view in the source view and stores them in the target's fields; unbind clears them.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ListPregnantMotherVerificationWithPhotographyTabFragment_ViewBinding implements Unbinder {
  private ListPregnantMotherVerificationWithPhotographyTabFragment target;

  public ListPregnantMotherVerificationWithPhotographyTabFragment_ViewBinding(ListPregnantMotherVerificationWithPhotographyTabFragment target,
      View source) {
    this.target = target;

    target.tvMonitoreo = Utils.findRequiredViewAsType(source, R.id.tvMonitoreo, "field 'tvMonitoreo'", TextView.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvPregnantMotherVerificationWithPhotography, "field '_recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListPregnantMotherVerificationWithPhotographyTabFragment target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind call throws
    // rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonitoreo = null;
    target._recyclerview = null;
  }
}
