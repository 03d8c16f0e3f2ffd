/*
 * Connects the fragment's four @BindView fields to views in the inflated layout and clears them
 * again. The constructor finds each view by id in source and fails with an exception naming the
 * field if the view is missing or of the wrong type. unbind nulls its own target first, so a
 * repeated call is detected.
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

public class ListPregnantMotherVerificationFragment_ViewBinding implements Unbinder {
    private ListPregnantMotherVerificationFragment target;

    @UiThread
    public ListPregnantMotherVerificationFragment_ViewBinding(ListPregnantMotherVerificationFragment target, View source) {
        this.target = target;

        target.myTablayout = Utils.findRequiredViewAsType(source, R.id.my_tablayout_list_pregnant_mother_verification, "field 'myTablayout'", TabLayout.class);
        target.principalFragment = Utils.findRequiredViewAsType(source, R.id.list_fragment_pregnant_mother_verification, "field 'principalFragment'", FrameLayout.class);
        target.myViewpager = Utils.findRequiredViewAsType(source, R.id.my_viewpager_list_pregnant_mother_verification, "field 'myViewpager'", ViewPager.class);
        target.bt_map = Utils.findRequiredViewAsType(source, R.id.bt_map, "field 'bt_map'", Button.class);
    }

    @Override
    public void unbind() {
        ListPregnantMotherVerificationFragment target = this.target;
        // target is nulled on the first call, so calling unbind again throws here instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each bound field so the fragment keeps no reference to views whose layout has been
        // destroyed.
        target.myTablayout = null;
        target.principalFragment = null;
        target.myViewpager = null;
        target.bt_map = null;
    }
}
