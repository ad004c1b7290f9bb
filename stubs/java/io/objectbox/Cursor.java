// Stand-in for the io.objectbox 1.x API (not served by the registry here): the base of the generated cursors, writing rows into the in-memory store.
package io.objectbox;

import io.objectbox.relation.ToMany;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Cursor<T> {
    /** Flag of the first chunk of a put: starts a new row. */
    protected static final int PUT_FLAG_FIRST = 1;
    /** Flag of the last chunk of a put: stores the row and returns its id. */
    protected static final int PUT_FLAG_COMPLETE = 2;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    private Map<Integer, Object> row;
    private boolean closed;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Only marks the cursor closed and drops any half-collected row; the ObjectBox cursor also
     * releases its native cursor here.
     */
    public void close() {
        closed = true;
        row = null;
    }

    /** A cursor for a relation's target entity, in this cursor's transaction. */
    public <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        EntityInfo<TARGET> targetInfo = boxStoreForEntities.entityInfo(targetClass);
        return targetInfo.getCursorFactory().createCursor(tx, boxStoreForEntities.nextCursorHandle(), boxStoreForEntities);
    }

    /** Writes the changes of a loaded ToMany: links its targets to the source and puts them. */
    protected <TARGET> void checkApplyToManyToDb(List<TARGET> toMany, Class<TARGET> targetClass) {
        if (toMany instanceof ToMany && ((ToMany<TARGET>) toMany).internalCheckApplyToDbRequired()) {
            Cursor<TARGET> targetCursor = getRelationTargetCursor(targetClass);
            try {
                ((ToMany<TARGET>) toMany).internalApplyToDb(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
    }

    /**
     * Collects the values into an in-memory map, copying byte arrays, and hands the row to
     * BoxStore.storeRow only when PUT_FLAG_COMPLETE is set; in ObjectBox this is a native method
     * that writes the row into the database.
     */
    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBA, byte[] valueBA,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat, float valueFloat, int idDouble, double valueDouble) {
        begin(cursor, flags);
        slot(idStr1, valueStr1);
        slot(idStr2, valueStr2);
        slot(idStr3, valueStr3);
        slot(idBA, valueBA);
        slot(idLong1, valueLong1);
        slot(idLong2, valueLong2);
        slot(idLong3, valueLong3);
        slot(idInt1, valueInt1);
        slot(idInt2, valueInt2);
        slot(idInt3, valueInt3);
        slot(idFloat, valueFloat);
        slot(idDouble, valueDouble);
        return end(keyIfComplete, flags);
    }

    protected long collect430000(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4,
                                 int idBA1, byte[] valueBA1, int idBA2, byte[] valueBA2,
                                 int idBA3, byte[] valueBA3) {
        begin(cursor, flags);
        slot(idStr1, valueStr1);
        slot(idStr2, valueStr2);
        slot(idStr3, valueStr3);
        slot(idStr4, valueStr4);
        slot(idBA1, valueBA1);
        slot(idBA2, valueBA2);
        slot(idBA3, valueBA3);
        return end(keyIfComplete, flags);
    }

    private void begin(long handle, int flags) {
        if (closed || handle != this.cursor) {
            throw new IllegalStateException("Cursor is closed or the handle is not its own");
        }
        if ((flags & PUT_FLAG_FIRST) != 0 || row == null) {
            row = new HashMap<>();
        }
    }

    /** Property id 0 means the slot is unused. */
    private void slot(int propertyId, Object value) {
        if (propertyId != 0) {
            row.put(propertyId, value instanceof byte[] ? ((byte[]) value).clone() : value);
        }
    }

    private long end(long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> complete = row;
        row = null;
        return boxStoreForEntities.storeRow(entityInfo.getEntityClass(), keyIfComplete, complete);
    }
}
