package standins;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.lorritix.core.CriminalCase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * The device the game runs on: launches CriminalCase through Robolectric and waits for the UI, GL
 * and background threads to go idle.
 */
public final class Device
{
	public static ActivityController<CriminalCase> controller;

	public static CriminalCase launch()
	{
		controller = Robolectric.buildActivity(CriminalCase.class).setup();
		Log.i("Device", "CriminalCase created, started and resumed");
		idle();
		return controller.get();
	}

	public static void close()
	{
		controller.pause().stop().destroy();
		Log.i("Device", "CriminalCase paused, stopped and destroyed");
		idle();
	}

	public static CriminalCase relaunch()
	{
		close();
		return launch();
	}

	public static void idle()
	{
		for (int round = 0; round < 500; round++)
		{
			boolean busy = asyncTaskActive();
			shadowOf(Looper.getMainLooper()).idle();
			for (Thread thread : Thread.getAllStackTraces().keySet())
			{
				if (thread instanceof HandlerThread && thread.getName().equals("GLThread") && ((HandlerThread) thread).getLooper() != null && !shadowOf(((HandlerThread) thread).getLooper()).isIdle())
				{
					shadowOf(((HandlerThread) thread).getLooper()).idle();
					busy = true;
				}
				else if (thread.getName().startsWith("AsyncTask") && thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING)
					busy = true;
				else if (thread.getName().startsWith("Thread-") && thread.isAlive())
				{
					try
					{
						thread.join(10000);
					}
					catch (InterruptedException e)
					{
						throw new IllegalStateException(e);
					}
					busy = true;
				}
			}
			if (!busy && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Whether AsyncTask's serial executor has a task handed to a worker or running. Its pool hands
	 * tasks over through a queue that is always empty, and a worker just handed one can still read
	 * as waiting.
	 */
	private static boolean asyncTaskActive()
	{
		try
		{
			Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
			active.setAccessible(true);
			synchronized (AsyncTask.SERIAL_EXECUTOR)
			{
				return active.get(AsyncTask.SERIAL_EXECUTOR) != null;
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
