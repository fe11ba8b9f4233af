// Stands in for Media3's audio-becoming-noisy receiver and the player that owns it.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final ReceiverRegistration state;
    public final Owner owner;

    public NoisyAudioReceiver(ReceiverRegistration state, PlayerCore player) {
        this.state = state;
        this.owner = new Owner(player);
    }

    /**
     * Empty; Media3's receiver passes an audio-becoming-noisy broadcast on to its listener.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static final class Owner {
        public final PlayerCore player;

        public Owner(PlayerCore player) {
            this.player = player;
        }
    }
}
