/*
 * A registration type with name, code, description, order and four boolean flags; the private
 * constructor stops creation with new outside the class.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class TipoRegistroVD extends BaseEntity{
    public String name;
    public String code;
    public String description;
    public  int orden;
    public  boolean active,act_1,act_2,act_madres;

    private TipoRegistroVD() {
    }
}
