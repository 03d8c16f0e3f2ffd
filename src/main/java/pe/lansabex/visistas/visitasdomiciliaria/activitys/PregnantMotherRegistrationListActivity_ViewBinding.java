/*
 * Binds the views of the PregnantMotherRegistrationListActivity layout to that activity's fields,
 * and clears them again later. The constructor looks up each view by resource id under a root view
 * and casts it to the field's type. unbind nulls the same fields and drops the activity reference,
 * so each binding can be cleared once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pe.lansabex.visistas.visitasdomiciliaria.R;

/**
 * Holds the link between one activity instance and its views, from construction until unbind.
 */
public class PregnantMotherRegistrationListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private PregnantMotherRegistrationListActivity target;

  @UiThread
  public PregnantMotherRegistrationListActivity_ViewBinding(
      PregnantMotherRegistrationListActivity target) {
    // Uses the window's decor view as the search root so the whole activity layout is covered;
    // setContentView must already have run, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PregnantMotherRegistrationListActivity_ViewBinding(
      PregnantMotherRegistrationListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // has another type, so the layout must hold every id listed here.
    target.tvCantidadPresencial = Utils.findRequiredViewAsType(source, R.id.tvCantidadPresencial, "field 'tvCantidadPresencial'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tabVisitaPresencial = Utils.findRequiredViewAsType(source, R.id.tabVisitaPresencial, "field 'tabVisitaPresencial'", Button.class);
    target.rlPresencial = Utils.findRequiredViewAsType(source, R.id.rlPresencial, "field 'rlPresencial'", RelativeLayout.class);
    target.rlMapCoordinates = Utils.findRequiredViewAsType(source, R.id.rlMapCoordinates, "field 'rlMapCoordinates'", RelativeLayout.class);
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rlTab, "field 'rlTab'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field _recyclerview is filled from id recyclerView, so a rename on either side must keep
    // this pairing.
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fab_add'", FloatingActionButton.class);
    target.imagenlistavacio = Utils.findRequiredViewAsType(source, R.id.imagenlistavacio, "field 'imagenlistavacio'", ImageView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
    target.tv_titlte=Utils.findRequiredViewAsType(source, R.id.tv_titlte, "field 'tv_titlte'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnantMotherRegistrationListActivity target = this.target;
    // A second unbind throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding keeps no reference to the activity after this point.
    this.target = null;

    // Nulls the same fields the constructor set, in the same order, so the activity no longer
    // holds these views.
    target.tvCantidadPresencial = null;
    target.tv_version = null;
    target.tabVisitaPresencial = null;
    target.rlPresencial = null;
    target.rlMapCoordinates = null;
    target.rlTab = null;
    target.toolbar = null;
    target._recyclerview = null;
    target.fab_add = null;
    target.imagenlistavacio = null;
    target.rlMap = null;
    target.ivMap = null;
    target.btMap = null;
    target.tv_titlte= null;
  }
}
