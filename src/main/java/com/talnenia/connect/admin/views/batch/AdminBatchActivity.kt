/*
 * Shows an organization's batches in two tabs, registered and deleted, and lets an admin add,
 * delete or restore them. fetchAllBatches loads the batches on each resume and splits them by
 * deletedAt into registerdList and deletedList. setReg or setDeleted then puts a fresh adapter for
 * the active tab on the one RecyclerView. Row taps, Select All and Reset fill a selection list,
 * and the action button's label, set from the tab and the selection, decides which dialog its
 * click opens. NameChangeEvent and DeleteBatchEvent, received only between onStart and onStop,
 * start the add, delete and restore calls, and a parsed reply to any of them triggers a refetch.
 */
package com.talnenia.connect.admin.views.batch

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.model.batch.ReqAddBatch
import com.talnenia.connect.admin.model.batch.ReqDeleteBatch
import com.talnenia.connect.admin.model.batch.ReqRestoreBatch
import com.talnenia.connect.admin.model.batch.RespAddBatch
import com.talnenia.connect.admin.model.batch.RespDeleteBatch
import com.talnenia.connect.admin.model.batch.RespRestoreBatch
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.events.DeleteBatchEvent
import com.talnenia.connect.utils.events.NameChangeEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminBatchActivity : AppCompatActivity() {
    /**
     * One service instance serves every request here; each call sends the stored token as a Bearer
     * header.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Replaced with a new instance by every setReg call; the registered tab's Select All and Reset
     * act on whichever instance is current.
     */
    lateinit var regBatchAdapter : RegisteredBatchAdapter
    /**
     * Assigned only in setDeleted. select becomes 2 only in the tvDel handler, after setDeleted
     * has run, so the deleted-tab branches of Select All and Reset find it set.
     */
    lateinit var deletedBatchAdapter : DeletedBatchAdapter
    /**
     * The selected lists hold references to items in deletedList and registerdList. A refetch
     * fills those lists with new objects, so it empties the selection too.
     */
    var deletedList = ArrayList<BatchesItem>()
    var registerdList = ArrayList<BatchesItem>()
    /**
     * Batches chosen on the deleted tab; callRestoreBatch sends their ids. Switching to the
     * registered tab clears it.
     */
    var selectedDelList = ArrayList<BatchesItem>()
    /**
     * Batches chosen on the registered tab; callDeleteBatch sends their ids. Switching to the
     * deleted tab clears it.
     */
    var seletedRegList = ArrayList<BatchesItem>()
    /**
     * Picks which adapter Select All and Reset act on and which view fetchAllBatches redraws. It
     * also gates the label updates in the row callbacks.
     */
    var select = 1  //1 = registered ; 2 = deleted
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_batch)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Batch"
        findViewById<TextView>(R.id.tvToolbarHeading)
            .setTextColor(resources.getColor(R.color.batch_text_color))
        findViewById<ImageView>(R.id.imgBack)
            .setImageDrawable(resources.getDrawable(R.drawable.batch_back))
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }

        // The button's current label is its state: other handlers set it from the tab and the
        // selection, and this click dispatches on it. Any new label text must be matched here too,
        // or the click does nothing.
        findViewById<TextView>(R.id.tvAction).setOnClickListener {
            when (findViewById<TextView>(R.id.tvAction).text.toString()) {
                "Add Batch" -> {
                    // Opens with an empty name. The add request itself is sent from
                    // onMessageEvent(NameChangeEvent), using the event's name.
                    EditBatchDialog().showDialog(this, "", "Add New Batch", 1)
                }

                "Delete Batch" -> {
                    // Mode 1 here and 2 for restore below are the same numbers
                    // onMessageEvent(DeleteBatchEvent) dispatches on for stat.
                    DeleteBatchDialog().showDialog(
                        this,
                        "Are you sure you want to delete batch ?",
                        1
                    )
                }

                "Restore Batch" -> {
                    DeleteBatchDialog().showDialog(
                        this,
                        "Are you sure you want to Restore batch ?",
                        2
                    )
                }
            }
        }

        // Select All highlights itself and dims Reset. It then tells the active tab's adapter to
        // mark every row and copies that tab's whole list into its selection.
        findViewById<TextView>(R.id.btSelectAll).setOnClickListener {
            findViewById<TextView>(R.id.btSelectAll).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.batch_text_color
                )
            )
            findViewById<TextView>(R.id.btReset).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            when (select) {
                1 -> {
                    regBatchAdapter.selectAll()
                    seletedRegList.clear()
                    // The selection is rebuilt from the list rather than appended to, so pressing
                    // Select All twice leaves no duplicates.
                    for (i in 0 until registerdList.size) {
                        seletedRegList.add(registerdList[i])
                    }
                    // Example: with three registered batches the selection holds three items and
                    // the label becomes Delete Batch; with none it stays Add Batch.
                    if (seletedRegList.isEmpty() && select == 1) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAction).text = "Add Batch"
                    } else if (!seletedRegList.isEmpty() && select == 1) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAction).text = "Delete Batch"
                    }
                }

                2 -> {
                    deletedBatchAdapter.selectAll()
                    selectedDelList.clear()
                    for (i in 0 until deletedList.size) {
                        selectedDelList.add(deletedList[i])
                    }
                    // On the deleted tab there is nothing to add, so an empty selection hides the
                    // button instead of relabeling it.
                    if (selectedDelList.isEmpty() && select == 2) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.GONE
                    } else if (!selectedDelList.isEmpty() && select == 2) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAction).text = "Restore Batch"
                    }
                }
            }
        }

        // Reset mirrors Select All: it highlights itself and clears both the adapter's marks and
        // the selection.
        findViewById<TextView>(R.id.btReset).setOnClickListener {
            findViewById<TextView>(R.id.btReset).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.batch_text_color
                )
            )
            findViewById<TextView>(R.id.btSelectAll).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            when (select) {
                1 -> {
                    regBatchAdapter.reset()
                    seletedRegList.clear()
                    // The selection was just cleared, so only the empty branch can run here: Add
                    // Batch on this tab, a hidden button on the other.
                    if (seletedRegList.isEmpty() && select == 1) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAction).text = "Add Batch"
                    } else if (!seletedRegList.isEmpty() && select == 1) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAction).text = "Delete Batch"
                    }
                }

                2 -> {
                    deletedBatchAdapter.reset()
                    selectedDelList.clear()
                    if (selectedDelList.isEmpty() && select == 2) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.GONE
                    } else if (!selectedDelList.isEmpty() && select == 2) {
                        findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAction).text = "Restore Batch"
                    }
                }
            }
        }

        // Switching to the registered tab restores plain colors on both Select All and Reset,
        // since neither has been applied to the new view.
        findViewById<TextView>(R.id.tvReg).setOnClickListener {
            findViewById<TextView>(R.id.tvReg).setBackgroundResource(R.drawable.batch_selected_bg)
            findViewById<TextView>(R.id.tvDel).setBackgroundResource(R.drawable.batch_unseleted_bg)
            findViewById<TextView>(R.id.btSelectAll).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.btReset).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            select = 1
            setReg()
            // The deleted tab's choices are dropped, so a later restore cannot send ids picked
            // before the switch.
            selectedDelList.clear()
        }

        findViewById<TextView>(R.id.tvDel).setOnClickListener {
            findViewById<TextView>(R.id.tvDel).setBackgroundResource(R.drawable.batch_selected_bg)
            findViewById<TextView>(R.id.tvReg).setBackgroundResource(R.drawable.batch_unseleted_bg)
            findViewById<TextView>(R.id.btSelectAll).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.btReset).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            // setDeleted runs before select changes. The order does not matter, because the row
            // callback reads select only when a row is tapped.
            setDeleted()
            select = 2
            seletedRegList.clear()
        }
        // Draws the registered tab at once with the still empty lists; the data arrives from the
        // fetch started in onResume.
        setReg()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume picks up changes made while the screen was away; a 200 reply
        // also clears both selections.
        fetchAllBatches()
    }

    fun callRestoreBatch() {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val req = ReqRestoreBatch()
        val batchIds = ArrayList<String>()
        // Every selected item must carry an _id; the !! throws for one that does not.
        for (i in 0 until selectedDelList.size) {
            batchIds.add(selectedDelList.get(i)._id!!)
        }
        req.batchId = batchIds
        // Retrofit on Android runs these callbacks on the main thread, so the toasts and the
        // refetch touch views directly.
        userService.restoreBatch(auth, req).enqueue(object : Callback<RespRestoreBatch?> {
            override fun onResponse(
                call: Call<RespRestoreBatch?>, response: Response<RespRestoreBatch?>
            ) {
                // A non-2xx reply has a null body, so it gets the fallback text and no refetch;
                // only a parsed body triggers the reload.
                val res = response.body()
                Toast.makeText(
                    this@AdminBatchActivity, res?.message ?: "Batch not restored", Toast.LENGTH_SHORT
                ).show()
                if (res != null) fetchAllBatches()
            }

            override fun onFailure(call: Call<RespRestoreBatch?>, t: Throwable) {
                Toast.makeText(this@AdminBatchActivity, "Batch not restored", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Sends the ids of every batch selected on the registered tab in one request.
     */
    fun callDeleteBatch() {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val req = ReqDeleteBatch()
        val batchIds = ArrayList<String>()
        for (i in 0 until seletedRegList.size) {
            batchIds.add(seletedRegList.get(i)._id!!)
        }
        req.batchId = batchIds
        userService.deleteBatch(auth, req).enqueue(object : Callback<RespDeleteBatch?> {
            override fun onResponse(
                call: Call<RespDeleteBatch?>, response: Response<RespDeleteBatch?>
            ) {
                // As with restore, a null body shows the fallback message and skips the refetch.
                val res = response.body()
                Toast.makeText(
                    this@AdminBatchActivity, res?.message ?: "Batch not deleted", Toast.LENGTH_SHORT
                ).show()
                if (res != null) fetchAllBatches()
            }

            override fun onFailure(call: Call<RespDeleteBatch?>, t: Throwable) {
                Toast.makeText(this@AdminBatchActivity, "Batch not deleted", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Adds one batch, with the given name, to the organization stored under my_organization.
     */
    fun callAddBatch(name: String) {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val req = ReqAddBatch()
        req.name = name
        req.orgId = Prefs.getString("my_organization", "")
        userService.addBatch(auth, req).enqueue(object : Callback<RespAddBatch?> {
            override fun onResponse(
                call: Call<RespAddBatch?>, response: Response<RespAddBatch?>
            ) {
                // The add result is shown only on HTTP 200, and the list is fetched again to show
                // the new batch. Other codes produce no message.
                if (response.code() == 200) {
                    // A 200 reply must have a body; the !! relies on it.
                    val res = response.body()
                    Toast.makeText(
                        this@AdminBatchActivity, res!!.message, Toast.LENGTH_SHORT
                    ).show()
                    fetchAllBatches()
                }
            }

            override fun onFailure(call: Call<RespAddBatch?>, t: Throwable) {
                Toast.makeText(this@AdminBatchActivity, "Batch not added", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Loads every batch of the stored organization. The lists are cleared and refilled in place
     * rather than replaced, so the same ArrayList objects keep being passed to the adapters.
     */
    fun fetchAllBatches() {

        val auth = "Bearer " + Prefs.getString("token", " ")
        val req = ReqOrgBatches()
        req.orgId = Prefs.getString("my_organization", "")
        userService.fetchBatchesInOrg(auth, req).enqueue(object : Callback<RespOrgBatches> {
            override fun onResponse(call: Call<RespOrgBatches>, response: Response<RespOrgBatches>) {
                // Only a 200 reply updates anything; other codes leave the lists and the screen as
                // they were.
                if (response.code() == 200) {
                    val res = response.body()
                    registerdList.clear()
                    deletedList.clear()
                    seletedRegList.clear()
                    selectedDelList.clear()
                    // Batches without a deletion date are registered, the rest are deleted
                    for (i in 0 until res?.batches?.size!!) {
                        if (res.batches?.get(i)?.deletedAt == null) {
                            registerdList.add(res.batches?.get(i)!!)
                        } else {
                            deletedList.add(res.batches?.get(i)!!)
                        }
                    }
                    // Only the active tab is redrawn; the other gets a new adapter when the user
                    // switches to it.
                    when (select) {
                        1 -> {
                            setReg()
                            findViewById<TextView>(R.id.tvAction).text = "Add Batch"
                            findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                        }
                        2 -> {
                            setDeleted()
                        }
                    }
                }
            }

            // A failed fetch only logs; the lists and selections keep their previous contents.
            override fun onFailure(call: Call<RespOrgBatches>, t: Throwable) {
                Log.i("failed", "failed")
            }
        })
    }

    fun setReg() {
        findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAction).text = "Add Batch"

        // A new adapter is built on every call. regBatchAdapter is only assigned here; onCreate
        // calls this first, so Select All and Reset on the registered tab always have an adapter.
        regBatchAdapter = RegisteredBatchAdapter(this, registerdList, object : BatchClick {
            // Each tap toggles the tapped batch in the selection, matched by BatchesItem equality,
            // then relabels the button. Example: tapping row 2 twice adds and then removes it; if
            // nothing else is selected, the label goes to Delete Batch and then back to Add Batch.
            override fun onClick(pos: Int, flag: Int, type: Int) {
                if (!seletedRegList.contains(registerdList[pos])) {
                    seletedRegList.add(registerdList[pos])
                } else {
                    seletedRegList.remove(registerdList[pos])
                }
                if (seletedRegList.isEmpty() && select == 1) {
                    findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAction).text = "Add Batch"
                } else if (!seletedRegList.isEmpty() && select == 1) {
                    findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAction).text = "Delete Batch"
                }
            }
        })
        // The registered and deleted tabs share this one RecyclerView, and each setter swaps in
        // its own adapter.
        findViewById<RecyclerView>(R.id.rvRegBatches).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvRegBatches).adapter = regBatchAdapter
    }

    /**
     * Shows the deleted tab. The button is hidden until a row is picked, and its text is preset so
     * it reads Restore Batch when it appears.
     */
    fun setDeleted() {
        findViewById<TextView>(R.id.tvAction).visibility = View.GONE
        findViewById<TextView>(R.id.tvAction).text = "Restore Batch"

        // Built anew on each call, like regBatchAdapter, over the same deletedList object.
        deletedBatchAdapter = DeletedBatchAdapter(this, deletedList, object : BatchClick {
            override fun onClick(pos: Int, flag: Int, type: Int) {
                if (!selectedDelList.contains(deletedList[pos])) {
                    selectedDelList.add(deletedList[pos])
                } else {
                    selectedDelList.remove(deletedList[pos])
                }
                // Unselecting the last row hides the button again.
                if (selectedDelList.isEmpty() && select == 2) {
                    findViewById<TextView>(R.id.tvAction).visibility = View.GONE
                } else if (!selectedDelList.isEmpty() && select == 2) {
                    findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAction).text = "Restore Batch"
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvRegBatches).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvRegBatches).adapter = deletedBatchAdapter
    }

    /**
     * Runs on the main thread, so the add request and its toasts start from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NameChangeEvent) {
        callAddBatch(event.name)
    }

    /**
     * stat 1 deletes the registered-tab selection and 2 restores the deleted-tab selection; other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeleteBatchEvent) {
        when (event.stat) {
            1 -> {
                callDeleteBatch()
            }
            2 -> {
                callRestoreBatch()
            }
        }
    }

    /**
     * Because registration happens in onStart and unregistration in onStop, events posted while
     * the screen is stopped are not delivered here.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
