// Stand-in for the io.objectbox 1.x API (not served by the registry here): an in-memory store, only the members this project calls.
package io.objectbox;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    /** Rows of one entity class: id to (property id to value), plus the last id handed out. */
    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;
    }

    private final Map<Class<?>, EntityInfo<?>> infos = new LinkedHashMap<>();
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private long lastCursorHandle;

    BoxStore(List<EntityInfo<?>> entities) {
        for (EntityInfo<?> info : entities) {
            infos.put(info.getEntityClass(), info);
            tables.put(info.getEntityClass(), new Table());
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            box = new Box<>(this, entityInfo(entityClass));
            boxes.put(entityClass, box);
        }
        return box;
    }

    @SuppressWarnings("unchecked")
    synchronized <T> EntityInfo<T> entityInfo(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
        if (info == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return info;
    }

    synchronized Table table(Class<?> entityClass) {
        entityInfo(entityClass);
        return tables.get(entityClass);
    }

    synchronized long nextCursorHandle() {
        return ++lastCursorHandle;
    }

    /** Stores a complete row; key 0 takes a new id, any other key replaces (or creates) that row. */
    synchronized long storeRow(Class<?> entityClass, long key, Map<Integer, Object> row) {
        Table table = table(entityClass);
        if (key == 0) {
            key = ++table.lastId;
        } else if (key > table.lastId) {
            // A key above the last id is accepted here and moves the counter on. ObjectBox rejects
            // such a key unless the entity's id is marked assignable.
            table.lastId = key;
        }
        table.rows.put(key, row);
        return key;
    }
}
