/*
 * Feeds a RecyclerView from one list in which each VideoItem names its own row kind: a video
 * thumbnail with a delete icon, a promo banner, or a native ad. Row kinds map to layouts in
 * onCreateViewHolder and to bindings in onBindViewHolder, both keyed on the type ids from Const.
 * Ads and banners come from shared lists held by ApplicationClass. setUpAdsToList fills the ad
 * list, and ad rows take ads from it in turn through a counter that advances on every ad bind.
 * Taps and deletes go through ItemClickListener and DeleteClickListener, which report to
 * itemRemovedListener.
 */
package com.bravalia.official.tiktokstarindia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.bravalia.official.tiktokstarindia.ApplicationClass;
import com.bravalia.official.tiktokstarindia.R;
import com.bravalia.official.tiktokstarindia.listener.ProgressListener;
import com.bravalia.official.tiktokstarindia.model.UserProfile;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import java.util.ArrayList;

public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ItemViewHolder> {
    /**
     * Read by both click listeners: onProgress on a row tap and onFinished after a delete dialog's
     * YES. While it is null, those events reach no one.
     */
    public ProgressListener itemRemovedListener;
    /**
     * Counter into the cached ad list; starting at -1 makes the first ad bind use index 0.
     */
    private int adIndex = -1;
    public final Context context;
    /**
     * The same list object the caller passed in, not a copy, so deletes made through
     * DeleteClickListener also change the caller's list.
     */
    public final ArrayList<VideoItem> videos;

    /**
     * Holds only the row view; each bind looks up child views again with findViewById.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    /**
     * The index argument is neither stored nor read. The ApplicationClass instance must exist or
     * construction throws NullPointerException. Ads are cached here only when the manager exists
     * and reports loaded; otherwise ad rows find no cached ads until setUpAdsToList runs.
     */
    public VideoListAdapter(Context context, ArrayList<VideoItem> arrVideos, int index) {

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(arrVideos, "arrVideos");
        this.context = context;
        this.videos = arrVideos;

        ApplicationClass app = ApplicationClass.Companion.getInstance();
        if (app == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (app.getNativeAdsManager() != null) {
            ApplicationClass app2 = ApplicationClass.Companion.getInstance();
            if (app2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            NativeAdsManager nativeList = app2.getNativeAdsManager();
            if (nativeList == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (nativeList.isLoaded()) {
                setUpAdsToList();
            }
        }
    }

    /**
     * Makes four nextNativeAd requests and keeps the ads that are not invalidated, so a fill
     * leaves zero to four entries. It does nothing when the manager is missing or not yet loaded.
     */
    public final void setUpAdsToList() {
        ApplicationClass app = ApplicationClass.Companion.getInstance();
        if (app == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (app.getNativeAdsManager() != null) {
            ApplicationClass app2 = ApplicationClass.Companion.getInstance();
            if (app2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            NativeAdsManager nativeList = app2.getNativeAdsManager();
            if (nativeList == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (nativeList.isLoaded()) {
                ApplicationClass app3 = ApplicationClass.Companion.getInstance();
                if (app3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Only fills the shared ad list once; it stays cached in the application.
                if (app3.getArrNativeAds().size() <= 0) {
                    for (int x = 0; x < 4; x++) {
                        ApplicationClass app4 = ApplicationClass.Companion.getInstance();
                        if (app4 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NativeAdsManager manager = app4.getNativeAdsManager();
                        if (manager == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NativeAdBase ad = manager.nextNativeAd();
                        Intrinsics.checkExpressionValueIsNotNull(ad, "ad");
                        // An invalidated ad is skipped, not retried: for example, one stale ad out
                        // of four requests leaves three in the cache.
                        if (!ad.isAdInvalidated()) {
                            ApplicationClass app5 = ApplicationClass.Companion.getInstance();
                            if (app5 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            app5.getArrNativeAds().add(ad);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout for the row kind without attaching it to the parent, as RecyclerView
     * requires. A viewType that matches none of the three ids leaves itemView null and ends in
     * Kotlin's UninitializedPropertyAccessException.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemView = null;
        if (viewType == Const.Companion.Instance().getITEM_VIDEO()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_grid_list_item_row, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026_item_row, parent, false)");
            itemView = view;
        } else if (viewType == Const.Companion.Instance().getITEM_PROMO_BANNER()) {
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_banner_raw, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view2, "LayoutInflater.from(pare\u2026anner_raw, parent, false)");
            itemView = view2;
        } else if (viewType == Const.Companion.Instance().getITEM_ADS()) {
            View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_layout_list, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view3, "LayoutInflater.from(pare\u2026yout_list, parent, false)");
            itemView = view3;
        }
        if (itemView != null) {
            return new ItemViewHolder(itemView);
        }
        Intrinsics.throwUninitializedPropertyAccessException("itemView");
        throw null;
    }

    /**
     * Counts every row kind, because banners and ad slots are entries of the same list.
     */
    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * The type is stored on each item, so a banner or ad slot appears only where a VideoItem
     * carrying that type sits in the list.
     */
    @Override
    public int getItemViewType(int position) {
        return this.videos.get(position).getViewType();
    }

    /**
     * Binds by the item's own view type. The branches that find nothing to show return without
     * touching the row, leaving its views as they were from any earlier bind.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object obj = this.videos.get(position);
        Intrinsics.checkExpressionValueIsNotNull(obj, "arrVideos[position]");
        final VideoItem video = (VideoItem) obj;
        if (video.getViewType() == Const.Companion.Instance().getITEM_VIDEO()) {
            // Glide loads the thumbnail asynchronously and ties the request to this context's
            // lifecycle.
            RequestBuilder<Drawable> thumbRequest = Glide.with(this.context).load(video.getThumbnail());
            View view = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
            thumbRequest.into((ImageView) view.findViewById(R.id.imgVideoThumb));
            // Both listeners are replaced on every bind, so a recycled row drops the previous
            // item's handlers. The position passed is the one at bind time.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));
            View view2 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
            ((ImageView) view2.findViewById(R.id.imgDelete)).setOnClickListener(new DeleteClickListener(this, video));
        } else if (video.getViewType() == Const.Companion.Instance().getITEM_PROMO_BANNER()) {
            if (ApplicationClass.Companion.getInstance() == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (ApplicationClass.Companion.getInstance().getArrPromoBanner() != null) {
                if (ApplicationClass.Companion.getInstance() == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (ApplicationClass.Companion.getInstance().getArrPromoBanner().size() > 0) {
                    if (ApplicationClass.Companion.getInstance() == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Picks a random banner from the whole list.
                    int randomNo = Random.Default.nextInt(ApplicationClass.Companion.getInstance().getArrPromoBanner().size() - 1 - 0 + 1) + 0;
                    if (ApplicationClass.Companion.getInstance() == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Object obj2 = ApplicationClass.Companion.getInstance().getArrPromoBanner().get(randomNo);
                    Intrinsics.checkExpressionValueIsNotNull(obj2, "ApplicationClass.instance!!.arrPromoBanner[index]");
                    UserProfile promo = (UserProfile) obj2;
                    // Both gradient stops use the same color, so the background is a solid fill.
                    // Color.parseColor throws IllegalArgumentException if the description is not a
                    // color string such as #RRGGBB.
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(promo.getDescription()), Color.parseColor(promo.getDescription())});
                    // A radius much larger than the button's height gives it fully rounded ends.
                    gd.setCornerRadius(500.0f);
                    View view3 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view3, "holder.itemView");
                    TextView textView = (TextView) view3.findViewById(R.id.txtAction);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.txtAction");
                    textView.setBackground(gd);
                    View view4 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view4, "holder.itemView");
                    ((TextView) view4.findViewById(R.id.txtAction)).setTextColor(Color.parseColor(promo.getAvatar()));
                    View view5 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view5, "holder.itemView");
                    TextView textView2 = (TextView) view5.findViewById(R.id.txtAction);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.txtAction");
                    // Banner text comes from UserProfile fields as they stand: name for the action
                    // label, url for the description, and shareLink for the title.
                    textView2.setText(promo.getName());
                    View view6 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view6, "holder.itemView");
                    TextView textView3 = (TextView) view6.findViewById(R.id.txtAppDes);
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.itemView.txtAppDes");
                    textView3.setText(promo.getUrl());
                    View view7 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view7, "holder.itemView");
                    TextView textView4 = (TextView) view7.findViewById(R.id.txtPromoBannerTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.itemView.txtPromoBannerTitle");
                    textView4.setText(promo.getShareLink());
                    RequestBuilder<Drawable> logoRequest = Glide.with(this.context).load(promo.getThumbnail());
                    View view8 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view8, "holder.itemView");
                    logoRequest.into((ImageView) view8.findViewById(R.id.imgLogo));
                    // The whole row is the tap target and carries the profile picked above.
                    holder.itemView.setOnClickListener(new PromoBannerClickListener(this, promo));
                }
            }
        } else if (video.getViewType() == Const.Companion.Instance().getITEM_ADS()) {
            // Without the application instance, the row shows the txtAds view and binds no ad.
            if (ApplicationClass.Companion.getInstance() == null) {
                View view9 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view9, "holder.itemView");
                TextView textView5 = (TextView) view9.findViewById(R.id.txtAds);
                Intrinsics.checkExpressionValueIsNotNull(textView5, "holder.itemView.txtAds");
                textView5.setVisibility(View.VISIBLE);
                return;
            }
            NativeAdsManager nativeList = ApplicationClass.Companion.getInstance().getNativeAdsManager();

            // A missing or not-yet-loaded manager also leads to the txtAds view below.
            if (nativeList != null && nativeList.isLoaded()) {
                View view10 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view10, "holder.itemView");
                // The ad card is made visible before any ad is picked, so it stays visible even
                // when no ad is found below.
                FrameLayout frameLayout = (CardView) view10.findViewById(R.id.cardFaceBookAd);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout, "holder.itemView.cardFaceBookAd");
                frameLayout.setVisibility(View.VISIBLE);
                // Advances once per ad bind, not per position. With 4 cached ads, successive binds
                // use indexes 0, 1, 2, 3, 0 and so on, so scrolling back can put a different ad in
                // a row.
                int i2 = this.adIndex + 1;
                this.adIndex = i2;
                if (ApplicationClass.Companion.getInstance() == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Cycles through the cached ads.
                if (i2 >= ApplicationClass.Companion.getInstance().getArrNativeAds().size()) {
                    // An empty cache also lands here: the index becomes 0, the size check below
                    // fails, nativeAd stays null and the row's ad views are left as they were.
                    this.adIndex = 0;
                }
                NativeAd nativeAd = null;
                if (ApplicationClass.Companion.getInstance() == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (ApplicationClass.Companion.getInstance().getArrNativeAds().size() > this.adIndex) {
                    if (ApplicationClass.Companion.getInstance() == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Entries are held as NativeAdBase and cast to NativeAd here.
                    nativeAd = (NativeAd) ApplicationClass.Companion.getInstance().getArrNativeAds().get(this.adIndex);
                }
                if (nativeAd != null) {
                    View view11 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view11, "holder.itemView");
                    TextView textView6 = (TextView) view11.findViewById(R.id.native_ad_title);
                    Intrinsics.checkExpressionValueIsNotNull(textView6, "holder.itemView.native_ad_title");
                    textView6.setText(nativeAd.getAdvertiserName());
                    View view12 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view12, "holder.itemView");
                    TextView textView7 = (TextView) view12.findViewById(R.id.native_ad_body);
                    Intrinsics.checkExpressionValueIsNotNull(textView7, "holder.itemView.native_ad_body");
                    textView7.setText(nativeAd.getAdBodyText());
                    View view13 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view13, "holder.itemView");
                    TextView textView8 = (TextView) view13.findViewById(R.id.native_ad_social_context);
                    Intrinsics.checkExpressionValueIsNotNull(textView8, "holder.itemView.native_ad_social_context");
                    textView8.setText(nativeAd.getAdSocialContext());
                    View view14 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view14, "holder.itemView");
                    TextView textView9 = (TextView) view14.findViewById(R.id.native_ad_sponsored_label);
                    Intrinsics.checkExpressionValueIsNotNull(textView9, "holder.itemView.native_ad_sponsored_label");
                    // The label text is fixed here rather than taken from the ad.
                    textView9.setText("Sponsored");
                    View view15 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view15, "holder.itemView");
                    Button button = (Button) view15.findViewById(R.id.native_ad_call_to_action);
                    Intrinsics.checkExpressionValueIsNotNull(button, "holder.itemView.native_ad_call_to_action");
                    button.setText(nativeAd.getAdCallToAction());
                    View view16 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view16, "holder.itemView");
                    Button button2 = (Button) view16.findViewById(R.id.native_ad_call_to_action);
                    Intrinsics.checkExpressionValueIsNotNull(button2, "holder.itemView.native_ad_call_to_action");
                    // INVISIBLE keeps the button's space in the layout when the ad has no call to
                    // action.
                    button2.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    Context context2 = this.context;
                    View view17 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view17, "holder.itemView");
                    AdOptionsView adOptionsView = new AdOptionsView(context2, nativeAd, (NativeAdLayout) view17.findViewById(R.id.nativeAdLayout));
                    View view18 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view18, "holder.itemView");
                    ((LinearLayout) view18.findViewById(R.id.ad_choices_container)).removeAllViews();
                    View view19 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view19, "holder.itemView");
                    ((LinearLayout) view19.findViewById(R.id.ad_choices_container)).addView(adOptionsView, 0);
                    // Only the icon, the media and the call-to-action button are made clickable;
                    // the title and body text are not.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    View view20 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view20, "holder.itemView");
                    clickableViews.add((MediaView) view20.findViewById(R.id.native_ad_icon));
                    View view21 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view21, "holder.itemView");
                    clickableViews.add((MediaView) view21.findViewById(R.id.native_ad_media));
                    View view22 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view22, "holder.itemView");
                    clickableViews.add((Button) view22.findViewById(R.id.native_ad_call_to_action));
                    View view23 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view23, "holder.itemView");
                    NativeAdLayout nativeAdLayout = (NativeAdLayout) view23.findViewById(R.id.nativeAdLayout);
                    View view24 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view24, "holder.itemView");
                    MediaView mediaView = (MediaView) view24.findViewById(R.id.native_ad_media);
                    View view25 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view25, "holder.itemView");
                    // Hooks the ad into this row's views so the ad SDK can render its media and
                    // icon and handle clicks on the listed views.
                    nativeAd.registerViewForInteraction(nativeAdLayout, mediaView, (MediaView) view25.findViewById(R.id.native_ad_icon), clickableViews);
                    View view26 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view26, "holder.itemView");
                    TextView textView10 = (TextView) view26.findViewById(R.id.txtAds);
                    Intrinsics.checkExpressionValueIsNotNull(textView10, "holder.itemView.txtAds");
                    // The txtAds view is hidden only once an ad is bound; when no ad was found it
                    // keeps its earlier visibility.
                    textView10.setVisibility(View.INVISIBLE);
                }
            } else {
                View view27 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view27, "holder.itemView");
                TextView textView11 = (TextView) view27.findViewById(R.id.txtAds);
                Intrinsics.checkExpressionValueIsNotNull(textView11, "holder.itemView.txtAds");
                textView11.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The parameter may not be null, so this cannot clear the listener; the public field can still
     * be set directly.
     */
    public final void setItemRemovedListener(ProgressListener itemRemovedListener2) {
        Intrinsics.checkParameterIsNotNull(itemRemovedListener2, "itemRemovedLisater");
        this.itemRemovedListener = itemRemovedListener2;
    }
}
