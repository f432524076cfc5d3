package app.repository

class RemoveBookmarkCall(val userId: String, val token: String, val body: HashMap<String, Any>) {
    suspend operator fun invoke(repository: BookmarkRepository): ArrayList<*> {
        val headers = repository.createHeaders(token)
        // The token feeds the headers here. A non-ArrayList response makes this cast throw.
        val result = repository.apiInterface.removeBookmark(userId, headers, body) as ArrayList<*>
        val postIds = body["post_ids"] as ArrayList<Int>?
        postIds?.let { repository.database.commonDao().updateBookmark(it, 0) }
        return result
    }
}
