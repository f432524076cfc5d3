/*
 * Shows a list of arbitrary items in a RecyclerView, inflating one fixed layout for every row and
 * leaving all row population to a caller-supplied callback, which receives the position, the item,
 * the whole current list and the row's root view.
 */
package app.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class DataSetAdapter( private val layoutId: Int,
                      private var dataSet: List<Any>,
                      private val recyclingDisabled: Boolean,
                      private val bindCallback: (index: Int, item: Any, datasource: List<Any>,root: View?) -> Unit

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // update the list
    fun updateItems(newList: List<Any>) {
        dataSet = newList
        // Signals a full reload, since no per-item change set is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView only passes back holders made by onCreateViewHolder, so the cast holds.
        var itemHolder = holder as ItemViewHolder
        // some lists keep per-row state in their views, so their holders must not be reused
        if (recyclingDisabled){
          itemHolder.setIsRecyclable(false)
        }
        val item = dataSet[position]
        bindCallback(position,item,dataSet,itemHolder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context).inflate(this.layoutId, parent, false)
        return ItemViewHolder(adapterLayout)
    }

}
