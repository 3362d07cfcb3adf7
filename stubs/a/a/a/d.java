package a.a.a;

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
 * Stand-in for the quick-action popup library that the app ships obfuscated and that no registry serves:
 * a header and a list of actions, built in code on a PopupWindow. A click on an enabled action dismisses
 * the popup and reports the action's id; a disabled action takes no click.
 */
public class d
{
	public interface a
	{
		void a(d menu, int id);
	}
	
	private final Context context;
	private final List<a_2> items = new ArrayList<a_2>();
	private final LinearLayout content;
	private final TextView header;
	private final PopupWindow popup;
	private a listener;
	
	public d(Context context)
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
	
	public void a(a_2 item)
	{
		items.add(item);
	}
	
	public void a(a listener)
	{
		this.listener = listener;
	}
	
	public void a(PopupWindow.OnDismissListener listener)
	{
		popup.setOnDismissListener(listener);
	}
	
	public void a(String[] header, int color)
	{
		this.header.setText(header == null ? "این جایگاه خالی است"
			: "تاریخ: " + header[0] + "\nپیشرفت: " + header[1] + "%");
		this.header.setBackgroundColor(color);
	}
	
	public void b(View anchor)
	{
		content.removeViews(1, content.getChildCount() - 1);
		for (final a_2 item : items)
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
							listener.a(d.this, item.id);
					}
				});
			}
			content.addView(row);
		}
		popup.showAsDropDown(anchor);
	}
}
