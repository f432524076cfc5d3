/*
 * Loads one page's details by building a query map from the page id and optional title, then
 * sending it with default headers.
 */
package app.repository

class PageDetailsCall(private val repository: ContentRepository,
                      private val url:String,
                      private val pageId:String,
                      private val pageTitle:String) {
    suspend operator fun invoke(): Any? {
        val headers=repository.createHeaders()

        val data =  mutableMapOf<String,String>()
        // Both include[] and page_id carry the same page id.
        data.put("include[]",pageId)
        data.put("page_id",pageId)
        // An empty title is left out of the query rather than sent blank.
        if(pageTitle.isNotEmpty())
            data.put("page_title",pageTitle)
        return repository.apiInterface.getPageDetails(url, headers, data)
    }
}
