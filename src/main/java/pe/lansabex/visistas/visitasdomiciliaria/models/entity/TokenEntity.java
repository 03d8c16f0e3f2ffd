package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

/**
 * Answer of the reset-password code request. status is false on an empty instance, which is what
 * getToken returns when the request fails.
 */
public class TokenEntity extends BaseEntity {
    public boolean status;
    public String email;
    public String _token;
}
