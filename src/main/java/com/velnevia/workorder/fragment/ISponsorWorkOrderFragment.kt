/*
 * Shows one group of work orders in a paged, pull-to-refresh list inside ISponsorOrderActivity.
 * The group number is the fragment's position argument plus one. lazyLoad builds the adapter,
 * starts the page-1 request and subscribes to two view-model results. It then wires the listeners
 * through initListener, so the lateinit adapter exists before any listener touches it. First-load
 * results drive the loading layout's empty and failure states, while refresh results go straight
 * into the adapter or a toast. Every request passes the host activity's current filter, and bus
 * events for the group reload page 1.
 */
package com.velnevia.workorder.fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.frame.expansion.visible
import com.velnevia.workorder.R
import com.velnevia.workorder.activity.ISponsorOrderActivity
import com.velnevia.workorder.bean.EnumWorkOrderStatus
import com.velnevia.workorder.bean.ISponsorWorkOrder
import com.velnevia.workorder.viewmodel.ISponsorWorkOrderViewModel

@InstallViewModel(viewModelclass = ISponsorWorkOrderViewModel::class)
class ISponsorWorkOrderFragment : BaseFragment<ISponsorWorkOrderViewModel>() {

    /**
     * Assigned only in lazyLoad. initListener, filterSearch and the result observers all read it,
     * so calling any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var isponsorAdapter: CommonAdapter<ISponsorWorkOrder.Row, BaseViewHolder>

    /**
     * Falls back to 0 when the arguments or the key are missing. Every request and branch uses
     * posVa + 1, so position 0 becomes group 1, the group that hides the phone fields and the
     * evaluation button.
     */
    val posVa by lazy { arguments?.getInt("sponsor_position") ?: 0 }

    /**
     * Evaluated on first use. The cast throws if the fragment is hosted by another activity type
     * or is not attached.
     */
    val iSponsorOrderActivity by lazy {
        this.activity as ISponsorOrderActivity
    }

    override fun LayoutId(): Int {
        return R.layout.wo_fragment_isponsor_work_order
    }

    override fun initView(view: View) {}

    /**
     * Uses requireView, so it is valid only once the fragment's view has been created.
     */
    override fun installLoadingLayout(): UKLoadingLayout? {
        return requireView().findViewById(R.id.loading_sponsor_lay)
    }

    override fun initListener() {

        // Opens the detail screen with the tapped row's id, a fixed order type of 1 and this
        // fragment's group number.
        isponsorAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/workorder/WorkOrderDetail")
                .withString("order_id", isponsorAdapter.data[position].id)
                .withInt("order_type", 1)
                .withInt("order_group", posVa + 1)
                .navigation()
        }

