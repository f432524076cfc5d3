/*
 * Posts a bookmark request with the caller's token and returns the server's list, then marks those
 * posts as bookmarked locally.
 */
package app.repository

class AddBookmarkCall(private val repository: PostListRepository,
                      private val url: String,
                      private val token: String,
                      private val body: HashMap<String, Any>) {

    suspend operator fun invoke(): ArrayList<String> {
        val headers = repository.createHeaders(token)
        var res = repository.apiInterface.addBookmark(url, headers,body)
        // Mirror the newly bookmarked posts in the local database
        (body.get("post_ids") as ArrayList<String>?)?.let {
            repository.database?.commonDao()?.updateBookmark(it, 1)
        }
        return res
    }
}
