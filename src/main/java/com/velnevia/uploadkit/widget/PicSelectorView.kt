/*
 * An abstract image picker view keeps one list that mixes previously uploaded network images (no
 * local path) with images picked from the device album, and passes that list to a BaseUploader.
 * Subclasses supply the layout, adapter refresh, selection rendering and retry dialog, while this
 * class runs the album picker, merges its result into the list and starts uploads. Upload progress
 * comes back through the Observer callback, which writes state into the list item at the reported
 * index and forwards it to the UploadListener hooks. An uploader must be set before
 * startUploadImage is called, or it throws.
 */
package com.velnevia.uploadkit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.velnevia.uploadkit.BaseUploader
import com.velnevia.uploadkit.UploadListener
import com.velnevia.uploadkit.bean.SelectedImage
import com.velnevia.uploadkit.bean.UploadStates
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.R
import com.yanzhenjie.album.api.widget.Widget
import java.util.Observable
import java.util.Observer

abstract class PicSelectorView : FrameLayout, Observer, UploadListener {

    companion object {
        const val REQUEST_CODE_CHOOSE: Int = 10851;
    }

    /**
     * Upper limit on the total number of images, network defaults included; the album picker is
     * only allowed max - defaultCount picks.
     */
    var max: Int = 9

    // 相册界面的配色
    var statusBarColor: Int = ContextCompat.getColor(context, R.color.albumColorPrimaryDark)
    var toolBarColor: Int = ContextCompat.getColor(context, R.color.albumColorPrimary)
    var navigationBarColor: Int = ContextCompat.getColor(context, R.color.albumColorPrimaryBlack)
    var normalColor: Int = ContextCompat.getColor(context, R.color.albumSelectorNormal)
    var selectedColor: Int = ContextCompat.getColor(context, R.color.albumColorPrimary)

    /**
     * Stays null until defaults are added or a selection is merged; the positions in this list are
     * the indexes that upload states refer to.
     */
    var uploadedImages: MutableList<SelectedImage>? = null

    private var uploader: BaseUploader? = null

    fun setUploader(uploader: BaseUploader) {
        this.uploader = uploader
    }

    fun getUploader(): BaseUploader? {
        return uploader
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * The index is range-checked before writing: with index 2 and three images the third item gets
     * the url, id, name, state and progress, but if the list is null its size counts as 0 and
     * nothing is written. A missing index reaches the callbacks as -1, and states other than the
     * three below only update the item.
     */
    override fun update(observable: Observable, data: Any) {
        if (observable is BaseUploader && data is UploadStates) {
            val imageState = data
            if ((imageState.index?:-1) >= 0 && imageState.index!! < uploadedImages?.size ?:0) {
                uploadedImages?.get(imageState.index!!)?.apply {
                    imageUrl = imageState.url
                    imageId = imageState.imgId
                    this.imageName = imageState.imageName
                    state = imageState.state
                    percent = imageState.progress
                }
            }
            when (imageState.state) {
                UploadStates.STATE_ITEM_SUCCESS -> {
                    onSuccess(imageState.index ?: -1, imageState.url)
                }
                UploadStates.STATE_ITEM_FAIL -> {
                    onFailer(imageState.index ?: -1, imageState.msg)
                }
                UploadStates.STATE_UPLOADING -> {
                    onLoading(imageState.index ?: -1, imageState.progress ?: 0.0)
                }
            }
        }
    }

    /**
     * 刷新
     */
    abstract fun refreshAdapter()

    /**
     * 选中图片后调用
     */
    abstract fun onPicSelected(selectedImage: MutableList<SelectedImage>?)

    /**
     * 上传图片
     */
    var mUploadedListener: ((index: Int, allUploadFinished: Boolean, allList: List<SelectedImage>?, errorMsg: String?) -> Unit)? =
            null;

    /**
     * A null listener keeps the one stored earlier, so the retry below can pass mUploadedListener
     * back in. On a partial failure the subclass dialog decides: confirming re-runs the whole call
     * with the same index, and cancelling reports the failed result to the listener.
     */
    open fun startUploadImage(index: Int = -1, uploadListener: ((index: Int, allUploadFinished: Boolean, allList: List<SelectedImage>?, errorMsg: String?) -> Unit)?) {
        if (null != uploadListener) {
            mUploadedListener = uploadListener
        }
        // Throws here if setUploader was never called.
        val uploader = this.uploader ?: throw NullPointerException("未设置Uploader")
        uploader.uploadFiles(uploadedImages, index) { uploadList, isAllUplooadSuccess, errormsg ->
            if (isAllUplooadSuccess) {
                mUploadedListener?.invoke(index, isAllUplooadSuccess, uploadList, errormsg)
            } else {
                showReUploadDialog(index, errormsg) {
                    if (it) {
                        startUploadImage(index, mUploadedListener)
                    } else {
                        mUploadedListener?.invoke(index, isAllUplooadSuccess, uploadList, errormsg)
                    }
                }

            }
        }
        // Runs as soon as uploadFiles returns, not from its callback.
        refreshAdapter()
    }

    /**
     * 获取上传状态
     * @return Boolean
     */
    open fun uploadSuccess(): Boolean {
        // Reports false when no uploader has been set.
        return uploader?.uploadSuccess() ?: false
    }

    // A list row is detached and attached again as it scrolls: keep receiving its uploads' results.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (uploader as? Observable)?.run { deleteObserver(this@PicSelectorView); addObserver(this@PicSelectorView) }
    }

