package app.ui.widgets

import androidx.fragment.app.FragmentActivity
import app.dorvezo.android.network.models.defaultData.DefaultData
import utils.NavigationHelper

/**
 * Continuation run when one step of a sequence finishes; kind is set by the public constructor
 * used.
 */
class DeferredAction private constructor(
    val kind: Int,
    val source: Any,
    val list: ArrayList<Any?>,
    val index: Int,
    val data: Any
) : () -> Unit {

    constructor(source: BindingFragment, index: Int, list: ArrayList<Any?>, data: DefaultData) :
        this(0, source, list, index, data)

    constructor(source: NavigationHelper, data: FragmentActivity, list: ArrayList<Any?>, index: Int) :
        this(1, source, list, index, data)

    override fun invoke() {
        when (kind) {
            0 -> {
                val ddata = data as DefaultData
                val frag = source as BindingFragment
                val itemPosition = index
                val listData = list
                frag.requireActivity()
                frag.activityHelper.javaClass
                // On the last index the sequence completes; otherwise the next item is processed,
                // so each step schedules the following one.
                if (itemPosition == listData.size - 1) {
                    frag.onAllItemsProcessed(ddata)
                } else {
                    frag.processItem(itemPosition + 1, listData, ddata)
                }
                Unit
            }

            else -> {
                val a = data as FragmentActivity
                val h1 = source as NavigationHelper
                val list1 = list
                // Shows the entry after index; showAt receives the list and is left to handle an
                // index past its end.
                h1.showAt(a, list1, index + 1)
            }
        }
    }
}
