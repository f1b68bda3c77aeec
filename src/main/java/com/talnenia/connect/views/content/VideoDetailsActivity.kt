/*
 * Shows a list of lecture titles fetched for one class id and plays the chosen lecture in an
 * embedded YouTube player. onCreate reads the class id and starts the request. The response
 * callback builds the title adapter and calls setVideo for the first lecture of the first title.
 * setVideo sets up the player and assigns ytp once initialization succeeds. Taps on list items
 * then reuse ytp to load other lectures, so they do nothing until that first setup has finished.
 */
package com.talnenia.connect.views.content

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoDetailsActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    /**
     * Set in onCreate from the "cid" intent extra, then sent as classId in the video details
     * request.
     */
    var cid: String =""
    var minTitlePos: Int  = -1
    var minSubheadingPos: Int = -1
    /**
     * Assigned only in setVideo's onInitSuccess, so any use must first check ::ytp.isInitialized.
     */
    lateinit var ytp: YouTubePlayer
    var url: String = "https://www.youtube.com/watch?v=l0qvxPPISuY"
    /**
     * Index of the last tapped title. It starts at 0, so the first tap on any other title also
     * rebinds row 0.
     */
    var prevposition = 0

    lateinit var videoTitleAdapter: VideoTitleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_details)

        // The "cid" extra is required, and the cast expects a String.
        cid = intent.getStringExtra("cid") as String

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Content Video"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                super@VideoDetailsActivity.onBackPressed()
            }

        })
        fetchVideoDetails(cid)
    }

    fun fetchVideoDetails(cId: String) {
        // The Authorization value is "Bearer " followed by the token stored in preferences.
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqVideo = ReqVideoDetails()
        reqVideo.classId = cId

        // enqueue runs the request asynchronously, and Retrofit on Android delivers both callbacks
        // on the main thread, so views can be touched directly.
        userService.fetchVideoDetails(token, reqVideo).enqueue(object : Callback<List<RespVideoDetails>> {
            override fun onFailure(call: Call<List<RespVideoDetails>>, t: Throwable) {
                Toast.makeText(this@VideoDetailsActivity, "Failed to load videos", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<List<RespVideoDetails>>,
                response: Response<List<RespVideoDetails>>
            ) {


                // Only HTTP 200 fills the list. Other codes and onFailure leave the screen without
                // titles or video and say so.
                if(response.code() == 200){

                    val resp = response.body()

                    findViewById<RecyclerView>(R.id.rvVideoTitleList).layoutManager = LinearLayoutManager(this@VideoDetailsActivity)


                    // The adapter receives the whole response list and reports taps as a title
                    // index plus a lecture index within that title.
                    videoTitleAdapter = VideoTitleAdapter(this@VideoDetailsActivity, resp!!, object : VideoListClickListener{
                        override fun click(titlePos: Int, subHeadingPos: Int) {

                            if (resp.isNotEmpty()){

                                // A lecture is loaded only when its url is non-null and not blank.
                                // Otherwise the tap only updates the row bookkeeping below.
                                if (resp[titlePos].lectures?.isNotEmpty()!!){
                                    if (resp[titlePos].lectures!![subHeadingPos]!!.url != null){
                                        if(resp[titlePos].lectures!![subHeadingPos]!!.url?.isNotBlank()!!) {

                                            val videoUrl = resp[titlePos].lectures!![subHeadingPos]!!.url!!

                                            // the video id follows the last '='
                                            var videoId =
                                                videoUrl.substring(videoUrl.lastIndexOf('=') + 1)

                                            // ytp is assigned only in onInitSuccess inside
                                            // setVideo, so a tap before that loads nothing.
                                            // loadVideo starts playback at once.
                                            if (::ytp.isInitialized) ytp.loadVideo(videoId, 0.0f)

                                        }
                                    }
                                }


                            }
                            // When a different title is tapped, the previous title's row is
                            // rebound. For example, tapping title 2 after title 0 rebinds row 0
                            // and stores 2.
                            if (prevposition != -1 && prevposition != titlePos)
                                videoTitleAdapter.notifyItemChanged(prevposition)
                            prevposition = titlePos


                        }

                    })
                    findViewById<RecyclerView>(R.id.rvVideoTitleList).adapter = videoTitleAdapter

                    // Only the first lecture of the first title is set up automatically. Its name
                    // is also stored under the "firstvideo" preference.
                    if (resp.isNotEmpty()){
                        if (resp[0].lectures?.isNotEmpty()!!){
                            if (resp[0].lectures!![0]!!.url != null){
                                if(resp[0].lectures!![0]!!.url?.isNotBlank()!!){
                                    setVideo(resp[0].lectures!![0]!!.url!!)
                                    Prefs.putString("firstvideo", resp[0].lectures!![0]!!.name)
                                }
                            }
                        }
                    }
                }else{
                    Toast.makeText(this@VideoDetailsActivity, "Failed to load videos", Toast.LENGTH_SHORT).show()
                }

            }

        })
    }

    /**
     * Both player buttons are hidden before initialization. The video id is taken from the url
     * only once the player reports ready.
     */
    fun setVideo(videoUrl: String) {

        findViewById<YouTubePlayerView>(R.id.player_view).playerUIController.showYouTubeButton(false)
        findViewById<YouTubePlayerView>(R.id.player_view).playerUIController.showFullscreenButton(false)

        findViewById<YouTubePlayerView>(R.id.player_view).initialize(object : YouTubePlayerInitListener{
            override fun onInitSuccess(youTubePlayer: YouTubePlayer) {

                ytp = youTubePlayer
                ytp.addListener(object: AbstractYouTubePlayerListener(){
                    override fun onReady() {
                        // Everything after the last '=' is used, so ".../watch?v=abc" gives "abc".
                        // cueVideo loads the video without starting playback, unlike loadVideo in
                        // the click handler.
                        var videoId = videoUrl.substring(videoUrl.lastIndexOf('=')+1)
                        ytp.cueVideo(videoId, 0.0f)
                    }
                })
            }


        },true)
    }

    override fun onStop() {
        super.onStop()
    }
}
