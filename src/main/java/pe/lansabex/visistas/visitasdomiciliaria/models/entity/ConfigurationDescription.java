/*
 * Pairs a description with a value, both starting as empty strings rather than null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class ConfigurationDescription {
    public String description = "";
    public String value = "";
}
