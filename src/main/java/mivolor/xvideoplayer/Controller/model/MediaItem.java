/*
 * A Parcelable value object that carries one video between screens in twelve fields: ten strings,
 * then the remote and favourite flags. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, because a Parcel holds no field names. Every getter and setter reads
 * or writes one of those fields, so a value written under any alias is read back under the others.
 */
package mivolor.xvideoplayer.Controller.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video, local or from a favourites row. The lists, the stores and the tools sheet name the
 * same value in several ways, so each group of names below reads and writes one field: id and
 * track id; title, track name and name; path and stream; folder name, channel title, album and
 * folder; folder id, channel id and album id; date and published at; thumbnail and artwork.
 */
public class MediaItem implements Parcelable {
    private String id;
    private String title;
    private String path;
    private String folderName;
    private String folderId;
    private String date;
    private String thumbnail;
    private String duration;
    private String type;
    private String resolution;
    private boolean remote;
    private boolean favorite;

    public MediaItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later field into the wrong slot.
     */
    protected MediaItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        path = in.readString();
        folderName = in.readString();
        folderId = in.readString();
        date = in.readString();
        thumbnail = in.readString();
        duration = in.readString();
        type = in.readString();
        resolution = in.readString();
        // The flags travel as single bytes, and any nonzero byte reads as true.
        remote = in.readByte() != 0;
        favorite = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild items, both for getParcelableExtra on
     * an intent and for readParcelable in the tests.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * Writes ten strings, then two bytes. Null strings are allowed, because writeString and
     * readString both carry null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(folderName);
        dest.writeString(folderId);
        dest.writeString(date);
        dest.writeString(thumbnail);
        dest.writeString(duration);
        dest.writeString(type);
        dest.writeString(resolution);
        dest.writeByte((byte) (remote ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    /**
     * Zero means the item holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Uses the same field as getId, so setTrackId("5") makes getId() return "5" as well.
     */
    public String getTrackId() {
        return id;
    }

    public void setTrackId(String trackId) {
        this.id = trackId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackName() {
        return title;
    }

    public void setTrackName(String trackName) {
        this.title = trackName;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStream() {
        return path;
    }

    public void setStream(String stream) {
        this.path = stream;
    }

    /**
     * Returns folderName, which setFolderName, setChannelTitle and setAlbum all overwrite, so the
     * setter called last wins.
     */
    public String getFolder() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getChannelTitle() {
        return folderName;
    }

    public void setChannelTitle(String channelTitle) {
        this.folderName = channelTitle;
    }

    /**
     * Stores the album under folderName, so getFolder and getChannelTitle return it.
     */
    public void setAlbum(String album) {
        this.folderName = album;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getChannelId() {
        return folderId;
    }

    public void setChannelId(String channelId) {
        this.folderId = channelId;
    }

    /**
     * Overwrites whatever setFolderId or setChannelId stored, and getChannelId then returns this
     * value.
     */
    public void setAlbumId(String albumId) {
        this.folderId = albumId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPublishedAt() {
        return date;
    }

    public void setPublishedAt(String publishedAt) {
        this.date = publishedAt;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getArtwork() {
        return thumbnail;
    }

    public void setArtwork(String artwork) {
        this.thumbnail = artwork;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
