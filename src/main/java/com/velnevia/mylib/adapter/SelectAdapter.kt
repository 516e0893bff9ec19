/*
 * Keeps a set of selected item positions for a list adapter and updates it on each item click, in
 * single or multiple mode. The adapter is its own click listener. It applies the mode rules, then
 * gives the old copy and the new set to an optional listener that may veto the change.
 */
package com.velnevia.mylib.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class SelectAdapter<T, K : BaseViewHolder>(layoutId: Int, data: List<T>?) :
    BaseQuickAdapter<T, K>(layoutId, data), BaseQuickAdapter.OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }


    /** 选中的index集合*/
    private var selectedPosition: HashSet<Int> = hashSetOf()

    /** 可多选 false可单选 */
    var multiSelect: Boolean = false
        /**
         * The JVM name keeps the generated setter from clashing with the explicit
         * setMultiSelect(Boolean) below.
         */
        @JvmName("setMultiSelectP") set

    /** 可取消选择 true可取消 */
    var cancel: Boolean = false
        @JvmName("setCancelP") set

    /** 只有你 */
    var onlyYouPosition: Int? = null

    var onItemSelectedListener: ((old: HashSet<Int>, now: HashSet<Int>, index: Int) -> Boolean)? =
        null
        @JvmName("setOnItemSelectedListenerP") set

    // Java-style setters for the callers that use them.
    fun setMultiSelect(value: Boolean) { multiSelect = value }
    fun setCancel(value: Boolean) { cancel = value }
    fun setOnItemSelectedListener(value: ((old: HashSet<Int>, now: HashSet<Int>, index: Int) -> Boolean)?) { onItemSelectedListener = value }

    /**
     * A negative position clears every selection; otherwise the position is added without removing
     * others, whatever the mode.
     */
    fun setSelectPosition(position: Int) {
        if (position >= 0) {
            selectedPosition.add(position)

        } else {
            selectedPosition.clear()
        }

        notifyDataSetChanged()

    }

    fun isSelected(position: Int): Boolean {

        return selectedPosition.contains(position)
    }

    fun selectedCount() = selectedPosition.size

    fun getSelectedPositions() = selectedPosition

    fun clearSelect() {
        selectedPosition.clear()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Copy taken before any change so a veto from the listener can put it back.
        val oldSelection = HashSet(selectedPosition)

        if (!multiSelect) {
            // With cancel off, tapping the item already selected in single mode changes nothing.
            if (cancel && isSelected(position)) {
                selectedPosition.remove(position)
            } else if (!isSelected(position)) {
                selectedPosition.clear()
                selectedPosition.add(position)
            }
        } else { //多选
            if (cancel && isSelected(position)) {
                selectedPosition.remove(position)
            } else { //只有你
                // With onlyYouPosition 0 and {2,3} selected, tapping 0 leaves {0}; tapping 4 then
                // leaves {4}.
                if (onlyYouPosition == null || position != onlyYouPosition) {
                    //点击了其他的 移除你
                    onlyYouPosition?.let {
                        selectedPosition.remove(it)
                    }
                } else {

                    selectedPosition.clear()
                }

                selectedPosition.add(position)
            }


        }

        val result = onItemSelectedListener?.invoke(oldSelection, selectedPosition, position)
            ?: false


        // A true result vetoes the click: the set reverts to the copy and no redraw happens.
        if (result) {
            selectedPosition = oldSelection
        } else {

            notifyDataSetChanged()
        }


    }
}
