/*
 * Checks StartGameActivity's ten level rows, the select-all box, Start and Back under Robolectric,
 * and which levels reach QuestionActivity in the "obj" string list; ROWS and CHECKS are parallel,
 * so CHECKS[i] is the mark of ROWS[i].
 */
package app.cytetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cytetec.R;
import app.cytetec.utilty.DataSave;

@RunWith(RobolectricTestRunner.class)
public class StartGameActivityTest {
    /**
     * ROWS[i] stands for level i + 1: picking cons2 and cons5 sends "2" and "5".
     */
    private static final int[] ROWS = {R.id.cons1, R.id.cons2, R.id.cons3, R.id.cons4, R.id.cons5,
            R.id.cons6, R.id.cons7, R.id.cons8, R.id.cons9, R.id.cons10};
    private static final int[] CHECKS = {R.id.imageView22, R.id.image22, R.id.image33, R.id.image44,
            R.id.image55, R.id.image66, R.id.image77, R.id.image88, R.id.image99, R.id.image1010};

    @Test
    public void startWithPickedRowsOpensTheQuizWithTheirNumbers() {
        StartGameActivity activity = Robolectric.setupActivity(StartGameActivity.class);
        View row2 = activity.findViewById(R.id.cons2);

        // A row tap toggles its mark, so two taps leave nothing picked.
        row2.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image22).getVisibility());
        row2.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.image22).getVisibility());

        // Start with nothing picked only toasts, opening nothing and keeping the screen.
        activity.findViewById(R.id.txtStart).performClick();
        assertEquals("قم باختيار أحد المستويات", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        row2.performClick();
        activity.findViewById(R.id.cons5).performClick();
        // Picked levels go as strings in row order, here ["2", "5"], and the picker finishes.
        activity.findViewById(R.id.txtStart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "5"), next.getStringArrayListExtra("obj"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allChecksEveryRowAndBlocksRowTapsUntilUnchecked() {
        StartGameActivity activity = Robolectric.setupActivity(StartGameActivity.class);
        View checkAll = activity.findViewById(R.id.checkAll);

        // All marks every row and makes the rows unclickable, so no single row can be unpicked
        // while it is on; a second tap clears every mark and restores the taps.
        checkAll.performClick();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(View.VISIBLE, activity.findViewById(CHECKS[i]).getVisibility());
            assertFalse(activity.findViewById(ROWS[i]).isClickable());
        }
        checkAll.performClick();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(View.GONE, activity.findViewById(CHECKS[i]).getVisibility());
            assertTrue(activity.findViewById(ROWS[i]).isClickable());
        }
        // Unchecking All unpicks every row, so Start opens nothing.
        activity.findViewById(R.id.txtStart).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOpensHome() {
        StartGameActivity activity = Robolectric.setupActivity(StartGameActivity.class);
        // MainActivity finished when Play opened this screen, so Back starts it anew to return
        // home.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickAndSelectSoundsPlayOnlyWhileSoundIsFalse() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // One round with sound on ("false") and one with it off ("true"); a new list and listener
        // per round keep the players of the two rounds apart.
        for (String sound : new String[] {"false", "true"}) {
            List<ShadowMediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            StartGameActivity activity = Robolectric.setupActivity(StartGameActivity.class);
            // Saved after setup, so this is the value the taps see.
            DataSave.getInstance().saveString("Sound", sound);

            activity.findViewById(R.id.txtStart).performClick();
            activity.findViewById(R.id.cons1).performClick();
            boolean on = sound.equals("false");
            // Players 0 and 1 are the first two the screen creates; after a Start tap and a row
            // tap, both must be started exactly when sound is "false".
            assertEquals(on, players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
            assertEquals(on, players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        }
    }
}
