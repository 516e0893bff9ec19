/*
 * Holds one delivery record; every property is mutable, nullable and defaults to null, so an
 * instance can be built with no arguments.
 */
package com.velnevia.approval.bean

data class DeliveryInfo(var deliveryCreatetime: String? = null,
                        var deliveryId: String? = null,
                        var deliveryType: Int? = null,
                        var deliveryTypeString: String? = null,
                        var initialReading: String? = null,
                        var payCost: String? = null)
