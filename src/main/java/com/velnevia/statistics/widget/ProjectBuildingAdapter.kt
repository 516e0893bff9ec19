/*
 * Drives a two-column filter popup: buildings on the left and, on the right, the houses taken from
 * the chosen building's children. Each list has a header row that stands for "no specific item";
 * tapping it clears that list's selection and marks the header instead. onCreateView must run
 * before any other method, because it sets up the lateinit views and adapters and asks for the
 * building data. The caller then answers with setBuildingData or setBuildingError. Nothing is
 * reported until the confirm button passes the building and house values to onSelectedListener,
 * where null means the header was chosen.
 */
package com.velnevia.statistics.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.taltanor.mylib.widget.filter.FilterAdapter
import com.velnevia.frame.dialog.SmallLoadingLayout
import com.velnevia.mylib.adapter.SelectAdapter
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.ProjectBuilding

/**
 * onRequestBuilding is called on creation and again from the retry action in setBuildingError; the
 * host answers it with one of the two setters.
 */
class ProjectBuildingAdapter(
        var onSelectedListener: (String?, String?) -> Unit,
        var onRequestBuilding: () -> Unit
) : FilterAdapter<Pair<String, String>>() {
    private lateinit var emptyBuilding: SmallLoadingLayout
    private lateinit var buildingAdapter: SelectAdapter<ProjectBuilding, BaseViewHolder>
    private lateinit var houseAdapter: SelectAdapter<ProjectBuilding, BaseViewHolder>
    /**
     * Holds a building's value, never an empty string, because onBuildingClick turns an empty
     * value into null.
     */
    private var selectedBuilding: String? = null
    private var selectedHouse: String? = null
    private lateinit var buildingHeader: View
    private lateinit var houseHeader: View

    override fun onShow() {
        super.onShow()
        // The loading animation is restarted each time the popup is shown.
        emptyBuilding.startLoadingAnim()
    }

    /**
     * Clears the building selection but not the house column, so houses from an earlier pick stay
     * listed until the next building click.
     */
    fun setBuildingData(buildingData: List<ProjectBuilding>?) {
        if (buildingData.isNullOrEmpty()) {
            emptyBuilding.loadEmpty()
        } else {
            emptyBuilding.loadComplete()
        }
        buildingAdapter.clearSelect()
        selectedBuilding = null
        buildingAdapter.setNewData(buildingData)
    }

    private fun setHouseData(data: List<ProjectBuilding>?) {
        houseAdapter.clearSelect()
        selectedHouse = null
        // The house header appears only once a real building is chosen; choosing the building
        // header hides it and empties the column.
        if (selectedBuilding != null) houseAdapter.headerLayout.visibility = View.VISIBLE else houseAdapter.headerLayout.visibility = View.GONE
        houseAdapter.setNewData(data)
    }

    fun setBuildingError(msg: String?) {
        // The retry action puts the loader back into its loading state before asking the host
        // again.
        emptyBuilding.loadFailed(msg) {
            emptyBuilding.inLoading()
            onRequestBuilding()
        }
    }

    /**
     * Left empty: results leave only through the confirm button.
     */
    override fun onSelected(desShow: Pair<String, String>, position: Int) {
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(context: Context): View {
        val v = LayoutInflater.from(context).inflate(R.layout.st_popu_project_building_filter, null, false)
        emptyBuilding = v.findViewById(R.id.loading_statistics_filter_left)
        v.findViewById<RecyclerView>(R.id.rv_popu_pbuilding_filter_building).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.rv_popu_pbuilding_filter_label).layoutManager = LinearLayoutManager(context)

        buildingAdapter = object : SelectAdapter<ProjectBuilding, BaseViewHolder>(R.layout.st_item_statistics_filter, null) {
            override fun convert(helper: BaseViewHolder, item: ProjectBuilding) {
                helper.setText(R.id.tv_item_statistics_filter, item.label)

                // selection positions exclude the header rows
                val index = helper.adapterPosition - this.headerLayoutCount
                // With one header, adapter position 3 maps to selection index 2.
                val selected = this.isSelected(index)
                val v = helper.getView<TextView>(R.id.tv_item_statistics_filter)
                v.isSelected = selected
                helper.setVisible(R.id.iv_item_statistics_filter, selected)
            }
        }

        houseAdapter = object : SelectAdapter<ProjectBuilding, BaseViewHolder>(R.layout.st_item_statistics_filter, null) {
            override fun convert(helper: BaseViewHolder, item: ProjectBuilding) {
                helper.setText(R.id.tv_item_statistics_filter, item.label)

                val index = helper.adapterPosition - this.headerLayoutCount
                val selected = this.isSelected(index)
                val v = helper.getView<TextView>(R.id.tv_item_statistics_filter)
                v.isSelected = selected
                helper.setVisible(R.id.iv_item_statistics_filter, selected)
            }
        }
        v.findViewById<RecyclerView>(R.id.rv_popu_pbuilding_filter_building).adapter = buildingAdapter
        v.findViewById<RecyclerView>(R.id.rv_popu_pbuilding_filter_label).adapter = houseAdapter
        // The headers reuse the item layout, so the same text and icon ids are toggled on them in
        // resetData and the click handlers.
        buildingHeader = LayoutInflater.from(context).inflate(R.layout.st_item_statistics_filter, null, false)
        houseHeader = LayoutInflater.from(context).inflate(R.layout.st_item_statistics_filter, null, false)
        buildingAdapter.addHeaderView(buildingHeader)
        houseAdapter.addHeaderView(houseHeader)
        // Hidden until a building is picked, since there are no houses to choose among yet.
        houseAdapter.headerLayout.visibility = View.GONE

        buildingHeader.setOnClickListener { onBuildingClick(null) }
        houseHeader.setOnClickListener { onHouseClick(null) }
        buildingAdapter.setOnItemSelectedListener { oldPosition, newPosition, currentPosition ->
            if (!oldPosition.contains(currentPosition)) {
                val building = buildingAdapter.data[currentPosition]
                onBuildingClick(building)
            }
            false
        }
        houseAdapter.setOnItemSelectedListener { oldPosition, newPosition, currentPosition ->
            if (!oldPosition.contains(currentPosition)) {
                val house = houseAdapter.data[currentPosition]
                // Only the house value is passed on, not the item.
                onHouseClick(house.value)
            }
            false
        }
        v.findViewById<TextView>(R.id.btn_popu_pbuilding_reset).setOnClickListener { resetData() }
        v.findViewById<TextView>(R.id.btn_popu_pbuilding_sure).setOnClickListener {
            // Marks the adapter changed before notifying observers, then hands the current pair to
            // the callback.
            setChanged()
            notifyObservers()
            onSelectedListener(selectedBuilding, selectedHouse)
        }
        // Starts the first fetch right away, so the host can answer before the view is returned.
        emptyBuilding.inLoading()
        onRequestBuilding()
        return v
    }

    /**
     * Clears both selections, empties the house list and unmarks both headers; the building data
     * is kept and only redrawn. Nothing is reported until confirm.
     */
    private fun resetData() {
        selectedBuilding = null
        selectedHouse = null
        houseAdapter.clearSelect()
        houseAdapter.setNewData(null)
        buildingAdapter.clearSelect()
        buildingAdapter.notifyDataSetChanged()
        houseAdapter.headerLayout.visibility = View.GONE
        buildingHeader.findViewById<ImageView>(R.id.iv_item_statistics_filter).visibility = View.GONE
        buildingHeader.findViewById<TextView>(R.id.tv_item_statistics_filter).isSelected = false
        houseHeader.findViewById<ImageView>(R.id.iv_item_statistics_filter).visibility = View.GONE
        houseHeader.findViewById<TextView>(R.id.tv_item_statistics_filter).isSelected = false
    }

    private fun onBuildingClick(building: ProjectBuilding?) {
        // A building whose value is "" is treated like the header and stored as null.
        selectedBuilding = building?.value?.takeIf { it.isNotEmpty() }
        // Null or empty value: mark the header, drop the list selection and empty the house
        // column. Otherwise unmark the header and load the building's children, which also clears
        // selectedHouse.
        if (building?.value.isNullOrEmpty()) {
            val iv: ImageView? = buildingHeader.findViewById(R.id.iv_item_statistics_filter)
            iv?.visibility = View.VISIBLE
            val tv: TextView? = buildingHeader.findViewById(R.id.tv_item_statistics_filter)
            tv?.isSelected = true
            buildingAdapter.clearSelect()
            buildingAdapter.notifyDataSetChanged()
            setHouseData(null)
        } else {
            val iv: ImageView? = buildingHeader.findViewById(R.id.iv_item_statistics_filter)
            iv?.visibility = View.GONE
            val tv: TextView? = buildingHeader.findViewById(R.id.tv_item_statistics_filter)
            tv?.isSelected = false

            setHouseData(building?.children)
        }
    }

    /**
     * Works like onBuildingClick, but has no column below it to refill.
     */
    private fun onHouseClick(houseId: String?) {
        if (houseId.isNullOrEmpty()) {
            val iv: ImageView? = houseHeader.findViewById(R.id.iv_item_statistics_filter)
            iv?.visibility = View.VISIBLE
            val tv: TextView? = houseHeader.findViewById(R.id.tv_item_statistics_filter)
            tv?.isSelected = true
            houseAdapter.clearSelect()
            houseAdapter.notifyDataSetChanged()
        } else {
            val iv: ImageView? = houseHeader.findViewById(R.id.iv_item_statistics_filter)
            iv?.visibility = View.GONE
            val tv: TextView? = houseHeader.findViewById(R.id.tv_item_statistics_filter)
            tv?.isSelected = false
        }
        // Stored after the header is updated; an empty value becomes null, the same as the header.
        selectedHouse = houseId?.takeIf { it.isNotEmpty() }
    }

    override fun getSelectedTitle(): String? {
        // Always null, so this popup supplies no title text of its own.
        return null
    }
}
