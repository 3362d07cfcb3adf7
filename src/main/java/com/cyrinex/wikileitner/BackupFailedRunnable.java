/*
 * Shows a short toast, through the application context, saying that the backup failed.
 */
package com.cyrinex.wikileitner;

class BackupFailedRunnable implements Runnable
{
	@Override
	public void run()
	{
		com.cyrinex.UiUtils.showMessage(App.context, "پشتیبان گیری با خطا روبرو شد", 3);
	}
}
