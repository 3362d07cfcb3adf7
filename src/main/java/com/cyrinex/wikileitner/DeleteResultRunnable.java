/*
 * Shows a short toast saying either that the backup was deleted or that deleting it failed,
 * depending on the flag given to the constructor.
 */
package com.cyrinex.wikileitner;

class DeleteResultRunnable implements Runnable
{
	private final boolean deleted;
	
	DeleteResultRunnable(boolean deleted)
	{
		this.deleted = deleted;
	}
	
	@Override
	public void run()
	{
		com.cyrinex.UiUtils.showMessage(App.context, deleted ? "پشتیبان پاک شد"
			: "پاک کردن پشتیبان با خطا روبرو شد", 3);
	}
}
