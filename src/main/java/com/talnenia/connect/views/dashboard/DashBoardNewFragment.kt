/*
 * Builds a learner dashboard screen from saved preferences and three network calls, and sends the
 * user on to doubts, daily dose, live class and lecture payment screens. onViewCreated reads
 * visibility flags and the user name, wires click and collapse listeners, records today's date and
 * starts the dashboard request. onResume fetches the dashboard again, picks the empty-state image
 * by hour and, unless a flag turns it off, loads live classes. Each response callback fills views
 * only for a 200 code while the fragment still has a view, passing its parts to the set* helpers.
 * Selecting a live class starts a payment check that opens either the class or a payment screen.
 */
package com.talnenia.connect.views.dashboard

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.pixplicity.easyprefs.library.Prefs
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.dashboard.DailyDoseItem
import com.talnenia.connect.model.dashboard.DoubtsItem
import com.talnenia.connect.model.dashboard.RespDashBoardDetails
import com.talnenia.connect.model.dashboard.TopicAccuracy
import com.talnenia.connect.model.dashboard.UpcomingItem
import com.talnenia.connect.model.liveclasses.ReqCheckLiveLecture
import com.talnenia.connect.model.liveclasses.ReqLiveClassesList
import com.talnenia.connect.model.liveclasses.RespCheckLiveLecture
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.dailydoze.DailyDozeCourseActivity
import com.talnenia.connect.views.doubt.DoubtsReplyActivity
import com.talnenia.connect.views.liveclasses.LecturePaymentActivity
import com.talnenia.connect.views.liveclasses.LiveClassesActivity
import com.talnenia.connect.views.liveclasses.LiveClassesAdapter

