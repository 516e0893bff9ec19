/*
 * Builds and submits the sponsor form of a work order. SponsorOrder fetches the field definitions
 * into sponsorData and mirrors them into listData as SponsorDto entries. installData then reads
 * each field's current value from views found by tag inside a LinearLayout, and submits listData
 * through saveData under orderSettingId. The order of calls matters: the SponsorOrder result and
 * orderSettingId must be in place before installData, or an empty list or an empty id is sent.
 */
package com.velnevia.workorder.viewmodel

import android.widget.EditText
import android.widget.LinearLayout
import com.google.gson.Gson
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.mylib.wdiget.PicSelectUploadView
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.uploadkit.bean.SelectedImage
import com.velnevia.workorder.bean.OrderInputTypeInfo
import com.velnevia.workorder.repository.EditWorkOrderRepository

/**
 * 修改工单发起人
 */
@InstallRepository(modelRepository = EditWorkOrderRepository::class)
class EditWorkOrderViewModel :BaseUokoViewModel<EditWorkOrderRepository>(){
    /**
     * 获取发起人的表单定义
     */
    val sponsorData = UKLiveData<List<OrderInputTypeInfo>>()
    /**
     * 保存发起人表单的值
     */
    val saveData = UKLiveData<Any>()

    /**
     * 获取表单模板
     */
    fun SponsorOrder(id:String){
        subcribe2(sponsorData,repository.sponsor(id)){
            it?.let {
                listData.clear()
                for (info in it) {
                    val dto = SponsorDto(
                        info.formType, info.id?:"", ""
                    )
                    // One entry per form field, in template order, with an empty value until
                    // installData fills it. Each result replaces the entries of an earlier one.
                    listData.add(dto)
                }
            }
        }
    }


    /**
     * 保存发起人表单
     */
    fun saveData(id:String){
        subcribe2(saveData,repository.sponsorSaveData(id,listData))
    }

    val listData= mutableListOf<SponsorDto>()

    var orderSettingId=""


    /**
     * 获取View的Value
     */
    fun getVa(lay:LinearLayout,id:String):String{
        // Views are tagged with the field ids from the template, so each field's view is found by
        // its SponsorDto id.
        return lay.findViewWithTag<UKLRView>(id).text.toString()
    }

    /**
     * 获取输入的值
     */
    fun installData(lay:LinearLayout){
        for (dto in listData) {
            when(dto.type){
                // Any type code not listed in these branches keeps its current value, which is
                // empty after SponsorOrder.
                1,3,4,5,6,8,10->{
                    dto.value = getVa(lay,dto.id)
                }
                2->{
                    dto.value = lay.findViewWithTag<EditText>(dto.id).text.toString()
                }
                //时间范围提交两个的Value
                7->{
                    // A range field has a second view tagged with the field id plus the suffix
                    // datetwo. For example, start A and end B are joined as "A至B".
                    dto.value =  getVa(lay,dto.id) +"至"+ getVa(lay,dto.id+"datetwo")
                }
                9->{
                    // If the view reports no uploaded images, run is skipped and the value stays
                    // as it was.
                    lay.findViewWithTag<PicSelectUploadView>(dto.id).uploadedImages?.run {

                        // Only images with a non-empty URL are kept. They are converted to
                        // ImageInfo and stored as a JSON array string.
                        dto.value = Gson().toJson(listUrlToString(filter {
                            !it.imageUrl.isNullOrEmpty()
                        }))

                    }
                }
            }
        }

        saveData(orderSettingId)
    }
    
    /**
     * Copies the URL, name and id of each image into ImageInfo, keeping the order of the input
     * list.
     */
    fun listUrlToString(list:List<SelectedImage>):List<ImageInfo>{
        val arr= arrayListOf<ImageInfo>()
        for (item in list) {
            arr.add(ImageInfo(item.imageUrl, item.imageName, item.imageId))
        }
        return arr
    }



    data class SponsorDto(
        val type: Int? = 0,
        val id: String,
        var value: String = ""
    )
    data class ImageInfo(
        val fileUrl: String?,
        val fileName: String?,
        val fileId: String?
    )
}
