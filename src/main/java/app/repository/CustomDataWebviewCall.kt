/*
 * Requests custom webview data from the URL with default headers and returns the untyped response.
 */
package app.repository

class  CustomDataWebviewCall(private val repository:  ContentRepository,
                            private val  url:String) {

    suspend operator fun invoke(): Any? {
        return repository.apiInterface.getCustomDataWebview( url,repository.createHeaders())
    }
}
