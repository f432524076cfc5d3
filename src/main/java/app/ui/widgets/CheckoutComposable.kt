/*
 * Collects a product review (name, e-mail, stars and text) in Compose state held on the fragment,
 * and submits it for the product in "product_id". The name and e-mail are prefilled from the
 * stored login and profile. Content draws the fields and writes every edit back into that state.
 * submit launches the request, and the errorLiveData observer handles the answer: on success it
 * publishes the product id through the activity-scoped view model, shows a toast and closes the
 * screen; on anything else it shows a failure message below the button.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentReviewsBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.ReviewsRepository
import app.viewmodel.FeedViewModel
import app.viewmodel.SharedEventViewModel
import app.viewmodel.submitReview
import core.Repository
import kotlinx.coroutines.launch

/** The write-review screen of the product in "product_id" (a String): name, e-mail, stars and text. */
class CheckoutComposable : BaseBindingFragment<FeedViewModel, FragmentReviewsBinding, ReviewsRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentReviewsBinding.inflate(inflater, container, false)
    /**
     * Uses the shared catalog API builder.
     */
    override fun provideRepository(): Repository = ReviewsRepository(catalogApi())
    override fun viewModelClass() = FeedViewModel::class.java

    /**
     * Activity-scoped, so other screens of the same activity see reviewPosted.
     */
    private val sharedViewModel: SharedEventViewModel by activityViewModels()
    /**
     * Compose state held as fragment properties; changing any of them recomposes Content.
     */
    private var name by mutableStateOf("")
    private var email by mutableStateOf("")
    private var text by mutableStateOf("")
    /**
     * Five stars are selected until the user taps another star.
     */
    private var stars by mutableIntStateOf(5)
    private var message by mutableStateOf("")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing profile or login leaves that field empty for the user to fill in.
        ApiData.getInstance().getUserProfileData(requireContext())?.let { email = it.email.orEmpty() }
        loginData()?.let { name = it.display_name.orEmpty() }
        // Any value other than Success, including a failure, sets the message and keeps the screen
        // open.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                // The id is published as a Long; a non-numeric id publishes null.
                sharedViewModel.reviewPosted.value = arguments?.getString("product_id")?.toLongOrNull()
                Toast.makeText(requireContext(), R.string.catalog_review_posted, Toast.LENGTH_SHORT).show()
                (requireActivity() as HomeActivity).removeFragment(this)
            } else message = getString(R.string.catalog_review_failed)
        }
        // The cast lets the lambda object be passed to setContent as a composable.
        @Suppress("UNCHECKED_CAST")
        binding.composeView.setContent(composableLambdaInstance(4, true, FragmentComposeLambda(this, 4)) as @Composable () -> Unit)
    }

    private fun submit() {
        // Without "product_id", nothing is sent.
        val productId = arguments?.getString("product_id") ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // The rating travels as a string, so three stars send "3".
            viewModel.submitReview(productId, hashMapOf("review" to text, "reviewer" to name, "reviewer_email" to email, "rating" to stars.toString()))
        }
    }

    @Composable
    fun Content() {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.catalog_write_review))
            TextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.catalog_your_name)) })
            TextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.catalog_your_email)) })
            // Tapping the n-th star sets stars to n: tapping the third shows ★★★☆☆.
            Row { (1..5).forEach { n -> Text(if (n <= stars) "★" else "☆", Modifier.clickable { stars = n }.padding(8.dp)) } }
            TextField(text, { text = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.catalog_your_review)) })
            Button(::submit, Modifier.padding(vertical = 8.dp)) { Text(stringResource(R.string.catalog_submit)) }
            // Empty until a submission fails.
            Text(message)
        }
    }
}
