/*
 * Plain preference row that relies entirely on the base holder's title, summary, icon and enabled
 * handling, with no extra views or click action.
 */
package app.preference;

import android.view.ViewGroup;

import app.prefs.PreferenceItem;

public final class SimplePreferenceHolder extends BasePreferenceHolder<PreferenceItem<?>> {

    public SimplePreferenceHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
