/*
 * Looks up seven views of the verification list screen by resource id and stores them in the
 * activity's fields, then clears those fields again in unbind. Binding must happen after the
 * activity's layout is in place, since every lookup requires its view, and unbind may run only
 * once per binding.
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

public class RegisterPregnantMotherVerificationListActivity_ViewBinding implements Unbinder {
  private RegisterPregnantMotherVerificationListActivity target;

  public RegisterPregnantMotherVerificationListActivity_ViewBinding(
      RegisterPregnantMotherVerificationListActivity target) {
    // Roots the search at the window's decor view, so the lookups cover the whole content the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPregnantMotherVerificationListActivity_ViewBinding(
      RegisterPregnantMotherVerificationListActivity target, View source) {
    this.target = target;

    // Each lookup throws if source holds no view with this id or the view is of another class; the
    // quoted field name appears in that error.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvRegisterMonitoring, "field '_recyclerview'", RecyclerView.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add_register_monitoring, "field 'fab_add'", FloatingActionButton.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterPregnantMotherVerificationListActivity target = this.target;
    // A second call fails here because the first one left target null.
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
