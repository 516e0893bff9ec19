/*
 * Groups property, rent and repair cost details; each one defaults to null.
 */
package com.velnevia.approval.bean

data class ContractBusinessLaws(
        var propertyCosts:PropertyCosts?=null,
        var rentCosts:RentCosts?=null,
        var repairCosts:RepairCosts?=null,

        )
