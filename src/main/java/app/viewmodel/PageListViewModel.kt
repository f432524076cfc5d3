package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.PageListRepository
import app.repository.PagesFetcher

/** The CMS pages list, online or from the cache. */
class PageListViewModel(val repository: PageListRepository) : ViewModel() {
    /**
     * One channel for every page and filter, so each published result replaces the previous one
     * for observers.
     */
    val pagesLiveData = MutableLiveData<DataResponse>()

    /** [query] holds Int `page` and `per_page`, and any filter (`parent`, `search`, `orderby`). */
    fun loadPages(lang: String, query: HashMap<String, Any>) = publish(pagesLiveData) { PagesFetcher(lang, query)(repository) }
}
