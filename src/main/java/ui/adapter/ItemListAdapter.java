/*
 * Builds list rows for apps, each with the app's name and icon, a subtitle chosen by mode, and a
 * checkbox tied to the app's enabled flag. Rows created within one second of construction slide in
 * from the left, and rows further down the list take longer.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.model.AppInfo;
import com.cyrodor.speed.enhancer.advanced.gamebooster.R;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    /**
     * Selects the subtitle: 0 and 2 show the install date and 1 shows the file size. Any other
     * value leaves the subtitle as the layout sets it.
     */
    public int mode;
    public ArrayList<AppInfo> items = new ArrayList<>();
    private Context context;
    private Long creationTime;

    public ItemListAdapter(Context context,ArrayList<AppInfo> items, int mode) {

        // The list is held by reference, so checkbox changes land in the caller's AppInfo objects.
        this.context=context;this.items=items;this.mode=mode;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        return items.size();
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
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);

        TextView title = row.findViewById(R.id.title);
        TextView subtitle = row.findViewById(R.id.subtitle);
        ImageView ic = row.findViewById(R.id.image);
        title.setText(items.get(position).appName);
        switch (mode){
            case 0: subtitle.setText(items.get(position).installedDate);break;
            case 1: subtitle.setText(items.get(position).fileSize); break;
            case 2: subtitle.setText(items.get(position).installedDate);break;
        }
        ic.setImageDrawable(items.get(position).icon);
        CheckBox cb = row.findViewById(R.id.checkBox);
        // The box is set before its listener is attached, so restoring the stored state does not
        // write it back.
        cb.setChecked(items.get(position).enabled);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                items.get(position).enabled = isChecked;
            }
        });




        if (creationTime + 1000 >= System.currentTimeMillis()) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
            // Position 0 slides for 400 ms and position 3 for 400 + 3*40 = 520 ms, using an
            // accelerating curve.
            anim.setDuration(400 + (position * 40));
            anim.setInterpolator(new AccelerateInterpolator());
            row.startAnimation(anim);
        }

        return row;
    }
}
