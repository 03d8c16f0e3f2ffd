/*
 * Marker type with no members; the disk repositories cast it to DiskSpecification before querying.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.base;

public interface Specification {
}
