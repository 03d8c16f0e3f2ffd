/*
 * Holds a code and a name on top of the inherited entity fields. Both start null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class CentroPobladoEntity extends BaseEntity {
    public String code;
    public String name;

    public CentroPobladoEntity() {}
}
