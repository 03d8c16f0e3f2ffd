package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

/**
 * An age split into whole years, the months left over and the days left over, as worked out by
 * calculateAge in PatientEntity and PregnantMotherEntity.
 */
public class Age {
    private int days;
    private int months;
    private int years;

    public Age(int days, int months, int years) {
        this.days   = days;
        this.months = months;
        this.years  = years;
    }

    public int getDays() {
        return days;
    }

    public int getMonths() {
        return months;
    }

    public int getYears() {
        return years;
    }

    /**
     * Short form such as "2a 3m 15d". Plain ASCII, because the screens re-read this text's
     * ISO-8859-1 bytes as UTF-8 before showing it.
     */
    @Override
    public String toString() {
        return years + "a " + months + "m " + days + "d";
    }
}
