/*
 * Holds one province with its code, its name and the code of its department, all set by the single
 * constructor along with the inherited id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class Province extends BaseEntity {
    public String department_code;
    public String code;
    public String name;

    public Province(String id, String code, String name, String department_code) {
        this.id              = id;
        this.code            = code;
        this.name            = name;
        this.department_code = department_code;
    }
}
