/*
 * Implements an in-memory repository over an insertion-ordered map from id to row, shared through
 * a static registry by every instance whose entity class maps to the same key. Rows are stored and
 * returned as copies built from the reflected persistent fields, so a change to a saved or
 * returned object reaches the table only through another save. Entity references are stored as
 * id-only stubs that reads can resolve.
 */
package io.github.garrevio.fakedb.repository;

import static org.springframework.util.ReflectionUtils.*;

import io.github.garrevio.fakedb.annotation.*;
import io.github.garrevio.fakedb.core.*;
import io.github.garrevio.fakedb.exception.*;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Predicate;

import org.springframework.beans.*;
import org.springframework.data.domain.*;

/**
 * Keeps an entity's rows as copies in an in-memory table shared by every repository of its class.
 */
class FakeDBRepositoryImpl<T, ID> implements FakeDBRepository<T, ID> {

    /**
     * The key is the pair of datasource and table annotations; annotations compare by type and
     * member values, and classes with neither annotation share the key of two nulls.
     */
    private static final Map<List<Object>, Map<Object, Object>> TABLES = new HashMap<>();

    private final Map<Object, Object> table;

    private final Field idField;

    FakeDBRepositoryImpl(Class<T> type) {
        this.table = table(type);
        this.idField = idField(type);
    }

    // equal annotations name the same table
    private static Map<Object, Object> table(Class<?> type) {
        return TABLES.computeIfAbsent(Arrays.asList(type.getAnnotation(FakeDBDatasource.class),
                type.getAnnotation(FakeDBTable.class)), key -> new LinkedHashMap<>());
    }

    /**
     * Walks the class and its superclasses, skipping static, final, inaccessible and
     * transient-marked fields; copying and validation both use this list, so transient values
     * never reach the table.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        doWithFields(type, fields::add, COPYABLE_FIELDS.and(
                field -> field.trySetAccessible() && !field.isAnnotationPresent(FakeDBTransient.class)));
        return fields;
    }

    private static Field idField(Class<?> type) {
        // Optional.get throws when no field carries FakeDBId, so a class without one cannot get a
        // repository.
        return fields(type).stream().filter(field -> field.isAnnotationPresent(FakeDBId.class)).findFirst().get();
    }

    // a null mode copies the id alone
    private static Object copy(Object source, FakeDBFetchMode mode) {
        Object copy = BeanUtils.instantiateClass(source.getClass());
        for (Field field : mode == null ? List.of(idField(source.getClass())) : fields(source.getClass())) {
            Object value = getField(field, source);
            // A field whose declared type is table-annotated is a reference. Outside
            // RESOLVE_REFERENCES it becomes an id-only stub. RESOLVE_REFERENCES puts in a RAW copy
            // of the referenced row, whose own references stay stubs, or null once that row is
            // deleted.
            if (value != null && field.getType().isAnnotationPresent(FakeDBTable.class)) {
                value = mode != FakeDBFetchMode.RESOLVE_REFERENCES ? copy(value, null)
                        : Optional.ofNullable(table(field.getType()).get(getField(idField(field.getType()), value)))
                                .map(row -> copy(row, FakeDBFetchMode.RAW)).orElse(null);
            }
            setField(field, copy, value);
        }
        return copy;
    }

    public List<T> findAll() {
        return findAll(FakeDBFetchMode.RAW);
    }

    public List<T> findAll(FakeDBFetchMode mode) {
        return table.values().stream().map(row -> (T) copy(row, mode)).toList();
    }

    public List<T> findAll(Sort sort) {
        // Starts from an all-equal comparator so each order can be chained with thenComparing;
        // values are read from fields, nulls sort first, and descending also reverses the nulls.
        // Ranks a=1, b=1, c=0 sorted by rank, then by name descending, give c, b, a.
        Comparator<T> comparator = (first, second) -> 0;
        for (Sort.Order order : sort) {
            Comparator<T> byField = Comparator.comparing(
                    entity -> (Comparable) new DirectFieldAccessor(entity).getPropertyValue(order.getProperty()),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            comparator = comparator.thenComparing(order.isAscending() ? byField : byField.reversed());
        }
        return findAll().stream().sorted(comparator).toList();
    }

    public Page<T> findAll(Pageable pageable) {
        List<T> rows = findAll(pageable.getSort());
        // Page 1 of size 2 skips 2 rows, so names a, b, c leave only c while the total stays 3.
        return new PageImpl<>(pageable.isUnpaged() ? rows : rows.stream().skip(pageable.getOffset())
                .limit(pageable.getPageSize()).toList(), pageable, rows.size());
    }

    public List<T> findAll(Predicate<T> predicate) {
        return findAll().stream().filter(predicate).toList();
    }

    public Optional<T> findFirst(Predicate<T> predicate) {
        return findAll(predicate).stream().findFirst();
    }

    public Optional<T> findById(ID id) {
        return findById(id, FakeDBFetchMode.RAW);
    }

    public Optional<T> findById(ID id, FakeDBFetchMode mode) {
        return Optional.ofNullable(table.get(id)).map(row -> (T) copy(row, mode));
    }

    public T save(T entity) {
        FakeDBGeneratedValue generated = idField.getAnnotation(FakeDBGeneratedValue.class);
        // With a generator, a null id gets a random UUID string or one more than the largest key,
        // and that key must be a Long; an empty table yields 1.
        if (generated != null && getField(idField, entity) == null) {
            setField(idField, entity, generated.strategy() == FakeDBGeneratedValue.Strategy.UUID
                    ? UUID.randomUUID().toString()
                    : table.keySet().stream().mapToLong(id -> (Long) id).max().orElse(0) + 1);
        }
        Object id = getField(idField, entity);
        LocalDateTime now = LocalDateTime.now();
        // The generated id and timestamps land on the caller's object before the checks, so they
        // remain even when a check throws; last-modified is set on every save, created only while
        // it is null.
        for (Field field : fields(entity.getClass())) {
            if (field.isAnnotationPresent(FakeDBLastModifiedDate.class)
                    || field.isAnnotationPresent(FakeDBCreatedDate.class) && getField(field, entity) == null) {
                setField(field, entity, now);
            }
            Object value = getField(field, entity);
            if (value == null && field.isAnnotationPresent(FakeDBNotNull.class)) {
                throw new FakeDBException(field.getName() + " is null");
            }
            // Skipping the row with the same id lets an unchanged entity be saved again.
            if (value != null && field.isAnnotationPresent(FakeDBUnique.class) && table.entrySet().stream().anyMatch(
                    row -> !row.getKey().equals(id) && value.equals(getField(field, row.getValue())))) {
                throw new FakeDBException(field.getName() + " " + value + " is taken");
            }
        }
        // Putting an existing key keeps its position in the LinkedHashMap, so updates do not
        // reorder findAll.
        table.put(id, copy(entity, FakeDBFetchMode.RAW));
        return entity;
    }

    public List<T> saveAll(Collection<T> entities) {
        return entities.stream().map(this::save).toList();
    }

    public boolean existsById(ID id) {
        return table.containsKey(id);
    }

    public long count() {
        return table.size();
    }

    public void deleteById(ID id) {
        if (table.remove(id) == null) {
            throw new FakeDBEntityNotFoundException(id + " is not stored");
        }
    }

    public void delete(T entity) {
        deleteById((ID) getField(idField, entity));
    }

    public void deleteAll() {
        // Clears the shared table for every repository mapped to it.
        table.clear();
    }
}
