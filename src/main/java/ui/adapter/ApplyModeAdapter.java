/*
 * Supplies list rows for QuickSetting entries, each row showing the entry's name in the shared
 * MainActivity typeface beside the drawable named by its smallIconId. The caller's list is held by
 * reference, and the final entry is always left out of the count, so it is never shown.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.model.QuickSetting;
import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;

import java.util.ArrayList;

public  class ApplyModeAdapter extends BaseAdapter {
  public ArrayList<QuickSetting> items = new ArrayList<>();
   private Context context;

    public ApplyModeAdapter(Context context,ArrayList<QuickSetting> items) {
       this.context=context;this.items=items;
    }

    @Override
    public int getCount() {
        // Every entry but the last is shown, so items needs at least one entry; for example, five
        // settings give four rows at positions 0 to 3.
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
    @SuppressLint("ClickableViewAccessibility")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no state carries
        // over from one row to another.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_mode_list_item, null);
        final TextView title = row.findViewById(R.id.title);
        final ImageView ic = row.findViewById(R.id.image);
        title.setTypeface(MainActivity.typeface);
        title.setText(items.get(position).name);
        ic.setImageDrawable(context.getResources().getDrawable(items.get(position).smallIconId));
        return row;
    }
}
