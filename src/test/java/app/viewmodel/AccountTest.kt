package app.viewmodel

import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.repository.ProfileEditRepository
import app.repository.RewardsApiProvider
import app.repository.UserProfileRepository
import app.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest : ServerTest() {
    @Test
    fun signInSignUpAndUsernameCheck() {
        val vm = SearchViewModel(RewardsApiProvider(api, app), app)
        val login = next(vm.loadingLiveData) { vm.search(API.AMS_CLIENT_ID, hashMapOf("username" to "alice", "password" to "secret123")) }
        assertEquals("1", (success(login) as LoginData).user_id)
        val refused = next(vm.loadingLiveData) { vm.search(API.AMS_CLIENT_ID, hashMapOf("username" to "alice", "password" to "secret456")) }
        assertEquals(401, (refused as Resource.Failure).errorCode)

        runBlocking { vm.stringTripleLoader(API.AMS_CLIENT_ID, "carol@example.com", "secret789") }
        assertEquals("carol@example.com", (success(vm.filterLiveData.value) as LoginData).email)
        assertEquals("3", signIn("carol@example.com", "secret789").user_id)

        // The username check publishes its answer, then clears the channel.
        val seen = ArrayList<DataResponse?>()
        vm.resultLiveData.observeForever { seen.add(it) }
        runBlocking {
            vm.clearingStringPairLoader(API.AMS_CLIENT_ID, "bob")
            vm.clearingStringPairLoader(API.AMS_CLIENT_ID, "nobody")
        }
        assertEquals(listOf(true, null, 404, null), seen.map { (it as? Resource.Failure)?.errorCode ?: it?.let { true } })
    }

    @Test
    fun profileIsReadAndSaved() {
        val login = signIn("bob", "secret456")
        val billing = BillingViewModel(ProfileEditRepository(api))
        runBlocking { billing.stringMapLoader(login.user_id, login.token, hashMapOf("email" to "robert@example.com")) }
        assertEquals("robert@example.com", (success(billing.loadingLiveData.value) as UserProfileData).email)

        val address = AddressViewModel(UserProfileRepository(api))
        val seen = ArrayList<DataResponse?>()
        address.loadingLiveData.observeForever { seen.add(it) }
        runBlocking { address.stringPairLoader(ApiPaths.USER + "?user_id=" + login.user_id, login.token) }
        assertEquals("robert@example.com", (success(seen[0]) as UserProfileData).email)
        assertNull(seen[1])

        val profile = ProfileViewModel(UserRepository(api))
        val other = next(profile.profileLiveData) { profile.loadProfile(ApiPaths.USER + "?user_id=1", login.token) }
        assertEquals(403, (other as Resource.Failure).errorCode)
    }
}
