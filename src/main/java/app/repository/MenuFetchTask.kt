/*
 * Returns the menu for one location, from the network when connected and from a local database
 * cache otherwise. When online, it fetches through the API. If DynamicData.offlineCacheEnabled is
 * set, it also writes the items into the primary or secondary menu table, chosen by the primary
 * flag. When offline, it reads that same table back and rebuilds CustomMenuItem objects from it.
 * Callers must pass the same flag in both cases for the cached menu to come back.
 */
package app.repository

import app.dorvezo.android.entity.PrimaryMenuEntity
import app.dorvezo.android.entity.SecondaryMenuEntity
import app.dorvezo.android.network.models.customMenu.CustomMenu
import app.dorvezo.android.network.models.customMenu.CustomMenuItem
import config.DynamicData

class MenuFetchTask(
    private val repository: MenuRepository,
    private val locale: String,
    private val menuLocation: String,
    private val primary: Boolean
) {
    
    suspend fun execute(): CustomMenu {
        if (!repository.networkManager.isConnectedToInternet()) {
            // Offline: rebuild the menu from the local cache when caching is enabled
            if (DynamicData.offlineCacheEnabled) {
                // The primary flag picks the table to read, and a null menuDao() leaves entities
                // null.
                val entities = if (primary) {
                    repository.database.menuDao()?.getPrimaryMenu()
                } else {
                    repository.database.menuDao()?.getSecondaryMenu()
                }
                
                // A missing DAO or an empty cache gives an empty CustomMenu, not an error.
                if (entities.isNullOrEmpty()) {
                    return CustomMenu()
                }
                
                val customMenu = CustomMenu()
                // menuId was stored as ID.toString(), so toInt() turns it back into the number;
                // for example "42" becomes 42.
                customMenu.addAll(entities.map { entity ->
                    CustomMenuItem(
                        ID = entity.menuId.toInt(),
                        title = entity.title,
                        type = entity.type,
                        `object` = entity.`object`,
                        object_id = entity.objectId,
                        url = entity.url,
                        post_type = entity.postType,
                        children = entity.children
                    )
                })
                return customMenu
            }
            // Offline with caching turned off also gives an empty menu.
            return CustomMenu()
        }
        
        val menuData = repository.api.getMenuData(
            locale = locale,
            headers = repository.createHeaders(),
            location = menuLocation
        )
        
        // The cache is written only after a successful fetch, so an exception from getMenuData
        // skips the write and propagates.
        if (DynamicData.offlineCacheEnabled) {
            if (primary) {
                val entities = menuData.map { menuItem ->
                    PrimaryMenuEntity(
                        menuId = menuItem.ID.toString(),
                        title = menuItem.title,
                        type = menuItem.type,
                        `object` = menuItem.`object`,
                        objectId = menuItem.object_id,
                        postType = menuItem.post_type,
                        url = menuItem.url,
                        children = menuItem.children
                    )
                }
                // When menuDao() is null, the insert is skipped and the fetched menu is still
                // returned.
                repository.database.menuDao()?.insertPrimaryMenuList(entities)
            } else {
                val entities = menuData.map { menuItem ->
                    SecondaryMenuEntity(
                        menuId = menuItem.ID.toString(),
                        title = menuItem.title,
                        type = menuItem.type,
                        `object` = menuItem.`object`,
                        objectId = menuItem.object_id,
                        postType = menuItem.post_type,
                        url = menuItem.url,
                        children = menuItem.children
                    )
                }
                repository.database.menuDao()?.insertSecondaryMenuList(entities)
            }
        }
        
        return menuData
    }
}
