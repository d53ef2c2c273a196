/*
 * Plays a session file line by line, skipping blank and # lines. result, ok and relaunch drive the
 * activity; any other line names a class, a method and its arguments, which are converted by
 * parameter type and called on the class or on its getInstance or instance object. After each
 * line, pending work runs and new core calls, dialogs and started screens are printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorritix.core.CriminalCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import standins.Core;
import standins.Device;
import standins.Management;
import standins.PlayStore;

/**
 * The start: sets up the device's stand-ins, launches CriminalCase and plays the session file
 * named by -Dsession, one line at a time (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	private CriminalCase activity;
	private int dialogs;

	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		PlayStore.install();
		Management.start();
		activity = Device.launch();
		report(null);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("session"))))
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			List<String> words = Arrays.asList(line.split(" +"));
			Object answer = null;
			if (words.get(0).equals("result"))
				shadowOf(activity).callOnActivityResult(Integer.parseInt(words.get(1)), Integer.parseInt(words.get(2)), new Intent());
			else if (words.get(0).equals("ok"))
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			else if (words.get(0).equals("relaunch"))
				activity = Device.relaunch();
			else
				answer = call(words.get(0), words.get(1), words.subList(2, words.size()));
			Device.idle();
			report(answer);
		}
		Device.close();
	}

	private static Object call(String className, String methodName, List<String> args) throws Exception
	{
		Class<?> type = Class.forName(className);
		for (Method method : type.getMethods())
		{
			if (!method.getName().equals(methodName) || method.getParameterCount() != args.size())
				continue;
			Object[] values = new Object[args.size()];
			for (int i = 0; i < values.length; i++)
				values[i] = convert(method.getParameterTypes()[i], args.get(i));
			Object target = Modifier.isStatic(method.getModifiers()) ? null : instance(type);
			Object answer = method.invoke(target, values);
			return method.getReturnType() == void.class ? null : String.valueOf(answer);
		}
		throw new NoSuchMethodException(className + "." + methodName + " with " + args.size() + " arguments");
	}

	private static Object instance(Class<?> type) throws Exception
	{
		try
		{
			return type.getMethod("getInstance").invoke(null);
		}
		catch (NoSuchMethodException e)
		{
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			return field.get(null);
		}
	}

	private static Object convert(Class<?> type, String value)
	{
		if (type == int.class)
			return Integer.parseInt(value);
		if (type == long.class)
			return Long.parseLong(value);
		if (type == float.class)
			return Float.parseFloat(value);
		if (type == double.class)
			return Double.parseDouble(value);
		if (type == boolean.class)
			return Boolean.parseBoolean(value);
		return value;
	}

	private void report(Object answer)
	{
		if (answer != null)
			System.out.println("returned: " + answer);
		for (String call : Core.unread())
			System.out.println("engine: " + call);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog dialog : shown.subList(dialogs, shown.size()))
		{
			if (dialog instanceof AlertDialog)
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
		}
		dialogs = shown.size();
		ShadowActivity.IntentForResult screen;
		while ((screen = shadowOf(activity).getNextStartedActivityForResult()) != null)
			System.out.println("screen: " + screen.intent.getAction() + " for request " + screen.requestCode);
	}
}
