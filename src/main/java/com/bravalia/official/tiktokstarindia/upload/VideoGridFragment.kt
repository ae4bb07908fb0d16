/*
 * Shows the locally saved videos in a three-column grid, with a Facebook native banner ad above it
 * and a StartApp ad shown if that banner fails to load. onCreateView builds every view and must
 * run before any other method, because rootView and the adapter are lateinit and are set there.
 * The items list is shared with VideoListAdapter and VideoGridCallback, which clear and refill it
 * through loadVideos. Loading results, scrolling, span sizes and promo refreshes are handled by
 * helper callbacks that receive this fragment.
 */
package com.bravalia.official.tiktokstarindia.upload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.bravalia.official.tiktokstarindia.ApplicationClass
import com.bravalia.official.tiktokstarindia.MainActivity
import com.bravalia.official.tiktokstarindia.R
import com.bravalia.official.tiktokstarindia.data.VideoDownloader
import com.bravalia.official.tiktokstarindia.adapter.VideoListAdapter
import com.bravalia.official.tiktokstarindia.temp.utils.Const
import com.bravalia.official.tiktokstarindia.temp.utils.Utils
import com.bravalia.official.tiktokstarindia.model.VideoItem
import com.startapp.android.publish.adsCommon.StartAppAd

class VideoGridFragment() : Fragment() {

    companion object {
        /**
         * videoType is stored in a plain field and only read later, when onCreateView passes it to
         * VideoListAdapter.
         */
        fun newInstance(videoType: Int): VideoGridFragment {

            val fragment = VideoGridFragment()
            fragment.videoType = videoType

            return fragment
        }

        @JvmStatic
        fun getAdapter(fragment: VideoGridFragment) = fragment.videoGridListAdapter

        @JvmStatic
        fun getRootView(fragment: VideoGridFragment) = fragment.rootView
    }

    /**
     * Holds the same items instance, so a change to items followed by a notify call updates the
     * grid.
     */
    lateinit var videoGridListAdapter: VideoListAdapter
    private lateinit var adView: LinearLayout
    lateinit var rootView: View
    @JvmField var items: ArrayList<VideoItem> = ArrayList()
    /**
     * One promo item instance per fragment, and refreshItems looks it up in items with contains.
     */
    @JvmField var promoItem: VideoItem = VideoItem(Const.Instance()!!.ITEM_PROMO_BANNER)

    /**
     * Stays 0 when the fragment is built with the no-argument constructor instead of newInstance.
     */
    var videoType = 0

    private fun hideError() {

        val clError = rootView.findViewById<ConstraintLayout>(R.id.clError)
        clError.visibility = View.GONE
    }

