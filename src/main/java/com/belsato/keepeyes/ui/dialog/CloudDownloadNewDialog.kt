/*
 * Shows a full-screen dialog for downloading recorded cloud video from one day: the user picks a
 * start time inside a downloadable range and a clip length of 1, 3, 5 or 10 minutes. Times arrive
 * as seconds from midnight of queryDate and are turned into Calendars by adding them to
 * baseMillis. CloudDownloadView switches between a summary, a time picker and a duration list.
 * While the wheels move, the minute and second adapters are narrowed so the first and last hours
 * offer only times inside the range. download then picks matching events from collect, with tsList
 * read at the same indices, and posts a request on the activity's event bus, or shows a toast when
 * nothing fits.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.keepeyes.ui.outside.picker.PickerAdapter
import com.belsato.keepeyes.ui.outside.picker.WheelPicker
import com.belsato.own.app.Opera
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.LogUtils
import com.belsato.own.box.DateUtils
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import com.belsato.own.md.net.CloudTsBean
import com.tutk.IOTC.AVIOCTRLDEFs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.textResource

/**
 * The download scan reads collect and tsList at the same index, so entry i of tsList belongs to
 * event i of collect. now, start and end are seconds from midnight of queryDate, and now changes
 * whenever the user confirms a new time in the picker.
 */
