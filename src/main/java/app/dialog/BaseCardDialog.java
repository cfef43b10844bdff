/*
 * Base bottom-sheet dialog that inflates a shared frame layout and then puts each subclass's own
 * layout inside its contentGroup container. Views are looked up by id through a map cache that
 * fills lazily from the fragment's root view and is emptied when that view is destroyed. While the
 * dialog is attached, the host activity's orientation is locked, and the lock is released on
 * detach. The static show helper unwraps context wrappers until it reaches a FragmentActivity
 * whose fragment manager can show the sheet.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.ExecutorHolder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCardDialog extends BottomSheetDialogFragment {

    /**
     * Maps a view id to the view found for it. The map is emptied with the view hierarchy so that
     * views from a destroyed hierarchy are never handed back.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Layout resource for the subclass content; returning 0 skips inflation and leaves
     * contentGroup empty.
     */
    public abstract int getLayoutId();

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (getLayoutId() != 0) {
            LayoutInflater mLayoutInflater = getLayoutInflater();
            // With contentGroup as root, the inflated content is attached to it; if the lookup
            // gave null, the layout is inflated without a parent and never shown.
            mLayoutInflater.inflate(getLayoutId(),
                    (FrameLayout) findCachedView(liang.lollipop.ldream.R.id.contentGroup));
        }
    }

    /**
     * Returns the cached view for the id, otherwise searches getView() and caches a hit. It
     * returns null when there is no root view yet or the id is absent. Misses are not cached, so a
     * later call searches again.
     */
    public View findCachedView(int i) {
        Map mViewCache = this.viewCache;
        View it = (View) mViewCache.get(i);
        if (it == null) {
            View it2 = getView();
            if (it2 != null) {
                it2 = it2.findViewById(i);
                if (it2 != null) {
                    it = it2;
                    mViewCache.put(i, it);
                    return it;
                }
            }
            it = null;
        }
        return it;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity != null) {
            // Locks orientation while attached: portrait on tablets, sensor landscape otherwise.
            activity.setRequestedOrientation(
                    ExecutorHolder.isTablet(context) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(liang.lollipop.ldream.R.layout.fragment_base_dialog,
                container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the view references are dropped once the hierarchy is gone; a
        // recreated view refills the cache on demand.
        clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = getActivity();
        if (activity != null) {
            // Unspecified releases the orientation lock.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Follows getBaseContext through the ContextWrapper chain to the first FragmentActivity and
     * shows the sheet on its support fragment manager under tag. It throws RuntimeException if the
     * chain ends at a context that is neither.
     */
    public static final void show(BottomSheetDialogFragment instance, Context context, String tag) {
        while (true) {
            if (!(context instanceof FragmentActivity)) {
                if (context instanceof ContextWrapper) {
                    Context it = ((ContextWrapper) context).getBaseContext();
                    Intrinsics.checkNotNullExpressionValue(it, "c.baseContext");
                    context = it;
                } else {
                    throw new RuntimeException("Need a FragmentActivity context");
                }
            } else {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();

                instance.show(fm, tag);
                return;
            }
        }
    }
}
