/*
 * Links the week list fragment's _recyclerview field to the view with id recyclerView inside the
 * inflated layout, and clears it again on unbind. unbind drops its target first, so a second call
 * throws IllegalStateException instead of touching a released fragment.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class TechnicalAssistanceWeekListFragment_ViewBinding implements Unbinder {
  private TechnicalAssistanceWeekListFragment target;

  public TechnicalAssistanceWeekListFragment_ViewBinding(TechnicalAssistanceWeekListFragment target,
      View source) {
    this.target = target;

    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TechnicalAssistanceWeekListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recyclerview = null;
  }
}
