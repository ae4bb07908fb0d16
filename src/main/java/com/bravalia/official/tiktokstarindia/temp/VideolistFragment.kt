/*
 * Shows videos one full page at a time in a snapping vertical list, taken either from paged API
 * results or from the saved local files, depending on fromIdentifyer. Each fetched batch gets ad
 * rows spliced in and is appended on the RecyclerView's queue; on a first or refreshed load, the
 * item at currantPos starts playing. When scrolling settles on a new position, every Jzvd player
 * is released and the fully visible one is set up, and for API data the next page is fetched at
 * the last item. Download and share go through the storage permission request, a progress overlay
 * and a counter that decides when full-screen ads appear. newInstance sets fromIdentifyer and
 * currantPos before the view exists, because onCreateView reads both.
 */
package com.bravalia.official.tiktokstarindia.temp

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bravalia.official.tiktokstarindia.ApplicationClass
import com.bravalia.official.tiktokstarindia.MainActivity
import com.bravalia.official.tiktokstarindia.PermissionActivity
import com.bravalia.official.tiktokstarindia.R
import com.bravalia.official.tiktokstarindia.api.VideoApi
import com.bravalia.official.tiktokstarindia.data.VideoDownloader
import com.bravalia.official.tiktokstarindia.listener.DownloadListener
import com.bravalia.official.tiktokstarindia.listener.ListCallback
import com.bravalia.official.tiktokstarindia.listener.VideoActionListener
import com.bravalia.official.tiktokstarindia.model.VideoItem
import com.bravalia.official.tiktokstarindia.temp.utils.Const
import com.bravalia.official.tiktokstarindia.temp.utils.JZMediaExo
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference
import com.bravalia.official.tiktokstarindia.temp.utils.Utils
import com.wang.avi.AVLoadingIndicatorView
import java.io.File
import java.util.Collections

class VideolistFragment : Fragment() {
    lateinit var videoListAdapter: VideoListAdapter
    /**
     * Holds videos and ad rows together, so its positions match adapter positions; it is handed to
     * the adapter when that is built, and each change here is followed by an adapter notification.
     */
    var arrVideos = arrayListOf<VideoItem>()
    /**
     * Page index sent to loadCreated; raised after each successful batch and reset to 0 on
     * refresh.
     */
    var page: Int = 0
    /**
     * Set while a fetch runs so the scroll listener does not start a second load-more; cleared on
     * success or failure.
     */
    var isLoading: Boolean = false
    var isMoreData = true
    /**
     * Index into arrVideos, ad rows included, of the item that plays or is about to play; for
     * saved files it starts at the value given to newInstance and is shifted past inserted ads.
     */
    var currantPos = 0
    lateinit var v: View

    private lateinit var autoComplateListerner: Jzvd.OnCompleteListener
    /**
     * Guards startDownload so a request made while a download runs is dropped; cleared in
     * onDownloaded or onFailed.
     */
    var isDownloading = false
    /**
     * FOR_SAVED reads local files once; FOR_API_DATA pages the API and enables load-more; any
     * other value also fetches from the API but never loads more.
     */
    var fromIdentifyer = Const.Instance()!!.FOR_API_DATA

    /**
     * isShowLoading is true for the first load and for refreshes, where it shows the spinner and
     * later autoplays the item at currantPos, and false for load-more, where the running player is
     * left alone.
     */
    private fun getVideosFromApi(isShowLoading: Boolean) {
        isLoading = true
        if (isShowLoading)
            showLoading()
        hideError()
        val callback = object : ListCallback<VideoItem> {
            override fun onSuccess(arrData: ArrayList<VideoItem>) {
                // Each batch is shuffled on its own before ads are inserted, so earlier items keep
                // their positions. The saved files keep their order, which currantPos refers to.
                if (fromIdentifyer != Const.Instance()!!.FOR_SAVED) Collections.shuffle(arrData)
                setUpdataWithreyclerView(arrData, isShowLoading)
            }

            override fun onFailed(message: String, isRetry: Boolean) {
                setUpFailedView()
            }

        }
        // The saved list shows the files of APP_DIR, the same list the saved grid shows.
        if (fromIdentifyer == Const.Instance()!!.FOR_SAVED)
            VideoDownloader.holder.getInstance()!!.loadLocalVideos(callback)
        else
            VideoApi.FACTORY.getInstance()!!.loadCreated(page, 0, callback)
    }

