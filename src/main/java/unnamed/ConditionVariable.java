/*
 * A one-shot gate: open() sets opened and wakes every waiting thread, and the gate never closes
 * again, so later waits return at once.
 */
package unnamed;

import android.os.SystemClock;

public final class ConditionVariable {

   public final TimeSource clock = TimeSource.DEFAULT;
   public boolean opened;

   public ConditionVariable(int ignored) {
   }

   public final synchronized boolean blockFor(long timeoutMs) {
      // A non-positive timeout just polls the current state.
      if(timeoutMs <= 0L) {
         return this.opened;
      } else {
         long now = SystemClock.elapsedRealtime();
         long endTime = timeoutMs + now;
         if(endTime < now) {
            // The deadline overflowed, so wait without a timeout.
            this.blockUntilOpen();
         } else {
            boolean interrupted = false;

            // wait can return early or spuriously, so the clock is re-read and opened re-checked;
            // a 100 ms timeout woken after 40 ms waits 60 ms more.
            while(!this.opened && now < endTime) {
               try {
                  this.wait(endTime - now);
               } catch (InterruptedException e) {
                  interrupted = true;
               }

               now = SystemClock.elapsedRealtime();
            }

            // Interrupts are absorbed while waiting and the flag is restored afterwards for the
            // caller to see.
            if(interrupted) {
               Thread.currentThread().interrupt();
            }
         }

         return this.opened;
      }
   }

   public final synchronized void blockUntilOpen() {
      boolean interrupted = false;
      while(!this.opened) {
         try {
            this.wait();
         } catch (InterruptedException e) {
            interrupted = true;
         }
      }

      if(interrupted) {
         Thread.currentThread().interrupt();
      }

   }

   public final boolean open() {
      synchronized(this) {
         // Only the call that actually opens the gate returns true.
         if(this.opened) {
            return false;
         }

         this.opened = true;
         this.notifyAll();
      }

      return true;
   }
}
