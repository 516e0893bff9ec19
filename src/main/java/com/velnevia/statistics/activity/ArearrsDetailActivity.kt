/*
 * Shows every debtor row of one IntegrationCost received as an intent extra. The category name
 * becomes the title. initData must inject first, because the title and the list both read
 * statisticsBean. It then binds a RecyclerView adapter and hands it the category's items.
 */
package com.velnevia.statistics.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.ArrearsStatisticsInfo
import com.velnevia.statistics.viewmodel.ArearrsDetailViewModel

@InstallViewModel(viewModelclass = ArearrsDetailViewModel::class)
class ArearrsDetailActivity : BaseActivity<ArearrsDetailViewModel>() {

    // Filled from the "intent_arrears_list" extra by the ARouter syringe
    @JvmField
    var statisticsBean: ArrearsStatisticsInfo.IntegrationCost? = null

    private lateinit var orderAdapter: CommonAdapter<ArrearsStatisticsInfo.ItemInfo, BaseViewHolder>

    override fun LayoutId(): Int = R.layout.st_activity_arearrs_detail
    override fun initListener() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before statisticsBean is read. Without it the title falls back to "- -" and the
        // adapter receives null items.
        ARouter.getInstance().inject(this)
        setTitle(statisticsBean?.itemName ?: "- -")
        // Each row binds amount, name and phone, each replaced by "- -" when null. For example,
        // arrearageAmt 1200 shows "1200(元) 拖欠金额".
        orderAdapter = findViewById<RecyclerView>(R.id.arreas_rc_list).installAdapter(R.layout.st_arrears_child_item) { help: BaseViewHolder, data: ArrearsStatisticsInfo.ItemInfo ->
            help.itemView.findViewById<TextView>(R.id.withdrawal_house_num).text = "${data.arrearageAmt ?: "- -"}(元) 拖欠金额"
            help.itemView.findViewById<TextView>(R.id.rent_human).text = "姓名 ${data.customerName ?: "- -"}"
            help.itemView.findViewById<TextView>(R.id.call_phone).text = "联系方手机号 ${data.phoneNum ?: "- -"}"

        }.apply {
            // Hands over all items of the category, while the summary card in
            // ArrearsStatisticsActivity binds only items[0].
            setNewData(statisticsBean?.items)
        }
    }
}
