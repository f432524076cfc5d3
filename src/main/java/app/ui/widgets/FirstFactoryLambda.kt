/*
 * Lazily supplies the host activity's default ViewModelProvider factory; calling it before the
 * fragment is attached throws from requireActivity.
 */
package app.ui.widgets

import androidx.lifecycle.ViewModelProvider

class FirstFactoryLambda(private val fragment: AllCategoriesFragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
