/*
 * Holds one patient record: name, document, address parts, birth date, gender, location ids and
 * the fields used for child follow-up monitoring. The address and phone getters blank out any
 * value whose text contains "false", and the has_ methods report whether a location field carries
 * a real value. Each age accessor parses fecha_nac as yyyy-MM-dd and passes the date to
 * calculateAge, which splits the time up to the current clock into years, months and days. A date
 * that does not parse yields "" or -1 instead. Zone, block and sector ids start as Boolean false
 * and are read back as lists once set.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PatientEntity extends BaseEntity {
    public String name;
    public String documento_numero;
    /**
     * These defaults of "" let the getters below call trim without a null check; a null assigned
     * later would throw NullPointerException there.
     */
    public String direccion = "";
    public String nombre_via = "";
    public String puerta = "";
    public String block = "";
    public String piso = "";
    public String referencia = "";
    public String interior = "";
    public String lote = "";
    public String gender;
    public String fecha_nac;
    public String error;
    public String direccion2;

    /**
     * Most location ids are string arrays; district_id_pn_net is the one single string, and
     * has_district_id_pn_net tests it.
     */
    public String[] district_id;
    public String[] state_id;
    public String district_id_pn_net;
    public String[] centropoblado_id;
    public  String[] province_id;
    public String[] country_id;
    public String sketch = "";
    public UserEntity user = new UserEntity();

    public  PatientEntity(){}
    public Nominal nominal = new Nominal();

    /**
     * zona_id, manzana_id and sectorial_id default to Boolean false, which the has_ methods read
     * as not set. Once set, they are read back as an ArrayList through get_zona_id and its
     * siblings.
     */
    public Object zona_id = Boolean.valueOf(false);
    public Object manzana_id=Boolean.valueOf(false);
    public Object sectorial_id=Boolean.valueOf(false);

    /**
     * Null, "" and whitespace-only values such as "  " all give false; the isEmpty test is already
     * covered by the trim test.
     */
    public Boolean has_district_id_pn_net(){
        if(district_id_pn_net != null && !district_id_pn_net.isEmpty() && !district_id_pn_net.trim().equals("")){
            return  true;
        }
        return false;
    }

    public String getDireccion(){
        // A stored value whose text contains "false" in any case, such as " False", is treated as
        // missing and returned as "". The match is on a substring, so any longer text holding
        // those letters is blanked as well.
        if(direccion.trim().toLowerCase().contains("false")){
            return "";
        }
        return direccion;
    }

    public String getNombre_via(){
        if(nombre_via.trim().toLowerCase().contains("false")){
            return "";
        }
        return nombre_via;
    }


    /**
     * madre_celular is declared in the monitoring section below, with a default of "", so this
     * trim cannot meet a null unless one is assigned.
     */
    public String getMadre_celular(){
        if(madre_celular.trim().toLowerCase().contains("false")){
            return "";
        }
        return madre_celular;
    }

    public String getMadre_celular2(){
        if(madre_celular2.trim().toLowerCase().contains("false")){
            return "";
        }
        return madre_celular2;
    }

    public String getPuerta(){
        if(puerta.trim().toLowerCase().contains("false")){
            return "";
        }
        return puerta;
    }

    public String getBlock(){
        if(block.trim().toLowerCase().contains("false")){
            return "";
        }
        return block;
    }

    public String getPiso(){
        if(piso.trim().toLowerCase().contains("false")){
            return "";
        }
        return piso;
    }

    public String getInterior(){
        if(interior.trim().toLowerCase().contains("false")){
            return "";
        }
        return interior;
    }

    public String getReferencia(){
        if(referencia.trim().toLowerCase().contains("false")){
            return "";
        }
        return referencia;
    }

    public String getLote(){
        if(lote.trim().toLowerCase().contains("false")){
            return "";
        }
        return lote;
    }

    /**
     * Reformats fecha_nac from yyyy-MM-dd to dd/MM/yyyy, so "2019-03-07" becomes "07/03/2019".
     * SimpleDateFormat is lenient by default, so "2019-13-01" rolls over to "01/01/2020". Text
     * after a valid date is ignored. A parse failure prints the stack trace and returns "".
     */
    public String getBirthdate(){
        SimpleDateFormat birthdayformatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = birthdayformatter.parse(fecha_nac);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(dateObj == null){
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String newDateString = dateFormat.format(dateObj);
        return newDateString;
    }



    /**
     * Age from birthDate to the current clock, in the default time zone. Trace for birth
     * 2020-05-20 and today 2024-03-10: years=4 and months=3-5=-2, so one year is borrowed and
     * months=12-5+3=10. The day 10 has not reached 20, so months becomes 9. Days = 29 (February
     * 2024) - 20 + 10 = 19, giving 3 years, 9 months and 19 days.
     */
    private Age calculateAge(Date birthDate)
    {
        int years = 0;
        int months = 0;
        int days = 0;
        //create calendar object for birth day
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTimeInMillis(birthDate.getTime());
        //create calendar object for current day
        long currentTime = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);
        //Get difference between years
        years = now.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        int yearDiff = years;
        // Calendar.MONTH is zero-based, so adding 1 puts both months in 1..12.
        int currMonth = now.get(Calendar.MONTH) + 1;
        int birthMonth = birthDay.get(Calendar.MONTH) + 1;
        //Get difference between months
        months = currMonth - birthMonth;
        //if month difference is in negative then reduce years by one and calculate the number of months.
        if (months < 0)
        {
            // The birthday month is still ahead this year, so the last full year is not complete
            // yet.
            years--;
            months = 12 - birthMonth + currMonth;
            // The day of the month has not been reached, so the current month is not a whole month
            // yet.
            if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
                months--;
        } else if (months == 0 && now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
        {
            // Same month, but the day has not come yet: for birth 2020-03-20 and today 2024-03-10
            // this gives 3 years and 11 months.
            years--;
            months = 11;
        }
        //Calculate the days
        if (now.get(Calendar.DATE) > birthDay.get(Calendar.DATE))
            days = now.get(Calendar.DATE) - birthDay.get(Calendar.DATE);
        else if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
        {

            // Today's day is saved before add moves now back one month, because add changes the
            // calendar in place.
            int today = now.get(Calendar.DAY_OF_MONTH);
            now.add(Calendar.MONTH, -1);
            // Days in the previous month that follow the birth day, plus the days elapsed this
            // month; see the trace above the method.
            days = now.getActualMaximum(Calendar.DAY_OF_MONTH)-birthDay.get(Calendar.DAY_OF_MONTH)+today;
            // When currMonth is below birthMonth, the missing part month was already taken off in
            // the borrowing branch above.
            if (currMonth > birthMonth)
                months--;
        }
        else
        {
            days = 0;
            if (months == 12)
            {
                years++;
                months = 0;
            }
        }
        //Create new Age object
        return new Age(days, months, years);
    }


    /**
     * Returns -1 when fecha_nac does not parse. A newborn gives 0, so -1 marks the failure. Each
     * call parses again and reads the clock anew.
     */
    public int getYear(){
        SimpleDateFormat birthdayformatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = birthdayformatter.parse(fecha_nac);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(dateObj != null){
            return calculateAge(dateObj).getYears();
        }
        return -1;
    }


    /**
     * Months past the last completed year, from 0 to 11, or -1 when fecha_nac does not parse.
     */
    public int getMonth(){
        SimpleDateFormat birthdayformatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = birthdayformatter.parse(fecha_nac);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(dateObj != null){
            return calculateAge(dateObj).getMonths();
        }
        return -1;
    }



    /**
     * Days past the last completed month, or -1 when fecha_nac does not parse.
     */
    public int getDays(){
        SimpleDateFormat birthdayformatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = birthdayformatter.parse(fecha_nac);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(dateObj != null){
            return calculateAge(dateObj).getDays();
        }
        return -1;
    }

    /**
     * Returns "" when fecha_nac does not parse; otherwise returns the text of the computed Age.
     */
    public String getAge(){
        SimpleDateFormat birthdayformatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = birthdayformatter.parse(fecha_nac);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(dateObj == null){
            return "";
        }

        return calculateAge(dateObj).toString();
    }

    /**
     * Only the exact value "male" maps to "Varón". Any other value, including "Male" or "", maps
     * to "Mujer", and a null gender throws NullPointerException.
     */
    public String getGenderText(){
        return (gender.contentEquals("male")?"Varón":"Mujer");
    }

    /**
     * Same rule as getGenderText, with "Hombre" as the male label.
     */
    public String getGenderNeeText(){
        return (gender.contentEquals("male")?"Hombre":"Mujer");
    }

    /**
     * The document number is matched as a case-sensitive substring and the name
     * case-insensitively. An empty input matches every patient, and a null documento_numero or
     * name throws.
     */
    public boolean contains(String search_input){
        return  this.documento_numero.contains(search_input) || this.name.toLowerCase().contains(search_input.toLowerCase());
    }

    /**
     * "0123" gives "-1" and "123" is returned unchanged. An empty id makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String getPatientIdNoExist(String id){
        if(id.substring(0,1).contains("0")){
            return "-1";
        }
        return id;
    }

    /**
     * Compares exact classes, so a Boolean true also counts as not set, while any other type, such
     * as a list or a string, counts as set. A null field throws NullPointerException.
     */
    public Boolean has_zona_id(){
        if(zona_id.getClass() == Boolean.class ){
            return false;
        }
        return true;
    }

    public Boolean has_manzana_id(){
        if(manzana_id.getClass() == Boolean.class ){
            return false;
        }
        return true;
    }

    public Boolean has_sectorial_id(){
        if(sectorial_id.getClass() == Boolean.class ){
            return false;
        }
        return true;
    }


    /**
     * The cast throws ClassCastException while the field still holds its Boolean default, so check
     * the matching has_ method first.
     */
    public ArrayList get_zona_id(){
        return  (ArrayList) zona_id;
    }

    public ArrayList get_manzana_id(){
        return  (ArrayList) manzana_id;
    }

    public ArrayList get_sectorial_id(){
        return  (ArrayList) sectorial_id;
    }



    // ***************************************** Nominal Monitoring ***************************************** //

    /**
     * Obtener full nombre de nominal
     */
    public String getFullName(){
        // Returns name as stored; the separate paterno, materno and nombres fields are not
        // combined here.
        return name;
    }

    /**
     * Obtener el genero de nominal
     */
    public String getGender(){
        return gender;
    }


    // ************************ INTEGRACION Y SEGUIMIENTO A NINOS ************************ //
    public boolean has_monitoreo = false;
    public String getTipo_listado(){ return tipo_listado;}
    public String tipo_listado = "";
    public String documento_tipo = "";
    public String paterno = "";
    public String materno = "";
    public String nombres = "";
    public String estado_coordinador = "";
    public String id_anterior_nne = "";
    public String de_tu_distrito = "";
    public boolean creado_manual = false;
    public String monitoring_type = "";
    public String year = "";
    public String month = "";
    public String rango_edad = "";
    public String eess = "";
    public String departamento = "";
    public String provincia = "";
    public String distrito = "";
    public String ubigeo = "";
    public String estado_monitoring = "";
    /**
     * Starts as an empty list, so callers can iterate and add without a null check.
     */
    public List<VisitEntity> visit_monitoring = new ArrayList<>();
    public String periodo_ubicacion="";
    public String path_name_visit = "";
    public String path_name_verification = "";
    public String date_visit_file = "";
    public String state_verification = "";
    public boolean has_visit_file = false;
    public boolean has_verification_file = false;
    /**
     * Stays 0 until assigned.
     */
    public int id_verificacion = 0;
    public String apoderado = "";
    public String madre_celular="";
    public String madre_celular2 = "";
    public String select_celular = "";





    /**
     * True for any non-empty value, even whitespace only, unlike has_district_id_pn_net.
     */
    public Boolean has_periodo_ubicacion(){
        if(periodo_ubicacion != null && !periodo_ubicacion.isEmpty()){
            return  true;
        }
        return false;
    }


}
