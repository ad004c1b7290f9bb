// Stand-in for the io.objectbox 1.x API (not served by the registry here): reads the to-many list of a source entity.
package io.objectbox.internal;

import java.util.List;

public interface ToManyGetter<SOURCE> {
    List<?> getToMany(SOURCE entity);
}
