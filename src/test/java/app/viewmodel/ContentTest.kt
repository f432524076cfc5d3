package app.viewmodel

import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.pagesData.PagesData
import app.repository.ContentRepository
import app.repository.HomeRepository
import app.repository.SettingsRepository
import com.google.gson.JsonElement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentTest : ServerTest() {
    @Test
    fun startUpDataIsFetchedAndStored() {
        val splash = SplashViewModel(SettingsRepository(api), app)
        val data = success(next(splash.resultLiveData) { splash.loadStartupData("fr") }) as DefaultData
        assertEquals(data.app_id, ApiData.getInstance().getDefaultData(app).app_id)
        assertTrue(ApiData.getInstance().getDashboardData(app)!!.isNotEmpty())
        assertTrue(ApiData.getInstance().getSettingsData(app)!!.any { it.id == "ams_wc_cart_url" })

        val home = HomeViewModel(HomeRepository(api))
        val sale = runBlocking { home.loadBlock("sale_products") }
        assertTrue((success(sale) as List<Value>).run { isNotEmpty() && all { it.on_sale } })
        assertEquals(404, (runBlocking { home.loadBlock("no_such_block") } as Resource.Failure).errorCode)

        val retry = DefaultErrorViewModel(SettingsRepository(api), app)
        assertTrue(next(retry.settingsLiveData) { retry.retry() } is Resource.Success)
    }

    @Test
    fun pagesAndPostsOpen() {
        val web = WebviewViewModel(ContentRepository(api))
        val page = next(web.resultLiveData) { web.loadPage(ApiPaths.PAGE_DETAILS, "0", "About us") }
        assertEquals(listOf(401L), (success(page) as PagesData).map { it.id })
        val post = next(web.resultLiveData) { web.loadPost(ApiPaths.POST_DETAILS + "203", hashMapOf()) }
        assertEquals(203, (success(post) as JsonElement).asJsonObject["id"].asInt)
    }
}
