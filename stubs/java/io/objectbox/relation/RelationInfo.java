// Stand-in for the io.objectbox 1.x API (not served by the registry here): static metadata of a relation, built by generated code.
package io.objectbox.relation;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

public class RelationInfo<TARGET> {
    public final EntityInfo<?> sourceInfo;
    public final EntityInfo<TARGET> targetInfo;
    /** For a to-one: the source's id property of the target (may be null); for a backlink to-many: the target's. */
    public final Property targetIdProperty;
    public final ToOneGetter<?> toOneGetter;
    public final ToManyGetter<?> toManyGetter;
    /** For a backlink to-many: reads the target's ToOne pointing back to the source. */
    public final ToOneGetter<TARGET> backlinkToOneGetter;

    /** A to-one relation. */
    public RelationInfo(EntityInfo<?> sourceInfo, EntityInfo<TARGET> targetInfo, Property targetIdProperty,
                        ToOneGetter<?> toOneGetter) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.targetIdProperty = targetIdProperty;
        this.toOneGetter = toOneGetter;
        this.toManyGetter = null;
        this.backlinkToOneGetter = null;
    }

    /** A to-many relation backed by the targets' to-one relation (backlink). */
    public RelationInfo(EntityInfo<?> sourceInfo, EntityInfo<TARGET> targetInfo, ToManyGetter<?> toManyGetter,
                        Property targetIdProperty, ToOneGetter<TARGET> backlinkToOneGetter) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.targetIdProperty = targetIdProperty;
        this.toOneGetter = null;
        this.toManyGetter = toManyGetter;
        this.backlinkToOneGetter = backlinkToOneGetter;
    }
}
