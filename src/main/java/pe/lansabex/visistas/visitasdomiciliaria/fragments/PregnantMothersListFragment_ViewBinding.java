/*
 * Assigns the fragment's list from the inflated fragment view given as source and clears it on
 * unbind. The fragment keeps this Unbinder and calls it from onDestroyView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

/**
 * Binds views from PregnantMothersListFragment's layout into its fields. Each instance serves one
 * target and can be unbound only once.
 */
public class PregnantMothersListFragment_ViewBinding implements Unbinder {
  private PregnantMothersListFragment target;

  @UiThread
  public PregnantMothersListFragment_ViewBinding(PregnantMothersListFragment target, View source) {
    this.target = target;

    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnantMothersListFragment target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recyclerview = null;
  }
}
