/*
 * Shared base for the video fragments. It picks the list or grid layout from
 * PlayerBaseActivity.layoutIndex, turns cursor rows into MediaItem objects and starts playback,
 * and swaps fragments into the main layout or the container. Both play methods follow one path. If
 * PlayerBaseActivity.mainVideoViewer is set, they build an item for every row, start
 * VideoPlayerActivity with the list and the clicked position, then record the clicked item as
 * recent. Otherwise they build one item from the current row, record it, and hand its path to
 * AppUtils.playVideo. Local videos read MediaStore columns; stream tracks read named columns such
 * as stream and track_name.
 */
package mivolor.xvideoplayer.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import mivolor.xvideoplayer.Controller.model.MediaItem;
import mivolor.xvideoplayer.DroidActivity.PlayerBaseActivity;
import mivolor.xvideoplayer.Player.VideoPlayerActivity;
import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;
import mivolor.xvideoplayer.utils.AppUtils;

import java.util.ArrayList;

public class BaseVideoFragment extends Fragment {


    /**
     * Holds the simple name of the runtime subclass, not BaseVideoFragment, because getClass()
     * resolves to the actual instance type.
     */
    protected final String tag = BaseVideoFragment.this.getClass().getSimpleName();

    /**
     * Maps layoutIndex 0 to 3 onto fragment_list_mplayer, fragment_grid_2, fragment_grid_3 and
     * fragment_grid_4. Any other value keeps the list layout set as the default; for example,
     * layoutIndex 2 gives fragment_grid_3 and 7 gives fragment_list_mplayer.
     */
    protected int getLayoutResId() {
        int layoutResId = R.layout.fragment_list_mplayer;

        switch (PlayerBaseActivity.layoutIndex) {
            case 0:
                layoutResId = R.layout.fragment_list_mplayer;
                break;
            case 1:
                layoutResId = R.layout.fragment_grid_2;
                break;
            case 2:
                layoutResId = R.layout.fragment_grid_3;
                break;
            case 3:
                layoutResId = R.layout.fragment_grid_4;
                break;
        }

        return layoutResId;
    }


