/*
 * Binds the seven @BindView fields of the list activity to their views by id. Each lookup fails
 * fast if a view is missing or of another type. unbind later nulls the same fields.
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

public class PercentageSampleRegisterListActivity_ViewBinding implements Unbinder {
  private PercentageSampleRegisterListActivity target;

  @UiThread
  public PercentageSampleRegisterListActivity_ViewBinding(
      PercentageSampleRegisterListActivity target) {
    // With only the activity, lookups start at its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PercentageSampleRegisterListActivity_ViewBinding(
      PercentageSampleRegisterListActivity target, View source) {
    this.target = target;

    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_registers, "field 'toolbar'", Toolbar.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvRegisterMonitoring, "field '_recyclerview'", RecyclerView.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add_register_monitoring, "field 'fab_add'", FloatingActionButton.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
  }

  @Override
  public void unbind() {
    PercentageSampleRegisterListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity.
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
