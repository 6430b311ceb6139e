/*
 * Handles clicks on a MainActivity settings screen, where the mode fixed at construction decides
 * whether a click commits the chosen wallpaper, watch face and seconds flag or only flips that
 * flag.
 */
package app.watch;

import android.content.SharedPreferences;
import android.view.View;

import com.cysator.watchwallpaper.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {

    /**
     * 0 selects the commit branch; every other value selects the toggle.
     */
    public final int mode;
    public final MainActivity activity;

    public SettingsClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 saves the choices and starts the wallpaper intent; other modes toggle the seconds setting.
        switch (mode) {
            case 0: {
                // The edits are applied before the wallpaper intent starts.
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("prefWall", activity.selectedBack);
                editor.putString("prefWatch", activity.selectedWatch);
                editor.putBoolean("prefSeconds", activity.showSeconds);
                editor.apply();
                activity.startActivity(activity.wallpaperIntent);
                return;
            }
            default:
                // Only the in-memory field flips; it reaches preferences through a later mode-0
                // click.
                activity.showSeconds = !activity.showSeconds;
                return;
        }
    }
}
