/*
 * Holds a codigo plus the zona_id and sector_ial_id arrays. All three start null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class ManzanaEntity extends BaseEntity {
    public String codigo;
    public String[] zona_id;
    public String[] sector_ial_id;

    public ManzanaEntity(){ }

}
