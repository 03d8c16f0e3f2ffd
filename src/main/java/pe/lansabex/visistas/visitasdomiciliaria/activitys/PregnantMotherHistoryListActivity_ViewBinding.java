/*
 * Connects PregnantMotherHistoryListActivity to its layout by looking up each bound view by
 * resource id and storing it in the matching field, and later clears those fields. The
 * single-argument constructor uses the activity window's decor view as the search root. unbind is
 * the reverse step and may be called only once.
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

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class PregnantMotherHistoryListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only between construction and unbind; a null value afterwards marks the
     * bindings as cleared.
     */
    private PregnantMotherHistoryListActivity target;

    public PregnantMotherHistoryListActivity_ViewBinding(PregnantMotherHistoryListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the field from its description string when the id is
     * missing under source or the view has a different type, so the layout must contain every id
     * listed. Field names need not match ids: _recyclerview comes from recyclerView, and
     * imagenlistavacio comes from imagenlistavacio2.
     */
    public PregnantMotherHistoryListActivity_ViewBinding(PregnantMotherHistoryListActivity target, View source) {
        this.target = target;

        target.tvCantidadPresencial = Utils.findRequiredViewAsType(source, R.id.tvCantidadPresencial, "field 'tvCantidadPresencial'", TextView.class);
        target.rlTab = Utils.findRequiredViewAsType(source, R.id.rlTab, "field 'rlTab'", RelativeLayout.class);
        target.rlPresencial = Utils.findRequiredViewAsType(source, R.id.rlPresencial, "field 'rlPresencial'", RelativeLayout.class);
        target.tabVisitaPresencial = Utils.findRequiredViewAsType(source, R.id.tabVisitaPresencial, "field 'tabVisitaPresencial'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
        target.imagenlistavacio = Utils.findRequiredViewAsType(source, R.id.imagenlistavacio2, "field 'imagenlistavacio'", ImageView.class);
        target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
        target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
        target.btMap = Utils.findRequiredViewAsType(source, R.id.btMap, "field 'btMap'", Button.class);
        target.ivRecordsUpdate = Utils.findRequiredViewAsType(source, R.id.ivRecordsUpdate, "field 'ivRecordsUpdate'", ImageView.class);
    }

    /**
     * A second call throws IllegalStateException because the first call nulled target; clearing
     * the fields drops the activity's references to its views.
     */
    @Override
    public void unbind() {
        PregnantMotherHistoryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCantidadPresencial = null;
        target.rlTab = null;
        target.rlPresencial = null;
        target.tabVisitaPresencial = null;
        target.toolbar = null;
        target._recyclerview = null;
        target.imagenlistavacio = null;
        target.rlMap = null;
        target.ivMap = null;
        target.btMap = null;
        target.ivRecordsUpdate = null;
    }
}
