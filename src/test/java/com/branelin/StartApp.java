package com.branelin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start (not part of the test run): the web-service stand-in, then the app from its launcher,
 * under Robolectric; prints the texts that the screen shows, a field's hint in brackets.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("== " + activity.getClass().getSimpleName() + " (web service: " + server.url() + ")");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView textView = (TextView) view;
			System.out.println(textView.length() > 0 || textView.getHint() == null ? textView.getText() : "[" + textView.getHint() + "]");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
