/*
 * Records one answer to a questionary option, time-stamped when the object is built.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Answer extends BaseEntity {
    public Integer questionary_id;
    public Integer option_id;
    public Boolean process;
    public String other;
    public String fecha;
    public String eess;
    public String date;
    public Questionary questionary;
    public QuestionaryOption option;

    /**
     * Sets a random UUID id, process false and empty strings for other, fecha and eess, so none of
     * these starts null.
     */
    public Answer(){
        id = UUID.randomUUID().toString();
        process = false;
        other = "";
        fecha = "";
        eess = "";

        Calendar cal = Calendar.getInstance();
        Date chooseDate = cal.getTime();
        // date holds the construction time in the default time zone, as year-month-day and then
        // 24-hour hours, minutes and seconds. fecha is separate and stays empty.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = dateFormat.format(chooseDate);

        questionary = new Questionary();
        option = new QuestionaryOption();
    }
}
