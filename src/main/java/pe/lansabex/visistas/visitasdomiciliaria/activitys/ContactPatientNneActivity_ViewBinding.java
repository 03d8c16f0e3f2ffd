/*
 * Copies views out of an activity's layout into that activity's fields, one lookup per field by
 * resource id, and clears those fields again when asked. Construction must come first: it records
 * the activity and fills every field. unbind then nulls the same fields and forgets the activity.
 * Each lookup requires the view to exist under the given root and to be of the stated class,
 * otherwise it throws and names the field in the message. A second unbind throws instead of
 * running again.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import pe.lansabex.visistas.visitasdomiciliaria.R;

/**
 * Binds the view fields that ContactPatientNneActivity declares. Each field assigned in the
 * constructor is nulled again in unbind, so adding a view means editing both lists.
 */
public class ContactPatientNneActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Null here marks the bindings as already cleared.
   */
  private ContactPatientNneActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole activity hierarchy is searched.
   * It only works after the activity has set its content view, because every lookup below is
   * required.
   */
  public ContactPatientNneActivity_ViewBinding(ContactPatientNneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view can be passed, as long as it contains every id below. If one is missing,
   * construction stops at that line with an exception, and fields bound earlier stay assigned.
   */
  public ContactPatientNneActivity_ViewBinding(ContactPatientNneActivity target, View source) {
    this.target = target;

    // The description string is used only in the error message, to name the field that failed. The
    // class argument must match the view type declared in the layout.
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.fab_edit_off = Utils.findRequiredViewAsType(source, R.id.fab_edit_off, "field 'fab_edit_off'", FloatingActionButton.class);
    target.fab_edit_on = Utils.findRequiredViewAsType(source, R.id.fab_edit_on, "field 'fab_edit_on'", FloatingActionButton.class);
    target.imagePatient = Utils.findRequiredViewAsType(source, R.id.imagepatient, "field 'imagePatient'", CircleImageView.class);
    target.cbxpais = Utils.findRequiredViewAsType(source, R.id.cbxpais, "field 'cbxpais'", Spinner.class);
    target.cbxdepartamento = Utils.findRequiredViewAsType(source, R.id.cbxdepartamento, "field 'cbxdepartamento'", Spinner.class);
    target.cbxprovincia = Utils.findRequiredViewAsType(source, R.id.cbxprovincia, "field 'cbxprovincia'", Spinner.class);
    target.cbxdistrito = Utils.findRequiredViewAsType(source, R.id.cbxdistrito, "field 'cbxdistrito'", Spinner.class);
    // This address view is bound as a plain TextView, while et_direccion and the input_* fields
    // below are bound as EditText. Each class argument has to agree with both the field type and
    // the layout.
    target.input_direccion = Utils.findRequiredViewAsType(source, R.id.input_direccion, "field 'input_direccion'", TextView.class);
    target.cbxcentropoblado = Utils.findRequiredViewAsType(source, R.id.cbxcentropoblado, "field 'cbxcentropoblado'", Spinner.class);
    target.sp_centropoblado = Utils.findRequiredViewAsType(source, R.id.sp_centropoblado, "field 'sp_centropoblado'", Spinner.class);
    target.cbxsectorial = Utils.findRequiredViewAsType(source, R.id.cbxsectorial, "field 'cbxsectorial'", Spinner.class);
    target.cbxzona = Utils.findRequiredViewAsType(source, R.id.cbxzona, "field 'cbxzona'", Spinner.class);
    target.cbxmanzana = Utils.findRequiredViewAsType(source, R.id.cbxmanzana, "field 'cbxmanzana'", Spinner.class);
    target.nombres = Utils.findRequiredViewAsType(source, R.id.nombres, "field 'nombres'", TextView.class);
    target.dni = Utils.findRequiredViewAsType(source, R.id.dni, "field 'dni'", TextView.class);
    target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fechanacimiento, "field 'fechanacimiento'", TextView.class);
    target.edad = Utils.findRequiredViewAsType(source, R.id.edad, "field 'edad'", TextView.class);
    target.genero = Utils.findRequiredViewAsType(source, R.id.genero, "field 'genero'", TextView.class);
    target.txtzona = Utils.findRequiredViewAsType(source, R.id.txtzona, "field 'txtzona'", TextView.class);
    target.txtmanzana = Utils.findRequiredViewAsType(source, R.id.txtmanzana, "field 'txtmanzana'", TextView.class);
    target.et_direccion = Utils.findRequiredViewAsType(source, R.id.et_direccion, "field 'et_direccion'", EditText.class);
    target.input_nombrevia = Utils.findRequiredViewAsType(source, R.id.input_nombrevia, "field 'input_nombrevia'", EditText.class);
    target.input_puerta = Utils.findRequiredViewAsType(source, R.id.input_puerta, "field 'input_puerta'", EditText.class);
    target.input_block = Utils.findRequiredViewAsType(source, R.id.input_block, "field 'input_block'", EditText.class);
    target.input_piso = Utils.findRequiredViewAsType(source, R.id.input_piso, "field 'input_piso'", EditText.class);
    target.input_interior = Utils.findRequiredViewAsType(source, R.id.input_interior, "field 'input_interior'", EditText.class);
    target.input_lote = Utils.findRequiredViewAsType(source, R.id.input_lote, "field 'input_lote'", EditText.class);
    target.input_celularmama = Utils.findRequiredViewAsType(source, R.id.input_celularmama, "field 'input_celularmama'", EditText.class);
    target.input_referencia = Utils.findRequiredViewAsType(source, R.id.input_referencia, "field 'input_referencia'", EditText.class);
    // These are container layouts rather than inputs. The activity can show or hide whole groups
    // of fields through them.
    target.llZona = Utils.findRequiredViewAsType(source, R.id.llZona, "field 'llZona'", LinearLayout.class);
    target.llManzana = Utils.findRequiredViewAsType(source, R.id.llManzana, "field 'llManzana'", LinearLayout.class);
    target.llSectorialIal = Utils.findRequiredViewAsType(source, R.id.llSectorialIal, "field 'llSectorialIal'", LinearLayout.class);
    target.lbldni = Utils.findRequiredViewAsType(source, R.id.lbldni, "field 'lbldni'", TextView.class);
    target.rlCentroPoblado = Utils.findRequiredViewAsType(source, R.id.rlCentroPoblado, "field 'rlCentroPoblado'", RelativeLayout.class);
    target.rlDireccion = Utils.findRequiredViewAsType(source, R.id.rlDireccion, "field 'rlDireccion'", RelativeLayout.class);
    target.llCentroPoblado = Utils.findRequiredViewAsType(source, R.id.llCentroPoblado, "field 'llCentroPoblado'", LinearLayout.class);
    target.llDireccion = Utils.findRequiredViewAsType(source, R.id.llDireccion, "field 'llDireccion'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local first so that this.target can be cleared before the fields are
    // nulled. A second call therefore finds null and throws.
    ContactPatientNneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every view reference lets the views be garbage-collected after the activity's
    // views are torn down, even if this binding object is still referenced.
    target.action_save = null;
    target.fab_edit_off = null;
    target.fab_edit_on = null;
    target.imagePatient = null;
    target.cbxpais = null;
    target.cbxdepartamento = null;
    target.cbxprovincia = null;
    target.cbxdistrito = null;
    target.input_direccion = null;
    target.cbxcentropoblado = null;
    target.sp_centropoblado = null;
    target.cbxsectorial = null;
    target.cbxzona = null;
    target.cbxmanzana = null;
    target.nombres = null;
    target.dni = null;
    target.fechanacimiento = null;
    target.edad = null;
    target.genero = null;
    target.txtzona = null;
    target.txtmanzana = null;
    target.et_direccion = null;
    target.input_nombrevia = null;
    target.input_puerta = null;
    target.input_block = null;
    target.input_piso = null;
    target.input_interior = null;
    target.input_lote = null;
    target.input_celularmama = null;
    target.input_referencia = null;
    target.llZona = null;
    target.llManzana = null;
    target.llSectorialIal = null;
    target.lbldni = null;
    target.rlCentroPoblado = null;
    target.rlDireccion = null;
    target.llCentroPoblado = null;
    target.llDireccion = null;
  }
}
