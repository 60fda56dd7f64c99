/*
 * Checks QuestionActivity under Robolectric with levels "1" and "2" in the "obj" extra, whose
 * questions come from the JSON tree that FirebaseDatabase reads. DatabaseReference posts each
 * question to the main looper, so every test idles the looper before it looks at the screen.
 * Answers are found and tapped by their text, not by position, and their state is read from the
 * drawable each background was made from. Steps that the screen delays are waited out with a real
 * sleep and another idle.
 */
package app.cytetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cytetec.R;
import app.cytetec.utilty.DataSave;

/**
 * Runs on the tree of src/test/resources/questions.json, where each question's right answer reads
 * "right" and the others "wrong".
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
    /**
     * A shown question must read one of these; any other text would mean it came from a level that
     * was not picked.
     */
    private static final List<String> PICKED = Arrays.asList("L1 a", "L1 b", "L2 a", "L2 b");
    /**
     * Answer views in screen order, so position n, 1 to 4, is ANSWERS[n - 1]; the hint and chart
     * checks use the same numbering.
     */
    private static final int[] ANSWERS = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4};

    private static Intent levelsOneAndTwo() {
        return new Intent().putStringArrayListExtra("obj", new ArrayList<>(Arrays.asList("1", "2")));
    }

    /**
     * setup runs create through visible; without the idle the posted questions would not yet have
     * arrived and the question view would be empty.
     */
    private QuestionActivity start() {
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class, levelsOneAndTwo()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(QuestionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The position, 1 to 4, of the first answer that reads the given text. */
    private static int find(QuestionActivity activity, String answer) {
        for (int n = 1; n <= 4; n++) {
            if (text(activity, ANSWERS[n - 1]).equals(answer)) {
                return n;
            }
        }
        throw new AssertionError("no answer reads " + answer);
    }

    /** Taps the first answer that reads the given text and returns its position. */
    private static int tapAnswer(QuestionActivity activity, String answer) {
        int n = find(activity, answer);
        activity.findViewById(ANSWERS[n - 1]).performClick();
        return n;
    }

    private static int background(QuestionActivity activity, int n) {
        return shadowOf(activity.findViewById(ANSWERS[n - 1]).getBackground()).getCreatedFromResId();
    }

    /** Waits out the answer handlers' one-second thread, then runs what it posted. */
    private static void afterDelay() throws InterruptedException {
        // The sleep runs in real time because the thread is outside the main looper, which only
        // runs posted work when idled; 1200 ms leaves room past its one second.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void quizScoresRightAnswersAndEndsWhenTriesRunOut() throws InterruptedException {
        // create queues the question deliveries without running them, so destroy comes before any
        // question arrives and the view must stay empty afterwards.
        ActivityController<QuestionActivity> closed =
                Robolectric.buildActivity(QuestionActivity.class, levelsOneAndTwo()).create();
        closed.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a screen closed before its questions arrive gets none", "", text(closed.get(), R.id.question));

        ActivityController<QuestionActivity> controller =
                Robolectric.buildActivity(QuestionActivity.class, levelsOneAndTwo());
        QuestionActivity activity = controller.create().get();
        // The progress dialog shows from create until the questions arrive, which the idle after
        // resume brings about.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        String first = text(activity, R.id.question);
        assertTrue(PICKED.contains(first));
        // Points read "30 x" before any answer and "60 x" after one right answer, 30 a step; tries
        // start at 2 and the counter at 1.
        assertEquals("30 x", text(activity, R.id.txtLevel));
        assertEquals("2", text(activity, R.id.txtTry));
        assertEquals("1", text(activity, R.id.txtNumbQuestion));

        // The right view turns bg_answer_true at once, while the points, counter and next question
        // change only after the delay.
        int right = tapAnswer(activity, "right");
        assertEquals(R.drawable.bg_answer_true, background(activity, right));
        afterDelay();
        assertEquals("60 x", text(activity, R.id.txtLevel));
        assertEquals("2", text(activity, R.id.txtNumbQuestion));
        assertNotEquals(first, text(activity, R.id.question));
        assertTrue(PICKED.contains(text(activity, R.id.question)));

        // Each wrong answer costs a try, 2 to 1 to 0: the view turns bg_answer_false, yes in its
        // dialog plays on, and after the delay the view is back to bg_answer_main.
        for (String tries : new String[] {"1", "0"}) {
            int wrong = tapAnswer(activity, "wrong");
            assertEquals(R.drawable.bg_answer_false, background(activity, wrong));
            tap(ShadowDialog.getLatestDialog(), R.id.yes);
            assertEquals(tries, text(activity, R.id.txtTry));
            afterDelay();
            assertEquals(R.drawable.bg_answer_main, background(activity, wrong));
        }
        // With 0 tries a wrong answer ends the game: a toast, then a dialog with the points still
        // at 60, whose yes goes to MainActivity and finishes.
        tapAnswer(activity, "wrong");
        assertEquals("لا يوجد أي محاولات متبقية", ShadowToast.getTextOfLatestToast());
        Dialog gameOver = ShadowDialog.getLatestDialog();
        assertEquals("نقاطك : 60 x", ((TextView) gameOver.findViewById(R.id.txtPoint)).getText().toString());
        tap(gameOver, R.id.yes);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksFirstAndRetryNoGoesHome() {
        QuestionActivity activity = start();
        // Back asks first: no only closes the dialog and keeps the screen, and a second Back
        // answered yes goes home.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm, R.id.no);
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.yes);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = start();
        // The dialog that follows a wrong answer goes home on no instead of playing on.
        tapAnswer(activity, "wrong");
        tap(ShadowDialog.getLatestDialog(), R.id.no);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpersUnlockAtTheirQuestionsAndPayOutAfterTheAd() throws InterruptedException {
        QuestionActivity activity = start();
        TextView counter = activity.findViewById(R.id.txtNumbQuestion);

        // At question 1, Time and Call refuse with toasts; below, Time works once the counter
        // reaches 5 and Call once it reaches 21.
        activity.findViewById(R.id.Time).performClick();
        assertEquals(" يمكنك استخدام هذه الميزة عند الوصول الى السؤال الخامس لمرة واحدة",
                ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.Call).performClick();
        assertEquals("يمكنك استخدام هذه الميزة عند الوصول للسؤال ال 20 لمرة واحدة ",
                ShadowToast.getTextOfLatestToast());

        // Setting the counter text jumps ahead, since the screen counts on from what this view
        // shows: "4" plus one right answer gives "5".
        counter.setText("4");
        tapAnswer(activity, "right");
        afterDelay();
        assertEquals("5", counter.getText().toString());
        // Counting the disabled views checks that Time takes out exactly two answers, never the
        // right one.
        activity.findViewById(R.id.Time).performClick();
        int right = find(activity, "right");
        int disabled = 0;
        for (int n = 1; n <= 4; n++) {
            if (!activity.findViewById(ANSWERS[n - 1]).isEnabled()) {
                disabled++;
                assertNotEquals(right, n);
                assertEquals(R.drawable.bg_answer_overlay, background(activity, n));
            }
        }
        assertEquals(2, disabled);

        // The first ReCall tap toasts to wait while its ad loads; the idle runs the load that
        // RewardedAd posts, and the second tap shows the ad, whose reward moves to another picked
        // question.
        activity.findViewById(R.id.ReCall).performClick();
        assertEquals("حاول مرة أخرى بعد ثواني", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ReCall).performClick();
        assertEquals("تم الانتقال الى السؤال التالي بنجاح ", ShadowToast.getTextOfLatestToast());
        assertTrue(PICKED.contains(text(activity, R.id.question)));
        // A wrong answer of the new question is enabled again, so Time's disabling does not carry
        // over.
        assertTrue(activity.findViewById(ANSWERS[find(activity, "wrong") - 1]).isEnabled());

        counter.setText("20");
        tapAnswer(activity, "right");
        afterDelay();
        right = find(activity, "right");
        // Call needs the same load-then-tap pair after "20" plus one right answer gives 21; its
        // dialog names the right position, for example 3 when the third view reads "right".
        activity.findViewById(R.id.Call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.Call).performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.txtWrongAnswer);
        assertEquals("الاجابة الصحيحة هي " + right, hint.getText().toString().trim());

        // CallWithPerson works alike and shows ic_chart_n for right position n.
        activity.findViewById(R.id.CallWithPerson).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.CallWithPerson).performClick();
        ImageView chart = ShadowDialog.getLatestDialog().findViewById(R.id.chart);
        int[] charts = {R.drawable.ic_chart_1, R.drawable.ic_chart_2, R.drawable.ic_chart_3, R.drawable.ic_chart_4};
        assertEquals(charts[right - 1], shadowOf(chart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wrongAndRightAnswersPlayTheirSoundsWhileSoundIsFalse() throws InterruptedException {
        // Empty media info for every source lets players be prepared and started under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players are listed in creation order; the asserts take index 0 as the right-answer sound
        // and index 1 as the wrong-answer sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        QuestionActivity activity = start();
        // Saved after the screen starts, so this is the value the taps see.
        DataSave.getInstance().saveString("Sound", "false");

        tapAnswer(activity, "wrong");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        tap(ShadowDialog.getLatestDialog(), R.id.yes);
        afterDelay();
        tapAnswer(activity, "right");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
