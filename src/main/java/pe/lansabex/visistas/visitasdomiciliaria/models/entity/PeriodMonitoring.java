/*
 * Holds one monitoring period's year, month and load label, with several end dates. Only
 * date_end_configuration defaults to ""; the others start null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class PeriodMonitoring extends BaseEntity {

    public String date_end_configuration = "";
    public String date_end_gestor;
    public String date_end_sectorista;
    public String date_end_responsable_eess;
    public String date_end_gestor_macro;
    public Integer year;
    public String month;
    public String periodo_carga;

}
