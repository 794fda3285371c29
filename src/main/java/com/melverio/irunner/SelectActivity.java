/*
 * Shows the mode-selection screen and starts GameActivity in the mode the player taps. Before it
 * builds the layout, it adjusts saved progress values in Preference. Buttons are gated on
 * Preference.getProcess. For a chosen mode it writes static fields in Constants, then starts the
 * game and finishes itself. The shared static sound manager plays title music only between
 * onResume and onPause.
 */
package com.melverio.irunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.game.global.Constants;
import com.melverio.game.global.GlobalSession;
import com.melverio.game.layout.SelectLayout;
import com.melverio.game.sound.SoundManager;
import com.melverio.game.sound.SoundManagerFactory;
import com.melverio.irunner.game.Mission;
import com.melverio.irunner.game.Preference;

public class SelectActivity extends Activity{

    Intent _intent;
    private int _id;
    Context _context;

    /**
     * Static, so every instance of this activity shares the same manager; the null checks in
     * onPause and onResume cover the case where onCreate returned before assigning it.
     */
    private static SoundManager _soundMng;
    private TextView _des;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // If session setup fails, nothing else runs: no content view, no listeners and no sound
        // manager are set.
        if(!GlobalSession.init(this)){
            return;
        }
        // Progress is bumped only when it is exactly 9; any other value is left as it is.
        if(Preference.getQuickplayPro(this)==9){
            Preference.setQuickplayPro(this, 10);
        }
        // Mission progress above 5 forces process to 3, which passes both unlock checks in the
        // listener (greater than 0 and greater than 1).
        if(Preference.getMissionPro(this)>5){
            Preference.setProcess(this, 3);
        }

        setContentView(new SelectLayout(this).gen());
        _context=this;
        _soundMng = SoundManagerFactory.getInstance(this);
        _intent=new Intent(this, GameActivity.class);
        // Used as an index into Mission.SHORT_DES, so stored mission progress must stay within
        // that array's bounds.
        _id = Preference.getMissionPro(this);
        findViewById(R.id.normal).setOnClickListener(_listener);
        findViewById(R.id.training).setOnClickListener(_listener);
        findViewById(R.id.challenge).setOnClickListener(_listener);
        _des = (TextView)findViewById(R.id.short_des);
        _des.setText(Mission.SHORT_DES[_id], null);

    }
    
    @Override
    public void onPause() {
        if(_soundMng!=null){
            _soundMng.stopTitleBG();
        }
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();

        if(_soundMng!=null){
            _soundMng.playTitleBG();
        }
    }

    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    private View.OnClickListener _listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.normal:
                // With process at 0 this button does nothing; the screen stays open and no
                // Constants field is changed.
                if(Preference.getProcess(_context)>0){
                    Constants.GameMode = 2;
                    Constants.IsQuickplaySelect = true;
                    Constants.QuickplayMisMemo = 0;
                    Constants.IsGameOver = false;
                    startActivity(_intent);
                    finish();
                }
                break;
            case R.id.training:
                Constants.GameMode=1;
                Constants.IsGameOver = false;
                startActivity(_intent);
                finish();
                break;
            case R.id.challenge:
                // Challenge needs process of at least 2, a stricter gate than normal mode;
                // training has no gate.
                if(Preference.getProcess(_context)>1){
                    Constants.GameMode = 3;
                    Constants.IsGameOver = false;
                    startActivity(_intent);
                    finish();
                }
                break;
            }
        }        
    };

}
