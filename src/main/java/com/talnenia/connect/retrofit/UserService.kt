/*
 * Declares the server calls that ApiUtils.getUserService turns into a Retrofit implementation.
 * Each method only builds a Call, and nothing is sent until the caller runs execute or enqueue;
 * enqueued answers come back on the main thread through the executor set in ApiUtils. Every path
 * is relative, so Retrofit joins it to the base_url setting, and that setting must end with a
 * slash or Retrofit rejects it. The auth value is sent unchanged as the Authorization header, so
 * any Bearer prefix must already be in the string, and Retrofit leaves the header out when the
 * value is null. Bodies and answers go through Gson.
 */
package com.talnenia.connect.retrofit

import com.talnenia.connect.admin.model.attendance.RepStoreAttendance
import com.talnenia.connect.admin.model.attendance.ReqBatchUsers
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.ReqStoreAttendance
import com.talnenia.connect.admin.model.attendance.ReqViewAttendance
import com.talnenia.connect.admin.model.attendance.RespBatchUsers
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.model.attendance.RespViewAttendance
import com.talnenia.connect.admin.model.batch.ReqAddBatch
import com.talnenia.connect.admin.model.batch.ReqDeleteBatch
import com.talnenia.connect.admin.model.batch.ReqRestoreBatch
import com.talnenia.connect.admin.model.batch.RespAddBatch
import com.talnenia.connect.admin.model.batch.RespDeleteBatch
import com.talnenia.connect.admin.model.batch.RespRestoreBatch
import com.talnenia.connect.admin.model.content.ReqDeleteContent
import com.talnenia.connect.admin.model.content.ReqFetchFolder
import com.talnenia.connect.admin.model.content.ReqFolderContent
import com.talnenia.connect.admin.model.content.RespDeleteContent
import com.talnenia.connect.admin.model.content.RespFetchFolder
import com.talnenia.connect.admin.model.content.RespFolderContent
import com.talnenia.connect.admin.model.event.ReqDeleteEvent
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.admin.model.event.RespDeleteEvent
import com.talnenia.connect.admin.model.event.RespEventCreate
import com.talnenia.connect.admin.model.quiz.ReqCloneQuiz
import com.talnenia.connect.admin.model.quiz.ReqDeleteQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchQuiz
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.model.quiz.RespQuizPublish
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.dashboard.RespDashBoardDetails
import com.talnenia.connect.model.liveclasses.ReqCheckLiveLecture
import com.talnenia.connect.model.liveclasses.ReqLiveClassesList
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespCheckLiveLecture
import com.talnenia.connect.model.liveclasses.RespVideoDetails

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The server's calls: each is a POST to its own name, with the Bearer token and a JSON body.
 */
interface UserService {
    /**
     * The answer's batches array holds deleted batches as well as registered ones, as the batch
     * test's count of five shows, so splitting them into the two tabs is left to the caller.
     */
    @POST("fetchBatchesInOrg")
    fun fetchBatchesInOrg(@Header("Authorization") auth: String?, @Body request: ReqOrgBatches): Call<RespOrgBatches>

    @POST("addBatch")
    fun addBatch(@Header("Authorization") auth: String?, @Body request: ReqAddBatch): Call<RespAddBatch>

    /**
     * The batch test posts batchId as a JSON array, so one call can delete several batches at
     * once.
     */
    @POST("deleteBatch")
    fun deleteBatch(@Header("Authorization") auth: String?, @Body request: ReqDeleteBatch): Call<RespDeleteBatch>

    @POST("restoreBatch")
    fun restoreBatch(@Header("Authorization") auth: String?, @Body request: ReqRestoreBatch): Call<RespRestoreBatch>

    @POST("fetchUsersInBatch")
    fun fetchUsersInBatch(@Header("Authorization") auth: String?, @Body request: ReqBatchUsers): Call<RespBatchUsers>

