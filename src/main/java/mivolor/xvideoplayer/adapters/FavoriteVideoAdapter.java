/*
 * Shows a playlist's tracks from a cursor and opens a per-track tools screen from each row's menu
 * button. bindView fills in the duration, publish date and image, and tags the menu button with
 * the row's cursor position. onClick reads that tag back, moves the adapter's cursor there and
 * turns the row into a MediaItem. It then starts the tools activity with that item, marked as a
 * favourite and carrying the playlist name.
 */
package mivolor.xvideoplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.DroidMyApp;
import mivolor.xvideoplayer.DroidActivity.DroidPlayerToolsActivity;
import mivolor.xvideoplayer.DroidActivity.PlayerBaseActivity;
import mivolor.xvideoplayer.DroidDatabase.TrackStore;
import mivolor.xvideoplayer.utils.DataManager;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public class FavoriteVideoAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private DataManager imageLoader;
    private Context context;
    private LayoutInflater inflater;
    private int layoutId;
    private String playlistName;
    private boolean useGridLayout ;

    public FavoriteVideoAdapter(Activity context,
                                int layout, Cursor c, String[] from, int[] to, String playlistName) {
        super(context, layout, c, from, to, 0);
        this.layoutId = layout;
        this.playlistName = playlistName;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = DroidMyApp.getInstance().getDataManager();
        // The layout choice is read once, here, so a later change to
        // PlayerBaseActivity.layoutIndex needs a new adapter. Any nonzero index replaces the
        // passed layout with the grid row.
        useGridLayout = PlayerBaseActivity.layoutIndex != 0;
        if (useGridLayout)
            this.layoutId = R.layout.row_video_grid_mplayer;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        super.bindView(convertView, context, cursor);

        ImageView menuButton = (ImageView) convertView.findViewById(R.id.menuButton);
        TextView time = ((TextView) convertView.findViewById(R.id.time));
        final TextView pubAt = (TextView) convertView.findViewById(R.id.titlePublishedAt);


        String url = cursor.getString(cursor.getColumnIndex("stream"));
        String d = cursor.getString(cursor.getColumnIndex("track_duration"));
        String DateTimePub = cursor.getString(cursor.getColumnIndex("publishedAt"));


        // The position tag is how onClick finds this row again, because the same button view is
        // recycled across rows.
        menuButton.setTag(Integer.valueOf(cursor.getPosition()));
        menuButton.setOnClickListener(this);
        time.setVisibility(View.VISIBLE);
        time.setText(d);
        ImageView img = (ImageView) convertView.findViewById(R.id.thumbnail);
        // Clears the bitmap that a recycled view kept from its previous row before the view is
        // handed to displayImage.
        img.setImageBitmap(null);
        imageLoader.displayImage(url, img);
        // Only some row layouts have a publish-date view, so a missing one is skipped.
        if(pubAt != null)
            pubAt.setText(DateTimePub);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {

            int listItemIndex = ((Integer) v.getTag()).intValue();
            Cursor cursor = getCursor();
            // This repositions the adapter's shared cursor, and the list moves it again for each
            // row it binds.
            cursor.moveToPosition(listItemIndex);
            MediaItem track = TrackStore.cursorToTrack(cursor);
            context.startActivity(new Intent(context, DroidPlayerToolsActivity.class).putExtra("EXTRA_TRACK", track).putExtra("EXTRA_IS_FAVORITE", true).putExtra("EXTRA_PLAYLIST_NAME", playlistName));
        }
    }
}
