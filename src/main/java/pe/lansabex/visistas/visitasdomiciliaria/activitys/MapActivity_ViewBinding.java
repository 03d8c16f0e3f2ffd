/*
 * Fills each view field of MapActivity from the layout by id and clears them again on unbind. The
 * one-argument constructor searches the activity's whole window, and the two-argument one any
 * given root view. Every lookup is required: a missing view or one of a different type raises an
 * error naming the field, so layout ids and field types must stay in step with MapActivity. unbind
 * can run only once per binding.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target) {
    // The decor view is the window's root, so every view in the activity can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.spTipoRegistro = Utils.findRequiredViewAsType(source, R.id.spTipoRegistro, "field 'spTipoRegistro'", Spinner.class);
    target.spRangoEdad = Utils.findRequiredViewAsType(source, R.id.spRangoEdad, "field 'spRangoEdad'", Spinner.class);
    target.spDepartamento = Utils.findRequiredViewAsType(source, R.id.spDepartamento, "field 'spDepartamento'", Spinner.class);
    target.spProvincia = Utils.findRequiredViewAsType(source, R.id.spProvincia, "field 'spProvincia'", Spinner.class);
    target.spDistrito = Utils.findRequiredViewAsType(source, R.id.spDistrito, "field 'spDistrito'", Spinner.class);
    target.llFiltros = Utils.findRequiredViewAsType(source, R.id.llFiltros, "field 'llFiltros'", LinearLayout.class);
    target.ll_filtro_map = Utils.findRequiredViewAsType(source, R.id.ll_filtro_map, "field 'll_filtro_map'", LinearLayout.class);
    target.btFiltro = Utils.findRequiredViewAsType(source, R.id.btFiltro, "field 'btFiltro'", Button.class);
    target.search_map = Utils.findRequiredViewAsType(source, R.id.search_map, "field 'search_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.spTipoRegistro = null;
    target.spRangoEdad = null;
    target.spDepartamento = null;
    target.spProvincia = null;
    target.spDistrito = null;
    target.llFiltros = null;
    target.ll_filtro_map = null;
    target.btFiltro = null;
    target.search_map = null;
  }
}
