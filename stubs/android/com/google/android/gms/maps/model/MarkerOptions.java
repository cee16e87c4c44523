/*
 * Stand-in for the Maps SDK's MarkerOptions: position, title and icon of a marker. It parcels its
 * position and title.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel source) {
            MarkerOptions options = new MarkerOptions();
            if (source.readInt() != 0) {
                options.position(new LatLng(source.readDouble(), source.readDouble()));
            }
            return options.title(source.readString());
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels only position and title, so an unparcelled copy has no icon; the Maps SDK's
     * MarkerOptions also parcels its icon and its other settings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position == null ? 0 : 1);
        if (position != null) {
            dest.writeDouble(position.latitude);
            dest.writeDouble(position.longitude);
        }
        dest.writeString(title);
    }
}