    /**
     * Plays the local video at the cursor's current row. When
     * {@link PlayerBaseActivity#mainVideoViewer} is set, every row of the cursor is passed
     * to {@link VideoPlayerActivity} as a list starting at currentVideoIndex; otherwise only
     * the path of the current row is opened.
     *
     * @param mContext            Activity context.
     * @param cursor              Local videos cursor.
     * @param currentVideoIndex   Index of the clicked video in the list.
     * @param addToRecentlyPlayed Add the clicked video to the recently played list.
     */
    protected void playLocalVideos(Context mContext, Cursor cursor, int currentVideoIndex, boolean addToRecentlyPlayed) {
        // The cursor must already sit on the clicked row. This path is read before the loop below
        // moves the cursor, and only the single-video branch uses it.
        String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // Stays null until a branch sets it. The list branch takes it from videosList by index,
        // and the other branch builds it from the current row.
        MediaItem videoMetaInfo = null;

        if (PlayerBaseActivity.mainVideoViewer) {
            ArrayList<MediaItem> videosList = new ArrayList<>();

            long duration;
            long dateModified;

            // Walks every row from the first, so list index i matches cursor row i and
            // currentVideoIndex selects the clicked video. Afterwards the cursor is left past its
            // last row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String mPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));


                    String resolution = "";
                    String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String bucket_display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    MediaItem mediaItem = new MediaItem();
                    // WIDTH and HEIGHT are read only on API 16 and up; below that the item gets no
                    // resolution. For example, 1920 by 1080 gives "1920_1080".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int vWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        int vHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        resolution = vWidth + "_" + vHeight;
                        mediaItem.setResolution(resolution);
                    }

                    // DURATION is in milliseconds and is cut to whole seconds before formatting;
                    // for example, 125400 becomes 125.
                    mediaItem.setDuration(AppUtils.formatDuration(duration / 1000));
                    mediaItem.setDate(AppUtils.formatDate(dateModified));
                    mediaItem.setId(id);
                    mediaItem.setTitle(displayName);
                    mediaItem.setFolderName(bucket_display_name);
                    mediaItem.setFolderId(bucket_id);
                    mediaItem.setPath(mPath);
                    mediaItem.setType("media");
                    videosList.add(mediaItem);

                } while (cursor.moveToNext());
            }


            // The whole list goes in EXTRA_VIDEOS and the clicked position in EXTRA_POSITION. The
            // player starts before the recent list is updated.
            Intent intent = new Intent(mContext, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS",
                            videosList).putExtra("EXTRA_POSITION",
                            currentVideoIndex);

            // Uses the fragment's own startActivity, so the fragment must be attached to an
            // activity.
            startActivity(intent);

            // An index outside the list, or a failure while saving to the recent list, is printed
            // and ignored. Playback has already been started by then.
            try {
                videoMetaInfo = videosList.get(currentVideoIndex);
                if (addToRecentlyPlayed) {
                    AppUtils.addToRecent(mContext, videoMetaInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Single-video path: reads the same columns from the current row only, then opens its
            // file path through AppUtils.playVideo after recording it.
            String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String bucket_display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String mPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            String resolution = "";

            videoMetaInfo = new MediaItem();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int vWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                int vHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                resolution = vWidth + "_" + vHeight;
                videoMetaInfo.setResolution(resolution);
            }
            videoMetaInfo.setDuration(AppUtils.formatDuration(duration / 1000));
            videoMetaInfo.setDate(AppUtils.formatDate(dateModified));
            videoMetaInfo.setId(id);
            videoMetaInfo.setTitle(displayName);
            videoMetaInfo.setFolderName(bucket_display_name);
            videoMetaInfo.setFolderId(bucket_id);
            videoMetaInfo.setPath(mPath);
            videoMetaInfo.setType("media");

            // Recording happens before playback here. A failure is printed and ignored, so the
            // video still plays.
            if (addToRecentlyPlayed) {
                try {
                    AppUtils.addToRecent(mContext, videoMetaInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppUtils.playVideo(getActivity(), mediaPath);
        }
    }


    /**
     * Plays the stream track at the cursor's current row. When
     * {@link PlayerBaseActivity#mainVideoViewer} is set, every row of the cursor is passed
     * to {@link VideoPlayerActivity} as a list starting at currentVideoIndex; otherwise only
     * the stream of the current row is opened.
     *
     * @param mContext            Activity context.
     * @param cursor              Stream tracks cursor.
     * @param currentVideoIndex   Index of the clicked track in the list.
     * @param addToRecentlyPlayed Add the clicked track to the recently played list.
     */
    protected void playStreamTracks(Context mContext, Cursor cursor, int currentVideoIndex, boolean addToRecentlyPlayed) {
        String mPath;
        MediaItem videoMetaInfo = null;


        if (PlayerBaseActivity.mainVideoViewer) {
            ArrayList<MediaItem> videosList = new ArrayList<>();
            String publishedAt = "";
            String folderId = "";
            String displayName = "";
            String folderName = "";

            // Stream rows map channel_id and channel_title to the folder fields and publishedAt to
            // the date. track_duration is stored as the raw string, with no formatting.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = "";


                    // Each value is read by column name, so the cursor's projection must include
                    // every column named here.
                    publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    id = cursor.getString(cursor.getColumnIndex("track_id"));
                    displayName = cursor.getString(cursor.getColumnIndex("track_name"));
                    mPath = cursor.getString(cursor.getColumnIndex("stream"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));

                    String thumbnailUrl = cursor.getString(cursor.getColumnIndex("artwork"));

                    String durationStr = cursor.getString(cursor.getColumnIndex("track_duration"));
                    folderId = cursor.getString(cursor.getColumnIndex("channel_id"));

                    folderName = cursor.getString(cursor.getColumnIndex("channel_title"));

                    MediaItem mediaItem = new MediaItem();
                    // setType(type) below overwrites this, so the row's type column decides the
                    // final type.
                    mediaItem.setType("media");
                    mediaItem.setId(id);
                    // Marks the item as remote; playLocalVideos never sets this flag.
                    mediaItem.setRemote(true);
                    mediaItem.setDuration(durationStr);
                    mediaItem.setPath(mPath);
                    mediaItem.setType(type);
                    mediaItem.setThumbnail(thumbnailUrl);
                    mediaItem.setTitle(displayName);
                    mediaItem.setFolderId(folderId);
                    mediaItem.setFolderName(folderName);
                    mediaItem.setDate(publishedAt);
                    videosList.add(mediaItem);

                } while (cursor.moveToNext());
            }


            // Passes the same extras as for local videos, with the clicked track's index as the
            // start position.
            Intent intent = new Intent(mContext, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS",
                            videosList).putExtra("EXTRA_POSITION",
                            currentVideoIndex);

            startActivity(intent);

            // As with local videos, a bad index or a failed save is printed and ignored after the
            // player has started.
            try {
                videoMetaInfo = videosList.get(currentVideoIndex);
                if (addToRecentlyPlayed) {
                    AppUtils.addToRecent(mContext, videoMetaInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Single-track path: builds one remote item from the current row, records it, and
            // opens its stream value with AppUtils.playVideo.
            String id = "";


            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            id = cursor.getString(cursor.getColumnIndex("track_id"));
            String displayName = cursor.getString(cursor.getColumnIndex("track_name"));
            mPath = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));

            String thumbnailUrl = cursor.getString(cursor.getColumnIndex("artwork"));

            String durationStr = cursor.getString(cursor.getColumnIndex("track_duration"));
            String folderId = cursor.getString(cursor.getColumnIndex("channel_id"));

            String folderName = cursor.getString(cursor.getColumnIndex("channel_title"));

            videoMetaInfo = new MediaItem();
            videoMetaInfo.setType("media");
            videoMetaInfo.setId(id);
            videoMetaInfo.setRemote(true);
            videoMetaInfo.setDuration(durationStr);
            videoMetaInfo.setPath(mPath);
            videoMetaInfo.setType(type);
            videoMetaInfo.setThumbnail(thumbnailUrl);
            videoMetaInfo.setTitle(displayName);
            videoMetaInfo.setFolderId(folderId);
            videoMetaInfo.setFolderName(folderName);
            videoMetaInfo.setDate(publishedAt);

            if (addToRecentlyPlayed) {
                try {
                    AppUtils.addToRecent(mContext, videoMetaInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppUtils.playVideo(getActivity(), mPath);

        }
    }


    /**
     * Puts a fragment into the main layout.
     *
     * @param fragment
     */
    @SuppressWarnings("all")
    protected void showInMainLayout(final Fragment fragment) {
        if (fragment != null) {
            // Replaces whatever fragment is in mainLayout and commits right away; nothing is added
            // to the back stack. Lists are shown from loader callbacks, where the framework refuses
            // a plain commit, so state loss is allowed.
            getActivity().getFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Puts a fragment into the container view.
     *
     * @param fragment
     */
    @SuppressWarnings("all")
    protected void showInContainer(final Fragment fragment) {
        // Same as showInMainLayout, but replaces the fragment in the container view. A null
        // fragment is ignored.
        if (fragment != null) {
            getActivity().getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

}
