// Stand-in for the io.objectbox 1.x API (not served by the registry here): collects the entities of an in-memory store.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor accepts any model, even null, and drops it. ObjectBox rejects a null model.
 */
public class BoxStoreBuilder {
    private final List<EntityInfo<?>> entities = new ArrayList<>();

    /**
     * The model's ids are fixed by the generated files; this store needs only the entities.
     */
    public BoxStoreBuilder(byte[] model) {
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
        return this;
    }

    public BoxStore build() {
        return new BoxStore(entities);
    }
}
