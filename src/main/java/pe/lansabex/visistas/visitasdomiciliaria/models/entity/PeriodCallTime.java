/*
 * Describes one period: its state, a months map, year and month, load label, whether it is the
 * current period, and several call-time counts, with a display label built from the load label.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.HashMap;

public class PeriodCallTime extends BaseEntity {

    public String estado;

    public HashMap<String, String> months;

    public Integer year;

    public String month;

    public String nombre_periodo;
    public String periodo_carga;

    public Boolean periodo_actual;

    public Integer tiempo_llamada_visitas;
    public Integer tiempo_llamada_sectorista;

    public Integer tiempo_llamada_ubicar;

    public Integer tiempo_llamada_coordinador;

    public Integer tiempo_llamada_gestor;


    /**
     * A null periodo_carga gives "Padron: null".
     */
    public  String getPeriodFullName() {
        return "Padron: "+ periodo_carga;
    }
}
