/*
 * Binds the widgets of RegisterFormActivity's screen to that activity's fields by looking each one
 * up by resource id, then releases them again in unbind(). The constructor fills every field in
 * one pass. Any missing id or mismatched view type aborts construction with an exception. unbind()
 * nulls the same fields and clears the stored activity, so the instance cannot be reused, and
 * calling unbind twice throws. Views shown or hidden together, such as a RelativeLayout and the
 * spinner or text inside it, are bound as separate fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class RegisterFormActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Its null state is the guard that makes unbind a
   * one-time operation.
   */
  private RegisterFormActivity target;

  /**
   * Searches from the window's decor view, which covers the entire activity layout. The activity's
   * content view must already be set when this runs.
   */
  public RegisterFormActivity_ViewBinding(RegisterFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required. Optional views are not skipped, so each id here must exist in
   * whatever layout source holds.
   */
  public RegisterFormActivity_ViewBinding(RegisterFormActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id, then casts it to the class argument. It raises
    // IllegalStateException, naming the quoted field, when the id is absent or the cast fails.
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.contentmotivo = Utils.findRequiredViewAsType(source, R.id.contentmotivo, "field 'contentmotivo'", RelativeLayout.class);
    target.contentmotivootro = Utils.findRequiredViewAsType(source, R.id.contentmotivootro, "field 'contentmotivootro'", RelativeLayout.class);
    target.contentmotivodistancia = Utils.findRequiredViewAsType(source, R.id.contentmotivodistancia, "field 'contentmotivodistancia'", RelativeLayout.class);
    target.motivodistancia = Utils.findRequiredViewAsType(source, R.id.motivodistancia, "field 'motivodistancia'", EditText.class);
    target.container_fecha_atencion_referencia = Utils.findRequiredViewAsType(source, R.id.container_fecha_atencion_referencia, "field 'container_fecha_atencion_referencia'", RelativeLayout.class);
    target.badge_message = Utils.findRequiredViewAsType(source, R.id.badge_message, "field 'badge_message'", TextView.class);
    target.action_message = Utils.findRequiredViewAsType(source, R.id.action_message, "field 'action_message'", ImageView.class);
    target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", EditText.class);
    target.et_fecha_atencion_referencia = Utils.findRequiredViewAsType(source, R.id.et_fecha_atencion_referencia, "field 'et_fecha_atencion_referencia'", EditText.class);
    target.eess = Utils.findRequiredViewAsType(source, R.id.eess, "field 'eess'", TextView.class);
    // The Spinner lives under id etapa but is stored in cbxetapa. Renaming the field does not
    // change which view is found.
    target.cbxetapa = Utils.findRequiredViewAsType(source, R.id.etapa, "field 'cbxetapa'", Spinner.class);
    target.cbxmotivo = Utils.findRequiredViewAsType(source, R.id.cbxmotivo, "field 'cbxmotivo'", Spinner.class);
    target.motivootro = Utils.findRequiredViewAsType(source, R.id.motivootro, "field 'motivootro'", TextView.class);
    target.nombres = Utils.findRequiredViewAsType(source, R.id.nombres, "field 'nombres'", TextView.class);
    target.dni = Utils.findRequiredViewAsType(source, R.id.dni, "field 'dni'", TextView.class);
    target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fechanacimiento, "field 'fechanacimiento'", TextView.class);
    target.edad = Utils.findRequiredViewAsType(source, R.id.edad, "field 'edad'", TextView.class);
    target.genero = Utils.findRequiredViewAsType(source, R.id.genero, "field 'genero'", TextView.class);
    // Only the RecyclerView itself is bound here. Its adapter and layout manager are not touched
    // by this class.
    target.questionary = Utils.findRequiredViewAsType(source, R.id.questionary, "field 'questionary'", RecyclerView.class);
    target.lblTipoRegistro = Utils.findRequiredViewAsType(source, R.id.lblTipoRegistro, "field 'lblTipoRegistro'", TextView.class);
    target.tvInvisibleErrorTipo = Utils.findRequiredViewAsType(source, R.id.tvInvisibleErrorTipo, "field 'tvInvisibleErrorTipo'", TextView.class);
    // Id tipoRegistro feeds field cbxTipoRegistro. As with etapa, the id and field name differ, so
    // a rename must update the id, the field and the description string consistently.
    target.cbxTipoRegistro = Utils.findRequiredViewAsType(source, R.id.tipoRegistro, "field 'cbxTipoRegistro'", Spinner.class);
    target.lblSituacionLlamada = Utils.findRequiredViewAsType(source, R.id.lblSituacionLlamada, "field 'lblSituacionLlamada'", TextView.class);
    target.tvInvisibleErrorSituacion = Utils.findRequiredViewAsType(source, R.id.tvInvisibleErrorSituacion, "field 'tvInvisibleErrorSituacion'", TextView.class);
    // Id situacionLlamada maps to cbxSituacionLlamada.
    target.cbxSituacionLlamada = Utils.findRequiredViewAsType(source, R.id.situacionLlamada, "field 'cbxSituacionLlamada'", Spinner.class);
    // The register_call id is declared as an ImageView, so replacing it in the layout with a plain
    // Button would make this cast fail at startup.
    target.btnRegisterCall = Utils.findRequiredViewAsType(source, R.id.register_call, "field 'btnRegisterCall'", ImageView.class);
    target.rlSituacionLlamada = Utils.findRequiredViewAsType(source, R.id.rlSituacionLlamada, "field 'rlSituacionLlamada'", RelativeLayout.class);
    target.rlRegisterCall = Utils.findRequiredViewAsType(source, R.id.rlRegisterCall, "field 'rlRegisterCall'", RelativeLayout.class);
    // The call_* ids use snake case while their fields use camel case. The description string
    // follows the field name, which is what appears in any lookup error.
    target.callFechaHora = Utils.findRequiredViewAsType(source, R.id.call_fecha_hora, "field 'callFechaHora'", TextView.class);
    target.callDuracion = Utils.findRequiredViewAsType(source, R.id.call_duracion, "field 'callDuracion'", TextView.class);
    target.callEstado = Utils.findRequiredViewAsType(source, R.id.call_estado, "field 'callEstado'", TextView.class);
    target.callLatitud = Utils.findRequiredViewAsType(source, R.id.call_latitud, "field 'callLatitud'", TextView.class);
    target.callLongitud = Utils.findRequiredViewAsType(source, R.id.call_longitud, "field 'callLongitud'", TextView.class);
    target.rlHistorialLlamada = Utils.findRequiredViewAsType(source, R.id.rlHistorialLlamada, "field 'rlHistorialLlamada'", RelativeLayout.class);
    // phone_number is bound as an EditText. The layout view must be an EditText or a subclass of
    // it, or the cast check throws.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.rlEESS = Utils.findRequiredViewAsType(source, R.id.rlEESS, "field 'rlEESS'", RelativeLayout.class);
    target.rlEtapa = Utils.findRequiredViewAsType(source, R.id.rlEtapa, "field 'rlEtapa'", RelativeLayout.class);
    target.spMenorVisitado = Utils.findRequiredViewAsType(source, R.id.spMenorVisitado, "field 'spMenorVisitado'", Spinner.class);
    target.rlMenorVisitado = Utils.findRequiredViewAsType(source, R.id.rlMenorVisitado, "field 'rlMenorVisitado'", RelativeLayout.class);
    target.spMenorEncontrado = Utils.findRequiredViewAsType(source, R.id.spMenorEncontrado, "field 'spMenorEncontrado'", Spinner.class);
    target.rlMenorEncontrado = Utils.findRequiredViewAsType(source, R.id.rlMenorEncontrado, "field 'rlMenorEncontrado'", RelativeLayout.class);
    target.rlMessagesIcon = Utils.findRequiredViewAsType(source, R.id.rlMessagesIcon, "field 'rlMessagesIcon'", RelativeLayout.class);
    target.tv_llamada_finalizada = Utils.findRequiredViewAsType(source, R.id.tv_llamada_finalizada, "field 'tv_llamada_finalizada'", TextView.class);
    target.rlQuestionary = Utils.findRequiredViewAsType(source, R.id.rlQuestionary, "field 'rlQuestionary'", RelativeLayout.class);
    target.lbldni = Utils.findRequiredViewAsType(source, R.id.lbldni, "field 'lbldni'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.contentubigeo = Utils.findRequiredViewAsType(source, R.id.contentubigeo, "field 'contentubigeo'", RelativeLayout.class);
    target.cbxdepartamento = Utils.findRequiredViewAsType(source, R.id.cbxdepartamento, "field 'cbxdepartamento'", Spinner.class);
    target.cbxprovincia = Utils.findRequiredViewAsType(source, R.id.cbxprovincia, "field 'cbxprovincia'", Spinner.class);
    target.cbxdistrito = Utils.findRequiredViewAsType(source, R.id.cbxdistrito, "field 'cbxdistrito'", Spinner.class);
    target.referenciaSubOpciones = Utils.findRequiredViewAsType(source, R.id.referenciaSubOpciones, "field 'referenciaSubOpciones'", RecyclerView.class);
    target.rlReferenciaSubOpciones = Utils.findRequiredViewAsType(source, R.id.rlReferenciaSubOpciones, "field 'rlReferenciaSubOpciones'", RelativeLayout.class);
    target.questionary_message = Utils.findRequiredViewAsType(source, R.id.questionary_message, "field 'questionary_message'", TextView.class);
    // bt_save is a Button, while action_save above is an ImageView. Both are bound independently,
    // and each must exist in the layout.
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.rl_save = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'rl_save'", RelativeLayout.class);
    target.clFichaReferencia = Utils.findRequiredViewAsType(source, R.id.clFichaReferencia, "field 'clFichaReferencia'", ConstraintLayout.class);
    target.iv_file = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'iv_file'", ImageView.class);
    target.iv_view = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'iv_view'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    // tv_file must be an AppCompatTextView or a subclass. A plain TextView under this id would
    // fail the cast even though it is the parent type.
    target.tv_file = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tv_file'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable after this.target is cleared, so the fields
    // below can still be nulled.
    RegisterFormActivity target = this.target;
    // Thrown on any call after the first, because the first call leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored activity before touching the fields means the object is marked used even
    // if a later line were to fail.
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so the activity keeps no
    // view references after unbinding.
    target.action_save = null;
    target.contentmotivo = null;
    target.contentmotivootro = null;
    target.contentmotivodistancia = null;
    target.motivodistancia = null;
    target.container_fecha_atencion_referencia = null;
    target.badge_message = null;
    target.action_message = null;
    target.input_date = null;
    target.et_fecha_atencion_referencia = null;
    target.eess = null;
    target.cbxetapa = null;
    target.cbxmotivo = null;
    target.motivootro = null;
    target.nombres = null;
    target.dni = null;
    target.fechanacimiento = null;
    target.edad = null;
    target.genero = null;
    target.questionary = null;
    target.lblTipoRegistro = null;
    target.tvInvisibleErrorTipo = null;
    target.cbxTipoRegistro = null;
    target.lblSituacionLlamada = null;
    target.tvInvisibleErrorSituacion = null;
    target.cbxSituacionLlamada = null;
    target.btnRegisterCall = null;
    target.rlSituacionLlamada = null;
    target.rlRegisterCall = null;
    target.callFechaHora = null;
    target.callDuracion = null;
    target.callEstado = null;
    target.callLatitud = null;
    target.callLongitud = null;
    target.rlHistorialLlamada = null;
    target.phoneNumber = null;
    target.rlEESS = null;
    target.rlEtapa = null;
    target.spMenorVisitado = null;
    target.rlMenorVisitado = null;
    target.spMenorEncontrado = null;
    target.rlMenorEncontrado = null;
    target.rlMessagesIcon = null;
    target.tv_llamada_finalizada = null;
    target.rlQuestionary = null;
    target.lbldni = null;
    target.tv_version = null;
    target.contentubigeo = null;
    target.cbxdepartamento = null;
    target.cbxprovincia = null;
    target.cbxdistrito = null;
    target.referenciaSubOpciones = null;
    target.rlReferenciaSubOpciones = null;
    target.questionary_message = null;
    // Like every line in this list, this must have a twin in the constructor. A field bound but
    // not nulled keeps its view referenced after unbind.
    target.bt_save = null;
    target.rl_save = null;
    target.clFichaReferencia = null;
    target.iv_file = null;
    target.iv_view = null;
    target.iv_image = null;
    // The last field cleared matches the last one bound. After this the activity's bound fields
    // are all null and must not be used until a new binding is created.
    target.tv_file = null;
  }
}
