/*
 * Holds one grid entry: its id, thumbnail URL, video URL and an integer view type that the grid
 * adapter and GridSpanSizeLookup compare against the Const item types. VideoApi.parseVideo fills
 * id, thumbnail and video URL.
 */
package com.bravalia.official.tiktokstarindia.model;

public final class VideoItem {
    private String id;
    private String thumbnail;
    private Label badge;
    private String videoUrl;
    private String caption;
    /**
     * Set only through the constructor; the no-argument constructor leaves it at 0.
     */
    private int viewType;

    public final String getId() {
        return this.id;
    }

    public final void setThumbnail(String str) {
        this.thumbnail = str;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final void setVideoUrl(String str) {
        this.videoUrl = str;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final String getCaption() {
        return this.caption;
    }

    public VideoItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The body is empty, so a description passed here is not stored.
     */
    public final void setDescription(String str) {
    }

    public final void setId(String str) {
        this.id = str;
    }

    public VideoItem() {
    }

    public final int getViewType() {
        return this.viewType;
    }

    /**
     * This class has no setter for badge or caption, so both stay null unless set some other way.
     */
    public final Label getBadge() {
        return this.badge;
    }
}
