/*
 * Looks up each view the contact screen uses for a pregnant mother and stores it in the matching
 * field of the activity, then clears those fields again on request. Building the binding fills
 * every field in one pass from a root view. By default that root is the activity window's decor
 * view. Calling unbind nulls the same fields and the binding's own reference to the activity. Bind
 * must therefore come first, and unbind may run only once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ContactPregnantMotherActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is null once unbind has run, which is how a second
     * unbind is detected.
     */
    private ContactPregnantMotherActivity target;

    /**
     * Searches the whole window, so the activity's content view must already be set or the
     * required lookups below cannot find their ids.
     */
    public ContactPregnantMotherActivity_ViewBinding(ContactPregnantMotherActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view, so the same field assignments can run against a view other than the
     * decor view.
     */
    public ContactPregnantMotherActivity_ViewBinding(ContactPregnantMotherActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent or the view is not of the given
        // class; the quoted text names the field in that error.
        target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
        target.fab_edit_off = Utils.findRequiredViewAsType(source, R.id.fab_edit_off, "field 'fab_edit_off'", FloatingActionButton.class);
        target.fab_edit_on = Utils.findRequiredViewAsType(source, R.id.fab_edit_on, "field 'fab_edit_on'", FloatingActionButton.class);
        // The field is imagePatient but the layout id is imagepatient, so renaming either side
        // means updating this line.
        target.imagePatient = Utils.findRequiredViewAsType(source, R.id.imagepatient, "field 'imagePatient'", CircleImageView.class);
        target.nombres = Utils.findRequiredViewAsType(source, R.id.nombres, "field 'nombres'", TextView.class);
        target.dni = Utils.findRequiredViewAsType(source, R.id.dni, "field 'dni'", TextView.class);
        target.fechanacimiento = Utils.findRequiredViewAsType(source, R.id.fechanacimiento, "field 'fechanacimiento'", TextView.class);
        target.edad = Utils.findRequiredViewAsType(source, R.id.edad, "field 'edad'", TextView.class);
        target.genero = Utils.findRequiredViewAsType(source, R.id.genero, "field 'genero'", TextView.class);
        target.input_celularmama = Utils.findRequiredViewAsType(source, R.id.input_celularmama, "field 'input_celularmama'", EditText.class);
        target.input_celularmama2 = Utils.findRequiredViewAsType(source, R.id.input_celularmama2, "field 'input_celularmama2'", EditText.class);
        target.lbldni = Utils.findRequiredViewAsType(source, R.id.lbldni, "field 'lbldni'", TextView.class);
        target.llcelularmadre = Utils.findRequiredViewAsType(source, R.id.llcelularmadre, "field 'llcelularmadre'", LinearLayout.class);
        target.rbCelularMadreMovil = Utils.findRequiredViewAsType(source, R.id.rbCelularMadreMovil, "field 'rbCelularMadreMovil'", RadioButton.class);
        target.rbCelularMadreTelefono = Utils.findRequiredViewAsType(source, R.id.rbCelularMadreTelefono, "field 'rbCelularMadreTelefono'", RadioButton.class);
        target.rbCelularMadreNo = Utils.findRequiredViewAsType(source, R.id.rbCelularMadreNo, "field 'rbCelularMadreNo'", RadioButton.class);
        // Bound as TextView, so the field's declared type must be TextView or a supertype.
        target.input_direccion = Utils.findRequiredViewAsType(source, R.id.input_direccion, "field 'input_direccion'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactPregnantMotherActivity target = this.target;
        // Throws on a second call instead of silently clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the guard above holds even if
        // a later step fails.
        this.target = null;

        // Nulling each field drops the activity's references to these views once the binding ends.
        target.action_save = null;
        target.fab_edit_off = null;
        target.fab_edit_on = null;
        target.imagePatient = null;
        target.nombres = null;
        target.dni = null;
        target.fechanacimiento = null;
        target.edad = null;
        target.genero = null;
        target.input_celularmama = null;
        target.input_celularmama2 = null;
        target.lbldni = null;
        target.llcelularmadre = null;
        target.rbCelularMadreMovil = null;
        target.rbCelularMadreTelefono = null;
        target.rbCelularMadreNo = null;
        target.input_direccion = null;
    }
}
