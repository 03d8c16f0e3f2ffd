/*
 * Serializable holder of a list of visits with two int settings, visible and type, read and
 * replaced through getters and setters. The one-argument constructor leaves both ints at 0, and
 * the no-argument one also leaves the list null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.io.Serializable;
import java.util.List;

public class VisitMap implements Serializable {

    int visible;

    int type;

    List<VisitEntity> list;

    public VisitMap() {
    }

    public VisitMap(int visible, int type, List<VisitEntity> list) {
        this.visible = visible;
        this.type = type;
        this.list = list;
    }

    public VisitMap(List<VisitEntity> list) {
        this.list = list;
    }

    public List<VisitEntity> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public int getVisible() {
        return visible;
    }

    public void setList(List<VisitEntity> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }


}
