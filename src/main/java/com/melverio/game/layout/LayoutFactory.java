/*
 * Base for screens built in code: gen creates a root RelativeLayout that fills its parent and
 * hands it to the subclass's fillup, which adds children through the helpers here. Every helper
 * ends in addChild, which turns a LayoutSize into a fixed width and height plus left and top
 * margins, so children are placed absolutely from the parent's top-left corner. The constructor
 * loads three fonts and reads the screen density that the text helpers use to turn pixel box
 * heights into text sizes.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.game.opengl.ScoreView;
import com.melverio.game.util.BitmapRes;
import com.melverio.game.util.CustomizeFontMgr;

public abstract class LayoutFactory {
    /**
     * Set once in the constructor and read by the helpers; _context and _activity hold the same
     * object.
     */
    protected Activity _activity;
    protected Context _context;
    protected Resources _res;
    protected CustomizeFontMgr _font;
    protected CustomizeFontMgr _desFont;
    protected CustomizeFontMgr _mainFont;
    protected CustomizeFontMgr _titleFont;
    protected float _density;
    
    public LayoutFactory(Activity activity) {
        _context = activity;
        _activity = activity;
        _res = activity.getResources();
        _font = new CustomizeFontMgr();
        _font.init(_activity, "nameStyle.ttf");
        
        _desFont = new CustomizeFontMgr();
        _desFont.init(_activity, "hemihead.ttf");
        
        _mainFont = new CustomizeFontMgr();
        _mainFont.init(_activity, "text.ttf");
        
        Display display = _activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Density is the pixels-per-dp factor, e.g. 1.5 on a 240 dpi screen; the text helpers
        // divide by it.
        _density = dm.density;
    }

    public View gen() {
        RelativeLayout layout = new RelativeLayout(this._context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(params);
        // fillup runs here rather than in the constructor, so subclass field initializers such as
        // their LayoutSize fields have run before it reads them.
        fillup(layout);
        return layout;
    }

    public abstract void fillup(RelativeLayout layout);

    /**
     * Like addClickableImageView but returns a RelativeLayout, so the caller can place other views
     * inside the pressable area.
     */
    protected RelativeLayout addClickableRelativeLayout(int residnormal,
            int residpress, RelativeLayout layout, LayoutSize size) {
        RelativeLayout clickableLayout = new RelativeLayout(_context);
        StateListDrawable drawable = getStateListDrawable(residnormal, residpress);
        clickableLayout.setBackgroundDrawable(drawable);
        addChild(layout, clickableLayout, size);
        return clickableLayout;
    }

    protected View addScoreView(int resid, RelativeLayout layout,
            LayoutSize size, long score) {
        Bitmap bitmap = BitmapRes.load(_res, resid);
        ScoreView view = new ScoreView(_context, bitmap);
        // createBitmap gets the same width and height as the layout params set by addChild, and
        // runs before setScore.
        view.createBitmap(size.getWidth(), size.getHeight());
        view.setScore(score);
        addChild(layout, view, size);
        return view;
    }
    
    protected View addClickableImageView(int residnormal, int residpress,
            RelativeLayout layout, LayoutSize size) {
        View view = new ImageView(_context);
        StateListDrawable drawable = getStateListDrawable(residnormal, residpress);
        view.setBackgroundDrawable(drawable);
        addChild(layout, view, size);
        return view;
    }

    protected View addImageView(int resid, RelativeLayout layout,
            LayoutSize size) {
        // FIT_XY stretches the bitmap to the box on both axes, ignoring its aspect ratio.
        return addImageView(resid, layout, size, ImageView.ScaleType.FIT_XY);
    }

    protected View addImageView(int resid, RelativeLayout layout,
            LayoutSize size, ImageView.ScaleType type) {
        Bitmap bitmap = BitmapRes.load(_res, resid);
        ImageView view = new ImageView(_context);
        view.setImageBitmap(bitmap);
        view.setScaleType(type);
        addChild(layout, view, size);
        return view;
    }

    /**
     * Adds an ImageView with no image or background, for the caller to fill later.
     */
    protected View addImageView(RelativeLayout layout, LayoutSize size) {
        View view = new ImageView(_context);
        addChild(layout, view, size);
        return view;
    }

    protected void addChild(RelativeLayout layout, View child, LayoutSize size) {
        child.setLayoutParams(getParams(size));
        layout.addView(child);
    }

    /**
     * No alignment rules are added, so RelativeLayout puts the child at its top-left corner and
     * the left and top margins alone set its position; right and bottom margins stay 0.
     */
    protected RelativeLayout.LayoutParams getParams(LayoutSize size) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.getWidth(),
                size.getHeight());
        layoutParams.setMargins(size.getLeft(), size.getTop(), 0, 0);
        return layoutParams;
    }

    protected StateListDrawable getStateListDrawable(int res1, int res2) {
        StateListDrawable stateList = new StateListDrawable();
        Bitmap normal = BitmapRes.load(_res, res1);
        Bitmap press = BitmapRes.load(_res, res2);
        // The pressed entry goes first because StateListDrawable uses the first state set that
        // matches, and the empty set matches every state; in the other order the pressed image
        // would never show.
        stateList.addState(new int[] { android.R.attr.state_pressed },
                new BitmapDrawable(press));
        stateList.addState(new int[] {}, new BitmapDrawable(normal));
        return stateList;
    }
    
    protected void addMissionTextToParent(RelativeLayout layout, TextView textView, LayoutSize size, int id){
        addChild(layout, textView, size);
        textView.setId(id);
        textView.setBackgroundResource(R.color.transparent);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextColor(Color.argb(255, 70, 20, 88));
        textView.setGravity(android.view.Gravity.LEFT);
        // Height in pixels over density gives dp, and setTextSize takes sp, so the text is about a
        // quarter of the box: an 80 px box at density 1.0 gives 80 / 1.0 / 4.2 ≈ 19 sp, room for
        // several lines.
        textView.setTextSize(size.getHeight() / _density / 4.2f);
        _desFont.setFont(textView);
    }
    
    /**
     * Identical to addMissionTextToParent except for white text.
     */
    protected void addMissionTarToParent(RelativeLayout layout, TextView textView, LayoutSize size, int id){
        addChild(layout, textView, size);
        textView.setId(id);
        textView.setBackgroundResource(R.color.transparent);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextColor(Color.argb(255, 255, 255, 255));
        textView.setGravity(android.view.Gravity.LEFT);
        textView.setTextSize(size.getHeight() / _density / 4.2f);
        _desFont.setFont(textView);
    }

    protected void addMissionTitleToParent(RelativeLayout layout, TextView textView, LayoutSize size, int id){
        addChild(layout, textView, size);
        textView.setId(id);
        textView.setBackgroundResource(R.color.transparent);
        textView.setPadding(0, 0, 0, 0);
        // Single line and centred both ways; dividing by 1.2 makes the text about 83% of the box
        // height, e.g. a 50 px box at density 1.5 gives 50 / 1.5 / 1.2 ≈ 27.8 sp.
        textView.setSingleLine();
        textView.setTextColor(Color.argb(255, 70, 20, 88));
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL
                | android.view.Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(size.getHeight() / _density / 1.2f);
        _desFont.setFont(textView);
    }
    
    protected void addTextViewToParent(RelativeLayout layout, TextView textView, LayoutSize size, int id){
        addChild(layout, textView, size);
        textView.setId(id);
        textView.setBackgroundResource(R.color.transparent);
        textView.setPadding(0, 0, 0, 0);
        textView.setSingleLine();
        textView.setTextColor(Color.argb(255, 255, 255, 255));
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setTextSize(size.getHeight() / _density / 1.2f);
        // Unlike the mission helpers this uses _font, white text and vertical centring only, so
        // text starts at the left edge.
        _font.setFont(textView);
    }
    
    /**
     * The only text helper that keeps the view's own background and uses _mainFont; the 1.5
     * divisor makes the text two thirds of the box height.
     */
    protected void addShortDesToParent(RelativeLayout layout, TextView textView, LayoutSize size, int id){
        addChild(layout, textView, size);
        textView.setId(id);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextColor(Color.argb(255, 255, 252, 167));
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL
                | android.view.Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(size.getHeight() / _density / 1.5f);
        _mainFont.setFont(textView);
    }
}
