package com.rentefen.beat2beatapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * Turns picked image Uris into readable file paths, checks their size and builds upload parts.
 */
public final class FileUtils {

    /**
     * Images above 10 MB are refused before upload.
     */
    private static final long MAX_IMAGE_SIZE_BYTES = 10L * 1024 * 1024;
    private static final String MEDIA_DOCUMENTS_AUTHORITY = "com.android.providers.media.documents";

    private FileUtils() {
    }

    /**
     * A file Uri gives its path. A media document or content Uri gives the file MediaStore keeps
     * for it; when there is none (or it cannot be read), the content is copied into the cache
     * directory and that copy's path is returned. Null when the content cannot be read at all.
     */
    @Nullable
    public static String getPath(@NonNull Context context, @NonNull Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }

        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && MEDIA_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
            // Document ids look like "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2 && "image".equals(split[0])) {
                path = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        }

        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    /**
     * Emits true when the image behind the Uri is larger than the upload limit. A file Uri is
     * measured on disk; any other Uri by the size its provider reports. An unknown size counts as
     * not oversized.
     */
    public static Single<Boolean> isImageOversized(@NonNull Uri uri, @NonNull Context context) {
        return Single.fromCallable(() -> {
            long size = 0;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                size = new File(uri.getPath()).length();
            } else {
                try (Cursor cursor = context.getContentResolver()
                        .query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        size = cursor.getLong(0);
                    }
                }
            }
            return size > MAX_IMAGE_SIZE_BYTES;
        });
    }

    /**
     * The part is named "file", as the upload endpoint expects.
     */
    public static MultipartBody.Part createMultipartBody(@NonNull String path) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    @Nullable
    private static String queryDataColumn(@NonNull Context context, @NonNull Uri uri,
                                          @Nullable String selection, @Nullable String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // Providers without a _data column throw here; the caller then copies the content.
            Timber.d(e);
        }
        return null;
    }

    @Nullable
    private static String copyToCache(@NonNull Context context, @NonNull Uri uri) {
        File target = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }
}
