package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

/**
 * The current work period (actividades.importacion.padron.nominal), read with the fields id,
 * periodo_actual, month and year. month is two-digit text such as "02".
 */
public class Period extends BaseEntity {
    private static final String[] MONTHS = {"ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO",
            "JULIO", "AGOSTO", "SETIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE"};

    public Boolean periodo_actual;
    public String month = "";
    public Integer year;

    /**
     * Month name and year, for example "FEBRERO 2024". "" while month is not a month number, as
     * in an empty Period.
     */
    public String getPeriodName() {
        if (!isNumeric(month) || Integer.parseInt(month.trim()) < 1 || Integer.parseInt(month.trim()) > 12) {
            return "";
        }
        return MONTHS[Integer.parseInt(month.trim()) - 1] + " " + year;
    }

    public String getPeriodFullName() {
        return "Padron: " + getPeriodName();
    }
}
