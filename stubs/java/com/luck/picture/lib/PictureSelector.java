// Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector 2.x, JitPack only; the media picker and camera
// are host programs). openGallery asks the system for content (ACTION_GET_CONTENT), openCamera for a capture into a
// cache file; the pick comes back through the calling activity's normal onActivityResult, where
// obtainMultipleResult turns the returned Intent (its data or clip data, or the pending capture file) into
// LocalMedia entries, content copied to files in the cache directory.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_COMPRESS = "com.luck.picture.compress";
    static final String EXTRA_MIME = "com.luck.picture.mime";
    /** The file of the capture started last, with its media kind and compress flag (the camera returns no data). */
    static File sPendingCapture;
    static int sPendingMime;
    static boolean sPendingCompress;
    static Context sContext;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || (data.getData() == null && data.getClipData() == null)) {
            if (sPendingCapture != null && sPendingCapture.length() > 0) {
                result.add(media(sPendingCapture, sPendingMime, sPendingCompress));
            }
            sPendingCapture = null;
            return result;
        }
        boolean compress = data.getBooleanExtra(EXTRA_COMPRESS, true);
        int mime = data.getIntExtra(EXTRA_MIME, 0);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            File file = toFile(uri);
            if (file != null) result.add(media(file, mime, compress));
        }
        return result;
    }

    private static LocalMedia media(File file, int mime, boolean compress) {
        LocalMedia m = new LocalMedia();
        // Here path and realPath are the same file path; in the library, path can be a content URI
        // on Android 10 and later.
        m.setPath(file.getAbsolutePath());
        m.setRealPath(file.getAbsolutePath());
        m.setFileName(file.getName());
        String name = file.getName().toLowerCase();
        boolean video = mime == 2 || name.endsWith(".mp4") || name.endsWith(".3gp");
        // Each result is labelled video/mp4 or image/jpeg, from the requested kind or a .mp4/.3gp
        // name, whatever its real format; the library reports each item's own type, such as
        // image/png.
        m.setMimeType(video ? "video/mp4" : "image/jpeg");
        if (video) {
            android.media.MediaMetadataRetriever r = new android.media.MediaMetadataRetriever();
            try {
                r.setDataSource(file.getAbsolutePath());
                String d = r.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                m.setDuration(d == null ? 0 : Long.parseLong(d));
            } catch (RuntimeException e) {
                m.setDuration(0);
            } finally {
                try {
                    r.release();
                } catch (Exception ignored) {
                }
            }
        }
        // compressPath is the original file, so the "compressed" image is the picked one
        // unchanged.
        if (compress && !video) {
            m.setCompressed(true);
            m.setCompressPath(file.getAbsolutePath());
        }
        return m;
    }

    private static File toFile(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new File(uri.getPath());
        if (sContext == null) return null;
        String last = uri.getLastPathSegment();
        File out = new File(sContext.getCacheDir(), "picture_" + System.nanoTime() + "_" + (last == null ? "media" : last.replace('/', '_')));
        try (InputStream in = sContext.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
