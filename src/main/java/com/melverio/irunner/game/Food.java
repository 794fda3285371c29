/*
 * Keeps up to 60 collectible items in a ring of parallel arrays, places them in preset shapes,
 * detects pickups and draws them. add() writes a shape of 4 or 5 items from a world x, and
 * creatFoodType() picks each item's type at random from the mission's rates. update() runs the
 * timers, counts items the runner passed as lost, and applies pickups against the boy's rect to
 * score, energy, mission counters and cloth flags. draw() renders items on screen relative to
 * _game._gamepoint, and a fading star where an item was just eaten. _addpoint and _skipflog carry
 * over from one add() call to the next.
 */
package com.melverio.irunner.game;

import com.melverio.game.opengl.Bitmap;
import com.melverio.game.opengl.scale.ScaleFactory;
import com.melverio.game.opengl.scale.ScaleType;
import com.melverio.game.sound.SoundManager;
import com.melverio.irunner.GameActivity;

import javax.microedition.khronos.opengles.GL10;

public class Food {
	private Game _game;
	private Bitmap _step;
	private Bitmap _small;
	private Bitmap _energy;
	private Bitmap _cloth;
	private Bitmap _glove;
	private Bitmap _shoe;
	private Bitmap _hat;
	private Bitmap _star;
	private Boy _boy;

	/**
	 * Slot i of the four arrays describes one item; type 0 means the slot is empty, and
	 * _foodEatenTime is a countdown that only affects drawing.
	 */
	private float[] _foodX = new float[60];
	private float[] _foodY = new float[60];
	private int[] _foodType = new int[60];
	private int[] _foodEatenTime = new int[60];
	/**
	 * Next slot to write; it wraps modulo 60, so new items overwrite the oldest slots.
	 */
	private int _addpoint = 0;
	/**
	 * Set to 1 when a clothing item is chosen, which skips the next position of the shape; if that
	 * item was the shape's last, the skip falls on the first position of the next add() call.
	 */
	private int _skipflog = 0;
	private float _deltaX;// 食物间水平距离
	private float _deltaY;// 食物斜线间垂直距离
	private float _Y;
	private float _screenLength;

	private float _fixX;
	
	public Food(Game game, GLTextures texture, Boy boy) {
		_game = game;
		_boy = boy;
		for (int i = 0; i < _foodX.length; i++) {
			_foodType[i] = 0;
			_foodEatenTime[i] = 0;
		}
		_step = new Bitmap(texture, GLTextures.STEP, ScaleType.KeepRatio);
		_small = new Bitmap(texture, GLTextures.FOOD, ScaleType.KeepRatio);
		_energy = new Bitmap(texture, GLTextures.ENERGY, ScaleType.KeepRatio);
		_cloth = new Bitmap(texture, GLTextures.CLOTH, ScaleType.KeepRatio);
		_glove = new Bitmap(texture, GLTextures.GLOVE, ScaleType.KeepRatio);
		_shoe = new Bitmap(texture, GLTextures.SHOE, ScaleType.KeepRatio);
		_hat = new Bitmap(texture, GLTextures.HAT, ScaleType.KeepRatio);
		_star = new Bitmap(texture, GLTextures.STAR, ScaleType.KeepRatio);
		
		// All spacing scales with the STEP bitmap; for a 100x50 step, _deltaX = 20, _Y = 65,
		// _deltaY = 20 and _fixX = 25.
		_deltaX = _step.getWidth() / 5.0f;
		_Y = 1.3f * _step.getHeight();
		_deltaY = 0.4f * _step.getHeight();
		_fixX = 0.5f * _step.getHeight();
		_screenLength = ScaleFactory.COORD_MAPPER.genGameLengthX(480.0F);
	}
	
