/*
 * Attaches the seven views of the photo-verification list screen (version label, toolbar, list,
 * add button and a map panel with its image and button) to fields of the given activity, and
 * detaches them again. The constructor looks up each view by resource ID under a root view and
 * assigns it straight into the activity's fields. unbind() reverses this once, setting the same
 * fields back to null.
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

public class RegisterPatientVerificationWithPhotographyListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; it becomes null after unbind(), which marks this
   * binding as spent.
   */
  private RegisterPatientVerificationWithPhotographyListActivity target;

  public RegisterPatientVerificationWithPhotographyListActivity_ViewBinding(
      RegisterPatientVerificationWithPhotographyListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPatientVerificationWithPhotographyListActivity_ViewBinding(
      RegisterPatientVerificationWithPhotographyListActivity target, View source) {
    this.target = target;

    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name and the layout ID differ here, so a rename on either side must keep this
    // mapping in step.
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvRegisterMonitoring, "field '_recyclerview'", RecyclerView.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add_register_monitoring, "field 'fab_add'", FloatingActionButton.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterPatientVerificationWithPhotographyListActivity target = this.target;
    // A second unbind() fails here rather than silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to the view hierarchy after teardown.
    target.tv_version = null;
    target.toolbar = null;
    target._recyclerview = null;
    target.fab_add = null;
    target.rlMap = null;
    target.ivMap = null;
    target.btMap = null;
  }
}
