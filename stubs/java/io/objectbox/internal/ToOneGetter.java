// Stand-in for the io.objectbox 1.x API (not served by the registry here): reads the ToOne field of a source entity.
package io.objectbox.internal;

import io.objectbox.relation.ToOne;

public interface ToOneGetter<SOURCE> {
    ToOne<?> getToOne(SOURCE entity);
}
