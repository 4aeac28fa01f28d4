package com.belsato.keepeyes.ui.outside.fragmentation.event

import org.greenrobot.eventbus.EventBus

/**
 * Same bus as EventBusHolder, under the names the cloud and payment screens use.
 */
object EventBus2 {

    @JvmStatic
    fun get(scope: Any?): EventBus = EventBusHolder.getBus(scope)

    @JvmStatic
    fun getDefault(scope: Any?): EventBus = EventBusHolder.getBus(scope)

    @JvmStatic
    fun getBus(scope: Any?): EventBus = EventBusHolder.getBus(scope)

    @JvmStatic
    fun forActivity(scope: Any?): EventBus = EventBusHolder.getBus(scope)

    @JvmStatic
    fun of(scope: Any?): EventBus = EventBusHolder.getBus(scope)
}
