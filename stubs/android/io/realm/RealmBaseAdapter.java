// Stand-in for RealmBaseAdapter of Realm's android-adapters (not served here): a ListView adapter over
// live results that redraws after each commit.
package io.realm;

import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {

    protected OrderedRealmCollection<T> adapterData;

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        adapterData = data;
        // A RealmList gets no listener here, unlike in Realm's adapter.
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).store.addListener(this, null, new Store.Callback() {
                @Override
                public void changed(boolean deleted) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
