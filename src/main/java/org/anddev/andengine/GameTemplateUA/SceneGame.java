/*
 * Runs the playing screen of a card game in which board cards move onto a pile when their rank is
 * one above or below the pile's top, with King and Ace counting as neighbours. onLoadResources
 * builds the textures and card sizes, onLoadScene builds the sprites, labels and a repeating 0.2
 * second timer, and onStartScene calls startGame, which only sets S_Ready. From then on the timer
 * drives the round: it clears and deals the cards through S_Clear, S_StartB, S_StartA and S_StartC
 * to S_Go, counts down the time bonus, and spawns background fish and bubbles. Taps on card and
 * button sprites call pressCard, btnChange, btnNext, btnWild, gameOver and gameWin, which share
 * the card lists, the score fields and mState.
 */
package org.anddev.andengine.GameTemplateUA;

import android.graphics.Color;
import android.graphics.Typeface;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class SceneGame extends BaseScene {
	/**
	 * Layer indices for getLayer: the bottom label strip goes on Layer_bg, cards and the points
	 * and bonus labels on Layer_card, and buttons, the score sheet and the game-over labels on
	 * Layer_btn.
	 */
	private static final int Layer_bg = 0;
	private static final int Layer_card = 1;
	private static final int Layer_btn = 2;

	private TextureRegion mReSoundOn;
	private TextureRegion mReSoundOff;
	private TextureRegion mReSubmit;
	private TextureRegion mReContinue;
	private TextureRegion mReNext;
	private TextureRegion mReWild;
	private TextureRegion mRePoint;
	private TextureRegion mReRestart;
	private TextureRegion mReMainMenu;

	private Sprite mSpSoundOff;
	private Sprite mSpSoundOn;

	private TextureRegion mBGRegion;

	private TextureRegion mMenuBGRegion;
	private Sprite mMenuBG;
	private Sprite btn_submit;
	private Sprite btn_continue;
	private Sprite btn_next;
	private Sprite btn_wild;
	private Sprite btn_point;
	private Sprite btn_restart;
	private Sprite btn_mm;

	private ChangeableText lb_point;
	private ChangeableText lb_bonus;
	private ChangeableText lb_overPoint;
	private ChangeableText lb_overTime;
	private ChangeableText lb_overScore;

	private ChangeableText lb_log;
	private Font mFont;

	/**
	 * Rank 1 to 13 of the pile's top card, which the next board card must neighbour; -1 after a
	 * wild card, which makes pressCard accept any rank.
	 */
	private int mNumber = 0;
	/**
	 * Six fish images picked by index in UpdateSprite, where indices 0, 1 and 3 swim right to left
	 * and the rest left to right, so reordering this list changes which image swims which way.
	 */
	private ArrayList<TextureRegion> mSpFishList = new ArrayList<TextureRegion>();

	private TextureRegion mReLabel;
	private TextureRegion mReBubble;

	private Random mRandom;

	/**
	 * Filled by createCard54: indices 0 to 51 are faces in four suits of 13, 52 is the wild card
	 * and 53 the back.
	 */
	private ArrayList<TextureRegion> mReCard = new ArrayList<TextureRegion>();
	/**
	 * Fish and bubbles whose move has ended; the modifier listeners only add them here, and the
	 * next spawn takes them off the layer and unloads them.
	 */
	private ArrayList<Sprite> mSpDeadSprite = new ArrayList<Sprite>();
	private ArrayList<Sprite> mSpDeadBubble = new ArrayList<Sprite>();

	/**
	 * Card ids drawn for the round in order; createCard leaves 11 here, and each btnNext takes one
	 * from the front.
	 */
	private ArrayList<Integer> mSpCardNum = new ArrayList<Integer>();
	/**
	 * Face-down sprites that picture the draw pile; btnNext removes the front one with each draw.
	 */
	private ArrayList<Sprite> mSpCList = new ArrayList<Sprite>();
	/**
	 * Backs covering board slots 9 to 17: entry i lies on slot i + 9, which setVisible relies on
	 * when it hides entry num - 9.
	 */
	private ArrayList<Sprite> mSpAList = new ArrayList<Sprite>();

	/**
	 * One flag per board slot, true while that slot's card is still on the board; checkNumber
	 * reads these to decide which covered slots to show.
	 */
	private ArrayList<Boolean> mHaveCardList = new ArrayList<Boolean>();
	/**
	 * Face sprite for every one of the 18 slots; faces 9 to 17 are built at once but stay hidden
	 * and untappable until uncovered.
	 */
	private ArrayList<Sprite> mSpBList = new ArrayList<Sprite>();

	/**
	 * The played pile, bottom card first; each new card sits a tenth of a card height above the
	 * one before.
	 */
	private ArrayList<Sprite> mSpStackCards = new ArrayList<Sprite>();

	private class CardPosition {
		public float x;
		public float y;
	}

	/**
	 * Slot positions from setPosition18: 0 to 8 form the lowest row on screen, 9 to 14 the middle
	 * row and 15 to 17 the top row.
	 */
	private CardPosition[] cardPos = new CardPosition[18];

	private Camera mCamera;

	/**
	 * Taken from club_1's region and used as the size of every card in the layout.
	 */
	private int cardWidth = 0;
	private int cardHeight = 0;

	/**
	 * Deck corner near the top left from which every dealt card starts its move.
	 */
	private float startPosX = 0;
	private float startPosY = 0;
	/**
	 * Resting place of the played pile.
	 */
	private float ownPosX = 0;
	private float ownPosY = 0;

	/**
	 * Step counter shared by InitCardA, InitCardB and InitCardC; each sets it back to 0 when it
	 * hands over to the next state.
	 */
	private int initOwnIndex = 0;

	/**
	 * Draws taken this round; on the tenth it is bumped to 11 so that btnNext's guard of 10 or
	 * less refuses further draws.
	 */
	private int mNextCount = 0;
	private int mPointSum = 0;
	/**
	 * Length of the current streak of plays; the next play scores 200 plus 100 for each earlier
	 * play in the streak, and btnNext sets it back to 0.
	 */
	private int mPointTime = 0;
	/**
	 * How many of the top-row slots 15 to 17 have been cleared; reaching 3 wins the round.
	 */
	private int mSuccess = 0;
	/**
	 * Time bonus, lowered by one each 0.2 second tick, so the starting 2000 runs out after 400
	 * seconds.
	 */
	private int mAllTime = 2000;
	/**
	 * Time left for lb_log's message; the timer takes 0.5 a tick, so the 10 set by showLog lasts
	 * 20 ticks, or 4 seconds.
	 */
	private float logTime = 0;
	/**
	 * When set, startGame keeps mPointSum, so a won round's points carry into the next round.
	 */
	private boolean isContinue = false;

	/**
	 * Card ids of the pile's top card (mChange1) and the card under it (mChange2), swapped by
	 * btnChange; -1 marks a wild card and blocks the swap.
	 */
	private int mChange1 = 0;
	private int mChange2 = 0;

	/**
	 * The timer moves through S_Ready, S_Clear, S_StartB, S_StartA, S_StartC and S_Go in that
	 * order, and gameOver sets S_GameOver.
	 */
	private enum GameState {
		S_None, S_Ready, S_StartA, S_StartB, S_StartC, S_Clear, S_laterClear, S_Go, S_GameOver
	};

	private GameState mState = GameState.S_None;

	public SceneGame(int pLayerCount, Engine baseEngine, GameTemplateUAActivity act) {
		super(pLayerCount, baseEngine, act);
	}

	@Override
	public void onLoadResources() {

		mCamera = mEngine.getCamera();

		// AndEngine textures take power-of-two sides, so each side of the background texture is
		// 512 when the camera's is at most 512 and 1024 otherwise: an 800 by 480 camera gets 1024
		// by 512.
		int textureHeight = 0;
		int textureWidth = 0;
		if (mCamera.getWidth() < 513)
			textureWidth = 512;
		else
			textureWidth = 1024;

		if (mCamera.getHeight() < 513)
			textureHeight = 512;
		else
			textureHeight = 1024;

		Texture mBGTexture = new Texture(textureWidth, textureHeight, TextureOptions.DEFAULT);
		this.mBGRegion = TextureRegionFactory.createFromResource(mBGTexture, mActor, R.drawable.background, 0, 0);

		Texture menuBGTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		this.mMenuBGRegion = TextureRegionFactory.createFromResource(menuBGTexture, mActor, R.drawable.scoresheet, 0, 0);
		mEngine.getTextureManager().loadTextures(mBGTexture, menuBGTexture);

		// Images sharing one texture are stacked at growing y offsets, and each offset has to
		// clear the height of the image above it so that the regions do not overlap.
		Texture fishtexture = new Texture(128, 256, TextureOptions.DEFAULT);
		mSpFishList.add(TextureRegionFactory.createFromResource(fishtexture, mActor, R.drawable.fish2, 0, 0));
		mSpFishList.add(TextureRegionFactory.createFromResource(fishtexture, mActor, R.drawable.fish3, 0, 96));
		mSpFishList.add(TextureRegionFactory.createFromResource(fishtexture, mActor, R.drawable.fish6, 0, 162));

		Texture fishtexture2 = new Texture(512, 512, TextureOptions.DEFAULT);
		mSpFishList.add(TextureRegionFactory.createFromResource(fishtexture2, mActor, R.drawable.fish1, 0, 0));
		mSpFishList.add(TextureRegionFactory.createFromResource(fishtexture2, mActor, R.drawable.fish4, 0, 98));
		mSpFishList.add(TextureRegionFactory.createFromResource(fishtexture2, mActor, R.drawable.fish5, 0, 212));

		mReLabel = TextureRegionFactory.createFromResource(fishtexture2, mActor, R.drawable.bubblebk, 0, 358);

		mEngine.getTextureManager().loadTextures( fishtexture, fishtexture2);

		Texture bubbleTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		mReBubble = TextureRegionFactory.createFromResource(bubbleTexture, mActor, R.drawable.bubble, 0, 0);

		mEngine.getTextureManager().loadTextures(bubbleTexture);

		Texture btnTexture = new Texture(256, 128, TextureOptions.DEFAULT);
		mReNext = TextureRegionFactory.createFromResource(btnTexture, mActor, R.drawable.nextcard, 0, 0);
		mReWild = TextureRegionFactory.createFromResource(btnTexture, mActor, R.drawable.wildcard, 0, 48);
		mReRestart = TextureRegionFactory.createFromResource(btnTexture, mActor, R.drawable.restart, 0, 72);
		mReMainMenu = TextureRegionFactory.createFromResource(btnTexture, mActor, R.drawable.mainmenu, 0, 96);

		Texture btnTexture2 = new Texture(256, 128, TextureOptions.DEFAULT);
		mRePoint = TextureRegionFactory.createFromResource(btnTexture2, mActor, R.drawable.collectpoints, 0, 0);
		mReSubmit = TextureRegionFactory.createFromResource(btnTexture2, mActor, R.drawable.submitscore, 0, 24);
		mReContinue = TextureRegionFactory.createFromResource(btnTexture2, mActor, R.drawable.continuewithscore, 0, 48);

		mEngine.getTextureManager().loadTextures(btnTexture, btnTexture2);

		// The font texture uses bilinear filtering with premultiplied alpha, so the small 12 pixel
		// bold text stays smooth when scaled.
		Texture fontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mFont = new Font(fontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 12, true, Color.BLACK);

		mEngine.getTextureManager().loadTextures(fontTexture);
		mEngine.getFontManager().loadFont(this.mFont);

		// createCard54 has to run here, before cardWidth and cardHeight are read from region 0.
		createCard54();

		cardHeight = mReCard.get(0).getHeight();
		cardWidth = mReCard.get(0).getWidth();

		// With a 60 by 76 card the deck corner comes out at (35, 33).
		startPosX = cardWidth * 0.5f + 5;
		startPosY = cardHeight * 0.5f - 5;

		// On an 800 by 480 camera with a 60 by 76 card the pile rests at (518, 323.2).
		ownPosX = (mCamera.getWidth() - cardWidth) * 0.7f;
		ownPosY = (mCamera.getHeight() - cardHeight) * 0.8f;

		// Two 32 pixel sound icons are stacked in one 32 by 64 texture.
		Texture soundTexture = new Texture(32, 64, TextureOptions.DEFAULT);
		this.mReSoundOn = TextureRegionFactory.createFromResource(soundTexture, mActor, R.drawable.soundon, 0, 0);
		this.mReSoundOff = TextureRegionFactory.createFromResource(soundTexture, mActor, R.drawable.soundoff, 0, 32);
		mEngine.getTextureManager().loadTextures(soundTexture);
	}

	@Override
	public void onLoadScene() {
		// The background is stretched to the camera size, whatever size its texture is.
		Sprite sp = new Sprite(0, 0, mBGRegion);
		sp.setWidth(mCamera.getWidth());
		sp.setHeight(mCamera.getHeight());
		this.getBottomLayer().addEntity(sp);

		// createLabel has to come before createMenuScene, which adds the game-over labels and
		// lb_log built here to Layer_btn.
		createLabel();

		createMenuScene();

		// Slot positions need cardWidth and cardHeight from onLoadResources, and createCard reads
		// them when the timer first deals.
		setPosition18();

	}

	@Override
	public void onStartScene() {

		// Turns updates back on after onUnLoadScene stopped them, so the timer, time bonus and
		// fish run again.
		this.setIgnoreUpdate(false);

		playSound();

		// startGame only resets the fields and sets S_Ready; the cards are cleared and dealt by
		// later timer ticks.
		startGame();

		setTouchAreaBindingEnabled(true);
	}

	@Override
	public void onUnLoadScene() {

		// With updates ignored, the timer, the time bonus and the card moves all stop until
		// onStartScene turns them back on.
		setIgnoreUpdate(true);
	}

	@Override
	protected void onLoadComplete() {
	}

	@Override
	protected void unloadScene() {
	}

	private void clearCard() {

		// Takes every card sprite of the last round off the card layer and out of the touch areas
		// before new ones are built; on the first round all four lists are empty and the loops do
		// nothing.
		for (int i = 0; i < mSpCList.size(); i++) {
			this.getLayer(Layer_card).removeEntity(mSpCList.get(i));
			this.unregisterTouchArea(mSpCList.get(i));
		}
		for (int i = 0; i < mSpAList.size(); i++) {
			this.getLayer(Layer_card).removeEntity(mSpAList.get(i));
			this.unregisterTouchArea(mSpAList.get(i));
		}
		for (int i = 0; i < mSpBList.size(); i++) {
			this.getLayer(Layer_card).removeEntity(mSpBList.get(i));
			this.unregisterTouchArea(mSpBList.get(i));
		}
		for (int i = 0; i < mSpStackCards.size(); i++) {
			this.getLayer(Layer_card).removeEntity(mSpStackCards.get(i));
			this.unregisterTouchArea(mSpStackCards.get(i));
		}

		if (mSpStackCards.size() == 2) {
			Sprite s2 = mSpStackCards.get(1);
			this.unregisterTouchArea(s2);
		}

		// Each round builds new sprites, so the vertex buffers of the removed ones are unloaded
		// here instead of being kept.
		for (int i = 0; i < mSpCList.size(); i++) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(mSpCList.get(i).getVertexBuffer());
		}
		for (int i = 0; i < mSpAList.size(); i++) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(mSpAList.get(i).getVertexBuffer());
		}
		for (int i = 0; i < mSpBList.size(); i++) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(mSpBList.get(i).getVertexBuffer());
		}
		for (int i = 0; i < mSpStackCards.size(); i++) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(mSpStackCards.get(i).getVertexBuffer());
		}

		mSpCList.clear();
		mSpAList.clear();
		mSpBList.clear();
		mSpStackCards.clear();

		// createCard builds the new deal, and S_StartB makes InitCardB run in this same timer
		// tick.
		createCard();

		mState = GameState.S_StartB;

		mActor.playSound_shuffle();
	}

	/**
	 * Deals a new round: thirty distinct cards are drawn from the 52 without replacement. Of
	 * these, 18 go to the board and one to the starting stack, and the 11 left stay in mSpCardNum
	 * for btnNext. Needs mRandom and cardPos, which onLoadScene sets up through createMenuScene and
	 * setPosition18.
	 */
	private void createCard() {
		mSpCardNum.clear();
		ArrayList<Integer> cardlist = new ArrayList<Integer>();

		// random table
		for (int i = 0; i < 52; i++) {
			cardlist.add(i);
		}
		// Each pick takes a uniform index into what is left and removes it, so no id repeats: the
		// first pick chooses among 52 cards and the thirtieth among 23.
		for (int i = 0; i < 30; i++) {
			int randomIndex = (int) (cardlist.size() * mRandom.nextFloat());
			mSpCardNum.add(cardlist.get(randomIndex));
			cardlist.remove(randomIndex);
		}

		// add Stack A
		for (int i = 0; i < 9; i++) {
			Sprite sprite = new Sprite(0, 0, mReCard.get(53));
			sprite.setPosition(cardPos[i + 9].x, cardPos[i + 9].y);
			sprite.setVisible(false);
			mSpAList.add(sprite);
			this.getLayer(Layer_card).addEntity(sprite);

		}

		mHaveCardList.clear();
		for (int i = 0; i < 18; i++) {
			int cardID = mSpCardNum.get(0);
			mSpCardNum.remove(0);

			// index and cardID are captured by the touch handler, which ties each sprite to its
			// slot and its card.
			final int index = i;
			// add Stack B
			Sprite sprite = new Sprite(0, 0, mReCard.get(cardID)) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						pressCard(index, cardID);
					}
					return true;
				}
			};

			sprite.setPosition(cardPos[i].x, cardPos[i].y);
			sprite.setVisible(false);
			mSpBList.add(sprite);
			this.getLayer(Layer_card).addEntity(sprite);

			mHaveCardList.add(true);

			// At first only the lowest row, slots 0 to 8, takes taps; setVisible registers the
			// other slots when they are uncovered.
			if (i < 9) {
				this.registerTouchArea(sprite);
			}
		}

		// add Stack C
		for (int i = 0; i < 11; i++) {
			Sprite sprite = new Sprite(0, 0, mReCard.get(53));
			float offset_x = cardWidth * (1 + i * 0.5f);
			sprite.setPosition(offset_x + (mCamera.getWidth() - cardWidth) * 0.1f, (mCamera.getHeight() - sprite.getHeight()) * 0.8f);
			sprite.setVisible(false);
			mSpCList.add(sprite);
			this.getLayer(Layer_card).addEntity(sprite);
		}

		// The nineteenth drawn card starts the pile at the deck corner, and InitCardC later moves
		// it to ownPos; the remaining 11 ids stay for btnNext.
		int cardID = mSpCardNum.get(0);
		mSpCardNum.remove(0);

		mNumber = getCardRank(cardID);

		Sprite sprite = new Sprite(0, 0, mReCard.get(cardID));
		sprite.setPosition(startPosX, startPosY);
		mSpStackCards.add(sprite);
		mChange1 = cardID;
		this.getLayer(Layer_card).addEntity(sprite);
	}

	/**
	 * Maps a card id to rank 1 to 13 using mReCard's four suits of 13: id 0 gives 1, id 12 gives
	 * 13 because 13 % 13 = 0 is turned into 13, and id 13 gives 1 again.
	 */
	private int getCardRank(int num) {
		int tem = (num + 1) % 13;
		if (tem == 0) {
			tem = 13;
		}
		return tem;
	}

	private void pressCard(int index, int cardID) {
		if (mState == GameState.S_GameOver) {
			// game over
			return;
		}

		// A card fits when its rank is one above or below mNumber, with wrap-around: an Ace (1)
		// gets left 13 and right 2, so it fits on a King, on a 2, or after a wild card.
		int tem = getCardRank(cardID);
		int left = tem - 1;
		int right = tem + 1;
		if (right == 14)
			right = 1;
		if (left == 0)
			left = 13;

		if (right == mNumber || left == mNumber || mNumber == -1) {
			mActor.playSound_cut();

			// The played card's rank becomes the one the next play has to neighbour.
			mNumber = tem;
			// add stack
			int allCount = mSpStackCards.size();
			// Each card sits a tenth of a card height above the last: with a height of 76 the
			// third card on the pile is 15.2 above ownPosY.
			float offset = cardHeight * 0.1f * allCount;

			Sprite temSp = null;

			// The first card played onto the single starting card becomes tappable and calls
			// btnChange, which swaps these two cards.
			if (mSpStackCards.size() == 1) {
				// add left click

				temSp = new Sprite(0, 0, mReCard.get(cardID)) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							btnChange();
						}
						return true;
					}
				};
				this.registerTouchArea(temSp);
			} else {
				// When a third card lands, the second stops taking taps, so a swap is possible
				// only while the pile holds exactly two cards.
				if (mSpStackCards.size() == 2) {
					Sprite s2 = mSpStackCards.get(1);
					this.unregisterTouchArea(s2);
				}
				temSp = new Sprite(0, 0, mReCard.get(cardID));

			}
			temSp.setPosition(ownPosX, ownPosY - offset);
			mSpStackCards.add(temSp);
			// Shifts the ids so that mChange1 is the new top card and mChange2 the card under it.
			mChange2 = mChange1;
			mChange1 = cardID;

			// Marks the slot as empty, hides and disables its face, and counts it if it was in the
			// top row.
			setVisible(index, false);
			float x1 = this.mSpBList.get(index).getX();
			float y1 = this.mSpBList.get(index).getY();

			float x2 = temSp.getX();
			float y2 = temSp.getY();

			float duration = 1.2f;

			// The new pile sprite is already at its place, but the modifier starts it at the board
			// slot, so it appears to fly from the board to the pile.
			MoveModifier mm = new MoveModifier(duration, x1, x2, y1, y2);
			mm.setRemoveWhenFinished(true);
			temSp.addShapeModifier(mm);

			this.getLayer(Layer_card).addEntity(temSp);

			// Runs after the slot is marked empty, because checkNumber reads mHaveCardList to
			// decide which covered cards to show.
			checkNumber(index);

			// add score
			mPointSum += (200 + 100 * mPointTime);
			// The play was scored with the streak as it stood before this increment: three plays
			// after a draw score 200, 300 and 400, 900 in all.
			mPointTime++;
			// update point
			lb_point.setText("Points:  " + mPointSum);

			// Clearing all three top-row cards wins the round: board taps stop, and the continue
			// button takes the place of next and collect points.
			if (mSuccess == 3) {
				// update button
				for (int i = 0; i < mSpBList.size(); i++) {
					this.unregisterTouchArea(mSpBList.get(i));
				}

				btn_point.setVisible(false);
				this.unregisterTouchArea(btn_point);

				btn_next.setVisible(false);
				this.unregisterTouchArea(btn_next);

				btn_continue.setVisible(true);
				this.registerTouchArea(btn_continue);
			}

		}
	}

	/**
	 * Starts a new round that keeps the points, because isContinue is set before startGame reads
	 * it.
	 */
	private void gameWin() {
		isContinue = true;
		btn_continue.setVisible(false);
		this.unregisterTouchArea(btn_continue);
		startGame();
	}

	/**
	 * Ends the round: S_GameOver stops card presses and the time bonus, the score sheet is shown,
	 * and restart and main menu slide onto it. isContinue is cleared so the next start resets the
	 * points.
	 */
	private void gameOver() {
		// The activity's ads are shown over the score sheet, and startGame hides them again.
		mActor.SetAdsVisible(true);
		
		mState = GameState.S_GameOver;
		btn_next.setVisible(false);
		btn_point.setVisible(false);
		btn_wild.setVisible(false);

		mMenuBG.setVisible(true);
		btn_submit.setVisible(true);

		// add move
		float fromX = 0;
		float fromY = 0;
		float toX = 0;
		float toY = 0;
		float duration = 1.2f;

		// Restart and main menu move from their side spots onto the sheet, at 45% and 55% of the
		// free width across and 70% of the free height down.
		fromX = btn_restart.getX();
		fromY = btn_restart.getY();
		toX = (mCamera.getWidth() - btn_restart.getWidth()) * 0.45f;
		toY = (mCamera.getHeight() - btn_restart.getHeight()) * 0.7f;

		MoveModifier mm2 = new MoveModifier(duration, fromX, toX, fromY, toY);
		mm2.setRemoveWhenFinished(true);
		btn_restart.addShapeModifier(mm2);

		fromX = btn_mm.getX();
		fromY = btn_mm.getY();
		toX = (mCamera.getWidth() - btn_mm.getWidth()) * 0.55f;
		toY = (mCamera.getHeight() - btn_mm.getHeight()) * 0.7f;

		MoveModifier mm3 = new MoveModifier(duration, fromX, toX, fromY, toY);
		mm3.setRemoveWhenFinished(true);
		btn_mm.addShapeModifier(mm3);

		// btn_point has already ended the game, so it stops taking taps, and the submit button
		// starts taking them.
		this.unregisterTouchArea(btn_point);
		this.registerTouchArea(btn_submit);
		// The board's cards lie under the sheet, so they stop taking the taps meant for its buttons.
		for (int i = 0; i < mSpBList.size(); i++) {
			this.unregisterTouchArea(mSpBList.get(i));
		}

		lb_overPoint.setVisible(true);
		lb_overScore.setVisible(true);
		lb_overTime.setVisible(true);

		lb_overPoint.setText("Points: " + mPointSum);
		lb_overTime.setText("Time Bonus: " + mAllTime);
		// The total is the points plus what is left of the time bonus: 900 points with 1500 left
		// gives 2400.
		int score = mPointSum + mAllTime;
		lb_overScore.setText("Total Score: " + score);

		isContinue = false;
	}

	/**
	 * Has two modes: with autoAdjust true it uncovers slot num, if its card is still there, by
	 * showing and enabling the face and hiding the back at num - 9, so callers pass only slots 9
	 * to 17 in this mode; otherwise it takes the card at num out of play.
	 */
	private void setVisible(int num, boolean autoAdjust) {
		if (autoAdjust && mHaveCardList.get(num)) {
			this.mSpBList.get(num).setVisible(true);
			// A card can be opened twice (slot 9 by card 1 and again by card 2), so any earlier
			// registration goes first and the card is held once.
			this.unregisterTouchArea(mSpBList.get(num));
			this.registerTouchArea(mSpBList.get(num));
			this.mSpAList.get(num - 9).setVisible(false);
		} else {
			// An uncover call for a slot that is already cleared also ends here and only hides it
			// again: after slots 0 and 1 clear and slot 9 is played, clearing slot 2 calls
			// setVisible(9, true) and lands in this branch.
			mHaveCardList.set(num, false);
			this.mSpBList.get(num).setVisible(false);
			this.unregisterTouchArea(mSpBList.get(num));

			// Only slots 15 to 17 count toward the three needed to win.
			if (num == 15 || num == 16 || num == 17) {
				mSuccess++;
			}
		}
	}

	/**
	 * Each middle slot is covered by two neighbours in the row below, and each top slot by two
	 * middle slots: 9 by 0 and 1, 10 by 1 and 2, 15 by 9 and 10. Clearing any card in a group
	 * checks that group's pairs again.
	 */
	private void checkNumber(int num) {
		switch (num) {
		case 0:
		case 1:
		case 2:
			if (!mHaveCardList.get(0) && !mHaveCardList.get(1)) {
				setVisible(9, true);
			}
			if (!mHaveCardList.get(1) && !mHaveCardList.get(2)) {
				setVisible(10, true);
			}
			break;
		case 3:
		case 4:
		case 5:
			if (!mHaveCardList.get(3) && !mHaveCardList.get(4)) {
				setVisible(11, true);
			}
			if (!mHaveCardList.get(4) && !mHaveCardList.get(5)) {
				setVisible(12, true);
			}
			break;
		case 6:
		case 7:
		case 8:
			if (!mHaveCardList.get(6) && !mHaveCardList.get(7)) {
				setVisible(13, true);
			}
			if (!mHaveCardList.get(7) && !mHaveCardList.get(8)) {
				setVisible(14, true);
			}
			break;
		case 9:
		case 10:
			if (!mHaveCardList.get(9) && !mHaveCardList.get(10)) {
				setVisible(15, true);
			}
			break;
		case 11:
		case 12:
			if (!mHaveCardList.get(11) && !mHaveCardList.get(12)) {
				setVisible(16, true);
			}
			break;
		case 13:
		case 14:
			if (!mHaveCardList.get(13) && !mHaveCardList.get(14)) {
				setVisible(17, true);
			}
			break;
		}
	}

	private void startGame() {
		mActor.SetAdsVisible(false);
		// Hides the old round's sprites now; the timer removes and rebuilds them two ticks later,
		// when it reaches S_Clear.
		for (int i = 0; i < mSpAList.size(); i++) {
			mSpAList.get(i).setVisible(false);
		}
		for (int i = 0; i < mSpBList.size(); i++) {
			mSpBList.get(i).setVisible(false);
		}
		for (int i = 0; i < mSpCList.size(); i++) {
			mSpCList.get(i).setVisible(false);
		}
		for (int i = 0; i < mSpStackCards.size(); i++) {
			mSpStackCards.get(i).setVisible(false);
		}
		btn_next.setVisible(false);
		btn_point.setVisible(false);
		btn_wild.setVisible(false);
		btn_restart.setVisible(false);
		btn_mm.setVisible(false);
		btn_submit.setVisible(false);
		btn_continue.setVisible(false);
		mMenuBG.setVisible(false);

		// Buttons take no taps until showButton registers them at the end of the deal.
		this.unregisterTouchArea(btn_next);
		this.unregisterTouchArea(btn_point);
		this.unregisterTouchArea(btn_wild);
		this.unregisterTouchArea(btn_restart);
		this.unregisterTouchArea(btn_mm);
		this.unregisterTouchArea(btn_submit);
		this.unregisterTouchArea(btn_continue);

		initOwnIndex = 0;
		mPointTime = 0;
		mAllTime = 2000;
		mNextCount = 0;
		mSuccess = 0;
		// Points survive only a win through gameWin, because restart, main menu and gameOver all
		// clear isContinue.
		if (!isContinue){
			mPointSum = 0;
		}

		lb_point.setText("Points:  " + mPointSum);

		lb_overPoint.setVisible(false);
		lb_overScore.setVisible(false);
		lb_overTime.setVisible(false);

		mState = GameState.S_Ready;
	}

	/**
	 * Moves in one back per timer tick for nine ticks, and on the tenth call hands over to
	 * S_StartC.
	 */
	private void InitCardA() {
		if (initOwnIndex == 9) {
			initOwnIndex = 0;
			mState = GameState.S_StartC;
		} else {
			Sprite sp = mSpAList.get(initOwnIndex++);

			float toX = sp.getX();
			float toY = sp.getY();
			float fromX = startPosX;
			float fromY = startPosY;
			float duration = 1.2f;
			// The card moves from startPos, the deck corner, to the slot the sprite was placed at.
			MoveModifier mm = new MoveModifier(duration, fromX, toX, fromY, toY);
			mm.setRemoveWhenFinished(true);
			sp.addShapeModifier(mm);
			sp.setVisible(true);
		}
	}

	/**
	 * Moves in one of the lowest-row faces, slots 0 to 8, per tick, and on the tenth call hands
	 * over to S_StartA; faces 9 to 17 stay hidden under the backs.
	 */
	private void InitCardB() {
		if (initOwnIndex == 9) {

			initOwnIndex = 0;
			mState = GameState.S_StartA;
		} else {
			Sprite sp = mSpBList.get(initOwnIndex++);

			float toX = sp.getX();
			float toY = sp.getY();
			float fromX = startPosX;
			float fromY = startPosY;
			float duration = 1.2f;
			MoveModifier mm = new MoveModifier(duration, fromX, toX, fromY, toY);
			mm.setRemoveWhenFinished(true);
			sp.addShapeModifier(mm);
			sp.setVisible(true);
		}
	}

	/**
	 * Shows draw-pile backs 0 to 9 one per tick, spends one idle call at index 10, and on the next
	 * moves the starting card from the deck corner to ownPos, shows the buttons and sets S_Go, so
	 * this stage takes twelve calls.
	 */
	private void InitCardC() {
		if (initOwnIndex == 10) {
			initOwnIndex++;
		} else if (initOwnIndex == 11) {
			initOwnIndex = 0;
			mState = GameState.S_Go;
			Sprite sp = mSpStackCards.get(0);
			float fromX = startPosX;
			float fromY = startPosY;
			float toX = ownPosX;
			float toY = ownPosY;
			float duration = 1.2f;

			MoveModifier mm = new MoveModifier(duration, fromX, toX, fromY, toY);
			mm.setRemoveWhenFinished(true);
			sp.addShapeModifier(mm);

			showButton();
		} else {
			Sprite sp = mSpCList.get(initOwnIndex++);

			float toX = sp.getX();
			float toY = sp.getY();
			float fromX = startPosX;
			float fromY = startPosY;
			float duration = 1.2f;
			MoveModifier mm = new MoveModifier(duration, fromX, toX, fromY, toY);
			mm.setRemoveWhenFinished(true);
			sp.addShapeModifier(mm);
			sp.setVisible(true);
		}
	}

	/**
	 * Slides next, wild, restart and main menu in from the right edge over 1.2 seconds. Next and
	 * wild end at their present spots, but the restart and main menu targets are worked out again,
	 * because gameOver leaves those two on the score sheet.
	 */
	private void showButton() {
		float toX = 0;
		float toY = 0;
		float duration = 1.2f;

		toX = btn_next.getX();
		toY = btn_next.getY();

		MoveModifier mm2 = new MoveModifier(duration, mCamera.getWidth(), toX, toY, toY);
		mm2.setRemoveWhenFinished(true);
		btn_next.addShapeModifier(mm2);

		toX = btn_wild.getX();
		toY = btn_wild.getY();

		MoveModifier mm3 = new MoveModifier(duration, mCamera.getWidth(), toX, toY, toY);
		mm3.setRemoveWhenFinished(true);
		btn_wild.addShapeModifier(mm3);

		toX = (mCamera.getWidth() - cardWidth) * 0.85f;
		toY = mCamera.getHeight() * 0.81f;

		MoveModifier mm4 = new MoveModifier(duration, mCamera.getWidth(), toX, toY, toY);
		mm4.setRemoveWhenFinished(true);
		btn_restart.addShapeModifier(mm4);

		toX = (mCamera.getWidth() - cardWidth) * 0.85f;
		toY = mCamera.getHeight() * 0.89f;

		MoveModifier mm5 = new MoveModifier(duration, mCamera.getWidth(), toX, toY, toY);
		mm5.setRemoveWhenFinished(true);
		btn_mm.addShapeModifier(mm5);

		btn_next.setVisible(true);
		btn_wild.setVisible(true);
		btn_restart.setVisible(true);
		btn_mm.setVisible(true);

		this.registerTouchArea(btn_next);
		this.registerTouchArea(btn_wild);
		this.registerTouchArea(btn_restart);
		this.registerTouchArea(btn_mm);
	}

	/**
	 * Turns a height measured up from the bottom into a screen y measured down from the top: with
	 * a 480 high camera, a height of 400 becomes y 80.
	 */
	private CardPosition setV2(float x, float y) {
		CardPosition v = new CardPosition();
		v.x = x;
		v.y = mCamera.getHeight() - y;
		return v;
	}

	/**
	 * Lays out the board as three groups of three in the lowest row, spaced intervalSmall within a
	 * group and intervalBig between groups, two cards per group in the middle row, and one per
	 * group in the top row, set at the x of slots 1, 4 and 7.
	 */
	private void setPosition18() {

		int intervalSmall = cardWidth / 20;
		int intervalBig = cardWidth / 8;

		// startX centres the lowest row: with cardWidth 60 on an 800 wide camera, intervalSmall is
		// 3 and intervalBig 7 by integer division, the row measures 540 + 18 + 14 = 572, and
		// startX = (800 - 60 - 572) / 2 = 84.
		float startX = (mCamera.getWidth() - cardWidth - (cardWidth * 9 + intervalSmall * 6 + intervalBig * 2)) / 2;

		float offsetX = startX;

		// Row heights are measured up from the bottom and turned into screen y by setV2, so
		// heightL1 becomes the row nearest the top of the screen.
		float heightL1 = mCamera.getHeight() - cardHeight * 0.5f - intervalBig * 2;
		float heightL2 = heightL1 - cardHeight - intervalBig;
		float heightL3 = heightL2 - cardHeight - intervalBig;
		// line 3
		cardPos[0] = setV2(cardWidth * 0.5f + offsetX, heightL3);
		// Every slot's x adds the gaps passed so far, so the row widens by intervalSmall inside a
		// group and by intervalBig between groups.
		offsetX += intervalSmall;
		cardPos[1] = setV2(cardWidth * 1.5f + offsetX, heightL3);
		offsetX += intervalSmall;
		cardPos[2] = setV2(cardWidth * 2.5f + offsetX, heightL3);
		offsetX += intervalBig;

		cardPos[3] = setV2(cardWidth * 3.5f + offsetX, heightL3);
		offsetX += intervalSmall;
		cardPos[4] = setV2(cardWidth * 4.5f + offsetX, heightL3);
		offsetX += intervalSmall;
		cardPos[5] = setV2(cardWidth * 5.5f + offsetX, heightL3);
		offsetX += intervalBig;

		cardPos[6] = setV2(cardWidth * 6.5f + offsetX, heightL3);
		offsetX += intervalSmall;
		cardPos[7] = setV2(cardWidth * 7.5f + offsetX, heightL3);
		offsetX += intervalSmall;
		cardPos[8] = setV2(cardWidth * 8.5f + offsetX, heightL3);
		// Each middle-row x restarts from its group's left edge, so a middle card lies half a card
		// to the right of the lower card on its left and across the two lower cards that must be
		// cleared to uncover it.
		offsetX = cardPos[0].x - cardWidth * 0.5f;

		// line 2
		cardPos[9] = setV2(cardWidth * 1 + offsetX, heightL2);
		offsetX += intervalBig;
		cardPos[10] = setV2(cardWidth * 2 + offsetX, heightL2);
		offsetX = cardPos[3].x - cardWidth * 3.5f;
		cardPos[11] = setV2(cardWidth * 4 + offsetX, heightL2);
		offsetX += intervalBig;
		cardPos[12] = setV2(cardWidth * 5 + offsetX, heightL2);
		offsetX = cardPos[6].x - cardWidth * 6.5f;
		cardPos[13] = setV2(cardWidth * 7 + offsetX, heightL2);
		offsetX += intervalBig;
		cardPos[14] = setV2(cardWidth * 8 + offsetX, heightL2);

		// line 1
		cardPos[15] = setV2(cardPos[1].x, heightL1);
		cardPos[16] = setV2(cardPos[4].x, heightL1);
		cardPos[17] = setV2(cardPos[7].x, heightL1);
	}

	/**
	 * Fills mReCard in the order getCardRank relies on: clubs, diamonds, hearts and spades, 1–13
	 * each, then the wild card at 52 and the back at 53. The images sit on a 60 by 76 grid, eight
	 * per row and six rows in the first texture, the rest in the second. Changing an image size
	 * means moving these offsets so that regions do not overlap.
	 */
	private void createCard54() {
		// add Card
		Texture cardTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		Texture cardTexture2 = new Texture(512, 128, TextureOptions.DEFAULT);
		int yy = 0;
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_1, 0, yy)); // 1
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_2, 60, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_3, 120, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_4, 180, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_5, 240, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_6, 300, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_7, 360, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_8, 420, yy)); // 8
		yy += 76;
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_9, 0, yy)); // 9
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_10, 60, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_11, 120, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_12, 180, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.club_13, 240, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_1, 300, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_2, 360, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_3, 420, yy)); // 16
		yy += 76;
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_4, 0, yy));// 17
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_5, 60, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_6, 120, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_7, 180, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_8, 240, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_9, 300, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_10, 360, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_11, 420, yy)); // 24
		yy += 76;
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_12, 0, yy));// 25
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.diamond_13, 60, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_1, 120, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_2, 180, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_3, 240, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_4, 300, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_5, 360, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_6, 420, yy)); // 32
		yy += 76;
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_7, 0, yy));// 33
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_8, 60, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_9, 120, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_10, 180, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_11, 240, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_12, 300, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.heart_13, 360, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_1, 420, yy)); // 40
		yy += 76;
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_2, 0, yy));// 41
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_3, 60, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_4, 120, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_5, 180, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_6, 240, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_7, 300, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_8, 360, yy));
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture, mActor, R.drawable.spade_9, 420, yy)); // 48
		// yy starts again at 0 because the last six images fill one row of the second texture,
		// from x 0 to x 300.
		yy = 0;
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture2, mActor, R.drawable.spade_10, 0, yy));// 49
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture2, mActor, R.drawable.spade_11, 60, yy)); // 50
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture2, mActor, R.drawable.spade_12, 120, yy)); // 51
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture2, mActor, R.drawable.spade_13, 180, yy)); // 52
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture2, mActor, R.drawable.wildcard0, 240, yy)); // 53
		mReCard.add(TextureRegionFactory.createFromResource(cardTexture2, mActor, R.drawable.back, 300, yy)); // 54
		mEngine.getTextureManager().loadTextures(cardTexture, cardTexture2);
	}

	/**
	 * Each ChangeableText reserves room for 20 characters, which limits the longest text that
	 * label can show.
	 */
	private void createLabel() {
		lb_point = new ChangeableText(0, 0, this.mFont, "Points:  0", HorizontalAlign.LEFT, 20);
		lb_bonus = new ChangeableText(0, 0, this.mFont, "Time Bonus:  2000", HorizontalAlign.LEFT, 20);
		lb_log = new ChangeableText(0, 0, this.mFont, "", HorizontalAlign.LEFT, 20);
		// Points and bonus sit on the label strip at the bottom of the screen, a quarter of the
		// strip's height below its top edge.
		lb_point.setPosition(mCamera.getWidth() * 0.05f, mCamera.getHeight() - mReLabel.getHeight() * 0.75f);
		lb_bonus.setPosition(mCamera.getWidth() * 0.30f, mCamera.getHeight() - mReLabel.getHeight() * 0.75f);
		lb_log.setPosition(mCamera.getWidth() / 2f, mCamera.getHeight() / 2f);
		lb_log.setVisible(false);

		lb_overPoint = new ChangeableText(0, 0, this.mFont, "", HorizontalAlign.LEFT, 20);
		lb_overTime = new ChangeableText(0, 0, this.mFont, "", HorizontalAlign.LEFT, 20);
		lb_overScore = new ChangeableText(0, 0, this.mFont, "", HorizontalAlign.LEFT, 20);
		float xx = mCamera.getWidth() * 0.5f;
		lb_overPoint.setPosition(xx, mCamera.getHeight() * 0.25f);
		lb_overTime.setPosition(xx, mCamera.getHeight() * 0.35f);
		lb_overScore.setPosition(xx, mCamera.getHeight() * 0.45f);
		lb_overPoint.setVisible(false);
		lb_overTime.setVisible(false);
		lb_overScore.setVisible(false);

		// add Label Picture
		Sprite s1 = new Sprite(0, mCamera.getHeight() - mReLabel.getHeight(), mReLabel);
		this.getLayer(Layer_bg).addEntity(s1);

		// add left label
		this.getLayer(Layer_card).addEntity(lb_point);
		this.getLayer(Layer_card).addEntity(lb_bonus);
	}

	/**
	 * Rebuilds the two-card pile with the cards swapped: the old top goes underneath, and the old
	 * second card goes on top with the touch handler, so tapping it again swaps them back. Nothing
	 * happens after a wild card, when one id is -1, or when the pile does not hold exactly two
	 * cards.
	 */
	private void btnChange() {
		if (mChange1 != -1 && mChange2 != -1 && mSpStackCards.size() == 2) {
			mActor.playSound_cut();
			Sprite card1 = mSpStackCards.get(0);
			Sprite card2 = mSpStackCards.get(1);
			card1.setVisible(false);
			card2.setVisible(false);
			this.getLayer(Layer_card).removeEntity(card1);
			this.getLayer(Layer_card).removeEntity(card2);
			mSpStackCards.clear();
			this.unregisterTouchArea(card2);

			// add first card
			Sprite s1 = new Sprite(0, 0, mReCard.get(mChange1));

			// add second card
			Sprite s2 = new Sprite(0, 0, mReCard.get(mChange2)) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						btnChange();
					}
					return true;
				}
			};

			float offset = cardHeight * 0.1f;
			s1.setPosition(ownPosX, ownPosY);
			s2.setPosition(ownPosX, ownPosY - offset);

			// add card
			this.getLayer(Layer_card).addEntity(s1);
			this.getLayer(Layer_card).addEntity(s2);

			this.registerTouchArea(s2);

			mSpStackCards.add(s1);
			mSpStackCards.add(s2);

			// change mChange1 & mChange2
			int temID = mChange1;
			mChange1 = mChange2;
			mChange2 = temID;

			// mNumber follows the new top card, so the next play has to neighbour the card now
			// shown on top.
			mNumber = getCardRank(mChange1);
		}
	}

	/**
	 * Throws away the pile, starts a new one from the next drawn card, and ends the streak. Ten
	 * draws are allowed: the tenth sets mNextCount to 11 and swaps the next button for collect
	 * points.
	 */
	private void btnNext() {
		if (mNextCount <= 10) {

			mActor.playSound_cut();

			mPointTime = 0;
			mNextCount++;
			// clear myown stack
			for (int i = 0; i < mSpStackCards.size(); i++) {
				mSpStackCards.get(i).setVisible(false);
				this.getLayer(Layer_card).removeEntity(mSpStackCards.get(i));
			}
			if (mSpStackCards.size() == 2) {
				Sprite s2 = mSpStackCards.get(1);
				this.unregisterTouchArea(s2);
			}
			mSpStackCards.clear();
			// add new A card

			int cardID = mSpCardNum.get(0);
			// mSpCardNum starts with 11 ids and this method takes at most 10, so the list never
			// runs empty here.
			mSpCardNum.remove(0);

			mNumber = getCardRank(cardID);

			Sprite s1 = new Sprite(0, 0, mReCard.get(cardID));

			s1.setPosition(ownPosX, ownPosY);
			mSpStackCards.add(s1);
			mChange1 = cardID;
			this.getLayer(Layer_card).addEntity(s1);

			// One back leaves the draw-pile picture with each draw.
			mSpCList.get(0).setVisible(false);
			this.getLayer(Layer_card).removeEntity(mSpCList.get(0));
			mSpCList.remove(0);
			if (mNextCount == 10) {
				mNextCount++;
				this.unregisterTouchArea(btn_next);
				btn_next.setVisible(false);

				this.registerTouchArea(btn_point);
				btn_point.setVisible(true);
			}
		}
	}

	/**
	 * Lays the wild card on the pile once per round: btn_wild is hidden here, so the isVisible
	 * guard ignores later taps until showButton shows it again. mNumber -1 lets any rank follow,
	 * mChange1 -1 blocks swapping, and the streak grows by one.
	 */
	private void btnWild() {
		if (btn_wild.isVisible()) {
			if (mSpStackCards.size() == 2) {
				Sprite s = mSpStackCards.get(1);
				this.unregisterTouchArea(s);
			}

			mActor.playSound_heal();

			mPointTime++;
			btn_wild.setVisible(false);
			this.getLayer(Layer_btn).unregisterTouchArea(btn_wild);

			// add st stack
			int allCount = mSpStackCards.size();
			float offset = cardHeight * 0.1f * allCount;

			// Region 52 is the wild card image.
			Sprite s1 = new Sprite(0, 0, mReCard.get(52));

			s1.setPosition(ownPosX, ownPosY - offset);

			// add card
			mSpStackCards.add(s1);

			mChange1 = -1;

			this.getLayer(Layer_card).addEntity(s1);

			mNumber = -1;
		}
	}

	/**
	 * Sends the same total the score sheet shows, points plus the time bonus left, to an OpenFeint
	 * leaderboard; the outcome comes back through the callback and is reported with showLog.
	 */
	private void btnSubmitScore() {
		int totalScore = mPointSum + mAllTime;

		final Score s = new Score(totalScore, null);
		Leaderboard l = new Leaderboard("YOUR_LEADERBOARD_ID");

		lb_log.setVisible(true);
		lb_log.setText("Submit...");

		s.submitTo(l, new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
				// Only a success without a blob logs in to OpenFeint and opens its dashboard; each
				// other outcome just shows a message.
				if (s.blob == null) {
					showLog("submit success");
					OpenFeint.login();
					Dashboard.open();
				}

			}

			public void onFailure(String exceptionMessage) {
				showLog("submit Fail:" + exceptionMessage);
			}

			public void onBlobUploadSuccess() {
				showLog("onBlobUploadSuccess");
			}

			public void onBlobUploadFailure(String exceptionMessage) {
				showLog("onBlobUploadFailure:" + exceptionMessage);
			}
		});
	}

	private void showLog(String info) {
		lb_log.setVisible(true);
		// lb_log holds 20 characters, so a longer message, such as a failure's, is cut to fit.
		lb_log.setText(info.length() > 20 ? info.substring(0, 20) : info);
		logTime = 10;
	}

	/**
	 * The two icons share one spot and one of them is shown at a time; mSpSoundOn's tap handler
	 * flips isPlaySound and calls this again.
	 */
	private void playSound() {

		if (mActor.isPlaySound) {
			mSpSoundOff.setVisible(false);
			mSpSoundOn.setVisible(true);
			mActor.playBackground();
		} else {
			mSpSoundOff.setVisible(true);
			mSpSoundOn.setVisible(false);
			mActor.playBackground();
		}
	}

	/**
	 * Builds the buttons, the score sheet and the sound icons on Layer_btn, creates mRandom and
	 * registers the timer that drives the game. The buttons are registered here, but startGame
	 * unregisters them until showButton or gameOver needs them.
	 */
	protected void createMenuScene() {
		mMenuBG = new Sprite(0, 0, mMenuBGRegion);
		mMenuBG.setPosition((mCamera.getWidth() - mMenuBG.getWidth()) / 2, (mCamera.getHeight() - mMenuBG.getHeight()) / 2);
		mMenuBG.setVisible(false);

		btn_next = new Sprite(0, 0, mReNext) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					btnNext();
				}
				return true;
			}
		};
		btn_next.setPosition((mCamera.getWidth() - btn_next.getWidth()) * 0.85f, mCamera.getHeight() * 0.65f);
		btn_next.setVisible(false);

		btn_point = new Sprite(0, 0, mRePoint) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					gameOver();
				}
				return true;
			}
		};
		btn_point.setPosition((mCamera.getWidth() - btn_point.getWidth()) * 0.85f, mCamera.getHeight() * 0.65f);
		btn_point.setVisible(false);
		
		btn_continue = new Sprite(0, 0, mReContinue) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					gameWin();
				}
				return true;
			}
		};
		// btn_continue uses the same spot as btn_next and btn_point; the round's code shows at
		// most one of the three at a time.
		btn_continue.setPosition((mCamera.getWidth() - btn_point.getWidth()) * 0.85f, mCamera.getHeight() * 0.65f);
		btn_continue.setVisible(false);

		btn_wild = new Sprite(0, 0, mReWild) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					btnWild();
				}
				return true;
			}
		};

		btn_wild.setPosition((mCamera.getWidth() - btn_wild.getWidth()) * 0.85f, mCamera.getHeight() * 0.73f);
		btn_wild.setVisible(false);

		btn_restart = new Sprite(0, 0, mReRestart) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Clearing isContinue makes startGame reset the points to zero.
					isContinue = false;
					startGame();
				}
				return true;
			}
		};
		btn_restart.setPosition((mCamera.getWidth() - btn_restart.getWidth()) * 0.85f, mCamera.getHeight() * 0.81f);
		btn_restart.setVisible(false);

		btn_mm = new Sprite(0, 0, mReMainMenu) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Leaving for the title clears isContinue, so the next game starts from zero
					// points.
					mActor.changeScene(SceneIndex.M_Title);
					mActor.playSound_snap();
					isContinue = false;
				}
				return true;
			}
		};
		btn_mm.setPosition((mCamera.getWidth() - btn_mm.getWidth()) * 0.85f, mCamera.getHeight() * 0.89f);
		btn_mm.setVisible(false);

		btn_submit = new Sprite(0, 0, mReSubmit) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mActor.playSound_cheer();
					btnSubmitScore();
				}
				return true;
			}
		};
		btn_submit.setPosition((mCamera.getWidth() - btn_submit.getWidth()) * 0.5f, mCamera.getHeight() * 0.55f);
		btn_submit.setVisible(false);

		// sound
		this.mSpSoundOff = new Sprite(0, 0, this.mReSoundOff);
		this.mSpSoundOff.setPosition((mCamera.getWidth() - mSpSoundOff.getWidth()) * 0.95f, mCamera.getHeight() * (1 - 0.95f));
		this.mSpSoundOff.setVisible(false);

		this.mSpSoundOn = new Sprite(0, 0, this.mReSoundOn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mActor.isPlaySound = !mActor.isPlaySound;
					playSound();
				}
				return true;
			}
		};

		// Placed with mSpSoundOff's width so that both icons line up on the same spot.
		this.mSpSoundOn.setPosition((mCamera.getWidth() - mSpSoundOff.getWidth()) * 0.95f, mCamera.getHeight() * (1 - 0.95f));
		this.mSpSoundOn.setVisible(false);

		getLayer(Layer_btn).addEntity(mMenuBG);
		getLayer(Layer_btn).addEntity(btn_next);
		getLayer(Layer_btn).addEntity(btn_continue);
		getLayer(Layer_btn).addEntity(btn_point);
		getLayer(Layer_btn).addEntity(btn_wild);
		getLayer(Layer_btn).addEntity(btn_restart);
		getLayer(Layer_btn).addEntity(btn_mm);
		getLayer(Layer_btn).addEntity(btn_submit);
		getLayer(Layer_btn).addEntity(mSpSoundOff);
		getLayer(Layer_btn).addEntity(mSpSoundOn);
		getLayer(Layer_btn).addEntity(lb_overPoint);
		getLayer(Layer_btn).addEntity(lb_overTime);
		getLayer(Layer_btn).addEntity(lb_overScore);
		getLayer(Layer_btn).addEntity(lb_log);

		this.registerTouchArea(btn_next);
		this.registerTouchArea(btn_point);
		this.registerTouchArea(btn_wild);
		this.registerTouchArea(btn_restart);
		this.registerTouchArea(btn_mm);
		this.registerTouchArea(btn_submit);
		// Only mSpSoundOn has a tap handler; mSpSoundOff is just a picture.
		this.registerTouchArea(mSpSoundOn);

		setTouchAreaBindingEnabled(true);

		// mRandom is created here, so createCard and the fish and bubble spawns depend on
		// createMenuScene having run.
		mRandom = new Random();

		// Each 0.2 second tick fades lb_log, lowers the time bonus, spawns a fish every 24 ticks
		// (4.8 s) and a bubble every 3 (0.6 s), and then steps the state machine. The state checks
		// run in order, so a state set during a tick can also run in it: clearCard's S_StartB
		// starts InitCardB at once, and InitCardA's S_StartC lets InitCardC run too, while
		// S_StartA set by InitCardB waits a tick because its check comes earlier.
		registerUpdateHandler(new TimerHandler(0.2f, true, new ITimerCallback() {
			private int mFishCount = 0;
			private int mBubbleCount = 0;
			private int mReadyTime = 0;

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mFishCount++;
				mBubbleCount++;

				if (logTime > 0) {
					logTime -= 0.5;
					if (logTime <= 0) {
						logTime = 0;
						lb_log.setText("");
						lb_log.setVisible(false);
					}
				}

				// The bonus keeps counting down while the cards are dealt and on the win screen;
				// it stops at 0 and once the game is over.
				if (mAllTime > 0 && mState != GameState.S_GameOver) {
					mAllTime--;
					lb_bonus.setText("Time Bonus:  " + mAllTime);
				}

				if (mFishCount == 24) {
					mFishCount = 0;
					UpdateSprite();
				}
				if (mBubbleCount == 3) {
					mBubbleCount = 0;
					UpdateBubble();
				}

				// S_Ready lasts two ticks, 0.4 seconds, before the old cards are cleared.
				if (mState == GameState.S_Ready) {
					mReadyTime++;
					if (mReadyTime == 2) {
						mReadyTime = 0;
						mState = GameState.S_Clear;
					}
				} else {
					// game restart
					if (mState == GameState.S_Clear) {
						// clearCard leaves S_Clear at once by setting S_StartB, so it runs a
						// single time per round.
						clearCard();
					}
				}

				if (mState == GameState.S_StartA) {
					InitCardA();
				}

				if (mState == GameState.S_StartB) {
					InitCardB();
				}

				if (mState == GameState.S_StartC) {
					InitCardC();
				}
			}
		}));

	}

	/**
	 * First frees the fish that finished their swim, then sends a new random one across the
	 * screen.
	 */
	private void UpdateSprite() {
		if (mSpDeadSprite.size() > 0) {
			for (int i = 0; i < mSpDeadSprite.size(); i++) {
				this.getBottomLayer().removeEntity(mSpDeadSprite.get(i));
				mSpDeadSprite.get(i).clearShapeModifiers();
				BufferObjectManager.getActiveInstance().unloadBufferObject(mSpDeadSprite.get(i).getVertexBuffer());
			}
			mSpDeadSprite.clear();
		}

		final int index = mRandom.nextInt(6);

		// y falls in [-0.2, 0.8) of the camera height and is then raised to at least 32; the
		// duration falls between 22 and 27 seconds.
		float y = mRandom.nextFloat() * mCamera.getHeight() - mCamera.getHeight() * 0.2f;
		float duration = mRandom.nextFloat() * 5 + 22;

		boolean isLeft = true;
		// Indices 0, 1 and 3 start at the right edge and swim left; the other three start at the
		// left.
		if (index == 0 || index == 1 || index == 3) {
			isLeft = false;
		}

		if (duration < 15)
			duration = 24;

		if (y < 32)
			y = 32;

		float fromX = 0;
		float toX = 0;
		if (isLeft) {
			fromX = -128;
			toX = mCamera.getWidth() + 32;
		} else {
			fromX = mCamera.getWidth() + 30;
			toX = -128;
		}

		final Sprite fish = new Sprite(fromX, y, mSpFishList.get(index));
		MoveModifier mm = new MoveModifier(duration, fromX, toX, y, y);
		mm.setRemoveWhenFinished(true);
		fish.addShapeModifier(mm);

		this.getBottomLayer().addEntity(fish);

		// The listener only records the fish, which is taken off the layer at the next spawn.
		mm.setModifierListener(new IModifier.IModifierListener<IShape>() {

			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				mSpDeadSprite.add(fish);
			}
		});
	}

	/**
	 * First frees finished bubbles, then sends one straight up from 32 below the bottom edge to 32
	 * above the top.
	 */
	private void UpdateBubble() {
		if (mSpDeadBubble.size() > 0) {
			for (int i = 0; i < mSpDeadBubble.size(); i++) {
				this.getBottomLayer().removeEntity(mSpDeadBubble.get(i));
				mSpDeadBubble.get(i).clearShapeModifiers();
				BufferObjectManager.getActiveInstance().unloadBufferObject(mSpDeadBubble.get(i).getVertexBuffer());
			}
			mSpDeadBubble.clear();
		}

		final float x = mRandom.nextFloat() * mCamera.getWidth();

		float fromY = mCamera.getHeight() + 32;

		float toY = -32;
		// The rise takes between 2 and 7 seconds.
		float duration = mRandom.nextFloat() * 5 + 2;

		final Sprite bubble = new Sprite(x, fromY, mReBubble);

		// Scale falls between 0.2 and 1, because values under 0.2 are raised to 0.2.
		float scale = mRandom.nextFloat();
		if (scale < 0.2f)
			scale = 0.2f;

		bubble.setScale(scale);

		MoveModifier mm = new MoveModifier(duration, x, x, fromY, toY);
		mm.setRemoveWhenFinished(true);
		mm.setModifierListener(new IModifier.IModifierListener<IShape>() {

			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				mSpDeadBubble.add(bubble);
			}
		});
		bubble.addShapeModifier(mm);
		this.getBottomLayer().addEntity(bubble);
	}
}
