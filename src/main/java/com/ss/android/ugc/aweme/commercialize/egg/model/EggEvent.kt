package com.ss.android.ugc.aweme.commercialize.egg.model

/** 彩蛋触发事件：type 如 "like" */
class EggEvent(val type: String)
