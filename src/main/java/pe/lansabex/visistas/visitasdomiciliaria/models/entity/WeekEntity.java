/*
 * One week with a name read from the JSON key "nombre", a numeric week id and its technical
 * assistance records. After super() the constructor assigns a random UUID id, an empty name and
 * week id 0, and starts the list empty.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WeekEntity extends BaseEntity {

    @SerializedName("nombre")
    public String weekName;

    public int idWeek;

    public List<TechnicalAssistanceEntity> technicalAssistanceList;

    public WeekEntity() {
        super();
        this.weekName = "";
        this.idWeek = 0;
        this.id = UUID.randomUUID().toString();
        this.technicalAssistanceList = new ArrayList<>();
    }
}
