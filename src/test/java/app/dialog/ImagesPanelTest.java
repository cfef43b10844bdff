/*
 * Drives the image picker panel end to end under Robolectric. FakeMedia, registered under the
 * media authority, answers image queries from fixed static rows. Each test starts a host screen,
 * opens the panel either from a settings row or directly, and waits for the background scan to
 * post its outcome to the main looper. It then taps, long-presses or sends touches, and checks
 * badges, the counter, the status icon, stored picks and the preview matrix. setUp resets the
 * shared static FakeMedia state before each test, and a scan counts as finished once the album
 * helper's lastScanTime is non-zero.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.view.MotionEvent.*;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lollipop.ldream.DreamSettings;
import com.lollipop.ldream.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.preference.ImagePreferenceHolder;
import app.prefs.ImagesItem;
import app.value.ImageGallery;
import liang.lollipop.ldream.R;

/** J8. FakeMedia plays MediaStore's images table (_id, date_added); the app does the rest. */
@RunWith(RobolectricTestRunner.class)
public class ImagesPanelTest {

    /**
     * Answers each query from the static rows, sorted by the column and direction named in the
     * sort clause; projection and selection are ignored, and a set failure is thrown in place of a
     * result so the scan's error path runs.
     */
    public static class FakeMedia extends ContentProvider {
        /**
         * Each row is {_id, date_added}.
         */
        static long[][] rows;
        static RuntimeException failure;
        /**
         * Counts every query, including ones that throw, so a test can tell whether a scan ran at
         * all.
         */
        static int queries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            queries++;
            if (failure != null) throw failure;
            String[] cols = {"_id", "date_added"};
            // The first word of the sort clause, such as date_added in "date_added DESC", picks
            // the column index.
            int c = Arrays.asList(cols).indexOf(sort.split(" ")[0]);
            int sign = sort.endsWith(" DESC") ? -1 : 1;
            // Sorting a clone reorders only the copy, so the static rows keep their declared order
            // for the next query.
            long[][] sorted = rows.clone();
            // For the setUp rows sorted by date_added descending this yields ids 12, 13, 11, 14,
            // 15 (dates 300, 200, 100, 50, 10).
            Arrays.sort(sorted, (a, b) -> sign * Long.compare(a[c], b[c]));
            MatrixCursor cursor = new MatrixCursor(cols);
            for (long[] row : sorted) cursor.addRow(new Object[]{row[0], row[1]});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<RowHost> controller;
    private RowHost activity;

    @Before
    public void setUp() {
        // Dates run out of id order, so the expected photo order reveals the newest-first sort.
        FakeMedia.rows = new long[][]{{11, 100}, {12, 300}, {13, 200}, {14, 50}, {15, 10}};
        FakeMedia.failure = null;
        FakeMedia.queries = 0;
        // MediaStore image URIs use the media authority, so content resolver queries for them
        // reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // RowHost builds its only row from this static in onCreate, so it must be set before
        // launch; the limit of 4 is what the 2/4 counter in the several-picks test shows.
        RowHost.row = new ImagesItem("images_test", new ImageGallery(), 4);
    }

