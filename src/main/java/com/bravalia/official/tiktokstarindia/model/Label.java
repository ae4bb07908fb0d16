/*
 * Both getters always throw a NullPointerException via throw null.
 */
package com.bravalia.official.tiktokstarindia.model;

public final class Label {
    public final String getHeader() {
        throw null;
    }

    public final String getFooter() {
        throw null;
    }
}
