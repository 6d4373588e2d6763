package app.event

/** An app-wide event posted on EventBus's default bus; [key] names what happened. */
data class AppEvent(val key: String, val data: Any? = null)
