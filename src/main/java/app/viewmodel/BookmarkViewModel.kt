package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repository.AddBookmarkRequest
import app.repository.BookmarkRepository
import app.repository.RemoveBookmarkCall

/** The bookmarks screen: the bookmarked posts ([flow], with `include` and [postIds] set) and bookmark changes. */
class BookmarkViewModel(repository: BookmarkRepository) : FlowState(repository) {
    /** The user's bookmark ids after [addBookmark] or [removeBookmark]. */
    val bookmarksLiveData = MutableLiveData<DataResponse>()

    /** [url] is ApiPaths.BOOKMARK_ADD with `?user_id=`; body `post_ids`. */
    fun addBookmark(url: String, token: String, body: HashMap<String, Any>) =
        publish(bookmarksLiveData) { AddBookmarkRequest(url, token, body)(repository) }

    /**
     * Publishes into the same channel as addBookmark, so an observer cannot tell which call
     * answered.
     */
    fun removeBookmark(userId: String, token: String, body: HashMap<String, Any>) =
        publish(bookmarksLiveData) { RemoveBookmarkCall(userId, token, body)(repository) }
}
