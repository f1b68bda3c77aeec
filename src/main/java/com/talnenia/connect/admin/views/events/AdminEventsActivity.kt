/*
 * Lets an admin list an organization's events and create new ones, switching between a list panel
 * and an add form on one screen. Each network call reads the token and organization id from Prefs,
 * sends its request through the shared userService and handles the reply in a Retrofit callback.
 * Picking a batch and two dates fills batchId, startDate and endDate, which callCreateEventApi
 * reads when the add button is pressed. Deletes arrive as DeleteEvent messages on the EventBus,
 * which are received only between onStart and onStop, and each successful delete reloads the list.
 */
package com.talnenia.connect.admin.views.events

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.model.event.ReqDeleteEvent
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.admin.model.event.RespDeleteEvent
import com.talnenia.connect.admin.model.event.RespEventCreate
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.events.DeleteEvent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_admin_events.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminEventsActivity : AppCompatActivity() {
    /**
     * Shared by both date pickers. Each pick writes year, month and day into it, so it holds the
     * most recent pick from either dialog. Its time of day stays the moment the activity was
     * built, because no picker sets hours or minutes.
     */
    private val myCalendar: Calendar = Calendar.getInstance()
    var batchAdapter: ArrayAdapter<String>? = null
    var eventAdapter: ArrayAdapter<String>? = null
    /**
     * Kept in the same order as the batch spinner's names, so a spinner position indexes straight
     * into this list.
     */
    var batchList = ArrayList<BatchesItem>()
    /**
     * Empty until batches load. It is sent as the only entry of the new event's batches list.
     */
    var batchId: String = ""
    /**
     * Both start as the time the activity was created, so an event created without picking dates
     * gets that moment for its start and end.
     */
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_events)

        tvToolbarHeading.text = "Events"
        tvToolbarHeading.setTextColor(resources.getColor(R.color.events_text_color))
        imgBack.setImageDrawable(resources.getDrawable(R.drawable.events_back));
        btToolbarBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Both requests start at once, so the view panel gets data and the batch spinner is filled
        // before the user opens the add tab.
        callViewEventsApi()

        fetchAttendanceBatches()


        // The screen opens on the view panel.
        llViewEvent.visibility = View.VISIBLE
        llAddEvent.visibility = View.GONE

        btAddEvent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callCreateEventApi()
            }
        })

        // Switching to the view tab reloads the events every time and hides the add button.
        tvEventView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                llViewEvent.visibility = View.VISIBLE
                llAddEvent.visibility = View.GONE
                callViewEventsApi()
                tvEventView.setBackgroundResource(R.drawable.events_selected_bg)
                tvEventAdd.setBackgroundResource(R.drawable.events_unselected_bg)
                btAddEvent.visibility = View.GONE
            }
        })

        // Switching to the add tab fetches the batches again, which rebuilds the spinner and
        // resets batchId to the first batch.
        tvEventAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                llViewEvent.visibility = View.GONE
                llAddEvent.visibility = View.VISIBLE
                fetchAttendanceBatches()
                tvEventView.setBackgroundResource(R.drawable.events_unselected_bg)
                tvEventAdd.setBackgroundResource(R.drawable.events_selected_bg)
                btAddEvent.visibility = View.VISIBLE
            }
        })

        val startDateListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // A clone is stored because myCalendar keeps changing with later picks. Keeping
                // the reference would make startDate follow the end pick.
                startDate = myCalendar.clone() as Calendar
                updateStartDate(tvEventStart)
            }

        val endDateListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                endDate = myCalendar.clone() as Calendar
                updateEndDate(tvEventEnd)
            }

        // The dialog opens on myCalendar's date, which is the last date picked in either dialog,
        // or today if none was picked.
        eventStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DatePickerDialog(
                    this@AdminEventsActivity, startDateListener,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        })

        eventEnd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val datePickerDialog = DatePickerDialog(
                    this@AdminEventsActivity, endDateListener,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)
                )

                // The earliest selectable end date is myCalendar's current value. That is the
                // start date only if the start was picked last; after an end pick it is that end
                // date.
                datePickerDialog.datePicker.minDate = myCalendar.timeInMillis
                datePickerDialog.show()
            }
        })

        spBatch.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position maps into batchList because batchList and the spinner's names were
                // filled in one loop.
                batchId = batchList.get(position)._id!!
                (view as TextView?)?.setTextColor(Color.parseColor("#FFFFFF")) //Change selected text color
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // The selected label's text is sent unchanged as eventType in callCreateEventApi.
        val eventArray = ArrayList<String>()
        eventArray.add("Announcement")
        eventArray.add("Event")

        eventAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, eventArray)
        eventAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spType.adapter = eventAdapter

        spType.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                (view as? TextView)?.setTextColor(Color.parseColor("#FFFFFF")) //Change selected text color
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })


    }


    /**
     * Initialized when the activity object is constructed, before onCreate runs, so calls made
     * from onCreate can use it even though it is declared below.
     */
    val userService: UserService = ApiUtils.getUserService()

    fun callCreateEventApi() {

        // If no token was stored, the default " " makes the header "Bearer" followed by two
        // spaces.
        val token = "Bearer " + Prefs.getString("token", " ")

        val reqEventCreate = ReqEventCreate()
        // Dates go out as UTC timestamps; getUtcDate shows how the local pick shifts.
        reqEventCreate.scheduleStart = getUtcDate(startDate)
        reqEventCreate.scheduleEnd = getUtcDate(endDate)
        // Only the one batch chosen in the spinner is sent. If batches never loaded, this is a
        // list holding an empty string.
        reqEventCreate.batches = listOf(batchId)
        reqEventCreate.orgId = Prefs.getString("my_organization", "")
        reqEventCreate.eventType = spType.selectedItem.toString()
        reqEventCreate.sendNotification = true
        reqEventCreate.urgent = false
        reqEventCreate.title = tvTitle.text.toString()
        reqEventCreate.description = tvDesc.text.toString()
        reqEventCreate.color = "#FFFFFF"


        userService.createEvent(token, reqEventCreate).enqueue(object : Callback<RespEventCreate> {
            override fun onResponse(
                call: Call<RespEventCreate>, response: Response<RespEventCreate>
            ) {
                // Only an exact 200 counts as success.
                if (response.code() == 200) {
                    Toast.makeText(this@AdminEventsActivity, "Event created successfully", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(this@AdminEventsActivity, "Event not created", Toast.LENGTH_SHORT).show()
                }
            }

            // Retrofit calls this for network or conversion errors. HTTP error codes land in
            // onResponse instead.
            override fun onFailure(call: Call<RespEventCreate?>, t: Throwable) {
                Log.i("failed", "failed")
                Toast.makeText(this@AdminEventsActivity, "Event not created", Toast.LENGTH_SHORT).show()
            }
        })

    }

    fun callDeleteEventApi(id : String) {

        val token = "Bearer " + Prefs.getString("token", " ")

        val reqDeleteEvent = ReqDeleteEvent()
        reqDeleteEvent.eventId = id


        userService.deleteEvent(token, reqDeleteEvent).enqueue(object : Callback<RespDeleteEvent> {
            override fun onResponse(
                call: Call<RespDeleteEvent>, response: Response<RespDeleteEvent>
            ) {
                // The list is refreshed and a toast shown only on 200. Any other code produces no
                // message.
                if (response.code() == 200) {
                    callViewEventsApi()
                    Toast.makeText(this@AdminEventsActivity, "Event deleted successfully", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<RespDeleteEvent?>, t: Throwable) {
                Log.i("failed", "failed")
            }
        })

    }

    fun callViewEventsApi() {

        val token = "Bearer " + Prefs.getString("token", " ")

        val reqViewEvents = ReqViewEvents(orgId = Prefs.getString("my_organization", ""))

        userService.viewEvents(token, reqViewEvents).enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                if (response.code() == 200) {
                    // The body is declared as Any? and treated as a raw list whose items
                    // ViewEventsAdapter interprets.
                    val tempList = response.body() as List<*>?

                    rvEvents.layoutManager =
                        LinearLayoutManager(this@AdminEventsActivity, RecyclerView.VERTICAL, false)
                    rvEvents.adapter = ViewEventsAdapter(
                        this@AdminEventsActivity,
                        tempList!!
                    )
                }
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                Log.i("failed", "failed")
            }

        })

    }

    fun fetchAttendanceBatches() {

        val token = "Bearer " + Prefs.getString("token", " ")

        val reqOrgBatches = ReqOrgBatches()
        reqOrgBatches.orgId = Prefs.getString("my_organization", "")


        userService.fetchBatchesInOrg(token, reqOrgBatches).enqueue(object : Callback<RespOrgBatches> {
            override fun onResponse(
                call: Call<RespOrgBatches?>, response: Response<RespOrgBatches>
            ) {
                if (response.code() == 200) {
                    val respOrgBatches = response.body()

                    val batchesName = ArrayList<String>()
                    // Cleared first, so repeated fetches from onCreate and from each add-tab click
                    // replace the batches instead of appending duplicates.
                    batchList.clear()
                    // Names and items are added in one pass, so index i in batchesName and in
                    // batchList refers to the same batch.
                    for (i in 0 until respOrgBatches!!.batches!!.size) {
                        batchesName.add(respOrgBatches.batches?.get(i)?.name!!)
                        batchList.add(respOrgBatches.batches?.get(i)!!)
                    }

                    // The spinner shows position 0 first, so batchId is set to the first batch, if
                    // any, to match it before any selection fires.
                    batchId = respOrgBatches.batches?.firstOrNull()?._id ?: ""
                    batchAdapter = ArrayAdapter(this@AdminEventsActivity, android.R.layout.simple_spinner_item, batchesName)
                    batchAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                    spBatch.adapter = batchAdapter

                }
            }

            override fun onFailure(call: Call<RespOrgBatches?>, t: Throwable) {
                Log.i("failed", "failed")
            }
        })

    }


    /**
     * Delivered on the main thread and passes the event's id straight to callDeleteEventApi as
     * eventId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeleteEvent) {
        callDeleteEventApi(event.id)
    }

    /**
     * Registering here and unregistering in onStop means DeleteEvent messages posted while the
     * activity is stopped are not delivered to it.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Formats myCalendar rather than a calendar passed in, so it shows the date just picked.
     * Locale.US keeps the year-month-day digits in Western form.
     */
    private fun updateEndDate(textView: TextView) {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)

        textView.text = sdf.format(myCalendar.time)
    }

    /**
     * Like updateEndDate, this reads myCalendar as it stands right after the pick.
     */
    private fun updateStartDate(textView: TextView) {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        textView.text = sdf.format(myCalendar.time)
    }

    /**
     * Converts the local instant to UTC before formatting; the trailing Z is a literal character.
     * For example, a calendar at 10:00 local time in a UTC+05:30 zone yields 04:30:00.000Z. Any
     * local time before 05:30 moves the date back one day.
     */
    fun getUtcDate(cal: Calendar): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(cal.getTime())
    }

}
