/*
 * Connects a ListPatientMonitoringTabFragment to three views of an inflated layout and later
 * releases them. The constructor looks up each view by id and stores it in the target's fields.
 * unbind nulls those fields and the held target reference.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ListPatientMonitoringTabFragment_ViewBinding implements Unbinder {
  private ListPatientMonitoringTabFragment target;

  @UiThread
  public ListPatientMonitoringTabFragment_ViewBinding(ListPatientMonitoringTabFragment target,
      View source) {
    this.target = target;

    // Each lookup is a required one: a missing id or a view of another type fails here rather than
    // leaving a null field.
    target.tvMonitoreo = Utils.findRequiredViewAsType(source, R.id.tvMonitoreo, "field 'tvMonitoreo'", TextView.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.rvPatientMonitoring, "field '_recyclerview'", RecyclerView.class);
    target.fabAddChild = Utils.findRequiredViewAsType(source, R.id.fabAddChild, "field 'fabAddChild'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ListPatientMonitoringTabFragment target = this.target;
    // Because the target is cleared below, a second unbind call always ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonitoreo = null;
    target._recyclerview = null;
    target.fabAddChild = null;
  }
}
