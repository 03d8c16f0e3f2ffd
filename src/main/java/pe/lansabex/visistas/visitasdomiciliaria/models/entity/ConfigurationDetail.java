/*
 * Groups a role name with a list of description-value pairs for a user. role_name and the list
 * start empty, while user starts null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationDetail {
    public String role_name = "";
    public List<ConfigurationDescription> descriptions = new ArrayList<>();
    public UserEntity user;
}
