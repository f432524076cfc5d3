package app.repository

class RemoveBookmarkCall(val bookmarkId: String, val userId: String, val body: HashMap<String, Any>) {
    suspend operator fun invoke(repository: BookmarkRepository): ArrayList<*> {
        val params = repository.createHeaders(userId)
        // userId feeds the headers here. A non-ArrayList response makes this cast throw.
        val result = repository.apiInterface.removeBookmark(bookmarkId, params, body) as ArrayList<*>
        val postIds = body["post_ids"] as ArrayList<Int>?
        postIds?.let { repository.database.commonDao().updateBookmark(it, 0) }
        return result
    }
}
