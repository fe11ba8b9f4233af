/*
 * An immutable kotlinx.serialization record of one app release: version code and name, sha256,
 * size and download URL. The serializer builds it through the bitmask constructor, which refuses
 * any field left unset. equals, hashCode and toString cover all five fields.
 */
package unnamed;

@kotlinx.serialization.Serializable
public final class AppRelease {
    /**
     * serializer() on this companion returns SerializerHolder.INSTANCE, whose descriptor also
     * feeds the missing-field error below.
     */
    public static final SerializerAccess Companion = new SerializerAccess();
    public final long versionCode;
    public final String versionName;
    public final String sha256;
    public final long size;
    public final String downloadUrl;

    public AppRelease(int seenFields, long versionCode, String versionName, String sha256, long size, String downloadUrl) {
        // The low five bits of seenFields must all be set, one per field: 31 & 31 passes, while 15
        // & 31 is 15 and raises the missing-field exception.
        if (31 != (seenFields & 31)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 31, SerializerHolder.INSTANCE.getDescriptor());
            throw null;
        }
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.sha256 = sha256;
        this.size = size;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppRelease)) {
            return false;
        }
        AppRelease appRelease = (AppRelease) obj;
        if (this.versionCode != appRelease.versionCode || !kotlin.jvm.internal.Intrinsics.areEqual(this.versionName, appRelease.versionName) || !kotlin.jvm.internal.Intrinsics.areEqual(this.sha256, appRelease.sha256) || this.size != appRelease.size || !kotlin.jvm.internal.Intrinsics.areEqual(this.downloadUrl, appRelease.downloadUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash of versionCode times 31 is folded with versionName, sha256 and size through
        // HashUtils with factor 31, and then the hash of downloadUrl is added, so downloadUrl must
        // be non-null here.
        return this.downloadUrl.hashCode() + HashUtils.mixLong(HashUtils.mixString(HashUtils.mixString(Long.hashCode(this.versionCode) * 31, 31, this.versionName), 31, this.sha256), 31, this.size);
    }

    @Override
    public final String toString() {
        return "AppRelease(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", sha256=" + this.sha256 + ", size=" + this.size + ", downloadUrl=" + this.downloadUrl + ")";
    }
}
