/*
 * Groups a pregnant mother's registry data, patient data and visit list, each in its own inner
 * class, along with facility and actor ids. The constructor creates all three parts, so none is
 * null on a new object. Several fields are typed Object because they hold nested JSON values, and
 * helper methods cast them back to read an id. Patient age works as in PatientEntity: fecha_nac is
 * parsed as yyyy-MM-dd and split into years, months and days up to now.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PregnantMotherEntity extends BaseEntity {
        public UserEntity user = new UserEntity();

        public DatosPadron data_padron;
        public DatosPaciente data_paciente;
        public List<DatosVisitas> visitas;
        /**
         * id_eess and id_actor stay 0 and error stays "" until assigned.
         */
        public int id_eess = 0;
        public int id_actor = 0;
        public String error = "";

        public PregnantMotherEntity(){
            data_padron= new DatosPadron();
            data_paciente = new DatosPaciente();
            visitas = new ArrayList<>();
        }

        /**
         * Uses the same matching rules as PatientEntity.contains, applied to data_paciente. A null
         * name or document number there throws NullPointerException.
         */
        public boolean contains(String search_input){
            return  this.data_paciente.documento_numero.contains(search_input) || this.data_paciente.name.toLowerCase().contains(search_input.toLowerCase());
        }

        /**
         * A non-static inner class, so each instance is tied to an enclosing PregnantMotherEntity;
         * code outside needs outer.new DatosPadron().
         */
        public class DatosPadron implements Serializable{
            public  Object paciente_id;
            public  Object centropoblado_id;
            public  String fecha_max_intervencion;
            public  String fecha_min_intervencion;
            public  Object direccion2;
            public String madre_celular;
            public String madre_celular2;
            public  Object referencia_direccion;
            public  Object rango_edad;
            public String select_celular;


            /**
             * Starts at 0.
             */
            public int visits_completas_by_month = 0;


            public String get_rango_edad_id(){
                // Casts rango_edad to Gson's LinkedTreeMap and reads its "id". Replacing ".0"
                // turns a numeric 3.0 into "3", and a string id "3" stays "3". Any other type of
                // rango_edad throws ClassCastException.
                return ((LinkedTreeMap)rango_edad).get("id").toString().replace(".0","").toString();
            }

            public String get_rango_edad(){
                // Accepts only a LinkedHashMap whose "id" is a Double, so 12.0 gives "12". Gson's
                // LinkedTreeMap is not a LinkedHashMap, so a map of that type throws
                // ClassCastException here, while get_rango_edad_id reads it.
                return ((Double)((LinkedHashMap)rango_edad).get("id")).toString().replace(".0","").toString();
            }


            public String get_padron_madre(){
                // Same pattern as get_rango_edad, applied to paciente_id: a LinkedHashMap id of
                // 45.0 gives "45".
                return ((Double)((LinkedHashMap)paciente_id).get("id")).toString().replace(".0","");
            }

        }

        public class DatosPaciente implements Serializable{
            public String name;
            public String documento_numero;
            public String direccion;
            public String gender;
            public String fecha_nac;
            /**
             * These Object fields keep whatever JSON value arrives; nothing in this class casts
             * them.
             */
            public  Object country_id;
            public  String documento_tipo;
            public  Object province_id;
            public  Object district_id;
            public  Object interior;
            public  Object state_id;
            public  Object block;
            public  Object puerta;
            public  Object piso;
            public  Object zona_id;
            public  Object manzana_id;
            public  Object sectorial_id;
            public  Object lote;
            public  Object nombre_via;


            /**
             * Same conversion as PatientEntity.getBirthdate: "2019-03-07" becomes "07/03/2019",
             * and text that does not parse gives "".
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
                return dateFormat.format(dateObj);
            }
            /**
             * Returns "" when fecha_nac does not parse; otherwise returns the text of the computed
             * Age.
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
             * Only the exact value "male" maps to "Varón"; everything else maps to "Mujer", and a
             * null gender throws.
             */
            public String getGenderText(){
                return (gender.contentEquals("male")?"Varón":"Mujer");
            }


            /**
             * Same steps as PatientEntity.calculateAge, except that when the day of the month has
             * not been reached, the month is also taken back whenever birth and today fall in the
             * same calendar year.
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
                // Keeps the year gap from before any borrowing, for the test after the days step.
                int yearDiff = years;
                int currMonth = now.get(Calendar.MONTH) + 1;
                int birthMonth = birthDay.get(Calendar.MONTH) + 1;
                //Get difference between months
                months = currMonth - birthMonth;
                //if month difference is in negative then reduce years by one and calculate the number of months.
                if (months < 0)
                {
                    years--;
                    months = 12 - birthMonth + currMonth;
                    if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
                        months--;
                } else if (months == 0 && now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
                {
                    years--;
                    months = 11;
                }
                //Calculate the days
                if (now.get(Calendar.DATE) > birthDay.get(Calendar.DATE))
                    days = now.get(Calendar.DATE) - birthDay.get(Calendar.DATE);
                else if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
                {

                    int today = now.get(Calendar.DAY_OF_MONTH);
                    // Today's day was saved first, because add changes now in place, which
                    // getActualMaximum then reads as the previous month.
                    now.add(Calendar.MONTH, -1);
                    days = now.getActualMaximum(Calendar.DAY_OF_MONTH)-birthDay.get(Calendar.DAY_OF_MONTH)+today;
                    // The yearDiff == 0 case also takes a month back when the birth year is the
                    // current year.
                    if (yearDiff == 0 || currMonth > birthMonth)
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
             * Returns -1 when fecha_nac does not parse, so it cannot be confused with an age of 0
             * years.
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
             * Months past the last completed year, or -1 on a parse failure. DatosPaciente has no
             * day accessor.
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



        }

        public class DatosVisitas implements  Serializable{
            public  int id;
            public String fecha;
            public String error;
            public int ficha_id;
            public String tiempo;
            /**
             * Coordinates and observaciones are typed Object and keep whatever JSON value arrives.
             */
            public  Object latitud;
            public  Object longitud;
            public String estado;
            public  Object observaciones=null;
            public  int tipo_registro_id;
            public  int id_padron_madre;

            /**
             * Collapses a "yyyy-MM-dd HH:mm:ss" timestamp into one int, the seconds since the
             * epoch, so a later timestamp gives a larger value. It returns 0 when the text does
             * not parse.
             */
            public int getMaxDate(String date) {
                SimpleDateFormat birthdayformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateObj = null;
                try {
                    dateObj = birthdayformatter.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(dateObj == null){
                    return 0;
                }

                Calendar now = Calendar.getInstance();
                now.setTime(dateObj);
                // Dividing by 1000L drops the milliseconds. The int cast fits only up to
                // 2147483647 seconds, and larger values wrap to negative numbers.
                return (int) (now.getTimeInMillis() / 1000L);
            }

        }
}
