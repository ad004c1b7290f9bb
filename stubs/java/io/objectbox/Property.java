// Stand-in for the io.objectbox 1.x API (not served by the registry here): one stored property of an entity.
package io.objectbox;

public class Property {
    /** Position in the entity's property array. */
    public final int ordinal;
    /** Property id in the model; the stores keys values by it. */
    public final int id;
    public final Class<?> type;
    /** Name of the entity field (or, for a relation id, of the ToOne field plus "Id"). */
    public final String name;
    public final boolean isId;
    public final String dbName;

    public Property(int ordinal, int id, Class<?> type, String name) {
        this(ordinal, id, type, name, false, name);
    }

    public Property(int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (id " + id + ")";
    }
}
