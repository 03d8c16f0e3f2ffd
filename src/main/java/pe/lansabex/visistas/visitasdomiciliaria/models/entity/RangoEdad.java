/*
 * An age range with name, code, description, order and an active flag; the private constructor
 * stops code outside the class from creating it with new.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class RangoEdad extends BaseEntity{
    public String name;
    public String code;
    public String description;
    public  int orden;
    public boolean active;

    private RangoEdad() {
    }

}
