/*
 * Lists device videos from a MediaStore cursor and opens a tools screen for a video from its row's
 * menu button. Rows use either a list layout or a grid layout. bindView reads the title, file
 * path, duration and date added directly from the MediaStore columns, and formats the duration and
 * date through AppUtils. onClick rebuilds the same row, plus its id and bucket, into a MediaItem
 * of type media. It then starts DroidPlayerToolsActivity with that item, not marked as a
 * favourite.
 */
package mivolor.xvideoplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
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
import mivolor.xvideoplayer.utils.AppUtils;
import mivolor.xvideoplayer.utils.DataManager;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public class MediaVideoAdapter extends SimpleCursorAdapter implements View.OnClickListener{
    private Activity context;
    protected LayoutInflater inflater;
    private DataManager imageLoader;
    private boolean useGridLayout ;
    private int layoutId;
    public MediaVideoAdapter(Activity context,int layout, Cursor c, String[] from, int[] to){
        super(context, layout, c, from, to, 0);
        this.layoutId = layout;
        // Layout index 0 keeps the passed list row, and any other value swaps in the grid row; the
        // choice is read once, at construction.
        useGridLayout = PlayerBaseActivity.layoutIndex != 0;

        if (useGridLayout)
            this.layoutId = R.layout.row_video_grid_mplayer;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = DroidMyApp.getInstance().getDataManager();
    }
    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        super.bindView(convertView, context, cursor);

        ImageView menuButton = (ImageView) convertView.findViewById(R.id.menuButton);
        TextView title = ((TextView) convertView.findViewById(R.id.title));
        TextView pubAt = (TextView) convertView.findViewById(R.id.titlePublishedAt);
        TextView time = (TextView) convertView.findViewById(R.id.time);

        String t = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // The MediaStore duration is in milliseconds, so bindView divides it by 1000 before
        // formatting; 125000 becomes 125 seconds.
        Long d = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));


        title.setText(t);

        // The row's cursor position is stored on the button so that onClick can look the row up
        // later.
        menuButton.setTag(Integer.valueOf(cursor.getPosition()));
        menuButton.setOnClickListener(this);
        // The list layout prefixes the label "Duration: ", while the grid row shows the bare
        // formatted value.
        if (PlayerBaseActivity.layoutIndex == 0) {
            time.setText("Duration: " + AppUtils.formatDuration(d / 1000L));
        }
        else
            time.setText(AppUtils.formatDuration(d / 1000L));

        if(pubAt != null)
            pubAt.setText("Date: " + AppUtils.formatDate(date));

        ImageView img = (ImageView) convertView.findViewById(R.id.thumbnail);
        // The file path from the DATA column is what displayImage receives for the thumbnail view.
        imageLoader.displayImage(url, img);
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutId, null);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menuButton) {

            int listItemIndex = ((Integer) view.getTag()).intValue();
            Cursor cursor = getCursor();
            // Moves the adapter's shared cursor to the tapped row before its columns are read.
            cursor.moveToPosition(listItemIndex);

            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String t = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            Long d = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            // The video's folder bucket supplies the album id and album name of the MediaItem.
            String album_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            MediaItem track = new MediaItem();
            track.setId(id);
            track.setAlbum(album);
            track.setAlbumId(album_id);
            track.setDuration(AppUtils.formatDuration(d / 1000L));
            track.setStream(url);
            track.setType("media");
            track.setPublishedAt(AppUtils.formatDate(date));
            track.setTitle(t);
            // Unlike the playlist adapter's extras, these carry no playlist name and mark the item
            // as not a favourite.
            context.startActivity(new Intent(context, DroidPlayerToolsActivity.class).putExtra("EXTRA_TRACK", track).putExtra("EXTRA_IS_FAVORITE", false));
        }
    }
}
