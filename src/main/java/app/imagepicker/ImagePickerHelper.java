/*
 * Saves image-picker results and errors to a private SharedPreferences file, shrinks images into
 * the app cache, wires a DependencyGraph from the held Context, and finds a credential provider.
 * resizeImage reads the source bounds, fits the requested size to the source aspect ratio, decodes
 * with a power-of-two sample size, and hands the bitmap to saveScaledBitmap, which writes JPEG or
 * PNG bytes; Exif data is then copied onto the new file. Most methods read the shared context
 * field, which only the one-argument constructor checks for null. The credential methods prefer
 * the platform provider on newer Android versions and otherwise fall back to providers declared in
 * the manifest.
 */
package app.imagepicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.g0_2;

import assembly.CompositeFactory;

import checks.Arguments;

import collections.Lists;

import config.TaggedFactory;

import credentials.PlatformProvider;
import credentials.ProviderContract;

import di.ContextInstance;
import di.Memo;

import exif.ExifCopier;

import factories.SingleFactory;

import graph.DependencyGraph;
import graph.RootFactory;

import inject.Source;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import media.ExifData;

import results.PairFactory;

import sources.LinkedFactory;

import startup.StartupFactory;

import util.Failures;
import util.TripleFactory;

import wiring.WorkerBindings;

import wrappers.ContextFactory;

public final class ImagePickerHelper {

    /**
     * Read by the preference, caching, graph and credential methods; the no-argument constructor
     * leaves it null, and the public field can be reassigned at any time.
     */
    public Context context;

    public ImagePickerHelper(Context ctx) {
        if (ctx == null) throw new NullPointerException();
        this.context = ctx;
    }

