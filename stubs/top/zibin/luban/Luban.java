// Stand-in for the Luban 1.x image compressor (top.zibin.luban.Luban), which no registry serves
// in the 1.x form the app calls. Working replacement: decodes each image with a power-of-two sample
// size that brings its long side near 1600 px and writes it as a JPEG file in the target folder.
// Images smaller than the ignoreBy size (KB) are handed back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {

    private static final int MAX_SIDE = 1600;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<InputStreamProvider> providers = new ArrayList<>();
        private String targetDir;
        private int ignoreSizeKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            providers.add(fileProvider(path));
            return this;
        }

        public Builder load(List<String> paths) {
            for (String path : paths) {
                providers.add(fileProvider(path));
            }
            return this;
        }

        public Builder load(InputStreamProvider provider) {
            providers.add(provider);
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a worker thread; the listener is called on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            final List<InputStreamProvider> work = new ArrayList<>(providers);
            new Thread(() -> {
                for (InputStreamProvider provider : work) {
                    if (l != null) {
                        main.post(l::onStart);
                    }
                    try {
                        File result = compress(provider);
                        if (l != null) {
                            main.post(() -> l.onSuccess(result));
                        }
                    } catch (Throwable e) {
                        if (l != null) {
                            main.post(() -> l.onError(e));
                        }
                    }
                }
            }, "luban").start();
        }

        /** Compresses one file on the calling thread. */
        public File get(String path) throws IOException {
            return compress(fileProvider(path));
        }

        /** Compresses every loaded image on the calling thread (Luban's get()). */
        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (InputStreamProvider provider : providers) {
                files.add(compress(provider));
            }
            return files;
        }

        /** The name the app's call sites use for {@link #get()}. */
        public List<File> k() throws IOException {
            return get();
        }

        private File compress(InputStreamProvider provider) throws IOException {
            String path = provider.getPath();
            File source = path != null ? new File(path) : null;
            if (source != null && source.isFile() && source.length() <= ignoreSizeKb * 1024L) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = provider.open()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            // Luban chooses the sample size from the aspect ratio and the long side. This instead
            // doubles the sample while the halved long side would still be at least 1600 px: a
            // 4000 px side gives sample 2 and a 2000 px result, while a 3000 px side gives sample
            // 1 and stays 3000 px.
            while (longSide / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = provider.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode: " + path);
            }
            File out = new File(targetFolder(), System.currentTimeMillis() + "_"
                    + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // The bitmap is written exactly as decoded and always as JPEG, without the
                // rotation Luban applies from a JPEG's EXIF orientation tag.
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private File targetFolder() throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            return dir;
        }
    }

    private static InputStreamProvider fileProvider(final String path) {
        return new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(path);
            }

            @Override
            public String getPath() {
                return path;
            }
        };
    }
}
