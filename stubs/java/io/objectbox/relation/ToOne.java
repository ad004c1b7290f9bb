// Stand-in for the io.objectbox 1.x API (not served by the registry here): a to-one link, resolved lazily from the in-memory store.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.annotation.apihint.Internal;

import java.lang.reflect.Field;

public class ToOne<TARGET> {
    private final Object entity;
    private final RelationInfo<TARGET> relationInfo;
    private TARGET target;
    private long targetId;

    public ToOne(Object sourceEntity, RelationInfo<TARGET> relationInfo) {
        if (sourceEntity == null || relationInfo == null) {
            throw new IllegalArgumentException("sourceEntity and relationInfo are required");
        }
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    /** The target object; loaded from the store by target id when the source entity is attached. */
    public TARGET getTarget() {
        if (target == null && targetId != 0) {
            BoxStore store = attachedStore(entity);
            // A detached source with a target id gets null here. ObjectBox throws
            // DbDetachedException instead.
            if (store != null) {
                target = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(targetId);
            }
        }
        return target;
    }

    public void setTarget(TARGET target) {
        this.target = target;
        this.targetId = target != null ? idOf(target) : 0;
    }

    public long getTargetId() {
        if (target != null) {
            long id = idOf(target);
            if (id != 0) {
                targetId = id;
            }
            return id;
        }
        return targetId;
    }

    public void setTargetId(long targetId) {
        if (target != null && idOf(target) != targetId) {
            target = null;
        }
        this.targetId = targetId;
    }

    /** True when a target object is set that has not been stored yet. */
    @Internal
    public boolean internalRequiresPutTarget() {
        return target != null && idOf(target) == 0;
    }

    @Internal
    public void internalPutTarget(Cursor<TARGET> targetCursor) {
        targetId = targetCursor.put(target);
    }

    private long idOf(TARGET object) {
        return relationInfo.targetInfo.getIdGetter().getId(object);
    }

    /** The store the entity is attached to (its __boxStore field), or null. */
    static BoxStore attachedStore(Object entity) {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("__boxStore");
                field.setAccessible(true);
                return (BoxStore) field.get(entity);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
