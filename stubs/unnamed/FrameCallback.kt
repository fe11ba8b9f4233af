// Stand-in for a merged frame-callback lambda; [id] was its switch index. The frame time is not used.
package unnamed

class FrameCallback(private val id: Int) : (Long) -> Unit {
    override fun invoke(frameTimeMillis: Long) = Unit
}
