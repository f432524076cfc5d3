package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ForgotPasswordRepository
import app.repository.VerifyUserCall

/** Forgot password: whether the username (or email) belongs to an account. */
class ForgotPasswordViewModel(val repository: ForgotPasswordRepository) : ViewModel() {
    val resultLiveData = MutableLiveData<DataResponse>()

    /**
     * Each call publishes into resultLiveData; an observer sees only the latest answer.
     */
    fun verifyUser(appToken: String, username: String) = publish(resultLiveData) { VerifyUserCall(repository, appToken, username)() }
}
