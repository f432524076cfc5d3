package app.dorvezo.android.dao

import app.dorvezo.android.entity.PrimaryMenuEntity
import app.dorvezo.android.entity.SecondaryMenuEntity

interface MenuDao {
    /**
     * Items come back in the order they were inserted.
     */
    suspend fun getPrimaryMenu(): List<PrimaryMenuEntity>

    suspend fun getSecondaryMenu(): List<SecondaryMenuEntity>

    /** Replaces the cached primary menu with [items], in their order. */
    suspend fun insertPrimaryMenuList(items: List<PrimaryMenuEntity>)

    /** Replaces the cached secondary menu with [items], in their order. */
    suspend fun insertSecondaryMenuList(items: List<SecondaryMenuEntity>)
}
