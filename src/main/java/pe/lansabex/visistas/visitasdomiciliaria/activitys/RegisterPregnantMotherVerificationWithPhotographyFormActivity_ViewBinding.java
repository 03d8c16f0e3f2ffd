/*
 * Finds the verification form's views by resource id under a root view and stores them in fields
 * of the form activity. These views are the date and observation inputs, read-only text views, two
 * recycler lists with their tab icons and panels, a spinner, a map button and coordinate labels.
 * The one-argument constructor roots the search at the window's decor view, while the two-argument
 * one accepts any root. unbind nulls the same fields and the stored target, so it must follow
 * binding and may run at most once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class RegisterPregnantMotherVerificationWithPhotographyFormActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to tell whether the bindings were
   * already cleared.
   */
  private RegisterPregnantMotherVerificationWithPhotographyFormActivity target;

  public RegisterPregnantMotherVerificationWithPhotographyFormActivity_ViewBinding(
      RegisterPregnantMotherVerificationWithPhotographyFormActivity target) {
    // Uses getWindow().getDecorView() as root, so the activity's content view must already be set
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPregnantMotherVerificationWithPhotographyFormActivity_ViewBinding(
      RegisterPregnantMotherVerificationWithPhotographyFormActivity target, View source) {
    this.target = target;

    // Each call throws an IllegalStateException naming the quoted field if source holds no view
    // with that id or the view is of another class, so the layout must contain every id listed
    // below.
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", EditText.class);
    target.etObservacion = Utils.findRequiredViewAsType(source, R.id.etObservacion, "field 'etObservacion'", EditText.class);
    target.eess = Utils.findRequiredViewAsType(source, R.id.eess, "field 'eess'", TextView.class);
    target.tv_verificacion_rol = Utils.findRequiredViewAsType(source, R.id.tv_verificacion_rol, "field 'tv_verificacion_rol'", TextView.class);
    target.dni_nombre_usuario = Utils.findRequiredViewAsType(source, R.id.dni_nombre_usuario, "field 'dni_nombre_usuario'", TextView.class);
    // The resource id and the field name differ here; the quoted text used in any error names the
    // field nombres, not the id.
    target.nombres = Utils.findRequiredViewAsType(source, R.id.dni_nombre_niño, "field 'nombres'", TextView.class);
    target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fecha_nacimiento, "field 'fechanacimiento'", TextView.class);
    target.tvCantidadPresencial = Utils.findRequiredViewAsType(source, R.id.tvCantidadPresencial, "field 'tvCantidadPresencial'", TextView.class);
    target.tvCantidadLlamada = Utils.findRequiredViewAsType(source, R.id.tvCantidadLlamada, "field 'tvCantidadLlamada'", TextView.class);
    target.rlEESS = Utils.findRequiredViewAsType(source, R.id.rlEESS, "field 'rlEESS'", RelativeLayout.class);
    target.rlApoderado = Utils.findRequiredViewAsType(source, R.id.rlApoderado, "field 'rlApoderado'", RelativeLayout.class);
    // The two recycler views, their tab icons and their container layouts are each bound as
    // separate views; this class only stores references and attaches no adapters or listeners.
    target.rvVisitaPresencial = Utils.findRequiredViewAsType(source, R.id.rvVisitaPresencial, "field 'rvVisitaPresencial'", RecyclerView.class);
    target.rvLlamadaTelefonica = Utils.findRequiredViewAsType(source, R.id.rvLlamadaTelefonica, "field 'rvLlamadaTelefonica'", RecyclerView.class);
    target.ivTabPresencial = Utils.findRequiredViewAsType(source, R.id.ivTabPresencial, "field 'ivTabPresencial'", ImageView.class);
    target.ivTabLlamada = Utils.findRequiredViewAsType(source, R.id.ivTabLlamada, "field 'ivTabLlamada'", ImageView.class);
    target.rlPresencial = Utils.findRequiredViewAsType(source, R.id.rlPresencial, "field 'rlPresencial'", RelativeLayout.class);
    target.rlLlamadaTelefonica = Utils.findRequiredViewAsType(source, R.id.rlLlamadaTelefonica, "field 'rlLlamadaTelefonica'", RelativeLayout.class);
    target.direccion = Utils.findRequiredViewAsType(source, R.id.direccion, "field 'direccion'", TextView.class);
    target.rlRangoEdad = Utils.findRequiredViewAsType(source, R.id.rlRangoEdad, "field 'rlRangoEdad'", RelativeLayout.class);
    target.rango_edad = Utils.findRequiredViewAsType(source, R.id.rango_edad, "field 'rango_edad'", TextView.class);
    target.celular = Utils.findRequiredViewAsType(source, R.id.celular, "field 'celular'", TextView.class);
    target.celular2 = Utils.findRequiredViewAsType(source, R.id.celular2, "field 'celular2'", TextView.class);
    target.apoderado = Utils.findRequiredViewAsType(source, R.id.apoderado, "field 'apoderado'", TextView.class);
    target.bt_map = Utils.findRequiredViewAsType(source, R.id.bt_map, "field 'bt_map'", Button.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // Stored as a plain Spinner; nothing here gives it an adapter or a selection listener.
    target.spInvalidInterventions = Utils.findRequiredViewAsType(source, R.id.spInvalidInterventions, "field 'spInvalidInterventions'", Spinner.class);
    target.tvLatitud = Utils.findRequiredViewAsType(source, R.id.tvLatitud, "field 'tvLatitud'", TextView.class);
    target.tvLongitud = Utils.findRequiredViewAsType(source, R.id.tvLongitud, "field 'tvLongitud'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterPregnantMotherVerificationWithPhotographyFormActivity target = this.target;
    // A repeated unbind ends here with an exception, because the first call set this.target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored reference first means the binding itself no longer holds the activity,
    // whatever happens to its fields below.
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity no longer
    // references its views; any read of these fields after unbind yields null.
    target.action_save = null;
    target.input_date = null;
    target.etObservacion = null;
    target.eess = null;
    target.tv_verificacion_rol = null;
    target.dni_nombre_usuario = null;
    target.nombres = null;
    target.fechanacimiento = null;
    target.tvCantidadPresencial = null;
    target.tvCantidadLlamada = null;
    target.rlEESS = null;
    target.rlApoderado = null;
    target.rvVisitaPresencial = null;
    target.rvLlamadaTelefonica = null;
    target.ivTabPresencial = null;
    target.ivTabLlamada = null;
    target.rlPresencial = null;
    target.rlLlamadaTelefonica = null;
    target.direccion = null;
    target.rlRangoEdad = null;
    target.rango_edad = null;
    target.celular = null;
    target.celular2 = null;
    target.apoderado = null;
    target.bt_map = null;
    target.tv_version = null;
    target.spInvalidInterventions = null;
    target.tvLatitud = null;
    target.tvLongitud = null;
  }
}
