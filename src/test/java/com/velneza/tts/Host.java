package com.velneza.tts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * The host's part that Robolectric leaves to the tests (sounds, the picture host, the executor the
 * countdowns run on), and a player's hands on the game's screens.
 */
final class Host {
    /** The picture URLs handed to Picasso. */
    static final List<String> pictures = new ArrayList<>();
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();
    private static boolean picassoSet;

    /** Countdowns run on the given executor; one that runs nothing keeps them from outliving a test. */
    static void setUp(Executor countdowns) {
        ShadowPausedAsyncTask.overrideExecutor(countdowns);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        players.clear();
        pictures.clear();
        if (!picassoSet) {
            // The image host can't be reached here: record each request, and let every download fail.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .requestTransformer(request -> {
                        pictures.add(request.uri.toString());
                        return request;
                    })
                    .downloader(new Downloader() {
                        @Override
                        public Response load(Uri uri, int networkPolicy) throws IOException {
                            throw new IOException("no image host here");
                        }

                        @Override
                        public void shutdown() {
                        }
                    })
                    .build());
            picassoSet = true;
        }
    }

    /** The launcher activity, started as the host starts it; draws, if given, picks its questions. */
    static GameActivity startGame(Random draws) {
        return (GameActivity) launch(draws).get();
    }

    /** The same, with the host's hold on it, to leave it as the host does. */
    static ActivityController<? extends Activity> launch(Random draws) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity(launch), launch);
        GameActivity game = (GameActivity) controller.get();
        if (draws != null) {
            game.r = draws;
        }
        return controller.setup();
    }

    static Activity start(Intent intent) {
        return Robolectric.buildActivity(activity(intent), intent).setup().get();
    }

    private static Class<? extends Activity> activity(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A Random that draws these question indexes first. */
    static Random drawing(Integer... indexes) {
        Deque<Integer> queue = new ArrayDeque<>(Arrays.asList(indexes));
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return queue.isEmpty() ? super.nextInt(bound) : queue.poll();
            }
        };
    }

    /** The last player made from this raw sound. */
    static ShadowMediaPlayer sound(int resId) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (players.get(i).getSourceResId() == resId) {
                return players.get(i);
            }
        }
        throw new AssertionError("no player for " + resId);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The answer to the question on screen. */
    static String answer(GameActivity game) {
        return game.Jawab[Arrays.asList(game.Soal).indexOf(text(game, R.id.soal))];
    }

    static void guess(GameActivity game, String text) {
        ((TextView) game.findViewById(R.id.jawaban)).setText(text);
        game.findViewById(R.id.cek).performClick();
    }

    static String missing(GameActivity game) {
        String answer = answer(game);
        for (char c = 'A'; ; c++) {
            if (answer.indexOf(c) < 0) {
                return String.valueOf(c);
            }
        }
    }

    /** Guesses each letter of the answer once, in order. */
    static void solve(GameActivity game) {
        String answer = answer(game);
        for (int i = 0; i < answer.length(); i++) {
            if (answer.indexOf(answer.charAt(i)) == i) {
                guess(game, String.valueOf(answer.charAt(i)));
            }
        }
    }

    /** Misses until nyawa runs out; the dialog that opens. */
    static View lose(GameActivity game) {
        String miss = missing(game);
        for (int i = 0; i < 5; i++) {
            guess(game, miss);
        }
        return dialog();
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** The saved scores, as "nama:score". */
    static List<String> saved() {
        List<String> records = new ArrayList<>();
        DatabaseReference scores = FirebaseDatabase.getInstance().getReference("artist");
        scores.removeEventListener(scores.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                records.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    artist record = child.getValue(artist.class);
                    records.add(record.getnama() + ":" + record.getscore());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        }));
        return records;
    }
}
