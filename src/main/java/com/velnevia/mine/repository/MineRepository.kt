/*
 * Exposes the same mineApi MineInfo request as MineInfoRepository, but wraps it with sendNormal.
 * MineViewModel reaches it through getRepository().
 */
package com.velnevia.mine.repository

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.mine.bean.MineInfo
import com.velnevia.mine.net.mineApi

class MineRepository : BaseRepository() {

    fun getMineInfo(): UKCall<UKBaseResponse<MineInfo>> = sendNormal(mineApi.getMineInfo())

}
