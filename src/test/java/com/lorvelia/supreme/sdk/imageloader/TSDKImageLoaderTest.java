/*
 * Runs the image loader end to end against a local HTTP server that answers every path ending in
 * ".png" with one red 40x20 PNG and everything else with a 404. Each test builds a request with a
 * with/load/options/into chain aimed at an ImageView or a target callback. It then polls through
 * await until the asynchronous result lands, and asserts on sizes, pixels, listener calls, request
 * counts or cached files. setUp encodes the PNG and starts the server before each test, and
 * tearDown shuts it down afterwards.
 */
package com.lorvelia.supreme.sdk.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.lorvelia.supreme.sdk.imageloader.listener.TSDKDrawableRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKSimpleRequestListener;
import com.lorvelia.supreme.sdk.imageloader.target.TSDKBitmapTarget;
import com.lorvelia.supreme.sdk.imageloader.target.TSDKFileTarget;
import com.lorvelia.supreme.sdk.imageloader.transform.TSDKScaleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Robolectric's default (legacy) graphics decode and encode real PNG pixels, but canvas drawing leaves pixels as
 * they are: transforms are checked by their sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class TSDKImageLoaderTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own server and its request
     * count starts at zero.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The source is deliberately not square, so a circle crop (20x20) and a fit-center resize
        // (10x5) each produce a size different from the 40x20 original.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixel reads back as exactly Color.RED; the quality
        // argument has no effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the ".png" suffix matters, so "/a.png", "/cancel.png" and the rest all get
                // the same bytes, while "/missing" gets a 404.
                return request.getPath().endsWith(".png")
                        ? new MockResponse().setBody(new Buffer().write(png)) : new MockResponse().setResponseCode(404);
            }
        });
        // The server must be started before any server.url call, because the host and port are
        // fixed at start.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 rounds, each one running everything queued on the paused main looper and
     * then sleeping 10 ms, for about 5 seconds in all. Idling is needed because results posted to
     * the main thread never run under Robolectric otherwise. The final check also passes a
     * condition that became true on the last round.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns null both before anything is set and while the view holds a non-bitmap drawable, so
     * await conditions on it wait for the decoded image itself.
     */
    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void loadsUrlIntoImageViewAndTarget() throws Exception {
        String url = server.url("/a.png").toString();
        ImageView view = new ImageView(app);
        TSDKImageLoader.with(view).load(url).into(view);
        await(() -> bitmapOf(view) != null);
        // A width of 40 shows the image was not downscaled, and a red pixel at (5,5) shows the
        // server's bytes were really decoded.
        assertEquals(40, bitmapOf(view).getWidth());
        assertEquals(Color.RED, bitmapOf(view).getPixel(5, 5));

        Bitmap[] circle = new Bitmap[1];
        // asCircle yields a square of the shorter side: 40x20 gives 20x20.
        TSDKImageLoader.with(app).load(url).asCircle().into(new TSDKBitmapTarget() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                circle[0] = bitmap;
            }
        });
        await(() -> circle[0] != null);
        assertEquals(20, circle[0].getWidth());
        assertEquals(20, circle[0].getHeight());
        // Two loads of the same URL reach this test's own server only once.
        assertEquals("the second load reads the disk cache", 1, server.getRequestCount());
    }

    @Test
    public void failedLoadReachesErrorListenerAndTarget() throws Exception {
        List<String> errors = new ArrayList<>();
        ImageView view = new ImageView(app);
        // "/missing" lacks the ".png" suffix, so the dispatcher returns 404, and the error text
        // must carry that status code.
        TSDKImageLoader.with(view).load(server.url("/missing").toString()).loaderListener(new TSDKDrawableRequestListener() {
            @Override
            public void onReady(Drawable resource) {
                fail("no image");
            }

            @Override
            public void onError(String error) {
                errors.add(error);
            }
        }).into(view);
        await(() -> !errors.isEmpty());
        assertTrue(errors.get(0), errors.get(0).contains("404"));

        Drawable[] failed = new Drawable[1];
        // With an empty string as the source, the only requirement is that onError receives some
        // drawable; which one it receives is not checked.
        TSDKImageLoader.with(app).load("").error(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
                .into(new TSDKBitmapTarget() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        fail("no image");
                    }

                    @Override
                    public void onError(Drawable errorDrawable) {
                        failed[0] = errorDrawable;
                    }
                });
        await(() -> failed[0] != null);
    }

    @Test
    public void cancelledSimpleListenerIsNotToldAndViewIsCleared() throws Exception {
        List<String> calls = new ArrayList<>();
        TSDKSimpleRequestListener listener = new TSDKSimpleRequestListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onReady() {
                calls.add("ready");
            }

            @Override
            public void onError(String error) {
                calls.add("error");
            }
        };
        List<Drawable> shown = new ArrayList<>();
        // Records every drawable set on the view, because getDrawable alone shows only the final
        // state (null after clearing) and would hide that a bitmap was briefly shown.
        ImageView view = new ImageView(app) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                shown.add(drawable);
                super.setImageDrawable(drawable);
            }
        };
        // attached, as the cancelled request's clearing is posted to the view
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        TSDKImageLoader.with(view).load(server.url("/cancel.png").toString()).loaderListener(listener).into(view);
        // The tag is set right after into and before the main looper is idled, so no main-thread
        // result has been delivered when the request is marked as cancelled.
        listener.setTag(TSDKSimpleRequestListener.LOADER_CANCEL);
        // Waits for both halves: a bitmap was displayed at some point, and the view was cleared
        // afterwards.
        await(() -> shown.stream().anyMatch(d -> d instanceof BitmapDrawable) && view.getDrawable() == null);
        // Only "start" is recorded: the cancel tag suppresses onReady and onError, even though the
        // image itself still reached the view.
        assertEquals(List.of("start"), calls);
    }

    @Test
    public void reportsProgressOfUrlLoads() throws Exception {
        List<Integer> progress = new ArrayList<>();
        Drawable[] ready = new Drawable[1];
        ImageView view = new ImageView(app);
        TSDKImageLoader.with(view).load(server.url("/progress.png").toString()).loaderListener(new TSDKDrawableRequestListener() {
            @Override
            public void onReady(Drawable resource) {
                ready[0] = resource;
            }

            @Override
            public void onError(String error) {
                fail(error);
            }

            @Override
            public void onLoading(int percent) {
                progress.add(percent);
            }
        }).into(view);
        // Waits for both conditions, since the 100% progress report and onReady may arrive in
        // either order.
        await(() -> ready[0] != null && progress.contains(100));
        // The listener and the view receive the same Bitmap instance.
        assertEquals(bitmapOf(view), ((BitmapDrawable) ready[0]).getBitmap());
    }

    @Test
    public void localSourcesAndScaleTypes() throws Exception {
        File file = new File(app.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        ImageView crop = new ImageView(app);
        // CenterCrop scales 40x20 by 0.5 to 20x10, then crops the overflow, giving 10x10.
        TSDKImageLoader.with(crop).load(file).resizePX(10, 10).scaleType(TSDKScaleType.CenterCrop).into(crop);
        ImageView fit = new ImageView(app);
        // FitCenter scales by min(10/40, 10/20) = 0.25, giving 10x5.
        TSDKImageLoader.with(fit).load(file).resizePX(10, 10).scaleType(TSDKScaleType.FitCenter).into(fit);
        ImageView resource = new ImageView(app);
        TSDKImageLoader.with(resource).load(android.R.drawable.ic_menu_add).withCorner(4, 4, 0, 0).into(resource);
        await(() -> bitmapOf(crop) != null && bitmapOf(fit) != null && bitmapOf(resource) != null);
        assertEquals(10, bitmapOf(crop).getWidth());
        assertEquals(10, bitmapOf(crop).getHeight());
        assertEquals(10, bitmapOf(fit).getWidth());
        assertEquals(5, bitmapOf(fit).getHeight());
        // Rounded corners keep the size, and canvas drawing is not checked here, so only the width
        // is compared with the drawable's intrinsic width.
        Drawable original = app.getDrawable(android.R.drawable.ic_menu_add);
        assertEquals(original.getIntrinsicWidth(), bitmapOf(resource).getWidth());
    }

    @Test
    public void findsMeasuresAndClearsCachedFiles() throws Exception {
        String url = server.url("/cached.png").toString();
        File[] loaded = new File[1];
        TSDKImageLoader.with(app).load(url).into(new TSDKFileTarget() {
            @Override
            public void onResourceReady(File file) {
                loaded[0] = file;
            }
        });
        await(() -> loaded[0] != null);
        // A byte-for-byte match shows the file target receives the raw downloaded body, not a
        // re-encoded image.
        assertArrayEquals(png, Files.readAllBytes(loaded[0].toPath()));

        File cached = TSDKImageLoader.get().getFileFromCacheMainThread(app, url);
        assertEquals(loaded[0], cached);
        assertEquals(cached, TSDKImageLoader.get().getFileFromCacheSubThread(app, url));
        // Uses >= because the cache directory may hold more than this one entry.
        assertTrue(TSDKImageLoader.get().getDiskCacheSize(app) >= png.length);

        TSDKImageLoader.get().clearMemoryCache(app);
        TSDKImageLoader.get().clearDiskCache(app);
        // Clearing the disk cache brings its measured size down to exactly zero.
        assertEquals(0, TSDKImageLoader.get().getDiskCacheSize(app));
        assertNull(TSDKImageLoader.get().getFileFromCacheMainThread(app, url));
        // On a miss the sub-thread lookup throws ExecutionException, whereas the main-thread
        // lookup returns null.
        try {
            TSDKImageLoader.get().getFileFromCacheSubThread(app, url);
            fail("only from cache");
        } catch (ExecutionException expected) {
            // not cached any more
        }
    }
}
