/*
 * Shows a short toast saying that restoring the backup failed.
 */
package com.cyrinex.wikileitner;

class RestoreFailedRunnable implements Runnable
{
	@Override
	public void run()
	{
		com.cyrinex.UiUtils.showMessage(App.context, "بازنشانی اطلاعات پشتیبان با خطا روبرو شد", 3);
	}
}
