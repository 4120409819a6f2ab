package com.velnevia.trayicon;

import org.reconcavo.comum.log.Log;

/**
 * This class is just to keep your application running while waiting the
 * tray icon event.
 */
public class TrayIconKeeper extends Thread
{
	/**
	 * Set by doNotify, so a notification given before doWait is not lost
	 */
	private boolean notificado = false;
	
	/**
	 * Wakes up the threads waiting on this object
	 *
	 */
	public synchronized void doNotify()
	{
		notificado = true;
		this.notifyAll();
	}
	
	/**
	 * Cause this Thread to wait until doNotify is called
	 * @throws InterruptedException
	 *
	 */
	public synchronized void doWait() throws InterruptedException
	{
		while (!notificado)
			this.wait();
	}
	
	/**
	 * Blocks until doNotify is called on this object, keeping the application alive. An interrupt
	 * is logged and also ends the thread.
	 */
	@Override
	public void run()
	{
		try
		{
			doWait();
		}
		catch (InterruptedException e)
		{
			Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
		}
		
	}
}
