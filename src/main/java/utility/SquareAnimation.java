/*
 * Animates a MyGraphview's level from zero to a target, setting the interpolated whole-number
 * level on each frame and requesting layout so the view updates.
 */
package utility;

import activities.MainLaunchActivity;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SquareAnimation extends Animation {
    private float currentLevel;
    private float startLevel=0;
    private MainLaunchActivity.MyGraphview circle;


    public SquareAnimation(MainLaunchActivity.MyGraphview circle, int level) {
        this.currentLevel=level;
        this.circle=circle;
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)  {
        // Linear blend from startLevel to the target, for example a target of 80 at
        // interpolatedTime 0.5 gives 40.
        float level = startLevel + (currentLevel - startLevel)* interpolatedTime;
        circle.setLevel((int) level);
        circle.requestLayout();
    }
}
