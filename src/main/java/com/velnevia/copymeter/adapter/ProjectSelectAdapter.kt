/*
 * Binds project-and-building rows in two modes chosen by keyWord. With a non-empty keyword, it
 * highlights the first case-sensitive match in each label. With no keyword, it shows letter
 * headers above each run of equal firstWordFirstChar values. keyWord is read on every bind, so a
 * change affects the rows bound after it.
 */
package com.velnevia.copymeter.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.ProjectAndBuilding
import com.velnevia.mylib.utils.getCompatColor

class ProjectSelectAdapter(var keyWord: String? = null) : BaseQuickAdapter<ProjectAndBuilding, BaseViewHolder>(R.layout.cm_item_house, null) {

    private val colorSelected = getCompatColor(Utils.getApp(), R.color.yellow)

    override fun convert(helper: BaseViewHolder, item: ProjectAndBuilding) {
        val tvHouseName = helper.getView<TextView>(R.id.tv_item_house_name)
        helper.setText(R.id.tv_item_house_name, item.label)
        // The plain label set on the line above is replaced here. It becomes a span when the
        // keyword occurs, or else the label itself, which is empty text for a null label.
        if (!keyWord.isNullOrEmpty()) {
            // 关键词高亮
            val str = item.label ?: ""
            val start = str.indexOf(keyWord!!, startIndex = 0, false)
            if (start >= 0) {
                // For example, label "Park Tower" with keyword "Tower" gives start 5 and end 10,
                // so characters 5 to 9 turn yellow.
                val end = start + keyWord!!.length
                SpannableString(str).also {
                    it.setSpan(ForegroundColorSpan(colorSelected), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tvHouseName.text = it
                }
            } else {
                tvHouseName.text = str
            }
        }
        // 加索引
        if (keyWord.isNullOrEmpty() && !data[helper.bindingAdapterPosition].firstWordFirstChar.isNullOrEmpty()
            && (helper.bindingAdapterPosition == 0 ||
                data[helper.bindingAdapterPosition - 1].firstWordFirstChar != data[helper.bindingAdapterPosition].firstWordFirstChar)) {
            helper.setGone(R.id.tv_item_house_word, true)
                .setText(R.id.tv_item_house_word, item.firstWordFirstChar)
        } else {
            helper.setGone(R.id.tv_item_house_word, false)
        }

    }
}
