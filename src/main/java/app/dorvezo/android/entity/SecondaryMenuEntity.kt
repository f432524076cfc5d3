package app.dorvezo.android.entity

/** A cached item of the secondary side menu (table `secondary_menu`): the same row as a primary one. */
typealias SecondaryMenuEntity = PrimaryMenuEntity
