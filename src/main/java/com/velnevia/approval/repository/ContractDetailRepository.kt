/*
 * Holds contract detail state in a single shared object and exposes the contract API calls that
 * produce it. Screens store the current contract id, an approval type, and either a house or a
 * business ApiMerge result here. Any later reader sees whatever was last set until it is
 * overwritten. The request functions return the contractApi calls without the send helpers used by
 * the other repositories, which leaves running them to the caller.
 */
package com.velnevia.approval.repository

import com.velnevia.approval.bean.ContractAttachmentFile
import com.velnevia.approval.bean.ContractBaseInfo
import com.velnevia.approval.bean.ContractBills
import com.velnevia.approval.bean.ContractBusinessLaws
import com.velnevia.approval.bean.ContractDiscount
import com.velnevia.approval.bean.ContractHouseOtherFee
import com.velnevia.approval.bean.ContractIncrease
import com.velnevia.approval.bean.ContractRoomFacility
import com.velnevia.approval.network.ApiMerge
import com.velnevia.approval.network.contractApi
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.repository.BaseRepository

/**
 * 合同信息详情贡献仓库, 单例
 */
object ContractDetailRepository : BaseRepository() {

    /**
     * The JvmName on the accessors renames the generated JVM getter and setter so they do not
     * clash with the explicit getContractBusinessInfo and setContractBusinessInfo functions below.
     * The same pattern applies to the other three properties. The business merge fills four
     * response slots and leaves three typed as Any.
     */
    @get:JvmName("contractBusinessInfo") @set:JvmName("contractBusinessInfo")
    var contractBusinessInfo: ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<ContractBusinessLaws>, UKBaseResponse<ContractBills>, Any, Any, Any>? =
        null

    /**
     * Starts at 0 until a caller sets it.
     */
    @get:JvmName("approvalType") @set:JvmName("approvalType")
    var approvalType = 0

    /**
     * The house merge uses all seven slots: base info, attachments, increases, discounts, other
     * fees, room facilities and bills.
     */
    @get:JvmName("contractHosueInfo") @set:JvmName("contractHosueInfo")
    var contractHosueInfo: ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<List<ContractIncrease>>, UKBaseResponse<List<ContractDiscount>>, UKBaseResponse<List<ContractHouseOtherFee>>, UKBaseResponse<List<ContractRoomFacility>>, UKBaseResponse<ContractBills>>? =
        null

    @get:JvmName("contractId") @set:JvmName("contractId")
    var contractId: String = ""

    /**
     * These explicit getters and setters give callers the getX and setX names, while the
     * properties' own accessors carry the plain JvmName names.
     */
    fun getContractHosueInfo(): ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<List<ContractIncrease>>, UKBaseResponse<List<ContractDiscount>>, UKBaseResponse<List<ContractHouseOtherFee>>, UKBaseResponse<List<ContractRoomFacility>>, UKBaseResponse<ContractBills>>? {
        return contractHosueInfo
    }

    fun setContractHosueInfo(contractHosueInfo: ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<List<ContractIncrease>>, UKBaseResponse<List<ContractDiscount>>, UKBaseResponse<List<ContractHouseOtherFee>>, UKBaseResponse<List<ContractRoomFacility>>, UKBaseResponse<ContractBills>>?) {
        this.contractHosueInfo = contractHosueInfo
    }

    fun getContractBusinessInfo(): ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<ContractBusinessLaws>, UKBaseResponse<ContractBills>, Any, Any, Any>? {
        return contractBusinessInfo
    }

    fun setContractBusinessInfo(contractBusinessInfo: ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<ContractBusinessLaws>, UKBaseResponse<ContractBills>, Any, Any, Any>?) {
        this.contractBusinessInfo = contractBusinessInfo
    }

    fun getApprovalType(): Int {
        return approvalType
    }

    fun setApprovalType(approvalType: Int) {
        this.approvalType = approvalType
    }

    fun getContractId(): String {
        return contractId
    }

    fun setContractId(contractId: String) {
        this.contractId = contractId
    }

    /**
     * 合同请求
     */
    fun getHouseContractDetail(contractId: String) = contractApi.houseContractDetail(contractId)

    fun getBusinessContractDetail(contractId: String) =
        contractApi.businessContractDetail(contractId)

    fun getContractFile(contractId: String) = contractApi.contractFile(contractId)

    /**
     * Increase and discount requests send a map with the contract id and a fixed type of "1",
     * while the other requests pass the id directly.
     */
    fun getHouseContractIncrease(contractId: String) =
        contractApi.houseContractIncrease(mapOf("contractId" to contractId, "type" to "1"))

    fun getHouseContractDiscount(contractId: String) =
        contractApi.houseContractDiscount(mapOf("contractId" to contractId, "type" to "1"))

    fun getHouseContractOtherFee(contractId: String) =
        contractApi.houseContractOtherFee(contractId)

    fun getContractFacility(contractId: String) = contractApi.houseContractFacility(contractId)

    fun getContractBusinessLaws(contractId: String) =
        contractApi.contractBusinessLaws(contractId)

    /**
     * Bills are requested the same way for house and business contracts, matching the bills slot
     * in each merge type.
     */
    fun getContractBills(contractId: String) = contractApi.contractBills(contractId)
}
