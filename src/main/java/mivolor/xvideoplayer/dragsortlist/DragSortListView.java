/*
 * Turns a press and a release into a row move. The row under the finger at the press is
 * remembered, and on release over a different row both positions are passed to the adapter.
 * Nothing moves unless getAdapter returns a DragSortListAdapter.
 */
package mivolor.xvideoplayer.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows are moved by dragging: a row pressed and released over another row is moved
 * there through the adapter's moveItem.
 */
public class DragSortListView extends ListView {
    /**
     * Holds the row index under the current press, or INVALID_POSITION when no press is in
     * progress.
     */
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // pointToPosition returns INVALID_POSITION over empty space, so a press or a release there
        // moves nothing.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Move events are consumed without reaching ListView, so these touches do not
                // scroll the list.
                return true;
            case MotionEvent.ACTION_UP:
                ListAdapter adapter = getAdapter();
                if (dragFrom != INVALID_POSITION && position != INVALID_POSITION && position != dragFrom
                        && adapter instanceof DragSortListAdapter) {
                    ((DragSortListAdapter) adapter).moveItem(dragFrom, position);
                }
                // The start is reset so that a later release cannot reuse an old press.
                dragFrom = INVALID_POSITION;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
