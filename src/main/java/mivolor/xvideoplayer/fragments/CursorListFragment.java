package mivolor.xvideoplayer.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

/**
 * Base fragment that hands the cursor of its loader to a {@link SimpleCursorAdapter}
 * and keeps the last loaded cursor.
 */
public abstract class CursorListFragment extends BaseVideoFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Tag built from the runtime subclass name, so each subclass logs under its own name.
     */
    protected final String className = getClass().getSimpleName();

    protected SimpleCursorAdapter adapter;
    protected Class<?> fragmentClass = getClass();
    /**
     * Derived from the subclass's simple name, so every subclass gets its own stable id while all
     * instances of one subclass share it.
     */
    protected int classId = fragmentClass.getSimpleName().hashCode();
    protected Cursor cursor;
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
     * Drops the adapter's cursor and the kept one when the loader resets, so neither holds a
     * reference to a cursor the loader is about to release.
     */
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (adapter != null)
            adapter.swapCursor(null);
        cursor = null;
    }

    protected abstract Loader<Cursor> createCursorLoader(int i, Bundle bundle);

    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor data) {
        // A null result is ignored, so the adapter and the kept cursor still show the previous
        // data.
        if (adapter != null && data != null) {
            adapter.swapCursor(data);
            // Kept only after a successful swap, so this always matches what the adapter shows.
            cursor = data;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with false as soon as the fragment is created.
        setHasOptionsMenu(false);
    }


}
