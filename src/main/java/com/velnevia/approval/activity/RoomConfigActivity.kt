/*
 * Lists the facilities of the room named by the injected roomName, drawn by FacilityAdapter, and
 * shows an empty view when there are none. Injection runs first so that getData uses the intent
 * extra.
 */
package com.velnevia.approval.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.adapter.FacilityAdapter
import com.velnevia.approval.viewmodel.RoomConfigViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import kotlinx.android.synthetic.main.ap_activity_room_config.*

/**
 *  房间配置列表
 */
@InstallViewModel(viewModelclass = RoomConfigViewModel::class)
class RoomConfigActivity : BaseActivity<RoomConfigViewModel>(){

    @JvmField
    var roomName: String? = null


    private val emptyView : UKLoadingLayout by lazy {
        UKLoadingLayout(this).apply {
            createChildView(context)
            loadEmpty()
        }
    }

    override fun LayoutId(): Int = R.layout.ap_activity_room_config

    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        setTitle(R.string.supporting_facilities)

        // A null roomName is looked up as an empty string. Every returned facility is set to
        // collapsed before the list is shown.
        val data = viewModel.getData(roomName?:"")?.also {
            it.forEach {facility ->
                facility.isExpand = false
            }
        }

        val adapter = FacilityAdapter(data)
        adapter.setEmptyView(emptyView)

        rv_room_config.adapter = adapter
        rv_room_config.layoutManager = LinearLayoutManager(this)
        // A zero change duration makes changed rows redraw at once instead of cross-fading.
        rv_room_config.itemAnimator?.changeDuration = 0
    }

    override fun initListener() {
    }
}
