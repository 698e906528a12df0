/*
 * Builds list rows for QuickSetting entries, each with its name, description and icon, with the
 * text in the shared MainActivity typeface. When hideLast is set, the final entry is dropped from
 * the count, and rows from position 3 on get a checkbox bound to the entry's checked flag. Rows
 * created within a second of construction slide in from the left.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.model.QuickSetting;
import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;

import java.util.ArrayList;

public class ModeListAdapter extends BaseAdapter {
        public ArrayList<QuickSetting> items = new ArrayList<>();
    private Context context;
    private Long creationTime;
    /**
     * Checkboxes are made visible only when this is true, and only then is the last item left out.
     */
    private Boolean hideLast;

    public ModeListAdapter(Context context,ArrayList<QuickSetting> items,Boolean hideLast) {

        this.context=context;this.items=items;this.hideLast=hideLast;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // With hideLast, six settings give five rows at positions 0 to 4; without it, all six
        // show.
        if(!hideLast)
        return items.size();
        else
            return items.size()-1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mode, null);

        TextView title = row.findViewById(R.id.title);
    TextView subtitle = row.findViewById(R.id.subtitle);
        ImageView ic = row.findViewById(R.id.image);
        title.setTypeface(MainActivity.typeface);
        subtitle.setTypeface(MainActivity.typeface);


        title.setText(items.get(position).name);
        subtitle.setText(items.get(position).description);
        ic.setImageDrawable(context.getResources().getDrawable(items.get(position).iconId));
        CheckBox cb = row.findViewById(R.id.checkBox);

        // The first three rows never get a checkbox. setChecked runs before the listener is
        // attached, so restoring the stored flag does not write it back.
        if(position > 2 && hideLast) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(items.get(position).checked);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(position).checked = isChecked;
                }
            });
        }



        if(creationTime + 1000 >= System.currentTimeMillis()) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
            // Position 0 slides for 500 ms and each later row adds 40 ms, so position 2 takes 580
            // ms.
            anim.setDuration(500 + (position * 40));
            anim.setInterpolator(new DecelerateInterpolator());
            row.startAnimation(anim);
        }

        return row;
    }
}
