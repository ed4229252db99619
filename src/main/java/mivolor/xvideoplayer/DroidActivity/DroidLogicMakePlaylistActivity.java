/*
 * Collects a playlist name from a text field and sends it back to the calling activity as its
 * result. The caller reads the name from the result intent.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

/**
 * Asks for a playlist name and returns it as EXTRA_ALBUM_TITLE; an empty name is refused.
 */
public class DroidLogicMakePlaylistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_playlist);
        final EditText titleEdit = (EditText) findViewById(R.id.titleEdit);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes first, so a name made only of spaces counts as empty, and
                // surrounding spaces never reach the caller.
                String name = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    // The screen stays open so the user can type again. No result is set here, so
                    // backing out leaves the default RESULT_CANCELED.
                    Toast.makeText(DroidLogicMakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
                finish();
            }
        });
    }
}
