/*
 * Runs a multiple-choice quiz screen backed by Firebase Realtime Database, with AdMob banner,
 * interstitial and rewarded ads. loadClass attaches one child listener per level name passed in
 * the "obj" intent extra, appends every question to list, and after children of the last level
 * arrive builds a shuffled index order in number that the answer handlers walk through via
 * position and i. Each answer tap plays a sound, colours the tapped option, and either advances
 * with a one-second delay while raising the score and question counter, or spends a try through
 * dialogSure until dialogGameOver. Four lifelines, enabled by question-count milestones, each need
 * a rewarded ad to be watched, and are dispatched by createRewarded.
 */
package app.cytetec.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.cytetec.R;
import app.cytetec.model.QuestionModel;
import app.cytetec.utilty.CustomProgress;
import app.cytetec.utilty.DataSave;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class QuestionActivity extends AppCompatActivity {


    /**
     * The four answer options, numbered 1 to 4 to match the values that getNumWrongAnswer is
     * compared against.
     */
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    /**
     * Holds the score as "<number> x"; the answer handlers parse the part before the first space,
     * so the text must keep that shape.
     */
    private TextView txtLevel;
    private TextView txtTry;
    /**
     * Question counter, parsed as an integer on each correct answer; its text is what the lifeline
     * milestones are tested against.
     */
    private TextView txtNumbQuestion;
    private TextView txtQuestion;


    /**
     * Lifeline buttons, gated by isCallWithMurad, isReCall, isTime and isCallWithPerson
     * respectively.
     */
    private ImageView Call;
    private ImageView ReCall;
    private ImageView Time;
    private ImageView CallWithPerson;

    private AdView mAdView;

    private Random rand;
    private DatabaseReference classRef;
    private FirebaseDatabase database;
    /**
     * Level names from the intent; each becomes a "level <name>" child under "Question" in
     * loadClass.
     */
    private ArrayList<String> level;
    private ChildEventListener mChildEventListener;
    /**
     * Each listener paired with the reference it is attached to, so onDestroy can detach every one
     * of them.
     */
    private final Map<ChildEventListener, DatabaseReference> listeners = new HashMap<>();
    private AdRequest interstitialAdRequest;
    /**
     * All questions loaded so far, from every level, in arrival order.
     */
    private List<QuestionModel> list;
    private InterstitialAd mInterstitialAd;
    /**
     * A shuffled permutation of the indices of list; null until a child of the last level has
     * arrived.
     */
    private ArrayList<Integer> number;
    private CustomProgress customProgress;

    private MediaPlayer right;
    private MediaPlayer notRight;

    /**
     * Index into list of the question on screen; every dialog and lifeline reads list.get(i).
     */
    private int i = 0;
    /**
     * Wrong answers the player may still continue after; at zero, the next wrong answer ends the
     * game.
     */
    private int NumOfTry = 2;

    private RewardedAd rewardedAd;

    /**
     * Lifeline flags: each is set at a milestone and cleared when its reward is granted, so one
     * milestone gives one use.
     */
    private boolean isCallWithMurad = false;
    private boolean isReCall = false;
    private boolean isTime = false;
    private boolean isCallWithPerson = false;
    private ArrayList<QuestionModel> listQues;

    /**
     * Index into number of the current question; only correct answers move it forward.
     */
    private int position = 0;
    public static final String TAG = "QuestionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // The root "Question" reference is kept for loadClass, which uses it per level.
        database = FirebaseDatabase.getInstance();
        classRef = database.getReference("Question");
        customProgress = CustomProgress.getInstance();
        // The progress indicator stays up until loadClass has filled the first question.
        customProgress.showProgress(this, "", false);
        level = getIntent().getStringArrayListExtra("obj");
        // Starts loading a rewarded ad early so that a lifeline tap can find it ready.
        loadReward();

        rand = new Random();
        startInterstitial(this);
        DataSave.init(this);
        // Stores the starting try count as a string under "try", next to the Sound setting that
        // runAudio reads from the same store.
        DataSave.getInstance().saveString("try", "2");
        getIntent().getExtras();


        // Loads the banner declared in the layout.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView smallAdView = new AdView(getApplicationContext());
        smallAdView.setAdSize(AdSize.BANNER);
        smallAdView.setAdUnitId(getString(R.string.banner));


        Log.d(TAG, "onCreate: " + level.size());
        // Both players are held in fields so runAudio can restart them and onDestroy can release
        // them.
        right = MediaPlayer.create(this, R.raw.sound_true);
        notRight = MediaPlayer.create(this, R.raw.sound_false);


        // findView must run first, because loadClass's callback calls setText, which writes to
        // these views.
        findView();
        loadClass();

        // Option 1 handler; the handlers for options 2 to 4 repeat its steps, comparing against
        // "2", "3" and "4".
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored value names the correct option; this needs list to hold at least one
                // question.
                String rightAnswer = list.get(i).getNumWrongAnswer();

                if (rightAnswer.equals("1")) {


                    runAudio(true, right);
                    // Moves to the next shuffled question only while entries remain after
                    // position; on the last entry i is left unchanged.
                    if (number.size() - 1 > position) {
                        i = number.get(++position);
                    }
                    txt1.setBackground(getResources().getDrawable(R.drawable.bg_answer_true));

                    // Blocks further taps during the one-second pause so one question cannot be
                    // answered twice.
                    setAnswersClickable(false);


                    // The sleep runs on a background thread, and the view updates go back to the
                    // UI thread through runOnUiThread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        setText();
                                        setAnswersClickable(true);


                                        // Adds 30 to the score: "60 x" is cut at the space to
                                        // "60", parsed, and rewritten as "90 x".
                                        txtLevel.setText(Integer.parseInt(txtLevel.getText().toString().

                                                substring(0, txtLevel.getText().toString().

                                                        indexOf(" "))) + 30 + " x");


                                        // The counter moves only after the pause, so during it the
                                        // counter still shows the question just answered.
                                        txtNumbQuestion.setText((Integer.parseInt(txtNumbQuestion.getText().toString()) + 1) + "");
                                        // At each multiple of five up to 25 the ReCall and Time
                                        // lifelines are armed again, whether or not they were used
                                        // before.
                                        if (txtNumbQuestion.getText().toString().equals("5") ||
                                                txtNumbQuestion.getText().toString().equals("10") ||
                                                txtNumbQuestion.getText().toString().equals("15") ||
                                                txtNumbQuestion.getText().toString().equals("20") ||
                                                txtNumbQuestion.getText().toString().equals("25")) {

                                            isReCall = true;
                                            isTime = true;

                                        }


                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    thread.start();


                } else {

                    // A wrong answer leaves i, position, score and counter as they were.
                    runAudio(false, notRight);
                    setAnswersClickable(false);


                    txt1.setBackground(getResources().getDrawable(R.drawable.bg_answer_false));


                    // With tries left the player may spend one in dialogSure; otherwise a toast is
                    // shown and the game ends.
                    if (NumOfTry != 0) {
                        dialogSure();
                    } else {
                        Toast.makeText(QuestionActivity.this, "لا يوجد أي محاولات متبقية", Toast.LENGTH_SHORT).show();
                        dialogGameOver();
                    }

                }


                // Runs right after the tap, before the delayed increment, so it tests the question
                // being answered: a tap on question 20, whether right or wrong, unlocks both call
                // lifelines.
                if (txtNumbQuestion.getText().toString().equals("20")) {
                    Toast.makeText(QuestionActivity.this,"20",Toast.LENGTH_SHORT).show();
                    isCallWithMurad = true;
                    isCallWithPerson = true;
                }

                }

        });



        // Same flow as option 1, for option 2.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rightAnswer = list.get(i).getNumWrongAnswer();

                if (rightAnswer.equals("2")) {

                    runAudio(true, right);
                    setAnswersClickable(false);


                    if (number.size() - 1 > position) {
                        i = number.get(++position);
                    }
                    txt2.setBackground(getResources().getDrawable(R.drawable.bg_answer_true));

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        setText();
                                        txtLevel.setText(Integer.parseInt(txtLevel.getText().toString().

                                                substring(0, txtLevel.getText().toString().

                                                        indexOf(" "))) + 30 + " x");


                                        txtNumbQuestion.setText((Integer.parseInt(txtNumbQuestion.getText().toString()) + 1) + "");
                                        setAnswersClickable(true);

                                        if (txtNumbQuestion.getText().toString().equals("5") ||
                                                txtNumbQuestion.getText().toString().equals("10") ||
                                                txtNumbQuestion.getText().toString().equals("15") ||
                                                txtNumbQuestion.getText().toString().equals("20") ||
                                                txtNumbQuestion.getText().toString().equals("25")) {

                                            isReCall = true;
                                            isTime = true;

                                        }

                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    thread.start();

                } else {

                    runAudio(false, notRight);
                    setAnswersClickable(false);

                    txt2.setBackground(getResources().getDrawable(R.drawable.bg_answer_false));


                    if (NumOfTry != 0) {
                        dialogSure();
                    } else {
                        Toast.makeText(QuestionActivity.this, "لا يوجد أي محاولات متبقية", Toast.LENGTH_SHORT).show();
                        dialogGameOver();
                    }

                }


                if (txtNumbQuestion.getText().toString().equals("20")) {
                    isCallWithMurad = true;
                    isCallWithPerson = true;
                }

            }


        });


        // Same flow as option 1, for option 3.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rightAnswer = list.get(i).getNumWrongAnswer();

                if (rightAnswer.equals("3")) {

                    runAudio(true, right);
                    setAnswersClickable(false);


                    if (number.size() - 1 > position) {
                        i = number.get(++position);
                    }
                    txt3.setBackground(getResources().getDrawable(R.drawable.bg_answer_true));
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setText();
                                        txtLevel.setText(Integer.parseInt(txtLevel.getText().toString().
                                                substring(0, txtLevel.getText().toString().
                                                        indexOf(" "))) + 30 + " x");
                                        txtNumbQuestion.setText((Integer.parseInt(txtNumbQuestion.getText().toString()) + 1) + "");
                                        setAnswersClickable(true);


                                        if (txtNumbQuestion.getText().toString().equals("5") ||
                                                txtNumbQuestion.getText().toString().equals("10") ||
                                                txtNumbQuestion.getText().toString().equals("15") ||
                                                txtNumbQuestion.getText().toString().equals("20") ||
                                                txtNumbQuestion.getText().toString().equals("25")) {

                                            isReCall = true;
                                            isTime = true;

                                        }


                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    thread.start();

                } else {
                    setAnswersClickable(false);
                    runAudio(false, notRight);
                    txt3.setBackground(getResources().getDrawable(R.drawable.bg_answer_false));


                    if (NumOfTry != 0) {
                        dialogSure();
                    } else {
                        Toast.makeText(QuestionActivity.this, "لا يوجد أي محاولات متبقية", Toast.LENGTH_SHORT).show();
                        dialogGameOver();
                    }

                }


                if (txtNumbQuestion.getText().toString().equals("20")) {
                    Log.d(TAG, "setText: " + txtNumbQuestion.getText().toString());
                    isCallWithMurad = true;
                    isCallWithPerson = true;
                }

            }


        });


        // Same flow as option 1, for option 4.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rightAnswer = list.get(i).getNumWrongAnswer();

                if (rightAnswer.equals("4")) {

                    setAnswersClickable(false);

                    runAudio(true, right);

                    if (number.size() - 1 > position) {
                        i = number.get(++position);
                    }
                    txt4.setBackground(getResources().getDrawable(R.drawable.bg_answer_true));
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        setText();
                                        txtLevel.setText(Integer.parseInt(txtLevel.getText().toString().
                                                substring(0, txtLevel.getText().toString().
                                                        indexOf(" "))) + 30 + " x");

                                        txtNumbQuestion.setText((Integer.parseInt(txtNumbQuestion.getText().toString()) + 1) + "");
                                        setAnswersClickable(true);


                                        if (txtNumbQuestion.getText().toString().equals("5") ||
                                                txtNumbQuestion.getText().toString().equals("10") ||
                                                txtNumbQuestion.getText().toString().equals("15") ||
                                                txtNumbQuestion.getText().toString().equals("20") ||
                                                txtNumbQuestion.getText().toString().equals("25")) {

                                            isReCall = true;
                                            isTime = true;

                                        }


                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    thread.start();

                } else {

                    setAnswersClickable(false);

                    runAudio(false, notRight);
                    txt4.setBackground(getResources().getDrawable(R.drawable.bg_answer_false));


                    if (NumOfTry != 0) {
                        dialogSure();
                    } else {
                        Toast.makeText(QuestionActivity.this, "لا يوجد أي محاولات متبقية", Toast.LENGTH_SHORT).show();
                        dialogGameOver();
                    }

                }


                if (txtNumbQuestion.getText().toString().equals("20")) {
                    isCallWithMurad = true;
                    isCallWithPerson = true;
                }

            }


        });

        // Each lifeline button shows a toast until its flag is set; otherwise it asks
        // createRewarded to play an ad tagged with the lifeline name.
        CallWithPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isCallWithPerson) {
                    // When no ad is ready a fresh load starts first; createRewarded checks
                    // readiness again and, if still not loaded, reloads and asks the user to
                    // retry.
                    if (!rewardedAd.isLoaded()) {
                        loadReward();
                        createRewarded("CallWithPerson");
                    } else {
                        createRewarded("CallWithPerson");
                    }
                } else {
                    Toast.makeText(QuestionActivity.this, "لا يمكنك استخدام هذه الميزة الان.."
                            , Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Time lifeline, which removes two wrong options once the reward is earned.
        Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isTime) {
                    if (!rewardedAd.isLoaded()) {
                        loadReward();
                        createRewarded("Time");
                    } else {
                        createRewarded("Time");
                    }
                } else {
                    Toast.makeText(QuestionActivity.this, " يمكنك استخدام هذه الميزة عند الوصول الى السؤال الخامس لمرة واحدة"
                            , Toast.LENGTH_SHORT).show();
                }


            }
        });


        // ReCall lifeline, which swaps in a random question once the reward is earned.
        ReCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isReCall) {
                    if (!rewardedAd.isLoaded()) {
                        loadReward();
                        createRewarded("ReCall");

                    } else {

                        createRewarded("ReCall");
                    }
                } else {
                    Toast.makeText(QuestionActivity.this, " يمكنك استخدام هذه الميزة عند الوصول الى السؤال الخامس لمرة واحدة"
                            , Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Call lifeline, which reveals the correct option; it is armed only at question 20.
        Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isCallWithMurad) {
                    if (!rewardedAd.isLoaded()) {
                        loadReward();
                        createRewarded("Call");
                    } else {
                        createRewarded("Call");
                    }
                } else {
                    Toast.makeText(QuestionActivity.this, "يمكنك استخدام هذه الميزة عند الوصول للسؤال ال 20 لمرة واحدة "
                            , Toast.LENGTH_SHORT).show();
                }

            }
        });


    }


    /**
     * Binds every view field; must run before any handler or setText touches them.
     */
    private void findView() {

        txtQuestion = findViewById(R.id.question);

        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txtLevel = findViewById(R.id.txtLevel);
        txtTry = findViewById(R.id.txtTry);
        txtNumbQuestion = findViewById(R.id.txtNumbQuestion);

        Call = findViewById(R.id.Call);
        ReCall = findViewById(R.id.ReCall);
        Time = findViewById(R.id.Time);
        CallWithPerson = findViewById(R.id.CallWithPerson);

        // Initial values: two tries and a score of "30 x", which the handlers parse and increase.
        txtTry.setText("2");
        txtLevel.setText("30 x");


    }


    /**
     * Shows list.get(i) and restores the four options to their plain, enabled state.
     */
    private void setText() {

        // Re-enables options that the Time lifeline disabled on the previous question.
        txt1.setEnabled(true);
        txt2.setEnabled(true);
        txt3.setEnabled(true);
        txt4.setEnabled(true);


        txtQuestion.setText(list.get(i).getNameQuestion());
        txt1.setText(list.get(i).getAnswerFirst());
        txt2.setText(list.get(i).getAnswerSecond());
        txt3.setText(list.get(i).getAnswerThird());
        txt4.setText(list.get(i).getAnswerForuth());


        Log.d(TAG, "setText: " + list.get(i).getNumWrongAnswer());

        // Clears the green, red or overlay backgrounds left from the last answer or lifeline.
        setbackground();
    }


    /**
     * The parameter named right is the outcome flag and hides the field of the same name, hence
     * this.right below.
     */
    private void runAudio(Boolean right, MediaPlayer mediaPlayer) {

        // Sound plays only when the stored "Sound" value equals "false"; any other value keeps it
        // silent.
        if (DataSave.getInstance().getString("Sound").equals("false")) {

            if (right) {
                try {
                    // A player still playing is stopped and released, and a new one is created and
                    // written back to the field, so later calls and onDestroy never reach the
                    // released instance.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        this.right = mediaPlayer = MediaPlayer.create(this, R.raw.sound_true);
                    }
                    // Playback errors are caught and printed, so a failed sound does not stop the
                    // answer flow.
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        notRight = mediaPlayer = MediaPlayer.create(this, R.raw.sound_false);
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Toggles tap handling only; setEnabled, used by setText and time, is separate state.
     */
    private void setAnswersClickable(Boolean clickable) {
        txt1.setClickable(clickable);
        txt2.setClickable(clickable);
        txt3.setClickable(clickable);
        txt4.setClickable(clickable);
    }


    /**
     * Puts all four options back on the neutral background.
     */
    private void setbackground() {
        txt1.setBackground(getResources().getDrawable(R.drawable.bg_answer_main));
        txt2.setBackground(getResources().getDrawable(R.drawable.bg_answer_main));
        txt3.setBackground(getResources().getDrawable(R.drawable.bg_answer_main));
        txt4.setBackground(getResources().getDrawable(R.drawable.bg_answer_main));
    }


    /**
     * Offers to continue after a wrong answer at the cost of one try.
     */
    public void dialogSure() {

        Dialog dialog;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_watch_ads);
        // Not cancelable, so the player must choose continue or leave.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked again because the dialog is only opened when a try remains, but the
                // button may be pressed later.
                if (NumOfTry != 0) {
                    NumOfTry--;
                    txtTry.setText("" + NumOfTry);
                    // The replacement question is drawn from the whole list at random, not from
                    // the shuffled order, and position stays where it was; it may repeat a
                    // question already seen.
                    i = rand.nextInt(list.size());


                    // Delays the new question by one second, then shows it and turns taps back on,
                    // since the wrong-answer path disabled them.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        setText();
                                        setAnswersClickable(true);

                                    }

                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    thread.start();

                } else {
                    Toast.makeText(QuestionActivity.this, "لا يوجد أي محاولات متاحة "
                            , Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();

            }
        });

        // Leaving returns to MainActivity and finishes this screen, so back navigation will not
        // come back here.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                startActivity(new Intent(QuestionActivity.this, MainActivity.class));
                finish();
            }
        });


        dialog.show();

    }


    /**
     * Final dialog when no tries remain; its only button returns to MainActivity.
     */
    public void dialogGameOver() {

        Dialog dialog;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_game_over);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView txtPoint = dialog.findViewById(R.id.txtPoint);
        Button yes = dialog.findViewById(R.id.yes);


        // The score is copied as shown, for example "nqatk : 90 x" style text with the "x" suffix
        // kept.
        txtPoint.setText("نقاطك : " + txtLevel.getText().toString());


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                startActivity(new Intent(QuestionActivity.this, MainActivity.class));
                finish();

            }
        });


        dialog.show();

    }


    /**
     * Confirmation before leaving the quiz; "no" just closes the dialog and play resumes.
     */
    public void dialogBackToHome() {

        Dialog dialog;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_back_to_home);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(QuestionActivity.this, MainActivity.class));
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });


        dialog.show();

    }

    /**
     * Back is routed to the confirmation dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {
        dialogBackToHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The level listeners and both players go with the screen.
        for (Map.Entry<ChildEventListener, DatabaseReference> entry : listeners.entrySet()) {
            entry.getValue().removeEventListener(entry.getKey());
        }
        if (right != null) {
            right.release();
        }
        if (notRight != null) {
            notRight.release();
        }
    }


    /**
     * Creates and starts loading an interstitial ad with the popup unit id.
     */
    public void startInterstitial(Context context) {

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup));
        interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);
    }


    /**
     * Shows a chart image chosen by the correct option of the current question.
     */
    public void dialogHelpPerson() {

        Dialog dialog;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_help_person);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancel = dialog.findViewById(R.id.cancel);
        ImageView chart = dialog.findViewById(R.id.chart);


        // Exactly one branch matches for the values "1" to "4"; any other value leaves the
        // layout's default image.
        if (list.get(i).getNumWrongAnswer().equals("3")) {
            chart.setImageResource(R.drawable.ic_chart_3);
        }
        if (list.get(i).getNumWrongAnswer().equals("1")) {
            chart.setImageResource(R.drawable.ic_chart_1);
        }
        if (list.get(i).getNumWrongAnswer().equals("4")) {
            chart.setImageResource(R.drawable.ic_chart_4);
        }
        if (list.get(i).getNumWrongAnswer().equals("2")) {
            chart.setImageResource(R.drawable.ic_chart_2);
        }


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Shows a text naming the correct option of the current question.
     */
    public void dialogCallWithMurad() {

        Dialog dialog;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_call_with_murad);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancel = dialog.findViewById(R.id.cancel);
        TextView txtWrongAnswer = dialog.findViewById(R.id.txtWrongAnswer);

        // Each branch writes its own text; a value outside "1" to "4" leaves the layout's text as
        // is.
        if (list.get(i).getNumWrongAnswer().equals("3")) {
            txtWrongAnswer.setText(" الاجابة الصحيحة هي 3");
        }
        if (list.get(i).getNumWrongAnswer().equals("1")) {
            txtWrongAnswer.setText(" الاجابة الصحيحة هي 1 ");
        }
        if (list.get(i).getNumWrongAnswer().equals("4")) {
            txtWrongAnswer.setText(" الاجابة الصحيحة هي 4");
        }
        if (list.get(i).getNumWrongAnswer().equals("2")) {
            txtWrongAnswer.setText(" الاجابة الصحيحة هي 2");
        }


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Replaces rewardedAd with a new instance and starts loading it; the load callbacks do
     * nothing, so readiness is only seen later through isLoaded.
     */
    public void loadReward() {
        AdRequest adRequest = new AdRequest.Builder().build();

        rewardedAd = new RewardedAd(this,
                "ca-app-pub-3940256099942544/5224354917");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {


            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }


    /**
     * The status string picks which lifeline is granted; each branch also re-checks its flag, so a
     * reward earned after the flag was cleared grants nothing.
     */
    public void createRewarded(String status) {
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.

                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    // User earned reward.
                    if (status.equals("Call") && isCallWithMurad) {
                        isCallWithMurad = false;
                        dialogCallWithMurad();
                    }
                    if (status.equals("CallWithPerson") && isCallWithPerson) {
                        isCallWithPerson = false;
                        dialogHelpPerson();
                    }
                    if (status.equals("ReCall") && isReCall) {
                        isReCall = false;
                        recall();
                    }
                    if (status.equals("Time") && isTime) {
                        isTime = false;
                        time();
                    }

                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display
                }
            };
            rewardedAd.show(this, adCallback);
        } else {
            loadReward();

            Toast.makeText(QuestionActivity.this, "حاول مرة أخرى بعد ثواني", Toast.LENGTH_SHORT).show();
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
        }
    }


    /**
     * Swaps in a random question from the whole list without touching position, score, counter or
     * tries.
     */
    public void recall() {
        i = rand.nextInt(list.size());
        setText();
        Toast.makeText(getApplicationContext(), "تم الانتقال الى السؤال التالي بنجاح ", Toast.LENGTH_SHORT).show();
    }


    /**
     * Disables and greys two options that are not the correct one, leaving it and one other.
     */
    public void time() {
        // Correct "3" removes options 1 and 4, leaving 2 and 3; correct "1" removes 2 and 3,
        // leaving 1 and 4.
        if (list.get(i).getNumWrongAnswer().equals("3")) {
            txt1.setEnabled(false);
            txt1.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
            txt4.setEnabled(false);
            txt4.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
        }
        // For "1" and "4" options 2 and 3 are removed; for "2" and "3" options 1 and 4 are
        // removed.
        if (list.get(i).getNumWrongAnswer().equals("1")) {
            txt2.setEnabled(false);
            txt2.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
            txt3.setEnabled(false);
            txt3.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
        }
        if (list.get(i).getNumWrongAnswer().equals("4")) {
            txt2.setEnabled(false);
            txt2.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
            txt3.setEnabled(false);
            txt3.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
        }
        if (list.get(i).getNumWrongAnswer().equals("2")) {
            txt1.setEnabled(false);
            txt1.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
            txt4.setEnabled(false);
            txt4.setBackground(getResources().getDrawable(R.drawable.bg_answer_overlay));
        }
    }


    /**
     * Attaches one child listener per level; the question list is filled as children arrive,
     * asynchronously after this returns.
     */
    private void loadClass() {
        list = new ArrayList<>();
        for (int j = 0; j < level.size(); j++) {
            // The classRef field is overwritten each pass, so after the loop it points at the last
            // level.
            classRef = database.getReference("Question").child("level " + level.get(j));
            // Captured as a final copy so the listener knows which level it belongs to.
            final int levelIndex = j;
            mChildEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                    // Each child is turned into a QuestionModel and appended, whichever level it
                    // came from.
                    QuestionModel model = dataSnapshot.getValue(QuestionModel.class);
                    list.add(model);
                    Log.d(TAG, dataSnapshot.child("levelName") + "**" + levelIndex);

                    Log.d(TAG, list.size() + "******" + dataSnapshot.getChildrenCount());

                    // Only children of the last level rebuild the order, and they do so on every
                    // such child, each time covering whatever list holds at that moment.
                    if (levelIndex == level.size() - 1) {
                        customProgress.hideProgress();
                        number = new ArrayList<>();
                        // Builds indices 0 to size minus 1; with 3 questions loaded that is [0, 1,
                        // 2] before the shuffle.
                        for (int h = 0; h < list.size(); h++) {
                            number.add(h);
                        }
                        Collections.shuffle(number);
                        // Uses the current position, 0 at start, so the first question is
                        // whichever index the shuffle put first.
                        i = number.get(position);
                        setText();


                    }
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }

            };

            // Registered pairs are kept in listeners so onDestroy can remove each one from its own
            // reference.
            classRef.addChildEventListener(mChildEventListener);
            listeners.put(mChildEventListener, classRef);
        }

    }
}
