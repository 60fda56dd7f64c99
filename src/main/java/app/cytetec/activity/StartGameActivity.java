/*
 * Lets the player pick one or more of ten quiz levels, then opens QuestionActivity with the chosen
 * level numbers. Each of the ten tiles (cons1 to cons10) toggles a tick image, a Boolean flag and
 * the selected state of one Level. The "check all" box sets all of them at once and locks the
 * tiles. The Start button reads only the Boolean flags, through strLevel, to build the list it
 * passes on. Click sounds play only when the stored "Sound" setting is the string "false", and
 * loadClass attaches Firebase child listeners under "Question" that append each question to list.
 */
package app.cytetec.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cytetec.R;
import app.cytetec.model.Level;
import app.cytetec.model.QuestionModel;
import app.cytetec.utilty.CustomProgress;
import app.cytetec.utilty.DataSave;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class StartGameActivity extends AppCompatActivity {
    public static final String TAG = "StartGameActivity";
    private DatabaseReference classRef;
    private FirebaseDatabase database;
    private ProgressBar progressBar;
    /**
     * Eleven Level entries built by addList, indexed 0 to 10. Tile N updates index N, and the
     * check-all box updates every index including 0. Selection kept here runs alongside the bimg
     * flags, but strLevel does not read it.
     */
    List<Level> levels;
    /**
     * Questions appended by loadClass in the order Firebase reports each child; nothing in this
     * class clears it, so entries from all listeners accumulate.
     */
    ArrayList<QuestionModel> list;
    private CustomProgress customProgress;

    private ConstraintLayout cons1;
    private ConstraintLayout cons2;
    private ConstraintLayout cons3;
    private ConstraintLayout cons4;
    private ConstraintLayout cons5;
    private ConstraintLayout cons6;
    private ConstraintLayout cons7;
    private ConstraintLayout cons8;
    private ConstraintLayout cons9;
    private ConstraintLayout cons10;

    private Button txtStart;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    private ImageView img10;

    /**
     * One flag per tile, true while that tile's tick image is shown. These flags alone decide
     * whether Start proceeds and which level numbers are sent. They are boxed, but all start
     * false, so unboxing them in conditions never meets null.
     */
    private Boolean bimg1 = false;
    private Boolean bimg2 = false;
    private Boolean bimg3 = false;
    private Boolean bimg4 = false;
    private Boolean bimg5 = false;
    private Boolean bimg6 = false;
    private Boolean bimg7 = false;
    private Boolean bimg8 = false;
    private Boolean bimg9 = false;
    private Boolean bimg10 = false;

    /**
     * media plays on Start through the one-argument runAudio; select plays when a tick is shown,
     * through the restarting overload.
     */
    private MediaPlayer media;
    private MediaPlayer select;

    private CheckBox checkAll;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_game);

        customProgress = CustomProgress.getInstance();
        // DataSave must be initialised before any click handler calls DataSave.getInstance() to
        // read the "Sound" setting.
        DataSave.init(this);

        list = new ArrayList<>();
        // levels must exist before findView wires handlers that index into it. Building it first
        // means any later click finds all eleven entries.
        addList();
        database = FirebaseDatabase.getInstance();
        classRef = database.getReference("Question");
        findView();


        // MediaPlayer.create returns null if the resource cannot be prepared. The try/catch in
        // both runAudio overloads and the null checks in onDestroy cover that case.
        media = MediaPlayer.create(StartGameActivity.this, R.raw.click);
        select = MediaPlayer.create(StartGameActivity.this, R.raw.sound_select);

        // Requests a banner for the AdView declared in the layout.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView smallAdView = new AdView(getApplicationContext());
        smallAdView.setAdSize(AdSize.BANNER);
        smallAdView.setAdUnitId(getString(R.string.banner));
    }

    /**
     * Starts the player from its current position without rewinding, so a tap while the click is
     * still playing does not restart it. Plays only when the stored "Sound" string equals "false".
     * Any exception from start, including one from a null player, is printed and swallowed.
     */
    private void runAudio(MediaPlayer mediaPlayer) {
        if (DataSave.getInstance().getString("Sound").equals("false")) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void findView() {
        txtStart = findViewById(R.id.txtStart);
        img1 = findViewById(R.id.imageView22);
        img2 = findViewById(R.id.image22);
        img3 = findViewById(R.id.image33);
        img4 = findViewById(R.id.image44);
        img5 = findViewById(R.id.image55);
        img6 = findViewById(R.id.image66);
        img7 = findViewById(R.id.image77);
        img8 = findViewById(R.id.image88);
        img9 = findViewById(R.id.image99);
        img10 = findViewById(R.id.image1010);

        cons1 = findViewById(R.id.cons1);
        cons2 = findViewById(R.id.cons2);
        cons3 = findViewById(R.id.cons3);
        cons4 = findViewById(R.id.cons4);
        cons5 = findViewById(R.id.cons5);
        cons6 = findViewById(R.id.cons6);
        cons7 = findViewById(R.id.cons7);
        cons8 = findViewById(R.id.cons8);
        cons9 = findViewById(R.id.cons9);
        cons10 = findViewById(R.id.cons10);

        checkAll = findViewById(R.id.checkAll);
        // When checked, this shows every tick, sets all ten flags true and makes the tiles
        // unclickable, so a single tap cannot clear one flag while the box stays checked.
        // Unchecking reverses all three. The loop covers indices 0 through 10, matching the eleven
        // entries addList creates.
        checkAll.setOnClickListener(v -> {
            if (checkAll.isChecked()) {
                visibleAllImage(View.VISIBLE);
                setConsClickable(false);
                for (int i = 0; i <= 10; i++) {
                    levels.get(i).setSelecteed(true);
                }
            } else {
                visibleAllImage(View.GONE);
                setConsClickable(true);
                for (int i = 0; i <= 10; i++) {
                    levels.get(i).setSelecteed(false);
                }
            }
        });

        // Start always plays the click first. With no flag set it shows a toast and stays here.
        // Otherwise it sends strLevel's list under the "obj" key and finishes, so Back from the
        // questions screen does not return to this activity.
        txtStart.setOnClickListener(v -> {
            runAudio(media);
            if (!bimg1 && !bimg2 && !bimg3 && !bimg4 && !bimg5 && !bimg6 &&
                    !bimg7 && !bimg8 && !bimg9 && !bimg10) {
                Toast.makeText(StartGameActivity.this, "قم باختيار أحد المستويات", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(StartGameActivity.this, QuestionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("obj", strLevel());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        // Each tile handler flips its flag, shows or hides its tick through setlevelCheck, and
        // mirrors the new state into levels at the same number. The ten handlers differ only in
        // which image, flag and index they use. For example, a first tap on cons3 shows img3, sets
        // bimg3 true and selects levels.get(3); a second tap reverts all three.
        cons1.setOnClickListener(view -> {
            if (bimg1) {
                setlevelCheck(img1, View.GONE);
                bimg1 = false;
                levels.get(1).setSelecteed(false);
            } else {
                setlevelCheck(img1, View.VISIBLE);
                bimg1 = true;
                levels.get(1).setSelecteed(true);
            }
        });

        cons2.setOnClickListener(view -> {
            if (bimg2) {
                setlevelCheck(img2, View.GONE);
                bimg2 = false;
                levels.get(2).setSelecteed(false);
            } else {
                setlevelCheck(img2, View.VISIBLE);
                bimg2 = true;
                levels.get(2).setSelecteed(true);
            }
        });

        cons3.setOnClickListener(view -> {
            if (bimg3) {
                setlevelCheck(img3, View.GONE);
                bimg3 = false;
                levels.get(3).setSelecteed(false);
            } else {
                setlevelCheck(img3, View.VISIBLE);
                bimg3 = true;
                levels.get(3).setSelecteed(true);
            }
        });

        cons4.setOnClickListener(view -> {
            if (bimg4) {
                setlevelCheck(img4, View.GONE);
                bimg4 = false;
                levels.get(4).setSelecteed(false);
            } else {
                setlevelCheck(img4, View.VISIBLE);
                bimg4 = true;
                levels.get(4).setSelecteed(true);
            }
        });

        cons5.setOnClickListener(view -> {
            if (bimg5) {
                setlevelCheck(img5, View.GONE);
                bimg5 = false;
                levels.get(5).setSelecteed(false);
            } else {
                setlevelCheck(img5, View.VISIBLE);
                bimg5 = true;
                levels.get(5).setSelecteed(true);
            }
        });

        cons6.setOnClickListener(view -> {
            if (bimg6) {
                setlevelCheck(img6, View.GONE);
                bimg6 = false;
                levels.get(6).setSelecteed(false);
            } else {
                setlevelCheck(img6, View.VISIBLE);
                bimg6 = true;
                levels.get(6).setSelecteed(true);
            }
        });

        cons7.setOnClickListener(view -> {
            if (bimg7) {
                setlevelCheck(img7, View.GONE);
                bimg7 = false;
                levels.get(7).setSelecteed(false);
            } else {
                setlevelCheck(img7, View.VISIBLE);
                bimg7 = true;
                levels.get(7).setSelecteed(true);
            }
        });
        cons8.setOnClickListener(view -> {
            if (bimg8) {
                setlevelCheck(img8, View.GONE);
                bimg8 = false;
                levels.get(8).setSelecteed(false);
            } else {
                setlevelCheck(img8, View.VISIBLE);
                bimg8 = true;
                levels.get(8).setSelecteed(true);
            }
        });
        cons9.setOnClickListener(view -> {
            if (bimg9) {
                setlevelCheck(img9, View.GONE);
                bimg9 = false;
                levels.get(9).setSelecteed(false);
            } else {
                setlevelCheck(img9, View.VISIBLE);
                bimg9 = true;
                levels.get(9).setSelecteed(true);
            }
        });
        cons10.setOnClickListener(view -> {
            if (bimg10) {
                setlevelCheck(img10, View.GONE);
                bimg10 = false;
                levels.get(10).setSelecteed(false);
            } else {
                setlevelCheck(img10, View.VISIBLE);
                bimg10 = true;
                levels.get(10).setSelecteed(true);
            }
        });
    }

    /**
     * Sets every tick to one visibility and keeps the flags in step. VISIBLE sets all flags true
     * and plays the select sound once; any other value clears every flag. The sound plays under
     * the same "Sound" condition as in setlevelCheck.
     */
    private void visibleAllImage(int value) {
        img1.setVisibility(value);
        img2.setVisibility(value);
        img3.setVisibility(value);
        img4.setVisibility(value);
        img5.setVisibility(value);
        img6.setVisibility(value);
        img7.setVisibility(value);
        img8.setVisibility(value);
        img9.setVisibility(value);
        img10.setVisibility(value);
        if (value == View.VISIBLE) {
            setBoolAllLevel(true);
            if (DataSave.getInstance().getString("Sound").equals("false")) {
                runAudio(true, select);
            }
        } else {
            setBoolAllLevel(false);
        }
    }

    private void setBoolAllLevel(Boolean bool) {
        bimg1 = bool;
        bimg2 = bool;
        bimg3 = bool;
        bimg4 = bool;
        bimg5 = bool;
        bimg6 = bool;
        bimg7 = bool;
        bimg8 = bool;
        bimg9 = bool;
        bimg10 = bool;
    }

    private void setConsClickable(Boolean clickable) {
        cons1.setClickable(clickable);
        cons2.setClickable(clickable);
        cons3.setClickable(clickable);
        cons4.setClickable(clickable);
        cons5.setClickable(clickable);
        cons6.setClickable(clickable);
        cons7.setClickable(clickable);
        cons8.setClickable(clickable);
        cons9.setClickable(clickable);
        cons10.setClickable(clickable);
    }

    /**
     * Plays the select sound only when a tick is being shown, never when one is hidden. The sound
     * starts before the visibility changes.
     */
    private void setlevelCheck(ImageView img, int value) {
        if (value == View.VISIBLE) {
            if (DataSave.getInstance().getString("Sound").equals("false")) {
                runAudio(true, select);
            }

        }
        img.setVisibility(value);
    }

    /**
     * Unlike the one-argument overload, this rewinds a player that is still playing, so rapid taps
     * each restart the sound from zero instead of being ignored. It does not read the "Sound"
     * setting itself; callers check it before calling. With isTrue false nothing happens.
     */
    private void runAudio(Boolean isTrue, MediaPlayer mediaPlayer) {
        if (isTrue) {
            try {
                // restart the sound from the beginning if it is still playing
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds only the listener from the latest loadClass pass; each pass overwrites it, as it does
     * classRef.
     */
    private ChildEventListener mChildEventListener;


    /**
     * Attaches one child listener to each of the eleven nodes "Question/level 0" through
     * "Question/level 10". Every existing and later child of those nodes is read as a
     * QuestionModel and appended to list. Callbacks arrive asynchronously, so list order follows
     * when each node's data arrives, not the loop index.
     */
    private void loadClass() {
        for (int i = 0; i <= 10; i++) {
            classRef = database.getReference("Question").child("level " + i);
            // finalI gives the anonymous listener an effectively final copy of the loop index,
            // which Java requires for capture.
            int finalI = i;
            mChildEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                    QuestionModel objModule = snapshot.getValue(QuestionModel.class);
                    list.add(objModule);
                    Log.d(TAG, snapshot.child("levelName") + "**" + finalI);
                    Log.d(TAG, list.size() + "******" + snapshot.getChildrenCount());
                    // The progress indicator is hidden on each child added under "level 10", not
                    // once every level has loaded.
                    if (finalI == 10)
                        customProgress.hideProgress();
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            };
            classRef.addChildEventListener(mChildEventListener);
        }
    }

    /**
     * Builds eleven unselected entries so positions 1 to 10 line up with the tile numbers. The
     * entry at index N is named "level N+1" up to index 9, and index 10 repeats the name "level
     * 10".
     */
    private void addList() {
        levels = new ArrayList<>();
        levels.add(new Level("level 1", false));
        levels.add(new Level("level 2", false));
        levels.add(new Level("level 3", false));
        levels.add(new Level("level 4", false));
        levels.add(new Level("level 5", false));
        levels.add(new Level("level 6", false));
        levels.add(new Level("level 7", false));
        levels.add(new Level("level 8", false));
        levels.add(new Level("level 9", false));
        levels.add(new Level("level 10", false));
        levels.add(new Level("level 10", false));
    }

    /**
     * Builds the list from the flags alone, in ascending level order, as decimal strings. For
     * example, with bimg2 and bimg5 true it returns ["2", "5"]. With no flag set it returns an
     * empty list, which the Start handler never sends.
     */
    public ArrayList<String> strLevel() {
        ArrayList<String> strLevels = new ArrayList<>();
        if (bimg1) {
            strLevels.add("1");
        }
        if (bimg2) {
            strLevels.add("2");
        }
        if (bimg3) {
            strLevels.add("3");
        }
        if (bimg4) {
            strLevels.add("4");
        }
        if (bimg5) {
            strLevels.add("5");
        }
        if (bimg6) {
            strLevels.add("6");
        }
        if (bimg7) {
            strLevels.add("7");
        }
        if (bimg8) {
            strLevels.add("8");
        }
        if (bimg9) {
            strLevels.add("9");
        }
        if (bimg10) {
            strLevels.add("10");
        }
        return strLevels;
    }

    /**
     * Back always opens MainActivity and finishes this screen, instead of returning to whatever
     * lies below it in the stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StartGameActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Releases both players to free their native resources. Each is checked first because
     * MediaPlayer.create may have returned null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (media != null) {
            media.release();
        }
        if (select != null) {
            select.release();
        }
    }
}
