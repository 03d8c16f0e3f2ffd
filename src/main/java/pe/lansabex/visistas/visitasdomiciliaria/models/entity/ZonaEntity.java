/*
 * A zone with a name and its ManzanaEntity blocks. Both constructors start manzanas empty, and
 * only the two-argument one sets id and name.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class ZonaEntity extends BaseEntity{
    public String name;
    public List<ManzanaEntity> manzanas;

    public ZonaEntity(String id, String name) {
        this.id   = id;
        this.name = name;
        this.manzanas = new ArrayList<>();
    }
    public ZonaEntity(){
        this.manzanas = new ArrayList<>();
    }
}
