package app.ui.widgets

/** Asks the wishlist screen to load its products again. */
class RefreshLoadEvent
