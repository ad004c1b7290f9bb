// Stand-in for the io.objectbox 1.x API (not served by the registry here): a backlink to-many list, resolved lazily from the in-memory store.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.IdGetter;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ToMany<TARGET> extends AbstractList<TARGET> {
    private final Object entity;
    private final RelationInfo<TARGET> relationInfo;
    /** Null until first used; then the loaded targets plus local changes. */
    private List<TARGET> entities;
    private final List<TARGET> removed = new ArrayList<>();

    public ToMany(Object sourceEntity, RelationInfo<TARGET> relationInfo) {
        if (sourceEntity == null || relationInfo == null) {
            throw new IllegalArgumentException("sourceEntity and relationInfo are required");
        }
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    @Override
    public TARGET get(int index) {
        return ensure().get(index);
    }

    @Override
    public int size() {
        return ensure().size();
    }

    @Override
    public TARGET set(int index, TARGET element) {
        TARGET old = ensure().set(index, element);
        removed.add(old);
        return old;
    }

    @Override
    public void add(int index, TARGET element) {
        ensure().add(index, element);
        modCount++;
    }

    @Override
    public TARGET remove(int index) {
        TARGET old = ensure().remove(index);
        removed.add(old);
        modCount++;
        return old;
    }

    /** Only a list that was used can have changes to write. */
    @Internal
    public boolean internalCheckApplyToDbRequired() {
        // Returns true whenever the list has been loaded, even with nothing changed, unlike the
        // ObjectBox ToMany, which answers true only when entries were added or removed.
        return entities != null;
    }

    /** Points each target's backlink ToOne at the source and puts the targets whose link changed. */
    @Internal
    public void internalApplyToDb(Cursor<TARGET> targetCursor) {
        if (relationInfo.backlinkToOneGetter == null) {
            throw new IllegalStateException("Only backlink to-many relations are supported");
        }
        long sourceId = sourceId();
        for (TARGET target : removed) {
            ToOne<Object> link = backlink(target);
            if (!entities.contains(target) && targetCursor.getId(target) != 0 && link.getTargetId() == sourceId) {
                link.setTarget(null);
                targetCursor.put(target);
            }
        }
        removed.clear();
        for (TARGET target : entities) {
            ToOne<Object> link = backlink(target);
            boolean put = targetCursor.getId(target) == 0 || link.getTargetId() != sourceId;
            link.setTarget(entity);
            if (put) {
                targetCursor.put(target);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ToOne<Object> backlink(TARGET target) {
        return (ToOne<Object>) relationInfo.backlinkToOneGetter.getToOne(target);
    }

    @SuppressWarnings("unchecked")
    private long sourceId() {
        return ((IdGetter<Object>) relationInfo.sourceInfo.getIdGetter()).getId(entity);
    }

    private List<TARGET> ensure() {
        if (entities == null) {
            entities = new ArrayList<>();
            BoxStore store = ToOne.attachedStore(entity);
            long sourceId = sourceId();
            if (store != null && sourceId != 0) {
                entities.addAll(store.boxFor(relationInfo.targetInfo.getEntityClass())
                        .internalGetBacklinkEntities(relationInfo.targetIdProperty, sourceId));
            }
        }
        return entities;
    }
}
