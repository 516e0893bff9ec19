/*
 * Loads the buildings of a project and the houses of a building, and publishes each list to its
 * own live data. Buildings are given an uppercase initial and sorted by it before display, so a
 * list can be grouped by letter. Han characters use the first letter of their first pinyin
 * reading, Latin letters are uppercased, and anything else gets no initial.
 */
package com.velnevia.copymeter.viewmodel

import com.velnevia.copymeter.bean.Building
import com.velnevia.copymeter.bean.House
import com.velnevia.copymeter.bean.HouseQueryBody
import com.velnevia.copymeter.repository.CopyMeterSelectHouseRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat

@InstallRepository(modelRepository = CopyMeterSelectHouseRepository::class)
class CopyMeterSelectHouse2ViewModel: BaseUokoViewModel<CopyMeterSelectHouseRepository>(){

    /**
     * Separate query bodies keep building and house queries from overwriting each other's types or
     * ids.
     */
    private val buildingQueryBody = HouseQueryBody()
    private val houseQueryBody = HouseQueryBody()
    private val pinyinFormat = HanyuPinyinOutputFormat()
    val liveBuildings = UKLiveData<List<Building>>()
    val liveHouse = UKLiveData<List<House>>()

    fun getBuilding(type: Int, id: String){
        buildingQueryBody.types = listOf(type)
        buildingQueryBody.projectId = id
        subcribe(liveBuildings, repository.getBuildingList(buildingQueryBody)) { code, msg, data ->
            data?.let {
                // 取楼栋名称的首字母(汉字取拼音首字母), 再按首字母排序
                for(building in it){
                    if (building.buildingName.isNullOrEmpty()) {
                        building.firstWord = ""
                        continue
                    }
                    // The shared format is set to uppercase on every pass, so the initial always
                    // comes out uppercase.
                    pinyinFormat.caseType = HanyuPinyinCaseType.UPPERCASE
                    val firstChar = building.buildingName!![0].toString()
                    if (firstChar.matches("[\\u4E00-\\u9FA5]".toRegex())) {
                        // Only the first character of the name is converted. Its first pinyin
                        // reading is used, and that reading's first letter becomes the initial.
                        building.firstWord = PinyinHelper.toHanyuPinyinStringArray(building.buildingName!![0], pinyinFormat)[0]?.first().toString()
                    } else if (firstChar.matches("[a-zA-Z]".toRegex())) {
                        // A name such as "b2" gets "B".
                        building.firstWord = firstChar.toUpperCase()
                    } else {
                        // Digits and other symbols get null, unlike an empty name, which gets "".
                        building.firstWord = null
                    }
                }
                (it as ArrayList<Building>).sortBy { obj -> obj.firstWord }
            }
        }
    }

    fun getHouse(rentType: Int, buildingId: String){
        houseQueryBody.building = buildingId
        houseQueryBody.types = listOf(rentType)
        // Unlike getBuilding, the house list gets no extra callback, so it is passed on in
        // repository order.
        subcribe(liveHouse, repository.getHouseLIst(houseQueryBody))
    }
}
