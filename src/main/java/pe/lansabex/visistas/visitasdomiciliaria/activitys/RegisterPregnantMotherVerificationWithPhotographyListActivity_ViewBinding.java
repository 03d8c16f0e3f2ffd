/*
 * Finds the views of a list screen inside a root view and stores each one in a field of the target
 * activity, so the activity can use them without its own lookups. The constructor fills the fields
 * and unbind() sets them back to null. Each instance serves one target, and unbind() may be called
 * only once.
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

public class RegisterPregnantMotherVerificationWithPhotographyListActivity_ViewBinding implements Unbinder {
  private RegisterPregnantMotherVerificationWithPhotographyListActivity target;

  /**
   * Uses the window's decor view as the root, so this must run after the activity has set its
   * content view, or the required lookups below fail.
   */
  public RegisterPregnantMotherVerificationWithPhotographyListActivity_ViewBinding(
      RegisterPregnantMotherVerificationWithPhotographyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPregnantMotherVerificationWithPhotographyListActivity_ViewBinding(
      RegisterPregnantMotherVerificationWithPhotographyListActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view with that id exists under source, or if the view is not of the
    // given class; the quoted text names the field in that error. Lookups run top to bottom, so a
    // failure leaves the earlier fields assigned, the later ones untouched, and no binder returned
    // to unbind.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name and the layout id differ here: _recyclerview is filled from
    // rvRegisterMonitoring.
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvRegisterMonitoring, "field '_recyclerview'", RecyclerView.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add_register_monitoring, "field 'fab_add'", FloatingActionButton.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first means a second unbind() throws
    // instead of silently doing nothing.
    RegisterPregnantMotherVerificationWithPhotographyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.toolbar = null;
    target._recyclerview = null;
    target.fab_add = null;
    target.rlMap = null;
    target.ivMap = null;
    target.btMap = null;
  }
}
