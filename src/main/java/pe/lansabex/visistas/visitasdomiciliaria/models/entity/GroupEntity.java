/*
 * Holds group data and offers two text-match helpers.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class GroupEntity {
    public int[] groups_id;
    public String name;
    public String[] category_id;
    public String[] partner_id;

    /**
     * Searches only element 1 of category_id, so the array needs at least two elements and val
     * must be non-null. Case is ignored, so val "abc" matches "xABCy".
     */
    public boolean contains(String val) {
        return category_id[1].contains(val) || category_id[1].toLowerCase().contains(val.toLowerCase());
    }

    /**
     * Same case-insensitive test run on name, which must be non-null.
     */
    public boolean containName(String val) {
        return name.contains(val) || name.toLowerCase().contains(val.toLowerCase());
    }
}
