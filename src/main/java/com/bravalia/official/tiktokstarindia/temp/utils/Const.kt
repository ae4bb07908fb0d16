package com.bravalia.official.tiktokstarindia.temp.utils

/**
 * App-wide constants and the little state the download ad keeps, behind one shared instance
 * from Instance().
 */
class Const {
    // Tags under which MainActivity.showFragment adds the fragments; onBackPressed finds them by tag.
    val fragmentCountryTag = "fragmentCountryTag"
    val fragmentVideoGridListSavedTag = "fragmentVideoGridListSavedTag"
    val fragmentSettingsTag = "fragmentSettingsTag"
    val fragmentSavedDetailList = "fragmentSavedDetailList"
    val fragmentUploadTag = "fragmentUploadTag"
    val fragmentSplashTag = "fragmentSplashTag"

    // Where a video list comes from: the backend's pages or the saved files.
    val FOR_API_DATA = 1
    val FOR_SAVED = 2

    // Row types. None is 0, the viewType of a VideoItem built without one.
    val ITEM_VIDEO = 1
    val ITEM_ADS = 2
    val ITEM_PROMO_BANNER = 3
    val ITEM_LOAD_MORE = 4

    // Share targets: the share sheet or Instagram.
    val FROM_SHARE = 1
    val FROM_INSTA = 2

    val NO_DATA_FOUND = "No data found"
    val TRY_AGAIN = "Something went wrong, please try again"
    // Folder under external storage that holds the downloaded videos.
    val APP_DIR = "SavedVideos"
    val DEFAULT_UPDATE_MESSAGE = "A new version of the app is available. Please update to continue."

    // Set once the download ad has been loaded; from then on every download shows it.
    var isDownloadAds = false
    // Downloads finished before the download ad is loaded.
    var DOWNLOAD_COUNT = 0

    // Sent with every upload as its "id" and "key" parts.
    val userId = "1"
    val userToken = "guest"

    companion object {
        private val instance = Const()

        fun Instance(): Const? {
            return instance
        }

        /**
         * Base URL of the config, settings, promo and privacy policy files.
         */
        val configBaseUrl: String
            get() = backendUrl("http://backend.example/Other/AppStar/")

        /**
         * When the system property "backend.url" (such as "http://127.0.0.1:8080") is set, its
         * scheme and host replace those of url and the path is kept. Otherwise url is returned as
         * it is.
         */
        @JvmStatic
        fun backendUrl(url: String): String {
            val backend = System.getProperty("backend.url")
            val hostStart = url.indexOf("://")
            if (backend.isNullOrEmpty() || hostStart < 0) {
                return url
            }
            val pathStart = url.indexOf('/', hostStart + 3)
            val path = if (pathStart < 0) "/" else url.substring(pathStart)
            return backend.trimEnd('/') + path
        }
    }
}
