package unnamed

/** A selectable audio or subtitle track. */
data class TrackItem(val id: String, val description: String, val selected: Boolean)
