package com.iflytek.elpmobile.log.collection.model

/**
 * Which users' or devices' logs the server wants collected, and from how far back.
 */
class LogConfig {
    var users: ArrayList<UsersBean>? = null

    /**
     * One request: a user or a device, and either a start time (ms) or a number of days.
     */
    class UsersBean {
        var userId: String = ""
        var days: Int = 0
        var deviceId: String = ""
        var time: Long = 0
    }
}
