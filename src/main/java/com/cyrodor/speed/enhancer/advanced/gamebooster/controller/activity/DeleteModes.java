/*
 * Removes modes. It shows the shared EditModes.allModes list through a ModeListAdapter built with
 * true as its third argument, whose items carry a checked flag read here. It reuses the edit_modes
 * layout, hiding the delete icon and showing the delete button. Pressing delete first looks for
 * any checked item: with none it just closes, otherwise it asks for confirmation. On confirmation
 * it walks the list backwards, clears the mode of each app that used a checked mode's id, removes
 * that mode, then closes; EditModes.onResume saves the shorter list.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ui.adapter.ModeListAdapter;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;

public class DeleteModes extends BaseBoosterActivity {
    /**
     * Reset at the start of every delete press.
     */
    private Boolean hasSelection = false;

    public ListView modeList;
    public ModeListAdapter modeAdapter;

    public ImageButton deleteButton;

    public TextView titleView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_modes);

        titleView = findViewById(R.id.activity_title);
        titleView.setText(getResources().getString(R.string.del_modes));

        modeList = findViewById(R.id.ModeList);

        // The deletion code indexes modeAdapter.items and EditModes.allModes with the same i, so
        // the two must stay position-aligned.
        modeAdapter = new ModeListAdapter(DeleteModes.this, EditModes.allModes, true);
        modeList.setAdapter(modeAdapter);
        modeAdapter.notifyDataSetChanged();

        findViewById(R.id.btn_del_icon).setVisibility(View.INVISIBLE);

        deleteButton = findViewById(R.id.btn_del);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasSelection = false;
                // The scan stops at the first checked item; it only decides whether a confirmation
                // is needed.
                for (int i = modeAdapter.getCount(); i >= 0; i--) {
                    if (modeAdapter.items.get(i).checked) {
                        hasSelection = true;
                        break;
                    }
                }
                if (hasSelection) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeleteModes.this);
                    builder.setTitle("Delete Mode");
                    builder.setMessage("Are you sure you want to delete selected mode(s)?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Walking from the end keeps the remaining lower indices valid after
                            // each remove(i) shifts later entries down.
                            for (int i = modeAdapter.getCount(); i >= 0; i--) {
                                if (modeAdapter.items.get(i).checked) {
                                    for (int j = 0; j < MainActivity.apps.size(); j++) {
                                        if (MainActivity.apps.get(j).mode != null) {
                                            // The id is read from the mode before removal, so each
                                            // app pointing at a deleted mode is left with no mode.
                                            if (EditModes.allModes.get(i).id == MainActivity.apps.get(j).mode.id) {
                                                MainActivity.apps.get(j).mode = null;
                                            }
                                        }
                                    }
                                    EditModes.allModes.remove(i);
                                }
                            }
                            DeleteModes.this.finish();
                        }
                    });
                    // The negative button does nothing beyond closing the dialog, so the checked
                    // items stay selected.
                    builder.setNegativeButton("No Thankx", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.show();
                } else {
                    DeleteModes.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
