/*
 * Binds the tab strip, frame, pager and map button of a ListPatientMonitoringFragment to views in
 * its inflated layout by id, and nulls them on unbind. The fragment calls unbind from
 * onDestroyView, and a second call throws.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ListPatientMonitoringFragment_ViewBinding implements Unbinder {
  private ListPatientMonitoringFragment target;

  @UiThread
  public ListPatientMonitoringFragment_ViewBinding(ListPatientMonitoringFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes binding fail here,
    // naming the quoted field.
    target.myTablayout = Utils.findRequiredViewAsType(source, R.id.my_tablayout_list, "field 'myTablayout'", TabLayout.class);
    target.principalFragment = Utils.findRequiredViewAsType(source, R.id.list_fragment, "field 'principalFragment'", FrameLayout.class);
    target.myViewpager = Utils.findRequiredViewAsType(source, R.id.my_viewpager_list, "field 'myViewpager'", ViewPager.class);
    target.bt_map = Utils.findRequiredViewAsType(source, R.id.bt_map, "field 'bt_map'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPatientMonitoringFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the guard above instead of nulling
    // fields twice.
    this.target = null;

    target.myTablayout = null;
    target.principalFragment = null;
    target.myViewpager = null;
    target.bt_map = null;
  }
}
