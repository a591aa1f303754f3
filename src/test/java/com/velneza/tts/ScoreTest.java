/*
 * Tests the dialog that opens when a game is lost and the high-score screen, both over the
 * "artist" score store. Host.lose brings the game to the dialog, its two buttons save the entered
 * name with the score and then start a new game or Highscore, and Host.saved reads the records
 * back. The store lives for the whole process, so records from other tests stay and the checks
 * allow for them.
 */
package com.velneza.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    @Before
    public void setUp() {
        // Countdowns never run, so no game ends by time during a test.
        Host.setUp(task -> { });
    }

    /**
     * Loses the game by misses and types the name into the dialog's field.
     */
    private static View lostGame(GameActivity game, String nama) {
        View dialog = Host.lose(game);
        ((EditText) dialog.findViewById(R.id.edt_nama)).setText(nama);
        return dialog;
    }

    @Test
    public void playAgainSavesTheScoreAndStartsANewGame() {
        // KAMU is drawn, so solving it scores 10 before the loss.
        ActivityController<?> controller = Host.launch(Host.drawing(17));
        GameActivity game = (GameActivity) controller.get();
        Host.solve(game);
        // The name is saved without its surrounding spaces.
        lostGame(game, " Budi ").findViewById(R.id.btn_main).performClick();

        assertTrue(Host.saved().contains("Budi:10"));
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the finished game ends its background music player.
        assertEquals(State.END, Host.sound(R.raw.backsound).getState());
        // The intent the game started opens a new game at score 0.
        GameActivity again = (GameActivity) Host.start(shadowOf(game).getNextStartedActivity());
        assertEquals("0", Host.text(again, R.id.skor));
    }

    @Test
    public void savingAsksForAName() {
        GameActivity game = Host.startGame(null);
        // A name of only spaces counts as empty.
        View dialog = lostGame(game, "   ");
        int saved = Host.saved().size();

        // Both buttons refuse it with an error on the field, save nothing and start nothing.
        for (int button : new int[] {R.id.btn_main, R.id.btn_keluar}) {
            dialog.findViewById(button).performClick();
            assertEquals("Nama Masih Kosong", ((EditText) dialog.findViewById(R.id.edt_nama)).getError().toString());
        }
        assertEquals(saved, Host.saved().size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void exitSavesTheScoreAndShowsHighScores() {
        GameActivity game = Host.startGame(null);
        lostGame(game, "Sari").findViewById(R.id.btn_keluar).performClick();

        assertTrue(Host.saved().contains("Sari:0"));
        assertTrue(game.isFinishing());
        assertEquals(Highscore.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highScoresListTheTenHighestAndFollowTheStore() {
        DatabaseReference scores = FirebaseDatabase.getInstance().getReference("artist");
        // Eleven records, Pemain0 to Pemain10, scoring 1000 to 1100 in steps of 10.
        for (int i = 0; i <= 10; i++) {
            scores.push().setValue(new artist("Pemain" + i, 1000 + 10 * i));
        }
        ListView list = Robolectric.buildActivity(Highscore.class).setup().get().findViewById(R.id.list);

        // Highest first; Pemain0 at 1000 falls outside the top ten, as do the low scores other
        // tests save.
        assertRows(list, "Pemain10:1100", "Pemain9:1090", "Pemain1:1010");
        // A record pushed while the list is shown updates it at once: Juara leads and Pemain1
        // drops out, leaving Pemain2 last.
        scores.push().setValue(new artist("Juara", 2000));
        assertRows(list, "Juara:2000", "Pemain10:1100", "Pemain2:1020");
    }

    /** Ten rows: the first two and the last, as "name:skor". */
    private static void assertRows(ListView list, String first, String second, String last) {
        ListAdapter rows = list.getAdapter();
        assertEquals(10, rows.getCount());
        int[] shown = {0, 1, 9};
        String[] expected = {first, second, last};
        for (int i = 0; i < shown.length; i++) {
            // Each row view is built from the adapter and read through its name and skor views.
            View row = rows.getView(shown[i], null, list);
            assertEquals(expected[i], Host.text(row, R.id.name) + ":" + Host.text(row, R.id.skor));
        }
    }

    @Test
    public void highScoresPlayOrExit() {
        ActivityController<Highscore> controller = Robolectric.buildActivity(Highscore.class).setup();
        Highscore highscore = controller.get();
        ListView list = highscore.findViewById(R.id.list);
        ListAdapter shown = list.getAdapter();

        highscore.findViewById(R.id.play).performClick();
        Intent play = shadowOf(highscore).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        // While stopped, a store change leaves the adapter as it was; after restart and resume a
        // new one is in place.
        controller.pause().stop();
        FirebaseDatabase.getInstance().getReference("artist").push().setValue(new artist("Baru", 5));
        assertSame(shown, list.getAdapter());
        controller.restart().resume();
        assertNotSame(shown, list.getAdapter());
        highscore.findViewById(R.id.exit).performClick();
        assertTrue(highscore.isFinishing());
    }
}
