package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

/**
 * A department of the ubigeo, read from res.country.state (fields id, code and name).
 */
public class Department extends BaseEntity {
    public String code;
    public String name;
}
