/*
 * Holds intervention counts for a user and a stage. Gson's SerializedName maps JSON keys such as
 * total_vd_web onto short fields such as vd_web.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class InterventionCount extends BaseEntity {
    public String rango_edad;
    public String stage_name;

    public UserEntity user;

    public int patients_number;
    @SerializedName("visits_completas_by_month")
    public int vce;
    @SerializedName("total_vd_web")
    public int vd_web;
    @SerializedName("total_vd_movil")
    public int vd_movil;
    @SerializedName("total_st_web")
    public int st_web;
    @SerializedName("total_st_movil")
    public int st_movil;

    /**
     * Sets a random UUID id, empty strings and zero for every count. user stays null.
     */
    public InterventionCount() {
        id = UUID.randomUUID().toString();

        rango_edad = "";
        stage_name = "";
        patients_number = 0;
        vce = 0;
        vd_web = 0;
        vd_movil = 0;
        st_web = 0;
        st_movil = 0;
    }
}
