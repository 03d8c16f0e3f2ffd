/*
 * Connects a ListPatientVerificationWithPhotographyFragment to four views of its inflated layout
 * and releases them again. The constructor finds the tab layout, frame, pager and button by id and
 * stores them in the target's fields. unbind nulls those fields and the held target reference.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ListPatientVerificationWithPhotographyFragment_ViewBinding implements Unbinder {
  private ListPatientVerificationWithPhotographyFragment target;

  @UiThread
  public ListPatientVerificationWithPhotographyFragment_ViewBinding(
      ListPatientVerificationWithPhotographyFragment target, View source) {
    this.target = target;

    // These are required lookups, so an absent id or a mismatched view type fails in the
    // constructor rather than later.
    target.myTablayout = Utils.findRequiredViewAsType(source, R.id.my_tablayout_list_verification_with_photography, "field 'myTablayout'", TabLayout.class);
    target.principalFragment = Utils.findRequiredViewAsType(source, R.id.list_fragment_verification_with_photography, "field 'principalFragment'", FrameLayout.class);
    target.myViewpager = Utils.findRequiredViewAsType(source, R.id.my_viewpager_list_verification_with_photography, "field 'myViewpager'", ViewPager.class);
    target.bt_map = Utils.findRequiredViewAsType(source, R.id.bt_map, "field 'bt_map'", Button.class);
  }

  @Override
  public void unbind() {
    ListPatientVerificationWithPhotographyFragment target = this.target;
    // The target reference is cleared below, so only the first unbind call succeeds and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTablayout = null;
    target.principalFragment = null;
    target.myViewpager = null;
    target.bt_map = null;
  }
}
