/*
 * Responds to events from the video grid's adapter: when it reports a finish it empties and
 * reloads the shared item list, and when it reports a position it opens the saved-video detail
 * list at the matching video.
 */
package com.bravalia.official.tiktokstarindia.upload

import com.bravalia.official.tiktokstarindia.MainActivity
import com.bravalia.official.tiktokstarindia.temp.VideolistFragment
import com.bravalia.official.tiktokstarindia.temp.utils.Const
import com.bravalia.official.tiktokstarindia.listener.ProgressListener

class VideoGridCallback(private val fragment: VideoGridFragment) : ProgressListener {

    override fun onFinished() {

        // The adapter is told the list is empty before the reload, so the grid is not left showing
        // stale entries while loadVideos runs.
        fragment.items.clear()
        fragment.videoGridListAdapter.notifyDataSetChanged()
        // Reload the list
        fragment.loadVideos()
    }

    override fun onProgress(position: Int) {

        var position = position
        if (fragment.getActivity() != null) {

            // Skip the non-video items that come before the selected position
            var i = fragment.items.size - 1
            while (i >= 0) {

                // Example: items [promo, video, video] with position 2 counts one non-video item
                // below index 2, so the detail list opens at index 1.
                if (fragment.items.get(i).getViewType() != Const.Instance()!!.ITEM_VIDEO &&
                    i < position) position--

                i--
            }

            val fragmentToShow = VideolistFragment.newInstance(Const.Instance()!!.FOR_SAVED, position)

            (fragment.getActivity() as MainActivity).showFragment(
                true,
                fragmentToShow,
                Const.Instance()!!.fragmentSavedDetailList
            )
        }
    }
}
