/*
 * Drives MainActivity under Robolectric through one toggle of the sound box each way and a Play
 * tap, and reads the results from DataSave and from the recorded started intent.
 */
package app.cytetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cytetec.R;
import app.cytetec.utilty.DataSave;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void soundToggleStoresSoundAndPlayOpensThePicker() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CheckBox checkSound = activity.findViewById(R.id.checkSound);

        // Nothing is saved yet, so the box starts unchecked and this click stores "false", sound
        // on.
        checkSound.performClick();
        assertEquals("false", DataSave.getInstance().getString("Sound"));

        // A fresh screen must read the saved value back and show the box checked.
        activity = Robolectric.setupActivity(MainActivity.class);
        checkSound = activity.findViewById(R.id.checkSound);
        assertTrue(checkSound.isChecked());
        checkSound.performClick();
        assertEquals("true", DataSave.getInstance().getString("Sound"));

        activity.findViewById(R.id.btnPlay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartGameActivity.class.getName(), next.getComponent().getClassName());
        // Starting the picker from the recorded intent checks that it opens without error.
        Robolectric.buildActivity(StartGameActivity.class, next).setup();
    }
}