class CloudDownloadNewDialog(
    val ac: Activity,
    private val collect: ArrayList<AVIOCTRLDEFs.SAvEvent>,
    val tsList: List<CloudTsBean>,
    did: String,
    channel: String,
    val queryDate: String,
    var now: Int/*sec*/,
    start: Int/*sec*/,
    end: Int/*sec*/
) : DialogInterface.OnKeyListener {

    /**
     * year, month and day are parsed from queryDate once in init and only used to build
     * baseMillis.
     */
    private val year: Int
    private val month: Int
    private val day: Int
    /**
     * Epoch milliseconds of local midnight on queryDate, cut to whole seconds. Every second-of-day
     * value becomes a moment by adding value * 1000 to this base.
     */
    private val baseMillis: Long

    /**
     * Bounds of the downloadable range. Their hours limit the hours list, and their minutes and
     * seconds limit the adapters when the selection sits on an edge hour or edge minute.
     */
    private lateinit var startCalendar: Calendar
    private lateinit var endCalendar: Calendar
    /**
     * Holds the start time currently chosen for download. The summary text and the picker's No
     * button both read it back.
     */
    private var nowCalendar: Calendar

    /**
     * Four duration labels for 1, 3, 5 and 10 minutes, in the same order as the longSelect values
     * set by the option click listeners.
     */
    private val longOptions by lazy {
        val original = ac.getString(R.string.dl_cloud_download_long_content)
        arrayOf(String.format(original, 1), String.format(original, 3), String.format(original, 5), String.format(original, 10))
    }
    /**
     * The selections are stored as displayed label strings, not numbers. Positions are recovered
     * with indexOf on hours, minutes and seconds, so those labels must be distinct.
     */
    private var selectedHour: String
    private var selectedMinute: String
    private var selectedSecond: String
    /**
     * Labels for each hour from the start hour through the end hour, inclusive, so index 0 is the
     * start hour. Example: start 08:15, end 10:40 gives labels for 8, 9 and 10, and hour h sits at
     * index h - 8. Being lazy, it reads startCalendar and endCalendar on first access, which in
     * init comes after both are set.
     */
    private val hours by lazy {
        val temp = arrayListOf<String>()
        val startH = startCalendar.get(Calendar.HOUR_OF_DAY)
        val endH = endCalendar.get(Calendar.HOUR_OF_DAY)
        val original = ac.getString(R.string.dl_cloud_download_hour)
        for (index in 0..23) {
            if (index in startH..endH) { //只提供能下载的时间
                temp.add(String.format(original, index))
            }
        }
        temp
    }
    /**
     * Sixty labels in which the index equals the minute value, so minutes[m] is the label for
     * minute m.
     */
    private val minutes by lazy {
        val temp = arrayListOf<String>()
        val original = ac.getString(R.string.dl_cloud_download_minute)
        for (index in 0..59) {
            temp.add(String.format(original, index))
        }
        temp
    }
    /**
     * Sixty labels in which the index equals the second value.
     */
    private val seconds by lazy {
        val temp = arrayListOf<String>()
        val original = ac.getString(R.string.dl_cloud_download_second)
        for (index in 0..59) {
            temp.add(String.format(original, index))
        }
        temp
    }

    /**
     * The adapters are created on first use. MinuteAdapter and SecondAdapter copy the label lists
     * when they are built.
     */
    private val hourAdapter by lazy {
        HourAdapter()
    }
    private val minuteAdapter by lazy {
        MinuteAdapter()
    }
    private val secondAdapter by lazy {
        SecondAdapter()
    }

    private val alertDialog: AlertDialog
    /**
     * Requested clip length in minutes. The default of 1 matches longOptions[0], which the summary
     * shows at start.
     */
    private var longSelect = 1//min

    /**
     * Order matters: the calendars must be assigned before hours is first read below, because its
     * lazy initializer reads them.
     */
    init {
        year = DateUtils.getYear(queryDate)
        month = DateUtils.getMonth(queryDate)
        day = DateUtils.getDayOfMonth(queryDate)
        val calendar = Calendar.getInstance()
        // DateUtils' month is treated as 1-based here, while Calendar months count from 0.
        calendar.set(year, month - 1, day, 0, 0, 0)
        // calendar.set leaves the milliseconds of the current clock in place, and the
        // divide-multiply by 1000 drops them so the base is an exact second.
        baseMillis = calendar.timeInMillis / 1000 * 1000
        startCalendar = Calendar.getInstance()
        // The multiply uses a Long to keep milliseconds from overflowing Int. For example, start
        // 30600 gives 08:30:00 on queryDate.
        startCalendar.timeInMillis = start * 1000L + baseMillis
        endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = end * 1000L + baseMillis
        nowCalendar = Calendar.getInstance()
        nowCalendar.timeInMillis = now * 1000L + baseMillis
        // The hour label index is the now hour minus the start hour. Example: now 09:05:30 with
        // start 08:15 gives index 1 (the label for 9), minute index 5 and second index 30.
        selectedHour = hours[nowCalendar.get(Calendar.HOUR_OF_DAY) - startCalendar.get(Calendar.HOUR_OF_DAY)]
        selectedMinute = minutes[nowCalendar.get(Calendar.MINUTE)]
        selectedSecond = seconds[nowCalendar.get(Calendar.SECOND)]

        // The dialog cannot be cancelled, so the back key reaches onKey. Building
        // CloudDownloadView here runs its init, which reads the selection fields just assigned.
        alertDialog = AlertDialog.Builder(ac, com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog)
            .setOnKeyListener(this)
            .setCancelable(false)
            .setView(CloudDownloadView(ac))
            .create()
        // A transparent decor with no padding and a match-parent window lets the inflated layout
        // draw the whole screen itself.
        alertDialog.window?.run {
            decorView.run {
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0, 0, 0, 0)
            }
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        // The dialog is shown as soon as it is constructed.
        show()
    }

    /**
     * If showing throws, it falls back to hiding the dialog. If that also throws, it makes the
     * dialog cancelable so the user can still close it.
     */
    fun show() {
        try {
            alertDialog.show()
        } catch (e: Exception) {
            try {
                alertDialog.hide()
            } catch (e: Exception) {
                alertDialog.setCancelable(true)
            }
        }
    }

    /**
     * Uses the same fallback chain as show: dismiss, then hide, then make the dialog cancelable.
     */
    fun dismiss() {
        try {
            alertDialog.dismiss()
        } catch (e: Exception) {
            try {
                alertDialog.hide()
            } catch (e: Exception) {
                alertDialog.setCancelable(true)
            }
        }
    }

    /**
     * A back-key press posts the same empty RealCloudDownloadDialog event as the No button,
     * dismisses the dialog and consumes the key. All other keys pass through unhandled.
     */
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if ((keyEvent.action == KeyEvent.ACTION_DOWN) && (keyEvent.keyCode == KeyEvent.KEYCODE_BACK)) {
            EventBusHolder.getBus(ac).post(Opera.RealCloudDownloadDialog(null, null))
            dismiss()
            return true
        }
        return false
    }

    /**
     * Content view of the dialog. Its init wires the summary buttons, the duration options and the
     * three wheels, and it receives the wheels' value-change callbacks.
     */
    inner class CloudDownloadView(context: Context) : RelativeLayout(context), WheelPicker.OnValueChangeListener {
        init {
            LayoutInflater.from(context).inflate(R.layout.cloud_download, this)
            // The query title shows queryDate with its dashes replaced by slashes.
            findViewById<TextView>(R.id.dlCloudDownloadQuery).apply {
                val original = context.getString(R.string.dl_cloud_download_query)
                text = String.format(original, queryDate.replace('-', '/'))
            }
            findViewById<TextView>(R.id.dlCloudDownloadTimeContent).apply {
                // The summary starts on the initial start time from nowCalendar, formatted as
                // HH:mm:ss.
                text = SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(nowCalendar.time)
            }
            // The summary starts on the 1-minute label to match the initial longSelect. The four
            // option rows show all four labels.
            findViewById<TextView>(R.id.dlCloudDownloadLongContent).text = longOptions[0]
            findViewById<TextView>(R.id.dlCloudDownloadTimeOne).text = longOptions[0]
            findViewById<TextView>(R.id.dlCloudDownloadTimeThree).text = longOptions[1]
            findViewById<TextView>(R.id.dlCloudDownloadTimeFive).text = longOptions[2]
            findViewById<TextView>(R.id.dlCloudDownloadTimeTen).text = longOptions[3]
            // Each duration option updates the summary label and longSelect together, then returns
            // to the summary (mode 0).
            findViewById<TextView>(R.id.dlCloudDownloadTimeOne).setOnClickListener {
                findViewById<TextView>(R.id.dlCloudDownloadLongContent).text = longOptions[0]
                longSelect = 1
                showMode(0)
            }
            findViewById<TextView>(R.id.dlCloudDownloadTimeThree).setOnClickListener {
                findViewById<TextView>(R.id.dlCloudDownloadLongContent).text = longOptions[1]
                longSelect = 3
                showMode(0)
            }
            findViewById<TextView>(R.id.dlCloudDownloadTimeFive).setOnClickListener {
                findViewById<TextView>(R.id.dlCloudDownloadLongContent).text = longOptions[2]
                longSelect = 5
                showMode(0)
            }
            findViewById<TextView>(R.id.dlCloudDownloadTimeTen).setOnClickListener {
                findViewById<TextView>(R.id.dlCloudDownloadLongContent).text = longOptions[3]
                longSelect = 10
                showMode(0)
            }

            // Adapters are attached before listeners are registered, so the listeners never run
            // against a wheel without data.
            findViewById<WheelPicker>(R.id.dlCloudDownloadHourPicker).run {
                adapter = hourAdapter
            }
            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).run {
                adapter = minuteAdapter
            }
            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).run {
                adapter = secondAdapter
            }
            findViewById<WheelPicker>(R.id.dlCloudDownloadHourPicker).run {
                setOnValueChangeListener(this@CloudDownloadView)
            }
            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).run {
                setOnValueChangeListener(this@CloudDownloadView)
            }
            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).run {
                setOnValueChangeListener(this@CloudDownloadView)
            }

            // The time row opens the picker (mode 1), and the length row opens the duration list
            // (mode 2).
            findViewById<TextView>(R.id.dlCloudDownloadTime).setOnClickListener {
                showMode(1)
            }
            findViewById<TextView>(R.id.dlCloudDownloadLong).setOnClickListener {
                showMode(2)
            }
            // These Yes/No bindings serve the summary only. showMode replaces them whenever the
            // mode changes.
            findViewById<TextView>(R.id.dlCloudDownloadYes).setOnClickListener {
                download()
            }
            findViewById<TextView>(R.id.dlCloudDownloadNo).setOnClickListener {
                EventBusHolder.getBus(ac).post(Opera.RealCloudDownloadDialog(null, null))
                dismiss()
            }
        }

        /**
         * Keeps the wheels inside the range. The empty value is what the adapters return outside
         * their bounds, so it is ignored. Moving the hour onto the first hour limits minutes to at
         * least the start minute, and onto the last hour to at most the end minute; leaving either
         * edge restores 0..59. Seconds are limited only when the minute also lands on the edge
         * minute.
         */
        override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
            if (newVal == "") return
            // Matches the changed picker by comparing its id with the ids of the three wheels in
            // this view.
            when (picker.id) {
                findViewById<WheelPicker>(R.id.dlCloudDownloadHourPicker).id -> {
                    // With a single hour the hour wheel cannot change the range, because
                    // setupPickers has already bounded both ends.
                    if (hours.size > 1) {
                        selectedHour = newVal
                        when (newVal) {
                            hours.first() -> {
                                if (oldVal != newVal) {
                                    minuteAdapter.setRange(true, false)
                                    updateMinutePicker()
                                    val currentMinuteIndex = minutes.indexOf(selectedMinute)
                                    // The <= sends an already clamped start minute down the
                                    // bounded-seconds path too. Example: start 08:15:40, moving
                                    // onto hour 8 with minute 10 clamps the minute to 15 and the
                                    // seconds to at least 40. With minute 20, the minute is kept
                                    // and the seconds get the full range.
                                    if (currentMinuteIndex <= minuteAdapter.startNum) {
                                        selectedMinute = minutes[minuteAdapter.startNum]
                                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minuteAdapter.startNum)
                                        secondAdapter.setRange(true, false)
                                        updateSecondPicker()
                                        val currentSecondIndex = seconds.indexOf(selectedSecond)
                                        if (currentSecondIndex < secondAdapter.startNum) {
                                            selectedSecond = seconds[secondAdapter.startNum]
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.startNum)
                                        } else {
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                                        }
                                    } else {
                                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(currentMinuteIndex)
                                        secondAdapter.setRange(false, false)
                                        updateSecondPicker()
                                        findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                                    }
                                }
                            }
                            // Mirrors the first-hour case against the end of the range.
                            hours.last() -> {
                                if (oldVal != newVal) {
                                    minuteAdapter.setRange(false, true)
                                    updateMinutePicker()
                                    val currentMinuteIndex = minutes.indexOf(selectedMinute)
                                    // Example: end 10:40:20, moving onto hour 10 with minute 50
                                    // clamps the minute to 40 and the seconds to at most 20. With
                                    // minute 30, the minute is kept and the seconds are full.
                                    if (currentMinuteIndex >= minuteAdapter.endNum) {
                                        selectedMinute = minutes[minuteAdapter.endNum]
                                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minuteAdapter.endNum)
                                        secondAdapter.setRange(false, true)
                                        updateSecondPicker()
                                        val currentSecondIndex = seconds.indexOf(selectedSecond)
                                        if (currentSecondIndex > secondAdapter.endNum) {
                                            selectedSecond = seconds[secondAdapter.endNum]
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.endNum)
                                        } else {
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                                        }
                                    } else {
                                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(currentMinuteIndex)
                                        secondAdapter.setRange(false, false)
                                        updateSecondPicker()
                                        findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                                    }
                                }
                            }
                            else -> {
                                // Ranges are reset only when the hour leaves an edge hour. Moving
                                // between middle hours leaves them already full.
                                if ((oldVal == hours.first()) || (oldVal == hours.last())) {
                                    minuteAdapter.setRange(false, false)
                                    updateMinutePicker()
                                    findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minutes.indexOf(selectedMinute))
                                    secondAdapter.setRange(false, false)
                                    updateSecondPicker()
                                    findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                                }
                            }
                        }
                    }
                }
                findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).id -> {
                    // A range of one minute gives nothing to adjust.
                    if (minuteAdapter.endNum != minuteAdapter.startNum) {
                        selectedMinute = newVal
                        when (newVal) {
                            // Landing on the first minute of the range limits seconds only while
                            // the hour is also the first hour, because only then does the start
                            // second apply. The check compares label strings.
                            minutes[minuteAdapter.startNum] -> {
                                if (oldVal != newVal) {
                                    if (selectedHour == hours.first()) {
                                        secondAdapter.setRange(true, false)
                                        updateSecondPicker()
                                        val currentSecondIndex = seconds.indexOf(selectedSecond)
                                        if (currentSecondIndex < secondAdapter.startNum) {
                                            selectedSecond = seconds[secondAdapter.startNum]
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.startNum)
                                        } else {
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                                        }
                                    }
                                }
                            }
                            // Landing on the last minute limits seconds only while the hour is
                            // also the last hour.
                            minutes[minuteAdapter.endNum] -> {
                                if (oldVal != newVal) {
                                    if (selectedHour == hours.last()) {
                                        secondAdapter.setRange(false, true)
                                        updateSecondPicker()
                                        val currentSecondIndex = seconds.indexOf(selectedSecond)
                                        if (currentSecondIndex > secondAdapter.endNum) {
                                            selectedSecond = seconds[secondAdapter.endNum]
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.endNum)
                                        } else {
                                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Moving off either edge minute restores the full 0..59 seconds
                                // range and keeps the current second label.
                                if ((oldVal == minutes[minuteAdapter.startNum]) || (oldVal == minutes[minuteAdapter.endNum])) {
                                    secondAdapter.setRange(false, false)
                                    updateSecondPicker()
                                    findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                                }
                            }
                        }
                    }
                }
                // Seconds affect no other wheel, so the new label is only recorded.
                findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).id -> {
                    selectedSecond = newVal
                }
            }
        }

        /**
         * Runs each time the picker opens. It sets each wheel's bounds and position from the
         * stored labels and the range calendars before the user scrolls. When the range covers one
         * hour, the minutes are bounded on both sides at once.
         */
        private fun setupPickers() {
            if (hours.size == 1) {
                findViewById<WheelPicker>(R.id.dlCloudDownloadHourPicker).selectIndex(0)
                minuteAdapter.setRange(true, true)
                updateMinutePicker()
                // Start and end fall in the same minute, so seconds are bounded on both sides and
                // the second wheel is placed by label.
                if (minuteAdapter.endNum == minuteAdapter.startNum) {
                    findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(0)
                    secondAdapter.setRange(true, true)
                    updateSecondPicker()
                    findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectValue(selectedSecond)
                } else {
                    // Otherwise the minute is clamped into the range. On the start minute, seconds
                    // are bounded below; on the end minute, above. The second wheel position is
                    // clamped into the adapter bounds.
                    val currentMinuteIndex = minutes.indexOf(selectedMinute)
                    if (currentMinuteIndex <= minuteAdapter.startNum) {
                        selectedMinute = minutes[minuteAdapter.startNum]
                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minuteAdapter.startNum)
                        secondAdapter.setRange(true, false)
                        updateSecondPicker()
                        val currentSecondIndex = seconds.indexOf(selectedSecond)
                        if (currentSecondIndex < secondAdapter.startNum) {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.startNum)
                        } else if (currentSecondIndex > secondAdapter.endNum) {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.endNum)
                        } else {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                        }
                    } else if (currentMinuteIndex >= minuteAdapter.endNum) {
                        selectedMinute = minutes[minuteAdapter.endNum]
                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minuteAdapter.endNum)
                        secondAdapter.setRange(false, true)
                        updateSecondPicker()
                        val currentSecondIndex = seconds.indexOf(selectedSecond)
                        if (currentSecondIndex < secondAdapter.startNum) {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.startNum)
                        } else if (currentSecondIndex > secondAdapter.endNum) {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.endNum)
                        } else {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                        }
                    } else {
                        // The minute lies strictly inside the range, so seconds get the full
                        // range.
                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(currentMinuteIndex)
                        secondAdapter.setRange(false, false)
                        updateSecondPicker()
                        findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                    }
                }
            } else {
                // With several hours, the hour wheel is placed by label and the same edge rules as
                // in onValueChange are applied to the stored selection.
                findViewById<WheelPicker>(R.id.dlCloudDownloadHourPicker).selectValue(selectedHour)
                when (selectedHour) {
                    hours.first() -> {
                        minuteAdapter.setRange(true, false)
                        updateMinutePicker()
                        val currentMinuteIndex = minutes.indexOf(selectedMinute)
                        if (currentMinuteIndex <= minuteAdapter.startNum) {
                            selectedMinute = minutes[minuteAdapter.startNum]
                            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minuteAdapter.startNum)
                            secondAdapter.setRange(true, false)
                            updateSecondPicker()
                            val currentSecondIndex = seconds.indexOf(selectedSecond)
                            if (currentSecondIndex < secondAdapter.startNum) {
                                selectedSecond = seconds[secondAdapter.startNum]
                                findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.startNum)
                            } else {
                                findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                            }
                        } else {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(currentMinuteIndex)
                            secondAdapter.setRange(false, false)
                            updateSecondPicker()
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                        }
                    }
                    hours.last() -> {
                        minuteAdapter.setRange(false, true)
                        updateMinutePicker()
                        val currentMinuteIndex = minutes.indexOf(selectedMinute)
                        if (currentMinuteIndex >= minuteAdapter.endNum) {
                            selectedMinute = minutes[minuteAdapter.endNum]
                            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minuteAdapter.endNum)
                            secondAdapter.setRange(false, true)
                            updateSecondPicker()
                            val currentSecondIndex = seconds.indexOf(selectedSecond)
                            if (currentSecondIndex > secondAdapter.endNum) {
                                selectedSecond = seconds[secondAdapter.endNum]
                                findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(secondAdapter.endNum)
                            } else {
                                findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(currentSecondIndex)
                            }
                        } else {
                            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(currentMinuteIndex)
                            secondAdapter.setRange(false, false)
                            updateSecondPicker()
                            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                        }
                    }
                    else -> {
                        minuteAdapter.setRange(false, false)
                        updateMinutePicker()
                        findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).selectIndex(minutes.indexOf(selectedMinute))
                        secondAdapter.setRange(false, false)
                        updateSecondPicker()
                        findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).selectIndex(seconds.indexOf(selectedSecond))
                    }
                }
            }
        }

        /**
         * Copies the adapter's startNum and endNum into the wheel's bounds and redraws it. It must
         * follow each setRange, or the wheel keeps scrolling over blanked entries.
         */
        private fun updateMinutePicker() {
            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).setMin(minuteAdapter.startNum)
            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).setMax(minuteAdapter.endNum)
            findViewById<WheelPicker>(R.id.dlCloudDownloadMinutePicker).invalidate()
        }

        /**
         * Same as updateMinutePicker, for the second wheel and secondAdapter.
         */
        private fun updateSecondPicker() {
            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).setMin(secondAdapter.startNum)
            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).setMax(secondAdapter.endNum)
            findViewById<WheelPicker>(R.id.dlCloudDownloadSecondPicker).invalidate()
        }

        /**
         * Mode 1 shows the picker, mode 2 the duration list, and any other value the summary. The
         * Yes and No listeners are rebound every time because their meaning differs per mode.
         */
        private fun showMode(mode: Int) {
            when (mode) {
                1 -> { //选择时间
                    findViewById<TextView>(R.id.dlCloudDownloadTitle).textResource = R.string.dl_cloud_download_time
                    findViewById<ConstraintLayout>(R.id.dlCloudDownloadAllLayout).hide()
                    findViewById<ConstraintLayout>(R.id.dlCloudDownloadPickerLayout).show()
                    findViewById<TextView>(R.id.dlCloudDownloadYes).run {
                        textResource = R.string.comm_yes2
                    }
                    setupPickers()
                    findViewById<TextView>(R.id.dlCloudDownloadYes).setOnClickListener {
                        // Builds the second of the day from the selections; the hour list index
                        // plus the start hour gives the real hour. Example: start hour 8 with
                        // labels for 9, 5 and 30 gives 9*3600 + 5*60 + 30 = 32730.
                        val currentEventAllSecond = (hours.indexOf(selectedHour) + startCalendar.get(Calendar.HOUR_OF_DAY)) * 3600 +
                                minutes.indexOf(selectedMinute) * 60 +
                                seconds.indexOf(selectedSecond)
                        now = currentEventAllSecond
                        // Updating nowCalendar keeps the summary text, a later No press and
                        // download all working from the confirmed time.
                        nowCalendar.timeInMillis = now * 1000L + baseMillis
                        findViewById<TextView>(R.id.dlCloudDownloadTimeContent).apply {
                            text = SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(nowCalendar.time)
                        }
                        showMode(0)
                    }
                    findViewById<TextView>(R.id.dlCloudDownloadNo).setOnClickListener {
                        // Cancelling restores the selections from the last confirmed time,
                        // discarding any wheel movement.
                        selectedHour = hours[nowCalendar.get(Calendar.HOUR_OF_DAY) - startCalendar.get(Calendar.HOUR_OF_DAY)]
                        selectedMinute = minutes[nowCalendar.get(Calendar.MINUTE)]
                        selectedSecond = seconds[nowCalendar.get(Calendar.SECOND)]
                        showMode(0)
                    }
                }
                2 -> {
                    findViewById<TextView>(R.id.dlCloudDownloadTitle).textResource = R.string.dl_cloud_download_long
                    findViewById<ConstraintLayout>(R.id.dlCloudDownloadAllLayout).hide()
                    findViewById<ConstraintLayout>(R.id.dlCloudDownloadPickerLayout).hide()
                    findViewById<LinearLayout>(R.id.dlCloudDownloadDurationLayout).show()
                    // The duration list has no Yes. Picking an option returns to the summary
                    // through the option listeners, and No returns without a change.
                    findViewById<TextView>(R.id.dlCloudDownloadYes).hide()
                    findViewById<TextView>(R.id.dlCloudDownloadNo).setOnClickListener {
                        showMode(0)
                    }
                }
                else -> { //or 复位
                    // The summary brings Yes back and rebinds it to download, and No to closing
                    // the dialog with the empty event.
                    findViewById<TextView>(R.id.dlCloudDownloadTitle).textResource = R.string.dl_cloud_download_all
                    findViewById<LinearLayout>(R.id.dlCloudDownloadDurationLayout).hide()
                    findViewById<ConstraintLayout>(R.id.dlCloudDownloadPickerLayout).hide()
                    findViewById<ConstraintLayout>(R.id.dlCloudDownloadAllLayout).show()
                    findViewById<TextView>(R.id.dlCloudDownloadYes).run {
                        show()
                        textResource = R.string.comm_yes
                    }
                    findViewById<TextView>(R.id.dlCloudDownloadYes).setOnClickListener {
                        download()
                    }
                    findViewById<TextView>(R.id.dlCloudDownloadNo).setOnClickListener {
                        EventBusHolder.getBus(ac).post(Opera.RealCloudDownloadDialog(null, null))
                        dismiss()
                    }
                }
            }
        }

        /**
         * Requests the window from now to now + longSelect*60 seconds, off the main thread. The
         * first event taken either straddles the window start or lies fully inside the window;
         * events starting later but running past the end are skipped. After that, following events
         * are added while the summed duration is below the request.
         */
        private fun download() {
            doAsync {
                val start = now
                val end = now + longSelect * 60
                val newEvents = arrayListOf<AVIOCTRLDEFs.SAvEvent>()
                val newTsList = arrayListOf<CloudTsBean>()
                var durationTemp = -1
                var startIndex = -1
                // Example with longSelect 3 (180 s), now 130, and 60-second events at 100, 160,
                // 220 and 280: the event at 100 straddles (60), then 160 (120) and 220 (180) are
                // added, and 280 is left out.
                collect.forEachIndexed { index, sAvEvent ->
                    if (startIndex == -1) {
                        if (sAvEvent.secindex < start) {
                            if (sAvEvent.secindex + sAvEvent.duration > start) {
                                durationTemp = sAvEvent.duration
                                newEvents.add(sAvEvent)
                                // Each event's tsList entry is taken at the same index, keeping
                                // the two result lists aligned.
                                newTsList.add(tsList[index])
                                startIndex = index
                            }
                        } else {
                            if (sAvEvent.secindex + sAvEvent.duration <= end) { //全在内
                                durationTemp = sAvEvent.duration
                                newEvents.add(sAvEvent)
                                newTsList.add(tsList[index])
                                startIndex = index
                            }
                        }
                    } else {
                        if (durationTemp < longSelect * 60) {
                            durationTemp += sAvEvent.duration
                            newEvents.add(sAvEvent)
                            newTsList.add(tsList[index])
                        }
                    }
                }
                // The post carries the first selected segment's ts, the requested length in
                // seconds, and a name built from longSelect and the epoch milliseconds where the
                // first selected event starts.
                if (newEvents.size > 0) {
                    LogUtils.log("-----下载,size is > 0")
                    EventBusHolder.getBus(ac).post(Opera.RealCloudDownloadNewDialog(
                        newTsList[0].getTs(),
                        (longSelect * 60).toString(),
                        "_CLOUD${longSelect}_${baseMillis + newEvents[0].secindex * 1000L}.ts"))
                    // The doAsync body runs off the main thread, so dismissing is posted to the UI
                    // thread.
                    ac.runOnUiThread {
                        this@CloudDownloadNewDialog.dismiss()
                    }
                } else {
                    //提示
                    ac.runOnUiThread {
                        // No event fits the chosen start, so a toast is shown and the dialog stays
                        // open.
                        IoCtrl.showToast(
                            ac,
                            ac.getString(R.string.dl_cloud_download_tip)
                        )
                    }
                }
            }
        }
    }

    /**
     * Exposes the hours list to the hour wheel. An unknown label maps to the last index, and a
     * position outside 0..maxIndex yields an empty string, which onValueChange ignores.
     */
    inner class HourAdapter : PickerAdapter {
        override fun maxIndex(): Int {
            return hours.size - 1
        }

        override fun indexOf(vale: String): Int {
            val index = hours.indexOf(vale)
            return if (index < 0) maxIndex() else index
        }

        override fun maxValue(): String {
            return hours.last()
        }

        override fun valueAt(position: Int): String {
            return if (position in 0..maxIndex()) hours[position] else ""
        }

        override fun minIndex(): Int = 0

    }

    /**
     * Serves the minute wheel from mates, a working copy of minutes where entries outside the
     * current range are blanked. startNum and endNum are the visible bounds, read by the wheel
     * through minIndex and maxIndex and by the view code directly.
     */
    inner class MinuteAdapter : PickerAdapter {
        var startNum: Int = 0
            private set
        var endNum: Int = minutes.size - 1
            private set
        private val mates = ArrayList(minutes)

        override fun maxIndex(): Int = endNum

        /**
         * Searches mates, so a blanked label is not found and maps to endNum.
         */
        override fun indexOf(vale: String): Int {
            val index = mates.indexOf(vale)
            return if (index < 0) endNum else index
        }

        /**
         * Returns the full list's last label whatever the current range is.
         */
        override fun maxValue(): String = minutes.last()

        /**
         * Positions outside startNum..endNum read as empty, even if mates still holds a label
         * there.
         */
        override fun valueAt(position: Int): String = if (endNum >= position && position >= startNum) mates[position] else ""

        override fun minIndex(): Int = startNum

        /**
         * start=true bounds the range below by the start minute, and end=true bounds it above by
         * the end minute. Each one-sided branch and the unbounded branch rewrite all 60 entries.
         * Example: both true, start minute 15, end minute 40 blanks 0..14 and 41..59 and sets
         * startNum 15, endNum 40.
         */
        fun setRange(start: Boolean, end: Boolean) {
            if (start) {
                if (end) {
                    var newStart = startCalendar.get(Calendar.MINUTE)
                    if (newStart > 59) {
                        newStart = 59
                    } else if (newStart < 0) {
                        newStart = 0
                    }
                    var newEnd = endCalendar.get(Calendar.MINUTE)
                    if (newEnd < 0) {
                        newEnd = 0
                    } else if (newEnd > 59) {
                        newEnd = 59
                    } else if (newEnd < newStart) {
                        newEnd = newStart + 1
                    }
                    // The both-bounded branch only blanks entries outside the range and leaves the
                    // others as they were.
                    for (i in 0..59) {
                        if (i < newStart || i > newEnd) {
                            mates[i] = ""
                        }
                    }
                    startNum = newStart
                    endNum = newEnd
                } else {
                    // Lower bound only: entries before the start minute are blanked and the rest
                    // restored, giving a range of start..59.
                    var newStart = startCalendar.get(Calendar.MINUTE)
                    if (newStart > 59) {
                        newStart = 59
                    } else if (newStart < 0) {
                        newStart = 0
                    }
                    for (i in 0..59) {
                        if (i < newStart) {
                            mates[i] = ""
                        } else {
                            mates[i] = minutes[i]
                        }
                    }
                    startNum = newStart
                    endNum = 59
                }
            } else {
                if (end) {
                    // Upper bound only: entries after the end minute are blanked and the rest
                    // restored, giving a range of 0..end.
                    var newEnd = endCalendar.get(Calendar.MINUTE)
                    if (newEnd < 0) {
                        newEnd = 0
                    } else if (newEnd > 59) {
                        newEnd = 59
                    }
                    for (i in 0..59) {
                        if (i > newEnd) {
                            mates[i] = ""
                        } else {
                            mates[i] = minutes[i]
                        }
                    }
                    startNum = 0
                    endNum = newEnd
                } else {
                    // No bound: every label is restored and the range is the full 0..59.
                    for (i in 0..59) {
                        mates[i] = minutes[i]
                    }
                    startNum = 0
                    endNum = 59
                }
            }
        }
    }

    /**
     * Same scheme as MinuteAdapter, applied to seconds and bounded by the SECOND fields of the
     * range calendars.
     */
    inner class SecondAdapter : PickerAdapter {
        var startNum: Int = 0
            private set
        var endNum: Int = seconds.size - 1
            private set
        private val mates = ArrayList(seconds)

        override fun maxIndex(): Int = endNum

        override fun indexOf(vale: String): Int {
            val index = mates.indexOf(vale)
            return if (index < 0) endNum else index
        }

        override fun maxValue(): String = seconds.last()

        override fun valueAt(position: Int): String = if (endNum >= position && position >= startNum) mates[position] else ""

        override fun minIndex(): Int = startNum

        /**
         * Example: start=true, end=false with start second 40 blanks 0..39 and sets the range to
         * 40..59. Both true with end second 20 also blanks 21..59.
         */
        fun setRange(start: Boolean, end: Boolean) {
            if (start) {
                if (end) {
                    var newStart = startCalendar.get(Calendar.SECOND)
                    if (newStart > 59) {
                        newStart = 59
                    } else if (newStart < 0) {
                        newStart = 0
                    }
                    var newEnd = endCalendar.get(Calendar.SECOND)
                    if (newEnd < 0) {
                        newEnd = 0
                    } else if (newEnd > 59) {
                        newEnd = 59
                    } else if (newEnd < newStart) {
                        // When the end second is earlier than the start second, the end is set one
                        // past the start, as in the minute adapter.
                        newEnd = newStart + 1
                    }
                    // The both-bounded branch only blanks entries outside the range and leaves the
                    // others as they were.
                    for (i in 0..59) {
                        if (i < newStart || i > newEnd) {
                            mates[i] = ""
                        }
                    }
                    startNum = newStart
                    endNum = newEnd
                } else {
                    var newStart = startCalendar.get(Calendar.SECOND)
                    if (newStart > 59) {
                        newStart = 59
                    } else if (newStart < 0) {
                        newStart = 0
                    }
                    for (i in 0..59) {
                        if (i < newStart) {
                            mates[i] = ""
                        } else {
                            mates[i] = seconds[i]
                        }
                    }
                    startNum = newStart
                    endNum = 59
                }
            } else {
                if (end) {
                    var newEnd = endCalendar.get(Calendar.SECOND)
                    if (newEnd < 0) {
                        newEnd = 0
                    } else if (newEnd > 59) {
                        newEnd = 59
                    }
                    for (i in 0..59) {
                        if (i > newEnd) {
                            mates[i] = ""
                        } else {
                            mates[i] = seconds[i]
                        }
                    }
                    startNum = 0
                    endNum = newEnd
                } else {
                    // No bound: all 60 labels are restored and the range is the full 0..59.
                    for (i in 0..59) {
                        mates[i] = seconds[i]
                    }
                    startNum = 0
                    endNum = 59
                }
            }
        }
    }
}
