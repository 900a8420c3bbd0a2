// Stand-in for Realm (realm-java's native library cannot load on these machines): an instance opens
// the Store of its configuration; asynchronous transactions run on a worker thread and post their
// callbacks to the caller's looper after the commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Realm {

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "realm-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final RealmConfiguration configuration;
    private Store transaction_store;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Called once as the app starts: a new process has empty stores. */
    public static void init(Context context) {
        Store.reset();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call makes a new instance, where Realm hands back one cached, reference-counted
        // instance per thread and configuration, so instances from two calls here never share a
        // transaction.
        return new Realm(configuration);
    }

    private Store store() {
        return Store.get(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(final Class<E> clazz) {
        final Store store = store();
        return new RealmQuery<>(store, new RealmQuery.Rows<E>() {
            @Override
            public List<E> get() {
                return store.table(clazz);
            }
        });
    }

    public void beginTransaction() {
        if (transaction_store != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        Store store = store();
        store.begin();
        transaction_store = store;
    }

    public void commitTransaction() {
        if (transaction_store == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Store store = transaction_store;
        transaction_store = null;
        store.commit();
    }

    /**
     * Private here, while Realm's cancelTransaction is public so callers can roll back a write
     * themselves.
     */
    private void cancelTransaction() {
        Store store = transaction_store;
        transaction_store = null;
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (transaction_store != null) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Returns nothing, where Realm returns a RealmAsyncTask that can cancel a pending write; here
     * every async write waits its turn on the single daemon thread of ASYNC.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        if (looper == null && (onSuccess != null || onError != null)) {
            throw new IllegalStateException("Callback cannot be delivered on current thread.");
        }
        final Handler handler = looper == null ? null : new Handler(looper);
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = getInstance(configuration);
                Throwable error = null;
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable e) {
                    error = e;
                } finally {
                    realm.close();
                }
                final Throwable failure = error;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                if (onSuccess != null) {
                                    onSuccess.onSuccess();
                                }
                            } else if (onError != null) {
                                onError.onError(failure);
                            } else {
                                throw new RealmException("Async transaction failed", failure);
                            }
                        }
                    });
                }
            }
        });
    }

    private Store writable() {
        if (transaction_store == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        transaction_store.checkWrite();
        return transaction_store;
    }

    public void insert(RealmModel object) {
        writable().manage(object, false);
    }

    public void insertOrUpdate(RealmModel object) {
        writable().manage(object, true);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return writable().createObject(clazz, primaryKeyValue);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        writable().deleteAll(clazz);
    }

    public void deleteAll() {
        writable().deleteAll();
    }

    /** The store is shared, so there is nothing to catch up with; not allowed inside a transaction. */
    public void refresh() {
        if (transaction_store != null) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    /** The store outlives its instances, as an in-memory realm does while the app keeps one open. */
    public void close() {
    }

    public void addChangeListener(final RealmChangeListener<Realm> listener) {
        store().addListener(listener, null, new Store.Callback() {
            @Override
            public void changed(boolean deleted) {
                listener.onChange(Realm.this);
            }
        });
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store().removeListener(listener, null);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
