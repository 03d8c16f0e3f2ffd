package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Common base of the stored and downloaded entities. id is the server id as text (or a local
 * UUID). created and modified start as the creation time, "yyyy-MM-dd HH:mm:ss"; a local edit moves
 * modified forward and a sync copies modified into created, so the two differ only while a change
 * is pending.
 */
public class BaseEntity implements Serializable {
    public String id;
    public String created, modified;

    public BaseEntity() {
        this.id = "";
        Date currentTime = Calendar.getInstance().getTime();
        this.created  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime);
        this.modified = this.created;
    }

    /**
     * The id as a number; 0 when it is empty or not numeric (for example a local UUID).
     */
    public int getId() {
        if (isNumeric(this.id)) {
            return Integer.parseInt(this.id.trim());
        }
        return 0;
    }

    /**
     * Date part of modified as "dd/MM/yyyy"; the callers add the time themselves.
     */
    public String getModified() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return new SimpleDateFormat("dd/MM/yyyy").format(f.parse(this.modified));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * modified as a sort key: "yyyy-MM-dd HH:mm:ss" sorts in time order as text. Never null.
     */
    public String getModifiedValue() {
        return this.modified == null ? "" : this.modified;
    }

    /**
     * True while a local change has not been sent (modified differs from created).
     */
    public boolean isUpdate() {
        return this.modified != null && !this.modified.equals(this.created);
    }

    /**
     * Sort key of a "yyyy-MM-dd" date: year * 1000 + day of year, or 0 when the text
     * does not parse. PregnantMotherVisitEntity reads its dates with the time as well.
     */
    public int getMaxDate(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date dateT = null;
        try {
            dateT = f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dateT == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(dateT);
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Month (1 to 12) of a "yyyy-MM-dd" date, or 0 when the text does not parse.
     */
    public int getMonth(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            return c.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True for a whole number that fits in an int, such as a server id; false for null, "" or a
     * UUID.
     */
    public boolean isNumeric(String value) {
        if (value == null) {
            return false;
        }
        try {
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Deep copy made by writing the entity to JSON and reading it back.
     */
    public static <T> T clone(T src, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(src), type);
    }
}
