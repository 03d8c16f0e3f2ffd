/*
 * Generic storage contract: single and bulk save, delete by item or by specification, lookup of
 * one or many matches, and a full read.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.base;

import java.util.List;

public interface Repository<T> {

    void save(T item);

    void save(Iterable<T> items);

    void delete(T item);

    void delete(Specification specification);

    T get(Specification specification);

    List<T> read(Specification specification);

    List<T> readAll();

}
