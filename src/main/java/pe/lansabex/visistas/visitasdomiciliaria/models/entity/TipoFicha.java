/*
 * Describes a form type with order, an age-range link and flags; rango_edad is kept as an untyped
 * Object and read through the two accessors below.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TipoFicha extends BaseEntity {
    public String name;
    public String code;
    public String description;
    public int orden,rango_edad_id;
    public Object rango_edad;
    public boolean active,required_observation;
    private TipoFicha() {
    }

    /**
     * Casts the raw value to ArrayList, so it only works when rango_edad holds a list; a map there
     * throws ClassCastException.
     */
    public ArrayList get_rango_edad(){
        return (ArrayList)this.rango_edad;
    }
    public String get_rango_edad_id(){
        LinkedHashMap data = (LinkedHashMap) this.rango_edad;
        // Expects rango_edad to be a LinkedHashMap whose "id" is a Double; the ".0" is stripped
        // from its text, so 4.0 gives "4".
        return ((Double) data.get("id")).toString().replace(".0","");
         }

}
