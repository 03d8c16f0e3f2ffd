/*
 * Looks up each widget of the child-registration screen by resource id and stores it in the
 * matching field of the given RegisterChildToLocateActivity. unbind() later sets those same fields
 * back to null. Construction does all the lookups at once. Each lookup fails fast if a view is
 * missing or has an unexpected type. After unbind the object is spent, and a second unbind throws,
 * so each instance binds once and clears once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class RegisterChildToLocateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, and that null is what
   * marks the binding as cleared.
   */
  private RegisterChildToLocateActivity target;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's whole view tree
   * is reachable, toolbar included. It must run after the activity has set its content view, or
   * the lookups find nothing and the constructor throws.
   */
  public RegisterChildToLocateActivity_ViewBinding(RegisterChildToLocateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree holds all the ids below. Each field is written straight
   * into the activity, so those fields cannot be private.
   */
  public RegisterChildToLocateActivity_ViewBinding(RegisterChildToLocateActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view to the given class. It throws
    // IllegalStateException if the view is absent or of another type, and the quoted field name
    // appears in that message. Lookups run in order, so a failure partway leaves the earlier
    // fields already assigned.
    target.spTipoDocumento = Utils.findRequiredViewAsType(source, R.id.spTipoDocumento, "field 'spTipoDocumento'", Spinner.class);
    target.etNumeroDocumento = Utils.findRequiredViewAsType(source, R.id.etNumeroDocumento, "field 'etNumeroDocumento'", EditText.class);
    target.etNombre = Utils.findRequiredViewAsType(source, R.id.etNombre, "field 'etNombre'", EditText.class);
    target.etFechaNacimiento = Utils.findRequiredViewAsType(source, R.id.etFechaNacimiento, "field 'etFechaNacimiento'", EditText.class);
    target.etEdad = Utils.findRequiredViewAsType(source, R.id.etEdad, "field 'etEdad'", EditText.class);
    target.spGenero = Utils.findRequiredViewAsType(source, R.id.spGenero, "field 'spGenero'", Spinner.class);
    target.tvPertenece = Utils.findRequiredViewAsType(source, R.id.tvPertenece, "field 'tvPertenece'", TextView.class);
    // The layout id is input_direccion while the field is inputDireccion, so the id and the
    // description string must be kept in step separately when either is renamed.
    target.inputDireccion = Utils.findRequiredViewAsType(source, R.id.input_direccion, "field 'inputDireccion'", EditText.class);
    target.btSearch = Utils.findRequiredViewAsType(source, R.id.btSearch, "field 'btSearch'", ImageView.class);
    target.btClean = Utils.findRequiredViewAsType(source, R.id.btClean, "field 'btClean'", ImageView.class);
    target.iv_save_child = Utils.findRequiredViewAsType(source, R.id.iv_save_child, "field 'iv_save_child'", ImageView.class);
    target.rlNumeroDocumento = Utils.findRequiredViewAsType(source, R.id.rlNumeroDocumento, "field 'rlNumeroDocumento'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etApPaterno = Utils.findRequiredViewAsType(source, R.id.etApPaterno, "field 'etApPaterno'", EditText.class);
    target.rlApPaterno = Utils.findRequiredViewAsType(source, R.id.rlApPaterno, "field 'rlApPaterno'", RelativeLayout.class);
    target.etApMaterno = Utils.findRequiredViewAsType(source, R.id.etApMaterno, "field 'etApMaterno'", EditText.class);
    target.rlApMaterno = Utils.findRequiredViewAsType(source, R.id.rlApMaterno, "field 'rlApMaterno'", RelativeLayout.class);
    target.llDireccionReniec = Utils.findRequiredViewAsType(source, R.id.llDireccionReniec, "field 'llDireccionReniec'", LinearLayout.class);
    target.llViviendaActual = Utils.findRequiredViewAsType(source, R.id.llViviendaActual, "field 'llViviendaActual'", LinearLayout.class);
    target.tvPais = Utils.findRequiredViewAsType(source, R.id.tvPais, "field 'tvPais'", TextView.class);
    target.tvDepartamento = Utils.findRequiredViewAsType(source, R.id.tvDepartamento, "field 'tvDepartamento'", TextView.class);
    target.tvProvincia = Utils.findRequiredViewAsType(source, R.id.tvProvincia, "field 'tvProvincia'", TextView.class);
    target.tvDistrito = Utils.findRequiredViewAsType(source, R.id.tvDistrito, "field 'tvDistrito'", TextView.class);
    target.tvCentropoblado = Utils.findRequiredViewAsType(source, R.id.tvCentropoblado, "field 'tvCentropoblado'", TextView.class);
    target.spPeriodoUbicacion = Utils.findRequiredViewAsType(source, R.id.spPeriodoUbicacion, "field 'spPeriodoUbicacion'", Spinner.class);
    target.rlPeriodoUbicacion = Utils.findRequiredViewAsType(source, R.id.rlPeriodoUbicacion, "field 'rlPeriodoUbicacion'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy before clearing this.target, so the fields can still be reached through
    // the copy.
    RegisterChildToLocateActivity target = this.target;
    // A second unbind call, or one after a cleared binding, ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, in the same order. A view added to one
    // list needs a matching line in the other.
    target.spTipoDocumento = null;
    target.etNumeroDocumento = null;
    target.etNombre = null;
    target.etFechaNacimiento = null;
    target.etEdad = null;
    target.spGenero = null;
    target.tvPertenece = null;
    target.inputDireccion = null;
    target.btSearch = null;
    target.btClean = null;
    target.iv_save_child = null;
    target.rlNumeroDocumento = null;
    target.toolbar = null;
    target.etApPaterno = null;
    target.rlApPaterno = null;
    target.etApMaterno = null;
    target.rlApMaterno = null;
    target.llDireccionReniec = null;
    target.llViviendaActual = null;
    target.tvPais = null;
    target.tvDepartamento = null;
    target.tvProvincia = null;
    target.tvDistrito = null;
    target.tvCentropoblado = null;
    target.spPeriodoUbicacion = null;
    target.rlPeriodoUbicacion = null;
  }
}