    private fun hideError() {
        v.findViewById<ConstraintLayout>(R.id.clError).visibility = View.GONE
    }

    private fun hideLoading() {
        v.findViewById<AVLoadingIndicatorView>(R.id.loadingProcess).visibility = View.GONE
    }

    /**
     * Must run before any fetch, because setUpdataWithreyclerView and the listeners all use
     * videoListAdapter.
     */
    private fun setUpRecyclerView() {
        // If the native ads are not ready yet, this listener fills the ad rows once they load and
        // redraws each ITEM_ADS position already in the list.
        if (ApplicationClass.instance?.nativeAdsManager != null && !ApplicationClass.instance?.nativeAdsManager!!.isLoaded) {
            ApplicationClass.instance?.setAdLoadedListener(object : ApplicationClass.AdLoadedListener {
                override fun onAdLoaded() {
                    videoListAdapter.setUpAdsToList()
                    for (i in 0 until arrVideos.size) {
                        if (arrVideos[i].viewType == Const.Instance()!!.ITEM_ADS) {
                            videoListAdapter.notifyItemChanged(i)
                        }
                    }
                }

            })
        }
        videoListAdapter = VideoListAdapter(
                activity!!,
                arrVideos,
                (activity!! as MainActivity).getTabsHeight(),
                currantPos,
                fromIdentifyer
        )

        val layoutManager = LinearLayoutManager(activity!!)

        v.findViewById<RecyclerView>(R.id.recyclerVideoList).layoutManager = layoutManager
        v.findViewById<RecyclerView>(R.id.recyclerVideoList).adapter = videoListAdapter

        // The snap helper stops a fling on a single item, which is why the first completely
        // visible item is taken as the current one.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(v.findViewById<RecyclerView>(R.id.recyclerVideoList))

        // Adapter positions are mapped back to arrVideos; download and share both go through
        // startDownload, with share passing the chosen target.
        videoListAdapter.setOnItemOptionsLister(object : VideoActionListener {
            override fun onSetLoopVideo(jzvdStd: JzvdStd?) {

            }

            override fun onDownloadClick(position: Int) {
                startDownload(false, 0, arrVideos[position])
            }


            fun onPlayVideo(position: Int) {

            }

            override fun onShareClick(position: Int, fromWhitchShare: Int) {
                startDownload(true, fromWhitchShare, arrVideos[position])
            }

            fun onOnReportClick(position: Int) {

            }

        })
        v.findViewById<RecyclerView>(R.id.recyclerVideoList)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Runs on scroll state changes, not per pixel; when the settled item differs
                    // from currantPos, the old player is released and the new one is set up to
                    // play.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val recyclerViewVideo = v.findViewById<RecyclerView>(R.id.recyclerVideoList)
                        val pos = (recyclerViewVideo.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        if (pos != RecyclerView.NO_POSITION) {
                            if (pos != currantPos) {
                                currantPos = pos
                                setUpCurrantPlayer(true)
                            }

                            //load more listener
                            if (fromIdentifyer == Const.Instance()!!.FOR_API_DATA) {
                                // Asks for more only at the last row: with 12 rows, position 11
                                // gives 12 - 11 = 1, which is below 2, while position 10 gives 2
                                // and loads nothing.
                                if (arrVideos.size - currantPos < 2 && isMoreData) {
                                    if (arrVideos.size > 0 && !isLoading) {
                                        isLoading = true
                                        loadMoreDataFromApi()
                                    }
                                }
                            }
                        }
                    }
                })
    }


    private fun showError() {
        v.findViewById<ConstraintLayout>(R.id.clError).visibility = View.VISIBLE
    }

    private fun showLoading() {
        v.findViewById<AVLoadingIndicatorView>(R.id.loadingProcess).visibility = View.VISIBLE
    }

    /**
     * Releasing players first stops playback tied to rows that are about to disappear; the fetch
     * with isShowLoading then restarts playback at position 0.
     */
    fun changeCountryListandRefrashData() {
        arrVideos.clear()
        Jzvd.releaseAllVideos()
        currantPos = 0
        page = 0
        videoListAdapter.resetCallFirstTimeValue()
        videoListAdapter.notifyDataSetChanged()
        getVideosFromApi(true)
    }

    /**
     * Adds the adapter's loading row at the end and fetches without the full-screen spinner;
     * setUpdataWithreyclerView or setUpFailedView removes the row again.
     */
    fun loadMoreDataFromApi() {
        isLoading = true
        videoListAdapter.addLoading()
        getVideosFromApi(false)
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_video_list, container, false)
        // Scrolling to the next position makes the scroll listener update currantPos and start
        // that item, so auto-next needs no other step.
        autoComplateListerner = object : Jzvd.OnCompleteListener {
            override fun onComplete() {
                v.findViewById<RecyclerView>(R.id.recyclerVideoList)
                        .smoothScrollToPosition(currantPos + 1)
            }
        }
        setUpRecyclerView()
        getVideosFromApi(true)
        v.findViewById<SwipeRefreshLayout>(R.id.sipeTorefreshVideos).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 0
                changeCountryListandRefrashData()
            }
        })

        return v
    }

    override fun onPause() {
        super.onPause()
        // Pauses the active player when the fragment leaves the foreground.
        Jzvd.goOnPlayOnPause()
    }


    /**
     * All players are released first, so at most one is set up: the JzvdStd in the view holder at
     * currantPos gets the item's URL. If that holder is not laid out yet, view is null and nothing
     * plays; ad rows get no player.
     */
    fun setUpCurrantPlayer(play: Boolean) {
        Jzvd.releaseAllVideos()
        if (arrVideos.size > currantPos) {
            if (arrVideos[currantPos].viewType == Const.Instance()!!.ITEM_VIDEO) {
                val videoItem = arrVideos[currantPos]
                val recyclerViewVideo = v.findViewById<RecyclerView>(R.id.recyclerVideoList)
                val holder =
                        recyclerViewVideo.findViewHolderForAdapterPosition(currantPos)
                val view: View? = holder?.itemView
                val preference = MyPreference.Instance()!!
                // While a next item exists, auto-next comes from the preference, defaulting to
                // false; on the last item it is true, but no completion listener is attached,
                // because that step also needs a next item.
                val isAutoNext =
                        if (arrVideos.size > currantPos + 1)
                            preference
                                    .getBooleanvalue(preference.PREF_AUTO_NEXT, false)!!
                        else true

                if (view != null) {
                    view.findViewById<JzvdStd>(R.id.mediaPlayer)
                            ?.setUp(
                                    videoItem.videoUrl,
                                    "",
                                    0,
                                    JZMediaExo::class.java,
                                    false,
                                    !isAutoNext, play
                            )
                }

                if (isAutoNext && arrVideos.size > currantPos + 1 && view != null) {
                    view.findViewById<JzvdStd>(R.id.mediaPlayer)?.setOnComplateLister(
                            autoComplateListerner
                    )
                }


            } else if (arrVideos[currantPos].viewType == Const.Instance()!!.ITEM_ADS) {

            }
        }
    }

    /**
     * Drops the loading row, then shows the error panel if nothing has loaded yet, or keeps the
     * list and shows a toast if earlier items exist; the refresh spinner and loading indicator
     * stop either way.
     */
    fun setUpFailedView() {
        // An exception from removeLoading is printed here, so the error view and spinners below
        // are still reset.
        try {
            if (activity != null) {
                isLoading = false
                videoListAdapter.removeLoading()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        if (!(arrVideos.size > 0)) {
            showError()
        } else {
            hideError()
            if (activity != null) {
                Utils.Instance()!!.showToast(
                        activity!!,
                        "Something went wrong"
                )
            }
        }
        if (v.findViewById<SwipeRefreshLayout>(R.id.sipeTorefreshVideos).isRefreshing) {
            v.findViewById<SwipeRefreshLayout>(R.id.sipeTorefreshVideos).isRefreshing =
                    false
        }
        hideLoading()
    }

    fun setUpdataWithreyclerView(
            list: ArrayList<VideoItem>,
            isShowLoading: Boolean
    ) {
        val oldSize = arrVideos.size
        // positions at which ad items are inserted into the list
        var tempArr = arrayListOf<Int>()
        var adsCounter = 1
        // adsCounter starts at 1 and reaches 5 at every fourth index, so a batch of 10 gives ad
        // indices 3 and 7.
        for (i in 0 until list.size) {
            adsCounter++
            if (adsCounter == 5) {
                tempArr.add(i)
                adsCounter = 1
            }
        }
        // Inserting from the highest index down keeps lower indices valid: 10 items become v0 v1
        // v2 ad v3 v4 v5 v6 ad v7 v8 v9. The counter is local, so each batch starts the pattern
        // again.
        for (i in tempArr.size - 1 downTo 0) {
            list.add(tempArr[i], VideoItem(Const.Instance()!!.ITEM_ADS))
            if (fromIdentifyer == Const.Instance()!!.FOR_SAVED) {
                // Keeps currantPos on the same saved file: at 5, the insert at 7 leaves it, and
                // the insert at 3 moves it to 6, where v5 ends up.
                if (tempArr[i] <= currantPos)
                    currantPos += 1
            }
        }
        // The list change, its notification and the page count run in a Runnable posted to the
        // RecyclerView, so they happen after the current work; the spinners below are hidden right
        // away.
        v.findViewById<RecyclerView>(R.id.recyclerVideoList).post(Runnable {
            arrVideos.addAll(list)
            videoListAdapter.notifyItemRangeInserted(oldSize, list.size)
            isLoading = false
            page++
            videoListAdapter.removeLoading()
            // For saved files the list jumps to the chosen file once it is in the adapter.
            if (fromIdentifyer == Const.Instance()!!.FOR_SAVED)
                v.findViewById<RecyclerView>(R.id.recyclerVideoList)
                        .scrollToPosition(currantPos)
            if (isShowLoading) {
                // Posted again so the inserted rows can be laid out before setUpCurrantPlayer
                // looks up the view holder at currantPos.
                v.findViewById<RecyclerView>(R.id.recyclerVideoList).post(Runnable {
                    if (arrVideos.size > 0) {
                        setUpCurrantPlayer(true)
                    }
                })
            }
        })
        if (v.findViewById<SwipeRefreshLayout>(R.id.sipeTorefreshVideos).isRefreshing) {
            v.findViewById<SwipeRefreshLayout>(R.id.sipeTorefreshVideos).isRefreshing =
                    false
        }
        hideLoading()
    }

    fun showFullScreen() {
        // When allowed, playback pauses and a non-cancelable warning dialog appears; 2000 ms
        // later, the full-screen ad is shown and the dialog closes.
        if (Utils.Instance()!!.checkIfDownloadVideoAdsDisplay()) {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.full_screen_ads_warning)
            dialog.setTitle("")
            Jzvd.goOnPlayOnPause()
            Handler().postDelayed(
                    {
                        Utils.Instance()!!
                                .showDownloadVideoFullScreenAds()
                        dialog.dismiss()
                    }, 2000
            )
            dialog.show()
            val lp = WindowManager.LayoutParams()
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_report_dialog, null)
            )
        }
    }

    /**
     * The download starts only in onAllow. A plain download cancels any running one first, and a
     * share does not; the overlay and viewDisable cover the list until the download finishes or
     * fails.
     */
    fun startDownload(
            isFromShare: Boolean,
            fromWhitchShare: Int,
            videoModel: VideoItem
    ) {
        Jzvd.goOnPlayOnPause()
        (activity as MainActivity).requestStoragePermission(object : PermissionActivity.PermissionCallback {
            override fun onAllow() {
                if (!isDownloading) {
                    isDownloading = true
                    if (!isFromShare) {
                        VideoDownloader.holder.getInstance()!!.cancelDownload()
                    }
                    v.findViewById<ConstraintLayout>(R.id.clDownload).visibility =
                            View.VISIBLE
                    v.findViewById<View>(R.id.viewDisable).visibility = View.VISIBLE
                    VideoDownloader.holder.getInstance()!!.download(
                            activity!!,
                            videoModel,
                            object : DownloadListener {
                                override fun onDownloaded(isAlreadyDownloaded: Boolean, videoFile: File) {
                                    isDownloading = false
                                    // A new download always gets a toast; an existing file gets
                                    // one only for a plain download, since a share goes on to
                                    // share the file.
                                    if (!isAlreadyDownloaded) {
                                        Utils.Instance()!!.showToast(activity!!, "Download complete")
                                    } else if (!isFromShare) {
                                        Utils.Instance()!!.showToast(
                                                activity!!,
                                                "Already downloaded"
                                        )
                                    }
                                    // Once isDownloadAds is set, each completion shows the
                                    // full-screen ad. Before that, DOWNLOAD_COUNT rises by one per
                                    // completion, and the completion that finds it at 2 loads the
                                    // ad and sets the flag. Starting from 0, the third completion
                                    // loads it and the fourth shows it.
                                    if (Const.Instance()!!.isDownloadAds) {
                                        showFullScreen()
                                    } else {
                                        if (Const.Instance()!!.DOWNLOAD_COUNT >= 2) {
                                            Utils.Instance()!!
                                                    .loadFullScreenDownloadVideoAds(activity!!)
                                            Const.Instance()!!.isDownloadAds = true
                                        } else Const.Instance()!!.DOWNLOAD_COUNT += 1
                                    }

                                    // Progress is reset before the overlay is hidden, so the next
                                    // download starts at 0%.
                                    v.findViewById<ProgressBar>(R.id.circularProgressBar).progress =
                                            0
                                    v.findViewById<TextView>(R.id.txtProgress).text = "0%"
                                    if (isFromShare) {
                                        // FROM_SHARE also loads the full-screen ad before sharing;
                                        // FROM_INSTA passes Instagram's package name; any other
                                        // value shares nothing.
                                        if (fromWhitchShare == Const.Instance()!!.FROM_SHARE) {
                                            Utils.Instance()!!.loadFullScreenDownloadVideoAds(activity!!)
                                            Utils.Instance()!!
                                                    .shareVideo(activity!!, videoFile, false, null)
                                        } else if (fromWhitchShare == Const.Instance()!!.FROM_INSTA) {
                                            Utils.Instance()!!.shareVideo(
                                                    activity!!,
                                                    videoFile,
                                                    true,
                                                    "com.instagram.android"
                                            )
                                        }
                                    }
                                    v.findViewById<ConstraintLayout>(R.id.clDownload).visibility =
                                            View.GONE
                                    v.findViewById<View>(R.id.viewDisable).visibility =
                                            View.GONE
                                }

                                override fun onProgress(progress: Int) {
                                    // Shows progress as given, so 42 appears as "42%".
                                    v.findViewById<ProgressBar>(R.id.circularProgressBar).progress =
                                            progress
                                    v.findViewById<TextView>(R.id.txtProgress).text =
                                            "$progress%"
                                    Log.e("Progress + ", progress.toString())
                                }

                                override fun onFailed() {
                                    // Clearing isDownloading lets another download start; the
                                    // overlay is reset and hidden without a message.
                                    isDownloading = false
                                    v.findViewById<ProgressBar>(R.id.circularProgressBar).progress =
                                            0
                                    v.findViewById<TextView>(R.id.txtProgress).text = "0%"
                                    v.findViewById<ConstraintLayout>(R.id.clDownload).visibility =
                                            View.GONE
                                    v.findViewById<View>(R.id.viewDisable).visibility =
                                            View.GONE
                                }

                            }
                    )
                }
            }
        })

    }

    companion object {
        /**
         * Sets the fields directly on the new instance; both are read when its view is created, so
         * they take effect only if set before that.
         */
        fun newInstance(
                fromIdentifyer: Int,
                currantPos: Int
        ): VideolistFragment {
            val videoListFrag = VideolistFragment()
            videoListFrag.fromIdentifyer = fromIdentifyer
            videoListFrag.currantPos = currantPos
            return videoListFrag
        }
    }

}
