/*
 * Runs the admin attendance screen in two modes chosen by the take flag: marking who is present in
 * one batch and sending those marks, or looking up stored attendance for a single picked date.
 * Loading starts in onCreate with fetchAttendanceBatches, whose reply fills the batch spinner and
 * batchList and then loads the first batch's users through fetchUsersInBatch; the spinner listener
 * repeats that load on each selection while in take mode. presentList holds the ids marked present
 * and is changed by the per-row toggle, Select All and Reset, then read by storeUserResponse when
 * Update is pressed. In view mode the same button, relabelled Search, calls callViewAttendanceApi.
 * Every server call is queued through Retrofit, and apart from the toasts in storeUserResponse
 * only a 200 reply changes the screen.
 */
package com.talnenia.connect.admin.views.attendance

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.attendance.RepStoreAttendance
import com.talnenia.connect.admin.model.attendance.ReqBatchUsers
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.ReqStoreAttendance
import com.talnenia.connect.admin.model.attendance.ReqViewAttendance
import com.talnenia.connect.admin.model.attendance.RespBatchUsers
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.model.attendance.RespViewAttendance
import com.talnenia.connect.admin.model.attendance.UserDetailsItem
import com.talnenia.connect.admin.model.batch.UsersItem
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.TimeUtility
import kotlinx.android.synthetic.main.activity_take_attendance.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TakeAttendanceActivity : AppCompatActivity() {
    var batchAdapter: ArrayAdapter<String>? = null
    /**
     * Holds the last unfiltered batch reply; storeUserResponse sends one entry for every user in
     * it, so users hidden by the organisation filter are still sent, as absent, because only shown
     * rows can put an id into presentList.
     */
    lateinit var respBatchUsers: RespBatchUsers
    /**
     * Only assigned after the first successful user load, which is why Reset and Select All check
     * isInitialized before using it.
     */
    lateinit var adminAttendanceAdapter: AdminAttendanceAdapter
    /**
     * True in take mode, false in view mode; it decides what Update does and whether a spinner
     * change reloads the user list.
     */
    var take = true
    val userService: UserService = ApiUtils.getUserService()
    var batchList = ArrayList<BatchesItem>()
    /**
     * Empty until batches arrive; afterwards the id of the chosen batch, read by all three request
     * builders.
     */
    var batchId = ""
    /**
     * Holds each id at most once: the row toggle removes an id that is already there, and Select
     * All clears the list before refilling it.
     */
    var presentList = ArrayList<String>()
    /**
     * Shared by the date picker, which opens on its current value, and by updateStartDate, which
     * formats it; it starts at the current time.
     */
    private val myCalendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_attendance)
        // The date field belongs to view mode only, and Update stays hidden in take mode until
        // someone is marked present.
        start.visibility = View.GONE
        btUpdate.visibility = View.GONE
        fetchAttendanceBatches()
        // The batch request above is only queued and its reply arrives later on the main thread,
        // so this placeholder is in place before any callback reads or replaces it.
        respBatchUsers = RespBatchUsers()

        tvToolbarHeading.text = "Attendance"
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        tvReset.setOnClickListener {
            // The two label colours act as a toggle: the pressed one takes the main text colour
            // and the other is greyed.
            tvReset.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.admin_main_text_color
                )
            )
            tvSelectAll.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.admin_main_unselected_text_color
                )
            )
            // Adapter marks and presentList are cleared together to keep the shown state and the
            // stored ids in step; with nobody present, Update is hidden again.
            if (!::adminAttendanceAdapter.isInitialized) return@setOnClickListener
            adminAttendanceAdapter.reset()
            presentList.clear()
            btUpdate.visibility = View.GONE
        }

        tvSelectAll.setOnClickListener {
            tvSelectAll.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.admin_main_text_color
                )
            )
            tvReset.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.admin_main_unselected_text_color
                )
            )
            if (!::adminAttendanceAdapter.isInitialized) return@setOnClickListener
            presentList.clear()
            // Marks every user that the adapter shows present, keyed by user id, so the stored
            // list matches what the adapter shows as all selected.
            for (i in 0 until adminAttendanceAdapter.list.size) {
                presentList.add(adminAttendanceAdapter.list[i].users!!._id!!)
            }
            adminAttendanceAdapter.selectAll()
            if (presentList.isNotEmpty())
                btUpdate.visibility = View.VISIBLE
        }

        // The picker hands back a zero-based month, the same convention Calendar uses, so it is
        // stored unchanged; keeping the date in myCalendar makes the next dialog open on the last
        // pick.
        val startDate = DatePickerDialog.OnDateSetListener { picker, year, month, day ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, day)
            val view = findViewById<TextView>(R.id.tvStart)
            updateStartDate(view)
        }
        start.setOnClickListener {
            DatePickerDialog(
                this, startDate,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Switches to view mode: the marking controls and list are hidden, and Update becomes a
        // Search button that is always shown.
        tvView.setOnClickListener {
            tvView.setBackgroundResource(R.drawable.attendance_selected_bg)
            tvTake.setBackgroundResource(R.drawable.attendance_unselected_bg)
            take = false
            start.visibility = View.VISIBLE
            btUpdate.text = "Search"
            btUpdate.visibility = View.VISIBLE
            rlUpper.visibility = View.GONE
            rvAttendance.visibility = View.GONE
        }

        tvTake.setOnClickListener {
            tvTake.setBackgroundResource(R.drawable.attendance_selected_bg)
            tvView.setBackgroundResource(R.drawable.attendance_unselected_bg)
            // Reloading rebuilds the adapter and clears presentList, so marks made before
            // switching modes are dropped.
            fetchUsersInBatch(batchId)
            take = true
            btUpdate.text = "Update List"
            start.visibility = View.GONE
            btUpdate.visibility = View.GONE
            rlUpper.visibility = View.VISIBLE
            rvAttendance.visibility = View.VISIBLE
        }

        btUpdate.setOnClickListener {
            if (take) {
                storeUserResponse()
            } else {
                val view = findViewById<TextView>(R.id.tvStart)
                // The check treats the text "Date" as no date picked yet, and blocks the search
                // until a date has been chosen.
                if (view.text.toString() == "Date")
                    Toast.makeText(this, "Please select a data!!", Toast.LENGTH_SHORT).show()
                else
                    callViewAttendanceApi()
            }
        }

        spBatch.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes batchList directly, because batchList and the spinner's names
                // are filled in the same order by one loop.
                batchId = batchList[position]._id!!
                (view as? TextView)?.setTextColor(Color.parseColor("#FFFFFF"))
                if (take)
                    fetchUsersInBatch(batchId)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    /**
     * Sends the picked date as both start and end, so the query covers that single day, and shows
     * only the userDetails of the first element in the reply.
     */
    fun callViewAttendanceApi() {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val request = ReqViewAttendance()
        request.batchId = batchId
        request.startDate = findViewById<TextView>(R.id.tvStart).text.toString()
        request.endDate = findViewById<TextView>(R.id.tvStart).text.toString()
        userService.fetchBatchWiseUser(auth, request).enqueue(object :
            Callback<List<RespViewAttendance>> {
            override fun onFailure(call: Call<List<RespViewAttendance>>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(
                call: Call<List<RespViewAttendance>>,
                response: Response<List<RespViewAttendance>>
            ) {
                // Any other code leaves the list as it was, and a transport failure is only
                // logged.
                if (response.code() == 200) {
                    val postList: List<RespViewAttendance>? = response.body()
                    rvAttendance.layoutManager =
                        LinearLayoutManager(this@TakeAttendanceActivity, LinearLayoutManager.VERTICAL, false)
                    if (postList != null) {
                        if (postList.isNotEmpty()) {
                            rvAttendance.adapter = ViewAttendanceAdapter(
                                this@TakeAttendanceActivity,
                                postList[0].userDetails as List<UserDetailsItem>
                            )
                            rvAttendance.visibility = View.VISIBLE
                        } else {
                            rvAttendance.visibility = View.GONE
                            Toast.makeText(
                                this@TakeAttendanceActivity,
                                "No record Found!!",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {
                        rvAttendance.visibility = View.GONE
                        Toast.makeText(this@TakeAttendanceActivity, "No record Found!!", Toast.LENGTH_SHORT)
                            .show()
                    }

                }
            }
        })
    }

    /**
     * Builds one UserDetailsItem per user in respBatchUsers with present set by membership in
     * presentList; for users A, B and C with presentList holding only B, it sends A false, B true,
     * C false. The date comes from the device clock through TimeUtility.
     */
    fun storeUserResponse() {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val request = ReqStoreAttendance()
        request.batchId = batchId
        request.orgId = Prefs.getString("my_organization", "")
        request.date = TimeUtility.currentDeviceTime
        val userDetails = ArrayList<UserDetailsItem>()
        for (i in 0 until respBatchUsers.users!!.size) {
            val userDetail = UserDetailsItem()
            userDetail.present = presentList.contains(respBatchUsers.users!![i]!!.users!!._id)
            userDetail.userId = respBatchUsers.users!![i]!!.users!!._id
            userDetails.add(userDetail)
        }
        request.userDetails = userDetails

        userService.storeAttendance(auth, request).enqueue(object : Callback<RepStoreAttendance> {
            override fun onFailure(call: Call<RepStoreAttendance>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(
                call: Call<RepStoreAttendance>,
                response: Response<RepStoreAttendance>
            ) {
                // Every non-200 reply is reported as an existing record for the day; transport
                // failures only reach the log.
                if (response.code() == 200) {
                    Toast.makeText(this@TakeAttendanceActivity, "Attendance Recorded Successfully", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@TakeAttendanceActivity, "Attendance Already Recorded", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * On a 200 reply, replaces respBatchUsers, clears the current marks and shows a new adapter
     * over the users that pass the organisation filter.
     */
    fun fetchUsersInBatch(batch: String) {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val request = ReqBatchUsers()
        request.batchId = batch
        userService.fetchUsersInBatch(auth, request).enqueue(object : Callback<RespBatchUsers> {
            override fun onFailure(call: Call<RespBatchUsers>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(
                call: Call<RespBatchUsers>,
                response: Response<RespBatchUsers>
            ) {
                if (response.code() == 200) {
                    respBatchUsers = response.body()!!
                    // Marks from the previous batch are dropped so they cannot be stored against
                    // this one, and Update waits for a new mark.
                    presentList.clear()
                    // Update is hidden only in take mode; in view mode it is the Search button and
                    // must stay visible.
                    if (take) btUpdate.visibility = View.GONE
                    // count is the list the adapter shows; a user is added once for each matching
                    // organisations entry, so a user with two matching entries would appear twice.
                    val count = ArrayList<UsersItem>()
                    for (i in 0 until respBatchUsers.users!!.size) {
                        // Keep users that are active, non-self-registered members of this organisation
                        for (j in 0 until respBatchUsers.users!![i]!!.users!!.organisations!!.size){
                            if(respBatchUsers.users!![i]!!.users!!.organisations!![j]!!.orgId==Prefs.getString("my_organization","") &&
                                respBatchUsers.users!![i]!!.users!!.organisations!![j]!!.active!! &&
                                !respBatchUsers.users!![i]!!.users!!.organisations!![j]!!.isSelfRegistered!!){
                                count.add(respBatchUsers.users!![i]!!)
                            }
                        }

                    }

                    // A new adapter is made for each load so that its rows and toggle listener
                    // refer to this load's count.
                    rvAttendance.layoutManager =
                        LinearLayoutManager(this@TakeAttendanceActivity, LinearLayoutManager.VERTICAL, false)
                    adminAttendanceAdapter = AdminAttendanceAdapter(this@TakeAttendanceActivity,
                        count, object : ChapterSelectListner {
                            override fun click(pos: Int) {
                                // Each tap toggles one id: added if absent, removed if present.
                                // pos indexes count, the filtered list the adapter shows.
                                if (!presentList.contains(count[pos].users!!._id)) {
                                    presentList.add(count[pos].users!!._id!!)
                                } else {
                                    presentList.remove(count[pos].users!!._id!!)
                                }
                                if (presentList.isNotEmpty())
                                    btUpdate.visibility = View.VISIBLE
                                else
                                    btUpdate.visibility = View.GONE
                            }
                        })
                    rvAttendance.adapter = adminAttendanceAdapter
                }
            }
        })
    }

     /**
      * Asks for the batches of the saved organisation, fills batchList and the spinner, and starts
      * the first user load.
      */
     fun fetchAttendanceBatches() {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val request = ReqOrgBatches()
        request.orgId = Prefs.getString("my_organization", "")
        userService.fetchBatchesInOrg(auth, request).enqueue(object : Callback<RespOrgBatches> {
            override fun onFailure(call: Call<RespOrgBatches>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(
                call: Call<RespOrgBatches>,
                response: Response<RespOrgBatches>
            ) {
                if (response.code() == 200) {
                    val respOrgBatches: RespOrgBatches = response.body()!!

                    val batchNames = ArrayList<String>()

                    // Both lists are filled side by side so that a spinner position maps to the
                    // same index in batchList.
                    for (i in 0 until respOrgBatches.batches!!.size) {
                        batchNames.add(respOrgBatches.batches[i]!!.name!!)
                        batchList.add(respOrgBatches.batches[i]!!)
                    }

                    // The first batch is preselected so the user list loads without waiting for a
                    // spinner choice; an organisation without batches has no list to load.
                    batchId = respOrgBatches.batches.getOrNull(0)?._id ?: ""

                    batchAdapter = ArrayAdapter<String>(
                        this@TakeAttendanceActivity,
                        android.R.layout.simple_spinner_item,
                        batchNames
                    )

                    batchAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                    findViewById<Spinner>(R.id.spBatch).setAdapter(batchAdapter)
                    if (batchId.isNotEmpty()) fetchUsersInBatch(batchId)

                }
            }
        })
    }

    /**
     * Locale.US keeps the digits in ASCII whatever the device locale is, and the yyyy-MM-dd text
     * is sent unchanged as both request dates.
     */
    private fun updateStartDate(textView: TextView) {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        textView.text = sdf.format(myCalendar.time)
    }

    private fun updateEndDate(textView: TextView) {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        textView.text = sdf.format(myCalendar.time)
    }
}
