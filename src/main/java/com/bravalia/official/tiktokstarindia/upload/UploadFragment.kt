/*
 * Drives the upload screen. A tap on the upload area starts a video pick, and onActivityResult
 * accepts only an .mp4 file of at most 8 MB, storing its path in videoPath and showing it in the
 * embedded player. startUpload swaps the submit button for a progress bar before running
 * VideoUploadTask, and resetUploadView returns the screen to its empty state. videoPath,
 * uploadEnabled, responseHolder and rootView are public, and every listener and task built here is
 * given this fragment. When the view is created, a native banner ad and an interstitial ad are
 * loaded; a load error on either falls back to a StartApp ad.
 */
package com.bravalia.official.tiktokstarindia.upload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.bravalia.official.tiktokstarindia.R
import com.bravalia.official.tiktokstarindia.temp.utils.JZMediaExo
import com.bravalia.official.tiktokstarindia.temp.utils.Utils
import com.startapp.android.publish.adsCommon.StartAppAd

import java.io.File

import okhttp3.ResponseBody
import retrofit2.Call

class UploadFragment() : Fragment() {
    /**
     * Absolute path of the accepted video. It is null before any pick and an empty string after
     * resetUploadView, so a reader must treat both values as meaning no video.
     */
    @JvmField var videoPath : String? = null
    lateinit var rootView: View
    @JvmField var uploadEnabled = false
    @JvmField var responseHolder: Call<ResponseBody>? = null

    var interstitialAd: InterstitialAd? = null
    private lateinit var adView: LinearLayout
    /**
     * Fixed at 1; it ties the chooser opened by UploadClickListener to the check in
     * onActivityResult.
     */
    val requestCode: Int
        get() = 1

    companion object {
        /**
         * Static accessor for the root view; like any lateinit read, it throws if called before
         * onCreateView has assigned rootView.
         */
        @JvmStatic
        fun getRootView(fragment: UploadFragment) = fragment.rootView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_upload, container, false)
        // The resize task is posted instead of run at once, so it runs later on the UI thread
        // rather than inside onCreateView.
        rootView.findViewById<ConstraintLayout>(R.id.clUpload).post(ResizeUploadLayoutTask(this))

        rootView.findViewById<ConstraintLayout>(R.id.clUpload).setOnClickListener(UploadClickListener(this))
        rootView.findViewById<TextView>(R.id.txtSubmit).setOnClickListener(SubmitUploadClickListener(this))
        rootView.findViewById<TextView>(R.id.txtCancel).setOnClickListener(CancelUploadClickListener(this))
        rootView.findViewById<ImageView>(R.id.imgCancel).setOnClickListener(ResetUploadClickListener(this))
        // Both ad loads use activity!!, so they need the fragment to be attached while
        // onCreateView runs.
        loadNativeBannerAd()
        loadInterstitialAd()