	private void creatFoodType() {
		// Chance per 1000 of a clothing item is suitrate divided by _speedScale, so a higher speed
		// scale lowers it; if that fails, a second draw with energyrate decides between type 3 and
		// type 1.
		if (_game.getRandom().nextInt(1000) < (_game.getMission().suitrate / _game._speedScale)) {
			// 服装道具: 20 帽子, 21 衣服, 22 手套, 23 鞋
			switch (_game.getRandom().nextInt(4)) {
			case 0:
				_foodType[_addpoint] = 21;
				
				break;
			case 1:
				_foodType[_addpoint] = 22;
				break;
			case 2:
				_foodType[_addpoint] = 20;
				break;
			case 3:
				_foodType[_addpoint] = 23;
				break;
			}
			// Makes the following shape position empty; that skip keeps _addpoint in place, so the
			// ring fills with fewer items.
			_skipflog = 1;
		} else{
			if(_game.getRandom().nextInt(1000)<(_game.getMission().energyrate/ _game._speedScale)){
				_foodType[_addpoint] = 3;
			}
			else {
				_foodType[_addpoint] = 1;
			}
		}
	}

	/**
	 * exeType picks the shape; any value not listed writes nothing and leaves _addpoint unchanged.
	 */
	public void add(float x, int exeType) {
		switch (exeType) {
		case 10:
			// 一般模式
			for (int i = 0; i < 4; i++) {// 生成4组
				// Skipped positions get no slot, so the items after them keep their own x offsets
				// and leave a gap.
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				// Four items 1.25 _deltaX apart; with x = 1000 and _deltaX = 20 they sit at 1000,
				// 1025, 1050 and 1075, all at height _Y.
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				_foodY[_addpoint] = _Y;
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 11:
			for (int i = 0; i < 5; i++) {// 生成5组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i;
				if (i < 3) {
					// Rises by 0.7, 1.4 and 2.1 _deltaY, then the last two stay level at 2.1
					// _deltaY.
					_foodY[_addpoint] = _Y + 0.7f * (_deltaY * (i + 1));
				} else {
					_foodY[_addpoint] = _Y + 2.1f * _deltaY;
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 12:
			for (int i = 0; i < 5; i++) {// 生成5组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i;
				if (i < 3) {
					_foodY[_addpoint] = _Y + 0.7f * (_deltaY * (4 + i));
				} else {
					_foodY[_addpoint] = _Y + 4.2f * _deltaY;
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 13:
			for (int i = 0; i < 5; i++) {// 生成5组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i;
				// Steps down from 3.5 to 0.7 _deltaY above _Y in steps of 0.7 _deltaY.
				_foodY[_addpoint] = _Y + 0.7f * (_deltaY * (5 - i));
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 14:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				if (i < 2) {
					_foodY[_addpoint] = _Y;
				} else {
					_foodY[_addpoint] = _Y + _deltaY * (i-1) * 0.5f;
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 15:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				if (i < 2) {
					_foodY[_addpoint] = _Y + _deltaY * (2-i) * 0.5f;
				} else {
					_foodY[_addpoint] = _Y;
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 16:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				if (i < 2) {
					_foodY[_addpoint] = _Y + _deltaY * (3+i) * 0.5f;
				} else {
					_foodY[_addpoint] = _Y + _deltaY * (6-i) * 0.5f;
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 17:
			for (int i = 0; i < 5; i++) {// 生成5组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i;
				// An arch: offsets of 1, 2, 3, 2 and 1 _deltaY for i = 0 to 4.
				_foodY[_addpoint] = _Y + _deltaY * (3-Math.abs(i-2));
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 30:
			// 能量药水关一般模式
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				if(i<3){
				_foodY[_addpoint] = _Y+_deltaY*(i+1)*0.5f;
				}
				else{
					_foodY[_addpoint] = _Y+1.0f*_deltaY;	
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		case 31:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				// Goes below _Y: offsets of +0.5, 0, -0.5 and -1.0 _deltaY.
				_foodY[_addpoint] = _Y+_deltaY*(1-i)*0.5f;
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 32:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				if(i<3){
				_foodY[_addpoint] = _Y-_deltaY*(1-i)*0.5f;
				}
				else{
					_foodY[_addpoint] = _Y+_deltaY*0.5f;	
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 33:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				if(i<2){
				_foodY[_addpoint] = _Y+_deltaY*(1+i)*0.5f;
				}
				else{
					_foodY[_addpoint] = _Y+_deltaY*(4-i)*0.5f;	
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 34:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				// Starts a quarter _deltaX before x, unlike most shapes, which start exactly at x.
				_foodX[_addpoint] = x-0.25f*_deltaX + _deltaX * i * 1.25f;
				_foodY[_addpoint] = _Y-0.6f*_deltaY;
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 35:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * 1.25f*i;
				_foodY[_addpoint] = _Y+1.5f*_deltaY;
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 36:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x + _deltaX * i * 1.25f;
				if(i<1){
				_foodY[_addpoint] = _Y+1.5f*_deltaY;
				}
				else{
					_foodY[_addpoint] = _Y+_deltaY*(4-i)*0.5f;	
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 37:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x+_deltaX*1.25f*i;
				if(i<3){
				_foodY[_addpoint] = _Y+_deltaY*(1+i)*0.5f;
				}
				else{
					_foodY[_addpoint] = _Y+1.5f*_deltaY;	
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 38:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] = x-0.25f*_deltaX + _deltaX * i * 1.25f;
				if(i<2){
				_foodY[_addpoint] = _Y;
				}
				else{
					_foodY[_addpoint] = _Y-0.3f*_deltaY*(i-1);	
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
			
		case 39:
			for (int i = 0; i < 4; i++) {// 生成4组
				if (_skipflog == 1) {
					_skipflog = 0;
					continue;
				}
				creatFoodType();
				_foodX[_addpoint] =x-0.25f*_deltaX+ _deltaX * i * 1.25f;
				if(i<2){
				_foodY[_addpoint] = _Y-0.3f*_deltaY*(2-i);
				}
				else{
					_foodY[_addpoint] = _Y;	
				}
				_addpoint += 1;
				_addpoint %= _foodX.length;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 绘制食物
	 */
	public void draw(GL10 gl) {
		float left;
		// Every slot is visited, empty ones included, because type 0 slots may still show the
		// eaten star.
		for (int i = 0; i < _foodX.length; i++) {
			left = _foodX[i] - _game._gamepoint;
			// Skips items to the right of the screen width, or more than one glove width to the
			// left of the view.
			if (left >= _screenLength || left <= -_glove.getWidth())
				continue;
			switch (_foodType[i]) {
			case 0:
				// Empty slots draw only while their eaten timer is positive.
				if (_foodEatenTime[i] > 0) {
					gl.glPushMatrix();
					gl.glTranslatef(_foodX[i] - _game._gamepoint - _fixX,
							_foodY[i], 0);
					// Alpha is the timer over 400, so a fresh pickup of 200 starts at 0.5 and
					// fades to 0.
					gl.glColor4f(1.0f, 1.0f, 1.0f, _foodEatenTime[i] / 400.0f);
					_star.draw(gl);
					// Puts the colour back to opaque so later bitmaps are not drawn translucent.
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					gl.glPopMatrix();
				}
				break;
			case 1:
				gl.glPushMatrix();
				gl.glTranslatef(_foodX[i] - _game._gamepoint, _foodY[i], 0);
				_small.draw(gl);
				gl.glPopMatrix();
				break;
			case 3:
				gl.glPushMatrix();
				gl.glTranslatef(_foodX[i]-_game._gamepoint, _foodY[i],0);
				_energy.draw(gl);
				gl.glPopMatrix();
				break;
			case 21:
				gl.glPushMatrix();
				gl.glTranslatef(_foodX[i]-_game._gamepoint,_foodY[i],0);
				_cloth.draw(gl);
				gl.glPopMatrix();
				break;
			case 22:
				gl.glPushMatrix();
				gl.glTranslatef(_foodX[i]-_game._gamepoint,_foodY[i],0);
				_glove.draw(gl);
				gl.glPopMatrix();
				break;			
			case 23:
				gl.glPushMatrix();
				gl.glTranslatef(_foodX[i]-_game._gamepoint,_foodY[i],0);
				_shoe.draw(gl);
				gl.glPopMatrix();
				break;			
			case 20:
				gl.glPushMatrix();
				gl.glTranslatef(_foodX[i]-_game._gamepoint,_foodY[i],0);
				_hat.draw(gl);
				gl.glPopMatrix();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 重置数据
	 */
	public void reset() {
		// Clears types and timers only; positions, _addpoint and _skipflog keep their values.
		for (int i = 0; i < _foodX.length; i++) {
			_foodType[i] = 0;
			_foodEatenTime[i] = 0;
		}
	}

	/**
	 * 碰撞检测
	 */
	public void update() {
		for (int i = 0; i < _foodX.length; i++) {
			if (_foodEatenTime[i] > 0) {
				// The timer may go below zero; draw() treats any value of zero or less as
				// finished.
				_foodEatenTime[i] -= _game.getLastSpanTime();
			}
			// 判断是否漏吃食物
			if (_foodX[i] < _game._gamepoint - 50
					&& _foodType[i] != 0) {
				// An item still uncollected more than 50 units behind _gamepoint fails the
				// collect-all achievement, reports a lost item to the mission, and is cleared so
				// it is counted once.
				_game._achieve.setAchieveFailed(Achievement.Type.CollectAllItem);
				_game._mission.foodLost();
				_foodType[i] = 0;
			}
			switch (_foodType[i]) {
			case 1:
				// Overlap test against the boy's rect: the item must start before rect.right and
				// end after rect.left. Vertically, rect.top*0.9 acts as the upper limit and
				// rect.bottom*1.05 as the lower limit. Pickups happen only while _boystatus is 0.
				if (_foodX[i] < _boy.rect.right
						&& _foodX[i] + _small.getWidth() > _boy.rect.left
						&& _foodY[i] < _boy.rect.top * 0.9f
						&& _foodY[i] + _small.getHeight() > _boy.rect.bottom * 1.05f
						&& _game._boystatus == 0) {
					
					// 7 points, or 14 in total when _issuperboy is set.
					_game._gamescore += 7;
					_game._achieve.addCollect(Achievement.Type.Energy);
					_game._mission.addCount(10);
					if (_game._issuperboy) {
						_game._gamescore += 7;
					}
					_game.energyUp(1);
					_foodType[i] = 0;
					// Clearing the type ends collision and lost checks for this slot; the 200
					// timer drives the star in draw().
					_foodEatenTime[i] = 200;
				}
				break;
			case 3:
				if (_foodX[i] < _boy.rect.right 
						&& _foodX[i]+_energy.getWidth() > _boy.rect.left 
						&& _foodY[i] < _boy.rect.top*0.9f 
						&& _foodY[i]+_energy.getHeight() > _boy.rect.bottom*1.05f
						&&_game._boystatus==0){		
						_game._gamescore+=35;
    					_game._achieve.addCollect(Achievement.Type.Energy);
    					_game._mission.addCount(11);
						if(_game._issuperboy){
    						_game._gamescore+=35;
    					}
						GameActivity._soundMng.playSoundEffect(SoundManager.Type.Foodspe);
						// Energy items score 35, or 70 in super mode, and add 100 energy against 1
						// for a small item.
						_game.energyUp(100);
						_foodType[i]=0;
						_foodEatenTime[i] = 200;
					}
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				// All four clothing types use the cloth bitmap's size for the hit box.
				if (_foodX[i] < _boy.rect.right 
						&& _foodX[i]+_cloth.getWidth() > _boy.rect.left 
						&& _foodY[i] < _boy.rect.top*0.9f 
						&& _foodY[i]+_cloth.getHeight() > _boy.rect.bottom*1.05f
						&&_game._boystatus==0){		
						_game._gamescore+=70;
    					_game._achieve.addCollect(Achievement.Type.Gift);
    					_game._mission.addCount(12);
						if(_game._issuperboy){
    						_game._gamescore+=70;
    					}
						GameActivity._soundMng.playSoundEffect(SoundManager.Type.Foodspe);
						_foodEatenTime[i] = 200;				
						// The type is read here to choose the cloth flag index, speAdd argument
						// and mission counter, so it is cleared only after this switch.
						switch (_foodType[i]) {
						case 20:
								_game._clothStatus[0] = true;
								_game.speAdd(0, _foodY[i], 3);	
								_game._mission.addCount(16);	
							break;
						case 21:
								_game._clothStatus[1] = true;
								_game.speAdd(0, _foodY[i], 1);	
								_game._mission.addCount(13);			
							break;
						case 22:
								_game._clothStatus[2] = true;
								_game.speAdd(0, _foodY[i], 2);	
								_game._mission.addCount(14);		
							break;
						case 23:
								_game._clothStatus[3] = true;
								_game.speAdd(0, _foodY[i], 4);	
								_game._mission.addCount(15);		
							break;
						}
						// Cleared last, after the inner switch that still needs the type.
						_foodType[i]=0;
					}
				break;
			default:
				break;

			}
		}
	}
}
