/*
 * Wraps another SourceFactory so that each source it creates is wrapped in an OffsetSource with
 * the fixed delayUs. Two instances are equal when both the delay and the wrapped factory are
 * equal.
 */
package unnamed;

public final class DelayedFactory implements SourceFactory {

   public final SourceFactory source;
   public final long delayUs;

   @Override
   public final PlaybackSource create(SourceSpec spec) {
      PlaybackSource created = this.source.create(spec);
      return new OffsetSource(created, this.delayUs);
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof DelayedFactory)) {
         return false;
      }
      DelayedFactory factory = (DelayedFactory)other;
      return factory.delayUs == this.delayUs && kotlin.jvm.internal.Intrinsics.areEqual(factory.source, this.source);
   }

   @Override
   public final int hashCode() {
      // The hash is the source hash times 31 plus the delay's hash, built from the same two values
      // equals compares.
      int sourceHash = this.source.hashCode() * 31;
      return Long.hashCode(this.delayUs) + sourceHash;
   }

   public DelayedFactory(DefaultSourceFactory source, long delayUs) {
      this.source = source;
      this.delayUs = delayUs;
   }
}
