/*
 * Screen for picking one house, sometimes after first picking a building. initData fills its
 * fields from the intent and binds each list to an adapter fed by the view model's live data.
 * Non-project types load houses at once, while project types load buildings and each building pick
 * reloads the houses. The confirm button posts the chosen House on a LiveEventBus channel and
 * closes the screen.
 */
package com.velnevia.copymeter.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.copymeter.R
import com.velnevia.copymeter.adapter.BuildingSelectAdapter
import com.velnevia.copymeter.adapter.HouseSelectAdapter
import com.velnevia.copymeter.bean.EnumProjectType
import com.velnevia.copymeter.bean.House
import com.velnevia.copymeter.viewmodel.CopyMeterSelectHouse2ViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import kotlinx.android.synthetic.main.cm_activity_select_house2.*

@InstallViewModel(viewModelclass = CopyMeterSelectHouse2ViewModel::class)
class CopyMeterSelectHouse2Activity : BaseActivity<CopyMeterSelectHouse2ViewModel>() {

    @JvmField
    var buildingOrHosueId: String? = null

    @JvmField
    var projectType: Int? = 0

    @JvmField
    var rentType: Int = 1

    /**
     * 标题
     */
    @JvmField
    var nameTitle: String? = null

    override fun LayoutId(): Int {
        return R.layout.cm_activity_select_house2
    }

    private val mHouseAdatper by lazy {
        HouseSelectAdapter()
    }

    private val mBuildingAdapter by lazy {
        BuildingSelectAdapter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before setTitle and the branch below, because both read fields filled from the
        // intent extras.
        ARouter.getInstance().inject(this)
        setTitle(nameTitle)
        rv_cm_select_house2_building.layoutManager = LinearLayoutManager(this)
        rv_cm_select_house2_building.adapter = mBuildingAdapter

        rv_cm_select_house2_house.layoutManager = LinearLayoutManager(this)
        rv_cm_select_house2_house.adapter = mHouseAdatper

        viewModel.liveHouse.onObserver(this, {
            // Clearing the old selection keeps a stale position from indexing into the new list,
            // which the confirm handler reads from liveHouse.
            mHouseAdatper.clearSelect()
            mHouseAdatper.setNewData(it)
        }) { _, msg ->
            showToast(this, msg)
        }

        viewModel.liveBuildings.onObserver(this, {
            mBuildingAdapter.setNewData(it)
        }) { _, msg ->
            showToast(this, msg)
        }


        // A null type or any key other than EnumProjectType.Project.key hides the building list
        // and loads houses for the id directly. Only the project key loads buildings first. A
        // missing id is sent as an empty string.
        if (null == projectType || projectType != EnumProjectType.Project.key) {
            rv_cm_select_house2_house.setBackgroundColor(0)
            rv_cm_select_house2_building.gone()
            tv_cm_select_house2_building.gone()
            viewModel.getHouse(rentType, buildingOrHosueId ?: "")

        } else {
            viewModel.getBuilding(rentType, buildingOrHosueId ?: "")
        }
        initListener()
    }


    override fun initListener() {
        mBuildingAdapter.setOnItemSelectedListener { oldSelection, newSelection, position ->
            val id = mBuildingAdapter.data[position].buildingId
            viewModel.getHouse(rentType, id ?: "")
            false
        }

        tv_cm_select_house2_sure.click {


            if (mHouseAdatper.getSelectedPositions().isNullOrEmpty()) {
                showToast(this@CopyMeterSelectHouse2Activity, "请选择房源")
            } else {
                // Uses only the first selected position, read against liveHouse.value, the same
                // list the house adapter was last filled from.
                val house =
                    viewModel.liveHouse.value!![mHouseAdatper.getSelectedPositions().first()]
                //通知
                LiveEventBus.get("/copymeter/CopymeterSelectHouse2", House::class.java)
                    .post(house)

                finish()
            }
        }
    }

}
