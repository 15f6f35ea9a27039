/*
 * Loads five short effects into a SoundPool once, when the single instance is first requested, and
 * plays them on demand. The instance is built from the GameController application, so that must
 * exist before getInstance runs. The on/off flag belongs to this instance and starts on.
 * toggleSound flips it and play checks it, so effects asked for while sound is off are dropped,
 * not queued.
 */
package digital.radon.musictriviaquiz.helpers;

import android.media.AudioAttributes;
import android.media.SoundPool;

import digital.radon.gamesdk.GameController;
import digital.radon.musictriviaquiz.R;

/**
 * Plays the quiz's sound effects from the raw sounds; silent while sound is toggled off.
 */
public class TriviaSoundManager
{
    private static TriviaSoundManager instance;

    private final SoundPool soundPool;
    private final int correctSound;
    private final int wrongSound;
    private final int finishedSound;
    private final int tickSound;
    private final int bonusSound;
    private boolean soundOn = true;

    private TriviaSoundManager()
    {
        // At most four effects sound at once, tagged as game sound effects.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        GameController context = GameController.getInstance();
        // load returns an id at once while decoding goes on in the background, so a play right
        // after creation may stay silent.
        correctSound = soundPool.load(context, R.raw.correct, 1);
        wrongSound = soundPool.load(context, R.raw.wrong, 1);
        finishedSound = soundPool.load(context, R.raw.finished, 1);
        tickSound = soundPool.load(context, R.raw.tick, 1);
        bonusSound = soundPool.load(context, R.raw.bonus, 1);
    }

    public static synchronized TriviaSoundManager getInstance()
    {
        if (instance == null)
            instance = new TriviaSoundManager();
        return instance;
    }

    /**
     * Switches sound on or off and returns the new state.
     */
    public boolean toggleSound()
    {
        soundOn = !soundOn;
        return soundOn;
    }

    public void playCorrect()
    {
        play(correctSound);
    }

    public void playWrong()
    {
        play(wrongSound);
    }

    public void playFinished()
    {
        play(finishedSound);
    }

    public void playTick()
    {
        play(tickSound);
    }

    public void playBonus()
    {
        play(bonusSound);
    }

    private void play(int soundId)
    {
        if (soundOn)
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
