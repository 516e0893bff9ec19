/*
 * Binds each IncomeRentDetail to one list row: BaseQuickAdapter calls convert per item, which
 * rewrites the month string into a year-month label and fills three UKLRView rows. Each data pair
 * gives a string resource id for the left label and the text for the value. getString resolves
 * those ids through the adapter's context.
 */
package com.velnevia.statistics.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.IncomeRentDetail
import com.velnevia.statistics.YYYY_MMDATE_FORMATER
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class IncomeRentDetailAdapter :
    BaseQuickAdapter<IncomeRentDetail, BaseViewHolder>(R.layout.st_item_income_rent_detail, null) {

    /**
     * Output pattern: the month has no leading zero, so month 3 prints as "3月" after the year.
     */
    private val dateFormat = SimpleDateFormat("yyyy年M月", Locale.SIMPLIFIED_CHINESE)

    override fun convert(helper: BaseViewHolder, item: IncomeRentDetail) {
        // Null or empty months clear the label explicitly, so a reused row shows no stale month.
        if (item.month.isNullOrEmpty()) {
            helper.setText(R.id.tv_item_income_rent_detail_month, "")
        } else {
            try {
                val date = YYYY_MMDATE_FORMATER.parse(item.month)
                if (date != null)
                    helper.setText(R.id.tv_item_income_rent_detail_month, dateFormat.format(date))
            } catch (e: ParseException) {
                helper.setText(R.id.tv_item_income_rent_detail_month, item.month)
            }
        }

        // All three blocks work the same way, and a null pair gives an empty label and a null
        // text.
        helper.getView<UKLRView>(R.id.lr_item_income_rent_detail_data1).apply {
            setLeftTxtStr(getString(item.data1?.first))
            setText(item.data1?.second)
        }
        helper.getView<UKLRView>(R.id.lr_item_income_rent_detail_data2).apply {
            setLeftTxtStr(getString(item.data2?.first))
            setText(item.data2?.second)
        }
        helper.getView<UKLRView>(R.id.lr_item_income_rent_detail_data3).apply {
            setLeftTxtStr(getString(item.data3?.first))
            setText(item.data3?.second)
        }


    }


    /**
     * A null id yields an empty string, so the label is cleared rather than left as it was.
     */
    private fun getString(resId: Int?): String {
        return resId?.let {
            mContext.getString(it)
        } ?: ""
    }


}
