/*
 * Covers product category lists and search, cart and wishlist changes, reviews, a refused in-app
 * purchase, related products and description links. details opens ProductDetailsFragment for an id
 * and waits until its view model reports success and the title is filled, and most tests start
 * from it. Several tests change the product through updateState with a copy of viewModel.data()
 * and then act on the screen. Waits go through until, so Compose-drawn lists are laid out before
 * their texts are read.
 */
package app.ui.widgets

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import app.repository.ReviewRatingCall
import app.repository.ReviewServiceHolder
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.reviewRating.ReviewRatingData
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProductsScreensTest : ScreenTest() {
    /**
     * also hands back the fragment after the wait, so callers get an already loaded screen.
     */
    private fun details(id: Long) = open(ProductDetailsFragment().args("product_id" to id)).also { d ->
        until { d.viewModel.isSuccess() && d.binding.tvProductTitle.text.isNotEmpty() }
    }

    @Test
    fun categoriesListAndSearch() {
        val urls = ApiData.getInstance().getDefaultData(app).api_version_info!!
        val categories = open(AllCategoriesFragment().args("category_url" to urls.api_ams_wc_get_all_categories!!.apiUrl + "?category="))
        until { (categories.binding.rvList.adapter?.itemCount ?: 0) > 0 }
        // The first category row is clicked through its view holder, which must open
        // ProductListFragment.
        categories.binding.rvList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val list = shown<ProductListFragment>()
        until { list.viewModel.pageItems.isNotEmpty() }
        // The first page item's name is used both to find its row and as search input.
        val name = (list.viewModel.pageItems[0] as Value).name!!
        until { name in texts(list.binding.amsProductListComposeView) }

        // The first four characters of the name form the query, e.g. "Leather backpack" gives
        // "Leat".
        type(list.binding.amsProductListComposeView, app.getString(R.string.catalog_search_products), name.take(4))
        click(list.binding.amsProductListComposeView, app.getString(R.string.catalog_search))
        until { list.searchFilter.query == name.take(4) }
        // Every result must contain the query, ignoring case.
        assertTrue(list.viewModel.products.value!!.all { (it as Value).name!!.contains(name.take(4), true) })
    }

    @Test
    fun addToCartMovesTheBadgeAndWishlistAddRemove() {
        val product = details(12)
        product.binding.btnAddCart.performClick()
        // One Add to cart sets the badge to 1 and the stored quantity of product 12 to 1.
        assertEquals("1", product.binding.tvCartCount.text.toString())
        assertEquals(1, ApiData.getInstance().getQuantityOfProductAddedInCart(app, 12))

        signIn("bob", "secret456")
        product.binding.ivWishlist.performClick()
        until { product.isInWishList }
        // The wishlist stores product ids as strings.
        assertTrue("12" in ApiData.getInstance().getWishListData(app))
        // A variation of it counts as wishlisted: the list keeps the parent's id
        val simple = product.viewModel.data()
        // A variation with id 99 and parent_id 12; after the call below it must still count as
        // wishlisted.
        product.updateState(simple.copy(id = 99, parent_id = 12, type = "variation"))
        ProductDetailsLambda(product, 6)(true)
        assertTrue(product.isInWishList)
        // Puts the original product back before the wishlist page opens.
        product.updateState(simple)
        val wishlist = open(ScreenViewModel())
        // The title bar's cart badge shows the number of cart lines
        assertTrue("1" in views(wishlist.binding.titleBarPosts).mapNotNull { (it as? TextView)?.text?.toString() })
        until { product.viewModel.data().name!! in texts(wishlist.binding.composeView) }
        // Remove on the wishlist must drop "12" from storage and the name from the page.
        click(wishlist.binding.composeView, app.getString(R.string.catalog_remove))
        until { "12" !in ApiData.getInstance().getWishListData(app) && product.viewModel.data().name!! !in texts(wishlist.binding.composeView) }
    }

    @Test
    fun reviewsListAndPost() {
        val product = details(13)
        // Rating count before posting, used both for the summary line and for the expected
        // increase.
        val count = product.viewModel.data().rating_count
        val reviews = open(ComposeSection())
        until { texts(reviews.binding.composeView).any { it.contains("from $count reviews") } }
        home.removeFragment(reviews)

        val write = open(CheckoutComposable().args("product_id" to "13"))
        // Each text is typed into the field labelled with that string resource.
        listOf(R.string.catalog_your_name to "Dana", R.string.catalog_your_email to "dana@example.com", R.string.catalog_your_review to "Sturdy and light")
            .forEach { (label, text) -> type(write.binding.composeView, app.getString(label), text) }
        click(write.binding.composeView, app.getString(R.string.catalog_submit))
        // Submitting must raise the product's rating_count by one.
        until { product.viewModel.data().rating_count == count + 1 }
        // Calls ReviewRatingCall directly against api to check the server's count rose by one as
        // well.
        val summary = runBlocking { ReviewRatingCall(ReviewServiceHolder(api), "13", HashMap())() as ReviewRatingData }
        assertEquals(count + 1, summary.rating_count)
    }

    @Test
    fun purchaseRefusedWhileUnpaid() {
        // A digital product is bought in the app; no Play Store here, so the check refuses it
        val product = details(20)
        product.updateState(product.viewModel.data().copy(downloadable = true))
        // Continue on a downloadable product must end in the unavailable toast, with no product
        // details kept, the progress bar hidden and the cart empty.
        product.binding.bottomView.btnContinue.performClick()
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.catalog_purchase_unavailable) }
        assertNull(product.mProductDetails)
        assertEquals(View.GONE, product.binding.progressBar.visibility)
        assertTrue(ApiData.getInstance().getCartProducts(app).isEmpty())
    }

    @Test
    fun relatedProductsDescriptionLinkAndClose() {
        val product = details(14)
        val related = product.binding.rvRelatedProducts
        // Both related products must be laid out before their texts are read.
        until { related.childCount == 2 }
        assertEquals(listOf("Leather backpack", "Travel pouch"), views(related).filterIsInstance<TextView>().map { it.text.toString() })
        // The loading shimmer must be hidden once the related products show.
        assertEquals(View.GONE, product.binding.shimmerRelatedProducts.visibility)

        // A web link in the description opens the in-app web page; other schemes are left to the system
        fun link(url: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest
        val description = product.binding.wvDescription
        // false leaves the mailto link to the WebView; true for the https link means the client
        // took it and opened WebViewFragment.
        assertFalse(description.webViewClient.shouldOverrideUrlLoading(description, link("mailto:shop@example.com")))
        assertTrue(description.webViewClient.shouldOverrideUrlLoading(description, link("https://example.org/care")))
        val page = shown<WebViewFragment>()
        assertEquals("https://example.org/care", page.requireArguments().getString("url"))
        home.removeFragment(page)

        // A related product opens; its close button and then back close the pages again
        related.getChildAt(0).performClick()
        val next = shown<ProductDetailsFragment>()
        until { next.binding.tvProductTitle.text.toString() == "Leather backpack" }
        next.binding.ivClose.performClick()
        // Close must remove the related product's page and show the first one again; back then
        // removes that one too.
        until { !next.isAdded && product.isVisible }
        home.onBackPressedDispatcher.onBackPressed()
        until { !product.isAdded }
    }

    @Test
    fun hidingTheBottomBarSlidesItOut() {
        val product = details(12)
        product.binding.bottomView.tvHide.performClick()
        // The bottom view must end up GONE; until gives the slide time to finish.
        until { product.binding.bottomView.root.visibility == View.GONE }
    }
}
