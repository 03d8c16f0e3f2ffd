/*
 * Mutable public static strings shared app-wide: a base web address, a store link taken from
 * Constants, a database name, two further values and a privacy page address.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

public class Globals {
    public static String baseUrl = "https://visits.example";
    public static String playStoreUrl = Constants.AppPlayStore.PLAY_GOOGLE;

    public static String dataBase = "SEAAP";

    public static String us = "service_user";
    public static String pw = "PASSWORD_PLACEHOLDER";

    public static String url_politica_privacidad = "https://visits.example/page/politicas-de-privacidad";
}