    /**
     * Removes every key in the picker's preference file, not only the three keys saveResults
     * writes; apply() commits asynchronously.
     */
    public void clearPickedFiles() {
        SharedPreferences prefs = context.getSharedPreferences(
                "flutter_image_picker_shared_preference",
                Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Only non-null arguments are written, so a value stored earlier for a null argument stays in
     * place until clearPickedFiles runs.
     */
    public void saveResults(ArrayList paths, String errCode, String errMsg) {
        SharedPreferences prefs = context.getSharedPreferences(
                "flutter_image_picker_shared_preference",
                Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = prefs.edit();

        if (paths != null) {
            // Copying into a HashSet drops duplicate paths and the list order, because the
            // preference holds an unordered string set.
            HashSet set = new HashSet();
            set.addAll(paths);
            editor.putStringSet("flutter_image_picker_image_path", set);
        }
        if (errCode != null) {
            editor.putString("flutter_image_picker_error_code", errCode);
        }
        if (errMsg != null) {
            editor.putString("flutter_image_picker_error_message", errMsg);
        }
        editor.apply();
    }

    /**
     * Returns the original path when the size is unknown, nothing is requested, or decoding fails;
     * returns null on an IOException; otherwise returns the path of the scaled copy in the cache
     * directory.
     */
    public String resizeImage(
            String imgPath,
            Double reqW,
            Double reqH,
            int quality
    ) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(imgPath, boundsOptions);
        float originalW = boundsOptions.outWidth;
        float originalH = boundsOptions.outHeight;
        Arguments.check(originalW, "width");
        Arguments.check(originalH, "height");

        // Unknown size, or neither scaling nor compression requested: keep the original
        if (originalW == -1.0F || originalH == -1.0F || (reqW == null && reqH == null && quality >= 100)) {
            return imgPath;
        }

        File resultImg;
        String newPath;
        try {
            // The last segment of the path becomes the base of the cached file name.
            String parts[] = imgPath.split("/");
            String orgName = parts[parts.length - 1];

            double srcW = originalW;
            double srcH = originalH;
            double aspectRatio = srcW / srcH;
            boolean hasMaxW = reqW != null;
            boolean hasMaxH = reqH != null;
            // Requested sizes are rounded and capped at the source size, so the image is never
            // enlarged.
            double targetW = hasMaxW ? Math.min(srcW, Math.round(reqW.doubleValue())) : srcW;
            double targetH = hasMaxH ? Math.min(srcH, Math.round(reqH.doubleValue())) : srcH;
            boolean shouldDownscaleW = hasMaxW && reqW.doubleValue() < srcW;
            boolean shouldDownscaleH = hasMaxH && reqH.doubleValue() < srcH;

            // Keep the aspect ratio inside the requested bounds
            if (shouldDownscaleW || shouldDownscaleH) {
                // Example: a 4000x3000 source with reqW 1000 and reqH null gives targetW 1000 and
                // targetH 3000; downscaledH is 750, which is not above 3000, so targetH becomes
                // 750 and the result is 1000x750.
                double downscaledW = targetH * aspectRatio;
                double downscaledH = targetW / aspectRatio;
                // If fitting the width would break the height bound, the height bound wins and the
                // width is recomputed instead.
                if (downscaledH > targetH) {
                    targetW = Math.round(downscaledW);
                } else {
                    targetH = Math.round(downscaledH);
                }
            }

            float scaledW = (float) targetW;
            float scaledH = (float) targetH;
            Arguments.check(scaledW, "width");
            Arguments.check(scaledH, "height");

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int reqWidth = (int) scaledW;
            int reqHeight = (int) scaledH;
            int outHeight = boundsOptions.outHeight;
            int outWidth = boundsOptions.outWidth;
            int sampleSize;
            // The sample size is the largest power of two that keeps the decoded image at least as
            // large as the target; for 4000x3000 to 1000x750 the loop passes 1 and 2, stops at 4,
            // and decodes 1000x750.
            if (outHeight <= reqHeight && outWidth <= reqWidth) {
                sampleSize = 1;
            } else {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                for (sampleSize = 1; halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth; sampleSize *= 2) {}
            }
            decodeOptions.inSampleSize = sampleSize;

            Bitmap original = BitmapFactory.decodeFile(imgPath, decodeOptions);
            // A null bitmap means the file could not be decoded, and the caller then gets the
            // unscaled original path rather than an error.
            if (original == null) return imgPath;

            // The exact target size is reached in saveScaledBitmap; the sampled decode only gets
            // close to it and uses less memory than a full decode.
            resultImg = saveScaledBitmap(original, (double) scaledW, (double) scaledH, quality, orgName);
            newPath = resultImg.getPath();
        } catch (IOException ex) {
            Failures.report(ex);
            // An IOException while writing the cache file yields null, unlike the decode failure
            // above.
            return null;
        }

        // Exif copying runs only after the file is written, and a failure here is logged without
        // discarding the scaled image.
        try {
            ExifCopier.copy(new ExifData(imgPath), new ExifData(newPath));
        } catch (Exception ex) {
            Log.e(TAG, "Error preserving Exif data on selected image: " + ex);
        }

        return resultImg.getPath();
    }

    /**
     * Writes the compressed bitmap into the cache directory and returns that file; an IOException
     * from writing propagates to the caller.
     */
    public File saveScaledBitmap(
            Bitmap bmp,
            Double targetW,
            Double targetH,
            int quality,
            String orgFileName
    ) throws IOException {
        // Passing false turns off bilinear filtering; the Double sizes are truncated to int here.
        Bitmap resized = Bitmap.createScaledBitmap(
                bmp,
                targetW.intValue(),
                targetH.intValue(),
                false
        );

        String fileName = androidx.datastore.preferences.protobuf.e.j("/scaled_", orgFileName);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        boolean hasAlpha = resized.hasAlpha();

        // A bitmap with alpha is saved as PNG, which ignores the quality value but keeps
        // transparency; opaque bitmaps go to JPEG at the given quality.
        if (hasAlpha) {
            Log.d(TAG, "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
        }

        resized.compress(
                hasAlpha ?
                        Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                quality,
                os
        );

        File cacheDir = context.getCacheDir();
        File img = new File(cacheDir, fileName);
        File imgParent = new File(img.getParent());
        // Creates any missing parent directories so that the FileOutputStream can open the file.
        if (!imgParent.exists()) imgParent.mkdirs();

        // try-with-resources closes the stream even when write throws.
        try (FileOutputStream fos = new FileOutputStream(img)) {
            fos.write(os.toByteArray());
        }

        return img;
    }

    private static final String TAG = "ImageResizer";

    /**
     * graph.lifecycle is assigned before it is read back, and one store source fills several slots.
     * Reordering these steps changes what each factory receives.
     */
    public DependencyGraph buildGraph() {
        // Fails fast when the context was never set, as after the no-argument constructor.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        DependencyGraph graph = new DependencyGraph();
        graph.root = Memo.of(RootFactory.INSTANCE);

        ContextInstance module = new ContextInstance(context);
        graph.context = module;
        SingleFactory singleFactory = new SingleFactory(17, module);
        graph.pairs = Memo.of(new PairFactory(module, singleFactory, 23, false));
        graph.lifecycle = new g0_2(23, module);

        Source contextSource = Memo.of(new ContextFactory(19, module));
        Source store = Memo.of(new LinkedFactory(1, graph.lifecycle, contextSource));
        // This one store source is also passed to workFactory, to composite twice, to three
        // bindings fields and to startup twice, so all of them share one instance.
        graph.store = store;

        TaggedFactory taggedFactory = new TaggedFactory(21);
        TripleFactory workFactory = new TripleFactory(module, store, taggedFactory, 22);

        CompositeFactory composite = new CompositeFactory(graph.root, graph.pairs, workFactory, store, store);

        WorkerBindings bindings = new WorkerBindings();
        bindings.context = module;
        bindings.pairs = graph.pairs;
        bindings.store = store;
        bindings.workFactory = workFactory;
        bindings.root = graph.root;
        bindings.secondStore = store;
        bindings.thirdStore = store;

        StartupFactory startup = new StartupFactory(graph.root, store, workFactory, store);
        // The result factory joins the composite, the worker bindings and the startup factory,
        // each of which depends on root, store and workFactory built above.
        graph.result = Memo.of(new TripleFactory(composite, bindings, startup, 15));

        return graph;
    }

    /**
     * On Android 14 and newer, returns the platform provider when it is available on the device
     * and otherwise the manifest-declared one; on API 33 and lower, only the manifest lookup is
     * used, and the result can be null.
     */
    public static ProviderContract getCredentialProvider(ImagePickerHelper helper) throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            PlatformProvider platform = new PlatformProvider(helper.context);
            if (!platform.isAvailableOnDevice()) {
                platform = null;
            }
            if (platform == null) {
                return helper.findCredentialProvider();
            }
            return platform;
        }

        return Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU ? null : helper.findCredentialProvider();
    }

    /**
     * Returns null when no service declares a provider class, when none is available on the
     * device, or when more than one is available.
     */
    public ProviderContract findCredentialProvider() throws PackageManager.NameNotFoundException {
        Context ctx = context;
        // Throws NameNotFoundException if the app's own package cannot be resolved.
        PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                ctx.getPackageName(),
                PackageManager.GET_META_DATA | PackageManager.GET_SERVICES
        );

        ArrayList<String> classNames = new ArrayList<>();
        ServiceInfo[] services = packageInfo.services;
        if (services != null) {
            for (ServiceInfo info : services) {
                BaseBundle metaData = info.metaData;
                if (metaData != null) {
                    // Only services whose metadata names a provider class under this key are
                    // considered; the value is a class name that is loaded by reflection below.
                    String className = metaData.getString("androidx.credentials.CREDENTIAL_PROVIDER_KEY");
                    if (className != null) {
                        classNames.add(className);
                    }
                }
            }
        }

        List<String> candidates = Lists.toList(classNames);
        if (candidates.isEmpty()) {
            return null;
        }

        ProviderContract found = null;
        for (String name : candidates) {
            try {
                // Each candidate needs a public constructor taking a Context and must implement
                // ProviderContract; any failure, such as a missing class or a wrong type, is
                // caught and the candidate is skipped.
                ProviderContract provider = (ProviderContract) Class.forName(name).getConstructor(Context.class).newInstance(ctx);
                if (!provider.isAvailableOnDevice()) {
                    continue;
                }
                // The first available provider is kept; a second available one logs a message and
                // falls through to return null.
                if (found == null) {
                    found = provider;
                    continue;
                }
                Log.i("CredProviderFactory", "Only one active OEM CredentialProvider allowed");
            } catch (Throwable ignored) {
                continue;
            }
            // More than one available provider: none is chosen
            return null;
        }
        return found;
    }

    /**
     * Unlike the one-argument constructor, this one accepts a null context.
     */
    public ImagePickerHelper(Context ctx, boolean ignored) {
        this.context = ctx;
    }

    /**
     * Leaves context null, so it must be assigned before any method that reads it.
     */
    public ImagePickerHelper() {}
}
