/*
 * Splash screen: it shows the app's version name and spins an image, and when the spin ends it
 * opens MainActivity and closes itself.
 */
package com.cysator.watchwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class LauncherActivity extends Activity {

    /**
     * No optional package details are requested, because only the version name is read.
     */
    public static final int PACKAGE_INFO_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_launcher);

        final ImageView nameView = (ImageView) this.findViewById(R.id.nameView);

        // A full turn around a point halfway across and three quarters of the way down the image.
        Animation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.75f);

        // Two repeats with REVERSE play three passes of 2000 ms each (forward, back, forward), so
        // MainActivity opens after about six seconds.
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setDuration(2000);

        rotateAnimation.setInterpolator(new LinearInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationEnd(Animation rotateAnimation) {

                // Finishing keeps the splash out of the back stack, and the override that follows
                // replaces the default transition with the app's enter and exit animations.
                LauncherActivity.this.startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                LauncherActivity.this.finish();
                LauncherActivity.this.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            }

            @Override
            public final void onAnimationRepeat(Animation rotateAnimation) {
            }

            @Override
            public final void onAnimationStart(Animation rotateAnimation) {
            }
        });

        final TextView versionView = (TextView) this.findViewById(R.id.versionView);

        PackageInfo packageInfo;

        // Retrieve application version name ----
        try {

            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PACKAGE_INFO_FLAGS);

            // The resource serves as a format pattern, and its placeholder receives the version
            // name.
            versionView.setText(String.format(this.getString(R.string.appli_version), packageInfo.versionName));
        }
        catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the version text stays as laid out and the animation
            // still runs.
            e.printStackTrace();
        }

        nameView.startAnimation(rotateAnimation);
    }

}
