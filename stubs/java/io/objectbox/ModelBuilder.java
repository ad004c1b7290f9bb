// Stand-in for the io.objectbox 1.x API (not served by the registry here): records the model as plain text, which the in-memory store keeps but does not need.
package io.objectbox;

import java.nio.charset.Charset;

/**
 * Writes one text line per call and ignores every uid argument, so build() gives UTF-8 text,
 * unlike the ObjectBox ModelBuilder, which builds a binary FlatBuffers model that includes the
 * uids.
 */
public class ModelBuilder {
    private final StringBuilder text = new StringBuilder();

    public ModelBuilder lastEntityId(int id, long uid) {
        return line("lastEntityId " + id);
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return line("lastIndexId " + id);
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return line("lastRelationId " + id);
    }

    public EntityBuilder entity(String name) {
        line("entity " + name);
        return new EntityBuilder();
    }

    public byte[] build() {
        return text.toString().getBytes(Charset.forName("UTF-8"));
    }

    private ModelBuilder line(String s) {
        text.append(s).append('\n');
        return this;
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            line("  id " + id);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            line("  lastPropertyId " + id);
            return this;
        }

        public EntityBuilder flags(int flags) {
            line("  flags " + flags);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            line("  property " + name + " type " + type);
            return new PropertyBuilder();
        }

        public PropertyBuilder property(String name, String targetEntityName, String targetName, int type) {
            line("  property " + name + " type " + type + " -> " + targetEntityName + " via " + targetName);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            return line("end");
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            line("    id " + id);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            line("    flags " + flags);
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            line("    indexId " + id);
            return this;
        }
    }
}
