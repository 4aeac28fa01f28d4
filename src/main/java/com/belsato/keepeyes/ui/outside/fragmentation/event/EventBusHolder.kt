/*
 * Hands every caller the process-wide default EventBus regardless of the argument, so posts and
 * subscriptions from different screens meet on one bus.
 */
package com.belsato.keepeyes.ui.outside.fragmentation.event

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus. Every screen posts to and subscribes on the same bus, so an event posted
 * from one activity (e.g. a dialog's yes event, NetAC's CameraAdd) reaches subscribers in another.
 * The scope argument (an activity or context) does not pick a different bus.
 */
object EventBusHolder {

    @JvmStatic
    fun getBus(scope: Any?): EventBus = EventBus.getDefault()
}
