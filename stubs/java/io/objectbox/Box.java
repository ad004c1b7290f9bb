// Stand-in for the io.objectbox 1.x API (not served by the registry here): an in-memory store, only the members this project calls.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps entities as rows in the store's in-memory tables and serialises every call by locking the
 * store object, whereas the library runs puts and reads inside write and read transactions of its
 * database.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    /** Puts the entity through its generated cursor and returns its (possibly new) id. */
    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), store.nextCursorHandle(), store);
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    /** The entity with this id, or null if there is none. */
    public T get(long id) {
        synchronized (store) {
            Map<Integer, Object> row = store.table(info.getEntityClass()).rows.get(id);
            return row != null ? read(id, row) : null;
        }
    }

    public List<T> getAll() {
        synchronized (store) {
            List<T> all = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> e : store.table(info.getEntityClass()).rows.entrySet()) {
                all.add(read(e.getKey(), e.getValue()));
            }
            return all;
        }
    }

    /** The entities whose relation id property holds key, in id order (used by ToMany). */
    @Internal
    public List<T> internalGetBacklinkEntities(Property relationIdProperty, long key) {
        synchronized (store) {
            List<T> found = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> e : store.table(info.getEntityClass()).rows.entrySet()) {
                Object value = e.getValue().get(relationIdProperty.id);
                if (value instanceof Number && ((Number) value).longValue() == key) {
                    found.add(read(e.getKey(), e.getValue()));
                }
            }
            return found;
        }
    }

    /** Builds an attached entity from a row, setting each stored property on its field by name. */
    private T read(long id, Map<Integer, Object> row) {
        Class<T> entityClass = info.getEntityClass();
        try {
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property property : info.getAllProperties()) {
                boolean isId = property.isId || property == info.getIdProperty();
                Object value = isId ? Long.valueOf(id) : row.get(property.id);
                if (value == null) {
                    continue;
                }
                if (value instanceof byte[]) {
                    value = ((byte[]) value).clone();
                }
                Field field = field(entityClass, property.name);
                if (field != null) {
                    field.set(entity, value);
                } else if (property.name.endsWith("Id")) {
                    field = field(entityClass, property.name.substring(0, property.name.length() - 2));
                    if (field != null && ToOne.class.isAssignableFrom(field.getType()) && field.get(entity) != null) {
                        ((ToOne<?>) field.get(entity)).setTargetId(((Number) value).longValue());
                    }
                }
            }
            Field storeField = field(entityClass, "__boxStore");
            if (storeField != null) {
                storeField.set(entity, store);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + entityClass.getName() + " " + id, e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
