package quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-action popup library that no registry serves: a header and a list of actions, built in code on a PopupWindow. A click on an enabled action dismisses
 * the popup and reports the action's id; a disabled action takes no click.
 */
public class QuickAction
{
	public interface OnActionItemClickListener
	{
		void onItemClick(QuickAction menu, int id);
	}
	
	private final Context context;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private final LinearLayout content;
	private final TextView header;
	private final PopupWindow popup;
	private OnActionItemClickListener listener;
	
	public QuickAction(Context context)
	{
		this.context = context;
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		header.setTextColor(Color.WHITE);
		header.setPadding(24, 16, 24, 16);
		content.addView(header);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
	
	public void addActionItem(ActionItem item)
	{
		items.add(item);
	}
	
	public void setOnActionItemClickListener(OnActionItemClickListener listener)
	{
		this.listener = listener;
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		popup.setOnDismissListener(listener);
	}
	
	public void setHeader(String[] header, int color)
	{
		this.header.setText(header == null ? "این جایگاه خالی است"
			: "تاریخ: " + header[0] + "\nپیشرفت: " + header[1] + "%");
		this.header.setBackgroundColor(color);
	}
	
	public void show(View anchor)
	{
		content.removeViews(1, content.getChildCount() - 1);
		for (final ActionItem item : items)
		{
			TextView row = new TextView(context);
			row.setText(item.title);
			row.setTextColor(item.enabled ? Color.BLACK : Color.GRAY);
			row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null);
			row.setCompoundDrawablePadding(16);
			row.setPadding(24, 16, 24, 16);
			row.setEnabled(item.enabled);
			if (item.enabled)
			{
				row.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						popup.dismiss();
						if (listener != null)
							listener.onItemClick(QuickAction.this, item.id);
					}
				});
			}
			content.addView(row);
		}
		popup.showAsDropDown(anchor);
	}
}
