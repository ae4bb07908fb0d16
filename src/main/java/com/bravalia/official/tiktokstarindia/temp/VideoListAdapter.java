/*
 * Feeds a RecyclerView from a caller-supplied list of VideoItem rows, and each row's view type
 * picks one of three layouts: a video player row, a native ad card or a load-more placeholder.
 * addLoading and removeLoading change that same list in place by appending or dropping one shared
 * loadMoreModel item and notifying the adapter. setUpAdsToList pulls native ads from the
 * application-wide NativeAdsManager into the application's shared ad list when that list is empty,
 * and ad rows then cycle through it with the count cursor. Video rows report share, imgInsta and
 * download taps, plus the first bind at checkPost, to the VideoActionListener set through
 * setOnItemOptionsLister.
 */
package com.bravalia.official.tiktokstarindia.temp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.bravalia.official.tiktokstarindia.ApplicationClass;
import com.bravalia.official.tiktokstarindia.R;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.temp.utils.Utils;
import com.bravalia.official.tiktokstarindia.model.Label;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.listener.VideoActionListener;

import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    /**
     * Used for Glide loads and for building each AdOptionsView.
     */
    public final Context context;
    /**
     * May stay null; every callback checks it first, so taps before setOnItemOptionsLister is
     * called do nothing.
     */
    public VideoActionListener itemRecyclerOptionListerner;

    /**
     * The caller's own list reference; addLoading and removeLoading change it directly, so the
     * caller sees the load-more item too.
     */
    private final ArrayList<VideoItem> arrVideos;
    /**
     * Applied as the bottom margin of viewBtm on video rows and of cardFaceBookAd on ad rows.
     */
    private final int tabHeight;
    /**
     * Position whose first bind hands its player to onSetLoopVideo.
     */
    private final int checkPost;
    /**
     * One placeholder instance, found again with contains and indexOf, so at most one load-more
     * row is managed at a time.
     */
    private final VideoItem loadMoreModel;
    /**
     * Compared against FOR_SAVED to decide whether the download button shows.
     */
    private final int fromIdentifyer;
    private int count;
    /**
     * One-shot flag, cleared after the checkPost bind fires and set again only by
     * resetCallFirstTimeValue.
     */
    private boolean isCallFirstVideo;

    public VideoListAdapter(
            Context context,
            ArrayList<VideoItem> arrVideos,
            int tabHeight,
            int checkPost,
            int fromIdentifyer
    ) {
        this.context = context;
        this.arrVideos = arrVideos;
        this.tabHeight = tabHeight;
        this.checkPost = checkPost;
        this.fromIdentifyer = fromIdentifyer;

        // The placeholder is built from ITEM_LOAD_MORE; onCreateViewHolder inflates
        // loadmore_item_raw for any view type that is neither ITEM_VIDEO nor ITEM_ADS.
        Const aConst = Const.Companion.Instance();
        this.loadMoreModel = new VideoItem(aConst.getITEM_LOAD_MORE());
        count = -1;
        isCallFirstVideo = true;

        ApplicationClass application = ApplicationClass.Companion.getInstance();

        // Ads are fetched here only if the manager exists and has already loaded; otherwise the
        // shared ad list is filled only when setUpAdsToList is called later.
        if (application.getNativeAdsManager() != null) {
            ApplicationClass applicationClass = ApplicationClass.Companion.getInstance();

            NativeAdsManager adsManager = applicationClass.getNativeAdsManager();

            if (adsManager.isLoaded()) {
                setUpAdsToList();
            }
        }
    }

    /**
     * Appends the placeholder only when it is absent, so repeated calls never stack load-more
     * rows. With 10 videos it lands at index 10, the size becomes 11, and the range change covers
     * positions from 10 onward.
     */
    public final void addLoading() {

        if (!arrVideos.contains(loadMoreModel)) {
            arrVideos.add(loadMoreModel);
            int posi = arrVideos.indexOf(loadMoreModel);
            notifyItemInserted(posi);
            notifyItemRangeChanged(posi, arrVideos.size());

        }
    }

    @Override
    public int getItemCount() {
        return arrVideos.size();
    }

    /**
     * The stored view type drives both the layout choice in onCreateViewHolder and the branch
     * taken in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return arrVideos.get(position).getViewType();
    }

    /**
     * The index is read before removal because notifyItemRemoved needs the position the row had;
     * the call does nothing when the placeholder is absent.
     */
    public final void removeLoading() {
        if (arrVideos.contains(loadMoreModel)) {
            int posi = arrVideos.indexOf(loadMoreModel);
            arrVideos.remove(posi);
            notifyItemRemoved(posi);
            notifyItemRangeChanged(posi, arrVideos.size());
        }
    }

    /**
     * Re-arms the checkPost trigger so the next bind at that position calls onSetLoopVideo again.
     */
    public final void resetCallFirstTimeValue() {
        isCallFirstVideo = true;
    }

    public final void setOnItemOptionsLister(VideoActionListener itemRemovedLisater) {
        this.itemRecyclerOptionListerner = itemRemovedLisater;
    }

    /**
     * Fills the shared ad list only when it is empty, so calls from several adapters or repeated
     * calls add no more ads. Up to four ads are requested and invalidated ones are skipped, so one
     * invalidated ad leaves three and ad rows then cycle through indices 0, 1, 2.
     */
    public final void setUpAdsToList() {
        ApplicationClass application = ApplicationClass.Companion.getInstance();

        if (application.getNativeAdsManager() != null) {
            ApplicationClass applicationClass = ApplicationClass.Companion.getInstance();

            NativeAdsManager adsManager = applicationClass.getNativeAdsManager();

            if (adsManager.isLoaded()) {
                ApplicationClass application1 = ApplicationClass.Companion.getInstance();

                if (application1.getArrNativeAds().size() <= 0) {
                    for (int i = 0; i < 4; i++) {

                        ApplicationClass applicationClass2 = ApplicationClass.Companion.getInstance();
                        NativeAdsManager adsManager1 = applicationClass2.getNativeAdsManager();

                        NativeAdBase ad = adsManager1.nextNativeAd();
                        if (!ad.isAdInvalidated()) {
                            ApplicationClass application2 = ApplicationClass.Companion.getInstance();
                            application2.getArrNativeAds().add(ad);
                        }
                    }
                }
            }
        }
    }

    /**
     * Video rows and ad rows are filled in; any other view type, such as the load-more row, gets
     * no binding.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VideoItem videoObj = arrVideos.get(position);

        int i = videoObj.getViewType();
        Const const1 = Const.Companion.Instance();
        if (i == const1.getITEM_VIDEO()) {

            // The thumbnail is loaded on every bind so a recycled holder replaces the previous
            // row's image.
            Glide.with(context)
                    .load(videoObj.getThumbnail())
                    .into(((JzvdStd) holder.itemView.findViewById(R.id.mediaPlayer)).thumbImageView);

            int i1 = fromIdentifyer;
            Const const2 = Const.Companion.Instance();

            // Visibility is set in both branches because holders are recycled and would otherwise
            // keep another row's state.
            if (i1 == const2.getFOR_SAVED()) {
                ImageView imgDownloadVideo = (ImageView) holder.itemView.findViewById(R.id.imgDownloadVideo);
                imgDownloadVideo.setVisibility(View.GONE);
            } else {
                ImageView imgDownloadVideo1 = (ImageView) holder.itemView.findViewById(R.id.imgDownloadVideo);
                imgDownloadVideo1.setVisibility(View.VISIBLE);
            }

            // Fires only on the first bind of checkPost; scrolling away and back rebinds the row
            // without calling onSetLoopVideo until resetCallFirstTimeValue runs.
            if (position == checkPost && isCallFirstVideo) {
                isCallFirstVideo = false;

                VideoActionListener videoActionListener = this.itemRecyclerOptionListerner;
                if (videoActionListener != null) {
                    JzvdStd mediaPlayer = (JzvdStd) holder.itemView.findViewById(R.id.mediaPlayer);
                    videoActionListener.onSetLoopVideo(mediaPlayer);
                }
            }

            ((ImageView) holder.itemView.findViewById(R.id.imgShare)).setOnClickListener(new View.OnClickListener() {
                // Reports the position captured at bind time rather than the holder's current
                // adapter position; the listener field is read at click time, so a listener set
                // after binding still gets the call.
                public final void onClick(View it) {
                    VideoActionListener videoActionListener = itemRecyclerOptionListerner;
                    if (videoActionListener != null) {
                        int i = position;
                        Const const1 = Const.Companion.Instance();
                        videoActionListener.onShareClick(i, const1.getFROM_SHARE());
                    }
                }
            });

            ((ImageView) holder.itemView.findViewById(R.id.imgInsta)).setOnClickListener(new View.OnClickListener() {
                // Same callback as share, told apart only by the FROM_INSTA constant passed as the
                // second argument.
                public final void onClick(View it) {
                    VideoActionListener videoActionListener = itemRecyclerOptionListerner;
                    if (videoActionListener != null) {
                        int i = position;
                        Const const1 = Const.Companion.Instance();
                        videoActionListener.onShareClick(i, const1.getFROM_INSTA());
                    }
                }
            });

            ((ImageView) holder.itemView.findViewById(R.id.imgDownloadVideo)).setOnClickListener(new View.OnClickListener() {
                // Download reports only the bound position; the button is hidden on FOR_SAVED
                // lists, so those rows never reach this.
                public final void onClick(View it) {
                    VideoActionListener videoActionListener = itemRecyclerOptionListerner;
                    if (videoActionListener != null) {
                        videoActionListener.onDownloadClick(position);
                    }
                }
            });


            // viewBtm gets tabHeight as its bottom margin only while that margin is 0, so a
            // freshly inflated view is adjusted once. With tabHeight 150 the first bind sets 150
            // and later rebinds see 150 and skip the call. Layout params that are not
            // MarginLayoutParams count as 0.
            ViewGroup.LayoutParams layoutParams =
                    holder.itemView.findViewById(R.id.viewBtm).getLayoutParams();

            ViewGroup.MarginLayoutParams marginLayoutParams = null;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            }


            int defValue = (marginLayoutParams != null ? marginLayoutParams.bottomMargin : 0);
            if (defValue == 0) {
                Utils util = Utils.Companion.Instance();
                View viewBtm = holder.itemView.findViewById(R.id.viewBtm);
                util.setMargins(viewBtm, 0, 0, 0, tabHeight);
            }

            // The description is hidden when it is null or when the equals check against "" holds;
            // otherwise it is shown with its text.
            if ((videoObj.getCaption() == null) || StringsKt.equals(videoObj.getCaption(), "", false)) {
                TextView txtDes = (TextView) holder.itemView.findViewById(R.id.txtDes);
                txtDes.setVisibility(View.GONE);
            } else {
                TextView txtDes1 = (TextView) holder.itemView.findViewById(R.id.txtDes);
                txtDes1.setText(videoObj.getCaption());
                TextView txtDes2 = (TextView) holder.itemView.findViewById(R.id.txtDes);
                txtDes2.setVisibility(View.VISIBLE);
            }

            // Both branches hide txtUserName and imgProPic, so those views end up gone whatever
            // the badge holds.
            if (videoObj.getBadge() != null) {
                Label label = videoObj.getBadge();
                if (label == null) {
                    label.getHeader();
                    throw null;
                }

                TextView txtUserName = (TextView) holder.itemView.findViewById(R.id.txtUserName);
                txtUserName.setVisibility(View.GONE);

                Label label1 = videoObj.getBadge();
                if (label1 == null) {
                    label1.getFooter();
                    throw null;
                }
                ImageView imgProPic = (ImageView) holder.itemView.findViewById(R.id.imgProPic);
                imgProPic.setVisibility(View.GONE);
            } else {
                TextView txtUserName2 = (TextView) holder.itemView.findViewById(R.id.txtUserName);
                txtUserName2.setVisibility(View.GONE);

                ImageView imgProPic1 = (ImageView) holder.itemView.findViewById(R.id.imgProPic);
                imgProPic1.setVisibility(View.GONE);

            }

        } else {
            int i1 = videoObj.getViewType();
            Const const2 = Const.Companion.Instance();

            // Ad rows show the ad card only when the application, its manager and a loaded manager
            // all exist; otherwise control falls through to show txtAds.
            if (i1 == const2.getITEM_ADS()) {
                if (ApplicationClass.Companion.getInstance() != null) {
                    ApplicationClass application4 = ApplicationClass.Companion.getInstance();

                    if (application4.getNativeAdsManager() != null) {
                        ApplicationClass application5 = ApplicationClass.Companion.getInstance();

                        NativeAdsManager adsManager = application5.getNativeAdsManager();

                        if (adsManager.isLoaded()) {
                            CardView cardFaceBookAd = (CardView) holder.itemView.findViewById(R.id.cardFaceBookAd);
                            cardFaceBookAd.setVisibility(View.VISIBLE);

                            // count is one cursor shared by every ad row rather than a value
                            // derived from position. Each bind of an ad row moves it forward, so a
                            // recycled or rebound ad row can show a different ad than before. It
                            // starts at -1, so the first ad bind uses index 0; with four ads,
                            // successive binds use indices 0, 1, 2, 3, then 0 again.
                            count++;
                            ApplicationClass application6 = ApplicationClass.Companion.getInstance();

                            if (count >= application6.getArrNativeAds().size()) {
                                count = 0;
                            }

                            ApplicationClass application7 = ApplicationClass.Companion.getInstance();
                            NativeAd nativeAd = null;
                            // This size check keeps get() in bounds. When the list is empty,
                            // nativeAd stays null and none of the binding below runs for this row.
                            if (application7.getArrNativeAds().size() > count) {
                                ApplicationClass application9 = ApplicationClass.Companion.getInstance();
                                nativeAd = (NativeAd) application9.getArrNativeAds().get(count);
                            }

                            if (nativeAd != null) {

                                CardView cardFaceBookAd2 = (CardView) holder.itemView.findViewById(R.id.cardFaceBookAd);
                                ViewGroup.LayoutParams layoutParams =
                                        cardFaceBookAd2.getLayoutParams();

                                ViewGroup.MarginLayoutParams marginLayoutParams = null;
                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                }


                                // The ad card gets a 24dp top margin, converted to pixels by
                                // dpToPx, and tabHeight at the bottom, again only while its bottom
                                // margin is still 0.
                                int defValue = (marginLayoutParams != null ? marginLayoutParams.bottomMargin : 0);
                                if (defValue == 0) {
                                    Utils util = Utils.Companion.Instance();
                                    CardView cardFaceBookAd1 = (CardView) holder.itemView.findViewById(R.id.cardFaceBookAd);

                                    Utils util1 = Utils.Companion.Instance();
                                    util.setMargins(cardFaceBookAd1, 0, util1.dpToPx(24), 0, tabHeight);
                                }

                                TextView native_ad_title = (TextView) holder.itemView.findViewById(R.id.native_ad_title);
                                native_ad_title.setText(nativeAd.getAdvertiserName());

                                TextView native_ad_body = (TextView) holder.itemView.findViewById(R.id.native_ad_body);
                                native_ad_body.setText(nativeAd.getAdBodyText());

                                TextView native_ad_social_context = (TextView) holder.itemView.findViewById(R.id.native_ad_social_context);
                                native_ad_social_context.setText(nativeAd.getAdSocialContext());

                                TextView native_ad_sponsored_label = (TextView) holder.itemView.findViewById(R.id.native_ad_sponsored_label);

                                // The sponsored label is a fixed string, not text taken from the
                                // ad.
                                native_ad_sponsored_label.setText("Sponsored");
                                Button native_ad_call_to_action = (Button) holder.itemView.findViewById(R.id.native_ad_call_to_action);
                                native_ad_call_to_action.setText(nativeAd.getAdCallToAction());

                                Button native_ad_call_to_action1 = (Button) holder.itemView.findViewById(R.id.native_ad_call_to_action);
                                // INVISIBLE rather than GONE keeps the button's space in the
                                // layout when the ad has no call to action.
                                native_ad_call_to_action1.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


                                // A new AdOptionsView is built on each bind, and the container is
                                // cleared first so rebinding a recycled card does not stack
                                // several of them.
                                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd,
                                        (NativeAdLayout) holder.itemView.findViewById(R.id.nativeAdLayout));
                                ((LinearLayout) holder.itemView.findViewById(R.id.ad_choices_container)).removeAllViews();
                                ((LinearLayout) holder.itemView.findViewById(R.id.ad_choices_container)).addView(adOptionsView, 0);

                                // Only the icon, media view and call-to-action button are
                                // registered as clickable; the title and body texts are not.
                                ArrayList<View> clickableViews = new ArrayList<View>();
                                MediaView native_ad_icon =
                                        (MediaView) holder.itemView.findViewById(R.id.native_ad_icon);
                                clickableViews.add(native_ad_icon);

                                MediaView native_ad_media = (MediaView) holder.itemView.findViewById(R.id.native_ad_media);
                                clickableViews.add(native_ad_media);

                                Button native_ad_call_to_action2 = (Button) holder.itemView.findViewById(R.id.native_ad_call_to_action);
                                clickableViews.add(native_ad_call_to_action2);

                                // Ties this ad to the card's NativeAdLayout, media view and icon
                                // view, together with the clickable list built above.
                                nativeAd.registerViewForInteraction(
                                        (NativeAdLayout) holder.itemView.findViewById(R.id.nativeAdLayout),
                                        (MediaView) holder.itemView.findViewById(R.id.native_ad_media),
                                        (MediaView) holder.itemView.findViewById(R.id.native_ad_icon),
                                        clickableViews);

                                // txtAds is hidden once a real ad has been bound into the card.
                                TextView txtAds = (TextView) holder.itemView.findViewById(R.id.txtAds);
                                txtAds.setVisibility(View.INVISIBLE);
                            }
                            // Returns even when no ad was available, so in that case txtAds keeps
                            // whatever visibility the recycled view already had.
                            return;
                        }
                    }
                }
                // Reached only when the application, the ads manager or its loaded state is
                // missing; txtAds is shown in place of an ad.
                TextView txtAds = (TextView) holder.itemView.findViewById(R.id.txtAds);
                txtAds.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each of the three view types gets its own layout, and the ads layout is inflated only for
     * ITEM_ADS.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        Const aConst = Const.Companion.Instance();

        if (viewType == aConst.getITEM_VIDEO()) {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.videl_list_detail_item_raw, parent, false);

        } else {
            Const aConst2 = Const.Companion.Instance();

            if (viewType == aConst2.getITEM_ADS()) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_fullscreen_ad_layout_list, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.loadmore_item_raw, parent, false);
            }
        }

        return new MyViewHolder(itemView);
    }


    /**
     * Caches no child views, so every bind looks each view up again with findViewById.
     */
    public static final class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
