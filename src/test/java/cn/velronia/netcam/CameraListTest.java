/*
 * Drives the camera list screen through its title-bar menu to add, edit and delete a camera. After
 * each change it checks both the rows shown and the list stored in preferences. Each test expects
 * the list to start with only the sample camera. The helpers in Screens click views by their text,
 * open the screen that was just started, and pause and resume the list once a screen above it
 * finishes.
 */
package cn.velronia.netcam;

import static cn.velronia.netcam.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velronia.netcamfree.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraListTest {

	/**
	 * Edit mode takes two clicks: "Menu" opens a sheet, and its "Edit list" item switches the
	 * rows. rows is called only to let the list lay out again, so the row buttons exist before the
	 * caller looks for them.
	 */
	private static void enterEditMode(MainActivity main) {
		click(main, "Menu");
		click(main, "Edit list");
		rows(main);
	}

	@Test
	public void listShowsTitleButtonsAndOneRowPerCamera() {
		MainActivity main = start().get();
		assertEquals("Cameras", ((TextView) main.findViewById(R.id.titlename)).getText().toString());
		assertEquals(R.mipmap.titlebar_btn_setting,
				shadowOf(((ImageButton) main.findViewById(R.id.leftbtn)).getDrawable()).getCreatedFromResId());
		assertEquals("Menu", ((Button) main.findViewById(R.id.rightbtn)).getText().toString());
		assertEquals(Arrays.asList("Sample camera"), rows(main));
	}

	@Test
	public void addCameraThroughMenu() {
		ActivityController<MainActivity> list = start();
		MainActivity main = list.get();
		click(main, "Menu");
		click(main, "Add camera");
		NetcamAddEditDeviceActivity add = open(main, NetcamAddEditDeviceActivity.class);
		EditText address = (EditText) add.findViewById(R.id.rtspEidtText);
		assertEquals("rtsp://", address.getText().toString());
		address.append("localhost/live");
		click(add, "Save");
		assertEquals(add.getString(R.string.error_noinput), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.nicknameEidtText)).append("Door");
		click(add, "Save");
		assertTrue(add.isFinishing());
		// resume brings the list back to the front before its rows are read, as happens once the
		// add screen finishes. The new camera goes after the existing one.
		assertEquals(Arrays.asList("Sample camera", "Door"), rows(resume(list)));
		assertEquals(Arrays.asList("Sample camera", "Door"), stored());
	}

	@Test
	public void editModeShowsAndHidesRowButtons() {
		MainActivity main = start().get();
		enterEditMode(main);
		Button right = (Button) main.findViewById(R.id.rightbtn);
		assertEquals("Done", right.getText().toString());
		// findViewById returns the first match in the tree, which here is in the only row, the
		// sample camera's.
		assertEquals(View.VISIBLE, main.findViewById(R.id.editbtn).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.delbtn).getVisibility());

		click(main, "Done");
		rows(main);
		// The same right-button view is checked again: its text goes from "Done" back to "Menu".
		assertEquals("Menu", right.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.editbtn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.delbtn).getVisibility());
	}

	@Test
	public void editCameraChangesItInPlace() {
		ActivityController<MainActivity> list = start();
		MainActivity main = list.get();
		enterEditMode(main);
		click(main, "Edit");
		NetcamAddEditDeviceActivity edit = open(main, NetcamAddEditDeviceActivity.class);
		// Adding and editing use the same screen class. Editing shows its own title and fills the
		// fields from the chosen camera.
		assertEquals("Edit camera", ((TextView) edit.findViewById(R.id.titlename)).getText().toString());
		EditText nickname = (EditText) edit.findViewById(R.id.nicknameEidtText);
		assertEquals("Sample camera", nickname.getText().toString());
		nickname.setText("Gate");
		click(edit, "Save");
		assertTrue(edit.isFinishing());
		assertEquals(Arrays.asList("Gate"), rows(resume(list)));
		assertEquals(Arrays.asList("Gate"), stored());
		// Only the nickname was changed, so the address must come through the edit unchanged, and
		// the list must still hold a single camera.
		assertEquals("rtsp://203.0.113.10:554/live/1/sample.sdp",
				NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(0).rtspAddress);
	}

	@Test
	public void deleteAsksFirstAndCancelKeeps() {
		MainActivity main = start().get();
		enterEditMode(main);
		// Delete opens a confirmation dialog. click searches the latest showing dialog before the
		// screen, so "Cancel" and "OK" are found there.
		click(main, "Delete");
		click(main, "Cancel");
		assertEquals(Arrays.asList("Sample camera"), rows(main));

		click(main, "Delete");
		click(main, "OK");
		assertEquals(Collections.emptyList(), rows(main));
		assertEquals(Collections.emptyList(), stored());
	}
}
