/*
 * Loads project lists page by page for choosing a house to read meters in, and builds an index bar
 * of first letters from the project labels. queryProjects stores the search key, cancels any
 * pending query and waits 500 ms unless the key was cleared with requestRightNow. It then calls
 * refreshProject, which resets to page 1. requestProject advances currentPage after each 200
 * response, so loadMreProject fetches the next page. projectQueryBody holds the type, page and key
 * shared by every request, and pinyinFormat is shared by queryProjects and requestProject.
 */
package com.velnevia.copymeter.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.copymeter.bean.ProjectAndBuilding
import com.velnevia.copymeter.bean.ProjectQueryBody
import com.velnevia.copymeter.repository.CopyMeterSelectHouseRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

@InstallRepository(CopyMeterSelectHouseRepository::class)
@Suppress("unused", "UnnecessaryVariable", "MemberVisibilityCanBePrivate")
class CopyMeterSelectHouseViewModel :
    BaseUokoViewModel<CopyMeterSelectHouseRepository>() {
    /**
     * Receives each loaded page through subcribe; which page it is depends on
     * projectQueryBody.currentPage at request time.
     */
    val liveProjects = UKLiveData<ArrayList<ProjectAndBuilding>>()
    /**
     * Distinct uppercase initials in first-seen order, not sorted.
     */
    val liveFirstWord = UKLiveData<ArrayList<String>>()
    val projectQueryBody = ProjectQueryBody()

    fun setCopyMeterType(appResourcePurpose: Int) {
        // 设置抄表类型
        projectQueryBody.resourcePurpose = appResourcePurpose
    }

    fun refreshProject() {
        // 重新加载
        projectQueryBody.currentPage = 1
        requestProject()
    }

    fun loadMreProject() {
        // 加载更多
        requestProject()
    }

    private fun requestProject() {
        subcribe(
            liveProjects,
            repository.getProjectList(projectQueryBody)
        ) { status, msg, data ->
            when (status) {
                200 -> {
                    // The list is created once and never cleared here, so initials accumulate
                    // across pages and refreshes.
                    liveFirstWord.value ?: run { liveFirstWord.value = ArrayList() }
                    // The page advances on every 200 response, even when data is null or empty, so
                    // the next call asks for the following page.
                    projectQueryBody.currentPage++
                    // 变更，如果不是搜索结果，则需要更新首字母栏
                    if (projectQueryBody.searchKey == null && data != null) {
                        data.forEach {
                            val text = it.label
                            // 获取首字并判断
                            if (text.isNullOrEmpty()) {
                                // An empty label gets firstWord "" and is skipped, leaving
                                // firstWordFirstChar as it was.
                                it.firstWord = ""
                                return@forEach
                            }
                            pinyinFormat.caseType = HanyuPinyinCaseType.UPPERCASE
                            val firstChar = text.first().toString()
                            it.firstWordFirstChar = when {
                                // This is the basic CJK range; for example the label "中山" gives
                                // pinyin "ZHONG" and the initial "Z".
                                firstChar.matches(Regex("[\\u4E00-\\u9FA5]")) ->
                                    // 判断为中文
                                    PinyinHelper.toHanyuPinyinStringArray(
                                        text[0],
                                        pinyinFormat
                                    )[0].first().toString()
                                // A Latin first letter is used directly, so "abc" gives "A";
                                // digits and symbols fall through to null and add no initial.
                                firstChar.matches(Regex("[a-zA-Z]")) ->
                                    // 判断为英文
                                    firstChar.toUpperCase()
                                else ->
                                    // 特殊字符
                                    null
                            }

                            val firstWordFirstChar = it.firstWordFirstChar
                            if (!firstWordFirstChar.isNullOrEmpty() && !liveFirstWord.value!!.contains(
                                    firstWordFirstChar
                                )
                            ) {
                                liveFirstWord.value!!.add(firstWordFirstChar)
                            }
                        }
                        // The same list instance is posted again so observers are notified of the
                        // in-place additions.
                        liveFirstWord.postValue(liveFirstWord.value)
                    }
                }
            }
        }
    }

    /**
     * Joins the strings with no separator, so ["ZH", "ONG"] gives "ZHONG".
     */
    fun Array<String>.append(): String {
        return StringBuilder().apply {
            this@append.forEach {
                append(it)
            }
        }.toString()
    }

    private var job: Job? = null
    private val pinyinFormat = HanyuPinyinOutputFormat()
    /**
     * The search key is debounced. An empty or null key clears the search, and onStartQuery runs
     * on Main just before the request.
     */
    fun queryProjects(searchKey: String? = null, requestRightNow: Boolean = true, onStartQuery: (() -> Unit)? = null) {
        // 搜索关键词相同，不请求
        if (searchKey == projectQueryBody.searchKey)
            // The comparison uses the raw argument. "" differs from a stored null, so it passes
            // this check and is then stored as null.
            return

        // 初始化拼音配置
        pinyinFormat.also {
            it.caseType = HanyuPinyinCaseType.UPPERCASE
            it.toneType = HanyuPinyinToneType.WITHOUT_TONE
        }

        // 设置搜索关键词
        projectQueryBody.searchKey = if (searchKey.isNullOrEmpty()) null else searchKey

        // Cancelling the previous job means only the latest key is requested if calls come within
        // the delay.
        job?.cancel()
        job = viewModelScope.launch {
            // Clearing the key with requestRightNow reloads at once, while typed keys wait 500 ms.
            if (searchKey.isNullOrEmpty() && requestRightNow) {
                // 关闭防抖,立即请求
            } else {
                // 防抖
                delay(500L)
            }
            // switch to Main Thread
            launch (Dispatchers.Main) {
                onStartQuery?.invoke()
            }
            // request data
            refreshProject()
        }
    }
}
