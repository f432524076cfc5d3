/*
 * Checks purchase verification and the admin app list against the server that ServerTest starts. A
 * purchase token the server never issued must fail with 400. With the admin token set, the app
 * list holds four entries. Once the view model's logout has published success, the same fetch is
 * expected to fail with 401, so these calls must run in this order.
 */
package app.viewmodel

import app.dorvezo.android.network.API
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.iap.IAPModel
import app.dorvezo.android.network.safeApiCall
import app.repository.AppsFetchTask
import app.repository.AppsRepository
import app.repository.ServiceContainer
import app.repository.VerifyPurchaseCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopTest : ServerTest() {
    @Test
    fun purchaseCheckAndMyApps() = runBlocking {
        // Nothing is paid for: the server refuses a purchase token it never issued.
        val purchase = safeApiCall { VerifyPurchaseCall(ServiceContainer(api), "GPA.unpaid", IAPModel("15"))() }
        assertEquals(400, (purchase as Resource.Failure).errorCode)

        // The app fetches below run while this token is set on API.
        API.aMSAdminToken = "admin-demo-token"
        val apps = MyAppsViewModel(AppsRepository(api))
        assertEquals(4, AppsFetchTask(apps.repository, hashMapOf()).execute().asJsonObject["data"].asJsonArray.size())
        // next clears logoutLiveData first, so only a value published by this logout call can
        // pass.
        assertTrue(next(apps.logoutLiveData) { apps.logout() } is Resource.Success)
        assertEquals(401, (safeApiCall { AppsFetchTask(apps.repository, hashMapOf()).execute() } as Resource.Failure).errorCode)
    }
}
