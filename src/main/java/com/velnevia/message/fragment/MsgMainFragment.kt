/*
 * Shows a paged list of messages with type filtering, mark-all-read, read on tap and delete on
 * long press. Toolbar, adapter and refresh events call MsgMainViewModel, and the fragment updates
 * the adapter when that view model's LiveData results arrive. Before each data request, the
 * adapter's load mode is set to first load, refresh or load more. deletePosition carries the
 * tapped row from the long-press dialog to the delete result. initView creates emptyView, then
 * registers listeners and observers, and lazyLoad starts the first fetch.
 */
package com.velnevia.message.fragment

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.message.R
import com.velnevia.message.bean.EnumMessageStatus
import com.velnevia.message.bean.EnumMessageType
import com.velnevia.message.bean.MessageInfo
import com.velnevia.message.viewmodel.MsgMainViewModel
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.dialog.MenuPopuWndow
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.showToast

@InstallViewModel(viewModelclass = MsgMainViewModel::class)
class MsgMainFragment : BaseFragment<MsgMainViewModel>() {

    /**
     * One adapter instance is shared by every listener and observer, so all list changes go
     * through its data.
     */
    private val mAdapter: MessageAdapter by lazy { MessageAdapter() }

    /**
     * The popup has a single entry, which asks the view model to mark every currently loaded row
     * as read; the outcome comes back through readAllLiveData.
     */
    private val menuMore: MenuPopuWndow by lazy {
        MenuPopuWndow(
            context!!, listOf(getString(R.string.mark_as_read))
        ) { _, _ ->
            viewModel.readAll(mAdapter.data)
        }
    }

    /**
     * Rows are built from EnumMessageType.values() in declaration order, so a tapped position
     * indexes straight back into the same list; tapping the second row filters by values()[1].key.
     */
    private val filterDialog: CircleDialog.Builder by lazy {
        val list = EnumMessageType.values().toList()
        DialogFactory.getBottomSingleSelect(
            context!!,
            getString(R.string.select_filter_message),
            list.map { it.value },
            OnRvItemClickListener { view, position ->
                mAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
                // The filtered result is treated as a first load because LOAD_FIRST is set just
                // before the request.
                viewModel.filterData(list[position].key)
                true
            }
        )
    }

    override fun LayoutId() = R.layout.msg_fragment_msg_main

