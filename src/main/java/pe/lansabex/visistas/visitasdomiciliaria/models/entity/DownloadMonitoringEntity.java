/*
 * Holds two lists of monitoring entries, VD and NNE, both created empty so callers can add to them
 * without null checks.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class DownloadMonitoringEntity {
    public List<PatientMonitoringEntity> VD;
    public List<PatientNneMonitoringEntity> NNE;

    public DownloadMonitoringEntity(){
        VD = new ArrayList<>();
        NNE = new ArrayList<>();
    }
}
