package com.bravalia.official.tiktokstarindia.temp.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider

import com.bravalia.official.tiktokstarindia.R
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.startapp.android.publish.adsCommon.StartAppAd

import java.io.File

/**
 * Small view, file and share helpers, and the full-screen ad shown after downloads, behind one
 * shared instance from Instance().
 */
class Utils {
    private var downloadVideoAd: InterstitialAd? = null
    // The context the download ad was requested with; the fallback ad is shown on it.
    private var downloadAdContext: Context? = null

    companion object {
        private val instance = Utils()

        fun Instance(): Utils? {
            return instance
        }
    }

    /**
     * A null context, as from a detached fragment, shows nothing.
     */
    fun showToast(context: Context?, message: String) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun dpToPx(dp: Int): Int {
        return Math.round(dp * Resources.getSystem().displayMetrics.density)
    }

    fun pxToDp(px: Int): Int {
        return Math.round(px / Resources.getSystem().displayMetrics.density)
    }

    /**
     * Only views whose layout params carry margins are changed; the others are left as they are.
     */
    fun setMargins(view: View, l: Int, t: Int, r: Int, b: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(l, t, r, b)
            view.requestLayout()
        }
    }

    /**
     * Sends the video through the FileProvider declared for "<package>.provider". With toPackage
     * it goes straight to packageName, otherwise through the share sheet.
     */
    fun shareVideo(context: Context, file: File, toPackage: Boolean, packageName: String?) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (toPackage) {
            intent.setPackage(packageName)
            context.startActivity(intent)
        } else {
            context.startActivity(Intent.createChooser(intent, "Share video"))
        }
    }

    /**
     * The file path behind a picked video. A file: uri gives its own path; a content: uri gives the
     * media store's path when it has one, else a copy of the content in the cache folder under
     * its display name.
     */
    fun getPathFromUri(context: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path!!
        }
        var path: String? = null
        var name = "video"
        try {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (dataIndex >= 0) path = cursor.getString(dataIndex)
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0 && cursor.getString(nameIndex) != null) name = cursor.getString(nameIndex)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val mediaPath = path
        if (mediaPath != null && File(mediaPath).canRead()) {
            return mediaPath
        }
        val copy = File(context.cacheDir, File(name).name)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            copy.outputStream().use { output -> input.copyTo(output) }
        }
        return copy.absolutePath
    }

    /**
     * Requests the full-screen ad shown after downloads. When it fails, the fallback ad is shown
     * at once.
     */
    fun loadFullScreenDownloadVideoAds(context: Context) {
        downloadAdContext = context
        downloadVideoAd?.destroy()
        val interstitialAd = InterstitialAd(context, context.getString(R.string.download_fullscreen_ads_facebook))
        interstitialAd.setAdListener(object : AbstractAdListener() {
            override fun onError(ad: Ad?, error: AdError?) {
                StartAppAd.showAd(context)
            }

            // Loaded again after it is closed, so the next download has a fresh ad.
            override fun onInterstitialDismissed(ad: Ad?) {
                interstitialAd.loadAd()
            }
        })
        downloadVideoAd = interstitialAd
        interstitialAd.loadAd()
    }

    /**
     * True once the download ad has been requested.
     */
    fun checkIfDownloadVideoAdsDisplay(): Boolean {
        return downloadVideoAd != null
    }

    /**
     * Shows the download ad when it is loaded and still valid, otherwise the fallback ad.
     */
    fun showDownloadVideoFullScreenAds() {
        val ad = downloadVideoAd
        if (ad != null && ad.isAdLoaded && !ad.isAdInvalidated) {
            ad.show()
        } else {
            StartAppAd.showAd(downloadAdContext)
        }
    }
}
