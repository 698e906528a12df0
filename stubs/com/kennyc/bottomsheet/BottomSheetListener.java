// Stand-in for the BottomSheet library's listener (com.kennyc.bottomsheet.BottomSheetListener):
// the three callbacks MainActivity implements.
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    /** The sheet is on screen. */
    void onSheetShown(BottomSheet bottomSheet, Object object);

    /** An item of the sheet was picked. */
    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item, Object object);

    /** The sheet went away; dismissEvent says how (see BottomSheet). */
    void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent);
}
