/*
 * Card dialog that shows album photos in a four-column grid, lets the user pick photos marked with
 * numbered badges, and passes the picked Uris to onSelectedCallback when its view is destroyed.
 * onResume checks the read-storage permission and runs an album scan on a shared thread pool, at
 * most once every ten seconds. onViewCreated installs the adapter and the albumHelper callbacks,
 * which refresh the grid, the status icon and the count text after each scan. albumHelper.photos
 * and albumHelper.selected are the shared state: PositionToIndexMapper turns selection order into
 * badge numbers, and SelectionToggleHandler, the adapter's click callback, edits the selection.
 */
package app.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lollipop.lpreference.view.CirclePointView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import liang.lollipop.ldream.R;
import model.PhotoInfo;
import util.AlbumHelper;
import util.AlbumScanCallback;
import util.AlbumScanTask;
import app.util.AnimatorHelper;
import app.util.ExecutorHolder;
import util.PreviewTouchListener;
import util.ScanTaskRunnable;

// 图片选择弹窗的Fragment
public final class ImagesPanelFragment extends BaseCardDialog {

    /**
     * 照片提取工具
     */
    public final AlbumHelper albumHelper = new AlbumHelper();

    /**
     * 设置回调
     */
    public Function1<? super Uri[], Unit> onSelectedCallback;

    /**
     * 最大选择的数量
     */
    public int maxSelectCount = -1;

    /**
     * 已选择的图片
     */
    public ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * Built on the first getAdapter call, which onViewCreated makes. The adapter is handed the
     * albumHelper.photos list object itself, not a copy.
     */
    public final Lazy adapterLazy = LazyKt.lazy(new AdapterFactory(this));

    /**
     * Wires the adapter to this fragment: 4 trailing placeholders, PositionToIndexMapper for badge
     * codes, SelectionToggleHandler for clicks and PreviewBindAction for long presses. The 4
     * matches the grid's span count, so the placeholders fill exactly one row.
     */
    private static final class AdapterFactory extends Lambda<ImageAdapter> implements Function0<ImageAdapter> {

        private final ImagesPanelFragment target;

        AdapterFactory(ImagesPanelFragment target) {
            super(0);
            this.target = target;
        }

        @Override
        public ImageAdapter invoke() {
            return new ImageAdapter(
                    target.albumHelper.photos,
                    4,
                    new PositionToIndexMapper(target),
                    new SelectionToggleHandler(target),
                    new PreviewBindAction(target)
            );
        }
    }

    public final ImageAdapter getAdapter() {
        return (ImageAdapter) this.adapterLazy.getValue();
    }

    /**
     * 触控手势和点击的监听
     */
    public final Lazy touchListenerLazy = LazyKt.lazy(new TouchListenerFactory(this));

    /**
     * The first read of touchListenerLazy is what attaches the listener to previewView, so that
     * read must come after the view exists. Before then findCachedView returns null and
     * setOnTouchListener throws.
     */
    private static final class TouchListenerFactory extends Lambda<PreviewTouchListener> implements Function0<PreviewTouchListener> {

        private final ImagesPanelFragment target;

        TouchListenerFactory(ImagesPanelFragment target) {
            super(0);
            this.target = target;
        }

        @Override
        public PreviewTouchListener invoke() {
            ImageView previewView = (ImageView) target.findCachedView(R.id.previewView);
            PreviewTouchListener touchListener = new PreviewTouchListener(previewView, null);
            previewView.setOnTouchListener(touchListener);
            return touchListener;
        }
    }

    /**
     * Caches views by id for the current root view. onDestroyView clears it so that a recreated
     * view is not served the old instances.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * With no root view yet it returns null and caches nothing. An id that is not found is also
     * left uncached, so a later call searches again.
     */
    @Override
    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Positions below dataList.size() are photos (view type 0), and the next extraCount positions
     * are placeholders (view type 1). For example, with 10 photos and extraCount 4, getItemCount
     * is 14 and positions 10 to 13 are placeholders.
     */
    public static final class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        public final ArrayList<PhotoInfo> dataList;

