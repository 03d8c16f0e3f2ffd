/*
 * Attaches the views of the pregnant-mother verification form to fields of the given activity, and
 * later detaches them. The screen it serves holds the mother's details (names, birth date,
 * address, two phone numbers, guardian, age range, health facility), a date and an observation
 * input, a save icon, a spinner, latitude and longitude labels, and two parallel sections for
 * in-person visits and phone calls. Each section has its own counter, list, tab image and
 * container. The constructor finds every view by resource ID under one root, and unbind() nulls
 * the same fields once.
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

public class RegisterPregnantMotherVerificationFormActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; set to null by unbind() so that a repeated unbind() can be detected.
   */
  private RegisterPregnantMotherVerificationFormActivity target;

  public RegisterPregnantMotherVerificationFormActivity_ViewBinding(
      RegisterPregnantMotherVerificationFormActivity target) {
    // Searches the whole window from its decor view, which only finds the views once the
    // activity's layout has been inflated.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPregnantMotherVerificationFormActivity_ViewBinding(
      RegisterPregnantMotherVerificationFormActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with the quoted field name in the message when the ID is absent
    // under the root or the view has another type. Binding therefore stops at the first bad entry,
    // and later fields stay unset.
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", EditText.class);
    target.etObservacion = Utils.findRequiredViewAsType(source, R.id.etObservacion, "field 'etObservacion'", EditText.class);
    target.eess = Utils.findRequiredViewAsType(source, R.id.eess, "field 'eess'", TextView.class);
    target.tv_verificacion_rol = Utils.findRequiredViewAsType(source, R.id.tv_verificacion_rol, "field 'tv_verificacion_rol'", TextView.class);
    target.dni_nombre_usuario = Utils.findRequiredViewAsType(source, R.id.dni_nombre_usuario, "field 'dni_nombre_usuario'", TextView.class);
    // Field and ID names differ here, so the field does not reveal which layout element it shows.
    target.nombres = Utils.findRequiredViewAsType(source, R.id.dni_nombre_niño, "field 'nombres'", TextView.class);
    target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fecha_nacimiento, "field 'fechanacimiento'", TextView.class);
    target.tvCantidadPresencial = Utils.findRequiredViewAsType(source, R.id.tvCantidadPresencial, "field 'tvCantidadPresencial'", TextView.class);
    target.tvCantidadLlamada = Utils.findRequiredViewAsType(source, R.id.tvCantidadLlamada, "field 'tvCantidadLlamada'", TextView.class);
    target.rlEESS = Utils.findRequiredViewAsType(source, R.id.rlEESS, "field 'rlEESS'", RelativeLayout.class);
    target.rlApoderado = Utils.findRequiredViewAsType(source, R.id.rlApoderado, "field 'rlApoderado'", RelativeLayout.class);
    // The in-person and phone-call lists are bound as separate RecyclerViews, matched by the
    // counters, tab images and containers on nearby lines.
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
    // Bound as a Spinner, so the layout element with this ID must be a Spinner or a subclass of
    // it.
    target.spInvalidInterventions = Utils.findRequiredViewAsType(source, R.id.spInvalidInterventions, "field 'spInvalidInterventions'", Spinner.class);
    target.tvLatitud = Utils.findRequiredViewAsType(source, R.id.tvLatitud, "field 'tvLatitud'", TextView.class);
    target.tvLongitud = Utils.findRequiredViewAsType(source, R.id.tvLongitud, "field 'tvLongitud'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterPregnantMotherVerificationFormActivity target = this.target;
    // Throws if bindings were already cleared; callers must unbind at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This must null the same fields the constructor set, so any view added there needs a matching
    // line here.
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
