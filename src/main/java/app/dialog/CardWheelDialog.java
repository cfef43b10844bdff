/*
 * Bottom-sheet picker that shows a horizontally snapping row of text cards and reports the card
 * the user settles on. The adapter shares dataList by reference, so the caller fills that list,
 * and may set listener, before the view is built. onViewCreated installs a banner layout manager,
 * the adapter and a pager snap helper, then marks the view ready. The layout manager's
 * scroll-state callback records each resting index and, once a drag has happened, hands the item
 * at that index to the listener. onResume scrolls back to the remembered index.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerStateCallback;
import app.util.ExecutorHolder;

import com.lollipop.lpreference.util.banner.LBannerLayoutManager;
import com.lollipop.lpreference.util.banner.Orientation;
import com.lollipop.lpreference.util.banner.ScrollState;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class CardWheelDialog extends BaseCardDialog {


    /**
     * -1 until the first IDLE state; after that it holds the index the row last came to rest on.
     */
    public int selectedIndex = -1;
    public final ArrayList<WheelItem> dataList = new ArrayList<>();
    /**
     * Keeps the listener silent until onViewCreated has finished wiring the RecyclerView.
     */
    public boolean isViewReady = false;
    /**
     * Set on the first DRAGGING state and never cleared, so resting states caused only by initial
     * positioning do not fire the listener.
     */
    public boolean isUserScrolling = false;
    /**
     * Optional; while it is null, selections are still recorded but not reported.
     */
    public OnSelectListener listener;

    /**
     * Does the same as the no-argument constructor; the marker is ignored.
     */
    public CardWheelDialog(DefaultConstructorMarker marker) {}

    /**
     * Used when the fragment manager restores the sheet after the activity is recreated.
     */
    public CardWheelDialog() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache2.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no items there is no position to restore.
        if (this.dataList.isEmpty()) {
            return;
        }
        RecyclerView cardGroup =
                (RecyclerView) findCachedView(liang.lollipop.ldream.R.id.cardGroup);
        // selectedIndex, which is -1 before any resting state, is passed through
        // ExecutorHolder.clampIndex with 0 and the list size before scrolling.
        cardGroup.scrollToPosition(
                ExecutorHolder.clampIndex(this.selectedIndex, 0,
                        this.dataList.size()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Super inflates dialog_card_wheel into contentGroup first, so cardGroup can be found by
        // the lookups that follow.
        super.onViewCreated(view, savedInstanceState);
        RecyclerView cardGroup =
                (RecyclerView) findCachedView(liang.lollipop.ldream.R.id.cardGroup);
        LBannerLayoutManager layoutManager = new LBannerLayoutManager();
        layoutManager.setOrientation(Orientation.HORIZONTAL);
        ScrollStateAction scrollStateAction = new ScrollStateAction();
        // The lambda is wrapped in BannerStateCallback and registered as the state listener, so
        // index and ScrollState changes reach ScrollStateAction.
        layoutManager.setStateListener(new BannerStateCallback(scrollStateAction));
        cardGroup.setLayoutManager(layoutManager);
        RecyclerView recyclerView =
                (RecyclerView) findCachedView(liang.lollipop.ldream.R.id.cardGroup);
        ArrayList<WheelItem> dataList = this.dataList;
        LayoutInflater mLayoutInflater = getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(mLayoutInflater, "layoutInflater");
        recyclerView.setAdapter(new WheelAdapter(dataList, mLayoutInflater));
        // Snaps each fling onto a single card, so scrolling comes to rest on one index.
        new PagerSnapHelper().attachToRecyclerView(
                (RecyclerView) findCachedView(liang.lollipop.ldream.R.id.cardGroup));
        this.isViewReady = true;
    }

    @Override
    public int getLayoutId() {
        return liang.lollipop.ldream.R.layout.dialog_card_wheel;
    }

    /**
     * The cache this class actually uses; because findCachedView is overridden, the base viewCache
     * is never filled here.
     */
    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

    /**
     * Same lookup as the base, but against viewCache2; the base onViewCreated also resolves
     * contentGroup through this override.
     */
    @Override
    public View findCachedView(int i) {
        Map mViewCache = this.viewCache2;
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
    public void clearViewCache() {
        // Overriding this makes the base onDestroyView clear viewCache2 as well.
        this.viewCache2.clear();
    }

    /**
     * Two-argument Kotlin lambda that receives the layout manager's current index and its scroll
     * state.
     */
    private final class ScrollStateAction extends Lambda implements Function2 {
        ScrollStateAction() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            int index = ((Number) p1).intValue();
            ScrollState state = (ScrollState) p2;
            Intrinsics.checkNotNullParameter(state, "state");
            if (state == ScrollState.DRAGGING) {
                CardWheelDialog.this.isUserScrolling = true;
            }
            if (state == ScrollState.IDLE) {
                // Stored even before the view is ready or a drag has happened, so onResume can
                // restore it.
                CardWheelDialog.this.selectedIndex = index;
                // Negative indexes are stored but never reported.
                if (index >= 0 && CardWheelDialog.this.isViewReady
                        && CardWheelDialog.this.isUserScrolling) {
                    OnSelectListener onSelectListener = CardWheelDialog.this.listener;
                    if (onSelectListener != null) {
                        // The reported item is dataList at selectedIndex, so the index from the
                        // layout manager must lie inside the list.
                        onSelectListener.onSelected(
                                (CardWheelDialog.this.dataList
                                        .get(CardWheelDialog.this.selectedIndex)));
                    }
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds the valueView text view of one inflated card, found once when the holder is created.
     */
    public static final class WheelViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        /**
         * The marker is ignored; the view must contain valueView.
         */
        public WheelViewHolder(View view, DefaultConstructorMarker marker) {
            super(view);

            final TextView it =
                    (TextView) view.findViewById(liang.lollipop.ldream.R.id.valueView);
            Intrinsics.checkNotNullExpressionValue(it, "view.findViewById(R.id.valueView)");
            this.textView = it;
        }
    }

    public interface OnSelectListener {
        void onSelected(CardWheelDialog.WheelItem item);
    }

    public static class WheelItem {

       public WheelItem(String text){
           this.text = text;
       }

        public final String text;
    }

    /**
     * Raw RecyclerView.Adapter, so onBindViewHolder casts to WheelViewHolder, which is the only
     * holder type onCreateViewHolder creates.
     */
    public static final class WheelAdapter extends RecyclerView.Adapter {

        public final ArrayList<WheelItem> data;

        public final LayoutInflater layoutInflater;


        public WheelAdapter(ArrayList<WheelItem> data,
                            LayoutInflater layoutInflater) {
            this.data = data;
            this.layoutInflater = layoutInflater;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            return new WheelViewHolder(layoutInflater.inflate(
                    liang.lollipop.ldream.R.layout.item_card_wheel, parent, false), null);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            WheelViewHolder holder = (WheelViewHolder) viewHolder;
            Intrinsics.checkNotNullParameter(holder, "holder");
            WheelItem it = data.get(position);
            Intrinsics.checkNotNullExpressionValue(it, "data[position]");
            String text = it.text;
            // Derive a stable color from the MD5 hash of the text; white when empty or on failure
            int color = -1;
            try {
                if (!TextUtils.isEmpty(text)) {
                    byte[] bytes = text.getBytes(Charsets.UTF_8);
                    String md5;
                    try {
                        byte[] buff = MessageDigest.getInstance("MD5").digest(bytes);
                        StringBuffer md5str = new StringBuffer();
                        for (byte b : buff) {
                            // Java bytes are signed; adding 256 maps, for example, -1 to 255.
                            int value = b;
                            if (value < 0) {
                                value += 256;
                            }
                            // Pads values below 16, so 10 becomes 0a and the digest string stays
                            // 32 hex characters long.
                            if (value < 16) {
                                md5str.append("0");
                            }
                            md5str.append(Integer.toHexString(value));
                        }
                        md5 = md5str.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An empty digest makes the substring calls below throw, and the outer
                        // catch then keeps the default color.
                        md5 = "";
                    }
                    long mod = 256;
                    // Each 8-digit slice is 32 bits and fits in a long. Taking it mod 256 keeps
                    // its lowest byte, so a slice of 1234abcd gives 0xcd, which is 205.
                    int red = (int) (Long.parseLong(md5.substring(0, 8), 16) % mod);
                    int green = (int) (Long.parseLong(md5.substring(8, 16), 16) % mod);
                    int blue = (int) (Long.parseLong(md5.substring(16, 24), 16) % mod);
                    // Alpha reads only the 7 digits at positions 24 to 30. Its low byte mod 128,
                    // plus 128, falls in 128 to 255, so every card is at least half opaque; a low
                    // byte of 205 gives 77 + 128 = 205.
                    color = Color.argb((int) (Long.parseLong(md5.substring(24, 31), 16) % mod) % 128 + 128,
                            red, green, blue);
                }
            } catch (Exception e) {}
            // The derived color, or white, passes through ExecutorHolder.adjustColor with 22
            // before it becomes the background.
            holder.textView.setBackgroundColor(ExecutorHolder.adjustColor(color, 22));
            holder.textView.setText(it.text);
        }

    }
}
