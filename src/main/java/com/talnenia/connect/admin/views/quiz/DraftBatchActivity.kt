/*
 * Lists the organization's batches so an admin can choose where a draft quiz is published.
 * onCreate reads the quiz id from the launching intent, then fetchAllBatches sends an asynchronous
 * request with the stored token and organization id. Only a 200 response builds the list, and its
 * adapter receives the quiz id so each row can pass it on. The Next button opens
 * QuizSettingsActivity with no extras.
 */
package com.talnenia.connect.admin.views.quiz

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DraftBatchActivity : AppCompatActivity() {
    val userService = ApiUtils.getUserService()
    var qid=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draft_batch)
        // The key "quizid" must match the extra DraftQuizAdapter puts when it opens this screen;
        // qid, empty without it, is then handed to every batch row.
        qid=intent.getStringExtra("quizid") ?: ""
        // The request starts before the toolbar is set up; Retrofit delivers the callback on the
        // main thread after onCreate returns, so rvDraftBatch already exists by then.
        fetchAllBatches()
        findViewById<TextView>(R.id.tvToolbarHeading).setText("Publish Quiz")
        findViewById<TextView>(R.id.tvToolbarHeading).setTextColor(resources.getColor(R.color.quiz_text_color))
        findViewById<ImageView>(R.id.imgBack).setImageDrawable(resources.getDrawable(R.drawable.quiz_back))
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            val intent = Intent(this, QuizSettingsActivity::class.java)
            startActivity(intent)
        }
    }


    fun fetchAllBatches() {
        // With no stored token the default is a single space, so the header becomes "Bearer" plus
        // two spaces instead of being left out.
        val token = "Bearer ${Prefs.getString("token", " ")}"
        // orgId is set after construction from the stored organization, which defaults to empty.
        val batchInfo = ReqOrgBatches(null, 1, null)
        batchInfo.orgId = Prefs.getString("my_organization", "")
        userService.fetchBatchesInOrg(token, batchInfo).enqueue(object : Callback<RespOrgBatches> {
            override fun onFailure(call: Call<RespOrgBatches>, t: Throwable) {
                Log.i("failed", "failed")
                // A network or parsing failure only shows a toast; the list stays empty and
                // nothing retries.
                Toast.makeText(this@DraftBatchActivity, "Batches not loaded", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<RespOrgBatches>,
                response: Response<RespOrgBatches>
            ) {
                // Any other status, even another 2xx code, is ignored, and the screen stays blank.
                if (response.code() == 200) {
                    val respOrgBatches = response.body()
                    findViewById<RecyclerView>(R.id.rvDraftBatch).layoutManager =
                        LinearLayoutManager(
                            this@DraftBatchActivity,
                            LinearLayoutManager.VERTICAL,
                            false
                        )
                    // The body is asserted non-null, so a 200 with no body throws here.
                    findViewById<RecyclerView>(R.id.rvDraftBatch).adapter =
                        DraftBatchAdapter(this@DraftBatchActivity, respOrgBatches!!,qid)
                }
            }

        })
    }
}
