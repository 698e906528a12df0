// Stand-in for the BottomSheet library (com.kennyc.bottomsheet.BottomSheet): a framework Dialog at
// the bottom of the screen listing a menu resource's visible items. Picking one reports it to the
// listener and dismisses the sheet.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {

    // dismissEvent values passed to onSheetDismissed; neither is a DialogInterface button.
    private static final int DISMISSED = 0;
    private static final int ITEM_SELECTED = 1;

    private final List<MenuItem> items = new ArrayList<>();
    private final BottomSheetListener listener;
    private final Object object;
    private int dismissEvent = DISMISSED;

    private BottomSheet(Context context, Menu menu, BottomSheetListener listener, Object object) {
        super(context);
        this.listener = listener;
        this.object = object;

        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
                titles.add(item.getTitle());
            }
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissEvent = ITEM_SELECTED;
                if (BottomSheet.this.listener != null) {
                    BottomSheet.this.listener.onSheetItemSelected(BottomSheet.this,
                            items.get(position), BottomSheet.this.object);
                }
                dismiss();
            }
        });
        setContentView(list);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (BottomSheet.this.listener != null) {
                    BottomSheet.this.listener.onSheetShown(BottomSheet.this, BottomSheet.this.object);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (BottomSheet.this.listener != null) {
                    BottomSheet.this.listener.onSheetDismissed(BottomSheet.this,
                            BottomSheet.this.object, dismissEvent);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private Menu menu;
        private BottomSheetListener listener;
        private Object object;

        public Builder(Context context) {
            this.context = context;
        }

        /** Items from a menu resource. */
        public Builder setSheet(int menuRes) {
            // A PopupMenu is only used for the empty framework Menu it holds.
            menu = new PopupMenu(context, new View(context)).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /** Object handed back with every callback. */
        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        /** Builds and shows the sheet. */
        public BottomSheet show() {
            if (menu == null) {
                menu = new PopupMenu(context, new View(context)).getMenu();
            }
            BottomSheet sheet = new BottomSheet(context, menu, listener, object);
            sheet.show();
            return sheet;
        }
    }
}
