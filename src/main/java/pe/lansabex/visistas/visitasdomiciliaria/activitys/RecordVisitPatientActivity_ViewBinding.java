/*
 * Binds the RecordVisitPatientActivity layout's views to that activity's fields and clears them
 * again. The constructor looks up each view by resource id under a root view and casts it to the
 * field's type. unbind nulls the same fields and drops the activity reference, allowing one unbind
 * per binding.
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

import pe.lansabex.visistas.visitasdomiciliaria.R;

/**
 * Links one activity instance to its views from construction until unbind.
 */
public class RecordVisitPatientActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RecordVisitPatientActivity target;

  @UiThread
  public RecordVisitPatientActivity_ViewBinding(RecordVisitPatientActivity target) {
    // The decor view covers the whole activity layout, so setContentView must have run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVisitPatientActivity_ViewBinding(RecordVisitPatientActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the id is absent or
    // of another type.
    target.tvCantidadPresencial = Utils.findRequiredViewAsType(source, R.id.tvCantidadPresencial, "field 'tvCantidadPresencial'", TextView.class);
    target.rlPresencial = Utils.findRequiredViewAsType(source, R.id.rlPresencial, "field 'rlPresencial'", RelativeLayout.class);
    target.tvCantidadLlamada = Utils.findRequiredViewAsType(source, R.id.tvCantidadLlamada, "field 'tvCantidadLlamada'", TextView.class);
    target.recyclerViewLlamada = Utils.findRequiredViewAsType(source, R.id.recyclerViewLlamada, "field 'recyclerViewLlamada'", RecyclerView.class);
    target.tabVisitaPresencial = Utils.findRequiredViewAsType(source, R.id.tabVisitaPresencial, "field 'tabVisitaPresencial'", Button.class);
    target.tabSeguimientoTelefonico = Utils.findRequiredViewAsType(source, R.id.tabSeguimientoTelefonico, "field 'tabSeguimientoTelefonico'", Button.class);
    target.rlSeguimiento = Utils.findRequiredViewAsType(source, R.id.rlSeguimiento, "field 'rlSeguimiento'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field _recyclerview is filled from id recyclerView, so renaming either side must keep
    // this pairing.
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
    // The empty-state image comes from id imagenlistavacio2, not from an id that matches the field
    // name.
    target.imagenlistavacio = Utils.findRequiredViewAsType(source, R.id.imagenlistavacio2, "field 'imagenlistavacio'", ImageView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
    // The refresh icon is required too, so a layout without ivRecordsUpdate cannot be bound.
    target.ivRecordsUpdate = Utils.findRequiredViewAsType(source, R.id.ivRecordsUpdate, "field 'ivRecordsUpdate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVisitPatientActivity target = this.target;
    // A second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity holds none of these views afterwards.
    target.tvCantidadPresencial = null;
    target.rlPresencial = null;
    target.tvCantidadLlamada = null;
    target.recyclerViewLlamada = null;
    target.tabVisitaPresencial = null;
    target.tabSeguimientoTelefonico = null;
    target.rlSeguimiento = null;
    target.toolbar = null;
    target._recyclerview = null;
    target.imagenlistavacio = null;
    target.rlMap = null;
    target.ivMap = null;
    target.btMap = null;
    target.ivRecordsUpdate = null;
  }
}
