/*
 * Robolectric tests of ImagePickerHelper. Picked paths, error code and message are stored in a
 * private preference file and cleared together. Images are resized into the cache directory by a
 * sampled decode, with format and Exif orientation checked. buildGraph must share single objects
 * across slots, and provider lookup must prefer the platform service over manifest-declared
 * providers.
 */
package app.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;

import assembly.CompositeFactory;

import credentials.PlatformProvider;
import credentials.ProviderContract;

import di.Memo;

import graph.DependencyGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPackageManager;

import sources.LinkedFactory;

import startup.StartupFactory;

import util.TripleFactory;

import wiring.WorkerBindings;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerHelperTest {
    /**
     * Robolectric builds a new application for each test, so preferences, files and package
     * manager changes don't leak between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImagePickerHelper helper = new ImagePickerHelper(context);

    private SharedPreferences prefs() {
        return context.getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE);
    }

    @Test
    public void savesResultsAndClearsThem() {
        // The duplicate /a.jpg collapses because paths are stored as a string set: three inputs,
        // two entries.
        helper.saveResults(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/a.jpg")), "code", "message");
        assertEquals(new HashSet<>(Arrays.asList("/a.jpg", "/b.jpg")),
                prefs().getStringSet("flutter_image_picker_image_path", null));
        assertEquals("code", prefs().getString("flutter_image_picker_error_code", null));
        assertEquals("message", prefs().getString("flutter_image_picker_error_message", null));

        helper.clearPickedFiles();
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void nullArgumentLeavesItsKey() {
        helper.saveResults(null, "old", "kept");
        // The first call stored code old and message kept; this one replaces the code but, given a
        // null message, must leave kept in place.
        helper.saveResults(new ArrayList<>(Arrays.asList("/c.jpg")), "new", null);
        assertEquals("new", prefs().getString("flutter_image_picker_error_code", null));
        assertEquals("kept", prefs().getString("flutter_image_picker_error_message", null));
    }

    private String writeImage(String name, int w, int h, Bitmap.Config config, Bitmap.CompressFormat format) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap at quality 100; the format decides the file's first byte.
            Bitmap.createBitmap(w, h, config).compress(format, 100, out);
        }
        return file.getPath();
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without loading pixels; decodeFile
        // returns null then, so its result is dropped.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds;
    }

    private static byte header(String path) throws Exception {
        // JPEG files start with 0xFF and PNG files with 0x89, so one byte tells the written
        // format.
        return Files.readAllBytes(Paths.get(path))[0];
    }

    /** Records the sample size of the last full decode. */
    @Implements(BitmapFactory.class)
    public static class SampleRecorder extends ShadowBitmapFactory {
        static int sampleSize;

        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            // Bounds-only calls are ignored so only a pixel decode sets the value; being static,
            // it survives between tests and must be read right after the resize.
            if (!options.inJustDecodeBounds) sampleSize = options.inSampleSize;
            return ShadowBitmapFactory.decodeFile(path, options);
        }
    }

    @Test
    @Config(shadows = SampleRecorder.class)
    public void resizesInsideBoundsAndKeepsExif() throws Exception {
        String path = writeImage("photo.jpg", 4000, 3000, Bitmap.Config.RGB_565, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(path);
        // Orientation 6 is written to the source now so the output can be checked for it after the
        // resize.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        // Bounds 1000x500: fitting by width would give 1000x750, over 500, so height binds at
        // 500/3000 = 1/6, and 4000/6 = 666.7 rounds to 667.
        String result = helper.resizeImage(path, 1000.0, 500.0, 90);

        // 4000x3000 halves twice and stays at least 667x500.
        assertEquals(4, SampleRecorder.sampleSize);
        // Output goes to the cache directory as scaled_ plus the source file name.
        assertEquals(new File(context.getCacheDir(), "scaled_photo.jpg").getPath(), result);
        BitmapFactory.Options bounds = bounds(result);
        assertEquals(667, bounds.outWidth);
        assertEquals(500, bounds.outHeight);
        // A first byte of 0xFF shows the output stayed JPEG.
        assertEquals((byte) 0xFF, header(result));
        // Bitmap compression writes no Exif, so the tag must be copied over.
        assertEquals("6", new ExifInterface(result).getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    public void neverUpscales() throws Exception {
        String path = writeImage("small.jpg", 40, 30, Bitmap.Config.RGB_565, Bitmap.CompressFormat.JPEG);

        // Width 400 with no height would scale 40x30 up to 400x300; the size must instead stay
        // 40x30.
        String result = helper.resizeImage(path, 400.0, null, 50);

        BitmapFactory.Options bounds = bounds(result);
        assertEquals(40, bounds.outWidth);
        assertEquals(30, bounds.outHeight);
    }

    @Test
    public void writesAnImageWithAlphaAsPng() throws Exception {
        File file = helper.saveScaledBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 40.0, 30.0, 50, "icon.png");

        assertEquals(new File(context.getCacheDir(), "scaled_icon.png"), file);
        assertEquals((byte) 0x89, header(file.getPath()));
    }

    @Test
    public void nothingRequestedReturnsTheSamePath() throws Exception {
        String path = writeImage("same.jpg", 20, 10, Bitmap.Config.RGB_565, Bitmap.CompressFormat.JPEG);
        // With neither width nor height the input path must come back unchanged, and the next
        // check shows no scaled copy was written.
        assertEquals(path, helper.resizeImage(path, null, null, 100));
        assertFalse(new File(context.getCacheDir(), "scaled_same.jpg").exists());
    }

    @Test
    public void buildGraphHandsEachFactoryItsParts() {
        DependencyGraph graph = helper.buildGraph();

        assertSame(context, graph.context.context);
        // The store slot is a Memo around a LinkedFactory whose dependency is the graph's
        // lifecycle object.
        LinkedFactory store = (LinkedFactory) ((Memo) graph.store).source;
        assertSame(graph.lifecycle, store.dependency);
        assertSame(graph.context, graph.lifecycle.module);

        // result unwraps to a TripleFactory whose parts are, by position, the CompositeFactory,
        // WorkerBindings and StartupFactory.
        TripleFactory result = (TripleFactory) ((Memo) graph.result).source;
        CompositeFactory composite = (CompositeFactory) result.first;
        WorkerBindings bindings = (WorkerBindings) result.second;
        StartupFactory startup = (StartupFactory) result.third;
        assertSame(graph.root, composite.root);
        assertSame(graph.pairs, composite.pairs);
        // assertSame checks identity: all eight store slots must be the one Memo, sharing a single
        // store.
        for (Object slot : new Object[] {composite.store, composite.secondStore, composite.workFactory.second,
                bindings.store, bindings.secondStore, bindings.thirdStore, startup.store, startup.secondStore}) {
            assertSame(graph.store, slot);
        }
        assertSame(composite.workFactory, startup.workFactory);
    }

    @Test(expected = IllegalStateException.class)
    public void buildGraphWithoutContextThrows() {
        // A helper made without a Context has nothing for the graph, so buildGraph must throw
        // IllegalStateException.
        new ImagePickerHelper().buildGraph();
    }

    /** A provider class that a caller's manifest could name. */
    public static final class TestProvider implements ProviderContract {
        /**
         * Has the Context constructor that manifest-declared providers need and always reports
         * itself available.
         */
        public TestProvider(Context ctx) {}

        @Override
        public boolean isAvailableOnDevice() {
            return true;
        }
    }

    /**
     * Replaces the app's declared services in Robolectric's package manager, one per class name
     * with the provider key in its meta-data; a later call wipes the earlier list.
     */
    private void declareProviders(String... classNames) {
        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        PackageInfo info = pm.getInternalMutablePackageInfo(context.getPackageName());
        info.services = new ServiceInfo[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            ServiceInfo service = new ServiceInfo();
            service.name = "Service" + i;
            service.packageName = context.getPackageName();
            service.applicationInfo = info.applicationInfo;
            service.metaData = new Bundle();
            service.metaData.putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", classNames[i]);
            info.services[i] = service;
        }
    }

    @Test
    public void prefersThePlatformProviderElseTheDeclaredOne() throws Exception {
        declareProviders(TestProvider.class.getName());
        // The assertion needs the Robolectric context to offer the credential service, so the
        // platform provider wins though TestProvider is declared.
        assertTrue(ImagePickerHelper.getCredentialProvider(helper) instanceof PlatformProvider);

        // This wrapper hides only the credential service, so lookup falls back to the declared
        // TestProvider.
        Context withoutPlatform = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return Context.CREDENTIAL_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        assertTrue(ImagePickerHelper.getCredentialProvider(new ImagePickerHelper(withoutPlatform)) instanceof TestProvider);
    }

    @Test
    public void findsOnlyASingleAvailableProvider() throws Exception {
        assertNull(helper.findCredentialProvider());

        declareProviders(TestProvider.class.getName(), "no.such.Provider");
        // The class name that can't be loaded is skipped, leaving TestProvider as the only
        // available one.
        assertTrue(helper.findCredentialProvider() instanceof TestProvider);

        declareProviders(TestProvider.class.getName(), TestProvider.class.getName());
        // With two available providers, none is returned: the lookup accepts exactly one.
        assertNull(helper.findCredentialProvider());
    }
}
