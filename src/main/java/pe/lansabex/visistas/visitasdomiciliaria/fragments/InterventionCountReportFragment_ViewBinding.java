/*
 * Connects InterventionCountReportFragment's four bound view fields to views in the inflated
 * layout, and later clears them. The constructor looks up each view by id in source and checks its
 * type. A missing view raises an error naming the field. unbind nulls the same four fields.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class InterventionCountReportFragment_ViewBinding implements Unbinder {
    private InterventionCountReportFragment target;

    public InterventionCountReportFragment_ViewBinding(InterventionCountReportFragment target, View source) {
        this.target = target;
        target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
        target._recyclerviewPregnantMother = Utils.findRequiredViewAsType(source, R.id.rvPregnantMother, "field '_recyclerviewPregnantMother'", RecyclerView.class);
        target.tabNiñosVisitados = Utils.findRequiredViewAsType(source, R.id.tabNiñosVisitados, "field 'tabNiñosVisitados'", Button.class);
        target.tabMadresGestantes = Utils.findRequiredViewAsType(source, R.id.tabMadresGestantes, "field 'tabMadresGestantes'", Button.class);
    }

    @Override
    public void unbind() {
        InterventionCountReportFragment target = this.target;
        // A binding can be cleared only once. Because target is nulled first, a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._recyclerview = null;
        target._recyclerviewPregnantMother = null;
        target.tabNiñosVisitados = null;
        target.tabMadresGestantes = null;
    }
}
