/*
 * One shared instance serves the web page's file choosers. init creates the camera's target file
 * in the cache; the intent builders start the gallery, the file picker or the camera; and
 * uriToPath turns the chosen URIs into paths. The photo file is the only state, set by init or
 * setPhoto and read back with getPhoto after the camera returns.
 */
package com.gf.sdk.client.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The page's pickers: the intents of the gallery, the file picker and the camera, the camera's
 * target file, and a picked content URI turned into a file path.
 */
public class ImageCaptureUtils {
    private static final ImageCaptureUtils INSTANCE = new ImageCaptureUtils();

    /**
     * Null until init, or after init fails.
     */
    private File photo;

    public static ImageCaptureUtils getInstance() {
        return INSTANCE;
    }

    /** Prepares the camera's target file in the app's cache */
    public void init(Activity activity) {
        try {
            // The external cache dir is preferred; when it is unavailable, the internal one is
            // used.
            File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera");
            dir.mkdirs();
            // Each call makes a fresh, uniquely named file, so an older photo is not overwritten.
            photo = File.createTempFile("photo_", ".jpg", dir);
        } catch (Exception e) {
            photo = null;
        }
    }

    public File getPhoto() {
        return photo;
    }

    public void setPhoto(File photo) {
        this.photo = photo;
    }

    public boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public Intent getPickIntentWithMimeType(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Openable content can be read with openInputStream, which uriToPath relies on for its
        // copy.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        return intent;
    }

    public Intent getCaptureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The write grant lets the camera app write to a provider URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public Uri getPictureUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /** Each URI's file path: a file URI's own, a content URI's DATA column, else a copy in the cache */
    public String[] uriToPath(Context context, Uri[] uris) throws Exception {
        // Null URIs leave a null path at the same index.
        String[] paths = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            Uri uri = uris[i];
            if (uri == null) {
                continue;
            }
            if ("file".equals(uri.getScheme())) {
                paths[i] = uri.getPath();
                continue;
            }
            // A failed or empty DATA query falls through to copying.
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    paths[i] = c.getString(0);
                    continue;
                }
            } catch (Exception ignored) {
                // no DATA column: the content is copied below
            }
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
            // Errors while copying are thrown to the caller and stop the remaining URIs.
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            paths[i] = copy.getAbsolutePath();
        }
        return paths;
    }
}