    /**
     * It is assigned only in initView; installLoadingLayout reads it, so reading it before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var emptyView: UKLoadingLayout

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rv_message).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_message).adapter = mAdapter

        // It must exist before the observers below, because their success and failure callbacks
        // both use it.
        emptyView = UKLoadingLayout(context!!)
        emptyView.createChildView(context!!)
        initListener()

        // On success the rows are installed and the refresh spinner stops. On failure the error
        // text is shown with a retry action that resets the load mode to first load and repeats
        // initData.
        viewModel.liveData.onObserver(this,
            {
                mAdapter.installData(it?.rows)
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_message).isRefreshing =
                    false
                emptyView.loadEmpty()
            },
            { _, s ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_message).isRefreshing =
                    false
                emptyView.loadFailed(s) {
                    mAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
                    viewModel.initData()
                }
            })
        viewModel.readAllLiveData.onObserver(this,
            {
                mAdapter.readAll()
            },
            { _, s ->
                showToast(s)
            })

        viewModel.readOneLiveData.onObserver(this,
            {
                // The value is the position that was handed to readMsg, which lets only that row
                // be redrawn.
                mAdapter.read(it)
            },
            { _, s ->
                showToast(s)
            })

        viewModel.deleteLiveData.onObserver(this,
            {
                // Uses the row index stored by the long-press handler just before deleteMsg was
                // called.
                mAdapter.data.removeAt(deletePosition)
                mAdapter.notifyItemRemoved(deletePosition)
            },
            { _, s ->
                showToast(s)
            })

        // This matches the initData call in lazyLoad, so the first result is installed as a first
        // load.
        mAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
        // Assigning the adapter's empty view lets loadEmpty and loadFailed show in place of the
        // list.
        mAdapter.emptyView = emptyView
    }

    override fun installLoadingLayout(): UKLoadingLayout? {
        return emptyView
    }

    override fun initListener() {
        requireView().findViewById<Toolbar>(R.id.toolbar_msg_main).menu.add(R.string.filter)
            .apply {
                setIcon(R.mipmap.icon_menu_filter)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    showFilterAdapter()
                    true
                }
            }

        requireView().findViewById<Toolbar>(R.id.toolbar_msg_main).menu.add(R.string.more)
            .apply {
                setIcon(R.mipmap.icon_menu_more)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    // The popup is anchored to the toolbar, with an x offset equal to the screen
                    // width and a y offset of -10dp converted to pixels.
                    menuMore.showAsDropDown(
                        requireView().findViewById(R.id.toolbar_msg_main),
                        ScreenUtils.getScreenWidth()
                        , dp2px(context!!, -10f)
                    )
                    true
                }
            }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position) as MessageInfo
            // The position goes with the message so the readOneLiveData result can update that
            // single row.
            viewModel.readMsg(item, position)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_message).setOnRefreshListener {
            mAdapter.setHowLoad(CommonAdapter.LOAD_REFRESH)
            viewModel.refreshData()
        }

        mAdapter.setOnLoadMoreListener({
            mAdapter.setHowLoad(CommonAdapter.LOAD_MORE)
            // The adapter supplies the page number to fetch next.
            viewModel.loadMore(mAdapter.nextPage)
        }, requireView().findViewById<RecyclerView>(R.id.rv_message))

        // A confirmation dialog comes first, and rows whose item or id is null start no delete.
        mAdapter.setOnItemLongClickListener { _, _, position ->
            DialogFactory.getAlertDialog(
                context!!,
                getString(R.string.tip),
                getString(R.string.delete_msg_tip),
                listener = {
                mAdapter.getItem(position)?.id?.let {
                    deletePosition = position
                    viewModel.deleteMsg(it)
                }
            }).show(fragmentManager)
            true
        }
    }

    /**
     * Holds the row index between the long-press confirmation and the delete result.
     */
    var deletePosition = 0

    private fun showFilterAdapter() {
        filterDialog.show(fragmentManager!!)
    }

    override fun lazyLoad() {
        viewModel.initData()
    }

    override fun onCanVisible() {
        super.onCanVisible()
        activity!!.setTitle(R.string.all_message)
    }

    /**
     * Each row's type and status keys are turned into enum display values. An unknown or null key
     * leaves that text null, and the type icon then falls back to icon_message_house.
     */
    class MessageAdapter : CommonAdapter<MessageInfo, BaseViewHolder>(R.layout.msg_item_message) {
        override fun convert(helper: BaseViewHolder, item: MessageInfo) {
            // The detail view is registered as a child click target, apart from the row-level
            // click listener.
            helper.addOnClickListener(R.id.tv_item_message_detail)
            // Enum entries are looked up by their key
            helper.setText(
                R.id.tv_item_message_type,
                item.type?.let { type ->
                    EnumMessageType.values().firstOrNull { it.key == type }
                }?.value
            )
                .setText(
                    R.id.tv_item_message_read,
                    item.status?.let { status ->
                        EnumMessageStatus.values().firstOrNull { it.key == status }
                    }?.value
                )
                .setText(R.id.tv_item_message_time, item.time)
                .setText(R.id.tv_item_message_desc, item.content)
                .setImageResource(
                    R.id.iv_item_message_type,
                    item.type?.let { type ->
                        EnumMessageType.values().firstOrNull { it.key == type }
                    }?.icon
                        ?: R.mipmap.icon_message_house
                )
        }

        fun readAll() {
            // Only rows already loaded into the adapter are changed, and this is done locally
            // after the server call succeeds.
            data.forEach { it.status = EnumMessageStatus.READ.key }
            notifyDataSetChanged()
        }

        fun read(position: Int?) {
            // A null position is ignored, so no row is redrawn.
            position?.let {
                data[it].status = EnumMessageStatus.READ.key
                notifyItemChanged(it)
            }

        }
    }

}
