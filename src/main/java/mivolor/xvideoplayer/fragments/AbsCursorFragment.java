/*
 * Connects a cursor loader to a SimpleCursorAdapter. Subclasses supply the loader through
 * createCursorLoader, each finished load is swapped into the adapter, and a reset detaches the
 * cursor from the adapter.
 */
package mivolor.xvideoplayer.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

/**
 * Base fragment that hands the cursor of its loader to a {@link SimpleCursorAdapter}
 * shown in an {@link AbsListView}.
 */
public abstract class AbsCursorFragment extends BaseVideoFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected final String className = getClass().getSimpleName();

    protected AbsListView listView;
    protected SimpleCursorAdapter adapter;

    protected Class<?> fragmentClass = getClass();

    protected static int loaderId = 3242234;

    protected boolean autoLoad = true;


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return createCursorLoader(i, bundle);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Swaps in null so the adapter stops reading a cursor the loader is releasing. Does nothing
     * before an adapter is assigned.
     */
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (adapter != null)
            adapter.swapCursor(null);
    }

    protected abstract Loader<Cursor> createCursorLoader(int i, Bundle bundle);

    /**
     * A null result leaves the adapter's current cursor in place. Subclasses may override this to
     * act on each load.
     */
    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor data) {
        if (adapter != null && data != null)
            adapter.swapCursor(data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
