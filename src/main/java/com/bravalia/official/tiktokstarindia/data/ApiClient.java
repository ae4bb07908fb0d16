/*
 * Keeps one lazily created shared client that builds four Retrofit instances at construction, each
 * with a base address passed through Const.Companion.backendUrl, and hands out service proxies for
 * download counts, promo and settings files, video upload and the paged video list. Callers reach
 * it through holder.getInstance() and then call a get...Service method, which asks Retrofit to
 * create a proxy on every call. Every endpoint returns a raw ResponseBody call, so parsing the
 * reply is left to the caller. A few getters also return fixed strings and the privacy-policy
 * address.
 */
package com.bravalia.official.tiktokstarindia.data;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class ApiClient {

    /**
     * Volatile so that, under the double-checked locking below, a thread that sees a non-null
     * reference also sees a fully constructed client.
     */
    public volatile static ApiClient instance = null;

    public static final InstanceHolder holder = new InstanceHolder();

    public static final class InstanceHolder {
        /**
         * The first null check skips locking once the client exists; the second, inside the lock,
         * stops two threads that both saw null from each building a client.
         */
        public final ApiClient getInstance() {
            if (instance == null) {
                synchronized (ApiClient.class) {
                    if (instance == null) instance = new ApiClient();
                }
            }
            return instance;
        }

        /**
         * Private, so the static holder field is the only InstanceHolder.
         */
        private InstanceHolder() {
        }
    }

    private Retrofit uploadRetrofit;
    private Retrofit promoBannerRetrofit;
    private Retrofit countRetrofit;
    private Retrofit videoListRetrofit;

    /**
     * The constructor is public, so code can still build clients apart from the shared instance.
     * No converter factory is added to any builder, so the service methods are limited to
     * Retrofit's built-in body types such as ResponseBody.
     */
    public ApiClient() {
        Retrofit.Builder uploadBuilder = new Retrofit.Builder();
        uploadBuilder.baseUrl(Const.Companion.backendUrl("https://newvdo.backend.example/api/"));
        uploadRetrofit = uploadBuilder.build();

        Retrofit.Builder promoBannerBuilder = new Retrofit.Builder();
        promoBannerBuilder.baseUrl(Const.Companion.backendUrl("http://backend.example/Other/AppStar/"));
        promoBannerRetrofit = promoBannerBuilder.build();

        // built but never kept
        Retrofit.Builder unusedBuilder = new Retrofit.Builder();
        unusedBuilder.baseUrl(Const.Companion.backendUrl("https://api2-t2.musical.ly/aweme/v1/"));
        unusedBuilder.build();

        Retrofit.Builder countBuilder = new Retrofit.Builder();
        countBuilder.baseUrl(Const.Companion.backendUrl("http://backend.example/downloadcount/"));
        countRetrofit = countBuilder.build();

        Retrofit.Builder videoListBuilder = new Retrofit.Builder();
        // Same base address as the upload client but a separate Retrofit instance, so the
        // video-list and upload services do not share one.
        videoListBuilder.baseUrl(Const.Companion.backendUrl("https://newvdo.backend.example/api/"));
        videoListRetrofit = videoListBuilder.build();
    }

    public final CountService getCountService() {
        return countRetrofit.create(CountService.class);
    }

    public final PromoService getPromoService() {
        return promoBannerRetrofit.create(PromoService.class);
    }

    public final UploadService getUploadService() {
        return uploadRetrofit.create(UploadService.class);
    }

    public final VideoListService getVideoListService() {
        return videoListRetrofit.create(VideoListService.class);
    }

    public interface CountService {
        /**
         * The relative path is resolved against the count base address, and the caller's string is
         * sent as the query parameter oklol.
         */
        @GET("api/")
        Call<ResponseBody> getDownloadCount(@Query("oklol") String query);
    }

    public interface VideoListService {
        /**
         * The token is placed straight after langId with no separator and with encoded set, so
         * slashes in it stay path separators: page 1, orderBy "x", langId 2 and token "/t" give
         * video/all/1/x/2/t.
         */
        @GET("video/all/{page}/{orderBy}/{langId}{token}")
        Call<ResponseBody> getVideoList(
                @Path("page") int page,
                @Path("orderBy") String orderBy,
                @Path("langId") int langId,
                @Path(value = "token", encoded = true) String token);
    }

    public interface UploadService {
        /**
         * Multipart POST to video/upload plus the encoded token plus a trailing slash, with three
         * named text parts and two file parts whose part names come from the MultipartBody.Part
         * values themselves.
         */
        @Multipart
        @POST("video/upload{token}/")
        Call<ResponseBody> upload(
                @Path(value = "token", encoded = true) String token,
                @Part("title") RequestBody title,
                @Part("id") RequestBody id,
                @Part("key") RequestBody key,
                @Part MultipartBody.Part video,
                @Part MultipartBody.Part image);
    }

    public interface PromoService {
        @GET("extra/promo.json")
        Call<ResponseBody> getPromo();

        @GET("extra/setting.json")
        Call<ResponseBody> getSettings();
    }

    /**
     * Returns the same fixed string on every call; nothing in this class decodes or uses it.
     */
    public final String getEncodedValue() {
        return "VVV0UFNFTlFTa1kyOXRMbTEyMzQ1aHBibVJ6ZEdGeUxtRndjSE4wWVhJPVVVdFBTRU5RU2sxVA==";
    }

    public final String getPrivacyPolicyUrl() {
        // Passed through backendUrl like the base addresses, so the privacy page follows the same
        // address mapping as the endpoints.
        return Const.Companion.backendUrl("http://backend.example/Other/AppStar/privacy_policy/privacy_policy.html");
    }

    public final String getPathSuffix() {
        return "/8cve98hty47h2uf0dfg4re7fg0wdhn24ffr3er3reg67yu20/no";
    }
}
