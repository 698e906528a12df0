/*
 * Builds grid cells for a list of apps, each showing the app's name and icon, plus its mode's
 * badge when the app has a mode. In selectable mode each cell gets a checkbox. Changing that
 * checkbox writes back into the app's enabled flag, adjusts MainActivity's shared selection
 * counter, and asks MainActivity.instance to refresh its apply buttons. Outside selectable mode,
 * cells built within one second of construction play a staggered fade-and-grow entry animation
 * when animateEntry is set.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.model.AppInfo;
import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;

import java.util.ArrayList;

public class GridModeAdapter extends BaseAdapter {
     /**
      * Being public, it can be changed after construction; getView reads it again each time a cell
      * is built.
      */
     public Boolean animateEntry =true;
    private Boolean selectable;
    private Context context;
    /**
     * Construction time in milliseconds; only cells built within the next 1000 ms may play the
     * entry animation.
     */
    private Long creationTime;
    private ArrayList<AppInfo> apps;



    /**
     * The list is kept by reference, so enabled flags changed through the checkboxes are seen by
     * whoever passed the list in.
     */
    public GridModeAdapter(ArrayList<AppInfo> apps, Boolean selectable, Context context,Boolean animateEntry) {
        this.context=context; this.selectable=selectable; this.apps=apps;this.animateEntry=animateEntry;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // In selectable mode the last app is hidden, so every index stays inside apps even though
        // the list has one more entry.
        return selectable ? apps.size()-1: apps.size();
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

        // Each call inflates a fresh cell and ignores convertView, so every listener below is
        // bound to this cell's own position.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grid, null);
        final TextView title = row.findViewById(R.id.title);
        title.setTypeface(MainActivity.typeface);
        title.setTextColor(Color.BLACK);

        ImageView ic = row.findViewById(R.id.image);

        if (selectable) {
            CheckBox cb = row.findViewById(R.id.checkBox);
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(apps.get(position).enabled);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    apps.get(position).enabled = isChecked;
                    // The shared counter moves by one per change; the box starts from the app's
                    // flag, so each change really flips the state.
                    MainActivity.selectedCount = isChecked ? MainActivity.selectedCount + 1 : MainActivity.selectedCount - 1;
                    // The refresh runs after the counter update, so the buttons see the new count.
                    MainActivity.instance.updateApplyButtons();

                }
            });
            cb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // A press on the checkbox paints the row with the accent colour until
                            // release or cancel; returning false lets the checkbox still handle
                            // the touch.
                            row.setBackgroundColor(Color.parseColor("#728dfb"));
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            row.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        }
                    }
                    return false;
                }
            });
        } else {
            CheckBox cb = row.findViewById(R.id.checkBox);
            // Invisible rather than gone, so the cell keeps the same layout it has in selectable
            // mode.
            cb.setVisibility(View.INVISIBLE);

        }


        // Apps with no mode leave mode_icon as the layout defines it.
        if(apps.get(position).mode != null) {
            ImageView cicon = row.findViewById(R.id.mode_icon);
            // The mode's badge is its applied-mode image.
            cicon.setImageDrawable(context.getResources().getDrawable(apps.get(position).mode.logoId));
        }


        title.setText(apps.get(position).appName);
        ic.setImageDrawable(apps.get(position).icon);


        // The animation needs all three conditions: a build within a second of construction,
        // animateEntry set, and selectable off.
        if(creationTime + 1000 >= System.currentTimeMillis() && animateEntry && !selectable) {
            final Animation alpha = new AlphaAnimation(0,1);
            final Animation animateTo = new ScaleAnimation(0,1.05f,0,1.05f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            final Animation defaultSize = new ScaleAnimation(1.05f,1,1.05f,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            // Later cells take longer to appear; position 0 gets 300 ms and position 5 gets 300 +
            // 5*40 = 500 ms for both the fade and the grow.
            long delay = 300+(position*40);
            alpha.setDuration(delay);
            animateTo.setDuration(delay);
            defaultSize.setDuration(200);
            defaultSize.setInterpolator(new AccelerateInterpolator());

            // Passing true makes the fade and the grow share the decelerate interpolator set
            // below.
            final AnimationSet set = new AnimationSet(true);
            set.addAnimation(alpha);
            set.addAnimation(animateTo);

            // Fill-after holds the cell at full opacity and 1.05 scale until the settle-back
            // animation takes over.
            set.setFillAfter(true);
            set.setInterpolator(new DecelerateInterpolator());
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the grow ends, a 200 ms accelerating shrink brings the cell from 1.05
                    // back to its normal size.
                    row.startAnimation(defaultSize);
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
            row.startAnimation(set);
        }

        return row;
    }
}
