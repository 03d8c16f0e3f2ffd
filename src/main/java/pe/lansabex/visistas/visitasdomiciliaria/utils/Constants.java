/*
 * Groups the app's fixed values into nested classes by topic: display labels paired with short
 * stored keys, string and int codes, date patterns, size and time limits, and path fragments. It
 * holds no state and no methods, and values are reached as Constants.Group.NAME. Every field is a
 * compile-time constant, so Java copies its value into each class that reads it, and a change
 * takes effect there only after that class is recompiled too. Different groups reuse the same
 * literals, such as "1" or "2", so a code only has meaning together with its group.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

/**
 * The groups are inner (non-static) classes. They may declare static fields because each field is
 * a constant variable, so a static field that is non-final or set by a method call can be rejected
 * by the compiler, depending on the language level.
 */
public class Constants {
  public static final String EMPTY = "";

  public class Link {
    public static final String MANUALES = "https://cloud.example/s/manuales";
  }

  /**
   * Each code matches its _DESCRIPTION text by member name. COORDINADOR_DESCRIPTION has no code in
   * this group.
   */
  public class UserTypeForLogin {
    public static final String ACTOR_SOCIAL = "1";
    public static final String ACTOR_SOCIAL_DESCRIPTION = "Actor social";
    public static final String COORDINADOR_DESCRIPTION = "Coordinador VD";
    public static final String GESTOR_PROMSA = "2";
    public static final String GESTOR_PROMSA_DESCRIPTION = "Gestor PROMSA";
    public static final String RESPONSABLE_DE_ACTIVIDADES_PROMSA_DEL_EESS = "3";
    public static final String RESPONSABLE_DE_ACTIVIDADES_PROMSA_DEL_EESS_DESCRIPTION = "Responsable de actividades PROMSA del EESS";
  }

  public class FileSize {
    /**
     * The value is in decimal megabytes: 5,000,000 bytes is about 4.77 MiB (5,000,000 /
     * 1,048,576).
     */
    public static final long MINIMUM_SPACE_REQUIRED = 5000000L;            // 5000000 bytes = 5 mb
  }

  public class VerificationStatus {
    /**
     * The values are short English words, while the member names are Spanish, so comparisons must
     * use the literals.
     */
    public static final String INICIO = "start";
    public static final String FINALIZADO = "close";
  }

  public class ModalityType {
    /**
     * Codes map to ModalityDescription by member name. For example, "1" is PRESENCIAL, which has
     * the label "Presencial" and the key "presencial".
     */
    public static final String PRESENCIAL = "1";
    public static final String VIRTUAL = "2";
  }

  public class ModalityDescription {
    public static final String PRESENCIAL = "Presencial";
    public static final String PRESENCIAL_KEY = "presencial";
    public static final String VIRTUAL = "Virtual";
    public static final String VIRTUAL_KEY = "virtual";
  }

  /**
   * Each display label has a lowercase _KEY partner. NO_SE_REALIZO's label and key are worded
   * differently, so one cannot be derived from the other.
   */
  public class InvalidInterventions {
    public static final String NEGATIVO = "Negativo";
    public static final String POSITIVO = "Positivo";
    public static final String NO_SE_REALIZO = "No se pudo verificar";

    public static final String NEGATIVO_KEY = "negativo";
    public static final String POSITIVO_KEY = "positivo";
    public static final String NO_SE_REALIZO_KEY = "no_se_realizo";
  }

  /**
   * This group holds only stored keys and has no display labels.
   */
  public class PhoneType {
    public static final String TELEFONO_FIJO_KEY = "fijo";
    public static final String MOVIL_KEY = "movil";
    public static final String NO_KEY = "no";
  }

  /**
   * The keys are hand-picked short forms, not derived from the labels by any rule, so a new entry
   * needs both its label and its key written out.
   */
  public class DataSource {
    public static final String ESTABLECIMIENTO_SALUD_MINSA = "Establecimiento de salud MINSA";
    public static final String ESTABLECIMIENTO_SALUD_MINSA_KEY = "eess_minsa";
    public static final String TELEMONITOREO = "Telemonitoreo";
    public static final String TELEMONITOREO_KEY = "tlmonitoreo";
    public static final String GOBIERNO_LOCAL_CENSO_EMPADRONAMIENTO = "Gobierno Local: Censo - Empadronamiento";
    public static final String GOBIERNO_LOCAL_CENSO_EMPADRONAMIENTO_KEY = "gl_censo";
    public static final String GOBIERNO_LOCAL_PVL = "Gobierno Local: PVL";
    public static final String GOBIERNO_LOCAL_PVL_KEY = "gl_pvl";
    public static final String GOBIERNO_LOCAL_REGISTRO_CIVIL = "Gobierno Local: Registro Civil";
    public static final String GOBIERNO_LOCAL_REGISTRO_CIVIL_KEY = "gl_rc";
  }

