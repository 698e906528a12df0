/*
 * Builds the rows of a mode editor from a list of labels. The last position and position 2 get
 * spinner rows: the last stores a sound option index into AddModes.current.extraMode, and position
 * 2 stores a brightness option index into AddModes.current.modeType. In both spinner rows, lifting
 * a finger from the row's toggle opens the spinner. Every other position gets a switch that reads
 * and writes AddModes.current.toggles, with positions after 2 shifted back one index. Every row
 * slides in from the left each time it is built.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.AddModes;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

public  class ToggleListAdapter extends BaseAdapter {
    /**
     * Row titles; the size of this list sets the row count, and its last index marks the sound
     * row.
     */
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<Boolean> checkedStates = new ArrayList<>();
    public  int brightnessIndex;
    public  int soundIndex;

    private Context context;

    public ToggleListAdapter(Context context,ArrayList<String> labels, ArrayList<Boolean> states,int sound,int brightness) {
        this.context=context;this.labels=labels;this.checkedStates=states;this.soundIndex=sound;this.brightnessIndex=brightness;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row ;

        // The last row is tested first, so it becomes the sound row even when it is also position
        // 2.
        if(position == labels.size()-1) {
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle_sound, null);
        TextView title = row.findViewById(R.id.toggle_title);




            title.setTypeface(MainActivity.typeface);
        title.setText(labels.get(position));
            // This toggle only serves as a touch target that opens the spinner below.
            ToggleButton t = row.findViewById(R.id.background_changer);
            final Spinner spinner =row.findViewById(R.id.spinner);
            // Options come from the sounds_option array, so extraMode must be a valid position in
            // it.
            ArrayAdapter<CharSequence> aa = ArrayAdapter.createFromResource(context,R.array.sounds_option,R.layout.spinner_item_switch);
            aa.setDropDownViewResource(R.layout.spinner_drop_item);
            spinner.setAdapter(aa);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int ind, long id) {
                    // Selections write straight to AddModes.current, which must exist while this
                    // list is shown.
                    AddModes.current.extraMode = ind;
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#728dfb"));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The listener is set first; the row shows the sound held in extraMode, so a rebuilt
            // row keeps the user's pick.
            spinner.setSelection(AddModes.current.extraMode);

            // Lifting a finger from the toggle opens the spinner's drop-down; returning false lets
            // the toggle still handle the touch.
            t.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:

                            break;
                        case MotionEvent.ACTION_UP:
                            spinner.performClick();
                            break;
                    }
                    return
                            false;
                }
            });




        }
      else
        {
            // Position 2 is the brightness row; every other position that is not last is a plain
            // switch.
            if (position!=2) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle, null);
                TextView title = row.findViewById(R.id.toggle_title);
                title.setTypeface(MainActivity.typeface);
                title.setText(labels.get(position));
                SwitchButton t = row.findViewById(R.id.toggle_button);

                // Position 1 writes toggles[1] and position 4 writes toggles[3], so toggles needs
                // at least labels.size() - 2 entries to cover the highest switch row.
                t.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        // Row 2 is the brightness spinner, so later rows map one index back
                        if(position>2)
                            AddModes.current.toggles[position - 1] = isChecked;
                        else
                            AddModes.current.toggles[position] = isChecked;
                    }
                });

                // Both cases take no action and false is returned, so the switch handles every
                // touch itself.
                t.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch(event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return false;
                    }
                });
                // The switch shows the value held in toggles, so a rebuilt row keeps the user's
                // change; toggles maps each switch row after the shift past row 2.
                t.setChecked(position>2 ? AddModes.current.toggles[position -1 ] : AddModes.current.toggles[position]

                );
            } else {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle_sound, null);
                TextView title = row.findViewById(R.id.toggle_title);




                title.setTypeface(MainActivity.typeface);
                title.setText(labels.get(position));
                ToggleButton t = row.findViewById(R.id.background_changer);
                final Spinner spinner =row.findViewById(R.id.spinner);
                // Options come from brightness_option, so modeType must be a valid position in it.
                ArrayAdapter<CharSequence> aa = ArrayAdapter.createFromResource(context,R.array.brightness_option,R.layout.spinner_item_switch);
                aa.setDropDownViewResource(R.layout.spinner_drop_item);
                spinner.setAdapter(aa);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int ind, long id) {
                        // The spinner's first child is its displayed item, which is recoloured
                        // with the same colour string the sound row uses.
                        AddModes.current.modeType = ind;
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#728dfb"));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Applied after the listener; the row shows the brightness held in modeType, so a
                // rebuilt row keeps the user's pick.
                spinner.setSelection(AddModes.current.modeType);

                // As in the sound row, lifting a finger from the toggle opens this spinner.
                t.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch(event.getAction()){
                            case MotionEvent.ACTION_DOWN:

                                break;
                            case MotionEvent.ACTION_UP:
                                spinner.performClick();
                                break;
                        }
                        return
                                false;
                    }
                });

            }
        }

     // There is no time check here, so every rebuilt row slides in again; position 0 takes 500 ms
     // and position 3 takes 500 + 3*100 = 800 ms.
     Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(500 + (position * 100));
        row.startAnimation(anim);

        return row;
    }
}
