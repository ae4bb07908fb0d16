/*
 * Prepares and sends a video upload in the two steps of an AsyncTask. doInBackground takes a small
 * frame from the chosen video, writes it as JPEG into a fresh .temp folder under the app directory
 * on external storage and returns that file. onPostExecute builds the multipart request from that
 * thumbnail, the video wrapped in a progress-reporting body, the entered name or a default, and
 * the stored user id and token, and enqueues it. The call is kept in the fragment's responseHolder
 * so the cancel button can stop it, and UploadCallback updates the screen when it ends.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.bravalia.official.tiktokstarindia.R;
import com.bravalia.official.tiktokstarindia.data.ApiClient;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import io.upload.progress.body.FileListener;
import kotlin.io.FilesKt;
import kotlin.random.Random;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public final class VideoUploadTask extends AsyncTask<Void, Void, File> {
    final UploadFragment uploadFragment;

    VideoUploadTask(UploadFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public File doInBackground(Void... params) {
        // createVideoThumbnail returns null when no frame can be read, and the compress step below
        // checks for that.
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(uploadFragment.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        ByteArrayOutputStream fOut = new ByteArrayOutputStream();
        // Quality 85 on a MINI_KIND frame keeps the thumbnail part small. A video that gives no
        // frame is sent with an empty thumbnail.
        if (bmThumbnail != null) bmThumbnail.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
        byte[] thumbData = fOut.toByteArray();
        // The app folder comes from Const's APP_DIR under the external storage root.
        String dir = Environment.getExternalStorageDirectory().toString() + "/" + Const.Companion.Instance().getAPP_DIR();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
        // Start from an empty temp folder for the thumbnail
        File file2 = new File(file, ".temp");
        if (file2.exists()) {
            // Deleting recursively clears files from an earlier upload, leaving only the new
            // thumbnail in the folder.
            FilesKt.deleteRecursively(file2);
        }
        file2.mkdir();
        // The thumbnail always uses the fixed name "a", and that name becomes the filename of the
        // thumbnail part.
        File thumb = new File(file2, "a");
        try {
            if (!thumb.exists())
                thumb.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(thumb)) {
                fos.write(thumbData);
            }
        } catch (Exception e) {
            // A write error is only logged; the file is still returned and sent.
            e.printStackTrace();
        }
        return thumb;
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so it can read the name field and store the call
        // on the fragment.
        MediaType fileType = MediaType.parse("multipart/form-data");

        MultipartBody.Part thumbBody = MultipartBody.Part.createFormData("uploaded_file_thum", result.getName(), RequestBody.create(fileType, result));
        UploadFragment fragment = uploadFragment;
        // Set here before the request is built; UploadCallback and the cancel handler set it back
        // to false.
        fragment.uploadEnabled = true;
        // FileListener wraps the video as the request body and reports send progress to
        // UploadProgressListener.
        FileListener fileBody = new FileListener(new File(uploadFragment.videoPath), "video/*", new UploadProgressListener(this));
        MultipartBody.Part filePart;
        try {
            filePart = MultipartBody.Part.createFormData("uploaded_file", (new File(uploadFragment.videoPath)).getName(), fileBody);
        } catch (Exception e) {
            // If building the part with the real file name throws, the part is built again under a
            // generated name with a random numeric suffix.
            filePart = MultipartBody.Part.createFormData("uploaded_file", "Upload_from_mobile_" + (Random.Default.nextInt(1410065408) + 0), fileBody);
        }

        EditText nameInput = (EditText) UploadFragment.getRootView(uploadFragment).findViewById(R.id.edtName);
        // Only a non-empty name is used; an empty field falls through to the default name below.
        if (nameInput.getText() != null) {
            nameInput = (EditText) UploadFragment.getRootView(uploadFragment).findViewById(R.id.edtName);
            if (nameInput.getText().toString().length() > 0) {
                nameInput = (EditText) UploadFragment.getRootView(uploadFragment).findViewById(R.id.edtName);
                String videoName = nameInput.getText().toString();
                UploadFragment targetFragment = uploadFragment;
                ApiClient apiClient = ApiClient.holder.getInstance();

                // The server path suffix, name, user id and token go as text/plain parts, followed
                // by the video and thumbnail parts.
                targetFragment.responseHolder = apiClient.getUploadService().upload(ApiClient.holder.getInstance().getPathSuffix(), RequestBody.create(MediaType.parse("text/plain"), videoName), RequestBody.create(MediaType.parse("text/plain"), Const.Companion.Instance().getUserId()), RequestBody.create(MediaType.parse("text/plain"), Const.Companion.Instance().getUserToken()), filePart, thumbBody);
                Call<ResponseBody> uploadCall = uploadFragment.responseHolder;
                if (uploadCall != null) {
                    // enqueue sends the request asynchronously, and the result arrives in
                    // UploadCallback.
                    uploadCall.enqueue(new UploadCallback(this));
                }
                // The return skips the default-name request below, so the video is sent only once.
                return;
            }
        }

        // No name entered: upload under a default name
        UploadFragment targetFragment = uploadFragment;
        ApiClient apiClient = ApiClient.holder.getInstance();
        String defaultName = "video from mobile";
        // Same request as the named branch, except that the name part is the fixed default text.
        targetFragment.responseHolder = apiClient.getUploadService().upload(ApiClient.holder.getInstance().getPathSuffix(), RequestBody.create(MediaType.parse("text/plain"), defaultName), RequestBody.create(MediaType.parse("text/plain"), Const.Companion.Instance().getUserId()), RequestBody.create(MediaType.parse("text/plain"), Const.Companion.Instance().getUserToken()), filePart, thumbBody);
        Call<ResponseBody> uploadCall = uploadFragment.responseHolder;
        if (uploadCall != null) {
            uploadCall.enqueue(new UploadCallback(this));
        }
    }
}