    /**
     * Without this grant the panel requests the permission instead of scanning, which the
     * permission test relies on.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void store(String key, Uri... uris) {
        ImageGallery gallery = new ImageGallery();
        gallery.uris.addAll(Arrays.asList(uris));
        // Writing through a throwaway ImagesItem stores the gallery under the same key the real
        // row reads.
        new ImagesItem(key, gallery, 1).writeValue(RuntimeEnvironment.getApplication(), gallery);
    }

    private void launch() {
        activity = (controller = Robolectric.buildActivity(RowHost.class).setup()).get();
    }

    private static Uri media(long id) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    private static void settle() {
        // Advances the main looper's clock by one second, running anything posted or delayed
        // within it, such as badge and slide animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for the scan on the shared pool to post its outcome, then runs it. */
    private static ImagesPanelFragment scanned(AppCompatActivity host, String tag) throws InterruptedException {
        // Runs the pending fragment transaction so findFragmentByTag can find the fragment.
        settle();
        ImagesPanelFragment f = (ImagesPanelFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        // The scan runs on a real pool thread, so the test polls up to 500 times, sleeping 10 ms
        // each time (about five seconds), and idles the main looper so the posted outcome can run;
        // ScanTaskRunnable sets lastScanTime on the main thread just before the callback, so a
        // non-zero value means the outcome has been delivered.
        for (int i = 0; i < 500 && f.albumHelper.lastScanTime == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets anything the callback started run to completion before the assertions.
        settle();
        return f;
    }

    private ImagesPanelFragment open(String tag) throws InterruptedException {
        BaseCardDialog.show(new ImagesPanelFragment(), activity, tag);
        return scanned(activity, tag);
    }

    private static ImagesPanelFragment.ImageHolder holder(ImagesPanelFragment f, int position) {
        RecyclerView grid = (RecyclerView) f.findCachedView(R.id.imagesGroup);
        // RecyclerView returns null when no holder is bound at that position, and the callers
        // would then fail with a NullPointerException.
        return (ImagesPanelFragment.ImageHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private static void tap(ImagesPanelFragment f, int... positions) {
        for (int p : positions) {
            holder(f, p).itemView.performClick();
            // Settling after each tap lets selection animations and renumbering finish before the
            // next tap.
            settle();
        }
    }

    /** Per photo: "" for no badge, "check" for the one-image check, else the pick number. */
    private static List<String> badges(ImagesPanelFragment f) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < f.albumHelper.photos.size(); i++) {
            ImagesPanelFragment.ImageHolder h = holder(f, i);
            // Visibility alone is not enough: a badge scaled down to zero also counts as absent.
            boolean shown = h.getNumberView().getVisibility() == View.VISIBLE && h.getNumberView().getScaleX() > 0f;
            list.add(!shown ? "" : h.getCheckedIconView().getVisibility() == View.VISIBLE ? "check"
                    : h.getNumberView().getText().toString());
        }
        return list;
    }

    private static String sizeText(ImagesPanelFragment f) {
        TextView size = (TextView) f.findCachedView(R.id.sizeView);
        // "gone" stands for any state of the counter other than VISIBLE.
        return size.getVisibility() == View.VISIBLE ? size.getText().toString() : "gone";
    }

    /** The drawable the status view shows, 0 when hidden. */
    private static int status(ImagesPanelFragment f) {
        ImageView status = (ImageView) f.findCachedView(R.id.statusView);
        // getCreatedFromResId is the Robolectric shadow's record of the resource the drawable was
        // created from.
        return status.getVisibility() != View.VISIBLE ? 0 : shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /** The model of the Glide request last set on view. */
    private static String glideModel(ImageView view) {
        // Glide keeps its request on the view under this tag; the tests look for a URI followed by
        // a comma in its string form.
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void backgroundRowOpensPanelAndSavesTheOnePick() throws Exception {
        grant();
        // Photo 13 is stored as the background, so the panel should open with it already checked.
        store(DreamSettings.KEY_BACKGROUND, media(13));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        RecyclerView list = settings.findViewById(R.id.settingsList);
        ImagePreferenceHolder row = null;
        // Walks adapter positions until an image row holder turns up; the loop has no bound and
        // ends only when one is found.
        for (int i = 0; row == null; i++) {
            if (list.findViewHolderForAdapterPosition(i) instanceof ImagePreferenceHolder) {
                row = (ImagePreferenceHolder) list.findViewHolderForAdapterPosition(i);
            }
        }
        row.itemView.performClick();
        ImagesPanelFragment f = scanned(settings, "ImagesPanelDialogFragment");

        RecyclerView grid = (RecyclerView) f.findCachedView(R.id.imagesGroup);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Photos come newest first by date_added: 12 (300), 13 (200), 11 (100), 14 (50), 15 (10).
        assertEquals(Arrays.asList(media(12), media(13), media(11), media(14), media(15)),
                f.albumHelper.photos.stream().map(p -> p.uri).collect(Collectors.toList()));
        // The background holds one image, so the stored photo 13 at position 1 shows a check
        // instead of a number, and the counter stays hidden.
        assertEquals(Arrays.asList("", "check", "", "", ""), badges(f));
        assertEquals("gone", sizeText(f));
        // In one-image mode each tap replaces the pick: tapping 0 swaps 13 for 12, then tapping 2
        // swaps 12 for 11.
        tap(f, 0, 2);
        assertEquals(Arrays.asList("", "", "check", "", ""), badges(f));

        // The pick is saved on dismiss: the background becomes photo 11 and the row's thumbnail
        // request targets it.
        f.dismiss();
        settle();
        assertEquals(media(11), DreamSettings.getBackground(settings));
        assertTrue(glideModel(row.getImageView()).contains(media(11) + ","));
    }

    @Test
    public void severalPicksAreNumberedWithinTheLimitAndSavedInOrder() throws Exception {
        grant();
        // Stored order 14 then 13; by date these sit at positions 3 and 1, numbered 1 and 2 in
        // stored order.
        store("images_test", media(14), media(13));
        launch();
        ImagePreferenceHolder row = (ImagePreferenceHolder) activity.list.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        ImagesPanelFragment f = scanned(activity, "ImagesPanelDialogFragment");
        assertEquals(Arrays.asList("", "2", "", "1", ""), badges(f));
        assertEquals("2/4", sizeText(f));

        // Positions 0, 2 and 4 are photos 12, 11 and 15; the first two take numbers 3 and 4, and
        // 15 is refused because the limit of 4 is reached.
        tap(f, 0, 2, 4);
        assertEquals(Arrays.asList("3", "2", "4", "1", ""), badges(f));
        assertEquals("4/4", sizeText(f));
        // Unpicking position 1 (photo 13, number 2) moves every later pick down one: 12 becomes 2
        // and 11 becomes 3.
        tap(f, 1);
        assertEquals(Arrays.asList("2", "", "3", "1", ""), badges(f));
        assertEquals("3/4", sizeText(f));

        f.dismiss();
        settle();
        ImageGallery saved = new ImageGallery();
        saved.deserialize(activity.getSharedPreferences("images_test", 0).getString("images_test", ""));
        // The saved order follows the pick numbers, 14, 12, 11.
        assertEquals(Arrays.asList(media(14), media(12), media(11)), saved.uris);
        assertTrue(glideModel(row.getImageView()).contains(media(14) + ","));
        // The row shows the first saved image, and tapping its content moves the thumbnail on to
        // the second, 12.
        row.getContentGroup().performClick();
        assertTrue(glideModel(row.getImageView()).contains(media(12) + ","));
    }

    @Test
    public void emptyAlbumAndFailedScanShowTheirStatus() throws Exception {
        grant();
        // No rows means the scan succeeds with an empty album.
        FakeMedia.rows = new long[0][];
        launch();
        assertEquals(R.drawable.ic_folder_open_black_24dp, status(open("empty")));
        // The next query throws; ScanTaskRunnable passes the exception to the callback as the
        // error, and the panel shows the error icon.
        FakeMedia.failure = new SecurityException("no access");
        assertEquals(R.drawable.ic_error_outline_black_24dp, status(open("failed")));
    }

    @Test
    public void asksForPermissionThenScansOnceResumed() throws Exception {
        // There is no grant here, so opening the panel must request the permission rather than
        // scan.
        launch();
        BaseCardDialog.show(new ImagesPanelFragment(), activity, "panel");
        settle();
        // 233 is the request code the panel's permission request carries.
        assertEquals(233, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Waits past any pool work, and zero queries shows no scan ran without permission.
        Thread.sleep(100);
        settle();
        assertEquals(0, FakeMedia.queries);

        grant();
        // A pause and resume after the grant starts the scan; exactly one query shows it ran only
        // once.
        controller.pause().resume();
        assertEquals(5, scanned(activity, "panel").albumHelper.photos.size());
        assertEquals(1, FakeMedia.queries);
    }

    @Test
    public void longPressPreviewDragsPinchesAndSlidesAway() throws Exception {
        grant();
        launch();
        ImagesPanelFragment f = open("panel");
        View card = f.findCachedView(R.id.floatingImageView);
        // Long-press shows the preview card off to the right (translationX equal to its width),
        // and it slides in to 0 once settled.
        holder(f, 1).itemView.performLongClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(card.getWidth(), card.getTranslationX(), 0f);
        settle();
        assertEquals(0f, card.getTranslationX(), 0f);

        ImageView preview = (ImageView) f.findCachedView(R.id.previewView);
        // Clearing Glide's request and setting a 100 x 100 bitmap gives the image matrix a known
        // drawable without waiting for a load.
        Glide.with(preview).clear(preview);
        preview.setImageDrawable(new BitmapDrawable(preview.getResources(),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        float[] start = values(preview);
        // A one-finger drag from (50,50) to (80,90) must move the matrix translation by exactly 30
        // and 40.
        touch(preview, ACTION_DOWN, 50, 50);
        touch(preview, ACTION_MOVE, 80, 90);
        touch(preview, ACTION_UP, 80, 90);
        float[] dragged = values(preview);
        assertEquals(30f, dragged[Matrix.MTRANS_X] - start[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, dragged[Matrix.MTRANS_Y] - start[Matrix.MTRANS_Y], 0.01f);

        // POINTER_DOWN and POINTER_UP carry the pointer index in the bits above
        // ACTION_POINTER_INDEX_SHIFT; here it is index 1.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        // The finger span goes from 200 at the second down to 400 and then 600 on the moves; the
        // asserted 1.5 equals 600 / 400, the last span over the span at the first move.
        touch(preview, ACTION_DOWN, 100, 100);
        touch(preview, ACTION_POINTER_DOWN | second, 100, 100, 300, 100);
        touch(preview, ACTION_MOVE, 0, 100, 400, 100);
        touch(preview, ACTION_MOVE, -100, 100, 500, 100);
        touch(preview, ACTION_POINTER_UP | second, -100, 100, 500, 100);
        touch(preview, ACTION_UP, -100, 100);
        assertEquals(1.5f, values(preview)[Matrix.MSCALE_X], 0.01f);

        // The close button slides the card back to translationX equal to its width and leaves it
        // INVISIBLE.
        f.findCachedView(R.id.closePreviewBtn).performClick();
        settle();
        assertEquals(View.INVISIBLE, card.getVisibility());
        assertEquals(card.getWidth(), card.getTranslationX(), 0f);
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static void touch(View view, int action, float... xy) {
        // Each x,y pair becomes one pointer with ids from 0 upward, so a single pair gives a
        // one-finger event.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0; the trailing arguments leave meta state, button
        // state, device, edge flags, source and flags at 0, with precision 1.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, props, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to MotionEvent's pool after dispatch.
        event.recycle();
    }
}
