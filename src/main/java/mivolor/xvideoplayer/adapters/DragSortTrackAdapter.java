/*
 * Binds a cursor of tracks to rows that show a title and an image. It also keeps a list of the
 * tracks' _id values that follows the rows as the user drags them into a new order. The
 * constructor copies every _id from the cursor in cursor order. moveItem lets the superclass move
 * the row and then repeats the same move on trackIds, so getTrackIds reflects the reordered
 * sequence.
 */
package mivolor.xvideoplayer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mivolor.xvideoplayer.DroidActivity.DroidMyApp;
import mivolor.xvideoplayer.utils.DataManager;
import mivolor.xvideoplayer.dragsortlist.DragSortListAdapter;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import java.util.LinkedList;

public class DragSortTrackAdapter extends DragSortListAdapter {
    /**
     * Invariant: index i holds the _id of the row shown at position i, and an empty cursor leaves
     * the list empty.
     */
    final LinkedList<String> trackIds = new LinkedList<String>();
    protected LayoutInflater inflater;

    private DataManager imageLoader;

    private Context context;
    private int layoutResource;

    public DragSortTrackAdapter(Context context, int layoutResource, Cursor c, String[] from, int[] to, int flags) {
        super(context, layoutResource, c, from, to, flags);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResource = layoutResource;
        imageLoader = DroidMyApp.getInstance().getDataManager();
        if (c.moveToFirst()) {
            do {
                trackIds.add(c.getString(c.getColumnIndex("_id")));
            } while (c.moveToNext());
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        super.moveItem(fromPosition, toPosition);
        // The id is removed before it is inserted, so moving 0 to 2 in [a,b,c] gives [b,c] and
        // then [b,c,a].
        String id = trackIds.remove(fromPosition);
        trackIds.add(toPosition, id);
    }
    /**
     * Returns the live list rather than a copy, so callers see the order left by every drag so
     * far.
     */
    public LinkedList<String> getTrackIds() {
        return trackIds;
    }
    private static class PlaylistViewHolder{
        private TextView title;
        private ImageView image;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PlaylistViewHolder holder;
        if (view == null) {
            view = inflater.inflate(layoutResource, parent, false);
            holder = new PlaylistViewHolder();

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);

            view.setTag(holder);
        } else {
            holder = (PlaylistViewHolder) view.getTag();
        }
        Cursor cursor = (Cursor) getItem(position);
        // Prefixing "" turns a null track name into the text "null" instead of passing null to
        // setText.
        String title = ""+ cursor.getString(cursor.getColumnIndex("track_name"));
        String thumbnail = cursor.getString(cursor.getColumnIndex("stream"));
        holder.title.setText(title);
        imageLoader.displayImage(""+thumbnail, holder.image);
        return view;
    }
}
