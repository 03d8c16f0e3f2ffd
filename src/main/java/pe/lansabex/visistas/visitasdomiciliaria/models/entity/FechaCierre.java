/*
 * Keeps the settings for one month and year as public fields, with getters and setters that pass
 * values through unchanged. Every number is an Integer object, so each can be null, and
 * auto-unboxing a null one into an int throws NullPointerException.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class FechaCierre extends BaseEntity {
    /**
     * month is a String and year an Integer, and nothing here converts or checks them, so callers
     * handle any comparison between the two.
     */
    public String month;
    /**
     * No constructor sets defaults, so every field, this one included, starts null until it is
     * set.
     */
    public Integer last_day_opening_record;
    public Integer last_day_opening_record_act_1;
    public Integer day_additional_opening_record_act_1;
    public Integer dias_alerta;
    public Integer year;

    /**
     * Returns the boxed value as stored. A caller that assigns it to an int must first check for
     * null.
     */
    public Integer getDay_additional_opening_record_act_1() {
        return day_additional_opening_record_act_1;
    }

    public Integer getDias_alerta() {
        return dias_alerta;
    }

    public Integer getLast_day_opening_record() {
        return last_day_opening_record;
    }

    public Integer getLast_day_opening_record_act_1() {
        return last_day_opening_record_act_1;
    }

    public String getMonth() { return month; }

    public Integer getYear() {
        return year;
    }

    public void setDay_additional_opening_record_act_1(Integer day_additional_opening_record_act_1) {
        this.day_additional_opening_record_act_1 = day_additional_opening_record_act_1;
    }

    public void setDias_alerta(Integer dias_alerta) {
        this.dias_alerta = dias_alerta;
    }

    public void setLast_day_opening_record(Integer last_day_opening_record) {
        this.last_day_opening_record = last_day_opening_record;
    }

    public void setLast_day_opening_record_act_1(Integer last_day_opening_record_act_1) {
        this.last_day_opening_record_act_1 = last_day_opening_record_act_1;
    }

    public void setMonth(String month) { this.month = month; }

    public void setYear(Integer year) {
        this.year = year;
    }
}
