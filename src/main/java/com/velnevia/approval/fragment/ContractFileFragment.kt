/*
 * Lists a contract's attachments and, when one is tapped for preview, opens it in an outside
 * viewer, first downloading it with the system DownloadManager if no local copy exists. A tap goes
 * from the adapter's child-click listener to downLoadPreViewFile. That method either previews an
 * existing file at once or queues a download and records it in loadingFileId.
 * DownloadCompleteReceiver is registered in onActivityCreated and unregistered in onDestroy. It
 * matches each finished download id against that set, drops the entry and previews the file. The
 * set is the shared state that stops a second tap from queuing the same URL again.
 */
package com.velnevia.approval.fragment

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.approval.R
import com.velnevia.approval.bean.ContractAttachmentFile
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.utils.showShortToast
import com.velnevia.mylib.utils.showToast
import java.io.File
import java.util.Locale

class ContractFileFragment : AbsContractDetailFragment() {

    private val fileAdapter by lazy { ContractFileAdapter() }

    /**
     * Holds one entry per download in flight, with its DownloadManager id, source URL and target
     * file name. Entries are added only after enqueue and removed only by the receiver.
     */
    private var loadingFileId = HashSet<LoadingData>()

    inner class DownloadCompleteReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // With no id extra the value is -1, and the loop then finds no entry unless one was
            // stored under that id.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val iterator = loadingFileId.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (data.id == id) {
                    // Removing through the iterator allows deletion while walking the set. It
                    // happens before the status check, so after a failed download a new tap can
                    // queue it again.
                    iterator.remove()
                    // A failed or cancelled download also ends here; only a successful one is opened.
                    val done = (context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).query(DownloadManager.Query().setFilterById(id))
                        ?.use { it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL } == true
                    if (done) previewFile(
                        File(
                            context!!.getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS
                            ),
                            data.name
                        )
                    )
                    // At most one entry is handled per broadcast.
                    break
                }
            }
        }
    }

    private lateinit var loadReceiver: DownloadCompleteReceiver

    /**
     * Fills the list only once mViewInit is set. A null or empty contractFile leaves the adapter's
     * earlier data in place rather than clearing it.
     */
    override fun setData() {
        if (mViewInit) {
            if (!viewModel.contractFile.isNullOrEmpty()) {
                fileAdapter.setNewData(viewModel.contractFile)
            }
        }
    }

    override fun lazyLoad() {
        setData()
    }

    override fun LayoutId(): Int {
        return R.layout.ap_fragment_contract_file
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The receiver lives for the fragment's whole life, not just the view's, and onDestroy
        // must unregister this same instance.
        loadReceiver = DownloadCompleteReceiver()
        context!!.registerReceiver(loadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onDestroy() {
        super.onDestroy()
        context!!.unregisterReceiver(loadReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_file).adapter = fileAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_file).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<TextView>(R.id.tv_contract_detail_file_fold).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The list's GONE visibility is the only fold state. Each click flips it and
                    // swaps the label and the right-hand arrow to match.
                    if (requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_file).visibility == View.GONE) {
                        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_file).visible()
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_file_fold)
                            .setText(R.string.fold)
                        val unfold = context!!.getDrawable(R.mipmap.icon_arrow_up_gray)
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to 36 by 21 pixels before it is attached.
                        unfold!!.setBounds(
                            0,
                            0,
                            36,
                            21
                        )
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_file_fold)
                            .setCompoundDrawables(
                                null,
                                null, unfold, null
                            )
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_file).gone()
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_file_fold)
                            .setText(R.string.unfold)
                        val unfold = context!!.getDrawable(R.mipmap.icon_arrow_down_gray)
                        unfold!!.setBounds(
                            0,
                            0,
                            36,
                            21
                        )
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_file_fold)
                            .setCompoundDrawables(
                                null,
                                null, unfold, null
                            )
                    }
                }
            })
        fileAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_item_contract_file_preview -> {
                    val preViewData = fileAdapter.getItem(position)
                    // A null attachUrl is appended as the text "null", so url is never null here.
                    // Only a null item is turned away, by the data check.
                    downLoadPreViewFile("https://files.example/" + preViewData?.attachUrl, preViewData)
                }
            }
        }
    }

    private fun downLoadPreViewFile(url: String?, data: ContractAttachmentFile?) {
        if (url == null || data == null) return
        val loadingIterator = loadingFileId.iterator()
        // The attach id in the name keeps two attachments with the same original name from sharing
        // one file. The name also serves as the key for the file.exists() check.
        val fileName = "合同附件(${data.attachId})_${data.attachOldName}"
        while (loadingIterator.hasNext()) {
            val loadingData = loadingIterator.next()
            // Duplicates are found by URL, so a second tap during a download only shows a notice.
            if (loadingData.url == url) {
                showToast("下载中，请在通知栏中查看进度")
                return
            }
        }
        val downloadDir = context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val file = File(
            downloadDir,
            fileName
        )
        // Returns silently when the canonical path leaves the downloads folder. For example, an
        // attachOldName of "a/../../b" resolves to the folder's parent. When downloadDir is null
        // the check is skipped.
        if (downloadDir != null &&
            !file.canonicalPath.startsWith(downloadDir.canonicalPath + File.separator)
        ) {
            return
        }
        // A file left by an earlier download is opened without queuing a new one.
        if (file.exists()) {
            previewFile(file)
        } else {
            val downloadManager : DownloadManager = context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downuri: Uri = Uri.parse(url)
            val request = DownloadManager.Request(downuri)
            // This directory and name must match what the receiver rebuilds from LoadingData, or
            // the finished file is not found.
            request.setDestinationInExternalFilesDir(context!!, Environment.DIRECTORY_DOWNLOADS, fileName)
            // 在通知栏中显示，默认就是显示的
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            val id = downloadManager.enqueue(request)
            // Recorded with the id that enqueue returns, so the receiver can map its broadcast
            // back to this file.
            loadingFileId.add(LoadingData(id, url, fileName))
        }
    }

    private fun previewFile(file: File) {
        val dotIndex = file.absolutePath.lastIndexOf('.')
        // Takes the text from the last dot on and lowercases it. For example, "/x/Report.PDF"
        // gives ".pdf", and "pdf" is then used for the MIME lookup.
        val fileType = file.absolutePath.substring(dotIndex).toLowerCase(Locale.US)
        var oldMode : StrictMode.VmPolicy? = null
        val needFixMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        try {
            // A file:// Uri is rejected from N on unless the VM policy is relaxed
            if (needFixMode) {
                // The current policy is saved so that finally can restore it even when
                // startActivity throws.
                oldMode = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            }
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileType.substring(1))
            val intent = Intent()
            // NEW_TASK starts the viewer in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_VIEW
            // An unknown extension gives an empty type string instead of null.
            intent.setDataAndType(Uri.fromFile(file), if (mimeType.isNullOrBlank()) "" else mimeType)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in the block, including no app being able to handle the intent, ends in
            // a toast naming the extension.
            showShortToast("无法打开后缀名为.${fileType}的文件！")
        } finally {
          if (needFixMode) {
              StrictMode.setVmPolicy(oldMode)
          }
        }
    }
}
