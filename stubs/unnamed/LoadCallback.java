// Stands in for emoji2's metadata loader callback, beside the audio manager look-up the player uses.
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public abstract class LoadCallback {
    public abstract void onLoaded(EmojiMetadata metadata);

    public abstract void onFailed(Throwable throwable);

    public static AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService("audio");
    }
}
