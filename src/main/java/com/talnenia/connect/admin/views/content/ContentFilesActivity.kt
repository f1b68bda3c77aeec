/*
 * Shows the files of the folder whose id arrives in the "folderid" intent extra, and downloads a
 * file the user taps. onCreate reads the id and fetches the folder's details; the first entry of
 * the reply supplies the file list for ContentFileAdapter. A tap puts that file's URL in
 * downloadList and requests write-storage permission. onRequestPermissionsResult then hands
 * downloadList to FileDownloader if access was granted. downloadList is the state shared between
 * the tap and the permission result, so it must be filled before the request is made.
 */
package com.talnenia.connect.admin.views.content

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.FilesItem
import com.talnenia.connect.admin.model.content.ReqFolderContent
import com.talnenia.connect.admin.model.content.RespFolderContent
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.FileDownloader

import kotlinx.android.synthetic.main.activity_content_files.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentFilesActivity : AppCompatActivity() {
    var folderId = ""
    val userService = ApiUtils.getUserService()
    /**
     * Holds at most one URL at a time, because each tap clears it before adding.
     */
    var downloadList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_files)

        tvToolbarHeading.text = "Content"
        imgBack.setImageDrawable(resources.getDrawable(R.drawable.content_back))
        tvToolbarHeading.setTextColor(resources.getColor(R.color.content_text_color))

        btToolbarBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // This extra is set by ViewContentAdapter when a folder row is tapped.
        folderId = intent.getStringExtra("folderid")
        callFolderContentApi()
    }

    fun callFolderContentApi(){
        val token = "Bearer " + Prefs.getString("token", " ")

        val request = ReqFolderContent()
        request.folderId = folderId
        userService.fetchFolderDetails(token,request).enqueue(object : Callback<List<RespFolderContent>>{
            override fun onFailure(call: Call<List<RespFolderContent>>, t: Throwable) {
                Toast.makeText(this@ContentFilesActivity,"Content Not Loaded",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<List<RespFolderContent>>,
                response: Response<List<RespFolderContent>>
            ) {
                // A non-200 response does nothing here: no list is shown and no toast appears.
                if (response.code() == 200){
                    val dto = response.body()

                    rvFiles.layoutManager = LinearLayoutManager(this@ContentFilesActivity,LinearLayoutManager.VERTICAL,false)

                    // Only the first element of the reply is used; any further elements are
                    // ignored.
                    rvFiles.adapter = ContentFileAdapter(this@ContentFilesActivity,dto!![0].files as List<FilesItem>,object : ChapterSelectListner {
                        override fun click(position: Int) {
                            // queue the chosen file and ask for write access; the download starts once it is granted
                            downloadList.clear()
                            downloadList.add(dto[0].files!![position].url!!)
                            ActivityCompat.requestPermissions(this@ContentFilesActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                        }
                    })
                }
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            @NonNull permissions: Array<String>,
                                            @NonNull grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is checked, which matches the single permission requested; an
        // empty array, as when the request is interrupted, counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("grant",grantResults[0].toString())
            // This passes the list filled by the last tap, so the file downloaded is the one
            // chosen most recently.
            FileDownloader.downloadAll(downloadList,this)
        }
        else{
            Toast.makeText(this,"Write Access Denied",Toast.LENGTH_SHORT).show()
        }
    }
}
