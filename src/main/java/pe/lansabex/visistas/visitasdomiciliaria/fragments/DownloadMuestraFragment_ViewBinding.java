/*
 * Finds the tab layout, frame layout and view pager by id in the inflated view and assigns them to
 * DownloadMuestraFragment's fields; each lookup fails with an exception if the view is missing or
 * of another type. unbind() clears the target and nulls all three fields, and a second call throws
 * IllegalStateException because target is already null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class DownloadMuestraFragment_ViewBinding implements Unbinder {
  private DownloadMuestraFragment target;

  public DownloadMuestraFragment_ViewBinding(DownloadMuestraFragment target, View source) {
    this.target = target;

    target.myTablayout = Utils.findRequiredViewAsType(source, R.id.my_tablayout, "field 'myTablayout'", TabLayout.class);
    target.principalFragment = Utils.findRequiredViewAsType(source, R.id.principal_fragment, "field 'principalFragment'", FrameLayout.class);
    target.myViewpager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'myViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DownloadMuestraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTablayout = null;
    target.principalFragment = null;
    target.myViewpager = null;
  }
}
