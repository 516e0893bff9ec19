/*
 * Shows tags built by an adapter in a wrapping flexbox and keeps them in step with the adapter's
 * selection through java.util.Observable. setAdapter builds one child per item, sends each click
 * to the adapter's onItemClick and registers this view as an observer. When a click is accepted,
 * the adapter notifies, and update either rebuilds every child (if the count changed) or lets
 * changeView restyle the existing ones. changeView is where an adapter shows the selected state,
 * typically by calling isSelected.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import java.util.HashSet
import java.util.Observable
import java.util.Observer

class TagFlowLayout : FlexboxLayout, Observer {
    constructor(context: Context) : super(context) {
        // Every constructor forces wrapping so tags flow onto new lines.
        flexWrap = FlexWrap.WRAP
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        flexWrap = FlexWrap.WRAP
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        flexWrap = FlexWrap.WRAP
    }

    /**
     * Only setAdapter registers this view, so mAdapter is set whenever this runs. A change in
     * items is noticed only through the count: for example, 5 children against 6 items triggers a
     * full rebuild.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (childCount != mAdapter!!.getItemCount()) {
            removeAllViews()
            for (index in 0 until mAdapter!!.getItemCount()) {
                val item = mAdapter!!.getView(this, index)
                item.setOnClickListener {
                    mAdapter!!.onItemClick(it, index)
                }
                addView(item)
                mAdapter!!.changeView(index, item)
            }
        } else {
            // With an equal count, children are reused in order and only passed to changeView
            // again.
            for (index in 0 until mAdapter!!.getItemCount()) {
                mAdapter!!.changeView(index, getChildAt(index))
            }
        }
        requestLayout()
    }

    private var mAdapter: TagAdapter? = null

    var adapter: TagAdapter?
        get() = mAdapter
        /**
         * A null assignment fails at the !!. The JvmName keeps this setter from clashing on the
         * JVM with setAdapter(TagAdapter).
         */
        @JvmName("setAdapterP") set(value) = setAdapter(value!!)

    fun setAdapter(mAdapter: TagAdapter) {
        // A new adapter replaces the old one's tags and stops listening to it.
        this.mAdapter?.deleteObserver(this)
        removeAllViews()
        this.mAdapter = mAdapter
        mAdapter.addObserver(this)
        for (index in 0 until mAdapter.getItemCount()) {
            val item = mAdapter.getView(this, index)
            item.setOnClickListener {
                mAdapter.onItemClick(it, index)
            }
            addView(item)
            mAdapter.changeView(index, item)
        }
    }

    abstract class TagAdapter : Observable() {
        abstract fun getItemCount(): Int
        abstract fun getView(parent: FlexboxLayout, position: Int): View
        abstract fun changeView(position: Int, item: View)

        /**
         * The live set is exposed through selected. A vetoed click replaces this object, so a
         * reference held from earlier stops tracking the selection.
         */
        private var selectedPosition = HashSet<Int>()
        val selected: HashSet<Int>
            get() = selectedPosition

        var multiSelect = false
            @JvmName("setMultiSelectP") set

        var onItemSelectedListener: ((HashSet<Int>, Int, Boolean) -> Boolean)? = null
            @JvmName("setOnItemSelectedListenerP") set

        //后点击是否会取消选择
        var cancel = false
            @JvmName("setCancelP") set

        // Java-style setters for the callers that use them.
        fun setMultiSelect(value: Boolean) { multiSelect = value }
        fun setCancel(value: Boolean) { cancel = value }
        fun setOnItemSelectedListener(value: ((HashSet<Int>, Int, Boolean) -> Boolean)?) { onItemSelectedListener = value }

        /**
         * A position that excludes all others in multi-select. Clicking it clears the rest, and
         * clicking any other position removes it.
         */
        var onlyYouPosition: Int? = null

        /**
         * clear and addSelected change the set without notifying, so the shown tags are not
         * restyled until the next accepted click or a new setAdapter.
         */
        fun clear() {
            selectedPosition.clear()
        }

        fun addSelected(vararg position: Int) {
            selectedPosition.addAll(position.toList())
        }

        fun isSelected(position: Int): Boolean {
            return selectedPosition.contains(position)
        }

        fun onItemClick(view: View, position: Int) {
            // A copy of the selection before this click, restored if the listener vetoes it.
            val oldPositions = HashSet(this.selectedPosition)
            var nowSelected = false
            if (multiSelect) {
                // With cancel on, clicking a selected tag deselects it and nowSelected stays false.
                if (cancel && this.selectedPosition.contains(position)) {
                    this.selectedPosition.remove(position)
                } else {
                    when (position) {
                        // With onlyYouPosition 0 and selection {2, 3}, clicking 0 gives {0}, and
                        // then clicking 4 gives {4}.
                        onlyYouPosition -> {
                            this.selectedPosition.clear()
                        }
                        else -> {
                            onlyYouPosition?.let {
                                this.selectedPosition.remove(it)
                            }
                        }
                    }
                    this.selectedPosition.add(position)
                    nowSelected = true
                }
            } else {
                if (cancel && this.selectedPosition.contains(position)) {
                    this.selectedPosition.remove(position)
                } else {
                    // In single select, an unselected tag replaces the selection. Clicking the
                    // selected tag keeps it and still reports nowSelected true.
                    if (!this.selectedPosition.contains(position)) {
                        this.selectedPosition.clear()
                        this.selectedPosition.add(position)
                    }
                    nowSelected = true
                }
            }

            //监听返回true时撤销本次选择
            if (onItemSelectedListener?.invoke(selectedPosition, position, nowSelected) == true) {
                // The listener already saw the updated set. On a veto the old copy becomes the
                // selection and observers are not notified, so the tags keep their look.
                selectedPosition = oldPositions
            } else {
                setChanged()
                notifyObservers()
            }
        }
    }
}
