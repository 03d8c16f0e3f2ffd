/*
 * Connects PregnantMotherRegistrationFormActivity to its layout: the constructor finds each bound
 * view by resource id under a root view and assigns it to the matching activity field, and unbind
 * later nulls those fields. The one-argument constructor searches the activity window's decor
 * view, so the content view must already be set when binding happens. Lookups run top to bottom,
 * so a failure leaves earlier fields assigned and later ones untouched. unbind may run only once
 * per instance.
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

public class PregnantMotherRegistrationFormActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects a repeated
     * call.
     */
    private PregnantMotherRegistrationFormActivity target;

    /**
     * Delegates to the two-argument constructor with the decor view as the root, which contains
     * everything placed through setContentView.
     */
    public PregnantMotherRegistrationFormActivity_ViewBinding(PregnantMotherRegistrationFormActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: if an id is absent under source, or the view found cannot be
     * used as the stated class, the call throws with the field description, so the form's layout
     * must provide all of these ids.
     */
    public PregnantMotherRegistrationFormActivity_ViewBinding(PregnantMotherRegistrationFormActivity target, View source) {
        this.target = target;

        target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
        target.container_fecha_atencion_referencia = Utils.findRequiredViewAsType(source, R.id.container_fecha_atencion_referencia, "field 'container_fecha_atencion_referencia'", RelativeLayout.class);
        target.badge_message = Utils.findRequiredViewAsType(source, R.id.badge_message, "field 'badge_message'", TextView.class);
        target.action_message = Utils.findRequiredViewAsType(source, R.id.action_message, "field 'action_message'", ImageView.class);
        target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", EditText.class);
        target.et_fecha_atencion_referencia = Utils.findRequiredViewAsType(source, R.id.et_fecha_atencion_referencia, "field 'et_fecha_atencion_referencia'", EditText.class);
        target.eess = Utils.findRequiredViewAsType(source, R.id.eess, "field 'eess'", TextView.class);
        // The field name differs from the id here: cbxetapa is read from R.id.etapa, and
        // cbxTipoRegistro below is read from R.id.tipoRegistro, so renaming either id means
        // updating these lookups.
        target.cbxetapa = Utils.findRequiredViewAsType(source, R.id.etapa, "field 'cbxetapa'", Spinner.class);
        target.nombres = Utils.findRequiredViewAsType(source, R.id.nombres, "field 'nombres'", TextView.class);
        target.dni = Utils.findRequiredViewAsType(source, R.id.dni, "field 'dni'", TextView.class);
        target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fechanacimiento, "field 'fechanacimiento'", TextView.class);
        target.edad = Utils.findRequiredViewAsType(source, R.id.edad, "field 'edad'", TextView.class);
        target.genero = Utils.findRequiredViewAsType(source, R.id.genero, "field 'genero'", TextView.class);
        // The view under R.id.questionary must be a RecyclerView, unlike the plain text views
        // bound around it.
        target.questionary = Utils.findRequiredViewAsType(source, R.id.questionary, "field 'questionary'", RecyclerView.class);
        target.lblTipoRegistro = Utils.findRequiredViewAsType(source, R.id.lblTipoRegistro, "field 'lblTipoRegistro'", TextView.class);
        target.tvInvisibleErrorTipo = Utils.findRequiredViewAsType(source, R.id.tvInvisibleErrorTipo, "field 'tvInvisibleErrorTipo'", TextView.class);
        target.cbxTipoRegistro = Utils.findRequiredViewAsType(source, R.id.tipoRegistro, "field 'cbxTipoRegistro'", Spinner.class);
        target.rlEESS = Utils.findRequiredViewAsType(source, R.id.rlEESS, "field 'rlEESS'", RelativeLayout.class);
        target.rlEtapa = Utils.findRequiredViewAsType(source, R.id.rlEtapa, "field 'rlEtapa'", RelativeLayout.class);
        target.rlMessagesIcon = Utils.findRequiredViewAsType(source, R.id.rlMessagesIcon, "field 'rlMessagesIcon'", RelativeLayout.class);
        target.rlQuestionary = Utils.findRequiredViewAsType(source, R.id.rlQuestionary, "field 'rlQuestionary'", RelativeLayout.class);
        target.lbldni = Utils.findRequiredViewAsType(source, R.id.lbldni, "field 'lbldni'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.questionary_message = Utils.findRequiredViewAsType(source, R.id.questionary_message, "field 'questionary_message'", TextView.class);
        target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
        target.rl_save = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'rl_save'", RelativeLayout.class);
        // The requested classes include ConstraintLayout here and AppCompatTextView for tv_file
        // and tvEvidenciaFotograficaObligatorio; changing a view's class in the layout means
        // matching both the type argument here and the field type in the activity.
        target.clFichaReferencia = Utils.findRequiredViewAsType(source, R.id.clFichaReferencia, "field 'clFichaReferencia'", ConstraintLayout.class);
        target.iv_file = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'iv_file'", ImageView.class);
        target.iv_view = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'iv_view'", ImageView.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.tv_file = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tv_file'", AppCompatTextView.class);
        target.rlObservacion = Utils.findRequiredViewAsType(source, R.id.rlObservacion, "field 'rlObservacion'", RelativeLayout.class);
        target.etObservacion = Utils.findRequiredViewAsType(source, R.id.etObservacion, "field 'etObservacion'", EditText.class);
        target.tvEvidenciaFotograficaObligatorio = Utils.findRequiredViewAsType(source, R.id.tvEvidenciaFotograficaObligatorio, "field 'tvEvidenciaFotograficaObligatorio'", AppCompatTextView.class);
        target.contentmotivodistancia = Utils.findRequiredViewAsType(source, R.id.contentmotivodistancia, "field 'contentmotivodistancia'", RelativeLayout.class);
        // Last lookup; once it succeeds, every field that unbind clears is non-null.
        target.motivodistancia = Utils.findRequiredViewAsType(source, R.id.motivodistancia, "field 'motivodistancia'", EditText.class);
    }

    /**
     * Copies target into a local before nulling the field, so the clearing below still reaches the
     * activity while any later call sees null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PregnantMotherRegistrationFormActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here in the same order, so the activity
        // stops holding its views; a field added to the constructor needs a matching line here.
        target.action_save = null;
        target.container_fecha_atencion_referencia = null;
        target.badge_message = null;
        target.action_message = null;
        target.input_date = null;
        target.et_fecha_atencion_referencia = null;
        target.eess = null;
        target.cbxetapa = null;
        target.nombres = null;
        target.dni = null;
        target.fechanacimiento = null;
        target.edad = null;
        target.genero = null;
        target.questionary = null;
        target.lblTipoRegistro = null;
        target.tvInvisibleErrorTipo = null;
        target.cbxTipoRegistro = null;
        target.rlEESS = null;
        target.rlEtapa = null;
        target.rlMessagesIcon = null;
        target.rlQuestionary = null;
        target.lbldni = null;
        target.tv_version = null;
        target.questionary_message = null;
        target.bt_save = null;
        target.rl_save = null;
        target.clFichaReferencia = null;
        target.iv_file = null;
        target.iv_view = null;
        target.iv_image = null;
        target.tv_file = null;
        target.rlObservacion = null;
        target.etObservacion = null;
        target.tvEvidenciaFotograficaObligatorio = null;
        target.contentmotivodistancia = null;
        target.motivodistancia = null;
    }
}
