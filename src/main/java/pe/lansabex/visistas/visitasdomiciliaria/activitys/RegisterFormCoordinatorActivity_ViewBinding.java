/*
 * Wires the views of the coordinator registration screen into the fields of
 * RegisterFormCoordinatorActivity, and later releases them, through Butterknife's Unbinder
 * contract. The constructor finds each view by its resource id inside a root view, checks it
 * against the field's widget type, and assigns it straight to the activity. unbind sets those same
 * fields back to null. The only state is the target reference, which marks the binding as live, so
 * unbind succeeds just once per instance. Every field assigned in the constructor is nulled in
 * unbind, so a view added to one list needs a matching line in the other.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class RegisterFormCoordinatorActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while the binding is live; null means unbind has already run, which is
     * how a second unbind call is detected.
     */
    private RegisterFormCoordinatorActivity target;

    /**
     * Binds against the window's decor view, so the activity's layout must already be set when
     * this runs; otherwise the lookups below find nothing and throw.
     */
    public RegisterFormCoordinatorActivity_ViewBinding(RegisterFormCoordinatorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any root view that contains all the ids below can be the source.
     * Utils.findRequiredViewAsType throws IllegalStateException if an id is absent or its view is
     * not of the requested class, and the quoted field text names the failing field in that
     * message. A layout missing even one of these views therefore makes construction fail.
     */
    public RegisterFormCoordinatorActivity_ViewBinding(RegisterFormCoordinatorActivity target, View source) {
        this.target = target;

        // Fields are written directly on the activity, so each must be visible to this class for
        // the assignment to compile.
        target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
        target.contentmotivo = Utils.findRequiredViewAsType(source, R.id.contentmotivo, "field 'contentmotivo'", RelativeLayout.class);
        target.contentmotivootro = Utils.findRequiredViewAsType(source, R.id.contentmotivootro, "field 'contentmotivootro'", RelativeLayout.class);
        target.badge_message = Utils.findRequiredViewAsType(source, R.id.badge_message, "field 'badge_message'", TextView.class);
        target.action_message = Utils.findRequiredViewAsType(source, R.id.action_message, "field 'action_message'", ImageView.class);
        target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", EditText.class);
        target.eess = Utils.findRequiredViewAsType(source, R.id.eess, "field 'eess'", TextView.class);
        // Here the id name (etapa) differs from the field name (cbxetapa); the same holds for
        // tipoRegistro, situacionLlamada, register_call, the call_ ids and phone_number. Renaming
        // a field therefore leaves its id lookup unchanged, and renaming an id leaves the field
        // unchanged.
        target.cbxetapa = Utils.findRequiredViewAsType(source, R.id.etapa, "field 'cbxetapa'", Spinner.class);
        target.cbxmotivo = Utils.findRequiredViewAsType(source, R.id.cbxmotivo, "field 'cbxmotivo'", Spinner.class);
        target.motivootro = Utils.findRequiredViewAsType(source, R.id.motivootro, "field 'motivootro'", TextView.class);
        target.nombres = Utils.findRequiredViewAsType(source, R.id.nombres, "field 'nombres'", TextView.class);
        target.dni = Utils.findRequiredViewAsType(source, R.id.dni, "field 'dni'", TextView.class);
        target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fechanacimiento, "field 'fechanacimiento'", TextView.class);
        target.edad = Utils.findRequiredViewAsType(source, R.id.edad, "field 'edad'", TextView.class);
        target.genero = Utils.findRequiredViewAsType(source, R.id.genero, "field 'genero'", TextView.class);
        // Requested as the androidx RecyclerView, so the layout must place that class or a
        // subclass at this id for the type check to pass.
        target.questionary = Utils.findRequiredViewAsType(source, R.id.questionary, "field 'questionary'", RecyclerView.class);
        target.lblTipoRegistro = Utils.findRequiredViewAsType(source, R.id.lblTipoRegistro, "field 'lblTipoRegistro'", TextView.class);
        target.tvInvisibleErrorTipo = Utils.findRequiredViewAsType(source, R.id.tvInvisibleErrorTipo, "field 'tvInvisibleErrorTipo'", TextView.class);
        target.cbxTipoRegistro = Utils.findRequiredViewAsType(source, R.id.tipoRegistro, "field 'cbxTipoRegistro'", Spinner.class);
        target.lblSituacionLlamada = Utils.findRequiredViewAsType(source, R.id.lblSituacionLlamada, "field 'lblSituacionLlamada'", TextView.class);
        target.tvInvisibleErrorSituacion = Utils.findRequiredViewAsType(source, R.id.tvInvisibleErrorSituacion, "field 'tvInvisibleErrorSituacion'", TextView.class);
        target.cbxSituacionLlamada = Utils.findRequiredViewAsType(source, R.id.situacionLlamada, "field 'cbxSituacionLlamada'", Spinner.class);
        // The view at register_call must be an ImageView or a subclass; any other widget type
        // makes the lookup throw rather than bind.
        target.btnRegisterCall = Utils.findRequiredViewAsType(source, R.id.register_call, "field 'btnRegisterCall'", ImageView.class);
        target.rlSituacionLlamada = Utils.findRequiredViewAsType(source, R.id.rlSituacionLlamada, "field 'rlSituacionLlamada'", RelativeLayout.class);
        target.rlRegisterCall = Utils.findRequiredViewAsType(source, R.id.rlRegisterCall, "field 'rlRegisterCall'", RelativeLayout.class);
        target.callFechaHora = Utils.findRequiredViewAsType(source, R.id.call_fecha_hora, "field 'callFechaHora'", TextView.class);
        target.callDuracion = Utils.findRequiredViewAsType(source, R.id.call_duracion, "field 'callDuracion'", TextView.class);
        target.callEstado = Utils.findRequiredViewAsType(source, R.id.call_estado, "field 'callEstado'", TextView.class);
        target.callLatitud = Utils.findRequiredViewAsType(source, R.id.call_latitud, "field 'callLatitud'", TextView.class);
        target.callLongitud = Utils.findRequiredViewAsType(source, R.id.call_longitud, "field 'callLongitud'", TextView.class);
        target.rlHistorialLlamada = Utils.findRequiredViewAsType(source, R.id.rlHistorialLlamada, "field 'rlHistorialLlamada'", RelativeLayout.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);

        target.rlEESS = Utils.findRequiredViewAsType(source, R.id.rlEESS, "field 'rlEESS'", RelativeLayout.class);
        target.rlEtapa = Utils.findRequiredViewAsType(source, R.id.rlEtapa, "field 'rlEtapa'", RelativeLayout.class);

        // Each spinner and its enclosing RelativeLayout are looked up under separate ids, so both
        // ids are required in the layout for construction to succeed.
        target.spMenorVisitado = Utils.findRequiredViewAsType(source,R.id.spMenorVisitado, "field 'spMenorVisitado'", Spinner.class);
        target.rlMenorVisitado = Utils.findRequiredViewAsType(source,R.id.rlMenorVisitado, "field 'rlMenorVisitado'", RelativeLayout.class);

        target.spMenorEncontrado = Utils.findRequiredViewAsType(source,R.id.spMenorEncontrado, "field 'spMenorEncontrado'", Spinner.class);
        target.rlMenorEncontrado = Utils.findRequiredViewAsType(source,R.id.rlMenorEncontrado, "field 'rlMenorEncontrado'", RelativeLayout.class);

        target.rlMessagesIcon = Utils.findRequiredViewAsType(source,R.id.rlMessagesIcon, "field 'rlMessagesIcon'", RelativeLayout.class);

        target.tv_llamada_finalizada = Utils.findRequiredViewAsType(source, R.id.tv_llamada_finalizada, "field 'tv_llamada_finalizada'", TextView.class);
        target.rlQuestionary = Utils.findRequiredViewAsType(source,R.id.rlQuestionary, "field 'rlQuestionary'", RelativeLayout.class);

        target.lbldni = Utils.findRequiredViewAsType(source,R.id.lbldni, "field 'lbldni'", TextView.class);

        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);

        target.rlProgramaSocial = Utils.findRequiredViewAsType(source, R.id.rlProgramaSocial, "field 'rlProgramaSocial'", RelativeLayout.class);
        target.spProgramaSocial = Utils.findRequiredViewAsType(source,R.id.spProgramaSocial, "field 'spProgramaSocial'", Spinner.class);

        target.rlFuenteDatos = Utils.findRequiredViewAsType(source, R.id.rlFuenteDatos, "field 'rlFuenteDatos'", RelativeLayout.class);
        target.spFuenteDatos = Utils.findRequiredViewAsType(source,R.id.spFuenteDatos, "field 'spFuenteDatos'", Spinner.class);

        // Last lookup; reaching the end of the constructor means every required view was found
        // with a matching type.
        target.titletoolbar = Utils.findRequiredViewAsType(source,R.id.titletoolbar, "field 'titletoolbar'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local first lets the instance field be cleared before the views are
        // released.
        RegisterFormCoordinatorActivity target = this.target;
        // A second unbind on the same binding throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first drops the binding's hold on the activity, so the binding
        // object no longer keeps it reachable.
        this.target = null;

        // Nulling each field lets the views go with the old layout. After this, any access to
        // these fields from the activity would throw NullPointerException.
        target.action_save = null;
        target.contentmotivo = null;
        target.contentmotivootro = null;
        target.badge_message = null;
        target.action_message = null;
        target.input_date = null;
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

        target.rlProgramaSocial = null;
        target.spProgramaSocial = null;

        target.rlFuenteDatos = null;
        target.spFuenteDatos = null;

        // Final clear, mirroring the last assignment in the constructor so both lists cover the
        // same set of fields.
        target.titletoolbar = null;

    }
}
