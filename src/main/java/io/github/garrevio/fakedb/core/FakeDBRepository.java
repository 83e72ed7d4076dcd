/*
 * Generic repository contract for entity type T keyed by ID, grouped into read, write, utility and
 * delete operations. Spring Data's Sort, Pageable and Page handle ordering and paging, while plain
 * Java predicates handle filtering.
 */
package io.github.garrevio.fakedb.core;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface FakeDBRepository<T, ID> {

    // Read Operations
    List<T> findAll();

    /**
     * This overload takes an explicit FakeDBFetchMode, unlike the no-argument form.
     */
    List<T> findAll(FakeDBFetchMode mode);

    List<T> findAll(Sort sort);

    Page<T> findAll(Pageable pageable);

    /**
     * Filters with a Java Predicate that is tested against entity objects rather than with a query
     * string.
     */
    List<T> findAll(Predicate<T> predicate);

    Optional<T> findFirst(Predicate<T> predicate);

    /**
     * Returns an Optional, so a missing id gives an empty result rather than null.
     */
    Optional<T> findById(ID id);

    Optional<T> findById(ID id, FakeDBFetchMode mode);

    // Write Operations
    T save(T entity);

    List<T> saveAll(Collection<T> entities);

    // Utility
    boolean existsById(ID id);

    long count();

    // Delete Operations
    void deleteById(ID id);

    void delete(T entity);

    void deleteAll();
}