    /**
     * The attendance test shows that a second store for the same batch on the same day is refused,
     * and the screen then shows Attendance Already Recorded instead of another record being added.
     */
    @POST("storeAttendance")
    fun storeAttendance(@Header("Authorization") auth: String?, @Body request: ReqStoreAttendance): Call<RepStoreAttendance>

    /**
     * Gives one entry per stored day between startDate and endDate, both as yyyy-MM-dd. Each entry
     * has a userDetails array of userId and present, and after one store the attendance test finds
     * exactly one entry for a range of today to today.
     */
    @POST("fetchBatchWiseUser")
    fun fetchBatchWiseUser(@Header("Authorization") auth: String?, @Body request: ReqViewAttendance): Call<List<RespViewAttendance>>

    @POST("fetchFolders")
    fun fetchFolders(@Header("Authorization") auth: String?, @Body request: ReqFetchFolder): Call<List<RespFetchFolder>>

    @POST("fetchFolderDetails")
    fun fetchFolderDetails(@Header("Authorization") auth: String?, @Body request: ReqFolderContent): Call<List<RespFolderContent>>

    @POST("deleteContent")
    fun deleteContent(@Header("Authorization") auth: String?, @Body request: ReqDeleteContent): Call<RespDeleteContent>

    /**
     * Typed as Any?, so Gson hands back plain maps, lists, strings, Doubles or booleans that the
     * caller must cast, and a JSON null body gives null.
     */
    @POST("viewEvents")
    fun viewEvents(@Header("Authorization") auth: String?, @Body request: ReqViewEvents): Call<Any?>

    @POST("createEvent")
    fun createEvent(@Header("Authorization") auth: String?, @Body request: ReqEventCreate): Call<RespEventCreate>

    @POST("deleteEvent")
    fun deleteEvent(@Header("Authorization") auth: String?, @Body request: ReqDeleteEvent): Call<RespDeleteEvent>

    @POST("fetchQuizForAdmin")
    fun fetchQuizForAdmin(@Header("Authorization") auth: String?, @Body request: ReqFetchQuiz): Call<RespFetchQuiz>

    @POST("deleteQuiz")
    fun deleteQuiz(@Header("Authorization") auth: String?, @Body request: ReqDeleteQuiz): Call<RespDeleteQuiz>

    @POST("cloneQuiz")
    fun cloneQuiz(@Header("Authorization") auth: String?, @Body request: ReqCloneQuiz): Call<RespCloneQuiz>

    @POST("publishQuiz")
    fun publishQuiz(@Header("Authorization") auth: String?, @Body request: ReqQuizPublish): Call<RespQuizPublish>

    /**
     * Every field of the answer may be null, so each part of the dashboard must be checked before
     * use.
     */
    @POST("fetchDashBoardDetails")
    fun fetchDashBoardDetails(@Header("Authorization") auth: String?, @Body request: ReqDasboardDetails): Call<RespDashBoardDetails>

    /**
     * Each element comes back as a Gson map, which LiveClassesAdapter casts before reading _id,
     * name and organizer from it.
     */
    @POST("fetchAllLiveClasses")
    fun fetchAllLiveClasses(@Header("Authorization") auth: String?, @Body request: ReqLiveClassesList): Call<List<Any>>

    /**
     * The answer is Serializable so it can be passed whole in an Intent, and
     * LecturePaymentActivity reads it back under lecture_detail.
     */
    @POST("checkLeacturePayment")
    fun checkLeacturePayment(@Header("Authorization") auth: String?, @Body request: ReqCheckLiveLecture): Call<RespCheckLiveLecture>

    /**
     * VideoTitleAdapter shows the titles in this list's order, and a tap reports indexes into this
     * list and into each title's lectures.
     */
    @POST("fetchVideoDetails")
    fun fetchVideoDetails(@Header("Authorization") auth: String?, @Body request: ReqVideoDetails): Call<List<RespVideoDetails>>
}
