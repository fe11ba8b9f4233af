// Stand-in for a text cursor's blink state.
package unnamed

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

class BlinkState(val blinking: Boolean) {
    val alpha: MutableFloatState = mutableFloatStateOf(0f)
}
