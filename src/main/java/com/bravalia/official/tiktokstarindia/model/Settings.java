/*
 * Plain holder for one settings entry: a position, an enabled flag, a title and a tag, each set
 * and read through its own accessor. Until a setter runs, position is 0, enabled is false, and
 * title and tag are null.
 */
package com.bravalia.official.tiktokstarindia.model;

public final class Settings {
    private int position;
    private boolean enabled;
    private String title;
    private String tag;

    public final int getPosition() {
        return this.position;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTag() {
        return this.tag;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
