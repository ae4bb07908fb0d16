/*
 * Fetches a page of videos from the remote API and turns the JSON reply into VideoItem objects for
 * a ListCallback. loadCreated asks enqueueRequest for the "created" listing, which builds a
 * Retrofit call through the ApiClient singleton, keeps it in pendingCall and enqueues it with a
 * VideoCallback. That callback reads the body text and hands it back to parseResponse, which
 * builds each item with parseVideo and reports either the list or NO_DATA_FOUND. One shared
 * instance is reached through FACTORY.getInstance().
 */
package com.bravalia.official.tiktokstarindia.api;

import com.bravalia.official.tiktokstarindia.listener.ListCallback;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.data.ApiClient;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public final class VideoApi {
    public static final Factory FACTORY = new Factory();
    /**
     * Volatile so that an instance published by Factory.getInstance is fully visible to threads
     * that read it outside the lock.
     */
    public static volatile VideoApi instance;
    /**
     * Holds the most recent request only; each enqueueRequest call overwrites it.
     */
    private Call<ResponseBody> pendingCall;

    /**
     * Results arrive later on listCallback, never as a return value; page and perPage go to the
     * service unchanged.
     */
    public final void loadCreated(int page, int perPage, ListCallback<VideoItem> listCallback) {
        Intrinsics.checkParameterIsNotNull(listCallback, "apiDelegate");
        enqueueRequest("created", page, perPage, listCallback);
    }

    /**
     * Fetches the ApiClient singleton twice and throws a NullPointerException if either fetch
     * returns null, so ApiClient must be set up before any load.
     */
    private final void enqueueRequest(String type, int page, int perPage, ListCallback<VideoItem> listCallback) {
        ApiClient apiClient = ApiClient.holder.getInstance();
        if (apiClient != null) {
            ApiClient currentClient = ApiClient.holder.getInstance();
            if (currentClient != null) {
                // The service takes page, then type, then perPage, then the client's path suffix,
                // in that order.
                this.pendingCall = apiClient.getVideoListService().getVideoList(page, type, perPage,
                        currentClient.getPathSuffix());
                Call<ResponseBody> call = this.pendingCall;
                if (call != null) {
                    // enqueue returns at once; VideoCallback gets this instance so it can call
                    // back into parseResponse once the body is read.
                    call.enqueue(new VideoCallback(this, listCallback));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Turns a JSON array body into VideoItems. A body that is not a JSON array, an empty array, or
     * one where no element parses, reports NO_DATA_FOUND with retryable false.
     */
    public final void parseResponse(String json, ListCallback<VideoItem> listCallback) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON falls back to an empty array, so it ends in the NO_DATA_FOUND branch
            // instead of throwing.
            jsonArray = new JSONArray();
        }
        if (jsonArray.length() > 0) {
            ArrayList<VideoItem> videos = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject gives null for elements that are not objects, and those are
                // skipped; for example [1, {"id":5}] yields one item.
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    VideoItem video = parseVideo(item);
                    if (video != null) {
                        videos.add(video);
                    }
                }
            }
            if (videos.size() > 0) {
                listCallback.onSuccess(videos);
                return;
            }
            // Reached when every element was skipped or failed in parseVideo.
            Const consts = Const.Companion.Instance();
            if (consts != null) {
                listCallback.onFailed(consts.getNO_DATA_FOUND(), false);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Const consts = Const.Companion.Instance();
            if (consts != null) {
                listCallback.onFailed(consts.getNO_DATA_FOUND(), false);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * Returns null on any exception, which parseResponse treats as a skipped element.
     */
    private final VideoItem parseVideo(JSONObject jsonObject) {
        VideoItem videoItem;
        Const consts = Const.Companion.Instance();
        if (consts != null) {
            // The view type ITEM_VIDEO is what GridSpanSizeLookup later maps to a one-column cell.
            videoItem = new VideoItem(consts.getITEM_VIDEO());
            try {
                // optInt returns 0 for a missing or non-numeric id, so such items get the id "0".
                videoItem.setId(String.valueOf(jsonObject.optInt("id")));
                videoItem.setDescription("");
                // optString returns an empty string when the key is missing, so thumbUrl is never
                // null here.
                String thumbUrl = jsonObject.optString("thumbnail");
                Intrinsics.checkExpressionValueIsNotNull(thumbUrl, "thumbUrl");
                // Drop the thumbnail cache path segment from the URL
                if (StringsKt.contains(thumbUrl, "/uploads/cache/image_thumb_api", false)) {
                    thumbUrl = StringsKt.replace(thumbUrl, "/uploads/cache/image_thumb_api", "", false);
                }
                videoItem.setThumbnail(thumbUrl);
                videoItem.setVideoUrl(jsonObject.optString("video"));
                return videoItem;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * creating an instance.
         */
        public final VideoApi getInstance() {
            if (VideoApi.instance == null) {
                synchronized (VideoApi.class) {
                    if (VideoApi.instance == null) VideoApi.instance = new VideoApi();
                }
            }
            return VideoApi.instance;
        }
    }

    /**
     * Being public, this constructor also lets callers create instances apart from the shared one.
     */
    public VideoApi() {
    }
}
