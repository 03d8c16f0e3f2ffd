/*
 * Holds id, code, name and eess_ids. Its private constructor stops other classes from calling new.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class ComiteIal {
    public int id;
    public String code;
    public String name;
    public Integer[] eess_ids;

    private ComiteIal(){}
}