        return rootView
    }

    /**
     * Submit is hidden before the task starts; an INVISIBLE view gets no clicks, so it cannot be
     * tapped again while the upload runs.
     */
    fun startUpload(){
        rootView.findViewById<TextView>(R.id.txtSubmit).visibility = View.INVISIBLE
        rootView.findViewById<ProgressBar>(R.id.progressUpload).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.txtCancel).visibility = View.VISIBLE
        VideoUploadTask(this).execute()
    }

    /**
     * Clears the path to an empty string rather than null, and releases every Jzvd player so
     * playback of the old pick stops.
     */
    fun resetUploadView(){
        videoPath = ""
        Jzvd.releaseAllVideos()
        rootView.findViewById<JzvdStd>(R.id.mediaPlayer).visibility = View.INVISIBLE
        rootView.findViewById<TextView>(R.id.txtVideoName).text = ""
        rootView.findViewById<TextView>(R.id.txtVideoName).visibility = View.INVISIBLE
        rootView.findViewById<ImageView>(R.id.imgCancel).visibility = View.INVISIBLE
        rootView.findViewById<TextView>(R.id.txtSizeTip).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.txtSelectTip).visibility = View.VISIBLE
        rootView.findViewById<EditText>(R.id.edtName).text.clear()
    }

    /**
     * Tests only the name suffix, and the test is case-sensitive: clip.mp4 passes and clip.MP4
     * does not.
     */
    private fun isMp4(filename : String) : Boolean{
        return filename.endsWith(".mp4")
    }

    /**
     * Bytes become MB through two divisions by 1024. For example, 9,437,184 bytes gives 9216 KB
     * and 9.0 MB, which is over 8, so a toast is shown and false is returned. Exactly 8,388,608
     * bytes gives 8.0 and passes, and a file that does not exist has length 0 and passes.
     */
    private fun isWithinSizeLimit(filePath : String) : Boolean{
        val file = File(filePath)
        var size = file.length()
        var kb = size.toDouble() / 1024
        var mb = kb / 1024
        if(mb > 8){
            Utils.Instance()!!.showToast(activity!!, "Please select video with in 8mb")
            return false
        }
        return true
    }

    private fun loadNativeBannerAd(){
        rootView.findViewById<TextView>(R.id.txtAds).visibility = View.VISIBLE
        val nativeBannerAd = NativeBannerAd(activity!!, resources.getString(R.string.facebook_native_banner_upload_screen))
        nativeBannerAd.setAdListener(object : NativeAdListener{
            override fun onMediaDownloaded(ad: Ad?) {

            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            override fun onError(ad: Ad?, adError: AdError?) {
                StartAppAd.showAd(activity)
            }

            // Ignores a callback for any other ad, and any callback that arrives after the
            // fragment has detached, because populateNativeAd needs the activity.
            override fun onAdLoaded(ad: Ad?) {
                if (nativeBannerAd == null || nativeBannerAd != ad)   return
                if (activity == null) return
                populateNativeAd(nativeBannerAd)
            }

        })

        nativeBannerAd.loadAd()
    }

    private fun loadInterstitialAd(){
        interstitialAd = InterstitialAd(activity!!, resources.getString(R.string.upload_fullscreen_ads_facebook))
        interstitialAd!!.setAdListener(object : InterstitialAdListener{
            override fun onError(ad: Ad?, adError: AdError?) {
                StartAppAd.showAd(activity)
            }

            // Reloading after each dismissal keeps an ad ready for the next showInterstitialAd
            // call, but only while the fragment is attached.
            override fun onInterstitialDismissed(ad: Ad?) {
                if(activity != null)
                    interstitialAd!!.loadAd()
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            override fun onInterstitialDisplayed(ad: Ad?) {

            }

            override fun onAdLoaded(ad: Ad?) {

            }

        })
        interstitialAd!!.loadAd()
    }

    /**
     * Shows the ad only if it has loaded and has not been invalidated; otherwise it does nothing,
     * so callers need no checks of their own.
     */
    fun showInterstitialAd(){
        if (activity != null && interstitialAd != null && interstitialAd!!.isAdLoaded && !interstitialAd!!.isAdInvalidated) {
            interstitialAd!!.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The interstitial is created in onCreateView, so it is destroyed along with the view.
        interstitialAd?.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Handles only results for requestCode 1 that come back with RESULT_OK and data; a
            // cancelled chooser leaves the current selection as it was.
            if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && null != data) {
                val selectedImage = data.data
                if(selectedImage != null)
                {
                    // Utils turns the Uri into a file path. An exception here or in any later step
                    // is caught below and only printed.
                    val f = File(Utils.Instance()!!.getPathFromUri(activity!!, selectedImage))
                    if(!isMp4(f.name)){
                        Utils.Instance()!!.showToast(activity!!, "Select only mp4 video file")
                        return
                    }

                    // videoPath is kept only for an accepted video, so a rejected pick cannot be submitted.
                    if(isWithinSizeLimit(f.absolutePath)){
                        videoPath = f.absolutePath
                        rootView.findViewById<JzvdStd>(R.id.mediaPlayer).visibility = View.VISIBLE
                        // Sets up the player on the local path with the JZMediaExo engine, and
                        // Glide loads a frame from the same path as the thumbnail.
                        rootView.findViewById<JzvdStd>(R.id.mediaPlayer).setUp(videoPath, "", 0, JZMediaExo::class.java, true)
                        Glide.with(activity!!).load(videoPath).into(rootView.findViewById<JzvdStd>(R.id.mediaPlayer).thumbImageView)
                        rootView.findViewById<TextView>(R.id.txtVideoName).text = File(videoPath).name
                        rootView.findViewById<TextView>(R.id.txtVideoName).visibility = View.VISIBLE
                        rootView.findViewById<ImageView>(R.id.imgCancel).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.txtSizeTip).visibility = View.INVISIBLE
                        rootView.findViewById<TextView>(R.id.txtSelectTip).visibility = View.INVISIBLE
                    }
                }
                else
                    return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun populateNativeAd(nativeBannerAd: NativeBannerAd) {
        if (activity == null)
            return
        else {
            // Unregisters any earlier binding of the ad before it is bound to a newly inflated
            // layout.
            nativeBannerAd.unregisterView()
        }
        val inflater = LayoutInflater.from(activity!!)
        // Add the Ad view into the ad container.
        adView = inflater.inflate(R.layout.native_banner_ad_layout, rootView.findViewById<NativeAdLayout>(R.id.nativeAdLayout), false) as LinearLayout
        rootView.findViewById<NativeAdLayout>(R.id.nativeAdLayout).addView(adView)

        // Add the AdOptionsView
        val adOptionsView = AdOptionsView(activity!!, nativeBannerAd, rootView.findViewById<NativeAdLayout>(R.id.nativeAdLayout))
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container).removeAllViews()
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container).addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdCallToAction.text = nativeBannerAd.adCallToAction
        // The call-to-action button keeps its place in the layout but is hidden when the ad has
        // none.
        nativeAdCallToAction.visibility = if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adView.findViewById<TextView>(R.id.native_ad_title).text = nativeBannerAd.advertiserName
        adView.findViewById<TextView>(R.id.native_ad_social_context).text = nativeBannerAd.adSocialContext
        adView.findViewById<TextView>(R.id.native_ad_sponsored_label).text = nativeBannerAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews = ArrayList<View>()
        clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_title))
        clickableViews.add(adView.findViewById<Button>(R.id.native_ad_call_to_action))

        // Need to register view for click events.
        nativeBannerAd.registerViewForInteraction(
                adView, adView.findViewById<AdIconView>(R.id.native_icon_view), clickableViews)
    }
}
