/*
 * ButterKnife-style binding for the list fragment: the constructor finds four views by id in the
 * inflated view and stores them in the fragment's fields. unbind clears those same fields and the
 * stored target. A second unbind on one instance throws.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ListPregnantMotherVerificationWithPhotographyFragment_ViewBinding implements Unbinder {
    private ListPregnantMotherVerificationWithPhotographyFragment target;

    public ListPregnantMotherVerificationWithPhotographyFragment_ViewBinding(ListPregnantMotherVerificationWithPhotographyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is of another class; the
        // quoted text names the field in that error.
        target.myTablayout = Utils.findRequiredViewAsType(source, R.id.my_tablayout_list_pregnant_mother_verification_with_photography, "field 'myTablayout'", TabLayout.class);
        target.principalFragment = Utils.findRequiredViewAsType(source, R.id.list_fragment_pregnant_mother_verification_with_photography, "field 'principalFragment'", FrameLayout.class);
        target.myViewpager = Utils.findRequiredViewAsType(source, R.id.my_viewpager_list_pregnant_mother_verification_with_photography, "field 'myViewpager'", ViewPager.class);
        target.bt_map = Utils.findRequiredViewAsType(source, R.id.bt_map, "field 'bt_map'", Button.class);
    }

    @Override
    public void unbind() {
        ListPregnantMotherVerificationWithPhotographyFragment target = this.target;
        // A cleared target means unbind already ran, so a repeat call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later call hits the check above.
        this.target = null;

        target.myTablayout = null;
        target.principalFragment = null;
        target.myViewpager = null;
        target.bt_map = null;
    }
}
