/*
 * Builds the options screen on an option_bg background: four plain images for music_toggle,
 * bg_btn, right_btn and left_btn, and one pressable swap button, each given an id for lookup.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.melverio.api.scoreclient.R;

public class OptionLayout extends LayoutFactory {
	
	public OptionLayout(Activity activity) {
		super(activity);
	}
	
	@Override
	public void fillup(RelativeLayout layout) {
		layout.setBackgroundResource(R.drawable.option_bg);
		
		addImageView(R.drawable.sound_on, layout, soundSize).setId(R.id.music_toggle);

		addImageView(R.drawable.bg_on, layout, bgSize).setId(R.id.bg_btn);

		// The slide image gets the right_btn id and the jump image left_btn; leftBtnSize and
		// rightBtnSize share every value but the first, 25 and 380.
		addImageView(R.drawable.slide, layout, rightBtnSize).setId(R.id.right_btn);
		
		addImageView(R.drawable.jump, layout, leftBtnSize).setId(R.id.left_btn);
		
		addClickableImageView(R.drawable.swap, R.drawable.swap1, layout, swapSize).setId(R.id.swap_btn);
		
	}
	
	LayoutSize soundSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
	        270, 56,
	        50, 50));
	
	LayoutSize swapSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
			270, 207,
			95, 60));
	
	LayoutSize bgSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
			125, 128,
			50, 50));

	LayoutSize leftBtnSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
			25, 240,
			70, 50));
	
	LayoutSize rightBtnSize = new LayoutSize(new LayoutSize.Data(Screen.HVGA,
			380, 240,
			70, 50));
}
