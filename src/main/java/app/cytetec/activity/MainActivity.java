/*
 * Sets up the settings store first, since the sound box's starting state is read from it; each box
 * change is saved at once, and Play opens StartGameActivity and finishes this screen.
 */
package app.cytetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import app.cytetec.R;
import app.cytetec.utilty.DataSave;

/**
 * Home screen: Play opens the level picker, and the sound box stores "Sound", "false" while sound
 * is on (the value on which the screens play) and "true" while it is off.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getInstance returns null until this has run.
        DataSave.init(this);

        CheckBox checkSound = findViewById(R.id.checkSound);
        // Nothing saved yields "", so on a first start the box is unchecked and sound is off.
        checkSound.setChecked(DataSave.getInstance().getString("Sound").equals("false"));
        checkSound.setOnCheckedChangeListener((button, isChecked) ->
                DataSave.getInstance().saveString("Sound", isChecked ? "false" : "true"));

        findViewById(R.id.btnPlay).setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, StartGameActivity.class));
            finish();
        });
    }
}
