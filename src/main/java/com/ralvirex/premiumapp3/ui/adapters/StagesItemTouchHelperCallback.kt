package com.ralvirex.premiumapp3.ui.adapters

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the stops be dragged up and down. Drags start from a stop's handle, not a long press;
 * each step of a drag and its end are reported to the callback.
 */
class StagesItemTouchHelperCallback(private val callback: CallbackItemTouch) : ItemTouchHelper.Callback() {

    interface CallbackItemTouch {
        fun itemTouchOnMove(oldPosition: Int, newPosition: Int)
        fun onStopDrag(viewHolder: StagesAdapterRecyclerView.StageViewHolder)
    }

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        callback.itemTouchOnMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        callback.onStopDrag(viewHolder as StagesAdapterRecyclerView.StageViewHolder)
    }
}
