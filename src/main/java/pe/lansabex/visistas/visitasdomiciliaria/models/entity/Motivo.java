/*
 * Holds a selectable item whose parent_id may be a Boolean or a list.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;

public class Motivo extends BaseEntity {
    public String code;
    public String name;
    public Integer etapa;
    public Boolean act_1;
    public Boolean act_2;
    public Boolean requiere_detallar;
    public Object parent_id;
    public Boolean chkmarcado = false;

    /**
     * Returns true when parent_id is a Boolean and false for any other type. A null parent_id
     * throws NullPointerException.
     */
    public Boolean has_parent_id() {
        Boolean result;
        if(parent_id.getClass() == Boolean.class) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Raw cast: call it only when has_parent_id is false, because a Boolean value throws
     * ClassCastException.
     */
    public ArrayList get_parent_id() {
        return (ArrayList) parent_id;
    }
}
