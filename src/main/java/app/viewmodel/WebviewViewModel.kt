package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CustomDataWebviewCall
import app.repository.PageDetailsCall
import app.repository.PostDetailsCall
import app.repository.WebviewRepository

/** The web-view and detail screens: a page, a post, or the extras for a web page, into [resultLiveData]. */
class WebviewViewModel(val repository: WebviewRepository) : ViewModel() {
    /**
     * Page, post and custom-data results share this channel. Observers must tell them apart, and a
     * later load replaces an earlier one.
     */
    val resultLiveData = MutableLiveData<DataResponse>()

    fun loadPage(url: String, pageId: String, pageTitle: String) =
        publish(resultLiveData) { PageDetailsCall(repository, url, pageId, pageTitle)() }

    fun loadPost(url: String, params: HashMap<String, Any>) = publish(resultLiveData) { PostDetailsCall(repository, url, params)() }

    fun loadCustomData(url: String) = publish(resultLiveData) { CustomDataWebviewCall(repository, url)() }
}