  /**
   * NINGUNO is an explicit choice with its own label and key, like the programmes above it.
   */
  public class SocialProgram {
    public static final String PROGRAMA_VASO_LECHE = "Programa del Vaso de Leche (PVL)";
    public static final String PROGRAMA_VASO_LECHE_KEY = "programa_vl";
    public static final String PROGRAMA_NACIONAL_JUNTOS = "Programa Nacional JUNTOS";
    public static final String PROGRAMA_NACIONAL_JUNTOS_KEY = "programa_nj";
    public static final String CUNA_MAS_SCD = "Cuna Más - SCD";
    public static final String CUNA_MAS_SCD_KEY = "cm_scd";
    public static final String CUNA_MAS_SAF = "Cuna Más - SAF";
    public static final String CUNA_MAS_SAF_KEY = "cm_saf";
    public static final String BIENVENIDOS_A_LA_VIDA = "Bienvenidos a la Vida";
    public static final String BIENVENIDOS_A_LA_VIDA_KEY = "vida";
    public static final String ALIMENTACION_ESCOLAR_QALI_WARMA = "Alimentación Escolar (QALI WARMA)";
    public static final String ALIMENTACION_ESCOLAR_QALI_WARMA_KEY = "qali_warma";
    public static final String NINGUNO = "Ninguno";
    public static final String NINGUNO_KEY = "ninguno";
  }

  public class MinorFound {
    public static final String ENCONTRADO = "Encontrado";
    public static final String NO_ENCONTRADO = "No encontrado";

    /**
     * These keys are the strings "1" and "2", not ints, so they must be compared as text.
     */
    public static final String ENCONTRADO_KEY = "1";
    public static final String NO_ENCONTRADO_KEY = "2";
  }

  public class ContactUs {
    /**
     * This is the tel URI scheme, placed in front of PHONE to form a dialable URI string.
     */
    public static final String PHONE_TEL = "tel:";
    public static final String PHONE = "(01) 555 0100";
    public static final String EMAIL = "soporte@helpdesk.example";
    public static final String EMAIL_SUBJECT = "Atención para Visitas Domiciliarias - Meta 4";
    public static final String EMAIL_TEXT = "Hola, necesito ayuda con el aplicativo de Meta 4";
    /**
     * This is the standard MIME type for an e-mail message in RFC 822 format.
     */
    public static final String EMAIL_TYPE = "message/rfc822";
  }

  public class AppPlayStore {
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /**
     * A store page address is built as PLAY_GOOGLE + application id + PLAY_GOOGLE_HL. The suffix
     * starts with & because the base already ends inside the query string, after id=.
     */
    public static final String PLAY_GOOGLE = "https://play.google.com/store/apps/details?id=";
    public static final String PLAY_GOOGLE_HL = "&hl=en";

    public static final String REFERRER = "http://www.google.com";
    public static final String USER_AGENT = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
    public static final int TIMEOUT = 30000;
    /**
     * This CSS selector walks child positions: the 4th child div with class hAyfc, then its 2nd
     * span, 1st div and 1st span. It matches the intended element only while the page keeps
     * exactly that nesting and order.
     */
    public static final String SELECT = "div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)";
  }

  public class Device {
    /**
     * Matching must be exact, including the accented ó in "Móvil".
     */
    public static final String MOBILE = "Móvil";
    public static final String WEB = "Web";
  }

  public class Time {
    /**
     * The values in this group are in milliseconds. For example, ASYNCTASK_TIMEOUT_IN_MILLISECONDS
     * is 160,000 ms, which is 160 s, or 2 min 40 s.
     */
    public static final long THREE_SECONDS_IN_MILLIS = 3000;
    public static final long TWO_SECONDS_IN_MILLIS = 2000;
    public static final long ONE_SECOND_IN_MILLIS = 1000;
    public static final long ASYNCTASK_TIMEOUT_IN_MILLISECONDS = 160000;

    /**
     * Unlike the values above, this one is in seconds, so 20 here equals 20,000 ms.
     */
    public static final int XMLRPC_TIMEOUT_IN_SECONDS = 20;
  }

  public class State {
    public static final String BORRADOR = "Borrador";
    public static final String REGISTRADO = "Registrado";
    public static final String OBSERVADO = "Observado";
    /**
     * String comparisons are case- and accent-sensitive, so "No Valido" would not match this
     * value.
     */
    public static final String NO_VALIDO = "No Válido";

