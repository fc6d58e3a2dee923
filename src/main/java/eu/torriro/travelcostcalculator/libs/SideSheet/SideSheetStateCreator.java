/*
 * Parcel creator that rebuilds SideSheetBehavior.SavedState. The variant without a loader passes a
 * null class loader, and newArray returns a typed array of the requested size.
 */
package eu.torriro.travelcostcalculator.libs.SideSheet;

import android.os.Parcel;
import android.os.Parcelable;

public final class SideSheetStateCreator implements Parcelable.ClassLoaderCreator {

        @Override
        public Object createFromParcel(Parcel in, ClassLoader loader) {
            return new SideSheetBehavior.SavedState(in, loader);
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return new SideSheetBehavior.SavedState(in, null);
        }

        @Override
        public Object[] newArray(int size) {
            return new SideSheetBehavior.SavedState[size];
        }

}
