/*
 * Declares the audio contract for the game: Type lists each sound effect with the raw resource it
 * loads from and a sound id slot filled in later, while the methods start, stop and reset title
 * and in-game background music, switch the background track and release audio resources.
 */
package com.melverio.game.sound;

import com.melverio.api.scoreclient.R;

public interface SoundManager {

    enum Type {
        Die(R.raw.die),
        Jump1(R.raw.jump1),
        Jump2(R.raw.jump2),
        Slide(R.raw.slide),
        Speedup(R.raw.speed_up),

        ClickButton(R.raw.button_click),

        Foodnor(R.raw.food_nor),
        Foodspe(R.raw.food_spe),
        Bonus(R.raw.bonus_live),
        
        GameComplete(R.raw.game_complete),
        GameOver(R.raw.game_over),

        RocketFire1(R.raw.rocket_fire),
        RocketFire2(R.raw.rocket_fire2),
        RocketLaugh(R.raw.rocket_laugh),

        TransformBG(R.raw.transform_bg),
        TransformDress(R.raw.transform_dressed),
        
        PressDown(R.raw.press_down),
        
        SoundOF(R.raw.sound_of),
        FireCrackers(R.raw.ogg_firecrackers),
        
        CountDown_3(R.raw.count_3),
        CountDown_2(R.raw.count_2),
        CountDown_1(R.raw.count_1),
        CountDown_go(R.raw.count_go),
        
        LowPower(R.raw.lowpower);
        
        private int _resid;
        /**
         * Stays 0 until setSoundId is called; because each enum constant is a single instance, a
         * value set here is seen by every user of that Type in the process.
         */
        private int _soundId;
        
        private Type(int resId) {
            this._resid =  resId;
        }

        public int getResid() {
            return _resid;
        }

        public int getSoundId() {
            return _soundId;
        }

        public void setSoundId(int soundId) {
            this._soundId = soundId;
        }

    }

    void playTitleBG();
        
    void stopTitleBG();
    
    void resetTitleBG();
        
    void playBackground();
    
    void stopBackground();
    
    void resetBackground();

    void playSoundEffect(Type type);

    void changeBackground(int resId);
	
	void release();

}
