package com.lollipop.lpreference.util.banner

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

enum class Orientation { HORIZONTAL, VERTICAL }

enum class ScrollState { IDLE, DRAGGING, SETTLING }

/**
 * Lays the cards out in one row (or column) and tells its listener, on each scroll state change,
 * the index of the card at the centre and the new state.
 */
class LBannerLayoutManager : LinearLayoutManager(null) {

    private var stateListener: ((Int, ScrollState) -> Unit)? = null

    fun setOrientation(orientation: Orientation) {
        setOrientation(if (orientation == Orientation.HORIZONTAL) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL)
    }

    fun setStateListener(listener: (Int, ScrollState) -> Unit) {
        stateListener = listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val scrollState = when (state) {
            RecyclerView.SCROLL_STATE_DRAGGING -> ScrollState.DRAGGING
            RecyclerView.SCROLL_STATE_SETTLING -> ScrollState.SETTLING
            else -> ScrollState.IDLE
        }
        stateListener?.invoke(centerIndex(), scrollState)
    }

    /**
     * The adapter position of the child whose centre is nearest the centre of the space; -1 with
     * no children.
     */
    private fun centerIndex(): Int {
        val horizontal = orientation == RecyclerView.HORIZONTAL
        val center = if (horizontal) {
            paddingLeft + (width - paddingLeft - paddingRight) / 2
        } else {
            paddingTop + (height - paddingTop - paddingBottom) / 2
        }
        var index = -1
        var distance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (horizontal) {
                (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
            } else {
                (getDecoratedTop(child) + getDecoratedBottom(child)) / 2
            }
            if (abs(childCenter - center) < distance) {
                distance = abs(childCenter - center)
                index = getPosition(child)
            }
        }
        return index
    }
}
