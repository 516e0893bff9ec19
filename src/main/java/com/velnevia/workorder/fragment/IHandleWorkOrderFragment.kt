/*
 * Shows a paged list of work orders for one group and opens an order's detail screen when a row is
 * tapped. The group is the "handle_position" argument plus one (1, 2 or 3), and the filter comes
 * from the host activity. lazyLoad builds the adapter, registers listeners through initListener,
 * subscribes to the view model's two result streams, and then sends the first request. First load,
 * filter search and the retry button call IHandeOrder, and their results show an empty or failed
 * state on the loading layout. Pull-to-refresh, load-more and bus events call refresh, and
 * ihandleDataRefresh results replace or clear the list or show a toast.
 */
package com.velnevia.workorder.fragment

import android.view.View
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
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.workorder.R
import com.velnevia.workorder.activity.IHandleOrderActivity
import com.velnevia.workorder.activity.WorkOrderFilter
import com.velnevia.workorder.bean.EnumWorkOrderStatus
import com.velnevia.workorder.bean.IHandleWorkOrder
import com.velnevia.workorder.viewmodel.IHandleWorkOrderViewModel

@InstallViewModel(viewModelclass = IHandleWorkOrderViewModel::class)
class IHandleWorkOrderFragment: BaseFragment<IHandleWorkOrderViewModel>(){

    /**
     * The cast throws if the host is not an IHandleOrderActivity. Because it is lazy, the cast
     * first runs on the first filter read.
     */
    val iHandleActivity by lazy {
        activity as IHandleOrderActivity
    }

    /**
     * Zero-based, and it falls back to 0 when the argument is missing. Every request and bus key
     * adds one, so position 0 becomes group 1.
     */
    val posVa by lazy {
        arguments?.getInt("handle_position") ?: 0
    }

    /**
     * 工单Adapter
     */
    private lateinit var ihandleAdapter: CommonAdapter<IHandleWorkOrder.Row, BaseViewHolder>

    override fun LayoutId() = R.layout.wo_fragment_ihandle_work_order

    override fun initView(view: View) {

    }


    /**
     * 设置加载框布局
     * @return UKLoadingLayout
     */
    override fun installLoadingLayout() = requireView().findViewById<UKLoadingLayout>(R.id.loading_lay)

