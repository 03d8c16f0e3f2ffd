/*
 * Wires the fields of a ContactPatientActivity to views in its layout and later clears them. A
 * constructor looks up each view by resource id under a root view and stores it straight into the
 * matching activity field, so those fields must be reachable from this package and have compatible
 * types. unbind reverses this by nulling every field the constructor set and dropping the activity
 * reference. A binding object can be unbound only once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import pe.lansabex.visistas.visitasdomiciliaria.R;

/**
 * Typed as Unbinder, so a holder can release the views through unbind without knowing the activity
 * type.
 */
public class ContactPatientActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; clearing it is what marks the binding as spent.
   */
  private ContactPatientActivity target;

  public ContactPatientActivity_ViewBinding(ContactPatientActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity
    // before this runs, or the first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the listed order; the first missing or mistyped view throws, leaving the fields
   * set before it assigned and the rest untouched.
   */
  public ContactPatientActivity_ViewBinding(ContactPatientActivity target, View source) {
    this.target = target;

    // Each call finds the view by id, throws IllegalStateException naming the quoted field if the
    // id is absent, then casts to the given class and throws the same way on a type mismatch. For
    // example, a Spinner placed under R.id.dni would fail here because dni is bound as a TextView.
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.fab_edit_off = Utils.findRequiredViewAsType(source, R.id.fab_edit_off, "field 'fab_edit_off'", FloatingActionButton.class);
    target.fab_edit_on = Utils.findRequiredViewAsType(source, R.id.fab_edit_on, "field 'fab_edit_on'", FloatingActionButton.class);
    // The layout element must be a CircleImageView or a subclass of it for the cast to pass.
    target.imagePatient = Utils.findRequiredViewAsType(source, R.id.imagepatient, "field 'imagePatient'", CircleImageView.class);
    target.cbxpais = Utils.findRequiredViewAsType(source, R.id.cbxpais, "field 'cbxpais'", Spinner.class);
    target.cbxdepartamento = Utils.findRequiredViewAsType(source, R.id.cbxdepartamento, "field 'cbxdepartamento'", Spinner.class);
    target.cbxprovincia = Utils.findRequiredViewAsType(source, R.id.cbxprovincia, "field 'cbxprovincia'", Spinner.class);
    target.cbxdistrito = Utils.findRequiredViewAsType(source, R.id.cbxdistrito, "field 'cbxdistrito'", Spinner.class);
    // A TextView cast accepts any subclass, EditText included, whereas the EditText fields below
    // require an actual EditText.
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
    target.input_celularmama2 = Utils.findRequiredViewAsType(source, R.id.input_celularmama2, "field 'input_celularmama2'", EditText.class);
    target.input_referencia = Utils.findRequiredViewAsType(source, R.id.input_referencia, "field 'input_referencia'", EditText.class);
    // The containers from here on must match their declared layout class: changing a LinearLayout
    // to a RelativeLayout in the XML compiles fine but breaks this cast when the activity binds.
    target.llZona = Utils.findRequiredViewAsType(source, R.id.llZona, "field 'llZona'", LinearLayout.class);
    target.llManzana = Utils.findRequiredViewAsType(source, R.id.llManzana, "field 'llManzana'", LinearLayout.class);
    target.llSectorialIal = Utils.findRequiredViewAsType(source, R.id.llSectorialIal, "field 'llSectorialIal'", LinearLayout.class);
    target.lbldni = Utils.findRequiredViewAsType(source, R.id.lbldni, "field 'lbldni'", TextView.class);
    target.rlCentroPoblado = Utils.findRequiredViewAsType(source, R.id.rlCentroPoblado, "field 'rlCentroPoblado'", RelativeLayout.class);
    target.rlDireccion = Utils.findRequiredViewAsType(source, R.id.rlDireccion, "field 'rlDireccion'", RelativeLayout.class);
    target.llCentroPoblado = Utils.findRequiredViewAsType(source, R.id.llCentroPoblado, "field 'llCentroPoblado'", LinearLayout.class);
    target.llDireccion = Utils.findRequiredViewAsType(source, R.id.llDireccion, "field 'llDireccion'", LinearLayout.class);
    target.llcelularmadre = Utils.findRequiredViewAsType(source, R.id.llcelularmadre, "field 'llcelularmadre'", LinearLayout.class);
    // These RadioButtons are bound one by one; no RadioGroup is bound, so the activity reaches
    // them only through these three fields.
    target.rbCelularMadreMovil = Utils.findRequiredViewAsType(source, R.id.rbCelularMadreMovil, "field 'rbCelularMadreMovil'", RadioButton.class);
    target.rbCelularMadreTelefono = Utils.findRequiredViewAsType(source, R.id.rbCelularMadreTelefono, "field 'rbCelularMadreTelefono'", RadioButton.class);
    target.rbCelularMadreNo = Utils.findRequiredViewAsType(source, R.id.rbCelularMadreNo, "field 'rbCelularMadreNo'", RadioButton.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets the method detect a repeated call and still
    // clear the activity's fields.
    ContactPatientActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference releases the binding's hold on the activity; to bind again, a new
    // binding object must be constructed.
    this.target = null;

    // Nulling each view field releases the activity's references to the views. This list must
    // mirror the constructor's: a field bound there but missing here keeps its view referenced
    // after unbind.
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
    target.input_celularmama2 = null;
    target.input_referencia = null;
    target.llZona = null;
    target.llManzana = null;
    target.llSectorialIal = null;
    target.lbldni = null;
    target.rlCentroPoblado = null;
    target.rlDireccion = null;
    target.llCentroPoblado = null;
    target.llDireccion = null;
    target.llcelularmadre = null;
    target.rbCelularMadreMovil = null;
    target.rbCelularMadreTelefono = null;
    target.rbCelularMadreNo = null;
  }
}