import java.text.SimpleDateFormat
import java.util.Calendar

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashBoardNewFragment : Fragment() {
   /**
    * Injected through Koin and resolved lazily on first use, which here is the daily dose click.
    */
   private val utils: Utils by inject()
    /**
     * Assigned in onViewCreated and shown only when both the latest doubt card and the daily dose
     * card are GONE.
     */
    lateinit var cdNonPending: CardView
    /**
     * Today's date as dd-MM-yyyy, set in onViewCreated before any dashboard response can arrive;
     * setDailyDoseDetails compares it with each daily dose _id.
     */
    var currentDate: String = ""
    /**
     * Holds the empty-state image that getGreetingMessage changes; assigned in onViewCreated,
     * which runs before onResume calls that method.
     */
    lateinit var imgPending: ImageView
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Id of the latest doubt, filled by setDoubtsAsked; it stays blank until a dashboard response
     * has doubts, and while blank the view-doubts click does nothing.
     */
    var doubtId: String = ""
    lateinit var cd_latestDoubt : CardView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dash_board_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These three views are looked up through the hosting activity rather than this fragment's
        // view.
        cd_latestDoubt = requireActivity().findViewById(R.id.cd_latestDoubt)
        imgPending = requireActivity().findViewById(R.id.imgNoPending)
        cdNonPending = requireActivity().findViewById(R.id.cdNonPending)
        // Every visibility flag defaults to true, so a missing key keeps its section shown. The
        // pending header and list are hidden only when both daily dose and doubts are turned off.
        if(Prefs.getBoolean("DAILYDOSEVISIBLITY",true) == false && Prefs.getBoolean("DOUBTSVISIBLITY",true) == false){
            val pendingText = view.findViewById<TextView>(R.id.tvPending)
            val rvPending = view.findViewById<RelativeLayout>(R.id.rl_pending)
            pendingText.visibility = View.GONE
            rvPending.visibility = View.GONE
        }
        if(Prefs.getBoolean("DAILYDOSEVISIBLITY",true) == false){
            val cdDailyDoes = view.findViewById<CardView>(R.id.cdDailyDose)
            cdDailyDoes.visibility = View.GONE

        }
        if(Prefs.getBoolean("QUIZVISIBLITY",true) == false){
            val llViewOgoing = view.findViewById<LinearLayout>(R.id.llViewOngoing)
            llViewOgoing.visibility = View.GONE

        }
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("dd-MM-yyyy")
        currentDate = df.format(c.time)
        // A missing or empty saved name leaves the expanded title blank instead of showing a
        // greeting.
        if(Prefs.getString("userName","").isNullOrEmpty()){
            val tvExpand = view.findViewById<TextView>(R.id.tvExpand)
            tvExpand.text = ""
        }else{
            val tvExpand = view.findViewById<TextView>(R.id.tvExpand)
            tvExpand.text = Prefs.getString("userName","")
        }
        val tvViewDoubts = view.findViewById<TextView>(R.id.view_doubts)
      // Opens the doubt reply screen for the latest doubt only after setDoubtsAsked has stored its
      // id, passed under the key VENUE_NAME.
      tvViewDoubts.setOnClickListener {
          if(doubtId.isNotBlank()){
          val bundle = Bundle().apply {
              putString("VENUE_NAME", doubtId)
          }
          val intent = Intent(context, DoubtsReplyActivity::class.java)
          intent.putExtras(bundle)
          requireContext().startActivity(intent)
          }
        }
        // The response fills views later on the main thread, so this only starts the request;
        // onResume sends it again each time the fragment resumes.
        callDashBoardDetailsApi()
        val tvAttempt = view.findViewById<TextView>(R.id.llAttempt)
        tvAttempt.setOnClickListener {
         context?.let { utils.startNewActivity(it, null, DailyDozeCourseActivity::class.java) }
        }
        context?.let {
            val colorWhite = ContextCompat.getColor(it, R.color.white)
            view.findViewById<CollapsingToolbarLayout>(R.id.collapseBar).setCollapsedTitleTextColor(colorWhite)
        }

        val llViewOngoing = view.findViewById<LinearLayout>(R.id.llViewOngoing)
        llViewOngoing.setOnClickListener { }
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)

        // The offset is 0 when fully expanded and grows more negative as the bar collapses. Below
        // -300 the collapsed title greets the user; above -100 it is cleared; between the two the
        // last title stays, so small scrolls do not make it flicker. For example, -350 shows "Hi,
        // " plus the name, -200 keeps it, and -50 clears it.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                Log.i("collapse",""+verticalOffset)
                if (verticalOffset < -300) {
                    if(Prefs.getString("userName","").isNullOrEmpty()){
                        view.findViewById<CollapsingToolbarLayout>(R.id.collapseBar).title = "Hi"
                    }else{
                        view.findViewById<CollapsingToolbarLayout>(R.id.collapseBar).title = "Hi, "+Prefs.getString("userName","")
                    }

                } else if (verticalOffset > -100) {

                    view.findViewById<CollapsingToolbarLayout>(R.id.collapseBar).title = ""

                }
            }

        })

    }
    /**
     * Sends the organization id with the saved bearer token and, on success, shows a horizontal
     * list of live classes or hides the section when the list is empty.
     */
    fun callAllLiveClassesApi(){
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqLiveClassesList = ReqLiveClassesList()
        reqLiveClassesList.orgId = Prefs.getString("my_organization","")
        userService.fetchAllLiveClasses( token, reqLiveClassesList).enqueue(
            object : Callback<List<Any>> {
                override fun onFailure(call: Call<List<Any>>, t: Throwable) {
                    Log.i("failed","failed")
                }

                override fun onResponse(
                    call: Call<List<Any>>,
                    response: Response<List<Any>>
                ) {
                    // Only a 200 response changes the views, and only while they exist. Any other
                    // code, or a failure, leaves the live class section as it was.
                    if(response.code()==200 && view != null){
                        var list= response.body()
                        // The body is asserted non-null here, so a 200 response without a body
                        // throws.
                        if (list!!.isNotEmpty()){
                            requireView().findViewById<TextView>(R.id.tvLiveClasses).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvLiveClasses).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvLiveClasses).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            // The adapter is built only while a context exists; choosing a class
                            // forwards its values to callLecturePaymentApi, which decides whether
                            // to open the class or a payment screen.
                            requireView().findViewById<RecyclerView>(R.id.rvLiveClasses).adapter = context?.let { list?.let { it1 -> LiveClassesAdapter(it, it1,object : ChapterSelectListner{
                                override fun selectedChapter(learningId: String, learningType: String,learningOrganizer:String) {
                                    callLecturePaymentApi(learningId,learningType,learningType,learningOrganizer)
                                }
                            }) } }
                        }else{
                            requireView().findViewById<TextView>(R.id.tvLiveClasses).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvLiveClasses).visibility = View.GONE
                        }
                    }

                }

            }
        )
    }
    /**
     * Asks the server whether the live lecture with this id is paid for and opens a screen based
     * on the returned message. The comparison ignores case, and any other message leaves the user
     * where they are.
     */
    fun callLecturePaymentApi(id:String, channel:String,lName:String,lBy:String){
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqCheckLiveLecture =  ReqCheckLiveLecture()
        reqCheckLiveLecture.liveId = id
        userService.checkLeacturePayment( token, reqCheckLiveLecture).enqueue(
            object : Callback<RespCheckLiveLecture> {
                override fun onFailure(call: Call<RespCheckLiveLecture>, t: Throwable) {
                    // Toasts only while the fragment is attached, since context is null after it
                    // detaches.
                    context?.let { Toast.makeText(it,"Failed to start Lecture",Toast.LENGTH_SHORT).show() }
                }
                override fun onResponse(call: Call<RespCheckLiveLecture>,response: Response<RespCheckLiveLecture>
                ) {
                    if(response.code()==200 && view != null){
                        // The body is asserted non-null, so a 200 response without a body throws.
                        var respCheckLiveLecture=response.body()!!
                        // An already paid lecture goes straight to the live class with its channel
                        // name.
                        if(respCheckLiveLecture.message.equals("Payment already done",true)){
                            val intent = Intent(context, LiveClassesActivity::class.java)
                            intent.putExtra("channel_name",channel)
                            startActivity(intent)
                        }else if(respCheckLiveLecture.message.equals("Transaction initiated successfully",true)){
                            var intent= Intent(context, LecturePaymentActivity::class.java)
                            intent.putExtra("lecture_detail",respCheckLiveLecture)
                            intent.putExtra("lName",lName)
                            intent.putExtra("lBy",lBy)
                            intent.putExtra("lId",id)
                            intent.putExtra("channel_name",channel)
                            startActivity(intent)
                        }
                    }
                }

            }
        )
    }
    /**
     * Loads the dashboard for the saved organization and spreads the response over the daily dose,
     * latest doubt, upcoming quiz and topic accuracy sections. It then decides whether the
     * empty-state card shows.
     */
    fun callDashBoardDetailsApi(){
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqDashBoardDetails = ReqDasboardDetails()
        reqDashBoardDetails.orgId = Prefs.getString("my_organization","")
        userService.fetchDashBoardDetails( token, reqDashBoardDetails).enqueue(
            object : Callback<RespDashBoardDetails> {
                override fun onFailure(call: Call<RespDashBoardDetails>, t: Throwable) {
                    Log.i("failed","failed")
                }

                override fun onResponse(
                    call: Call<RespDashBoardDetails>,
                    response: Response<RespDashBoardDetails>
                ) {
                    if(response.code()==200 && view != null){
                        // The body, its dailyDose and its doubts are all asserted non-null below,
                        // so a response lacking any of them throws instead of partly filling the
                        // screen.
                        var respDashBoardDetails= response.body()
                        var dailyDose = respDashBoardDetails?.dailyDose
                        var doubts= respDashBoardDetails!!.doubts
                        // Starts as an empty list and is replaced only when both upcommingQuiz and
                        // its upcoming list are present.
                        var upcommingQuiz : List<UpcomingItem> = arrayListOf()
                        if(respDashBoardDetails?.upcommingQuiz != null){

                        if(respDashBoardDetails.upcommingQuiz!!.upcoming != null ){
                            upcommingQuiz = respDashBoardDetails.upcommingQuiz!!.upcoming!!
                        }
                        }
                        setDailyDoseDetails(dailyDose!!)

                        // Only the first doubt is shown, so the card appears whenever at least one
                        // doubt exists.
                        if(doubts!!.isNotEmpty()){
                            cd_latestDoubt.visibility = View.VISIBLE
                            setDoubtsAsked(doubts)
                        }else{
                            cd_latestDoubt.visibility = View.GONE
                        }

                        // With no upcoming quizzes the heading becomes INVISIBLE, so it keeps its
                        // space, and the quiz cards are left as they were.
                        if(respDashBoardDetails.upcommingQuiz?.upcoming != null && respDashBoardDetails.upcommingQuiz!!.upcoming!!.isNotEmpty()){
                            setUpcomingQuizData(upcommingQuiz)
                        }else{
                            requireView().findViewById<TextView>(R.id.tvUq).visibility = View.INVISIBLE
                        }
                            // With no topic accuracy at all the streak card keeps its current
                            // visibility; a blank topic name hides it.
                            if(respDashBoardDetails?.topicAccuracy != null ){
                                if(respDashBoardDetails?.topicAccuracy!!.name.isNullOrBlank()){
                                    requireView().findViewById<CardView>(R.id.streakLayout).visibility = View.GONE
                                }else{
                                    requireView().findViewById<CardView>(R.id.streakLayout).visibility = View.VISIBLE
                                    setTopicData(respDashBoardDetails.topicAccuracy!!)
                                }

                            }

                        // The empty-state card shows only when neither the latest doubt card nor
                        // the daily dose card is shown. The daily dose card becomes GONE only
                        // through its preference flag in onViewCreated.
                        if( cd_latestDoubt.visibility == View.GONE){
                           if(requireView().findViewById<CardView>(R.id.cdDailyDose).visibility == View.GONE){
                              cdNonPending.visibility =View.VISIBLE
                          }else{
                              cdNonPending.visibility =View.GONE
                          }
                        }else{
                            cdNonPending.visibility =View.GONE

                        }
                    }

                }

            }
        )
    }

    /**
     * Fills the topic accuracy card: the name, a percentage trimmed to five characters, a progress
     * value cut to a whole number, and a color band set by the accuracy.
     */
    fun setTopicData(topicAccuracy: TopicAccuracy) {
        // A blank name leaves the previous topic name on screen.
        if(topicAccuracy.name.isNullOrBlank()){
            // Nothing to show
        }else{
            requireView().findViewById<TextView>(R.id.tvTopicName).text = topicAccuracy.name
        }


        if(topicAccuracy.accuracy != null ) {
            val getVal = topicAccuracy.accuracy.toString()
            var finalVal = getVal

            // A value whose text is 82.3456 is longer than four characters and becomes 82.34, so
            // the label reads 82.34% and the bar gets 82.
            if (getVal.length > 4) {
                finalVal = getVal.take(5)
            }
            requireView().findViewById<TextView>(R.id.tvTopicPercent).text =
                "${finalVal}%"
            requireView().findViewById<RoundedHorizontalProgressBar>(R.id.topicProgress)
                .setProgress(topicAccuracy.accuracy.toInt())
            // Accuracy above 75 gets the first color, 51 through 75 the second, and anything lower
            // the third; the bar background color is the same in all three.
            if (topicAccuracy.accuracy > 75) {
                requireView().findViewById<TextView>(R.id.tvTopicPercent)
                    .setTextColor(Color.parseColor("#44f0a0"))
                requireView().findViewById<RoundedHorizontalProgressBar>(R.id.topicProgress)
                    .setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#44f0a0"));
            } else if (topicAccuracy.accuracy in 51..75) {
                requireView().findViewById<TextView>(R.id.tvTopicPercent)
                    .setTextColor(Color.parseColor("#ffc848"))
                requireView().findViewById<RoundedHorizontalProgressBar>(R.id.topicProgress)
                    .setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ffc848"));
            } else {
                requireView().findViewById<TextView>(R.id.tvTopicPercent)
                    .setTextColor(Color.parseColor("#ff7e62"))
                requireView().findViewById<RoundedHorizontalProgressBar>(R.id.topicProgress)
                    .setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ff7e62"));
            }
        }
    }

    /**
     * Fills up to five upcoming quiz cards from the list in order and ignores any items after the
     * fifth. Cards are only made visible here, never hidden, so a card shown by an earlier
     * response stays until the view is rebuilt.
     */
    fun setUpcomingQuizData(upcomingQuiz: List<UpcomingItem>) {
    if (upcomingQuiz.isEmpty()){
         requireView().findViewById<TextView>(R.id.tvUq).visibility = View.INVISIBLE
    }
        if(upcomingQuiz.isNotEmpty()){
            requireView().findViewById<CardView>(R.id.uqCardOne).visibility = View.VISIBLE
            // Each shown quiz must have quizDetails, since its name is read with a non-null
            // assertion. A null scheduleStart gives a null start text, which the TextView shows as
            // empty.
            requireView().findViewById<TextView>(R.id.tvNameOne).text = upcomingQuiz[0].quizDetails!!.name
            requireView().findViewById<TextView>(R.id.tvDurationOne).text = upcomingQuiz[0].quizDetails?.duration.toString()+" mins"
            requireView().findViewById<TextView>(R.id.tvStartOne).text = upcomingQuiz[0].scheduleStart?.let {
                TimeUtility.getLocalFromUTC(it) }
        }
        // Each further card needs one more item: two items fill cards one and two, and cards three
        // to five keep their previous state.
        if(upcomingQuiz.size>1){
            requireView().findViewById<CardView>(R.id.uqCardTwo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNameTwo).text = upcomingQuiz[1].quizDetails!!.name
            requireView().findViewById<TextView>(R.id.tvDurationTwo).text = upcomingQuiz[1].quizDetails?.duration.toString()+" mins"
            requireView().findViewById<TextView>(R.id.tvStartTwo).text =  upcomingQuiz[1].scheduleStart?.let {
                TimeUtility.getLocalFromUTC(
                    it
                ) }
        }
        if(upcomingQuiz.size>2){
            requireView().findViewById<CardView>(R.id.uqCardThree).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNameThree).text = upcomingQuiz[2].quizDetails!!.name
            requireView().findViewById<TextView>(R.id.tvDurationThree).text = upcomingQuiz[2].quizDetails?.duration.toString()+" mins"
            requireView().findViewById<TextView>(R.id.tvStartThree).text =  upcomingQuiz[2].scheduleStart?.let {
                TimeUtility.getLocalFromUTC(
                    it
                ) }
        }
        if(upcomingQuiz.size>3){
            requireView().findViewById<CardView>(R.id.uqCardFour).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNameFour).text = upcomingQuiz[3].quizDetails!!.name
            requireView().findViewById<TextView>(R.id.tvDurationFour).text = upcomingQuiz[3].quizDetails?.duration.toString()+" mins"
            requireView().findViewById<TextView>(R.id.tvStartFour).text =  upcomingQuiz[3].scheduleStart?.let {
                TimeUtility.getLocalFromUTC(
                    it
                ) }
        }
        if(upcomingQuiz.size>4){
            requireView().findViewById<CardView>(R.id.uqCardFive).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNameFive).text = upcomingQuiz[4].quizDetails!!.name
            requireView().findViewById<TextView>(R.id.tvDurationFive).text = upcomingQuiz[4].quizDetails?.duration.toString()+" mins"
            requireView().findViewById<TextView>(R.id.tvStartFive).text =  upcomingQuiz[4].scheduleStart?.let {
                TimeUtility.getLocalFromUTC(
                    it
                ) }
        }
    }

    /**
     * Finds today's entry in the daily dose list and marks a tick for each completed dose type. An
     * entry matches when its _id equals currentDate.
     */
    fun setDailyDoseDetails(dailydose : List<DailyDoseItem>){
        var position: Int = -1
        // Scanning from the end and overwriting position on each match leaves the lowest matching
        // index. Matches at 1 and 3 give 1. An empty list runs no steps and keeps -1.
        for (i in dailydose.size-1 downTo 0) {
            if (dailydose[i]._id == currentDate) {
                position = i
            }
        }

        if(position>-1){
        var dailydoseRespoonse= dailydose[position].response

            if(dailydoseRespoonse !=null && dailydoseRespoonse.isNotEmpty()){
                // Types 1, 2 and 3 set ticks three, one and two, and other types are ignored.
                // Ticks are only ever set to the check icon and never reset here.
                for (item in 0.. dailydoseRespoonse.size-1){
                    val curretnObj = dailydoseRespoonse[item]
                    if(curretnObj.dailyDoseType == 1){
                        requireView().findViewById<ImageView>(R.id.imgTickThree).setImageDrawable(context?.let {
                            ContextCompat.getDrawable(it, R.drawable.ic_check_circle_24_px)})
 }
                    if(curretnObj.dailyDoseType == 2){
                        requireView().findViewById<ImageView>(R.id.imgTickOne).setImageDrawable(context?.let {
                            ContextCompat.getDrawable(it, R.drawable.ic_check_circle_24_px)})
                    }
                    if(curretnObj.dailyDoseType == 3){
                        requireView().findViewById<ImageView>(R.id.imgTickTwo).setImageDrawable(context?.let {
                            ContextCompat.getDrawable(it, R.drawable.ic_check_circle_24_px)})
                    }
                }
            }
        }
    }

    /**
     * Callers pass a non-empty list; its first item is taken as the latest doubt, and its doubtId
     * must be non-null because of the assertion.
     */
    fun setDoubtsAsked(list: List<DoubtsItem>){
        doubtId = list[0].doubtId!!
         requireView().findViewById<TextView>(R.id.tvQueAsked).text = list[0].description
    }

    /**
     * Picks the empty-state image from the current hour on the device clock: hours 0 to 15 use the
     * morning image, 16 to 20 the evening image and 21 to 23 the night image. The last branch also
     * uses the morning image.
     */
    fun getGreetingMessage(){
        val c: Calendar = Calendar.getInstance()
        val timeOfDay: Int = c.get(Calendar.HOUR_OF_DAY)
        if(timeOfDay >= 0 && timeOfDay <= 11){
            imgPending.setImageDrawable(context?.let {
                ContextCompat.getDrawable(it, R.drawable.nopending_morning)
            })
        }
        else if(timeOfDay >= 12 && timeOfDay <= 15){
            imgPending.setImageDrawable(context?.let {
                ContextCompat.getDrawable(it, R.drawable.nopending_morning)
            })
        }
        else if(timeOfDay >= 16 && timeOfDay <= 20){
            imgPending.setImageDrawable(context?.let {
                ContextCompat.getDrawable(it, R.drawable.nopending_evening)
            })
        }
        else if(timeOfDay >= 21 && timeOfDay <= 23){
            imgPending.setImageDrawable(context?.let {
                ContextCompat.getDrawable(it, R.drawable.nopending_night)
            })
        }else{
            imgPending.setImageDrawable(context?.let {
                ContextCompat.getDrawable(it, R.drawable.nopending_morning)
            })
        }
    }

    /**
     * Runs after onViewCreated, so the lateinit views used by the callbacks and getGreetingMessage
     * are already assigned.
     */
    override fun onResume() {
        super.onResume()
        callDashBoardDetailsApi()
        getGreetingMessage()
        // When live streaming is turned off the section is hidden and no live class request is
        // sent; by default the request is made.
        if(Prefs.getBoolean("livestremingvisiblity",true) == false){
            requireView().findViewById<TextView>(R.id.tvLiveClasses).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvLiveClasses).visibility = View.GONE
        }else{
            callAllLiveClassesApi()
        }

    }
}
