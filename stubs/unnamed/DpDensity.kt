// Stand-in for a screen density that turns dp into pixels.
package unnamed

class DpDensity(private val scale: Float) {
    fun toPx(dp: Float) = dp * scale
}
