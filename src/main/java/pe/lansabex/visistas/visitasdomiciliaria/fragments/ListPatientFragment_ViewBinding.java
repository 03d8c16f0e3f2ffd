/*
 * Binds the view fields of a ListPatientFragment to views in its inflated layout and clears them
 * again, following ButterKnife's Unbinder contract. The constructor looks up each id under the
 * given root view and writes the typed result straight into the fragment's fields, so those fields
 * must be reachable from this package. unbind may run only once after construction: it drops the
 * stored fragment reference first, then nulls every field the constructor set.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ListPatientFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private ListPatientFragment target;

  @UiThread
  public ListPatientFragment_ViewBinding(ListPatientFragment target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if source has no view with that id or
    // the view is of another type, and it names the quoted field in the error. A layout without
    // any of these ten ids therefore fails at bind time rather than later with a null field.
    target.fabAddChild = Utils.findRequiredViewAsType(source, R.id.fab_add_child, "field 'fabAddChild'", FloatingActionButton.class);
    target.tvPerteneceDistrito = Utils.findRequiredViewAsType(source, R.id.tvPerteneceDistrito, "field 'tvPerteneceDistrito'", TextView.class);
    target.tvNoPerteneceDistrito = Utils.findRequiredViewAsType(source, R.id.tvNoPerteneceDistrito, "field 'tvNoPerteneceDistrito'", TextView.class);
    target._recyclerViewNoPerteneceDistrito = Utils.findRequiredViewAsType(source, R.id.recyclerViewNoPerteneceDistrito, "field '_recyclerViewNoPerteneceDistrito'", RecyclerView.class);
    target.tvNuevo = Utils.findRequiredViewAsType(source, R.id.tvNuevo, "field 'tvNuevo'", TextView.class);
    target._recyclerViewNuevo = Utils.findRequiredViewAsType(source, R.id.recyclerViewNuevo, "field '_recyclerViewNuevo'", RecyclerView.class);
    target.llNoPerteneceDistrito = Utils.findRequiredViewAsType(source, R.id.llNoPerteneceDistrito, "field 'llNoPerteneceDistrito'", LinearLayout.class);
    target.llNuevo = Utils.findRequiredViewAsType(source, R.id.llNuevo, "field 'llNuevo'", LinearLayout.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPatientFragment target = this.target;
    // A second call throws here instead of doing nothing, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any repeated call reaches the
    // guard above.
    this.target = null;

    // Nulling every view lets the fragment outlive its view hierarchy without still pointing at
    // those views.
    target.fabAddChild = null;
    target.tvPerteneceDistrito = null;
    target.tvNoPerteneceDistrito = null;
    target._recyclerViewNoPerteneceDistrito = null;
    target.tvNuevo = null;
    target._recyclerViewNuevo = null;
    target.llNoPerteneceDistrito = null;
    target.llNuevo = null;
    target._recyclerview = null;
    target.tvTitle = null;
  }
}