    /**
     * 监听事件
     */
    override fun initListener() {
        // 底部加载更多回调
        ihandleAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Set before each load-more request. Pull-to-refresh uses LOAD_REFRESH, and first load
            // and filter search use LOAD_FIRST.
            ihandleAdapter.howLoad = CommonAdapter.LOAD_MORE
            // Load-more asks for the adapter's nextPage with the current group and filter. howLoad
            // is set first so the adapter knows this is an append.
            viewModel.refresh(ihandleAdapter.nextPage,posVa+1,obtianFilterData()?.filterData)
        },requireView().findViewById<RecyclerView>(R.id.rv_item_ihandle))

        // 子项点击回调
        ihandleAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                .build("/workorder/WorkOrderDetail")
                .withString("order_id",ihandleAdapter.data[position].id)
                .withInt("order_type",0)
                .withInt("order_group",posVa+1)
                .navigation()
        }

        // 下拉刷新回调
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_list).setOnRefreshListener {
            // LOAD_REFRESH is set before the request, and the refresh always restarts from page 1.
            ihandleAdapter.howLoad = CommonAdapter.LOAD_REFRESH
            viewModel.refresh(1,posVa+1,obtianFilterData()?.filterData)
        }

        // 按分组监听对应的刷新事件
        when(posVa+1){
            // Each group listens on its own bus key for as long as this fragment's lifecycle
            // allows. The String payload is ignored and page 1 is reloaded with the current
            // filter. A position outside 0..2 subscribes to nothing.
            1 ->{
                LiveEventBus.get("me_nohandle_refresh", String::class.java)
                    .observe(this, Observer {
                        viewModel.refresh(1,posVa+1,obtianFilterData()?.filterData)
                    })
            }

            2 ->{
                LiveEventBus.get("me_noclose_refresh", String::class.java)
                    .observe(this, Observer {
                        viewModel.refresh(1,posVa+1,obtianFilterData()?.filterData)
                    })
            }

            3 ->{
                LiveEventBus.get("me_nocloseorhandle_refresh", String::class.java)
                    .observe(this, Observer {
                        viewModel.refresh(1,posVa+1,obtianFilterData()?.filterData)
                    })
            }
        }
    }

    /**
     * Order matters here. ihandleAdapter is lateinit, so it must be assigned before initListener
     * or filterSearch touch it, or they throw. howLoad must also be LOAD_FIRST before the first
     * request goes out.
     */
    override fun lazyLoad() {
        // 设置 Adapter 适配数据
        ihandleAdapter = requireView().findViewById<RecyclerView>(R.id.rv_item_ihandle)
            .installAdapter<IHandleWorkOrder.Row>(layoutId = R.layout.wo_iitem_i_handle_work_order){ helper, item ->
                helper.itemView.findViewById<TextView>(R.id.order_tip).text = item.name
                // A missing time, phone or sponsor name is shown as "--".
                helper.itemView.findViewById<TextView>(R.id.time_txt).text = item.sponsorTime ?: "--"
                helper.itemView.findViewById<TextView>(R.id.phone_txt).text = item.sponsorPhone ?: "--"
                helper.itemView.findViewById<TextView>(R.id.start_person_txt).text = item.sponsorName ?: "--"

                // Finds the status with a linear search over the enum by key. An unknown or null
                // statusCode gives null, which leaves the label empty with transparent text and
                // background.
                val status = EnumWorkOrderStatus.values().toList().find { it.key == item.statusCode}

                helper.itemView.findViewById<TextView>(R.id.order_sta).text = status?.value ?: ""

                // Colouring is skipped when the fragment is no longer attached to an activity.
                activity?.apply {
                    helper.itemView.findViewById<TextView>(R.id.order_sta).setTextColor(ContextCompat.getColor(this, status?.textColorResId ?: android.R.color.transparent))
                    helper.itemView.findViewById<TextView>(R.id.order_sta).setBackgroundColor(ContextCompat.getColor(this, status?.bgColorResId ?: android.R.color.transparent))
                }
            }

        ihandleAdapter.openLoadAnimation()

        // Called only now, because every listener inside it uses the adapter that was just
        // created.
        initListener()
        ihandleAdapter.howLoad = CommonAdapter.LOAD_FIRST

        // 工单数据
        viewModel.ihandleData.onObserver(
            this,
            {ihandleData ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_list).isRefreshing = false
                // A null response, null rows and empty rows all show the empty state. Only a
                // non-empty list reaches installData.
                ihandleData?.apply {
                    rows?.apply {
                        if (this.isEmpty()){
                            requireView().findViewById<UKLoadingLayout>(R.id.loading_lay).loadEmpty()
                        }else{
                            ihandleAdapter.installData(this)
                        }
                    }?:run {
                        requireView().findViewById<UKLoadingLayout>(R.id.loading_lay).loadEmpty()
                    }
                }?:run {
                    requireView().findViewById<UKLoadingLayout>(R.id.loading_lay).loadEmpty()
                }
            },
            {_,errorMsg ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_list).isRefreshing = false
                // The failed state offers a retry that repeats the first-load request for page 1
                // with whatever filter is current at that moment.
                requireView().findViewById<UKLoadingLayout>(R.id.loading_lay).loadFailed(errorMsg){
                    viewModel.IHandeOrder(
                        1,
                        posVa + 1,
                        obtianFilterData()?.filterData
                    )
                }
            }
        )

        viewModel.ihandleDataRefresh.onObserver(
            this,
            {ihandleData ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_list).isRefreshing = false
                ihandleData?.apply {
                    rows?.apply {
                        if (this.isEmpty()){
                            // On this stream, empty or null rows clear the list instead of showing
                            // the empty layout. A null response leaves the list as it is.
                            ihandleAdapter.setNewData(null)
                        }else{
                            ihandleAdapter.installData(ihandleData.rows)
                        }
                    }?:run {
                        ihandleAdapter.setNewData(null)
                    }
                }
            },
            {_,errorMsg ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_order_list).isRefreshing = false
                // Refresh errors only show a toast, so the list already on screen stays visible.
                showToast(errorMsg)
            }
        )

        // 首次请求数据
        viewModel.IHandeOrder(
            1,
            posVa + 1,
            obtianFilterData()?.filterData
        )
    }

    /**
     * 筛选搜索
     */
    fun filterSearch(){
        // A filter search restarts from page 1 as a first load. It must not run before lazyLoad
        // has created the adapter.
        ihandleAdapter.howLoad = CommonAdapter.LOAD_FIRST
        // 首次请求数据
        viewModel.IHandeOrder(
            1,
            posVa + 1,
            obtianFilterData()?.filterData
        )
    }

    /**
     * 获取筛选数据
     * @return 筛选条件
     */
    fun obtianFilterData(): WorkOrderFilter? {
        // Read again on every request, so any change to the activity's filterNoHandler applies to
        // the next load. A null filter sends null filter data.
        return iHandleActivity.filterNoHandler
    }
}
