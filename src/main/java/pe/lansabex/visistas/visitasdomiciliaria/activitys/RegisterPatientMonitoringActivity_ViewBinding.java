/*
 * Generated ButterKnife binding that copies seven views from the activity's layout into its
 * @BindView fields by resource id, and nulls those fields again on unbind.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class RegisterPatientMonitoringActivity_ViewBinding implements Unbinder {
  private RegisterPatientMonitoringActivity target;

  @UiThread
  public RegisterPatientMonitoringActivity_ViewBinding(RegisterPatientMonitoringActivity target) {
    // Looks views up in the window's decor view, so it only works once setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPatientMonitoringActivity_ViewBinding(RegisterPatientMonitoringActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvRegisterMonitoring, "field '_recyclerview'", RecyclerView.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add_register_monitoring, "field 'fab_add'", FloatingActionButton.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterPatientMonitoringActivity target = this.target;
    // A second unbind is refused, because target has already been cleared.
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
