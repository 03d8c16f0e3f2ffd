/*
 * A question group with an integer key and a display name, besides the BaseEntity fields.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class QuestionaryGroup  extends  BaseEntity{
    public Integer key;
    public String name;
}
