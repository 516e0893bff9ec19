/*
 * Shows picked images in a four-column grid with an add-image footer cell, and tracks each image's
 * upload state on top of the upload flow inherited from PicSelectorView. The superclass reports
 * progress through onLoading, onSuccess and onFailer, which write percent, state and imageUrl into
 * uploadedImages; PicSelectAdapter's convert turns those fields into overlays. The inUpload flag
 * is shared by the add footer, the delete button and the drag callback, and blocks them while an
 * upload runs. mAdapter is lateinit and created in initView, so members that touch it need
 * initView to have run first.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.mylib.R
import com.velnevia.mylib.adapter.ImagePreviewAdapter
import com.velnevia.mylib.bean.EnumUploadFileType
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.utils.FileUploader
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.loadImage
import com.velnevia.mylib.utils.showShortToast
import com.velnevia.uploadkit.bean.SelectedImage
import com.velnevia.uploadkit.widget.PicSelectorView

import java.util.Collections
import java.util.Observable

class PicSelectUploadView: PicSelectorView {

    // 已经发起了上传或者正在上传，上传中禁止选图、删除和拖动
    var inUpload = false

    /**
     * Called from onPicSelected with the newly selected list, or an empty list when the superclass
     * passes null.
     */
    var onSelectedListener:((data: MutableList<SelectedImage>) -> Unit)? = null
        /**
         * The JVM name differs from the default setter so that it does not clash with the explicit
         * setOnSelectedListener function below, which has the same JVM signature.
         */
        @JvmName("setOnSelectedListenerP") set
    /**
     * Returning true means the caller has removed the item itself; false, null or no listener at
     * all makes the view call notifyDelete(position).
     */
    var onDeleteListener: ((position: Int ,item: SelectedImage?) -> Boolean)? = null
        @JvmName("setOnDeleteListenerP") set
    /**
     * Reads the superclass max; writing goes through setMaxCount so that the adapter's selectMax
     * stays in step with it.
     */
    var maxCount: Int
        get() = max
        @JvmName("setMaxCountP") set(value) = setMaxCount(value)
    /**
     * Delegates to the adapter, so reading or writing it before initView throws, because mAdapter
     * is lateinit.
     */
    var secondUpload: Boolean
        get() = mAdapter.secondUpload
        @JvmName("setSecondUploadP") set(value) = setSecondUpload(value)
    fun setOnSelectedListener(value: ((data: MutableList<SelectedImage>) -> Unit)?) { onSelectedListener = value }
    fun setOnDeleteListener(value: ((position: Int ,item: SelectedImage?) -> Boolean)?) { onDeleteListener = value }
    /**
     * Fired from the drag callback's clearView only when the item ends at a different position
     * from where the drag started.
     */
    var onSwapListener: (() -> Unit)? = null
    /**
     * A delete is refused with a toast while the list size is at or below this value; for example,
     * with limitMin 1 and one image, the delete is blocked.
     */
    var limitMin = 0  // 删除时至少保留的图片数量
    /** 为true时，调用startUpload以后在超类的上传回调中把inUpload复原为false */
    var autoSetInUploadFalse = true

    private lateinit var rvPreview: RecyclerView
    private lateinit var mAdapter: PicSelectAdapter
    private var swapHelper: ItemTouchHelper? = null

    private var spanCount = 4

    /**
     * Read only once, when the lazy uploader is built in the constructor; later changes must go
     * through setImageType to reach the uploader.
     */
    private var imageType: String = EnumUploadFileType.TEST.value
    /**为false时不显示重试提示*/
    var notAllOkShowRetryDialog = true

    /**
     * The constructors touch this delegate first, so it is always created with the initial
     * imageType.
     */
    private val uploader by lazy {
        FileUploader(imageType)
    }

    private val retryDialog by lazy {
        DialogFactory.getAlertDialog(context, context.getString(R.string.tip), context.getString(R.string.upload_image_retry))
    }

    /**
     * Built once and reused; showDelDialog sets a fresh positive action on it before each show.
     */
    private val delDialog by lazy {
        DialogFactory.getAlertDialog(context, context.getString(R.string.tip), context.getString(R.string.upload_image_del))
    }


    /**
     * Installs the custom uploader in the superclass and registers this view as its observer, so
     * uploader notifications reach update.
     */
    constructor(context: Context) : super(context) {
        setUploader(uploader) //自定义uploader 上传后缀
        uploader.addObserver(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUploader(uploader) //自定义uploader 上传后缀
        uploader.addObserver(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUploader(uploader) //自定义uploader 上传后缀
        uploader.addObserver(this)
    }

    override fun update(observable: Observable, data: Any) {
        super.update(observable, data)
    }

    /**
     * Updates the uploader directly as well, because the lazy uploader already exists after
     * construction and will not read imageType again.
     */
    fun setImageType(type:String){
        imageType = type
        uploader.fileType = imageType
    }

    /**  为false时上传完成的图片显示“已上传”*/
    fun setSecondUpload(secondUpload:Boolean){
        mAdapter.secondUpload = secondUpload
    }

    /**
     * selectMax decides whether the adapter counts the footer cell in getItemCount.
     */
    fun setMaxCount(max: Int){
        this.max = max
        mAdapter.selectMax = max
    }

    /**
     * Counts every entry, uploaded or still pending; 0 when the list is null.
     */
    fun getImageCount():Int{
        return uploadedImages?.size ?: 0
    }

    /**
     * Restores the full list, including pending local picks, then turns on delete buttons,
     * dragging and the footer.
     */
    fun startEditMode(){
        mAdapter.setNewData(uploadedImages)
        mAdapter.startEditMode()
    }

    fun stopEditMode(){
        // filter returns a new list holding only entries with a non-empty imageUrl, so after this
        // the adapter no longer works on the same list object as uploadedImages.
        mAdapter.setNewData(uploadedImages?.filter { it.imageUrl?.isNotEmpty() == true})
        mAdapter.stopEditMode()
    }

    /**
     * 开始上传图片
     * @param index 要上传图片的下标, 小于0时上传全部未上传的图片
     * @param uploadListener (index: Int, allUploadFinished: Boolean, allList: List<SelectedImage>, errorMsg: String) -> Unit
     *
     */
    override fun startUploadImage(
        index: Int,
        uploadListener: ((index: Int, allUploadFinished: Boolean, allList: List<SelectedImage>?, errorMsg: String?) -> Unit)?
    ) {
        // Set before anything else so that add, delete and drag are refused from the first moment.
        inUpload = true


        // A negative index resets percent to 0.0 on every entry without a url; for example, three
        // images with one already uploaded reset two. Otherwise only that index is reset.
        if (index<0){
            uploadedImages?.filter { it.imageUrl.isNullOrEmpty() }?.forEach {
                it.percent = 0.0
            }
        }else{
            uploadedImages?.get(index)?.percent = 0.0
        }

        mAdapter.notifyDataSetChanged()

        // The superclass performs the actual upload for the given index; this lambda only forwards
        // its result to the caller.
        super.startUploadImage(index) { imageIndex, allUploadFinished, allList, errorMsg ->
            uploadListener?.invoke(imageIndex, allUploadFinished, allList, errorMsg)
            // inUpload is cleared after the caller's listener has run, and only when
            // autoSetInUploadFalse is true.
            if (autoSetInUploadFalse) {
                inUpload = false
            }
        }

    }

    override fun initView() {
        // These values are written to superclass properties before the layout is inflated.
        spanCount = 4
        statusBarColor = ContextCompat.getColor(context, R.color.white)
        toolBarColor = ContextCompat.getColor(context, R.color.white)
        navigationBarColor = ContextCompat.getColor(context, R.color.white)
        normalColor = ContextCompat.getColor(context, R.color.textColorLight)
        selectedColor = ContextCompat.getColor(context, R.color.mainBlue)

        LayoutInflater.from(context).inflate(R.layout.layout_image_selector, this, true)
        rvPreview = findViewById(R.id.image_selector_recycler_view)
        (rvPreview.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        rvPreview.layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        // Stops the grid from taking part in nested scrolling, so an enclosing scrolling parent
        // moves it as a whole.
        rvPreview.isNestedScrollingEnabled = false
        rvPreview.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // 5dp in pixels; each cell gets this on the left and right and twice this below it.
            val space = context.dp2px(5f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(space, 0, space, 2*space)
            }
        })

        // Falls back to a fresh empty list when the superclass has no list yet.
        mAdapter = PicSelectAdapter(
            context,
            uploadedImages ?: mutableListOf(),
            object : PicSelectAdapter.OnAddPicClickListener {
                override fun onAddPicClick() {
                    // Taps on the add footer are ignored while an upload is in progress.
                    if (!inUpload) startPictureSelect()
                }
            })
        // BaseQuickAdapter option that lays the footer out as an ordinary grid cell next to the
        // images.
        mAdapter.isFooterViewAsFlow = true
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                // The error badge always shows the retry dialog, whatever notAllOkShowRetryDialog
                // is set to, and on confirm it re-uploads only this position.
                view.id == R.id.tv_error_image_select -> {
                    realShowReUploadDialog(null) {
                        if (it){
                            startUploadImage(position, null)
                        }
                    }

                }
                view.id == R.id.iv_del_image_select -> {
                    if (inUpload) return@setOnItemChildClickListener
                    if (position<0) return@setOnItemChildClickListener
                    if ((uploadedImages?.size ?: 0) <= limitMin) {
                        context.showShortToast(context.getString(R.string.need_min_pics, limitMin))
                        return@setOnItemChildClickListener
                    }

                    // An image that already has a url needs confirmation before removal; a pending
                    // local pick is removed straight away.
                    if (!uploadedImages?.get(position)?.imageUrl.isNullOrEmpty()){
                        showDelDialog {
                            // 自己处理删除逻辑
                            if (onDeleteListener?.invoke(position, uploadedImages?.get(position)) != true){
                                notifyDelete(position)
                            }

                        }
                        return@setOnItemChildClickListener
                    }

                    // 自己处理删除逻辑
                    if (onDeleteListener?.invoke(position, uploadedImages?.get(position)) != true){
                        notifyDelete(position)
                    }

                }
                view.id == R.id.iv_image_select -> {
                    // A tap on the image itself opens the adapter's preview starting at this
                    // position.
                    mAdapter.startPreview(view, position)
                }
            }
        }
        rvPreview.adapter = mAdapter

        val callback = object : ItemTouchHelper.Callback(){
            private var startPosition = 0

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Dragging is allowed only in edit mode and never during an upload.
                if (!mAdapter.editMode || inUpload) {
                    return makeMovementFlags(0, 0)
                }
                // The footer sits at index size, so it gets no drag flags; for example, with three
                // images the footer at position 3 cannot be dragged.
                val dragFlags = if (viewHolder.bindingAdapterPosition < (uploadedImages?.size?:0)){
                    // 上下左右拖拽
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }else{
                    0
                }
                // Swipe flags are 0, so swiping never starts and onSwiped is never reached.
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // Moves onto the footer are refused. The loop shifts one step at a time to keep
                // the order; from 0 to 2 on [a,b,c] it swaps (0,1) to get [b,a,c], then (1,2) to
                // get [b,c,a].
                if (fromPosition < uploadedImages!!.size && toPosition < uploadedImages!!.size) {
                    if (fromPosition < toPosition) {
                        for (i in fromPosition until toPosition) {
                            Collections.swap(uploadedImages, i, i + 1)
                        }
                    } else {
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(uploadedImages, i, i - 1)
                        }
                    }
                    mAdapter.notifyItemMoved(fromPosition, toPosition)
                    return true
                }
                return false
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // This is also called with null when the drag ends; the null checks skip that
                // call, and clearView restores the alpha.
                viewHolder?.itemView?.alpha = 0.5f
                viewHolder?.let {
                    startPosition = it.bindingAdapterPosition
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1f
                // Compares the position from drag start with the final one, so a drag that returns
                // to its place fires no swap event.
                if (startPosition != viewHolder.bindingAdapterPosition) {
                    onSwapListener?.invoke()
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }


        }
        swapHelper = ItemTouchHelper(callback).also { it.attachToRecyclerView(rvPreview) }
    }

    /**
     * 设置预览标题文案
     */
    fun setPreviewPageTitle(title:String){
        mAdapter.previewPageTitle = title
    }

    /**
     * The adapter's data is replaced with the superclass's new selection.
     */
    override fun onPicSelected(selectedImage: MutableList<SelectedImage>?) {
        mAdapter.setNewData(selectedImage)
        onSelectedListener?.invoke(selectedImage ?: mutableListOf())
    }

    override fun onLoading(index: Int, percent: Double) {
        // State 1 makes convert show the progress bar; the percent is truncated, so 42.7 draws as
        // 42.
        uploadedImages!![index].percent = percent
        uploadedImages!![index].state = 1
        mAdapter.notifyItemChanged(index)
    }

    /**
     * Once imageUrl is set and not empty, convert hides all overlays for this item; state 2 and
     * the null percent mark it finished.
     */
    override fun onSuccess(index: Int, url: String?) {
        uploadedImages!![index].isSuccess = true
        uploadedImages!![index].percent = null
        uploadedImages!![index].state = 2
        uploadedImages!![index].imageUrl = url
        mAdapter.notifyItemChanged(index)
    }

    /**
     * State 3 makes convert show the error badge, and tapping that badge offers a retry of this
     * position.
     */
    override fun onFailer(index: Int, message: String?) {
        uploadedImages!![index].isSuccess = false
        uploadedImages!![index].percent = null
        uploadedImages!![index].state = 3
        mAdapter.notifyItemChanged(index)
    }

    override fun refreshAdapter() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * With the dialog turned off, the listener gets false only for a whole-batch request (index <
     * 0); for a single index it is not called at all.
     */
    override fun showReUploadDialog(index: Int, errorMessage: String?, userClickOkOrCancelListener: ((status: Boolean)->Unit)) {
        if (notAllOkShowRetryDialog){
            realShowReUploadDialog(errorMessage, userClickOkOrCancelListener)
        }else{
            if (index < 0) {
                userClickOkOrCancelListener.invoke(false)
            }
        }
    }


    fun realShowReUploadDialog(errorMessage: String?, userClickOkOrCancelListener: ((status: Boolean)->Unit)) {
        // The activity is looked up through wrapping contexts. When it is not an AppCompatActivity,
        // the cast throws, the exception is only printed, and the listener is never called.
        try {
            DialogFactory.getAlertDialog(
                context,
                context.getString(R.string.tip),
                context.getString(R.string.upload_image_retry)
            )
                .setPositive(context.getString(R.string.sure)) { userClickOkOrCancelListener(true) }
                .setNegative(context.getString(R.string.cancel)) { userClickOkOrCancelListener(false) }
                .show((ActivityUtils.getActivityByContext(context) as AppCompatActivity).supportFragmentManager)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * No negative action is set here, so cancelling just closes the dialog without a callback. A
     * context that is not an AppCompatActivity makes the cast throw, and the exception is only
     * printed.
     */
    private fun showDelDialog( userClickOkListener: ( ()->Unit)) {
        try {
            delDialog
                .setPositive(context.getString(R.string.sure)) { userClickOkListener() }
                .show((ActivityUtils.getActivityByContext(context) as AppCompatActivity).supportFragmentManager)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun notifyDelete(position: Int? = null){
        // Any delete clears inUpload, even one made during an upload.
        inUpload=false
        if (position!=null && position>=0 && position < (uploadedImages?.size ?: 0)){
            // Only an entry with a remote url and no local path decrements the superclass's
            // defaultCount.
            if (uploadedImages ?.get(position) ?.imageUrl .isNullOrBlank().not() && uploadedImages ?.get(position) ?.path .isNullOrBlank()){
                defaultCount--
            }
            uploadedImages!!.removeAt(position)
            mAdapter.notifyItemRemoved(position)
            // Rebinds the items from the removed position onward so that their positions, which
            // the click listeners use, are current.
            mAdapter.notifyItemRangeChanged(position, uploadedImages!!.size)
        }else{
            // A null or out-of-range position only triggers a full refresh and removes nothing.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Marks pending entries at 0% and locks the view without starting an upload; stopUpload only
     * releases the lock.
     */
    fun preUpload(){
        inUpload = true
        uploadedImages?.filter { it.imageUrl.isNullOrEmpty() }?.forEach {
            it.percent = 0.0
        }
        mAdapter.notifyDataSetChanged()
    }
    fun stopUpload() {
        inUpload = false
    }


    /**
     * Binds the image cells and owns the add footer; editMode and selectMax decide whether the
     * footer is counted.
     */
    class PicSelectAdapter(context: Context,
                           uploadedImages: MutableList<SelectedImage>,
                           mOnAddPicClickListener: OnAddPicClickListener?)
        : ImagePreviewAdapter<SelectedImage, SelectViewHolder>(context, uploadedImages) {

        private val mInflater = LayoutInflater.from(context)

        var selectMax:Int = 0
        var secondUpload = false
        var editMode = false

        /**
         * The footer cell counts only in edit mode while below the limit; with selectMax 9 and
         * four images in edit mode the result is 5, with nine images it is 9, and with null data
         * it is 1 in edit mode and 0 otherwise.
         */
        override fun getItemCount(): Int {
            return mData?.let {
                if (it.size >= selectMax) it.size else it.size + if (editMode)1 else 0
            } ?: (0 + if (editMode)1 else 0)
        }

        /**
         * Starts with a limit of 9 and edit mode on. The footer image has height 0 with ratio
         * "w,1:1", so its height is taken from its width and the cell is square.
         */
        init {
            selectMax = 9
            editMode = true
            val footConstraint = ConstraintLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            val imageView = ImageView(context).apply {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0).also {
                    it.dimensionRatio = "w,1:1"
                }
                scaleType = ImageView.ScaleType.FIT_XY
                setImageResource(R.mipmap.icon_add_image)
            }
            footConstraint.addView(imageView)
            imageView.setOnClickListener {
                mOnAddPicClickListener?.onAddPicClick()
            }
            addFooterView(footConstraint)

        }

        fun startEditMode(){
            editMode = true
            notifyDataSetChanged()
        }
        fun stopEditMode(){
            editMode = false
            notifyDataSetChanged()
        }

        /**
         * A local path takes precedence. Without one, a url starting with "http" is returned as
         * is, and any other value is appended to a fixed base. A position past the data, such as
         * the footer, gives null.
         */
        override fun getImageUrl(position: Int):String?{
            return if (position < data.size){
                val loadImg = data[position]
                if (loadImg == null) {
                    null
                } else if (loadImg.path.isNullOrEmpty()){
                    if (loadImg.imageUrl!=null && loadImg.imageUrl?.startsWith("http") == true){
                        loadImg.imageUrl
                    }else{
                        "https://cdn.example/"+loadImg.imageUrl
                    }
                }else{
                    loadImg.path
                }
            }else{
                null
            }

        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): SelectViewHolder {
            val view = mInflater.inflate(R.layout.item_select_image, parent, false)
            return SelectViewHolder(view)
        }

        override fun convert(holder: SelectViewHolder, item: SelectedImage) {
            holder.ivDel.visibility = View.VISIBLE
            // Registering these ids sends their clicks to the view's setOnItemChildClickListener.
            holder.addOnClickListener(R.id.iv_del_image_select)
            holder.addOnClickListener(R.id.iv_image_select)

            // Overlays apply only to entries without a url; an entry that has a url shows no
            // progress bar, no error badge and no waiting label.
            if (item.imageUrl.isNullOrEmpty()) {

                holder.tvWaiting.text = context.getString(R.string.waiting_upload)
                when (item.state) {
                    1 -> {
                        holder.progressBar.visibility = View.VISIBLE
                        holder.progressBar.progress = (item.percent ?: 0.0).toInt()
                        holder.tvError.visibility = View.GONE
                        holder.tvWaiting.visibility = View.GONE
                    }
                    3 -> {
                        holder.progressBar.visibility = View.GONE
                        holder.tvError.visibility = View.VISIBLE
                        holder.tvWaiting.visibility = View.GONE
                    }
                    2 -> {
                        holder.progressBar.visibility = View.GONE
                        holder.tvError.visibility = View.GONE
                        holder.tvWaiting.visibility = View.VISIBLE
                        // When secondUpload is false the waiting label is replaced with a fixed
                        // completed text; otherwise it keeps the waiting-upload string set above.
                        if (!secondUpload) {
                            holder.tvWaiting.text = "已上传"
                        }
                    }
                    else -> {
                        holder.progressBar.visibility = View.GONE
                        holder.tvError.visibility = View.GONE
                        holder.tvWaiting.visibility = View.GONE
                    }
                }
            }else{
                holder.progressBar.visibility = View.GONE
                holder.tvError.visibility = View.GONE
                holder.tvWaiting.visibility = View.GONE
            }
            if (editMode){
                holder.ivDel.visibility = View.VISIBLE
            }else{
                holder.ivDel.visibility = View.GONE
            }
            // Uses the holder's current binding position rather than the item, so getImageUrl
            // reads the entry at that index of the adapter data.
            holder.ivImage.loadImage(getImageUrl(holder.bindingAdapterPosition))
        }


        /**
         * 返回列表图片添加View的点击监听
         */
        interface OnAddPicClickListener {
            fun onAddPicClick()
        }
    }

    /**
     * Looks up the child views once per holder, and registers the error badge as a clickable child
     * so its taps reach the item-child listener.
     */
    class SelectViewHolder(view: View) : BaseViewHolder(view) {

        internal var ivImage: ImageView
        internal var ivDel: View
        internal var tvError: FrameLayout
        internal var progressBar: PieProgressBar
        internal var tvWaiting: TextView

        init {
            ivImage = itemView.findViewById(R.id.iv_image_select)
            ivDel = itemView.findViewById(R.id.iv_del_image_select)
            tvError = itemView.findViewById(R.id.tv_error_image_select)
            progressBar = itemView.findViewById(R.id.progressbar_image_select)
            tvWaiting = itemView.findViewById(R.id.tv_item_image_select_waiting_upload)
            addOnClickListener(R.id.tv_error_image_select)
        }
    }
}
