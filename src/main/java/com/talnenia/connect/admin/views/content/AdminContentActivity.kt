/*
 * Shows the organisation's content folders in a list and deletes folders that the user has
 * confirmed for deletion. On create it sets up the toolbar and fetches the folders using the
 * stored token and organisation id, then builds a ViewContentAdapter from the reply. A deletion
 * arrives as a DeleteContentEvent on the EventBus, posted by ShowDeleteDialog. The activity
 * handles it only while registered between onStart and onStop, sends the delete request, and on
 * success fetches the folder list again. Both requests run asynchronously through Retrofit, and
 * each failure is reported with a short toast.
 */
package com.talnenia.connect.admin.views.content

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqDeleteContent
import com.talnenia.connect.admin.model.content.ReqFetchFolder
import com.talnenia.connect.admin.model.content.RespDeleteContent
import com.talnenia.connect.admin.model.content.RespFetchFolder
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.events.DeleteContentEvent

import kotlinx.android.synthetic.main.activity_admin_content.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminContentActivity : AppCompatActivity() {

    /**
     * One service instance from ApiUtils serves both the fetch and the delete calls.
     */
    val userService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_content)


        tvToolbarHeading.text = "Content"
        imgBack.setImageDrawable(resources.getDrawable(R.drawable.content_back))
        tvToolbarHeading.setTextColor(resources.getColor(R.color.content_text_color))

        // The toolbar arrow behaves like the system back button and closes this screen.
        btToolbarBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // The first load happens here; later loads come only after a successful delete.
        callFetchFolderApi()

    }

    fun callFetchFolderApi(){
        // The token and organisation id are read from preferences on each call, so every request
        // uses the values stored at that moment.
        val token = "Bearer " + Prefs.getString("token", " ")

        val request = ReqFetchFolder()
        request.orgId = Prefs.getString("my_organization", "")

        userService.fetchFolders(token,request).enqueue(object : Callback<List<RespFetchFolder>>{
            override fun onFailure(call: Call<List<RespFetchFolder>>, t: Throwable) {
                Log.i("failed","failed")
                Toast.makeText(this@AdminContentActivity,"Content Not Loaded",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<List<RespFetchFolder>>,
                response: Response<List<RespFetchFolder>>
            ) {
                // Only status 200 counts as success; any other status, including other 2xx codes,
                // shows the same toast as a network failure.
                if (response.code() == 200){
                    val dto = response.body()
                    // The layout manager and adapter are replaced on every successful load instead
                    // of updating the existing adapter, which is how a reload after a delete
                    // refreshes the rows.
                    rvViewContent.layoutManager = LinearLayoutManager(this@AdminContentActivity,LinearLayoutManager.VERTICAL,false)
                    rvViewContent.adapter = ViewContentAdapter(this@AdminContentActivity,dto!!)
                }
                else{
                    Toast.makeText(this@AdminContentActivity,"Content Not Loaded",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }


    fun deleteContent(id:String){

        val token = "Bearer " + Prefs.getString("token", " ")

        val request = ReqDeleteContent()
        request.contentId = id
        userService.deleteContent(token,request).enqueue(object : Callback<RespDeleteContent>{
            override fun onFailure(call: Call<RespDeleteContent>, t: Throwable) {
                Log.i("failed","failed")
                Toast.makeText(this@AdminContentActivity,"Content Not Deleted",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<RespDeleteContent>,
                response: Response<RespDeleteContent>
            ) {
                // A successful delete reloads the folder list, so the deleted content goes.
                if (response.code() == 200){
                    callFetchFolderApi()
                    // This toast shows at once, before the reload started just above has finished.
                    Toast.makeText(this@AdminContentActivity,"Content Deleted Successfully",Toast.LENGTH_SHORT).show()
                }
                else{
                    Toast.makeText(this@AdminContentActivity,"Content Not Deleted",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * MAIN delivery runs the handler on the main thread, so the delete request and its later
     * toasts start from the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent : DeleteContentEvent) {
        deleteContent(messageEvent.id)
    }

    override fun onStart() {
        super.onStart()
        // This is paired with the unregister in onStop, so delete events posted while the activity
        // is stopped are not handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