    /**
     * view销毁，停止上传
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running upload and drops the result listener, so a later result is not
        // delivered to it.
        uploader?.stopUpload()
        mUploadedListener = null
    }

    /**
     * 显示上传失败的弹窗
     * @param index Int
     * @param errorMessage String?
     * @param userClickOkOrCancelListener (status: Boolean) -> Unit true->userClickOk; false->userCancel
     */
    abstract fun showReUploadDialog(index: Int = -1, errorMessage: String?, userClickOkOrCancelListener: (status: Boolean) -> Unit)

    /**
     * 添加之前已经上传成功的图片，该图片不用重新上传，只要将它的值存起来就行
     * 网络上的历史图片
     * @param networkImages List<String?>
     */
    open fun addDefaultImages(networkImages: List<String?>) {
        if (null == uploadedImages) {
            uploadedImages = mutableListOf()
        }
        networkImages.forEach { imageUrl ->
            uploadedImages?.add(SelectedImage(imageUrl, null))
        }
        // Counts every image already in the list, not just the ones added now. For example, with
        // max 9 and three defaults, the picker allows 6 more.
        defaultCount = uploadedImages?.size ?: 0
        onPicSelected(uploadedImages)
    }

    /**
     * defaultCount 是uploadedImages中默认图片的数量
     * 在开始设置图片进去的时候，将uploadedImages的数量赋值给defaultCount，使其在选择图片的时候可以根据
     * selectCount(max - defaultCount)来确认可选择的图片数量
     */
    var defaultCount: Int = 0;

    /**
     * 网络上的历史图片
     * @param networkImages List<SelectedImage>
     */
    open fun addDefaultSelectedImages(networkImages: List<SelectedImage>) {
        if (null == uploadedImages) {
            uploadedImages = mutableListOf()
        }
        uploadedImages?.addAll(networkImages)
        // As in addDefaultImages, the whole list size becomes the default count.
        defaultCount = uploadedImages?.size ?: 0
        onPicSelected(uploadedImages)
    }

    /**
     * 根据重新选择的图片重置上传的图片列表
     * @param selectedLocalImages List<AlbumFile>
     */
    fun resetSelectedImages(selectedLocalImages: List<AlbumFile>) {
        // Merges the album result into the list. Existing items keep their order and new paths are
        // appended. For example, [network A, p1, p2] merged with a selection of [p2, p3] gives [A,
        // p2, p3].
        if (null == uploadedImages) {
            uploadedImages = mutableListOf()
        }
        //刷选出所有本地选择的图片，并与uploadedImages中的进行比对
        //如果uploadedImages中的图片在本次选择的图片中找不到，则剔除，注意默认的图片不要被剔除
        val iterator = uploadedImages!!.iterator()
        while (iterator.hasNext()) {
            val image = iterator.next()
            if (image.path.isNullOrEmpty()) {
                //是默认图片，跳过
                continue
            }
            //本地图片，不在本次选择中则删除
            var hasFound = false
            // A linear scan per item, so the merge costs images × selection comparisons.
            selectedLocalImages.forEach {
                if (it.path == image.path) {
                    hasFound = true
                }
            }
            if (!hasFound) {
                iterator.remove()
            }
        }
        //遍历本次重新选择的图片，将不存在与历史列表中的图片加入到上传的集合中
        selectedLocalImages.forEach { newSelectAlbumImages ->
            //判断是否已存在，已存在不用加进来
            var hasFound = false
            // Network images are filtered out so only local paths are compared. Images appended
            // earlier in this loop are included, so a path repeated in the selection is added
            // once.
            uploadedImages?.filter { !it.path.isNullOrEmpty() }?.forEach {
                if (it.path == newSelectAlbumImages.path) {
                    hasFound = true
                }
            }
            if (!hasFound) {
                val newImage = SelectedImage()
                newImage.path = newSelectAlbumImages.path
                uploadedImages!!.add(newImage)
            }
        }
        //刷新列表
        onPicSelected(uploadedImages)
    }

    /**
     * 开始选择图片
     */
    fun startPictureSelect() {
        // Only local images are preselected in the album; network images take up space through
        // defaultCount instead.
        val selectedImages = uploadedImages?.filter { !it.path.isNullOrEmpty() } as ArrayList<AlbumFile>?

        Album.image(context)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(max - defaultCount)
                .widget(
                        Widget.newLightBuilder(context)
                                .title(context.getString(com.velnevia.uploadkit.R.string.title_select_image))
                                .statusBarColor(statusBarColor)
                                .toolBarColor(toolBarColor)
                                .navigationBarColor(navigationBarColor)
                                .bucketItemCheckSelector(normalColor, selectedColor)
                                .mediaItemCheckSelector(normalColor, selectedColor)
                                .buttonStyle(
                                        Widget.ButtonStyle.newLightBuilder(context)
                                                .setButtonSelector(normalColor, selectedColor)
                                                .build()
                                )
                                .build()
                )
                .checkedList(selectedImages)
                .afterFilterVisibility(false)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        // The album result replaces the previous local selection as a whole.
                        resetSelectedImages(result)
                        onPicSelected(uploadedImages)
                    }
                })
                .onCancel(object : Action<String> {
                    // Cancelling leaves the list untouched.
                    override fun onAction(result: String) {
                    }
                })
                .start()
    }

}
