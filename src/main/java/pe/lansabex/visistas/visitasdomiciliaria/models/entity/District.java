/*
 * Holds one district row with its code, name, department_code and province_code.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class District extends BaseEntity {
    public String code;
    public String name;
    public String department_code;
    public String province_code;

    /**
     * Copies every argument, including the inherited id, straight into the fields without checks,
     * so null or empty values pass through unchanged.
     */
    public District(String id,String code,String name,String department_code,String province_code) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.department_code = department_code;
        this.province_code = province_code;
    }
}
