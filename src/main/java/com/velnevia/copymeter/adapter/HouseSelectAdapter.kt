/*
 * Binds house rows for a single-choice list, showing housingHoldNo. The selected position gets a
 * yellow tint and a check icon on the right. Selection state is read from the SelectAdapter base,
 * and each bind resets both the colour and the drawable for recycled views.
 */
package com.velnevia.copymeter.adapter

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.House
import com.velnevia.mylib.adapter.SelectAdapter
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDp

/**
 * 单选房间列表
 */
class HouseSelectAdapter : SelectAdapter<House, BaseViewHolder>(R.layout.cm_item_house, null) {
    private val colorSelected = getCompatColor(Utils.getApp(), R.color.yellow)

    private val colorNormal = getCompatColor(Utils.getApp(), R.color.textColorNormal)
    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the 14dp square set here is
     * what gives the icon its size. If getDrawable yields null, no icon is shown.
     */
    private val rightDrawable by lazy {
        Utils.getApp().getDrawable(R.mipmap.icon_selected_yellow)?.also {
            it.setBounds(0, 0, getDp(14), getDp(14))
        }
    }


    init {
        multiSelect = false
        cancel = false
    }

    override fun convert(helper: BaseViewHolder, item: House) {
        val tvHouseName = helper.getView<TextView>(R.id.tv_item_house_name)
        tvHouseName.text = item.housingHoldNo
        if (isSelected(helper.bindingAdapterPosition)) {
            tvHouseName.setTextColor(colorSelected)
            tvHouseName.setCompoundDrawables(null, null, rightDrawable, null)
        } else {
            tvHouseName.setTextColor(colorNormal)
            tvHouseName.setCompoundDrawables(null, null, null, null)
        }
    }
}
