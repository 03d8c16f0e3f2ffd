/*
 * Binds the visit-patient screen's views to fields of its activity: two recycler views, the two
 * counters, the tab buttons, the panels they switch between, the map views, the toolbar and the
 * title. The constructor looks each view up by id under a root view, and unbind() nulls the same
 * fields. The one-argument constructor searches the whole window. A binding can be cleared once;
 * after that the instance no longer refers to the activity.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class RegisterVisitPatientActivity_ViewBinding implements Unbinder {
  private RegisterVisitPatientActivity target;

  /**
   * Delegates with the window's decor view as the root, so it must run after setContentView has
   * inflated the layout that contains all these ids.
   */
  public RegisterVisitPatientActivity_ViewBinding(RegisterVisitPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterVisitPatientActivity_ViewBinding(RegisterVisitPatientActivity target,
      View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another class throws from this
    // constructor, naming the field in the message. Fields assigned before the failing line stay
    // set, and the caller gets no binder to unbind them.
    target.recyclerViewLlamada = Utils.findRequiredViewAsType(source, R.id.recyclerViewLlamada, "field 'recyclerViewLlamada'", RecyclerView.class);
    target.tvCantidadPresencial = Utils.findRequiredViewAsType(source, R.id.tvCantidadPresencial, "field 'tvCantidadPresencial'", TextView.class);
    target.tvCantidadLlamada = Utils.findRequiredViewAsType(source, R.id.tvCantidadLlamada, "field 'tvCantidadLlamada'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tabVisitaPresencial = Utils.findRequiredViewAsType(source, R.id.tabVisitaPresencial, "field 'tabVisitaPresencial'", Button.class);
    target.tabSeguimientoTelefonico = Utils.findRequiredViewAsType(source, R.id.tabSeguimientoTelefonico, "field 'tabSeguimientoTelefonico'", Button.class);
    target.rlPresencial = Utils.findRequiredViewAsType(source, R.id.rlPresencial, "field 'rlPresencial'", RelativeLayout.class);
    target.rlSeguimiento = Utils.findRequiredViewAsType(source, R.id.rlSeguimiento, "field 'rlSeguimiento'", RelativeLayout.class);
    target.rlMapCoordinates = Utils.findRequiredViewAsType(source, R.id.rlMapCoordinates, "field 'rlMapCoordinates'", RelativeLayout.class);
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rlTab, "field 'rlTab'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Two different recycler views are bound. _recyclerview comes from R.id.recyclerView, while
    // recyclerViewLlamada comes from its own id, so changing one id in the layout does not affect
    // the other field.
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fab_add'", FloatingActionButton.class);
    target.imagenlistavacio = Utils.findRequiredViewAsType(source, R.id.imagenlistavacio, "field 'imagenlistavacio'", ImageView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
    // The field and the id are both spelled tv_titlte; renaming either one alone breaks the lookup
    // or the assignment.
    target.tv_titlte = Utils.findRequiredViewAsType(source, R.id.tv_titlte, "field 'tv_titlte'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterVisitPatientActivity target = this.target;
    // Clearing this.target before nulling the views makes a repeated unbind() fail with
    // IllegalStateException rather than touch the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference this binder set, so the activity no longer holds these views once it
    // calls unbind(). The list must match the assignments in the constructor, or a field keeps its
    // view.
    target.recyclerViewLlamada = null;
    target.tvCantidadPresencial = null;
    target.tvCantidadLlamada = null;
    target.tv_version = null;
    target.tabVisitaPresencial = null;
    target.tabSeguimientoTelefonico = null;
    target.rlPresencial = null;
    target.rlSeguimiento = null;
    target.rlMapCoordinates = null;
    target.rlTab = null;
    target.toolbar = null;
    target._recyclerview = null;
    target.fab_add = null;
    target.imagenlistavacio = null;
    target.rlMap = null;
    target.ivMap = null;
    target.btMap = null;
    target.tv_titlte = null;
  }
}
