/*
 * Shows an admin's quizzes in five tabs (ongoing, upcoming, completed, deleted, drafts), all drawn
 * in one RecyclerView, using data from a fetch authorised by a bearer token and organisation id
 * read from Prefs. Each time the screen resumes it fetches again, and a successful response
 * replaces respFetchQuiz and redraws whichever tab status names. Tab clicks only set status,
 * restyle the tab strip and redraw from the cached response, with no new request. Delete requests
 * come in as DeleteQuizEvent on the EventBus and lead to a refetch, while clone requests come from
 * the completed list and only show the server's message.
 */
package com.talnenia.connect.admin.views.quiz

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
import com.talnenia.connect.admin.model.quiz.CompletedItem
import com.talnenia.connect.admin.model.quiz.DeletedItem
import com.talnenia.connect.admin.model.quiz.DraftsItem
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.model.quiz.ReqCloneQuiz
import com.talnenia.connect.admin.model.quiz.ReqDeleteQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchQuiz
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.events.DeleteQuizEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminQuizActivity : AppCompatActivity() {
  /**
   * One service instance serves the clone, delete and fetch calls below.
   */
  val userService: UserService = ApiUtils.getUserService()
  /**
   * Starts empty, so every set* method returns early until the first successful fetch fills quiz.
   */
  var respFetchQuiz = RespFetchQuiz()
  /**
   * Tab code shared by the click listeners and callFetchQuizApi: 1 ongoing, 2 upcoming, 3
   * completed, 4 deleted, 5 drafts. It starts at 1, so the first fetch draws the ongoing list.
   */
  var status = 1
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_admin_quiz)

    findViewById<TextView>(R.id.tvToolbarHeading).text = "Quiz"
    findViewById<TextView>(R.id.tvToolbarHeading)!!.setTextColor(
      resources.getColor(
        R.color.quiz_text_color
      )
    )
    findViewById<ImageView>(R.id.imgBack).setImageDrawable(resources.getDrawable(R.drawable.quiz_back))
    findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener(object :
      View.OnClickListener {
      override fun onClick(view: View) {
        onBackPressed()
      }
    })

    // Every tab listener follows the same order. It sets status first, so a fetch that finishes
    // later redraws this tab too. It then clears all tab styles, highlights its own tab and
    // redraws from the cached response.
    findViewById<TextView>(R.id.tvOngoing).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        status = 1
        deselectAll()
        findViewById<TextView>(R.id.tvOngoing).setTextColor(
          ContextCompat.getColor(
            this@AdminQuizActivity,
            R.color.white
          )
        )
        findViewById<TextView>(R.id.tvOngoing).setBackgroundResource(R.drawable.quiz_selected_bg)

        setOngoing()
      }
    })
    findViewById<TextView>(R.id.tvDraft).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // 5 must match the drafts branch in callFetchQuizApi, or a refetch would draw a different
        // tab than the one highlighted.
        status = 5
        deselectAll()
        findViewById<TextView>(R.id.tvDraft).setTextColor(
          ContextCompat.getColor(
            this@AdminQuizActivity,
            R.color.white
          )
        )
        findViewById<TextView>(R.id.tvDraft).setBackgroundResource(R.drawable.quiz_selected_bg)

        setDraft()
      }
    })

    findViewById<TextView>(R.id.tvDeleted).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        status = 4
        deselectAll()
        findViewById<TextView>(R.id.tvDeleted).setTextColor(
          ContextCompat.getColor(
            this@AdminQuizActivity,
            R.color.white
          )
        )
        findViewById<TextView>(R.id.tvDeleted).setBackgroundResource(R.drawable.quiz_selected_bg)

        setDeleted()
      }
    })

    findViewById<TextView>(R.id.tvCompleted).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        status = 3
        deselectAll()
        findViewById<TextView>(R.id.tvCompleted).setTextColor(
          ContextCompat.getColor(
            this@AdminQuizActivity,
            R.color.white
          )
        )
        findViewById<TextView>(R.id.tvCompleted).setBackgroundResource(R.drawable.quiz_selected_bg)

        setCompleted()
      }
    })

    findViewById<TextView>(R.id.tvUpcoming).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        status = 2
        deselectAll()
        findViewById<TextView>(R.id.tvUpcoming).setTextColor(
          ContextCompat.getColor(
            this@AdminQuizActivity,
            R.color.white
          )
        )
        findViewById<TextView>(R.id.tvUpcoming).setBackgroundResource(R.drawable.quiz_selected_bg)

        setUpcoming()
      }
    })


  }

  /**
   * Asks the server to copy quiz id within the stored organisation. On a 200 reply it only shows
   * the returned message and does not refetch, so the copy appears after the next fetch, for
   * example on resume. Failures are only logged, and replies other than 200 are ignored.
   */
  fun cloneApi(id: String){
    val token = "Bearer " + Prefs.getString("token", " ")
    val reqCloneQuiz = ReqCloneQuiz()
    reqCloneQuiz.orgId = Prefs.getString("my_organization", "")
    reqCloneQuiz.quizId = id

    userService.cloneQuiz(token, reqCloneQuiz)
      .enqueue(object : Callback<RespCloneQuiz> {
        override fun onFailure(call: Call<RespCloneQuiz>, t: Throwable) {
          Log.i("failed", "failed")
        }

        override fun onResponse(
          call: Call<RespCloneQuiz>,
          response: Response<RespCloneQuiz>
        ) {
          if (response.code() == 200) {
            val respCloneQuiz: RespCloneQuiz = response.body()!!
            Toast.makeText(this@AdminQuizActivity, respCloneQuiz.message, Toast.LENGTH_SHORT).show()

          }
        }
      })
  }
  /**
   * Called from the DeleteQuizEvent handler with the quiz id carried by the event. On a 200 reply
   * it refetches, so the lists show the quiz's new state. Failures are only logged.
   */
  fun deleteQuizApi(id: String) {
    val token = "Bearer " + Prefs.getString("token", " ")
    val reqDeleteQuiz = ReqDeleteQuiz()
    reqDeleteQuiz.orgId = Prefs.getString("my_organization", "")
    reqDeleteQuiz.quizId = id

    userService.deleteQuiz(token, reqDeleteQuiz)
      .enqueue(object : Callback<RespDeleteQuiz> {
        override fun onFailure(call: Call<RespDeleteQuiz>, t: Throwable) {
          Log.i("failed", "failed")
        }

        override fun onResponse(
          call: Call<RespDeleteQuiz>,
          response: Response<RespDeleteQuiz>
        ) {
          if (response.code() == 200) {
            val respDeleteQuiz: RespDeleteQuiz = response.body()!!
            // The refetch is asynchronous, so the toast below appears before the list is redrawn,
            // and the redraw goes to the tab status names when that reply lands.
            callFetchQuizApi()

            Toast.makeText(this@AdminQuizActivity, respDeleteQuiz.message, Toast.LENGTH_SHORT).show()

          }
        }
      })
  }


  /**
   * Loads every tab's list in one request and keeps the whole response in respFetchQuiz. It then
   * redraws only the tab status names, so later tab switches need no further request.
   */
  fun callFetchQuizApi() {
    val token = "Bearer " + Prefs.getString("token", " ")
    val reqFetchQuiz = ReqFetchQuiz()
    reqFetchQuiz.orgId = Prefs.getString("my_organization", "")

    userService.fetchQuizForAdmin(token, reqFetchQuiz)
      .enqueue(object : Callback<RespFetchQuiz> {
        override fun onFailure(call: Call<RespFetchQuiz>, t: Throwable) {
          Log.i("failed", "failed")
          // Unlike the clone and delete failures, a failed load is shown to the user, because the
          // lists stay empty or stale.
          Toast.makeText(this@AdminQuizActivity, "Quizzes not loaded", Toast.LENGTH_SHORT).show()
        }

        override fun onResponse(
          call: Call<RespFetchQuiz>,
          response: Response<RespFetchQuiz>
        ) {
          // A reply other than 200 leaves the previous respFetchQuiz and the list on screen
          // unchanged.
          if (response.code() == 200) {
              respFetchQuiz = response.body()!!
            // For example, a fetch issued while the completed tab is open (status 3) redraws
            // through setCompleted, not setOngoing.
            when (status) {
              1 -> {
                setOngoing()
              }
              2 -> {
                setUpcoming()

              }
              3 -> {
                setCompleted()

              }
              4 -> {
                setDeleted()

              }
              5 -> {
                setDraft()

              }
            }
          }
        }
      })
  }

  fun setOngoing() {
    // Until a fetch succeeds there is no quiz to show; that fetch then draws the current tab.
    if (respFetchQuiz.quiz == null) return
    // All five tabs share the rvOngoing view, and replacing its adapter is what switches the list
    // shown.
    findViewById<RecyclerView>(R.id.rvOngoing)!!.layoutManager = LinearLayoutManager(this@AdminQuizActivity,RecyclerView.VERTICAL,false)
    findViewById<RecyclerView>(R.id.rvOngoing)!!.adapter = OngoingQuizAdapter(this@AdminQuizActivity,respFetchQuiz.quiz!!.ongoing as List<OngoingItem>)
  }
  fun setDraft() {
    if (respFetchQuiz.quiz == null) return
    findViewById<RecyclerView>(R.id.rvOngoing)!!.layoutManager = LinearLayoutManager(this@AdminQuizActivity,RecyclerView.VERTICAL,false)
    // The drafts list comes from the same cached response as the other tabs, so drafts made
    // elsewhere show only after a refetch.
    findViewById<RecyclerView>(R.id.rvOngoing)!!.adapter = DraftQuizAdapter(this@AdminQuizActivity,respFetchQuiz.quiz!!.drafts as List<DraftsItem>)
  }
  fun setDeleted() {
    if (respFetchQuiz.quiz == null) return
    findViewById<RecyclerView>(R.id.rvOngoing)!!.layoutManager = LinearLayoutManager(this@AdminQuizActivity,RecyclerView.VERTICAL,false)
    findViewById<RecyclerView>(R.id.rvOngoing)!!.adapter = DeletedQuizAdapter(this@AdminQuizActivity,respFetchQuiz.quiz!!.deleted as List<DeletedItem>)
  }
  fun setUpcoming() {
    if (respFetchQuiz.quiz == null) return
    findViewById<RecyclerView>(R.id.rvOngoing)!!.layoutManager = LinearLayoutManager(this@AdminQuizActivity,RecyclerView.VERTICAL,false)
    // Upcoming entries use the same OngoingItem model as ongoing ones but get their own adapter.
    findViewById<RecyclerView>(R.id.rvOngoing)!!.adapter = UpcomingQuizAdapter(this@AdminQuizActivity,respFetchQuiz.quiz!!.upcoming as List<OngoingItem>)
  }
  fun setCompleted() {
    if (respFetchQuiz.quiz == null) return
    findViewById<RecyclerView>(R.id.rvOngoing)!!.layoutManager = LinearLayoutManager(this@AdminQuizActivity,RecyclerView.VERTICAL,false)
    // Only the completed tab gets a click listener, and it turns a row position into a clone
    // request.
    findViewById<RecyclerView>(R.id.rvOngoing)!!.adapter = CompletedQuizAdapter(this@AdminQuizActivity,respFetchQuiz.quiz!!.completed as List<CompletedItem>,object : ChapterSelectListner{
      override fun click(pos: Int) {
        // pos indexes the completed list of the current cached response. A click is read as the
        // quiz at that position, and its quizDetails._id is sent as the quiz to copy.
        cloneApi(respFetchQuiz.quiz!!.completed!![pos]!!.quizDetails!!._id!!)
      }

    })
  }
  /**
   * Resets all five tabs to the unselected colour and background, so the caller only needs to
   * highlight the tab it picked.
   */
  fun deselectAll() {
    findViewById<TextView>(R.id.tvOngoing).setTextColor(
      ContextCompat.getColor(
        this@AdminQuizActivity,
        R.color.quiz_text_color
      )
    )
    findViewById<TextView>(R.id.tvOngoing).setBackgroundResource(R.drawable.quiz_unselected_bg)

    findViewById<TextView>(R.id.tvUpcoming).setTextColor(
      ContextCompat.getColor(
        this@AdminQuizActivity,
        R.color.quiz_text_color
      )
    )
    findViewById<TextView>(R.id.tvUpcoming).setBackgroundResource(R.drawable.quiz_unselected_bg)

    findViewById<TextView>(R.id.tvDraft).setTextColor(
      ContextCompat.getColor(
        this@AdminQuizActivity,
        R.color.quiz_text_color
      )
    )
    findViewById<TextView>(R.id.tvDraft).setBackgroundResource(R.drawable.quiz_unselected_bg)

    findViewById<TextView>(R.id.tvDeleted).setTextColor(
      ContextCompat.getColor(
        this@AdminQuizActivity,
        R.color.quiz_text_color
      )
    )
    findViewById<TextView>(R.id.tvDeleted).setBackgroundResource(R.drawable.quiz_unselected_bg)

    findViewById<TextView>(R.id.tvCompleted).setTextColor(
      ContextCompat.getColor(
        this@AdminQuizActivity,
        R.color.quiz_text_color
      )
    )
    findViewById<TextView>(R.id.tvCompleted).setBackgroundResource(R.drawable.quiz_unselected_bg)
  }

  override fun onResume() {
    super.onResume()
    // Refetching on every resume lets changes made on other screens appear when the user returns
    // here.
    callFetchQuizApi()

  }

  /**
   * Delivered on the main thread, so the later toasts and list redraws happen there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: DeleteQuizEvent) {
    deleteQuizApi(event.id)
  }

  public override fun onStart() {
    super.onStart()
    // The activity receives DeleteQuizEvent only between onStart and onStop, so events posted
    // while it is stopped do not reach deleteQuizApi.
    EventBus.getDefault().register(this)
  }

  public override fun onStop() {
    super.onStop()
    // Unregistering here keeps registration balanced with onStart, so each new start can register
    // again.
    EventBus.getDefault().unregister(this)
  }
}
