package com.weldeza.sports.ads

import com.tormerio.app.framework.HSApplication

/**
 * The cash red envelope settings kept in the "optimizer_bonus" preferences: the end time and the
 * rewarded count that the bonus status query stores, and whether the daily countdown must start
 * again from the server's seconds.
 */
object BonusPreferences {
    private val prefs: BasePreferences
        get() = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_bonus")

    @JvmStatic
    val restEndTime: Long
        get() = prefs.getLong("PREF_KEY_REST_END_TIME", 0L)

    @JvmStatic
    fun isNeedInit(): Boolean = prefs.getBoolean("PREF_KEY_NEED_INIT", true)

    @JvmStatic
    fun setNeedInit(needInit: Boolean) = prefs.putBoolean("PREF_KEY_NEED_INIT", needInit)

    object Settings2 {
        @JvmStatic
        fun getRestEndTime(): Long = restEndTime

        @JvmStatic
        fun getRewardedTime(): Int = prefs.getInt("PREF_KEY_REWARDED_TIME", 0)

        @JvmStatic
        fun setNeedInit(needInit: Boolean) = BonusPreferences.setNeedInit(needInit)
    }
}
