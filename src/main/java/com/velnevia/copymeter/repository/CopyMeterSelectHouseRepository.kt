/*
 * Loads the project tree, the buildings and the houses that a user steps through to choose a unit
 * for meter reading. Building and house loads show a dialog. Project loads show an animation only
 * for the first page.
 */
package com.velnevia.copymeter.repository

import com.velnevia.copymeter.bean.Building
import com.velnevia.copymeter.bean.House
import com.velnevia.copymeter.bean.HouseQueryBody
import com.velnevia.copymeter.bean.ProjectAndBuilding
import com.velnevia.copymeter.bean.ProjectQueryBody
import com.velnevia.copymeter.network.getApi
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository

class CopyMeterSelectHouseRepository : BaseRepository() {

    fun getBuildingList(body: HouseQueryBody): UKCall<List<Building>> {
        return getApi().getBuildingList(body).sendDialog()
    }

    fun getProjectList(body: ProjectQueryBody): UKCall<ArrayList<ProjectAndBuilding>> {
        // With currentPage 2 or above the raw call is returned, so loading more pages shows no
        // indicator. Page 1, or any value up to 1, goes through sendAnimation.
        if (body.currentPage > 1) {
            return getApi().getProjectList(body)
        }
        return getApi().getProjectList(body).sendAnimation()
    }

    fun getHouseLIst(body: HouseQueryBody): UKCall<List<House>> {
        return getApi().getHouseList(body).sendDialog()
    }

}
