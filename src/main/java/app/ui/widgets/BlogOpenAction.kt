/*
 * Opens a blog's post list: the two arguments, cast to String, become the "categories" and
 * "category_title" arguments of a new AllPostsFragment that the host navigates to, and both kind
 * branches do exactly this.
 */
package app.ui.widgets

import android.os.Bundle

class BlogOpenAction(
    val host: HomeFragment,
    val kind: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(id: Any?, title: Any?) {
        // A null or non-String argument makes the cast throw before any navigation.
        val blogId = id as String
        val blogTitle = title as String
        when (kind) {
            0 -> {
                val postsPageFragment = AllPostsFragment()
                val bundle = Bundle()
                bundle.putString("categories", blogId)
                bundle.putString("category_title", blogTitle)
                postsPageFragment.arguments = bundle
                host.navigateTo(postsPageFragment)
            }

            else -> {
                val fragment = AllPostsFragment()
                val args = Bundle()
                args.putString("categories", blogId)
                args.putString("category_title", blogTitle)
                fragment.arguments = args
                host.navigateTo(fragment)
            }
        }
    }
}
