package mivolor.xvideoplayer.dragsortlist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * Cursor adapter whose rows can be reordered: moveItem changes which cursor row each list
 * position shows, for getItem, getItemId and the row views alike.
 */
public class DragSortListAdapter extends SimpleCursorAdapter {
    /**
     * Cursor position shown at each list position.
     */
    private final ArrayList<Integer> order = new ArrayList<>();

    public DragSortListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        int count = c == null ? 0 : c.getCount();
        for (int i = 0; i < count; i++) {
            order.add(i);
        }
    }

    /**
     * Takes the row at fromPosition out and puts it back at toPosition; [a,b,c] with 0 to 2 gives
     * [b,c,a].
     */
    public void moveItem(int fromPosition, int toPosition) {
        order.add(toPosition, order.remove(fromPosition));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(order.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(order.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(order.get(position), convertView, parent);
    }
}
