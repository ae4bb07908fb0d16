/*
 * Plain holder for a profile's name, avatar, description, url, thumbnail, duration and share link.
 * The class declares no constructor, so every field starts null until its setter runs, and each
 * getter returns exactly what the matching setter last stored.
 */
package com.bravalia.official.tiktokstarindia.model;

public final class UserProfile {
    private String name;
    private String avatar;
    private String description;
    private String url;
    private String thumbnail;
    private String duration;
    private String shareLink;

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setAvatar(String str) {
        this.avatar = str;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getShareLink() {
        return this.shareLink;
    }

    public final void setDuration(String str) {
        this.duration = str;
    }

    public final void setShareLink(String str) {
        this.shareLink = str;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final void setThumbnail(String str) {
        this.thumbnail = str;
    }

    /**
     * setLabel, setSubtitle, setCaption and setTag have empty bodies, so values passed to them are
     * not kept and no getter returns them.
     */
    public final void setLabel(String str) {
    }

    public final void setSubtitle(String str) {
    }

    public final void setCaption(String str) {
    }

    public final void setTag(String str) {
    }
}
