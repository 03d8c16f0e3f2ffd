/*
 * One answer option of a question. The constructor gives it a random UUID id and sets other, fecha
 * and eess to empty strings, while requiere_eess and requiere_fecha stay null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.UUID;

public class QuestionaryOption  extends  BaseEntity{
   public String key;
   public String name;
   public Boolean requiere_eess,requiere_fecha;
   public String other;
   public String fecha;
   public String eess;

    public QuestionaryOption() {
        this.id      = UUID.randomUUID().toString();
        this.other   = "";
        this.fecha   = "";
        this.eess    = "";
    }
}
