package app.repository

class AddBookmarkRequest(val userId: String, val bookmarkType: String, val body: HashMap<String, Any>) {
    suspend operator fun invoke(repository: BookmarkRepository): ArrayList<*> {
        val params = repository.createHeaders(bookmarkType)
        val result = repository.apiInterface.addBookmark(userId, params, body) as ArrayList<*>
        // When post_ids is missing, the local bookmark update is skipped and only the network
        // result is returned.
        val postIds = body["post_ids"] as ArrayList<Int>?
        postIds?.let {
            repository.database.commonDao()?.updateBookmark(it, 1)
        }
        return result
    }
}
