package cn.velronia.netcam;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velronia.netcamfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B test -Dtest=Launch`. Robolectric creates the manifest's Application, then
 * MainActivity is started as the launcher starts it, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + ((TextView) main.findViewById(R.id.titlename)).getText());
		ListView list = (ListView) main.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println("  " + ((TextView) ((ViewGroup) list.getChildAt(i)).findViewById(R.id.textView)).getText());
	}
}
