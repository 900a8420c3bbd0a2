// Stand-in for RealmRecyclerViewAdapter of Realm's android-adapters (not served here): a RecyclerView
// adapter over live results that, with autoUpdate, redraws after each commit.
package io.realm;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate) {
        adapterData = data;
        // A RealmList gets no listener here, unlike in Realm's adapter.
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<T>) data).store.addListener(this, null, new Store.Callback() {
                @Override
                public void changed(boolean deleted) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Nullable
    public T getItem(int index) {
        return adapterData == null ? null : adapterData.get(index);
    }
}
