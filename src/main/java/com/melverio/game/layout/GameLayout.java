/*
 * Builds the in-game screen: a GL2DView filling the root and, above it, three RelativeLayout
 * panels for game over, mission and target table, plus a quick_des text on the root. fillup
 * creates and attaches the panels first, setting their ids and visibility so they can be shown or
 * hidden by id, and fills each one afterwards with its private fill method. Of the three panels
 * only the mission one starts visible. Because RelativeLayout draws later children over earlier
 * ones, every panel sits above the GL view and quick_des above all panels.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.opengl.GL2DView;

public class GameLayout extends LayoutFactory {

    public GameLayout(Activity activity) {
        super(activity);
    }

    /**
     * Fills the game-over panel with a score text, a name label, a UsernameEdit field, six
     * pressable buttons and a plain share image. menuSize and scoreSize hold the same values, as
     * do retrySize and nextSize, so each pair shares one box and, when both are visible, the
     * later-added end_score and next draw over menu and retry.
     */
    private void gameoverFillup(RelativeLayout layout) {
        layout.setBackgroundResource(R.color.transparent);

        addTextViewToParent(layout, new TextView(this._context), yourScoreSize,
                R.id.your_score);

        TextView nameView = new TextView(_context);
        // The text is set after addTextViewToParent because that helper only styles the view;
        // your_score and your_name get no text here.
        addTextViewToParent(layout, nameView, nameViewSize, R.id.name_view);
        nameView.setText("Name :");

        // UsernameEdit is accepted as a TextView, so it gets the same white single-line style and
        // _font as the labels.
        addTextViewToParent(layout, new UsernameEdit(_context), yourNameSize,
                R.id.your_name);

        addClickableImageView(R.drawable.menu, R.drawable.menu1, layout, menuSize)
                .setId(R.id.menu);

        addClickableImageView(R.drawable.retry, R.drawable.retry1, layout, retrySize)
                .setId(R.id.retry);

        addClickableImageView(R.drawable.score, R.drawable.score1, layout, scoreSize)
                .setId(R.id.end_score);

        addClickableImageView(R.drawable.next, R.drawable.next1, layout, nextSize)
                .setId(R.id.next);

        addClickableImageView(R.drawable.submit, R.drawable.submit1, layout, submitSize)
                .setId(R.id.submit);

        addClickableImageView(R.drawable.end_more, R.drawable.end_more1, layout,
                moreSize).setId(R.id.end_more);

        addClickableImageView(R.drawable.achieve, R.drawable.achieve01, layout,
                achieveSize).setId(R.id.achievement);
        
        addImageView(R.drawable.end_share, layout,
                shareSize).setId(R.id.share);
    }

    /**
     * Fills the mission panel: a centred title, a description, three target lines each with a
     * target_no flag beside it, and loading_bar text. Every box here ends in 480, 320, the same
     * trailing pair as screenSize, the box of the panel these views go into.
     */
    private void missionFillup(RelativeLayout layout) {
        addMissionTitleToParent(layout, new TextView(_context), MissionTitleSize,
                R.id.title);

        addMissionTextToParent(layout, new TextView(_context), MissionDesSize,
                R.id.describe);

        addMissionTextToParent(layout, new TextView(_context),
                MissionTarget1Size, R.id.target1);
        addImageView(R.drawable.target_no, layout, TgtFlag1Size)
                .setId(R.id.tgtflag1);

        addMissionTextToParent(layout, new TextView(_context),
                MissionTarget2Size, R.id.target2);
        addImageView(R.drawable.target_no, layout, TgtFlag2Size)
                .setId(R.id.tgtflag2);

        addMissionTextToParent(layout, new TextView(_context),
                MissionTarget3Size, R.id.target3);
        addImageView(R.drawable.target_no, layout, TgtFlag3Size)
                .setId(R.id.tgtflag3);

        addMissionTextToParent(layout, new TextView(_context), LoadingBarSize,
                R.id.loading_bar);
    }

    /**
     * Same target lines and flags as the mission panel, but white via addMissionTarToParent and
     * placed in the smaller table; their trailing 300, 100 repeat TgtTableSize's.
     */
    private void tgtTableFillup(RelativeLayout layout) {
        addMissionTarToParent(layout, new TextView(_context), TableTgt1Size,
                R.id.tabletgt1);
        addImageView(R.drawable.target_no, layout, TableTgtFlag1Size)
                .setId(R.id.tabletgtflag1);
        addMissionTarToParent(layout, new TextView(_context), TableTgt2Size,
                R.id.tabletgt2);
        addImageView(R.drawable.target_no, layout, TableTgtFlag2Size)
                .setId(R.id.tabletgtflag2);
        addMissionTarToParent(layout, new TextView(_context), TableTgt3Size,
                R.id.tabletgt3);
        addImageView(R.drawable.target_no, layout, TableTgtFlag3Size)
                .setId(R.id.tabletgtflag3);
    }

    @Override
    public void fillup(RelativeLayout layout) {
        // Added first so every panel added after it draws over the game rendering.
        GL2DView glView = new GL2DView(_context);
        glView.setId(R.id.game_view);
        layout.addView(glView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        RelativeLayout overLayout = new RelativeLayout(_context);
        overLayout.setBackgroundResource(R.drawable.gameover);
        overLayout.setId(R.id.game_over);
        // GONE means the panel takes no space and draws nothing until its visibility is changed.
        overLayout.setVisibility(RelativeLayout.GONE);
        addChild(layout, overLayout, LayoutSize.getFullSize());

        RelativeLayout misLayout = new RelativeLayout(_context);
        misLayout.setId(R.id.mission);
        // Only this panel starts VISIBLE, so the mission card is what shows over the GL view at
        // first.
        misLayout.setVisibility(RelativeLayout.VISIBLE);
        addChild(layout, misLayout, screenSize);

        RelativeLayout tgtLayout = new RelativeLayout(_context);
        tgtLayout.setId(R.id.target_table);
        tgtLayout.setVisibility(RelativeLayout.GONE);
        addChild(layout, tgtLayout, TgtTableSize);

        // quick_des goes straight onto the root rather than into a panel, so hiding the panels
        // leaves it in place.
        addMissionTextToParent(layout, new TextView(_context), QuickDesSize,
                R.id.quick_des);

        missionFillup(misLayout);

        gameoverFillup(overLayout);
        
        tgtTableFillup(tgtLayout);
    }

    /**
     * Table boxes: flags at 20 and text at 50, rows 25 apart (12, 37, 62 for flags, 15, 40, 65 for
     * text).
     */
    LayoutSize TableTgtFlag1Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 20, 12,
            24, 20, 300, 100));

    LayoutSize TableTgt1Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 50, 15,
            250, 60, 300, 100));

    LayoutSize TableTgtFlag2Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 20, 37,
            24, 20, 300, 100));

    LayoutSize TableTgt2Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 50, 40,
            250, 60, 300, 100));

    LayoutSize TableTgtFlag3Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 20, 62,
            24, 20, 300, 100));

    LayoutSize TableTgt3Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 50, 65,
            250, 60, 300, 100));

    LayoutSize TgtTableSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.CENTER, 120, 300, 100));

    LayoutSize screenSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.CENTER, 0, 480, 320));

    /**
     * Mission boxes: flags at 40 and target lines at 70 share the values 170, 200 and 230, 30
     * apart, so each flag lines up with its target line.
     */
    LayoutSize MissionDesSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 40, 100,
            410, 80, 480, 320));

    LayoutSize TgtFlag1Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 40, 170, 24,
            20, 480, 320));

    LayoutSize MissionTarget1Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 70,
            170, 350, 80, 480, 320));

    LayoutSize TgtFlag2Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 40, 200, 24,
            20, 480, 320));

    LayoutSize MissionTarget2Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 70,
            200, 350, 80, 480, 320));

    LayoutSize TgtFlag3Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 40, 230, 24,
            20, 480, 320));

    LayoutSize MissionTarget3Size = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 70,
            230, 350, 80, 480, 320));

    LayoutSize LoadingBarSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 310, 265, 200,
            80, 480, 320));

    LayoutSize MissionTitleSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 50, 40,
            380, 50, 480, 320));

    /**
     * Uses the four-number form, like the boxes for views added to the root or to the game-over
     * panel.
     */
    LayoutSize QuickDesSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 80, 30, 300,
            60));

    LayoutSize shareSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR, LayoutSize.FAR_MARGIN, 75, 75));

    LayoutSize achieveSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR, 160, 45, 45));

    LayoutSize glSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.CENTER, LayoutSize.CENTER, 480, 320));

    LayoutSize nameViewSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 50, 32, 100,
            31));

    LayoutSize yourNameSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 132, 34,
            150, 28));

    LayoutSize yourScoreSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 135, 76,
            180, 28));

    /**
     * The values after FAR_MARGIN run 20, 100 and 180, steps of 80, for the retry/next, score/menu
     * and more rows.
     */
    LayoutSize moreSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 180, 146, 66));

    LayoutSize scoreSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 100, 146, 66));

    LayoutSize menuSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 100, 146, 66));

    LayoutSize retrySize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 20, 146, 66));

    LayoutSize nextSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
            LayoutSize.FAR_MARGIN, 20, 146, 66));

    LayoutSize submitSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA, 265, 155, 70,
            70));
}
