// Stands in for a view drawn on its own canvas.
package unnamed;

import android.content.Context;
import android.view.View;

public final class CanvasView extends View {
    public CanvasView(Context context) {
        super(context);
    }
}