        // number of trailing placeholder items
        public final int extraCount;

        /**
         * Maps an adapter position to a badge code: 0 for unselected, -1 for selected with no
         * number, and n above 0 for the n-th pick.
         */
        public final Function1<Integer, Integer> isCheckedCallback;

        public final Function1<ImageHolder, Boolean> onClickCallback;

        public final Function1<ImageHolder, Unit> onLongClickCallback;

        public ImageAdapter(ArrayList<PhotoInfo> data, int extra, Function1<? super Integer, Integer> isChecked, Function1<? super ImageHolder, Boolean> onClick, Function1<? super ImageHolder, Unit> onLongClick) {
            this.dataList = data;
            this.extraCount = extra;
            this.isCheckedCallback = (Function1<Integer, Integer>) isChecked;
            this.onClickCallback = (Function1<ImageHolder, Boolean>) onClick;
            this.onLongClickCallback = (Function1<ImageHolder, Unit>) onLongClick;
        }

        @Override
        public int getItemViewType(int position) {
            return position < this.dataList.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return this.dataList.size() + this.extraCount;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            boolean isPlaceholder = viewType == 1;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image_panel, parent, false);
            // The placeholder flag becomes the holder's isCheckable, which decides whether the
            // cell is hidden and left without listeners.
            return new ImageHolder(isPlaceholder, this.isCheckedCallback, this.onClickCallback, this.onLongClickCallback, view, null);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            if (getItemViewType(position) != 0) {
                return;
            }
            PhotoInfo data = this.dataList.get(position);
            if (holder.isCheckable) {
                return;
            }
            ImageView view = (ImageView) holder.imageViewLazy.getValue();
            Glide.with(view).load(data.uri).into(view);
            // Holders are recycled, so on each bind the badge is reset from the current selection
            // without animation.
            holder.updateBadge(false);
        }
    }

    /**
     * One grid cell. Its child views are looked up lazily, once per holder, through the three
     * suppliers.
     */
    public static final class ImageHolder extends RecyclerView.ViewHolder {

        public final Function1<Integer, Integer> checkedCallback;

        public final Function1<ImageHolder, Boolean> clickCallback;

        // true for a placeholder item, which stays hidden and is never bound
        public final boolean isCheckable;

        public final Function1<ImageHolder, Unit> longClickCallback;

        public final Lazy imageViewLazy;

        public final Lazy numberViewLazy;

        public final Lazy checkedIconViewLazy;

        public ImageHolder(boolean isCheckable, Function1 checkedCallback, Function1 clickCallback, Function1 longClickCallback, View view, DefaultConstructorMarker marker) {
            super(view);
            this.isCheckable = isCheckable;
            this.checkedCallback = checkedCallback;
            this.clickCallback = clickCallback;
            this.longClickCallback = longClickCallback;
            // Placeholders stay invisible and get no click or long-click listeners, so they cannot
            // be tapped.
            if (isCheckable) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setOnClickListener(new ClickDispatcher(this));
                view.setOnLongClickListener(new HolderLongClickListener(this));
            }
            this.imageViewLazy = LazyKt.lazy(new ImageViewSupplier(this));
            this.numberViewLazy = LazyKt.lazy(new NumberViewSupplier(this));
            this.checkedIconViewLazy = LazyKt.lazy(new CheckedIconViewSupplier(this));
        }

        public final CirclePointView getNumberView() {
            return (CirclePointView) this.numberViewLazy.getValue();
        }

        public final ImageView getCheckedIconView() {
            return (ImageView) this.checkedIconViewLazy.getValue();
        }

        /**
         * Grows the view from zero width to full width. Cancelling first stops any scale still
         * running on the view, so only this animation drives scaleX.
         */
        public final void scaleIn(View view) {
            view.setScaleX(0.0f);
            ViewPropertyAnimator animator = view.animate();
            animator.cancel();
            animator.scaleX(1.0f);
            AnimatorHelper.lifecycleBinding(animator, new ScaleInAnimatorCallback(view));
            animator.start();
        }

        /**
         * Does nothing for a view that is not VISIBLE, so a badge that is already hidden is not
         * animated again. Otherwise it shrinks the view to zero width and registers the hide hook.
         */
        public final void scaleOut(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            ViewPropertyAnimator animator = view.animate();
            animator.cancel();
            animator.scaleX(0.0f);
            AnimatorHelper.lifecycleBinding(animator, new ScaleOutAnimatorCallback(view));
            animator.start();
        }

        /**
         * Reads the badge code for this holder's position from checkedCallback. Code 3 shows "3"
         * on the number view; code -1 leaves the number view empty and shows the checked icon;
         * code 0 hides both. A holder with no adapter position passes -1, which
         * PositionToIndexMapper turns into 0.
         */
        public final void updateBadge(boolean withAnimation) {
            int checkedNumber = ((Number) this.checkedCallback.invoke(Integer.valueOf(getAdapterPosition()))).intValue();
            boolean isChecked = checkedNumber != 0;
            String numberStr = checkedNumber > 0 ? String.valueOf(checkedNumber) : "";
            if (withAnimation) {
                if (isChecked) {
                    getNumberView().setAutoText(numberStr);
                    scaleIn(getNumberView());
                    if (numberStr.length() == 0) {
                        scaleIn(getCheckedIconView());
                    }
                } else {
                    // Both views shrink, and scaleOut skips whichever one is already hidden.
                    scaleOut(getCheckedIconView());
                    scaleOut(getNumberView());
                }
            } else {
                getNumberView().setAutoText(numberStr);
                getNumberView().setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                // A recycled holder may keep the zero width of an earlier scale-out.
                getNumberView().setScaleX(1.0f);
                getCheckedIconView().setScaleX(1.0f);
                // The icon is visible only when the photo is checked and the number is empty,
                // which is code -1.
                getCheckedIconView().setVisibility(isChecked ? numberStr.length() == 0 ? View.VISIBLE : View.INVISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_images_panel;
    }

    /**
     * Detaches the scan callbacks first, because both reach into this view through findCachedView.
     * It then reports the selection in pick order (an empty array when nothing is picked) and only
     * after that clears the view cache.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.albumHelper.onChanged = null;
        this.albumHelper.onError = null;
        Uri[] uriArray = new Uri[this.albumHelper.getSelectedCount()];
        for (int i = 0; i < uriArray.length; i++) {
            uriArray[i] = this.albumHelper.selected.get(i).uri;
        }
        Function1<? super Uri[], Unit> function1 = this.onSelectedCallback;
        if (function1 != null) {
            function1.invoke(uriArray);
        }
        clearViewCache();
    }

    /**
     * On API 23 and later without READ_EXTERNAL_STORAGE it requests the permission and returns, so
     * no scan runs in this call. For the throttle, a resume 4 s after lastScanTime skips scanning,
     * while one 12 s after starts a new scan.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity ctx = getActivity();
        if (ctx != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ctx.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ctx.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 233);
                return;
            }
            AlbumHelper albumHelper = this.albumHelper;
            // scan again only when the last scan is at least ten seconds old
            if (System.currentTimeMillis() - albumHelper.lastScanTime >= 10000L) {
                AlbumScanCallback callback = new AlbumScanCallback(albumHelper);
                AlbumScanTask task = new AlbumScanTask(ctx, albumHelper);
                ExecutorHolder.threadPool.getValue().execute(new ScanTaskRunnable(task, albumHelper, callback));
            }
        }
    }

    @Override
    public void onViewCreated(View v, Bundle bundle) {
        super.onViewCreated(v, bundle);
        ((RecyclerView) findCachedView(R.id.imagesGroup)).setLayoutManager(new GridLayoutManager(((RecyclerView) findCachedView(R.id.imagesGroup)).getContext(), 4));
        ((RecyclerView) findCachedView(R.id.imagesGroup)).setAdapter(getAdapter());
        // albumHelper outlives the view, so notifying here shows photos from an earlier scan right
        // away. Both callbacks set below are removed again in onDestroyView.
        getAdapter().notifyDataSetChanged();
        AlbumHelper albumHelper = this.albumHelper;
        // After each scan it shows the empty-folder status when no photos are found. It also
        // rebuilds the selection from selectedUris, in their order.
        class ScanResultCallback extends Lambda<Unit> implements Function1<AlbumHelper, Unit> {

            @Override
            public Unit invoke(AlbumHelper it) {
                ImagesPanelFragment.this.getAdapter().notifyDataSetChanged();
                if (ImagesPanelFragment.this.albumHelper.photos.isEmpty()) {
                    ((ImageView) ImagesPanelFragment.this.findCachedView(R.id.statusView)).setVisibility(View.VISIBLE);
                    ((ImageView) ImagesPanelFragment.this.findCachedView(R.id.statusView)).setImageResource(R.drawable.ic_folder_open_black_24dp);
                } else {
                    ((ImageView) ImagesPanelFragment.this.findCachedView(R.id.statusView)).setVisibility(View.INVISIBLE);
                }
                // Each scan replaces the selection with the photos that match selectedUris, in
                // selectedUris order, so picks made since are lost. A uri with no matching photo
                // is dropped, and a uri listed twice adds its photo twice.
                ImagesPanelFragment.this.albumHelper.selected.clear();
                // restore the selection of the preset uris
                for (Uri uri : ImagesPanelFragment.this.selectedUris) {
                    for (PhotoInfo photo : ImagesPanelFragment.this.albumHelper.photos) {
                        if (Objects.equals(photo.uri, uri)) {
                            ImagesPanelFragment.this.albumHelper.selected.add(photo);
                        }
                    }
                }
                // Runs after the rebuild so that the count matches the new selection.
                ImagesPanelFragment.this.updateSizeText();
                return Unit.INSTANCE;
            }

            ScanResultCallback() {
                super(1);
            }
        }

        albumHelper.onChanged = new ScanResultCallback();
        class ScanErrorCallback extends Lambda<Unit> implements Function1<Throwable, Unit> {

            @Override
            public Unit invoke(Throwable it) {
                // When a scan fails, this refreshes the grid and shows the error icon in the
                // status view.
                ImagesPanelFragment.this.getAdapter().notifyDataSetChanged();
                ((ImageView) ImagesPanelFragment.this.findCachedView(R.id.statusView)).setVisibility(View.VISIBLE);
                ((ImageView) ImagesPanelFragment.this.findCachedView(R.id.statusView)).setImageResource(R.drawable.ic_error_outline_black_24dp);
                return Unit.INSTANCE;
            }

            ScanErrorCallback() {
                super(1);
            }
        }

        albumHelper.onError = new ScanErrorCallback();
        ((ImageView) findCachedView(R.id.closePreviewBtn)).setOnClickListener(new ClickDispatcher(this));
    }

    /**
     * With maxSelectCount 1 the count is hidden. Otherwise a value below 1 means no limit and
     * shows only the count, e.g. "3", while a limit shows the count over the limit, e.g. "3/9".
     * Visibility is set only when it differs from the current value.
     */
    @SuppressLint(value = "SetTextI18n")
    public final void updateSizeText() {
        if (this.maxSelectCount == 1) {
            if (((TextView) findCachedView(R.id.sizeView)).getVisibility() != View.GONE) {
                ((TextView) findCachedView(R.id.sizeView)).setVisibility(View.GONE);
            }
        } else {
            if (((TextView) findCachedView(R.id.sizeView)).getVisibility() != View.VISIBLE) {
                ((TextView) findCachedView(R.id.sizeView)).setVisibility(View.VISIBLE);
            }
            ((TextView) findCachedView(R.id.sizeView)).setText(this.maxSelectCount < 1 ? String.valueOf(this.albumHelper.getSelectedCount()) : this.albumHelper.getSelectedCount() + "/" + this.maxSelectCount);
        }
    }
}
