/*
 * Builds the inputs and the taps that the trend tests need. draw() renders one draw in the JSON
 * shape that LotteryServer.load parses. file() joins draws into a JSON array in a new temporary
 * file, whose path goes to TestServer.start. tap() lays out the chooser's RecyclerView so that
 * rows exist, then clicks the row whose label matches.
 */
package com.pelmebex.phf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.rules.TemporaryFolder;

/**
 * Test helper: draws files for the server replacement, and a tap on a lottery of the name lists.
 */
final class TestDraws {

    /** One draw in the server's file shape; each entry of positions is one drawn position. */
    static String draw(int id, String key, LocalDateTime time, String... positions) {
        // The id fills both id and issue. The positions are joined into one inner openNumber
        // array, so a lotto passes one entry such as "05,12,20,33,40,41" and a digit game passes
        // one entry per position; for example, draw(1, key, t, "1", "9") gives openNumber
        // [["1","9"]].
        return "{\"id\":" + id + ",\"issue\":\"" + id + "\",\"lotteryKey\":\"" + key + "\",\"open_time\":\""
                + time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                + "\",\"number\":[{\"jackpot\":\"P1\",\"levelNamekey\":\"\",\"winner\":\"0\",\"openNumber\":[[\""
                + String.join("\",\"", positions) + "\"]]}]}";
    }

    /**
     * With no draws it writes "[]", which the server loads as an empty list. Every call creates a
     * new file, so a test can build a second draws file after restarting the server.
     */
    static String file(TemporaryFolder tmp, String... draws) throws Exception {
        File f = tmp.newFile();
        Files.writeString(f.toPath(), "[" + String.join(",", draws) + "]");
        return f.getPath();
    }

    /** Lays the name list out and taps the row showing name. */
    static void tap(RecyclerView list, String name) {
        // A RecyclerView adds its child rows only during layout, so without this measure and
        // layout pass getChildCount would be zero. The fixed 1080 by 4000 size decides how many
        // rows get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Only the rows that fit in the 4000 px height are searched, so a row further down the
        // list is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.name_tv);
            if (label != null && name.contentEquals(label.getText())) {
                // The click goes to the row's click_view child, not to the row view itself.
                list.getChildAt(i).findViewById(R.id.click_view).performClick();
                return;
            }
        }
        // This is reached when no bound row shows exactly name, which includes the case where
        // layout produced no rows.
        throw new AssertionError("no row " + name);
    }
}
