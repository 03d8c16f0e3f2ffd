/*
 * A sector with only a name besides the BaseEntity fields.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class SectorIALEntity extends BaseEntity {

    public String name;

    public SectorIALEntity() {
    }
}
