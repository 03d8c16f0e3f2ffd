/*
 * Sorts patient entries into four separate lists, with one pair of lists for niños_visitados and
 * one pair for madres_gestantes.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class DownloadPatientVerificationListEntity extends BaseEntity {
    public List<PatientEntity> niños_visitados;
    public List<PatientEntity> niños_visitados_con_evidencia_fotografica;
    public List<PatientEntity> madres_gestantes;
    public List<PatientEntity> madres_gestantes_con_evidencia_fotografica;

    /**
     * All four lists start empty rather than null, so reading code can iterate over them without
     * checks unless a list is replaced.
     */
    public DownloadPatientVerificationListEntity(){
        niños_visitados = new ArrayList<>();
        niños_visitados_con_evidencia_fotografica = new ArrayList<>();
        madres_gestantes = new ArrayList<>();
        madres_gestantes_con_evidencia_fotografica = new ArrayList<>();
    }
}
