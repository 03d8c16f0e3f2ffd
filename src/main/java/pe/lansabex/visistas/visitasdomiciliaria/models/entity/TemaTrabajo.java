package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

/**
 * A work topic with a name and a reque_detail flag, which the constructor starts as an empty name
 * and false.
 */
public class TemaTrabajo extends  BaseEntity{
    public String name ;
    public Boolean reque_detail;

    public TemaTrabajo() {
        super();
        this.name         = "";
        this.reque_detail = false;
    }
}
