/*
 * Stand-in for Google's vision Barcode, which isn't served here: the code that
 * BarcodeCaptureActivity read, handed back as an Intent extra.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {

    /**
     * Only displayValue here; Google's Barcode also carries rawValue, format and more.
     */
    public String displayValue;

    public Barcode() {
    }

    private Barcode(Parcel in) {
        displayValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(displayValue);
    }

    public static final Parcelable.Creator<Barcode> CREATOR = new Parcelable.Creator<Barcode>() {
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
