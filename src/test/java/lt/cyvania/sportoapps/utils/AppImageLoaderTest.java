/*
 * Drives AppImageLoader end to end against a local HTTP server that serves one 120 by 80 PNG and a
 * path that answers 404. The tests check what each ImageView shows while loading, after loading
 * and after a failure. The server counts downloads, so the tests can prove that the memory and
 * file caches spare repeat requests. A view counts as showing the image when it holds a bitmap 120
 * wide, and as showing the loader or stub when it holds a drawable made from that resource id.
 * Tests call waitFor, which idles the main looper where the loader's posted results run.
 */
package lt.cyvania.sportoapps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lt.cyvania.sportoapps.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class AppImageLoaderTest {
    /**
     * Framework resources are used so that shows can match them by id.
     */
    private static final int LOADER = android.R.drawable.ic_menu_rotate;
    private static final int LOADER_ANIM = android.R.anim.fade_in;
    private static final int STUB = android.R.drawable.ic_delete;
    /**
     * Width of the served image; showsImage uses it to tell the downloaded bitmap apart from
     * resource drawables.
     */
    private static final int WIDTH = 120;

    /**
     * Incremented on the server's thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private HttpServer server;
    private String imageUrl;
    private String missingUrl;
    private Activity activity;

    @Before
    public void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(WIDTH, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] body = png.toByteArray();

        // Port 0 lets the system pick a free port, which is read back below to build the urls;
        // backlog 0 takes the default.
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/image.png", exchange -> {
            this.downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        this.server.createContext("/missing.png", exchange -> {
            // A length of -1 sends no body, so the loader gets only the 404 status.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        this.server.start();

        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + this.server.getAddress().getPort();
        this.imageUrl = base + "/image.png";
        this.missingUrl = base + "/missing.png";
        // setup runs the activity through its lifecycle so views can be built on it.
        this.activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        this.server.stop(0);
    }

    private ImageView newView() {
        return new ImageView(this.activity);
    }

    /**
     * Only a BitmapDrawable whose bitmap is WIDTH pixels wide passes, which ties the check to the
     * served image.
     */
    private static boolean showsImage(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == WIDTH;
    }

    /**
     * Robolectric's shadow records the resource id a drawable was created from, so the loader and
     * stub drawables can be told apart.
     */
    private static boolean shows(ImageView view, int resource) {
        return view.getDrawable() != null
                && shadowOf(view.getDrawable()).getCreatedFromResId() == resource;
    }

    /** Lets the loader's threads work and runs what they post to the UI thread */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds in all before the assertion below fails the test.
        long end = System.currentTimeMillis() + 10000;

        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // After each 10 ms sleep for the loader's threads, work queued for the main thread is
            // run before checking again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsOnceShowsOnEveryViewAndCaches() throws Exception {
        AppImageLoader loader = new AppImageLoader(this.activity, LOADER, LOADER_ANIM, STUB);
        ImageView first = this.newView();
        ImageView second = this.newView();

        // Two views for one url: a single download must serve both.
        loader.displayImage(this.imageUrl, first, second);
        // Until the download ends, the first view shows the loader drawable with an animation
        // attached.
        assertTrue(shows(first, LOADER));
        assertNotNull(first.getAnimation());

        waitFor(() -> showsImage(first) && showsImage(second));
        // The animation is expected to be cleared from every view once the image is set.
        assertNull(first.getAnimation());
        assertNull(second.getAnimation());
        assertEquals(1, this.downloads.get());
        // These assertions read the loader's mMemoryCache and mFileCache fields directly, which
        // needs the same package.
        assertNotNull(loader.mMemoryCache.get(this.imageUrl));
        assertTrue(loader.mFileCache.getFile(this.imageUrl).exists());

        ImageView third = this.newView();
        // No waitFor here: a memory cache hit is expected to set the bitmap during the call
        // itself, with no new download.
        loader.displayImage(this.imageUrl, third);
        assertTrue(showsImage(third));
        assertEquals(1, this.downloads.get());
    }

    @Test
    public void loaderWithoutAnimationIsShownUntilTheImageArrives() throws Exception {
        // Passing -1 for animation and stub means none, so the loader drawable alone shows while
        // waiting.
        AppImageLoader loader = new AppImageLoader(this.activity, LOADER, -1, -1);
        ImageView view = this.newView();

        loader.displayImage(this.imageUrl, view);
        assertTrue(shows(view, LOADER));

        waitFor(() -> showsImage(view));
    }

    @Test
    public void decodingTheCachedFileLeavesNoFileOpen() throws Exception {
        AppImageLoader loader = new AppImageLoader(this.activity);
        // getBitmap runs on the test thread and leaves the downloaded file in the file cache.
        assertNotNull(loader.getBitmap(this.imageUrl));

        Path cached = loader.mFileCache.getFile(this.imageUrl).getCanonicalFile().toPath();
        // Lists this process's open descriptors through Linux /proc; a descriptor linked to the
        // cached file would mean decoding left it open.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(descriptors.anyMatch(descriptor -> {
                try {
                    return Files.readSymbolicLink(descriptor).equals(cached);
                } catch (IOException e) {
                    // A descriptor that closes while being read is treated as no match.
                    return false;
                }
            }));
        }
    }

    @Test
    public void missingUrlShowsTheStubGivenToTheLoader() {
        // The stub given to this constructor is expected to show at once, without any request, for
        // a null url and for the text "null".
        AppImageLoader loader = new AppImageLoader(this.activity, STUB);
        ImageView none = this.newView();
        ImageView nullText = this.newView();

        loader.displayImage(null, none);
        loader.displayImage("null", nullText);

        assertTrue(shows(none, STUB));
        assertTrue(shows(nullText, STUB));
    }

    @Test
    public void failedDownloadReplacesTheLoaderWithTheCallsStub() throws Exception {
        AppImageLoader loader = new AppImageLoader(this.activity, LOADER, LOADER_ANIM, -1);
        ImageView view = this.newView();

        // The stub passed with this call is used on failure even though the loader was built with
        // none.
        loader.displayImage(this.missingUrl, view, STUB);
        assertTrue(shows(view, LOADER));
        assertNotNull(view.getAnimation());

        waitFor(() -> shows(view, STUB));
        assertNull(view.getAnimation());

        ImageView later = this.newView();
        // A later null url also shows that stub, so the loader is expected to keep the stub from
        // the earlier call.
        loader.displayImage(null, later);
        assertTrue(shows(later, STUB));
    }

    @Test
    public void clearCacheMakesTheNextDisplayDownloadAgain() throws Exception {
        AppImageLoader loader = new AppImageLoader(this.activity);
        ImageView view = this.newView();
        loader.displayImage(this.imageUrl, view);
        waitFor(() -> showsImage(view));

        // clearCache must empty both caches: the memory entry and the cached file.
        loader.clearCache();
        assertNull(loader.mMemoryCache.get(this.imageUrl));
        assertFalse(loader.mFileCache.getFile(this.imageUrl).exists());

        ImageView again = this.newView();
        loader.displayImage(this.imageUrl, again);
        waitFor(() -> showsImage(again));
        // A second download proves that neither cache answered after clearing.
        assertEquals(2, this.downloads.get());
    }

    @Test
    public void roundedShapeIsFiftyByFifty() {
        // A 120 by 80 input still comes back 50 by 50, so the output size does not follow the
        // input.
        Bitmap rounded = new AppImageLoader(this.activity)
                .getRoundedShape(Bitmap.createBitmap(WIDTH, 80, Bitmap.Config.ARGB_8888));

        assertEquals(50, rounded.getWidth());
        assertEquals(50, rounded.getHeight());
    }
}
