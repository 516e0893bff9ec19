/*
 * Exposes a single MineInfo request, built by mineApi and wrapped by sendAnimation. MineRepository
 * issues the same mineApi request but wraps it with sendNormal instead.
 */
package com.velnevia.mine.repository

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.mine.bean.MineInfo
import com.velnevia.mine.net.mineApi

class MineInfoRepository : BaseRepository() {

    fun getMineInfo(): UKCall<UKBaseResponse<MineInfo>> = sendAnimation(mineApi.getMineInfo())

}
