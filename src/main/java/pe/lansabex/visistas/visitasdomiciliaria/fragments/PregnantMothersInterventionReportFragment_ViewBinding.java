/*
 * Connects the report fragment to its layout: the constructor finds the required recycler view in
 * the source view and stores it in the fragment's list field, and unbind clears that field.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class PregnantMothersInterventionReportFragment_ViewBinding implements Unbinder {
  private PregnantMothersInterventionReportFragment target;

  public PregnantMothersInterventionReportFragment_ViewBinding(PregnantMothersInterventionReportFragment target,
      View source) {
    this.target = target;

    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PregnantMothersInterventionReportFragment target = this.target;
    // A second unbind call throws here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recyclerview = null;
  }
}
