/*
 * Holds an item view for a RecyclerView and adds nothing of its own.
 */
package app.base.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
