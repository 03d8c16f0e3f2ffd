/*
 * Holds codigo_eess and name on top of the inherited entity fields. Both start null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class EESSEntity extends BaseEntity {
    public String codigo_eess;
    public String name;

    public EESSEntity(){ }
}
