package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * describe：基本信息
 */
data class BasicInfo(var address: String? = null,     //房源地址
                     var buildingName: String? = null,  //楼盘名称
                     var decorationDesc: String? = null,  //装修描述
                     var deposit: BigDecimal? = null,     //押金
                     var houseStatusDesc: String? = null,   //房屋状态
                     var housingFloor: String? = null,    //所在楼层
                     var housingHoldNo: String? = null,  //所在楼栋
                     var preRentAmount: String? = null, //租金
                     var rentArea: BigDecimal? = null,     //租赁面积
                     var rentalArea: String ?= null, //消息版的单间出租面积
                     var rentNoName: String? = null,       //所在单元
                     var resourceTypeDesc: String? = null, //资源类型
                     var subPurposeDesc: String? = null,   //资源用途
                     var useNatureDesc: String? = null,
                     var jointRoomType: String? = null, // 合租房间类型
                     )
