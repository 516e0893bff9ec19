/*
 * Shows contract room facility groups as collapsible sections, each with a title, a fold/unfold
 * toggle and a nested list of facilities. Tapping the toggle flips the group's isExpand flag and
 * rebinds that row. convert then shows or hides the nested list and swaps the arrow icon to match.
 * Each ConfigHolder owns one ItemAdapter for its nested list, which is refilled on every expanded
 * bind. Tapping a facility opens the facility detail route, passing that FacilityData as a
 * serializable extra.
 */
package com.velnevia.approval.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.ContractRoomFacility
import com.velnevia.approval.bean.FacilityData
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDp
import com.velnevia.mylib.wdiget.UKLRView

class FacilityAdapter constructor(data: MutableList<ContractRoomFacility>?) :
    BaseQuickAdapter<ContractRoomFacility, FacilityAdapter.ConfigHolder>(R.layout.ap_item_room_config, data) {

    init {
        // Fires only for views registered by addOnClickListener in convert. position indexes
        // mData, so the tapped group is the one flipped: a collapsed group becomes expanded, and
        // notifyItemChanged runs convert again for that row only.
        setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_room_config_fold -> {
                    mData[position].isExpand = !mData[position].isExpand
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ConfigHolder {
        val view = mLayoutInflater.inflate(mLayoutResId, parent, false)
        return ConfigHolder(view)
    }

    override fun convert(helper: ConfigHolder, item: ContractRoomFacility) {
        // Registration is repeated on every bind, and the child click listener set in init relies
        // on it.
        helper.addOnClickListener(R.id.tv_room_config_fold)
        helper.setText(R.id.tv_room_config_title, item.label)
        if (item.isExpand) {
            helper.setText(R.id.tv_room_config_fold, R.string.fold)
                .setGone(R.id.rv_room_config_item, true)
            // A collapsed group keeps the nested adapter's previous data in place; the list is
            // only hidden.
            helper.setNewData(item.data)
            //设置图片大小，居右
            var drawable: Drawable = mContext.getDrawable(R.mipmap.icon_arrow_up_gray)
            // Bounds of 36 by 21 pixels are needed because setCompoundDrawables uses the bounds as
            // given. Both branches use the same size so the toggle keeps its width when the icon
            // swaps.
            drawable.setBounds(0, 0, 36, 21)
            helper.getView<TextView>(R.id.tv_room_config_fold)
                .setCompoundDrawables(null, null, drawable, null)
        } else {
            helper.setText(R.id.tv_room_config_fold, R.string.unfold)
                .setGone(R.id.rv_room_config_item, false)
            //设置图片大小，居右
            var drawable: Drawable = mContext.getDrawable(R.mipmap.icon_arrow_down_gray)
            drawable.setBounds(0, 0, 36, 21)
            helper.getView<TextView>(R.id.tv_room_config_fold)
                .setCompoundDrawables(null, null, drawable, null)
        }
    }

    /**
     * Declared inner so it can reach the outer mContext for the layout manager. The nested
     * RecyclerView is set up once per holder, so a recycled holder reuses the same ItemAdapter.
     */
    inner class ConfigHolder(v: View) : BaseViewHolder(v) {
        val itemAdapter = ItemAdapter()
        fun setNewData(newData: List<FacilityData>?) {
            itemAdapter.setNewData(newData)
        }

        init {
            v.findViewById<RecyclerView>(R.id.rv_room_config_item).adapter = itemAdapter
            v.findViewById<RecyclerView>(R.id.rv_room_config_item).layoutManager =
                LinearLayoutManager(mContext)
        }

    }

    /**
     * Layout id 0 is passed because rows are built in onCreateDefViewHolder as UKLRView instances.
     */
    inner class ItemAdapter : BaseQuickAdapter<FacilityData, BaseViewHolder>(0) {
        init {
            // getItem(position) picks the tapped FacilityData from this nested list, not from the
            // outer group list.
            setOnItemClickListener { adapter, view, position ->
                ARouter.getInstance().build("/approval/facilityDetail")
                    .withSerializable("com.velnevia.approval.facilityDetail", getItem(position))
                    .navigation()
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // Every row gets the same left label from config_name, and only the right text changes
            // per item in convert.
            val view = UKLRView(mContext);
            view.apply {
                setLeftTextColor(mContext.getCompatColor(R.color.textColorLight))
                setTxtColor(mContext.getCompatColor(R.color.textColorNormal))
                setLeftTxtStr(mContext.getString(R.string.config_name))

                setRightGravity(4)
                setLeftTextSize(mContext.resources.getDimension(R.dimen.textNormal_14))
                setRightTextSize(mContext.resources.getDimension(R.dimen.textNormal_14))
                setPadding(getDp(16), getDp(14), getDp(16), getDp(14))
                setShowArrow(true)
            }
            return BaseViewHolder(view);
        }

        override fun convert(helper: BaseViewHolder, item: FacilityData) {
            (helper.itemView as UKLRView).setText(item.facilityName)
        }


    }
}