    fun loadVideos() {

        hideError()

        // The local videos are returned through VideoListLoadCallback, so this method returns
        // before any item is added.
        VideoDownloader.holder.getInstance()!!.loadLocalVideos(VideoListLoadCallback(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_video_grid_list, container, false)

        val utils = Utils.Instance()!!

        val nativeBannerAd: NativeBannerAd = NativeBannerAd(
            getActivity(),
            resources.getString(R.string.facebook_native_banner_upload_screen)
        )

        nativeBannerAd.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {}
            override fun onError(ad: Ad?, error: AdError?) {
                // When the Facebook banner fails, an ad from StartApp is shown in its place.
                StartAppAd.showAd(getActivity())
            }
            override fun onAdLoaded(ad: Ad?) {
                // The identity check binds only this banner, and the activity check skips binding
                // when the fragment has already detached before the asynchronous load finishes.
                if (nativeBannerAd != null && nativeBannerAd == ad && getActivity() != null) {
                    bindNativeAd(nativeBannerAd)
                }
            }

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}

        })

        // Loading is asynchronous, and the result arrives through the listener above.
        nativeBannerAd.loadAd()

        val clRoot = rootView.findViewById<ConstraintLayout>(R.id.clRoot)

        // Pushes the content below the status bar, and the cast assumes the host activity is
        // MainActivity.
        utils.setMargins(
            clRoot, 0, (getActivity() as MainActivity).getStatusBarHeight(), 0, 0
        )

        val layoutManager = GridLayoutManager(getActivity()!!, 3)

        // Wait for the shared native ads to finish loading if they are still pending
        if (ApplicationClass.instance?.nativeAdsManager != null && !ApplicationClass.instance?.nativeAdsManager!!.isLoaded()) {
            // The listener is registered only while a shared manager exists but has not loaded; it
            // is skipped if the manager is null or already loaded.
            ApplicationClass.instance?.setAdLoadedListener(AdLoadedRefreshListener(this))
        }

        // The adapter is created before the span lookup, the removal listener and refreshItems,
        // all of which depend on it.
        videoGridListAdapter = VideoListAdapter(getActivity()!!, items, videoType)

        val recyclerVideoGridList = rootView.findViewById<RecyclerView>(R.id.recyclerVideoGridList)
        recyclerVideoGridList.layoutManager = layoutManager
        recyclerVideoGridList.adapter = videoGridListAdapter

        // Span sizes per position come from GridSpanSizeLookup rather than the default of one span
        // per item.
        layoutManager.spanSizeLookup = GridSpanSizeLookup(this)

        videoGridListAdapter.setItemRemovedListener(VideoGridCallback(this))

        // AllowCallback receives the result of the storage permission request.
        if (getActivity() != null) {
            (getActivity() as MainActivity).requestStoragePermission(AllowCallback(this))
        }

        val imgBack = rootView.findViewById<ImageView>(R.id.imgBack)

        imgBack.setOnClickListener(FragmentBackClickListener(this))

        // Called last, because scrollToTop posts work to the RecyclerView that was only attached
        // to its adapter above.
        refreshItems()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showError() {

        val clError = rootView.findViewById<ConstraintLayout>(R.id.clError)
        clError.visibility = View.VISIBLE
    }

    fun bindNativeAd(nativeBannerAd: NativeBannerAd) {
        if (getActivity() != null) {
            // Unregister the views of any earlier binding
            nativeBannerAd.unregisterView()

            val inflater = LayoutInflater.from(getActivity()!!)
            // The parent is passed so the row gets its layout params, but it is attached
            // explicitly below.
            adView = inflater.inflate(
                R.layout.native_banner_ad_layout,
                rootView.findViewById(R.id.nativeAdLayout),
                false
            ) as LinearLayout

            val nativeAdLayout = rootView.findViewById<NativeAdLayout>(R.id.nativeAdLayout)
            nativeAdLayout.visibility = View.VISIBLE

            nativeAdLayout.addView(adView)

            // Add the AdOptionsView
            val adOptionsView = AdOptionsView(
                getActivity()!!, nativeBannerAd, rootView.findViewById<NativeAdLayout>(
                    R.id.nativeAdLayout
                )
            )

            // Clearing first keeps a single AdOptionsView in the container if binding runs more
            // than once.
            adView.findViewById<RelativeLayout>(R.id.ad_choices_container).removeAllViews()
            adView.findViewById<RelativeLayout>(R.id.ad_choices_container).addView(adOptionsView, 0)

            // Create native UI using the ad metadata.
            val nativeAdCallToAction = adView.findViewById<Button>(
                R.id.native_ad_call_to_action
            )
            nativeAdCallToAction.text = nativeBannerAd.adCallToAction
            val nativeAdCallToActionVisiblity = adView.findViewById<Button>(
                R.id.native_ad_call_to_action
            )
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            nativeAdCallToActionVisiblity.visibility = if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
            nativeAdTitle.text = nativeBannerAd.advertiserName
            val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
            nativeAdSocialContext.text = nativeBannerAd.adSocialContext
            val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
            sponsoredLabel.text = nativeBannerAd.getSponsoredTranslation()

            // Register the Title and CTA button to listen for clicks.
            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_title))
            clickableViews.add(adView.findViewById<Button>(R.id.native_ad_call_to_action))

            // The ad SDK tracks taps on the title and CTA views and uses the icon view for the ad
            // icon.
            nativeBannerAd.registerViewForInteraction(
                adView, adView.findViewById<AdIconView>(R.id.native_icon_view), clickableViews
            )
        }
    }

    fun refreshItems() {

        // If the list lacks the promo item and promo banners exist, refresh now. If the banners are
        // null or empty, wait until an ad is closed.
        if (!items.contains(promoItem)) {

            // Example: with promo banners of size 2 and no promo item in the list, the method
            // posts a scroll and returns without registering the ad-closed listener.
            if (ApplicationClass.instance!!.arrPromoBanner != null && ApplicationClass.instance!!.arrPromoBanner!!.size > 0) {

                scrollToTop(true)

                return
            }

            ApplicationClass.instance!!.setAdClosedListener(AdClosedRefreshListener(this))
        }
    }

    fun scrollToTop(goDown: Boolean) {

        // Posting runs RefreshVideoListTask after the RecyclerView's pending layout pass, and
        // goDown is handed to it unchanged.
        rootView.findViewById<RecyclerView>(R.id.recyclerVideoGridList)
            .post(RefreshVideoListTask(this, goDown))
    }
}
