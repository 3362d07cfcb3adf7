/*
 * Shows a short toast, through the application context, saying that the backup succeeded.
 */
package com.cyrinex.wikileitner;

class BackupSucceededRunnable implements Runnable
{
	@Override
	public void run()
	{
		com.cyrinex.UiUtils.showMessage(App.context, "پشتیبان گیری با موفقیت انجام شد", 3);
	}
}