        // LOAD_MORE marks a load-more request, and the next page comes from the adapter.
        isponsorAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            isponsorAdapter.setHowLoad(CommonAdapter.LOAD_MORE)
            viewModel.refresh(isponsorAdapter.nextPage, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
        }, requireView().findViewById<RecyclerView>(R.id.rv_item_isponsor))

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_sponsor_list).apply {
            setOnRefreshListener {
                // LOAD_REFRESH marks a pull-to-refresh, which always restarts at page 1 with the
                // current filter.
                isponsorAdapter.setHowLoad(CommonAdapter.LOAD_REFRESH)
                viewModel.refresh(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
            }
        }


        // Subscribes to bus keys by group: group 1 to "me_nocomplete", group 2 to "me_complete"
        // and "add_eva_success", and group 3 to "me_close" and "add_eva_success". Any other group
        // subscribes to nothing. The observers are bound to this fragment's lifecycle, and each
        // event reloads page 1 with the current filter, ignoring the event's string payload.
        when (posVa + 1) {
            1 -> {
                LiveEventBus
                    .get("me_nocomplete", String::class.java)
                    .observe(this@ISponsorWorkOrderFragment, Observer {
                        viewModel.refresh(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
                    })
            }
            2 -> {
                LiveEventBus
                    .get("me_complete", String::class.java)
                    .observe(this@ISponsorWorkOrderFragment, Observer {
                        viewModel.refresh(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
                    })

                LiveEventBus
                    .get("add_eva_success", String::class.java)
                    .observe(this@ISponsorWorkOrderFragment, Observer {
                        viewModel.refresh(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
                    })
            }
            3 -> {

                LiveEventBus
                    .get("me_close", String::class.java)
                    .observe(this@ISponsorWorkOrderFragment, Observer {
                        viewModel.refresh(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
                    })

                LiveEventBus
                    .get("add_eva_success", String::class.java)
                    .observe(this@ISponsorWorkOrderFragment, Observer {
                        viewModel.refresh(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
                    })

            }
        }

    }

    override fun lazyLoad() {

        // The bind lambda runs for each row as it is bound. Because row views are recycled, every
        // branch below sets visibility in both directions rather than only hiding.
        isponsorAdapter = requireView().findViewById<RecyclerView>(R.id.rv_item_isponsor).installAdapter(
            R.layout.wo_iitem_i_sponsor_work_order
        ) { holder: BaseViewHolder, item: ISponsorWorkOrder.Row ->

            item.apply {

                if (posVa + 1 == 1) {
                    holder.itemView.findViewById<TextView>(R.id.call_phone_txt).gone()
                } else {
                    holder.itemView.findViewById<TextView>(R.id.call_phone_txt).visible()
                }

                if (posVa + 1 == 1) {
                    holder.itemView.findViewById<TextView>(R.id.call_phone_tip).gone()
                } else {
                    holder.itemView.findViewById<TextView>(R.id.call_phone_tip).visible()
                }

                if (posVa + 1 == 1) {
                    holder.itemView.findViewById<Button>(R.id.ev_btn).gone()
                } else {
                    // The evaluation button appears only when appraiseStatus is exactly 0; a null
                    // or any other value hides it.
                    if (appraiseStatus != null && appraiseStatus == 0) {
                        holder.itemView.findViewById<Button>(R.id.ev_btn).visible()

                        // Looks up the row by holder.layoutPosition when clicked rather than using
                        // the bound item, so the id follows the row's current place in the adapter
                        // data.
                        holder.itemView.findViewById<Button>(R.id.ev_btn).click {
                            ARouter.getInstance().build("/workorder/OrderEvaluation")
                                .withString("order_id", isponsorAdapter.data[holder.layoutPosition].id)
                                .navigation()
                        }

                    } else {
                        holder.itemView.findViewById<Button>(R.id.ev_btn).gone()
                    }
                }

                // Each null field is shown as "--", so a recycled view never keeps an earlier
                // row's text.
                holder.itemView.findViewById<TextView>(R.id.start_person_txt).text = (this.sponsorTime ?: "--")
                holder.itemView.findViewById<TextView>(R.id.order_tip).text = (this.name ?: "--")
                holder.itemView.findViewById<TextView>(R.id.phone_txt).text = (this.acceptTime ?: "--")
                holder.itemView.findViewById<TextView>(R.id.time_txt).text = (this.acceptor ?: "--")
                holder.itemView.findViewById<TextView>(R.id.call_phone_txt).text = (this.acceptorPhone ?: "--")

                var orderStatusEnum: EnumWorkOrderStatus? = null

                // Linear search over the enum entries for the first one whose key equals
                // statusCode. With no match, orderStatusEnum stays null.
                for (entry in EnumWorkOrderStatus.values()) {
                    if (entry.key == this.statusCode) {
                        orderStatusEnum = entry
                        break
                    }
                }

                // An unmatched status gives an empty label.
                holder.itemView.findViewById<TextView>(R.id.order_sta).text = orderStatusEnum?.value ?: ""

                // Colors are applied only while the fragment has an activity. An unmatched status
                // falls back to transparent text and a transparent background.
                activity?.apply {
                    holder.itemView.findViewById<TextView>(R.id.order_sta).setTextColor(ContextCompat.getColor(this, orderStatusEnum?.textColorResId ?: android.R.color.transparent))
                    holder.itemView.findViewById<TextView>(R.id.order_sta).setBackgroundColor(ContextCompat.getColor(this, orderStatusEnum?.bgColorResId ?: android.R.color.transparent))
                }
            }
        }

        isponsorAdapter.openLoadAnimation()

        viewModel.apply {

            // Starts the page-1 load with the current filter as soon as the adapter exists.
            IiSponsorOrder(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)

            // 列表加载结果
            iSponsorData.onObserver(
                this@ISponsorWorkOrderFragment,
                { iSponsorWorkOrder ->
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_sponsor_list).isRefreshing = false
                    // A null response, null rows or an empty list all show the empty state. Only a
                    // non-empty list reaches the adapter, together with the response's total.
                    if (iSponsorWorkOrder != null) {
                        if (iSponsorWorkOrder.rows != null) {
                            if (iSponsorWorkOrder.rows!!.isEmpty()) {
                                requireView().findViewById<UKLoadingLayout>(R.id.loading_sponsor_lay).loadEmpty()
                            } else {
                                isponsorAdapter.installData(iSponsorWorkOrder.rows, iSponsorWorkOrder.total)
                            }
                        } else {
                            requireView().findViewById<UKLoadingLayout>(R.id.loading_sponsor_lay).loadEmpty()
                        }
                    } else {
                        requireView().findViewById<UKLoadingLayout>(R.id.loading_sponsor_lay).loadEmpty()
                    }
                },
                { _, message ->
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_sponsor_list).isRefreshing = false
                    // The retry callback repeats the page-1 load with whatever filter is current
                    // when retry is pressed.
                    requireView().findViewById<UKLoadingLayout>(R.id.loading_sponsor_lay).loadFailed(message) {
                        viewModel.IiSponsorOrder(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
                    }
                }
            )

            // 刷新结果
            iSponsorDataRefresh.onObserver(
                this@ISponsorWorkOrderFragment,
                { iSponsorWorkOrder ->
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_sponsor_list).isRefreshing = false
                    // A null response is ignored apart from stopping the spinner. Null or empty
                    // rows hand null to installData, and unlike the first-load path no total is
                    // passed.
                    if (iSponsorWorkOrder != null) {
                        if (iSponsorWorkOrder.rows == null || iSponsorWorkOrder.rows!!.isEmpty()) {
                            isponsorAdapter.installData(null)
                        } else {
                            isponsorAdapter.installData(iSponsorWorkOrder.rows)
                        }
                    }
                },
                { _, message ->
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_sponsor_list).isRefreshing = false
                    // Failures here only show a toast. This path leaves the adapter and the
                    // loading layout as they were.
                    this@ISponsorWorkOrderFragment.showToast(message)
                }
            )
        }

        // Called last so the listeners see an assigned adapter.
        initListener()
    }

    /**
     * LOAD_FIRST marks a filter search, which restarts at page 1. Calling this before lazyLoad
     * throws because the adapter is still unassigned.
     */
    fun filterSearch() {
        isponsorAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
        viewModel.IiSponsorOrder(1, posVa + 1, iSponsorOrderActivity.filterSporson?.filterData)
    }

}
