/*
 * Returns the shared AppRelease serializer held in SerializerHolder.INSTANCE.
 */
package unnamed;

public final class SerializerAccess {
    public final kotlinx.serialization.KSerializer<AppRelease> serializer() {
        return SerializerHolder.INSTANCE;
    }
}
