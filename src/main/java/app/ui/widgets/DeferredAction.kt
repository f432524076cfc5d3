/*
 * Continues a walk through a list one step past index. Kind 0, for a BindingFragment with
 * DefaultData, moves the fragment to the next index or reports completion at the last one; kind 1
 * asks a NavigationHelper to show index + 1.
 */
package app.ui.widgets

import androidx.fragment.app.FragmentActivity
import app.dorvezo.android.network.models.defaultData.DefaultData
import utils.NavigationHelper

class DeferredAction private constructor(
    val kind: Int,
    val source: Any,
    val list: ArrayList<Any?>,
    val index: Int,
    val data: Any
) : () -> Unit {

    constructor(source: BindingFragment, index: Int, list: ArrayList<Any?>, data: DefaultData) :
        this(0, source, list, index, data)

    constructor(source: NavigationHelper, activity: FragmentActivity, list: ArrayList<Any?>, index: Int) :
        this(1, source, list, index, activity)

    override fun invoke() {
        when (kind) {
            0 -> {
                val defaultData = data as DefaultData
                val fragment = source as BindingFragment
                fragment.requireActivity()
                // With three items, index 2 ends the walk, while index 0 or 1 processes index + 1.
                if (index == list.size - 1) {
                    fragment.onAllItemsProcessed(defaultData)
                } else {
                    fragment.processItem(index + 1, list, defaultData)
                }
            }

            else -> {
                val activity = data as FragmentActivity
                val helper = source as NavigationHelper
                helper.showAt(activity, list, index + 1)
            }
        }
    }
}
