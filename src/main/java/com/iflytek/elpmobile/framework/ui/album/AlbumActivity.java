/*
 * Shows the device's MediaStore images as a grid grouped by bucket, lets the user page through
 * them full screen and pick up to a set count, then returns the picks to the caller. loadAlbums
 * starts a worker HandlerThread that queries once and then reads the cursor in batches into
 * albumMap. After each batch the worker posts a copy to the main thread, which swaps it into
 * albums, refreshes the grid and asks the worker for the next batch until the cursor is used up.
 * The grid, the pager and the selection buttons all read albums, currentAlbumIndex, displayMode
 * and selectedImages, and switchMode decides whether the grid or the pager is shown.
 */
package com.iflytek.elpmobile.framework.ui.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.UIUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册主界面
 */

public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Display modes held in displayMode: the thumbnail grid, the pager over the current album, and
     * the pager over only the selected images.
     */
    private static final int MODE_GRID = 0;
    private static final int MODE_PREVIEW = 1;
    private static final int MODE_PREVIEW_SELECTED = 2;
    // AspectJ 异常处理切点
    private static JoinPoint.StaticPart chooseAlbumExceptionPart;
    private static JoinPoint.StaticPart finishExceptionPart;
    private static JoinPoint.StaticPart queryExceptionPart;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleView;
    private ImageView changeDirButton;
    private TextView doneButton;
    private TextView previewButton;
    private ImageView previewSelectButton;
    private ViewPager previewPager;
    private PreviewPagerAdapter previewAdapter;
    private GridView gridView;
    private AlbumGridAdapter gridAdapter;
    private CompositionPopWindow popWindow;
    private int currentAlbumIndex;//当前相册下标
    /**
     * Upper bound on selectedImages, read from the maxSelectNum extra with a default of 1.
     */
    private int maxSelectNum;
    private boolean returnPath;//是否返回图片路径
    /**
     * Read and cleared only on the worker thread, so the MediaStore query runs once, on the first
     * message.
     */
    private boolean firstLoad = true;
    /**
     * Map the UI reads. After each batch it refers to a copy of albumMap made on the worker thread.
     */
    private LongSparseArray<AlbumInfo> albums = new LongSparseArray<>();
    /**
     * Selection in the order picked; finishWithResult returns it in that order and
     * MODE_PREVIEW_SELECTED pages through it.
     */
    private ArrayList<ItemImageInfo> selectedImages = new ArrayList<ItemImageInfo>();
    private int displayMode = MODE_GRID;
    /**
     * mainHandler posts batch results to the UI thread; workHandler runs on handlerThread and does
     * the cursor work.
     */
    Handler mainHandler;
    HandlerThread handlerThread;
    /**
     * Cursor shared across batches; it stays open between messages, is null if the query failed,
     * and is closed when fully read or in onDestroy.
     */
    Cursor cursor = null;
    Handler workHandler;
    /**
     * allAlbum collects every image and is stored in albumMap under Long.MIN_VALUE, the smallest
     * key, so it sorts to index 0 of the sparse array and is the album shown first.
     */
    AlbumInfo allAlbum;
    /**
     * Written only on the worker thread; it grows across batches and reaches the UI only through
     * copyAlbums.
     */
    LongSparseArray<AlbumInfo> albumMap = new LongSparseArray<>();
    private static final int BATCH_SIZE = 100;
    /**
     * Cursor rows consumed by finished batches, used to put the cursor back one row before the
     * next batch's start.
     */
    private int loadedCount = 0;
    /**
     * Set once the cursor is used up or absent; the main-thread callback reads it to decide
     * whether to ask for another batch.
     */
    private boolean loadFinished = false;

    static {
        // Builds the join point parts before any catch block below needs them.
        ajc$preClinit();
    }

    /**
     * Creates one static part per catch clause; each is later passed to Factory.makeJP with the
     * caught exception so ExceptionAspectJ and LoggerAspectJ can report it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AlbumActivity.java", AlbumActivity.class);
        chooseAlbumExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.album.AlbumActivity", "java.lang.Exception", "<missing>"), 282);
        finishExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.album.AlbumActivity", "java.lang.Exception", "e"), 288);
        queryExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.album.AlbumActivity", "java.lang.Exception", "<missing>"), 513);
    }

    /**
     * Back from either preview mode returns to the grid; only back from the grid closes the
     * activity, and then without setting a result.
     */
    private void goBack() {
        if (displayMode == MODE_GRID) {
            finish();
        } else {
            switchMode(MODE_GRID);
        }
    }

    /**
     * Builds one of three result shapes: with returnPath, a string list of file paths under
     * uriList; with maxSelectNum 1, the first image's URI as the intent data; otherwise a list of
     * URIs under uriList. With nothing selected no result is set, so the caller sees the default
     * canceled result.
     */
    private void finishWithResult() {
        if (selectedImages.size() > 0) {
            Intent i = new Intent();
            if (returnPath) {
                ArrayList<String> list = new ArrayList<>();
                for (int j = 0; j < selectedImages.size(); j++) {
                    list.add(selectedImages.get(j).getFilePath());
                }
                i.putStringArrayListExtra("uriList", list);
            } else if (maxSelectNum == 1) {
                File file = new File(selectedImages.get(0).getFilePath());
                // From Android 7.0 on, a FileProvider content URI with the package name plus
                // .provider as authority is used, and read access is granted to the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//处理android7.0以上
                    Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
                    i.setData(uri);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    i.setData(Uri.fromFile(file));
                }
            } else {
                ArrayList<Uri> list = new ArrayList<Uri>();
                for (int j = 0; j < selectedImages.size(); j++) {
                    File file = new File(selectedImages.get(j).getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//处理android7.0以上
                        Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
                        list.add(uri);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        list.add(Uri.fromFile(file));
                    }
                }
                i.putParcelableArrayListExtra("uriList", list);
            }
            setResult(Activity.RESULT_OK, i);
        }
        finish();
    }

    /**
     * Reads up to BATCH_SIZE rows from the shared cursor into albumMap and allAlbum, skipping rows
     * with no path, a missing file or unreadable bounds; skipped rows still count toward the
     * batch. It reads one row past the batch to learn that more remain, then rewinds, so the next
     * call's moveToNext lands on that same row, position 100 after the first batch.
     */
    private LongSparseArray<AlbumInfo> loadImagesFromCursor(Cursor cursor) {
        loadFinished = false;
        if (null != cursor) {
            int i = 0;
            // 每次读取 BATCH_SIZE 条，剩余的留给下一批
            while (cursor.moveToNext()) {
                i++;
                // With loadedCount 0, rows 1 to 100 are processed. The 101st row ends the batch,
                // loadedCount becomes 100, and the cursor is placed at position 99.
                if (i <= BATCH_SIZE) {
                    // Column indices follow the projection in queryImages: 0 id, 1 size, 2 path, 3
                    // bucket id, 4 bucket name, 6 orientation.
                    String filePath = cursor.getString(2);
                    if (filePath == null) {
                        continue;
                    }
                    File f = new File(filePath);
                    if (!f.exists()) {
                        continue;
                    }
                    // Reads only the image bounds; a file that can't be decoded reports zero or
                    // negative sizes and is left out.
                    BitmapFactory.Options options = BitmapUtils2.getImageBounds(filePath);
                    if (options.outHeight <= 0 || options.outWidth <= 0) {
                        continue;
                    }
                    long albumId = cursor.getLong(3);
                    String dir = cursor.getString(4);
                    // Bucket albums are created on first sight and reused in later batches,
                    // because albumMap lives for the whole load.
                    AlbumInfo info = albumMap.get(albumId);
                    if (info == null) {
                        info = new AlbumInfo(albumId, dir);
                    }
                    albumMap.put(albumId, info);
                    long imageId = cursor.getLong(0);
                    long imageSize = cursor.getLong(1);
                    String orientation = String.valueOf(cursor.getInt(6));
                    ItemImageInfo item = new ItemImageInfo(imageId, filePath, imageSize, orientation);
                    info.addImageInfo(item);
                    allAlbum.addImageInfo(item);
                } else {
                    loadedCount = loadedCount + i - 1;
                    if (loadedCount > 0) {
                        cursor.moveToPosition(loadedCount - 1);
                    }
                    break;
                }
            }
        }

        // A null cursor, from a failed query, counts as finished so no further batch is requested.
        // A cursor past its last row is closed here; a cursor rewound after a full batch is not
        // after-last and stays open.
        if (null == cursor) {
            loadFinished = true;
        } else if (cursor.isAfterLast()) {
            loadFinished = true;
            cursor.close();
        }

        return albumMap;
    }

    /**
     * Builds a new sparse array of new AlbumInfo objects holding the current items, so the UI's
     * albums don't change while the worker keeps adding to albumMap.
     */
    private LongSparseArray<AlbumInfo> copyAlbums() {
        LongSparseArray<AlbumInfo> copy = new LongSparseArray<>();
        for (int i = 0; i < albumMap.size(); i++) {
            long key = albumMap.keyAt(i);
            AlbumInfo src = albumMap.valueAt(i);
            // The all-images entry is keyed Long.MIN_VALUE but carries id Long.MAX_VALUE, as set
            // up in loadAlbums, so that pairing is restored here.
            AlbumInfo dst = new AlbumInfo(key == Long.MIN_VALUE ? Long.MAX_VALUE : key, src.getAlbumName());
            for (ItemImageInfo item : src.getAllImageInfo()) {
                dst.addImageInfo(item);
            }
            copy.put(key, dst);
        }
        return copy;
    }

    /**
     * Same row filtering and grouping as loadImagesFromCursor, but reads the whole cursor in one
     * pass into a new map with its own all-images album, then closes the cursor.
     */
    private LongSparseArray<AlbumInfo> buildAlbumsFromCursor(Cursor cursor) {
        LongSparseArray<AlbumInfo> albums = new LongSparseArray<>();
        AlbumInfo allAlbum = new AlbumInfo(Long.MAX_VALUE, "图库");
        albums.put(Long.MIN_VALUE, allAlbum);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(2);
                if (filePath == null) {
                    continue;
                }
                File f = new File(filePath);
                if (!f.exists()) {
                    continue;
                }
                BitmapFactory.Options options = BitmapUtils2.getImageBounds(filePath);
                if (options.outHeight <= 0 || options.outWidth <= 0) {
                    continue;
                }

                long albumId = cursor.getLong(3);
                String dir = cursor.getString(4);
                AlbumInfo info = albums.get(albumId);
                if (info == null) {
                    info = new AlbumInfo(albumId, dir);
                }
                albums.put(albumId, info);
                long imageId = cursor.getLong(0);
                long imageSize = cursor.getLong(1);
                String orientation = String.valueOf(cursor.getInt(6));
                ItemImageInfo item = new ItemImageInfo(imageId, filePath, imageSize, orientation);
                info.addImageInfo(item);
                allAlbum.addImageInfo(item);
            }
            cursor.close();
        }
        return albums;
    }

    /**
     * Only looks up views and wires listeners; the grid adapter is created when the first batch
     * reaches the main thread, and the done and preview buttons get listeners only once something
     * is selected.
     */
    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.album_title_layout);
        backButton = (ImageView) findViewById(R.id.album_back);
        titleView = (TextView) findViewById(R.id.album_title);
        changeDirButton = (ImageView) findViewById(R.id.album_change_dir);
        doneButton = (TextView) findViewById(R.id.album_done);
        previewButton = (TextView) findViewById(R.id.album_preview);
        backButton.setOnClickListener(this);
        findViewById(R.id.album_choose_container).setOnClickListener(this);
        //
        gridView = (GridView) findViewById(R.id.photo_gridview);
        // Grid geometry comes from AlbumConfig, whose sizes are fixed when that class first loads.
        gridView.setNumColumns(AlbumConfig.getThumbNumColumn());
        gridView.setColumnWidth(AlbumConfig.getAlbumItemWidth());
        gridView.setVerticalSpacing(AlbumConfig.getVerticalSpace());
        gridView.setHorizontalSpacing(AlbumConfig.getHorizontalSpace());
        //
        previewPager = (ViewPager) findViewById(R.id.album_preview_viewpager);
        previewSelectButton = (ImageView) findViewById(R.id.album_preview_select);
        previewPager.setOnPageChangeListener(this);
        previewSelectButton.setOnClickListener(this);
    }

    /**
     * In grid mode position indexes the current album, in preview modes the pager's own item list.
     * Adds or removes the item and flips the check icon, and in grid mode also the cover overlay
     * found beside the check icon. A pick beyond maxSelectNum only shows a toast; the done and
     * preview buttons are refreshed in every case except a null item.
     */
    private void toggleSelect(ImageView iv, int position) {
        ItemImageInfo item;
        if (displayMode == MODE_GRID) {
            item = albums.valueAt(currentAlbumIndex).getImageInfoByIndex(position);
        } else {
            item = previewAdapter.getItem2(position);
        }
        ImageView view = null;
        if (displayMode == MODE_GRID) {
            view = (ImageView) ((View) iv.getParent()).findViewById(R.id.photo_item_cover);
        }
        if (item == null) {
            return;
        }
        if (isSelected(item.getImageId())) {
            selectedImages.remove(item);
            iv.setImageResource(R.drawable.album_unselected);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (selectedImages.size() >= maxSelectNum) {
                Toast.makeText(this, "您最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                selectedImages.add(item);
                iv.setImageResource(R.drawable.album_selected);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        updateDoneButton();
        updatePreviewButton();
    }

    /**
     * Linear scan by image id; the grid calls it for each bound cell, so the cost grows with the
     * selection size.
     */
    private boolean isSelected(long imageId) {
        for (ItemImageInfo item : selectedImages) {
            if (item.getImageId() == imageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the picker with no callBackPath extra, so finishWithResult returns URIs.
     */
    public static final void start2(Activity activity, int maxSelectNum, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent i = new Intent();
        i.setClass(activity, AlbumActivity.class);
        i.putExtra("maxSelectNum", maxSelectNum);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * As start2, but with returnPath true the result is a string list of file paths.
     */
    public static final void startWithPath(Activity activity, int maxSelectNum, int requestCode, boolean returnPath) {
        if (activity == null) {
            return;
        }
        Intent i = new Intent();
        i.setClass(activity, AlbumActivity.class);
        i.putExtra("maxSelectNum", maxSelectNum);
        i.putExtra("callBackPath", returnPath);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Adapter over the album at currentAlbumIndex in albums; changing either needs
     * notifyDataSetChanged.
     */
    class AlbumGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Covers the window before the first batch arrives, when albums is still empty.
            if (albums.size() > currentAlbumIndex) {
                return albums.valueAt(currentAlbumIndex).getPhotoSize();
            } else {
                return 0;
            }
        }

        @Override
        public ItemImageInfo getItem(int arg0) {
            return albums.valueAt(currentAlbumIndex).getImageInfoByIndex(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Cells are inflated once and reused; the fixed layout params give every cell the
            // AlbumConfig size.
            if (arg1 == null) {
                arg1 = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_item, null);
                arg1.setLayoutParams(new AbsListView.LayoutParams(AlbumConfig.getAlbumItemWidth(), AlbumConfig.getAlbumItemHeight()));
            }
            ImageView thumbImg = (ImageView) arg1.findViewById(R.id.photo_item_img);
            ImageView thumbSelectedBtn = (ImageView) arg1.findViewById(R.id.photo_item_selected);
            ImageView cover = (ImageView) arg1.findViewById(R.id.photo_item_cover);
            thumbImg.setOnClickListener(AlbumActivity.this);
            thumbSelectedBtn.setOnClickListener(AlbumActivity.this);
            ItemImageInfo item = getItem(arg0);
            if (item != null) {
                // A recycled cell that last showed a different image id is cleared first, so the
                // old thumbnail doesn't show while the new one loads.
                Long oldId = (Long) thumbImg.getTag(R.id.TAG_KEY_IMAGE_ID);
                if (oldId == null || oldId.longValue() != item.getImageId()) {
                    thumbImg.setImageDrawable(null);
                }
                displayImage2(thumbImg, item.getFilePath(), AlbumConfig.getAlbumItemWidth(),
                        AlbumConfig.getAlbumItemHeight(), true, new ThumbnailProcessor());
                thumbSelectedBtn.setImageResource(isSelected(item.getImageId()) ? R.drawable.album_selected : R.drawable.album_unselected);
                cover.setVisibility(isSelected(item.getImageId()) ? View.VISIBLE : View.GONE);
                // The position tag lets onClick map a tapped thumbnail or check icon back to its
                // index in the current album.
                thumbSelectedBtn.setTag(R.id.TAG_KEY_POSITION, arg0);
                thumbImg.setTag(R.id.TAG_KEY_POSITION, arg0);
                thumbImg.setTag(R.id.TAG_KEY_IMAGE_ID, item.getImageId());
            }
            return arg1;
        }
    }

    /**
     * Pager over its own copy of the list, so selecting or deselecting in MODE_PREVIEW_SELECTED
     * doesn't change the pages until switchMode builds a new adapter.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private ArrayList<ItemImageInfo> items;

        public PreviewPagerAdapter(ArrayList<ItemImageInfo> items) {
            this.items = new ArrayList<ItemImageInfo>(items);
        }

        public ItemImageInfo getItem2(int position) {
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Pages are plain ImageViews created per position and removed in destroyItem; each is
         * decoded against the screen's long and short sides, without a thumbnail processor.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(AlbumActivity.this);
            ItemImageInfo item = getItem2(position);
            displayImage2(view, item.getFilePath(), UIUtils.getMaxScreenSide(), UIUtils.getMinScreenSide(), false, null);
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Reads the intent extras, seeds albumMap with the all-images album, then starts the worker
     * and sends its first message; the loading dialog stays up until the first batch is posted
     * back.
     */
    private void loadAlbums() {
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.show("图片加载中...");
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);
        returnPath = getIntent().getBooleanExtra("callBackPath", false);
        mainHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        allAlbum = new AlbumInfo(Long.MAX_VALUE, "图库");
        albumMap.put(Long.MIN_VALUE, allAlbum);
        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The query runs here, on the worker, so MediaStore access stays off the UI
                // thread.
                if (firstLoad) {
                    queryImages();
                    firstLoad = false;
                }
                // 分批次给主线程设置结果
                loadImagesFromCursor(cursor);
                // The copy is taken on the worker right after the batch, before any later message
                // can change albumMap.
                final LongSparseArray<AlbumInfo> snapshot = copyAlbums();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // The next batch is requested from the main thread only after this result
                        // is posted, so batches never overlap and the UI updates between them.
                        // Once finished, pending worker messages are cleared.
                        if (!loadFinished) {
                            String message = "发送++++++++++++" + albums.size();
                            workHandler.sendEmptyMessage(1);
                        } else {
                            workHandler.removeCallbacksAndMessages(null);
                        }
                        // The grid reads a copy, so the worker can keep filling albumMap.
                        albums = snapshot;
                        if (gridAdapter == null) {
                            gridAdapter = new AlbumGridAdapter();
                            gridView.setAdapter(gridAdapter);
                        }
                        gridAdapter.notifyDataSetChanged();
                        // Each batch resets to the first album, the all-images album at index 0,
                        // and returns to grid mode.
                        currentAlbumIndex = 0;
                        switchMode(MODE_GRID);
                    }
                });
            }
        };

        workHandler.sendEmptyMessage(1);
    }

    /**
     * Loads a local file into an ImageView through Universal Image Loader, with RGB_565 decoding,
     * a sample size bounded by the screen size, EXIF rotation and an optional pre-processor. crop
     * turns on memory caching, which the grid uses and the full-size preview does not.
     */
    private void displayImage2(ImageView targetView, String filePath, int maxWidth, int maxHeight, boolean crop, BitmapProcessor processor) {
        BitmapFactory.Options options = BitmapUtils2.getImageBounds(filePath);
        // 小于屏幕的图片居中显示，否则适应屏幕
        if (options.outWidth < UIUtils.getMinScreenSide() && options.outHeight < UIUtils.getMaxScreenSide()) {
            targetView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            targetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodingOptions.inSampleSize = BitmapUtils2.getSampleSizeFromFile(filePath, UIUtils.getMinScreenSide(), UIUtils.getMaxScreenSide());
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(crop);
        builder.decodingOptions(decodingOptions);
        builder.considerExifParams(true);//根据EXIF信息进行 旋转及翻转
        builder.imageScaleType(ImageScaleType.EXACTLY);
        if (processor != null) {
            builder.preProcessor(processor);
        }
        // The path is wrapped into a file-scheme URI, the form the loader takes for local files.
        String uri = ImageDownloader.Scheme.FILE.wrap(filePath);
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(targetView), builder.build());
    }


    /**
     * isContain chooses CENTER, otherwise FIT_CENTER; loading goes through the zxcorelib loader
     * rather than displayImage2's options.
     */
    private void loadImage(ImageView targetView, String filePath, boolean isContain) {
        if (isContain) {
            targetView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            targetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String uri = ImageDownloader.Scheme.FILE.wrap(filePath);
        com.iflytek.app.zxcorelib.imageloader.ImageLoader.INSTANCE.loadImage(uri, targetView);
    }

    /**
     * Scales each decoded bitmap to the exact cell size, x and y separately, e.g. a 714 by 872
     * bitmap into a 357 by 436 cell gives 0.5 and 0.5; other aspect ratios are stretched to fit.
     */
    class ThumbnailProcessor implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap src) {
            float scalex = (float) AlbumConfig.getAlbumItemWidth() / (float) src.getWidth();
            float scaley = (float) AlbumConfig.getAlbumItemHeight() / (float) src.getHeight();
            return BitmapUtils2.scaleBitmap(src, scalex, scaley);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Dispatches every click by view id, for the grid cells, the preview check button, the title
     * bar and the bottom buttons.
     */
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.photo_item_img) {
            // switchMode runs first because it builds the pager's adapter; setCurrentItem then
            // jumps to the tapped position.
            switchMode(MODE_PREVIEW);
            previewPager.setCurrentItem((Integer) arg0.getTag(R.id.TAG_KEY_POSITION));
        } else if (id == R.id.photo_item_selected) {
            toggleSelect((ImageView) arg0, (Integer) arg0.getTag(R.id.TAG_KEY_POSITION));
        } else if (id == R.id.album_preview_select) {
            toggleSelect(previewSelectButton, previewPager.getCurrentItem());
        } else if (id == R.id.album_back) {
            goBack();
        } else if (id == R.id.album_choose_container) {
            if (popWindow == null) {
                popWindow = new CompositionPopWindow(AlbumActivity.this, 0);
            }
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            } else {
                try {
                    // Entries read name(count) in the same order as albums, so the chosen row
                    // index becomes currentAlbumIndex in onItemClick.
                    String[] names = new String[albums.size()];
                    for (int i = 0; i < albums.size(); i++) {
                        names[i] = albums.valueAt(i).getAlbumName() + "(" + albums.valueAt(i).getPhotoSize() + ")";
                    }
                    popWindow.show(titleLayout, names, currentAlbumIndex, this);
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(chooseAlbumExceptionPart, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        } else if (id == R.id.album_preview) {
            // Only reachable with a non-empty selection, since updatePreviewButton removes this
            // listener when nothing is selected.
            switchMode(MODE_PREVIEW_SELECTED);
            previewPager.setCurrentItem(0);
        } else if (id == R.id.album_done) {
            // If building the result throws, the error is reported, a toast is shown and the
            // activity closes without a result.
            try {
                finishWithResult();
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(finishExceptionPart, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
                ToastUtils.show(this, "图片获取失败", 3000);
                finish();
            }
        }
    }

    /**
     * UIUtils.init runs before initViews, so AlbumConfig, first loaded there, computes its sizes
     * from the real screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        StatusBarUtils.apply(this);
        UIUtils.init(getApplicationContext());
        initViews();
        loadAlbums();
    }

    /**
     * Stops pending UI callbacks, then asks the worker to close the cursor and quit. That job is
     * posted through a separate Handler, so the later workHandler.removeCallbacksAndMessages,
     * which clears only that handler's messages, leaves it in the queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            // The worker closes the cursor and then quits its looper; any batch still queued is dropped.
            new Handler(handlerThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    Looper.myLooper().quit();
                }
            });
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        Logger.log(AlbumActivity.class.getSimpleName(), "onDestroy run");
        // Frees the thumbnails the grid cached in memory.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Called when a row in the album popup is chosen; arg2 indexes albums in the order the names
     * were built.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        currentAlbumIndex = arg2;
        gridAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the check button and the n/total title in step with the visible page.
     */
    @Override
    public void onPageSelected(int arg0) {
        ItemImageInfo item = previewAdapter.getItem2(arg0);
        previewSelectButton.setImageResource(isSelected(item.getImageId()) ? R.drawable.album_selected : R.drawable.album_unselected);
        updateTitle();
    }

    /**
     * Sets displayMode before the show methods run, since showPreview picks its list from it; the
     * title is refreshed last, after the pager has its adapter.
     */
    public void switchMode(int mode) {
        displayMode = mode;

        switch (mode) {
            case MODE_GRID:
                showGrid();
                break;
            case MODE_PREVIEW:
            case MODE_PREVIEW_SELECTED:
                showPreview();
                break;
        }
        updateTitle();
    }

    private void showGrid() {
        previewPager.setVisibility(View.GONE);
        previewSelectButton.setVisibility(View.GONE);
        //
        gridView.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.VISIBLE);
        changeDirButton.setVisibility(View.VISIBLE);
        //
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new adapter from the current album or from selectedImages and reads item 0 for the
     * check button, so the chosen list must not be empty.
     */
    private void showPreview() {
        previewPager.setVisibility(View.VISIBLE);
        previewSelectButton.setVisibility(View.VISIBLE);
        previewAdapter = new PreviewPagerAdapter(displayMode == MODE_PREVIEW ? albums.valueAt(currentAlbumIndex).getAllImageInfo() : selectedImages);
        previewPager.setAdapter(previewAdapter);
        ItemImageInfo item = previewAdapter.getItem2(0);
        previewSelectButton.setImageResource(isSelected(item.getImageId()) ? R.drawable.album_selected : R.drawable.album_unselected);
        //
        gridView.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
        changeDirButton.setVisibility(View.GONE);
    }

    /**
     * Newest first: sorted by modification date, then date added, then id, all descending. On
     * failure the cursor stays null, which loadImagesFromCursor treats as finished.
     */
    private void queryImages() {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID, // id
                MediaStore.Images.Media.SIZE, // 文件大小
                MediaStore.Images.Media.DATA, // 存储位置
                MediaStore.Images.Media.BUCKET_ID, // 对应相册的id
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // 对应相册显示名称
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION,
        };
        try {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(queryExceptionPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * With nothing selected, the button loses its listener and shows plain text. Otherwise it
     * becomes clickable and, when more than one pick is allowed, shows the count, e.g. 2 picks of
     * 9 gives 完成(2/9); with a limit of 1 the text is left as it was.
     */
    private void updateDoneButton() {
        if (selectedImages.size() == 0) {
            doneButton.setText("完成");
            doneButton.setBackgroundColor(Color.parseColor("#0091FF"));
            doneButton.setOnClickListener(null);
        } else {
            doneButton.setOnClickListener(this);
            doneButton.setBackgroundResource(R.drawable.friends_apply_add_friend_selector);
            if (maxSelectNum > 1) {
                doneButton.setText("完成(" + selectedImages.size() + "/" + maxSelectNum + ")");
            }
        }
    }

    /**
     * The preview button is clickable and blue only while something is selected.
     */
    private void updatePreviewButton() {
        previewButton.setOnClickListener(selectedImages.size() == 0 ? null : this);
        previewButton.setTextColor(Color.parseColor(selectedImages.size() == 0 ? "#dcdcdc" : "#0091FF"));
    }

    /**
     * Grid mode shows the current album's name; preview shows the one-based page and total, e.g.
     * the third of 12 pages reads 3/12.
     */
    private void updateTitle() {
        if (displayMode == MODE_GRID) {
            titleView.setText(albums.valueAt(currentAlbumIndex).getAlbumName());
        } else {
            titleView.setText((previewPager.getCurrentItem() + 1) + "/" + previewAdapter.getCount());
        }
    }

}
