/*
 * Binds building rows for a single-choice list. Each row's name turns yellow and faux-bold when
 * its position is selected. A letter header appears above the first row of each run of equal
 * firstWord values. Selection state comes from the SelectAdapter base, so convert only reads it.
 */
package com.velnevia.copymeter.adapter

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.Building
import com.velnevia.mylib.adapter.SelectAdapter
import com.velnevia.mylib.utils.getCompatColor

/**
 * 单选楼栋列表
 */
class BuildingSelectAdapter : SelectAdapter<Building, BaseViewHolder>(R.layout.cm_item_house, null) {
    private val colorSelected = getCompatColor(Utils.getApp(), R.color.yellow)
    private val colorNormal = getCompatColor(Utils.getApp(), R.color.textColorNormal)

    /**
     * The flags are set in init, so they are in place before any row is bound; the class is
     * configured as single-choice.
     */
    init {
        multiSelect = false
        cancel = false
    }

    /**
     * Both branches set the colour and the boldness because rows are recycled; otherwise a reused
     * view could keep the selected style.
     */
    override fun convert(helper: BaseViewHolder, item: Building) {
        val tvHouseName = helper.getView<TextView>(R.id.tv_item_house_name)
        if (isSelected(helper.bindingAdapterPosition)) {
            tvHouseName.setTextColor(colorSelected)
            tvHouseName.paint.isFakeBoldText = true
        } else {
            tvHouseName.setTextColor(colorNormal)
            tvHouseName.paint.isFakeBoldText = false
        }
        tvHouseName.text = item.buildingName
        // 首字母与上一项不同时显示索引
        if (!data[helper.bindingAdapterPosition].firstWord.isNullOrEmpty()
            && (helper.bindingAdapterPosition == 0 ||
                data[helper.bindingAdapterPosition - 1].firstWord != data[helper.bindingAdapterPosition].firstWord)) {
            // For example, firstWord values A, A, B show the header at positions 0 and 2 only.
            // Passing true makes the label visible, and an empty or null firstWord never shows it.
            helper.setGone(R.id.tv_item_house_word, true)
                .setText(R.id.tv_item_house_word, item.firstWord)
        } else {
            helper.setGone(R.id.tv_item_house_word, false)
        }

    }
}
