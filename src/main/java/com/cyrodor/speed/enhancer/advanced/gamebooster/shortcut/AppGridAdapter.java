package com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut;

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

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;

import app.data.model.AppInfo;

import java.util.ArrayList;

/**
 * Custom GridView adapter which will allow for animation of grid items
 */

public class AppGridAdapter extends BaseAdapter
{
	
	private Context context;
	
	private ArrayList<AppInfo> items;
	public Boolean animateEntries = true;//By default animate the entries
	
	private Long createdAt;//Time that adapter was instantiated, used for making sure animations are only played shortly after creation
	
	private Boolean selectable;
	
	public AppGridAdapter(ArrayList<AppInfo> apps, Boolean selectable, Context context, Boolean animate)
	{
		this.context = context;
		this.selectable = selectable;
		items = apps;
		animateEntries = animate;		
		createdAt = System.currentTimeMillis();
	}
	
	@Override
	public int getCount()
	{
		// Selectable mode hides the last item, so getCount is one less than the list size. An
		// empty list would give -1.
		if (selectable == true)
			return items.size()-1;
		else
			return items.size();
	}//EndMethod getCount()
	
	@Override
	public Object getItem(int i)//required method but unused
	{
		return null;
	}//EndMethod getItem

	@Override
	public long getItemId(int i)//required method but unused
	{
		return 0;
	}//EndMethod getItemId()
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view is inflated every call and the recycled view is ignored, so per-row listeners
		// never carry over to another position.
		final View itemView = LayoutInflater.from(parent.getContext()).
		inflate(R.layout.list_item_grid, null);
		
		TextView appLabel = itemView.findViewById(R.id.title);
		appLabel.setTypeface(MainActivity.typeface);
		appLabel.setTextColor(Color.BLACK);
		final ImageView appIcon = itemView.findViewById(R.id.image);
		
		if(selectable == true)
		{
			CheckBox selectStatus = itemView.findViewById(R.id.checkBox);	
			selectStatus.setVisibility(View.VISIBLE);//make the checkbox visible
			selectStatus.setChecked(items.get(position).enabled);//a rebuilt row shows the item's state
			
			selectStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{		
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
				{
					// Position is read from the getView argument, so each checkbox writes to its
					// own row's item.
					items.get(position).enabled = isChecked;//store the item's checked state upon tap/click
											
					// selectedCount is a running count of checked boxes: +1 on check, -1 on
					// uncheck.
					int count = GameBoosterShortcut.selectedCount;
					if(isChecked == true)
						count = count + 1;
					else
						count = count - 1;				
					
					GameBoosterShortcut.selectedCount = count;
				}
			});
			
			selectStatus.setOnTouchListener(new View.OnTouchListener()
			{			
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN)
					{
						// Highlights the row while pressed, until release or cancel. Returning
						// false still lets the checkbox handle the touch and toggle.
						itemView.setBackgroundColor(Color.parseColor("#92d5e8"));
					}
					else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
						itemView.setBackgroundColor(Color.TRANSPARENT);
					return false;
				}
			});
		
		}
		
		else//if non-selectable then hide the checkbox
			itemView.findViewById(R.id.checkBox).setVisibility(View.INVISIBLE);
		
		if (items.get(position).mode != null)
		{
			ImageView modeIcon = itemView.findViewById(R.id.mode_icon);	 
			modeIcon.setImageDrawable(context.getResources().getDrawable
					(items.get(position).mode.logoId));
		}
		
		appLabel.setText(items.get(position).appName);
		appIcon.setImageDrawable(items.get(position).icon);
		
		// Entry animations only play for views made within 1000 ms of this adapter being built.
		// Rows scrolled into view later appear without animation.
		if(createdAt + 1000 >= System.currentTimeMillis())//at most a second has elapsed since the creation of this adapter
		{
			if(animateEntries && !selectable)//only animate in browse mode
			{
				//Initial animations for when header grid apps enter view
				Animation fadeIn;
				Animation grow;
				Animation settle;
				
				fadeIn = new AlphaAnimation(0.0f,1.0f);
				grow = new ScaleAnimation(0.0f, 1.05f, 0.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				settle = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				
				// Staggers rows by 40 ms each. Position 5 fades and scales over 300 + 5 × 40 = 500
				// ms.
				long animationDelay = 300 + (position*40);
				fadeIn.setDuration(animationDelay);
				grow.setDuration(animationDelay);
				settle.setDuration(200);
				settle.setInterpolator(new AccelerateInterpolator());
				
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(fadeIn);
				set.addAnimation(grow);
				// Fill-after keeps the view at full alpha and 1.05 scale until settle brings it
				// back to 1.0.
				set.setFillAfter(true);
				set.setInterpolator(new DecelerateInterpolator());
				set.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation p1)
					{
					}
					
					@Override
					public void onAnimationRepeat(Animation p1)
					{
					}
					
					@Override
					public void onAnimationEnd(Animation p1)
					{
						itemView.startAnimation(settle);	
					}
				});
				
				itemView.startAnimation(set);
			}
		}
						
		return itemView;     		
	}//EndMethod getView()
	
}//EndClass AppGridAdapter
