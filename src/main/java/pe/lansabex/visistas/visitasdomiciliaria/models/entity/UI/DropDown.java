/*
 * Holds one key and its value as public strings filled by the constructor.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI;

public class DropDown {
    public String key;
    public String value;

    public DropDown(String _key, String _value) {
        key = _key;
        value = _value;
    }
}
