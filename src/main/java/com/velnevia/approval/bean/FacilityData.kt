/*
 * Describes one facility item with nullable properties that default to null; as a Serializable,
 * its field types must serialize too, which String and BigDecimal do.
 */
package com.velnevia.approval.bean

import java.io.Serializable
import java.math.BigDecimal

data class FacilityData(var facilityBrand: String? = null,
                        var facilityCompensateFee: BigDecimal? = null,
                        var facilityId: String? = null,
                        var facilityModel: String? = null,
                        var facilityName: String? = null,
                        var facilitySerial: String? = null,
                        var facilityType: String? = null,
                        var facilityTypeName: String? = null) : Serializable
