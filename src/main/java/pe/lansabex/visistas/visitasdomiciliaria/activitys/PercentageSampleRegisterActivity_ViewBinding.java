/*
 * Looks up each view that the register activity's layout must contain and stores it in that
 * activity's fields, then clears those fields again on unbind. Either constructor fills the fields
 * once, by resource id, from a root view, and unbind undoes it exactly once. The activity holds
 * the references in between, so binding has to happen after its content view is set and unbind
 * before the views are thrown away.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class PercentageSampleRegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is null only after unbind, which uses that as its
   * signal that the work is already done.
   */
  private PercentageSampleRegisterActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; if the layout is not set yet, the first lookup fails.
   */
  public PercentageSampleRegisterActivity_ViewBinding(PercentageSampleRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given root view, so the same fields can be filled from a view other than the
   * window's decor view, as long as it contains all the ids below.
   */
  public PercentageSampleRegisterActivity_ViewBinding(PercentageSampleRegisterActivity target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the class given; if the id is absent or of
    // another type it throws, and the quoted field name shows in the message.
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", EditText.class);
    target.eess = Utils.findRequiredViewAsType(source, R.id.eess, "field 'eess'", TextView.class);
    target.tv_verificacion_rol = Utils.findRequiredViewAsType(source, R.id.tv_verificacion_rol, "field 'tv_verificacion_rol'", TextView.class);
    target.dni_nombre_usuario = Utils.findRequiredViewAsType(source, R.id.dni_nombre_usuario, "field 'dni_nombre_usuario'", TextView.class);
    // The field name and the layout id differ here, so renaming either one means changing this
    // line by hand to keep them matched.
    target.nombres = Utils.findRequiredViewAsType(source, R.id.dni_nombre_niño, "field 'nombres'", TextView.class);
    target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fecha_nacimiento, "field 'fechanacimiento'", TextView.class);
    target.tvCantidadPresencial = Utils.findRequiredViewAsType(source, R.id.tvCantidadPresencial, "field 'tvCantidadPresencial'", TextView.class);
    target.tvCantidadLlamada = Utils.findRequiredViewAsType(source, R.id.tvCantidadLlamada, "field 'tvCantidadLlamada'", TextView.class);
    target.rlEESS = Utils.findRequiredViewAsType(source, R.id.rlEESS, "field 'rlEESS'", RelativeLayout.class);
    // Both visit lists are bound as plain RecyclerViews; their adapters and layout managers must
    // be set by the activity afterward.
    target.rvVisitaPresencial = Utils.findRequiredViewAsType(source, R.id.rvVisitaPresencial, "field 'rvVisitaPresencial'", RecyclerView.class);
    target.rvLlamadaTelefonica = Utils.findRequiredViewAsType(source, R.id.rvLlamadaTelefonica, "field 'rvLlamadaTelefonica'", RecyclerView.class);
    target.ivTabPresencial = Utils.findRequiredViewAsType(source, R.id.ivTabPresencial, "field 'ivTabPresencial'", ImageView.class);
    target.ivTabLlamada = Utils.findRequiredViewAsType(source, R.id.ivTabLlamada, "field 'ivTabLlamada'", ImageView.class);
    target.rlPresencial = Utils.findRequiredViewAsType(source, R.id.rlPresencial, "field 'rlPresencial'", RelativeLayout.class);
    target.rlLlamadaTelefonica = Utils.findRequiredViewAsType(source, R.id.rlLlamadaTelefonica, "field 'rlLlamadaTelefonica'", RelativeLayout.class);
    target.direccion = Utils.findRequiredViewAsType(source, R.id.direccion, "field 'direccion'", TextView.class);
    target.rlRangoEdad = Utils.findRequiredViewAsType(source, R.id.rlRangoEdad, "field 'rlRangoEdad'", RelativeLayout.class);
    target.rango_edad = Utils.findRequiredViewAsType(source, R.id.rango_edad, "field 'rango_edad'", TextView.class);
    target.bt_map = Utils.findRequiredViewAsType(source, R.id.bt_map, "field 'bt_map'", Button.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.rlQuestionary = Utils.findRequiredViewAsType(source, R.id.rlQuestionary, "field 'rlQuestionary'", RelativeLayout.class);
    target.questionary_message = Utils.findRequiredViewAsType(source, R.id.questionary_message, "field 'questionary_message'", TextView.class);
    target.questionary = Utils.findRequiredViewAsType(source, R.id.questionary, "field 'questionary'", RecyclerView.class);
    // The two spinners are only located here; their entries and listeners come from the activity,
    // so they hold nothing until it fills them.
    target.spInvalidInterventions = Utils.findRequiredViewAsType(source, R.id.spInvalidInterventions, "field 'spInvalidInterventions'", Spinner.class);
    target.iv_file = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'iv_file'", ImageView.class);
    target.iv_view = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'iv_view'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    // Unlike its neighbours this one is typed AppCompatTextView, so the view in the layout must be
    // that class or a subclass, not a plain TextView.
    target.tv_file = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tv_file'", AppCompatTextView.class);
    target.contentmotivo = Utils.findRequiredViewAsType(source, R.id.contentmotivo, "field 'contentmotivo'", RelativeLayout.class);
    target.contentmotivootro = Utils.findRequiredViewAsType(source, R.id.contentmotivootro, "field 'contentmotivootro'", RelativeLayout.class);
    target.cbxmotivo = Utils.findRequiredViewAsType(source, R.id.cbxmotivo, "field 'cbxmotivo'", Spinner.class);
    target.motivootro = Utils.findRequiredViewAsType(source, R.id.motivootro, "field 'motivootro'", TextView.class);
    // The coordinate text views are the final bindings, so they are set only if every earlier
    // lookup succeeded.
    target.tvLatitud = Utils.findRequiredViewAsType(source, R.id.tvLatitud, "field 'tvLatitud'", TextView.class);
    target.tvLongitud = Utils.findRequiredViewAsType(source, R.id.tvLongitud, "field 'tvLongitud'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local first, so the field can be cleared before the views are nulled
    // out through the local copy.
    PercentageSampleRegisterActivity target = this.target;
    // A second call to unbind finds target already null and throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's hold on its views so they can be collected; any use
    // of these fields after unbind will see null.
    target.action_save = null;
    target.input_date = null;
    target.eess = null;
    target.tv_verificacion_rol = null;
    target.dni_nombre_usuario = null;
    target.nombres = null;
    target.fechanacimiento = null;
    target.tvCantidadPresencial = null;
    target.tvCantidadLlamada = null;
    target.rlEESS = null;
    target.rvVisitaPresencial = null;
    target.rvLlamadaTelefonica = null;
    target.ivTabPresencial = null;
    target.ivTabLlamada = null;
    target.rlPresencial = null;
    target.rlLlamadaTelefonica = null;
    target.direccion = null;
    target.rlRangoEdad = null;
    target.rango_edad = null;
    target.bt_map = null;
    target.tv_version = null;
    target.rlQuestionary = null;
    target.questionary_message = null;
    target.questionary = null;
    target.spInvalidInterventions = null;
    target.iv_file = null;
    target.iv_view = null;
    target.iv_image = null;
    target.tv_file = null;
    target.contentmotivo = null;
    target.contentmotivootro = null;
    target.cbxmotivo = null;
    target.motivootro = null;
    target.tvLatitud = null;
    // The fields are cleared in the same order they were bound, and a field added to the
    // constructor must also be cleared here.
    target.tvLongitud = null;
  }
}
