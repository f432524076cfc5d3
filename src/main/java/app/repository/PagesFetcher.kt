/*
 * Loads one page of pages data, from the API when online and from the local cache when offline.
 * When ColorMapper.cacheEnabled is set, online results are mapped to PagesEntity rows, with nulls
 * replaced by defaults, and inserted. Offline reads turn the page and per_page query values into a
 * limit and an offset, then map the cached rows back to PagesDataItem. Null comes back when the
 * device is offline with caching off, or when the DAO or its paging query yields null.
 */
package app.repository

import app.dorvezo.android.entity.PagesEntity
import app.dorvezo.android.network.models.commonModel.Title
import app.dorvezo.android.network.models.pagesData.PagesData
import app.dorvezo.android.network.models.pagesData.PagesDataItem
import utils.ColorMapper

class PagesFetcher(val lang: String, val queryParams: HashMap<String, Any>) {
    suspend operator fun invoke(repository: PagesRepository): PagesData? {
        val connected = repository.networkManager.isConnectedToInternet

        if (connected) {
            val headers = repository.createHeaders()
            val networkResult = repository.api.getPaginatedPages(lang, headers, queryParams)
            if (ColorMapper.cacheEnabled) {
                // Keep a local copy of the fetched pages for offline use
                val entities = networkResult.map { pagesDataItem ->
                    PagesEntity(
                        page_id = (pagesDataItem.id ?: 0L).toString(),
                        title = pagesDataItem.title ?: Title(""),
                        status = pagesDataItem.status ?: "",
                        parent_id = pagesDataItem.parent ?: 0,
                        type = pagesDataItem.type ?: "",
                        slug = pagesDataItem.slug ?: ""
                    )
                }
                repository.database.commonDao()?.insertPages(entities)
            }
            return networkResult
        } else if (ColorMapper.cacheEnabled) {
            // Offline: serve the requested page from the local cache
            val perPage = (queryParams["per_page"] ?: 20) as Int
            val page = (queryParams["page"] ?: 0) as Int
            // Pages count from 1, so page 3 with per_page 20 gives offset 40, while page 0 and
            // page 1 both give offset 0.
            val offset = if (page == 0) 0 else (page - 1) * perPage

            repository.database.commonDao()
                ?.getAllPagesPaging(perPage, offset)
                ?.let { pagesEntities ->
                    return PagesData().apply {
                        // No matching rows still give an empty, non-null PagesData, and page_id
                        // strings are parsed back to Long.
                        addAll(
                            pagesEntities.map { pageEntity ->
                                PagesDataItem(
                                    id = pageEntity.page_id.toLong(),
                                    title = pageEntity.title,
                                    status = pageEntity.status,
                                    type = pageEntity.type,
                                    slug = pageEntity.slug,
                                    parent = pageEntity.parent_id
                                )
                            }
                        )
                    }
                }
        }

        return null
    }
}
