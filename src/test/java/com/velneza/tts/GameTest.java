/*
 * Plays the launcher game screen through Host as a player would: start it, at times with a Random
 * that fixes the questions drawn, enter guesses, click check, then read the hint, nyawa, score and
 * timer views, the sounds and any dialog. Countdowns go to an executor that runs nothing unless a
 * test passes another.
 */
package com.velneza.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Questions drawn here by index: 1 is BANGGA, 17 is KAMU, 5 is LEWATPINTU. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Swallows countdown tasks and clears the sound players and picture requests the last test
     * recorded.
     */
    @Before
    public void setUp() {
        Host.setUp(task -> { });
    }

    @Test
    public void launcherStartsAGame() {
        GameActivity game = Host.startGame(null);

        int a = Arrays.asList(game.Soal).indexOf(Host.text(game, R.id.soal));
        assertTrue(a >= 0);
        // One "_ " per answer letter, so a six-letter answer gives "_ _ _ _ _ _ ".
        assertEquals("_ ".repeat(game.Jawab[a].length()), Host.text(game, R.id.hint));
        assertEquals("5", Host.text(game, R.id.Nyawa));
        assertEquals("0", Host.text(game, R.id.skor));
        // The countdown never runs here, so the timer stays at its start value.
        assertEquals("50", Host.text(game, R.id.timer));
        assertEquals(Arrays.asList(game.dir + game.gambar[a]), Host.pictures);
        assertEquals(State.STARTED, Host.sound(R.raw.backsound).getState());
    }

    @Test
    public void aLetterRevealsEveryPlaceOfItOrCostsANyawa() {
        // The first draw returns 1, so the answer is BANGGA.
        GameActivity game = Host.startGame(Host.drawing(1));

        // Only the first letter counts, in any case: both G's show, each without a blank's
        // trailing space, and the A's stay hidden.
        Host.guess(game, "ga");
        assertEquals("_ _ _ GG_ ", Host.text(game, R.id.hint));
        assertEquals(State.STARTED, Host.sound(R.raw.correct).getState());
        assertEquals("", Host.text(game, R.id.jawaban));
        assertEquals("5", Host.text(game, R.id.Nyawa));

        // X is not in BANGGA, so the hint stays as it was and nyawa drops from 5 to 4.
        Host.guess(game, "x");
        assertEquals("_ _ _ GG_ ", Host.text(game, R.id.hint));
        assertEquals("4", Host.text(game, R.id.Nyawa));
        assertEquals(State.STARTED, Host.sound(R.raw.wrong).getState());
        assertEquals("", Host.text(game, R.id.jawaban));
    }

    @Test
    public void anEmptyGuessOnlyAsksForALetter() {
        GameActivity game = Host.startGame(Host.drawing(1));

        Host.guess(game, "");
        assertEquals("Isi Jawaban", ShadowToast.getTextOfLatestToast());
        assertEquals("_ _ _ _ _ _ ", Host.text(game, R.id.hint));
        assertEquals("5", Host.text(game, R.id.Nyawa));
    }

    @Test
    public void solvingScoresTenAndStartsAnotherQuestion() {
        // Draws 17, KAMU, then 17 again and then 5; LEWATPINTU is expected next, so the repeated
        // 17 is not shown twice.
        GameActivity game = Host.startGame(Host.drawing(17, 17, 5));
        Host.guess(game, "x");
        ((TextView) game.findViewById(R.id.timer)).setText("30");

        Host.solve(game);
        assertEquals("10", Host.text(game, R.id.skor));
        assertEquals(game.Soal[5], Host.text(game, R.id.soal));
        // LEWATPINTU has ten letters, so ten blanks.
        assertEquals("_ _ _ _ _ _ _ _ _ _ ", Host.text(game, R.id.hint));
        assertEquals("5", Host.text(game, R.id.Nyawa));
        assertEquals("50", Host.text(game, R.id.timer));
    }

    @Test
    public void runningOutOfNyawaEndsTheGame() {
        // KAMU is solved for 10, then BANGGA comes up; lose misses five times with C, the first
        // letter from A that BANGGA lacks.
        GameActivity game = Host.startGame(Host.drawing(17, 1));
        Host.solve(game);

        View dialog = Host.lose(game);
        assertEquals("Anda Kalah, Skor Anda : 10", Host.text(dialog, R.id.txt_skor));
        Host.guess(game, "A");
        assertEquals("_ _ _ _ _ _ ", Host.text(game, R.id.hint));
        assertEquals("0", Host.text(game, R.id.Nyawa));
    }

    @Test
    public void runningOutOfTimeEndsTheGame() throws InterruptedException {
        // A real thread pool lets the countdown run.
        Host.setUp(AsyncTask.THREAD_POOL_EXECUTOR);
        GameActivity game = Host.startGame(null);
        List<Integer> shown = new ArrayList<>(Arrays.asList(50));
        long end = System.currentTimeMillis() + 70_000;
        // Idles the main looper every 100 ms so timer updates reach the view, until the loss
        // dialog opens or 70 s pass.
        while (Host.dialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            int timer = Integer.parseInt(Host.text(game, R.id.timer));
            // Each new value must be lower than the last, starting from 50.
            if (timer != shown.get(shown.size() - 1)) {
                assertTrue(shown + " then " + timer, timer < shown.get(shown.size() - 1));
                shown.add(timer);
            }
        }
        assertEquals("Anda Kalah, Skor Anda : 0", Host.text(Host.dialog(), R.id.txt_skor));
        assertEquals(0, (int) shown.get(shown.size() - 1));
        assertTrue(shown.toString(), shown.size() > 10);
    }

    @Test
    public void leavingTheGameEndsItsCountdown() {
        List<Runnable> countdowns = new ArrayList<>();
        Host.setUp(countdowns::add);
        ActivityController<?> game = Host.launch(null);

        // Leaves the game before any countdown runs; running them afterwards must open no loss
        // dialog.
        game.pause().stop().destroy();
        countdowns.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.dialog());
    }

    @Test
    public void aboutShowsWhatTheGameIs() {
        GameActivity game = Host.startGame(null);
        RoboMenu menu = new RoboMenu(game);
        game.onCreateOptionsMenu(menu);

        game.onOptionsItemSelected(menu.findItem(R.id.action_about));
        assertEquals(game.getString(R.string.about), ShadowToast.getTextOfLatestToast());
    }
}