    public static final String OBSERVADO_X = "Observado_x";
  }

  public class StageDescription {
    /**
     * ACTIVIDAD_3 and ADOLESCENTE contain two spaces after "Domiciliaria", and an exact text match
     * must include both.
     */
    public static final String ACTIVIDAD_2 = "Visita Domiciliaria (1 a 5 Meses)";
    public static final String ACTIVIDAD_3 = "Visita Domiciliaria  (6 a 12 Meses)";
    public static final String ADULTA = "Visita Domiciliaria (Adulta)";
    public static final String ADOLESCENTE = "Visita Domiciliaria  (Adolescente)";
    public static final String REFERENCIA = "Referencia , Riesgo (menores a 12 meses)";
    public static final String NO_ENCONTRADO = "No encontrado";
    public static final String RECHAZADO = "Rechazado";
  }

  public class Stage {
    /**
     * Codes match StageDescription by member name, not by declaration order. ADULTA and
     * ADOLESCENTE are "6" and "7", although they are listed before REFERENCIA "3".
     */
    public static final String ACTIVIDAD_2 = "1";
    public static final String ACTIVIDAD_3 = "2";
    public static final String ADULTA = "6";
    public static final String ADOLESCENTE = "7";
    public static final String REFERENCIA = "3";
    public static final String NO_ENCONTRADO = "4";
    public static final String RECHAZADO = "5";
  }

  public class AgeRange {
    /**
     * Codes are zero-padded to two digits, so "01" and "1" are different strings.
     */
    public static final String DE_3_A_5_MESES = "01";
    public static final String DE_6_A_11_MESES = "02";

    public static final String ADULTA = "06";
    public static final String ADOLESCENTE = "07";

    public static final String ADULTA_DESCRIPTION = "Adulta";
    public static final String ADOLESCENTE_DESCRIPTION = "Adolescente";
  }

  public class Call {
    public static final int IN_PROGRESS = 1;
  }

  public class CallSituation {
    /**
     * The codes are two-digit strings from "01" to "05", declared out of numeric order.
     */
    public static final String ACEPTO = "02";
    public static final String SIN_SERVICIO = "04";
    public static final String EQUIVOCADO = "05";
    public static final String NO_CONTESTA = "03";
    public static final String RECHAZO = "01";
  }

  public class XmlrpcUrl {
    /**
     * Both paths start with a slash, so joining them to a base that already ends in a slash yields
     * a doubled slash.
     */
    public static final String COMMON = "/xmlrpc/2/common";
    public static final String OBJECT = "/xmlrpc/2/object";
  }

  public class UserRole {
    /**
     * These are full role names shown as text. The short codes for two of them live in UserType.
     */
    public static final String ACTOR_SOCIAL = "Actor Social";
    public static final String PROMSA_MINSA = "Promsa Minsa";
    public static final String PROMSA_MINSA_GESTOR_PI = "Gestor PI";
    public static final String PROMSA_MINSA_RESPONSABLE_PROMSA_EESS = "Responsable de actividades PROMSA del EESS";
    public static final String PROMSA_MINSA_GESTOR_MACRO_REGIONAL = "Gestor Macroregional";
    public static final String COORDINATOR = "Coordinador";
    public static final String RESPONSABLE_PADRON_NOMINAL = "Responsable de Padrón nominal";
  }

  public class UserType {
    /**
     * The same literal "2" also appears in UserTypeForLogin.GESTOR_PROMSA, but the two groups are
     * separate and their codes are not interchangeable.
     */
    public static final String PROMSA_MINSA_GESTOR_PI = "2";
    public static final String PROMSA_MINSA_GESTOR_MACRO_REGIONAL = "1";
  }

  public class DateFormat {
    /**
     * In these patterns, MM is the month and mm the minutes, while HH is the 24-hour clock.
     * Swapping the case changes the meaning.
     */
    public static final String DDMMYYYY_HOUR_SLASH = "dd/MM/yyyy HH:mm:ss";
    public static final String DDMMYYYY_SLASH = "dd/MM/yyyy";
    public static final String YYYYMMDD_HOUR_DASH = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYYMMDD_DASH = "yyyy-MM-dd";
    public static final String YYYYMMDD_HHMM_DASH = "yyyy-MM-dd HH:mm";
    public static final String YYYYMMDD_SLASH = "yyyy/MM/dd";
    /**
     * This pattern has no separators besides the underscore, so its output is always 15
     * characters: 8 for the date, 1 underscore and 6 for the time.
     */
    public static final String YYYYMMDD_HOUR_SNAKE = "yyyyMMdd_HHmmss";
  }

