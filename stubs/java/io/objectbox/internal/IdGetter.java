// Stand-in for the io.objectbox 1.x API (not served by the registry here): reads the id of an entity object.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
