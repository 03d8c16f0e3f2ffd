/*
 * Binds the technical-assistance registration form's views to fields of its activity: the save
 * controls, the manager and entity labels, the date and time inputs, the reprogrammed checkbox,
 * the topic and modality spinners with their related panels and inputs, the latitude and longitude
 * labels, the file attachment views and the toolbar. The constructor resolves each id under a root
 * view, and unbind() nulls every one of those fields. The one-argument form uses the window's
 * decor view. Once unbound, the binder drops its reference to the activity and cannot be reused.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class TechnicalAssistanceRegistrationFormActivity_ViewBinding implements Unbinder {
  private TechnicalAssistanceRegistrationFormActivity target;

  public TechnicalAssistanceRegistrationFormActivity_ViewBinding(
      TechnicalAssistanceRegistrationFormActivity target) {
    // Searches the entire window, so the activity must have inflated a layout with every id below
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TechnicalAssistanceRegistrationFormActivity_ViewBinding(
      TechnicalAssistanceRegistrationFormActivity target, View source) {
    this.target = target;

    // All lookups are required and run in order. The first id that is absent, or whose view is not
    // of the given class, throws with the quoted field name, leaving earlier fields set and later
    // ones unassigned. Because the exception leaves this constructor, no binder exists to clear
    // the partial assignments.
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.tvDniNombreGestor = Utils.findRequiredViewAsType(source, R.id.tvDniNombreGestor, "field 'tvDniNombreGestor'", TextView.class);
    target.tvTipoEntidad = Utils.findRequiredViewAsType(source, R.id.tvTipoEntidad, "field 'tvTipoEntidad'", TextView.class);
    target.tvEntidad = Utils.findRequiredViewAsType(source, R.id.tvEntidad, "field 'tvEntidad'", TextView.class);
    // Dates and times are bound as EditText fields; this class only assigns them and sets no input
    // behaviour.
    target.etFechaProgramada = Utils.findRequiredViewAsType(source, R.id.etFechaProgramada, "field 'etFechaProgramada'", EditText.class);
    target.tvTipo = Utils.findRequiredViewAsType(source, R.id.tvTipo, "field 'tvTipo'", TextView.class);
    target.tvActividad = Utils.findRequiredViewAsType(source, R.id.tvActividad, "field 'tvActividad'", TextView.class);
    target.etFechaInicio = Utils.findRequiredViewAsType(source, R.id.etFechaInicio, "field 'etFechaInicio'", EditText.class);
    target.etHoraInicio = Utils.findRequiredViewAsType(source, R.id.etHoraInicio, "field 'etHoraInicio'", EditText.class);
    target.etFechaFin = Utils.findRequiredViewAsType(source, R.id.etFechaFin, "field 'etFechaFin'", EditText.class);
    target.etHoraFin = Utils.findRequiredViewAsType(source, R.id.etHoraFin, "field 'etHoraFin'", EditText.class);
    target.cbReprogramado = Utils.findRequiredViewAsType(source, R.id.cbReprogramado, "field 'cbReprogramado'", CheckBox.class);
    // The topic and modality spinners are bound next to relative layouts and text inputs of
    // matching names. Only the references are set here; whatever links a spinner to its panel
    // lives in the activity.
    target.spTemaTrabajado = Utils.findRequiredViewAsType(source, R.id.spTemaTrabajado, "field 'spTemaTrabajado'", Spinner.class);
    target.rlTemaTrabajado = Utils.findRequiredViewAsType(source, R.id.rlTemaTrabajado, "field 'rlTemaTrabajado'", RelativeLayout.class);
    target.etTemaTrabajado = Utils.findRequiredViewAsType(source, R.id.etTemaTrabajado, "field 'etTemaTrabajado'", EditText.class);
    target.etNumeroParticipantes = Utils.findRequiredViewAsType(source, R.id.etNumeroParticipantes, "field 'etNumeroParticipantes'", EditText.class);
    target.etAcuerdogenerado = Utils.findRequiredViewAsType(source, R.id.etAcuerdogenerado, "field 'etAcuerdogenerado'", EditText.class);
    target.etObservacion = Utils.findRequiredViewAsType(source, R.id.etObservacion, "field 'etObservacion'", EditText.class);
    target.spModalidad = Utils.findRequiredViewAsType(source, R.id.spModalidad, "field 'spModalidad'", Spinner.class);
    target.rlDireccionWeb = Utils.findRequiredViewAsType(source, R.id.rlDireccionWeb, "field 'rlDireccionWeb'", RelativeLayout.class);
    target.etDireccionWeb = Utils.findRequiredViewAsType(source, R.id.etDireccionWeb, "field 'etDireccionWeb'", EditText.class);
    target.tvLatitud = Utils.findRequiredViewAsType(source, R.id.tvLatitud, "field 'tvLatitud'", TextView.class);
    target.tvLongitud = Utils.findRequiredViewAsType(source, R.id.tvLongitud, "field 'tvLongitud'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.rl_save = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'rl_save'", RelativeLayout.class);
    target.iv_file = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'iv_file'", ImageView.class);
    target.iv_view = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'iv_view'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    // tv_file must be an AppCompatTextView in the layout, not just any TextView, or the class
    // check in the lookup throws.
    target.tv_file = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tv_file'", AppCompatTextView.class);
    // The toolbar is looked up last, so if any earlier lookup fails it is never assigned.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TechnicalAssistanceRegistrationFormActivity target = this.target;
    // Nulling this.target before clearing the fields makes a second unbind() throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor set, in the same order, so the activity stops referencing
    // these views after unbinding. A field added to the constructor but not here would keep its
    // view.
    target.action_save = null;
    target.tvDniNombreGestor = null;
    target.tvTipoEntidad = null;
    target.tvEntidad = null;
    target.etFechaProgramada = null;
    target.tvTipo = null;
    target.tvActividad = null;
    target.etFechaInicio = null;
    target.etHoraInicio = null;
    target.etFechaFin = null;
    target.etHoraFin = null;
    target.cbReprogramado = null;
    target.spTemaTrabajado = null;
    target.rlTemaTrabajado = null;
    target.etTemaTrabajado = null;
    target.etNumeroParticipantes = null;
    target.etAcuerdogenerado = null;
    target.etObservacion = null;
    target.spModalidad = null;
    target.rlDireccionWeb = null;
    target.etDireccionWeb = null;
    target.tvLatitud = null;
    target.tvLongitud = null;
    target.tv_version = null;
    target.bt_save = null;
    target.rl_save = null;
    target.iv_file = null;
    target.iv_view = null;
    target.iv_image = null;
    target.tv_file = null;
    target.toolbar = null;
  }
}