  public class SurveyModel {
    /**
     * These are dotted identifiers, kept as whole strings.
     */
    public static final String ACTIVIDADES_REGISTRO = "actividades.registro";
    public static final String ACTIVIDADES_MONITOREO = "actividades.monitoreo";
    public static final String ACTIVIDADES_MONITOREO_LINE = "actividades.monitoreo.line";
    public static final String ACTIVIDADES_MONITOREO_SPECIAL_LINE = "actividades.monitoreo.special.line";
    public static final String ACTIVIDADES_MADRE_REGISTROS = "actividades.madre.registros";
  }

  public class RegisterType {
    /**
     * Register types are two-digit strings, with "00" covering all records.
     */
    public static final String ALL_RECORDS = "00";
    public static final String VISITA_DOMICILIARIA_PRESENCIAL = "01";
    public static final String VISITA_DOMICILIARIA_PRESENCIAL_WEB = "02";
    public static final String SEGUIMIENTO_TELEFONICO = "03";
    public static final String SEGUIMIENTO_TELEFONICO_WEB = "04";
    public static final String LLAMADA_TELEFONICA = "05";
    public static final String VISITA_DOMICILIARIA_PRESENCIAL_PREGNANT_MOTHER_ADULTA = "06";
    public static final String VISITA_DOMICILIARIA_PRESENCIAL_PREGNANT_MOTHER_ADOLESCENTE = "07";
  }

  public class SurveyQuestionType {
    public static final String ELECCION_MULTIPLE_RESPUESTA_UNICA = "simple_choice";
    public static final String ELECCION_MULTIPLE_RESPUESTAS_MULTIPLES = "multiple_choice";
    public static final String UNICA_LINEA_TEXTO = "textbox";
    public static final String NUMERICO = "numerical_box";
    public static final String FECHA_HORA = "datetime";
    public static final String CUADRO_TEXTO_VARIAS_LINEAS = "free_text";
    public static final String MATRIZ = "matrix";

    public class MaximumLength {
      /**
       * The text, numeric and free-text limits are all 150. DATETIME's 20 fits the 19-character
       * output of "yyyy-MM-dd HH:mm:ss".
       */
      public static final int TEXTBOX = 150;
      public static final int NUMERICO = 150;
      public static final int FREE_TEXT = 150;
      public static final int DATETIME = 20;
    }

    public class SimpleChoice {
      /**
       * SimpleChoice.RADIO_BUTTONS and MatrixSubtype.RADIO_BUTTONS share a name but hold "columns"
       * and "simple", so always qualify them with their class.
       */
      public static final String RADIO_BUTTONS = "columns";
      public static final String CAJA_SELECCION = "dropdown";
    }

    public class MatrixSubtype {
      public static final String RADIO_BUTTONS = "simple";
      public static final String CHECK_BOX = "multiple";
    }
  }

  public class SurveyAnswersType {
    /**
     * Answer types use different words from question types, except the multi-line text type, which
     * is "free_text" in both groups.
     */
    public static final String ELECCION_MULTIPLE = "suggestion";
    public static final String UNICA_LINEA_TEXTO = "text";
    public static final String NUMERICO = "number";
    public static final String FECHA_HORA = "date";
    public static final String CUADRO_TEXTO_VARIAS_LINEAS = "free_text";

    public class SurveyAnswersId {
      /**
       * The id is the string "-1", not a number, so it must be compared as text.
       */
      public static final String COMMENT_ID = "-1";
    }
  }

  public class MapFilter {
    public static final String MAP_FILTER = "MAP_FILTER";
    public static final String MAP_FILTER_GONE = "gone";
  }

  public class DaysForNextVisit {
    /**
     * Together, these values bound the day count for the next visit, with 7 as the lower end and
     * 10 as the upper end.
     */
    public static final int MINIMUM_DAYS = 7;
    public static final int MAXIMUM_DAYS = 10;
  }

  public class VerificationDownloadType {
    /**
     * The identifiers contain Ñ, so the source must be compiled with an encoding that keeps that
     * letter. InterventionCountReport reuses 1 and 2 with its own meanings.
     */
    public static final int NIÑOS_VISITADOS = 1;
    public static final int NIÑOS_VISITADOS_CON_FOTOGRAFIA = 2;
    public static final int MADRES_GESTANTES_CON_FOTOGRAFIA = 3;
  }

  public class InterventionCountReport {
    public static final int NIÑOS_VISITADOS = 1;
    public static final int MADRES_GESTANTES = 2;
  }
}
