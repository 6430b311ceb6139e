/*
 * Lets the user pick a background and a watch face from image grids, and keeps the current
 * choices. onCreate builds a live-wallpaper change intent for WatchWallpaperService, loads the
 * saved choices from the default preferences and hands this activity to two SettingsClickListener
 * instances. The two show methods mark the item matching a view's id with its frame and store that
 * item's name in a field.
 */
package com.cysator.watchwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import app.watch.SettingsClickListener;

public class MainActivity extends Activity {

    /**
     * The arrays are parallel by index: image i, frame i and name i describe the same item, so the
     * 10 background entries and the 12 watch entries must keep the same order and count.
     */
    public final int[] backImageIds = {
                (R.id.imageBkg1),
                (R.id.imageBkg2),
                (R.id.imageBkg3),
                (R.id.imageBkg4),
                (R.id.imageBkg5),
                (R.id.imageBkg6),
                (R.id.imageBkg7),
                (R.id.imageBkg8),
                (R.id.imageBkg9),
                (R.id.imageBkg10)
    };

    public final int[] backButtonIds = {
                (R.id.btnBkg1),
                (R.id.btnBkg2),
                (R.id.btnBkg3),
                (R.id.btnBkg4),
                (R.id.btnBkg5),
                (R.id.btnBkg6),
                (R.id.btnBkg7),
                (R.id.btnBkg8),
                (R.id.btnBkg9),
                (R.id.btnBkg10)
    };

    /**
     * The wallpaper service resolves a name stored under prefWall as a drawable, and it reads the
     * digits after the first four characters to pick a colour set.
     */
    public final String[] backNames = {
                ("back01"),
                ("back02"),
                ("back03"),
                ("back04"),
                ("back05"),
                ("back06"),
                ("back07"),
                ("back08"),
                ("back09"),
                ("back10")
    };

    public final int[] watchImageIds = {
                (R.id.imageWatch1),
                (R.id.imageWatch2),
                (R.id.imageWatch3),
                (R.id.imageWatch4),
                (R.id.imageWatch5),
                (R.id.imageWatch6),
                (R.id.imageWatch7),
                (R.id.imageWatch8),
                (R.id.imageWatch9),
                (R.id.imageWatch10),
                (R.id.imageWatch11),
                (R.id.imageWatch12)
    };

    public final int[] watchButtonIds = {
                (R.id.btnWatch1),
                (R.id.btnWatch2),
                (R.id.btnWatch3),
                (R.id.btnWatch4),
                (R.id.btnWatch5),
                (R.id.btnWatch6),
                (R.id.btnWatch7),
                (R.id.btnWatch8),
                (R.id.btnWatch9),
                (R.id.btnWatch10),
                (R.id.btnWatch11),
                (R.id.btnWatch12)
    };

    public final String[] watchNames = {
                ("watch01"),
                ("watch02"),
                ("watch03"),
                ("watch04"),
                ("watch05"),
                ("watch06"),
                ("watch07"),
                ("watch08"),
                ("watch09"),
                ("watch10"),
                ("watch11"),
                ("watch12")
    };

    // Variables ----
    public Intent wallpaperIntent;
    /**
     * These start from the saved values and are changed by the show methods; nothing in this class
     * writes them back to preferences.
     */
    public String selectedBack, selectedWatch;
    public boolean showSeconds;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        wallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

        // The extra names this app's wallpaper service as the live wallpaper component to offer.
        wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                (new ComponentName(this, WatchWallpaperService.class)));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The defaults back02 and watch01 are the same ones the wallpaper service falls back to,
        // so both agree before anything is saved.
        selectedBack = prefs.getString("prefWall", backNames[1]);
        selectedWatch = prefs.getString("prefWatch", watchNames[0]);
        showSeconds = prefs.getBoolean("prefSeconds", true);

        // Both buttons use one listener class, told apart by the code 0 or 1. Each listener gets
        // this activity, whose public fields hold the intent, the preferences and the current
        // choices.
        findViewById(R.id.btnApply).setOnClickListener (new SettingsClickListener(
                this, 0));

        findViewById(R.id.btnSeconds).setOnClickListener (new SettingsClickListener(
                this, 1));

    }//OnCreate

    public void showSelectedBack(View view) {

        // The bound of 10 must match the length of the background arrays. A view whose id matches
        // no image hides every frame and leaves selectedBack unchanged.
        for (int i = 0; i < 10; ++i) {

            ImageView buttonsFrame = (ImageView) findViewById(backButtonIds[i]);

            if (view.getId() == backImageIds[i]) {

                buttonsFrame.setVisibility(View.VISIBLE);
                selectedBack = backNames[i];
            }

            else {
                buttonsFrame.setVisibility(View.INVISIBLE);
            }
        }

    }//showSelectedBack


    public void showSelectedWatch(View view) {

        // Works like showSelectedBack over the 12 watch entries; for example, a view with id
        // imageWatch3 shows btnWatch3 and sets selectedWatch to watch03.
        for (int i = 0; i < 12; ++i) {

            ImageView buttonsFrame = (ImageView) findViewById(watchButtonIds[i]);

            if (view.getId() == watchImageIds[i]) {

                buttonsFrame.setVisibility(View.VISIBLE);
                selectedWatch = watchNames[i];
            }

            else {
                buttonsFrame.setVisibility(View.INVISIBLE);
            }
        }

    }//showSelectedWatch

}
