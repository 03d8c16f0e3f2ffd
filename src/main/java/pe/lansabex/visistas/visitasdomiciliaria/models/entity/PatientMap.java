/*
 * Serializable holder that pairs a list of patients with two int flags, visible and type, set
 * through the constructor or the setters. The fields are package-private, so code in other
 * packages uses the accessors.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.io.Serializable;
import java.util.List;

public class PatientMap implements Serializable {
        int visible;
        int type;
        List<PatientEntity> list;

        public PatientMap(){}

        public PatientMap(int visible, int type, List<PatientEntity> list) {
        this.visible = visible;
        this.type = type;
        // The caller's list is stored by reference, so later changes to it show through getList.
        this.list = list;
        }


        public List<PatientEntity> getList() {
        return list;
        }

        public int getType() {
        return type;
        }

        public int getVisible() {
        return visible;
        }


        public void setList(List<PatientEntity> list) {
        this.list = list;
        }

        public void setType(int type) {
        this.type = type;
        }

        public void setVisible(int visible) {
        this.visible = visible;
        }
}
