/*
 * Content provider that serves files by their absolute path. getUriForFile puts the file's
 * absolute path into a content URI under the given authority. openFile turns the URI path back
 * into a File, accepts it only if it lies inside the files, cache or external files directory, and
 * opens it read-only. Query, insert, delete and update do nothing and return null or 0.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Shares the app's own files (files, cache and external dirs) with other apps, read-only, by content URI. */
public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI path is the absolute file path that getUriForFile wrote.
        File file = new File(uri.getPath());
        if (!isShared(file)) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private boolean isShared(File file) {
        try {
            // The canonical path resolves ".." and symbolic links, so a path such as
            // files/../shared_prefs/x is checked where it really points and fails.
            String path = file.getCanonicalPath();
            Context context = getContext();
            File[] roots = {context.getFilesDir(), context.getCacheDir(), context.getExternalFilesDir(null)};
            for (File root : roots) {
                // The separator is added so that a root of /a/files does not match /a/files2/x,
                // and the root directory itself is not served; the external dir is null when
                // storage is unavailable and is skipped.
                if (root != null && path.startsWith(root.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        // Reached when no root matches or when canonicalizing throws an IOException; either way
        // the file is refused.
        return false;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the APK MIME type, whatever the file holds.
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
