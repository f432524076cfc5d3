/*
 * Adds bookmarks through the API, then mirrors the body's post_ids into the local database.
 */
package app.repository

class AddBookmarkRequest(val url: String, val token: String, val body: HashMap<String, Any>) {
    suspend operator fun invoke(repository: BookmarkRepository): ArrayList<*> {
        val headers = repository.createHeaders(token)
        val result = repository.apiInterface.addBookmark(url, headers, body) as ArrayList<*>
        // This runs only after the request returns and the cast succeeds; without post_ids the
        // local update is skipped.
        val postIds = body["post_ids"] as ArrayList<Int>?
        postIds?.let {
            repository.database.commonDao()?.updateBookmark(it, 1)
        }
        return result
    }
}
