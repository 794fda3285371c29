/*
 * Builds the title screen: a cover background, an empty CustomLinearLayout filling the root, and
 * seven images, five of them with a pressed state, each given a fixed id so it can be found with
 * findViewById. The LayoutSize fields are instance initializers, which run only after the
 * LayoutFactory constructor returns, so fillup can read them when gen is called on the finished
 * object.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melverio.api.scoreclient.R;

public class CoverLayout extends LayoutFactory {

    public CoverLayout(Activity activity) {
        super(activity);
    }

    @Override
    public void fillup(RelativeLayout layout) {
        layout.setBackgroundResource(R.drawable.cover);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, 0);
        CustomLinearLayout column = new CustomLinearLayout(this._context);
        column.setPadding(0, 0, 0, 0);
        column.setLayoutParams(params);
        // The column is added before the buttons, and RelativeLayout draws later children on top,
        // so it stays beneath all of them.
        layout.addView(column);

        // addClickableImageView gives separate normal and pressed images. share and more_new use
        // addImageView and show one bitmap whatever the press state.
        addClickableImageView(R.drawable.play, R.drawable.play1, layout, playSize)
                .setId(R.id.play_game);

        addClickableImageView(R.drawable.more, R.drawable.more1, layout, moreSize)
                .setId(R.id.more_games);

        addClickableImageView(R.drawable.cover_score, R.drawable.cover_score1, layout,
                scoreSize).setId(R.id.score);

        addImageView(R.drawable.share, layout, shareSize).setId(R.id.share);

        addClickableImageView(R.drawable.achieve, R.drawable.achieve01, layout,
                achieveSize).setId(R.id.achievement);

        addClickableImageView(R.drawable.option, R.drawable.option1, layout, optionSize)
                .setId(R.id.option_btn);

        addImageView(R.drawable.i_new, layout, moreNewSize)
                .setId(R.id.more_new);
    }

    LayoutSize moreNewSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 325, 120,
            58, 39));
    
    /**
     * The play, more and score boxes differ only in the value after FAR_MARGIN, 35, 125 and 215,
     * steps of 90, and share the trailing 146, 66.
     */
    LayoutSize playSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 35, 146, 66));

    LayoutSize moreSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 125, 146, 66));

    LayoutSize scoreSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 215, 146, 66));

    LayoutSize shareSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR, LayoutSize.FAR, 75, 75));

    /**
     * achieveSize and optionSize share the leading 8 and the trailing 45, 45, differing only in
     * 160 versus 215.
     */
    LayoutSize achieveSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 8, 160, 45,
            45));

    LayoutSize optionSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 8, 215, 45,
            45));
}
