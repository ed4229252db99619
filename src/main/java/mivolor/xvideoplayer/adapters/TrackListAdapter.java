/*
 * Shows an in-memory list of MediaItems as rows with a title, an image and a play icon. The play
 * icon appears only on the selected row. The tracks are copied into the ArrayAdapter's own storage
 * at construction, and getView reads them back by position through getItem.
 */
package mivolor.xvideoplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.DroidMyApp;
import mivolor.xvideoplayer.utils.DataManager;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

import java.util.ArrayList;

public class TrackListAdapter extends ArrayAdapter<MediaItem> {

    protected LayoutInflater inflater;

    private ArrayList<MediaItem> tracks;
    private DataManager imageLoader;
    private Context context;
    protected DroidMyApp application;

    private int rowLayoutId = R.layout.row_track_list_video_mplayer;

    public TrackListAdapter(Context context, ArrayList<MediaItem> tracks) {
        // Resource 0 is never inflated, because getView supplies its own row layout.
        super(context, 0);
        this.context = context;
        this.tracks = tracks;
        inflater = LayoutInflater.from(context);
        application = DroidMyApp.getInstance();
        imageLoader = application.getDataManager();
        // Rows come from the items added here, so later changes to the passed list are not seen
        // unless they are also added to the adapter.
        addAll(tracks);
    }
    private static class TrackViewHolder{
        private TextView title;
        private ImageView image;
        private ImageView playIcon;
    }
    /**
     * Defaults to 0, so the first row shows the play icon until a caller sets another position.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index, and each row picks it up the next time getView binds it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TrackViewHolder holder;
        if (view == null) {
            view = inflater.inflate(rowLayoutId, parent, false);
            holder = new TrackViewHolder();

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.playIcon = (ImageView) view.findViewById(R.id.play);

            view.setTag(holder);
        } else {
            holder = (TrackViewHolder) view.getTag();
        }
        MediaItem track = getItem(position);
        holder.title.setText(track.getTitle());
        imageLoader.displayImage(track.getStream(),holder.image);
        
        // Both branches set the visibility, because a recycled view may still carry the icon state
        // of another row.
        if(getSelectedPosition() == position) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
