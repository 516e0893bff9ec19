package com.velnevia.statistics.bean

class HouseParam(
    var building: String?,
    types: List<Int>?
)
