// Stands in for the Media3 player's app-side half: its context, audio session state and internal player.
package unnamed;

import android.content.Context;

public final class PlayerController {
    public final Context context;
    public final ThreadBoundValue audioSessionState;
    public final PlayerCore internalPlayer;

    public PlayerController(Context context, ThreadBoundValue audioSessionState, PlayerCore internalPlayer) {
        this.context = context;
        this.audioSessionState = audioSessionState;
        this.internalPlayer = internalPlayer;
    }
}
