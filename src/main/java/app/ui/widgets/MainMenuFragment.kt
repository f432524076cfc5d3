/*
 * A side menu built from two server menus, the primary one and then the secondary one. Both use
 * the locale read when the view is created. Two observers share one item list and fill it as
 * results arrive. `toSubMenuItems` turns nested menu entries into side-menu items recursively. A
 * tap is turned back into a menu description that the hosting `HomeActivity` resolves to a screen.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.base.ui.DatabaseProvider
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentMenuBinding
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.models.customMenu.CustomMenuItem
import app.dorvezo.android.network.models.defaultData.CustomProMenus
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.MenuRepository
import app.viewmodel.ListViewModel
import app.viewmodel.loadPrimaryMenu
import app.viewmodel.loadSecondaryMenu
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.sidemenu.AMSSideMenu
import com.obvomex.baselibrary.sidemenu.AMSSideMenuListener
import core.Repository
import kotlinx.coroutines.launch

/**
 * The side menu: the primary then the secondary WordPress menu of the selected language, fetched through
 * MenuFetchTask (which serves the last fetched menu when offline). A tap opens the entry's screen.
 */
class MainMenuFragment : BaseBindingFragment<ListViewModel, FragmentMenuBinding, MenuRepository>() {
    /**
     * This is null until `onViewCreated` runs, and it then refers to the binding's menu view.
     */
    var sideMenu: AMSSideMenu? = null

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentMenuBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = MenuRepository(
        remoteDataSource.buildApi(ApiInterface::class.java), DatabaseProvider().getDatabase(requireContext()), NetworkManager(requireContext())
    )

    override fun viewModelClass(): Class<ListViewModel> = ListViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sideMenu = binding.sideMenu
        // Every tap on a menu entry, at any depth, goes to `open`.
        binding.sideMenu.setSideMenuListener(AMSSideMenuListener { open(it) })
        // Both menus go into one list, primary entries first.
        val items = ArrayList<AMSSideMenuItem>()
        // Both observers receive the same `items` list, so the results of both menus end up in one
        // list.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer(SwitchLambda(20, this, items)::invoke))
        viewModel.resultLiveData.observe(viewLifecycleOwner, Observer(SwitchLambda(20, this, items)::invoke))
        // The locale is read once here, so both requests use the same language even if it changes
        // while they run.
        val locale = language()
        // The two calls run in order inside one coroutine, so the secondary request is made only
        // after the primary call returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadPrimaryMenu(locale, "primary")
            viewModel.loadSecondaryMenu(locale, "secondary")
        }
    }

    fun finishMenuLoading() {
        binding.progressBar.visibility = View.GONE
    }

    /** The screen of a menu entry, built by HomeActivity from the entry's WordPress object. */
    private fun open(item: AMSSideMenuItem) {
        // The host must be `HomeActivity`; any other activity makes this cast throw.
        val activity = requireActivity() as HomeActivity
        // Null menu fields become empty strings. The exceptions are `item_name` and `post_type`,
        // which are passed through as they are.
        val menu = CustomProMenus(
            item_name = item.itemName, item_title = item.itemName.orEmpty(), `object` = item.itemObject.orEmpty(),
            objectId = item.itemObjectId.orEmpty(), type = item.itemType.orEmpty(), web_view_url = item.itemUrl.orEmpty(),
            post_type = item.postType
        )
        // When the activity builds no fragment for the entry, the tap does nothing.
        activity.createFragment(menu, false)?.let { activity.addFragment(it, true) }
    }

    companion object {
        @JvmStatic
        fun toSubMenuItems(children: ArrayList<CustomMenuItem>?): ArrayList<AMSSideMenuItem> =
            children.orEmpty().mapIndexedTo(ArrayList()) { index, child ->
                AMSSideMenuItem().apply {
                    setItemName(child.title)
                    setItemPosition(index.toString())
                    setItemStatus(1)
                    setItemType(child.type)
                    setItemUrl(child.url)
                    setPostType(child.post_type)
                    // The recursion goes as deep as the menu's nesting, and each leaf gets an
                    // empty sub-list.
                    setSideMenuSubItemList(toSubMenuItems(child.children))
                    setItemObject(child.`object`)
                    setItemObjectId(child.object_id)
                    setCustomPro(false)
                }
            }
    }
}
