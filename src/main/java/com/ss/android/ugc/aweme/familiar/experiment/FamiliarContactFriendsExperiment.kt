/*
 * Reads the familiar_contact_friends_strategy Int experiment and turns it into Boolean switches.
 * Every property getter queries ABMockManager again on each access, falling back to STRATEGY_NONE,
 * so nothing is cached here. The two public functions combine the private per-strategy checks:
 * strategy two turns on both features, while strategies one and three each turn on only one.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.ABMockManager
import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey("familiar_contact_friends_strategy")
object FamiliarContactFriendsExperiment {
    @Group(isDefault = true)
    const val STRATEGY_NONE = 0
    @Group
    const val STRATEGY_ONE = 1
    @Group
    const val STRATEGY_TWO = 2
    @Group
    const val STRATEGY_THREE = 3

    /**
     * True for any positive value, including values above STRATEGY_THREE such as 4; zero or a
     * negative value gives false.
     */
    val isEnable: Boolean
        get() {
            val value = ABMockManager.getInstance().getIntValue(FamiliarContactFriendsExperiment::class.java,
                    true, "familiar_contact_friends_strategy", 31744, STRATEGY_NONE)
            return value > 0
        }

    private val isStrategy1: Boolean
        get() {
            val value = ABMockManager.getInstance().getIntValue(FamiliarContactFriendsExperiment::class.java,
                    true, "familiar_contact_friends_strategy", 31744, STRATEGY_NONE)
            return value == STRATEGY_ONE
        }

    private val isStrategy2: Boolean
        get() {
            val value = ABMockManager.getInstance().getIntValue(FamiliarContactFriendsExperiment::class.java,
                    true, "familiar_contact_friends_strategy", 31744, STRATEGY_NONE)
            return value == STRATEGY_TWO
        }

    private val isStrategy3: Boolean
        get() {
            val value = ABMockManager.getInstance().getIntValue(FamiliarContactFriendsExperiment::class.java,
                    true, "familiar_contact_friends_strategy", 31744, STRATEGY_NONE)
            return value == STRATEGY_THREE
        }

    /**
     * Strategy 1 or 2 gives true; for example, a value of 3 gives false here but true in
     * showContactFriendsInOptions.
     */
    fun showConversationInSessionList(): Boolean = isStrategy1 || isStrategy2

    fun showContactFriendsInOptions(): Boolean = isStrategy2 || isStrategy3
}
