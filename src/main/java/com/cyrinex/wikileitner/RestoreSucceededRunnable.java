/*
 * Shows a short toast saying that the backup was restored.
 */
package com.cyrinex.wikileitner;

class RestoreSucceededRunnable implements Runnable
{
	@Override
	public void run()
	{
		com.cyrinex.UiUtils.showMessage(App.context, "اطلاعات پشتیبان با موفقیت بازنشانی شد", 3);
	}
}
