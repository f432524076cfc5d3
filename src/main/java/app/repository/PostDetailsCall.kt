/*
 * Fetches post details, passing the caller's parameter map unchanged along with headers created
 * without a token.
 */
package app.repository

class PostDetailsCall(private val repository: ContentRepository,
 private val url:String,
 private val params: HashMap<String, Any>) {
    suspend operator fun invoke(): Any? {
        val headers=repository.createHeaders()
        return repository.apiInterface.getPostDetails(url, headers,params)
    }
}
