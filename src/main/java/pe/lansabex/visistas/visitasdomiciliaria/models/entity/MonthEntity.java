/*
 * Holds one month and its weeks. Gson's SerializedName maps period_id, bloque_id and nombre onto
 * idPeriod, idBloque and monthName.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MonthEntity extends BaseEntity {
    @SerializedName("period_id")
    public int idPeriod;
    @SerializedName("bloque_id")
    public int idBloque;
    @SerializedName("nombre")
    public String monthName;
    public int idMonth;

    public UserEntity user;
    public List<WeekEntity> weekList;

    /**
     * Sets a random UUID id, zeros, an empty name, a new UserEntity and an empty week list, so no
     * field starts null.
     */
    public MonthEntity() {
        id = UUID.randomUUID().toString();
        idMonth = 0;
        monthName = "";
        idPeriod = 0;
        idBloque = 0;
        user = new UserEntity();
        weekList = new ArrayList<>();
    }
}
