/*
 * Records one answer to a monitoring questionary, with room for a chosen option, a row option and
 * an error message.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class MonitoringAnswer extends BaseEntity {
    public Boolean process;
    public String answer_id;
    public String other;
    public String fecha;
    public MonitoringQuestionary questionary;
    public String date;
    public MonitoringQuestionaryOption option;
    public MonitoringQuestionaryOption option_row;
    public String error_message;

    /**
     * Sets a random UUID id, process false, and empty strings for answer_id, other, fecha and
     * error_message. The nested questionary and both option objects also start empty, so none of
     * these is null.
     */
    public MonitoringAnswer() {
        id = UUID.randomUUID().toString();
        process = false;
        answer_id = "";
        other = "";
        fecha = "";
        error_message = "";
        Calendar cal = Calendar.getInstance();
        Date chooseDate = cal.getTime();
        // date holds the construction time in the default time zone, as year-month-day and 24-hour
        // time. It is kept apart from fecha, which starts empty.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = dateFormat.format(chooseDate);

        questionary = new MonitoringQuestionary();
        option = new MonitoringQuestionaryOption();
        option_row = new MonitoringQuestionaryOption();
    }
}
