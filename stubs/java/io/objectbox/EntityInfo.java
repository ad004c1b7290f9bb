// Stand-in for the io.objectbox 1.x API (not served by the registry here): static metadata of an entity, implemented by generated code.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    String getEntityName();

    int getEntityId();

    Class<T> getEntityClass();

    String getDbName();

    Property[] getAllProperties();

    Property getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
