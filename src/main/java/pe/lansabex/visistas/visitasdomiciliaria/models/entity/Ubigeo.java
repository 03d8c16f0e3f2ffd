/*
 * Groups the department, province and district lists. The constructor starts all three empty, so
 * callers can add to them at once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class Ubigeo {
    public List<Department> departments;
    public List<Province> provinces;
    public List<District> districts;

    public Ubigeo() {
        this.departments   = new ArrayList<>();
        this.provinces   = new ArrayList<>();
        this.districts   = new ArrayList<>();
    }
}
