/*
 * Builds the mode selection screen: a background, a training button that is always clickable, a
 * short description box, and normal and challenge buttons. These two are clickable only once the
 * stored progress passes 0 and 1 respectively, and are otherwise shown as locked images. Each
 * button view gets the same id in both states, so lookups by id work whichever state is shown.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.irunner.game.Preference;

public class SelectLayout extends LayoutFactory {
    /**
     * Each rectangle is given against the Screen.HVGA reference; the three buttons share every
     * value except the first.
     */
    LayoutSize normal = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 171, 20, 137, 289));
    LayoutSize challenge = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 325, 20, 137, 289));
    LayoutSize training = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 17, 20, 137, 289));
    LayoutSize shortDesSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 45, 215, 65, 33));
    

    public SelectLayout(Activity context) {
        super(context);
    }

    @Override
    public void fillup(RelativeLayout layout) {
        layout.setBackgroundResource(R.drawable.select);
        View iView = addClickableImageView(R.drawable.training, R.drawable.training1, layout, training);
        iView.setId(R.id.training);
        
        TextView des = new TextView(_context);
        des.setBackgroundResource(R.drawable.battery);
        addShortDesToParent(layout, des, shortDesSize, R.id.short_des);

        // Progress of 1 or more unlocks normal and 2 or more also unlocks challenge; 0 leaves both
        // locked.
        if (Preference.getProcess(_context) > 0) {
            View nView = addClickableImageView(R.drawable.normal, R.drawable.normal1, layout, normal);
            nView.setId(R.id.normal);
        } else {
            View nView = addImageView(R.drawable.normallock, layout, normal);
            nView.setId(R.id.normal);
        }

        if (Preference.getProcess(_context) > 1) {
            View cView = addClickableImageView(R.drawable.challenge, R.drawable.challenge1, layout, challenge);
            cView.setId(R.id.challenge);
        } else {
            View cView = addImageView(R.drawable.challengelock, layout, challenge);
            cView.setId(R.id.challenge);
        }

    }

}
