/*
 * Holds one nominal record. Three of its getters return an empty string when the stored text holds
 * the word false.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class Nominal extends BaseEntity {
    public String rango_edad;
    public String fecha_min_intervencion;
    public String fecha_max_intervencion;
    public String[] paciente_id;
    public String[] centropoblado_id;
    public String visits_completas_by_month;
    public String madre_celular;
    public String madre_celular2;
    public String select_celular;
    public String referencia_direccion;

    /**
     * Only the three filtered fields start as empty strings. The others start null.
     */
    public Nominal() {
        fecha_min_intervencion = "";
        fecha_max_intervencion = "";
        visits_completas_by_month = "";
    }

    public String getVisits_completas_by_month() {
        // Trims and lower-cases only for the test, so "  False " returns "". Any value that
        // contains false anywhere is blanked, and every other value comes back untrimmed. A null
        // field throws NullPointerException.
        return (visits_completas_by_month.trim().toLowerCase().contains("false")) ? "" : visits_completas_by_month;
    }

    public String getFecha_min_intervencion() {
        // Applies the same false-to-empty rule as getVisits_completas_by_month.
        return (fecha_min_intervencion.trim().toLowerCase().contains("false")) ? "" : fecha_min_intervencion;
    }

    public String getFecha_max_intervencion() {
        // Applies the same false-to-empty rule as getVisits_completas_by_month.
        return (fecha_max_intervencion.trim().toLowerCase().contains("false")) ? "" : fecha_max_intervencion;
    }
}
