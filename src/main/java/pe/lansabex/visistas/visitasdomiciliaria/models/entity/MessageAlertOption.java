/*
 * Holds a name on top of the inherited entity fields. name starts null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class MessageAlertOption extends BaseEntity {
    public String name;
    public MessageAlertOption(){}
}
