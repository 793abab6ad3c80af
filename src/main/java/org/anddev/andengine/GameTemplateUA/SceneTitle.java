/*
 * Runs the title screen: it packs the background, menu buttons, fish, title, bubble, instructions
 * and sound icons into several textures at fixed offsets. It then builds the background, a centred
 * title, three menu buttons, an instructions overlay and a sound icon pair. A repeating 0.6 s
 * timer spawns a rising bubble on every tick and a swimming fish on every eighth tick. When a
 * sprite's MoveModifier finishes, the sprite is queued in mSpDeadSprite, and UpdateBubble drains
 * that queue by removing the sprites and unloading their vertex buffers. onLoadResources must run
 * before onLoadScene, and onStartScene relies on the sound sprites that createMenuScene creates.
 */
package org.anddev.andengine.GameTemplateUA;

import com.openfeint.api.OpenFeint;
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
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.modifier.IModifier;

public class SceneTitle extends BaseScene {

	/**
	 * Layer index for the stretched background; the title, fish and bubbles go to getBottomLayer()
	 * and the menu goes to getTopLayer().
	 */
	private static final int LAYER_BACKGROUND = 0;

	private Camera mCamera;

	private TextureRegion mBGRegion;
	private TextureRegion mBtnNew;
	private TextureRegion mBtnIntro;
	private TextureRegion mBtnScore;
	private TextureRegion mReInfo;
	private TextureRegion mReBubble;
	private TextureRegion mReSoundOn;
	private TextureRegion mReSoundOff;
	private TextureRegion mReTitle;
	
	/**
	 * Six fish regions in the order fish2, fish3, fish6, fish1, fish4, fish5; UpdateSprite picks
	 * one by index, and that index also fixes the swim direction.
	 */
	private ArrayList<TextureRegion> mSpFishList = new ArrayList<TextureRegion>();
	/**
	 * Sprites whose movement has ended; the modifier listeners fill it and UpdateBubble empties
	 * it.
	 */
	private ArrayList<Sprite> mSpDeadSprite = new ArrayList<Sprite>();

	private Sprite mSpInfo;
	private Sprite mSpSoundOff;
	private Sprite mSpSoundOn;

	/**
	 * Created in createMenuScene before the spawn timer is registered, so UpdateSprite and
	 * UpdateBubble always find it set.
	 */
	private Random mRandom;

	public SceneTitle(int pLayerCount, Engine baseEngine,
			GameTemplateUAActivity act) {
		super(pLayerCount, baseEngine, act);
	}

	@Override
	public void onLoadResources() {

		// Cached camera; every layout calculation here and in the later methods reads its size.
		mCamera = mEngine.getCamera();

		// Background
		
		int iW;

		// The background texture is 512 per side for camera sizes up to 512 and 1024 above that;
		// for example, a width of 800 gives 1024, and a height of 480 gives 512.
		if(mCamera.getWidth() < 513)
			iW = 512;
		else
			iW = 1024;

		int iH;

		if(mCamera.getHeight() < 513)
			iH = 512;
		else
			iH = 1024;		
		
		final Texture mBGTexture = new Texture(iW, iH,
				TextureOptions.DEFAULT);
		// Loaded at the texture origin; onLoadScene stretches it to the camera size.
		mBGRegion = TextureRegionFactory.createFromResource(mBGTexture,
				mActor, R.drawable.background, 0, 0);
		mEngine.getTextureManager().loadTextures(mBGTexture);

		// Menu
		final Texture mMenuTexture = new Texture(256, 256,
				TextureOptions.DEFAULT);
		// The three buttons share one 256x256 texture, stacked at y 0, 64 and 128, so each image
		// has to fit in its 64-pixel band to avoid overlapping.
		mBtnNew = TextureRegionFactory.createFromResource(mMenuTexture,
				mActor, R.drawable.newgame, 0, 0);
		mBtnIntro = TextureRegionFactory.createFromResource(mMenuTexture,
				mActor, R.drawable.instructions, 0, 64);
		mBtnScore = TextureRegionFactory.createFromResource(mMenuTexture,
				mActor, R.drawable.topscores, 0, 128);

		mEngine.getTextureManager().loadTextures(mMenuTexture);
		
		

		// Fish
		final Texture mSizeSmallTexture = new Texture(128, 256,
				TextureOptions.DEFAULT);
		// The order of these adds sets each fish's index in mSpFishList.
		mSpFishList.add(TextureRegionFactory.createFromResource(mSizeSmallTexture,
				mActor, R.drawable.fish2, 0, 0));
	
		mSpFishList.add(TextureRegionFactory.createFromResource(mSizeSmallTexture,
				mActor, R.drawable.fish3, 0, 96));
	
		mSpFishList.add(TextureRegionFactory.createFromResource(mSizeSmallTexture,
				mActor, R.drawable.fish6, 0, 162));
		
		final Texture mSizeBigTexture = new Texture(512, 512,
				TextureOptions.DEFAULT);
		mSpFishList.add(TextureRegionFactory.createFromResource(mSizeBigTexture,
				mActor, R.drawable.fish1, 0, 0));
	
		mSpFishList.add(TextureRegionFactory.createFromResource(mSizeBigTexture,
				mActor, R.drawable.fish4, 0, 98));
	
		mSpFishList.add(TextureRegionFactory.createFromResource(mSizeBigTexture,
				mActor, R.drawable.fish5, 0, 212));
		
		// The title shares the big texture, below the three larger fish at y 358.
		mReTitle = TextureRegionFactory.createFromResource(mSizeBigTexture,
				mActor, R.drawable.underwatertitlelarge, 0, 358);

		mEngine.getTextureManager().loadTextures(mSizeSmallTexture, mSizeBigTexture);

		// Bubble
		final Texture mBubbleTexture = new Texture(128, 128,
				TextureOptions.DEFAULT);
		mReBubble = TextureRegionFactory.createFromResource(mBubbleTexture,
				mActor, R.drawable.bubble, 0, 0);
		mEngine.getTextureManager().loadTextures(mBubbleTexture);

		final Texture mInstructionTexture = new Texture(256, 256,
				TextureOptions.DEFAULT);
		mReInfo = TextureRegionFactory.createFromResource(mInstructionTexture,
				mActor, R.drawable.instructionstext, 0, 0);
		mEngine.getTextureManager().loadTextures(mInstructionTexture);

		// Sound
		final Texture mSoundTexture = new Texture(32, 64,
				TextureOptions.DEFAULT);
		mReSoundOn = TextureRegionFactory.createFromResource(mSoundTexture,
				mActor, R.drawable.soundon, 0, 0);
		mReSoundOff = TextureRegionFactory.createFromResource(mSoundTexture,
				mActor, R.drawable.soundoff, 0, 32);
		mEngine.getTextureManager().loadTextures(mSoundTexture);

	}

	@Override
	public void onLoadScene() {

		final Sprite mBGSprite = new Sprite(0, 0, mBGRegion);
		// The sprite is stretched to the full camera, whichever texture size was chosen.
		mBGSprite.setWidth(mCamera.getWidth());
		mBGSprite.setHeight(mCamera.getHeight());
		this.getLayer(LAYER_BACKGROUND).addEntity(mBGSprite);

		// Menu
		createMenuScene();

		// Title
		final Sprite mSpTitle = new Sprite((mCamera.getWidth() -  mReTitle.getWidth()) * 0.5f, 32, mReTitle);
		// The title is centred horizontally, 32 pixels below the top edge.
		getBottomLayer().addEntity(mSpTitle);

	}

	@Override
	public void onStartScene() {
		// Resumes updates, so the spawn timer runs again while this scene is shown.
		this.setIgnoreUpdate(false);
		playSound();
	}

	@Override
	public void onUnLoadScene() {
		// Stops updates, which also halts fish and bubble spawning.
		this.setIgnoreUpdate(true);
	}

	/**
	 * Shows one sound icon according to mActor.isPlaySound; both branches call playBackground, so
	 * only icon visibility depends on the flag here.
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

	protected void createMenuScene() {

		// Each button sits below the vertical centre, offset by the running yy; with camera height
		// 480 and 64-pixel buttons, the buttons land at y 272, 336 and 400.
		float yy = mBtnNew.getHeight();

		final Sprite btn_new = new Sprite(
				(mCamera.getWidth() - mBtnNew.getWidth()) * 0.5f,
				(mCamera.getHeight() - mBtnNew.getHeight()) * 0.5f + yy,
				mBtnNew) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts only on ACTION_UP but returns true for every event, so the button consumes
				// all touches on it.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mActor.changeScene(SceneIndex.M_Game);
				}
				return true;
			};
		};

		yy += mBtnNew.getHeight();

		final Sprite btn_intro = new Sprite(
				(mCamera.getWidth() - mBtnIntro.getWidth()) * 0.5f,
				(mCamera.getHeight() - mBtnIntro.getHeight()) * 0.5f + yy,
				mBtnIntro) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Reveals the instructions overlay; that overlay hides itself when tapped.
					mActor.playSound_snap();
					mSpInfo.setVisible(true);
				}
				return true;
			};
		};

		yy += mBtnIntro.getHeight();

		final Sprite btn_score = new Sprite(
				(mCamera.getWidth() - mBtnScore.getWidth()) * 0.5f,
				(mCamera.getHeight() - mBtnScore.getHeight()) * 0.5f + yy,
				mBtnScore) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mActor.playSound_snap();
					// Logs into OpenFeint and then opens its dashboard for the scores.
					OpenFeint.login();
					Dashboard.open();
				}
				return true;
			};
		};

		// Placed near the top at a y equal to the new-game button height minus 16; it stays hidden
		// until the instructions button is tapped.
		mSpInfo = new Sprite((mCamera.getWidth() - mReInfo.getWidth()) * 0.5f,
				(btn_new.getHeight() - 16), mReInfo) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setVisible(false);
					mActor.playSound_snap();
				}
				return true;
			};
		};

		// Sound off
		mSpSoundOff = new Sprite(0, 0, mReSoundOff);
		// Sits at 95% of the free width and 5% of the height down, near the top-right corner.
		mSpSoundOff.setPosition((mCamera.getWidth() - mSpSoundOff.getWidth())
				* .95f, mCamera.getHeight() * (1 - .95f));
		mSpSoundOff.setVisible(false);
		// Sound on, toggles the sound setting
		mSpSoundOn = new Sprite(0, 0, mReSoundOn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// Flips the shared sound flag, and playSound swaps which icon is visible.
					mActor.isPlaySound = !mActor.isPlaySound;
					playSound();
				}
				return true;
			};
		};

		// Positioned with mSpSoundOff's width so that both icons occupy the same spot.
		mSpSoundOn.setPosition((mCamera.getWidth() - mSpSoundOff.getWidth())
				* .95f, mCamera.getHeight() * (1 - .95f));
		mSpSoundOn.setVisible(false);

		getTopLayer().addEntity(btn_new);
		getTopLayer().addEntity(btn_intro);
		getTopLayer().addEntity(btn_score);
		getTopLayer().addEntity(mSpInfo);
		getTopLayer().addEntity(mSpSoundOff);
		getTopLayer().addEntity(mSpSoundOn);

		// mSpSoundOff gets no touch area; only mSpSoundOn reacts to taps.
		this.registerTouchArea(btn_new);
		this.registerTouchArea(btn_intro);
		this.registerTouchArea(btn_score);
		this.registerTouchArea(mSpInfo);
		this.registerTouchArea(mSpSoundOn);
		this.setTouchAreaBindingEnabled(true);

		mSpInfo.setVisible(false);

		// Sprite fish
		mRandom = new Random();

		// Spawn a bubble every tick and a fish every 8th tick
		this.registerUpdateHandler(new TimerHandler(0.6f, true,
				new ITimerCallback() {

					// The counter runs from 1 to 8; at 8 it resets and a fish spawns, so fish
					// appear every 4.8 s and bubbles every 0.6 s.
					private int mCount = 0;

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mCount++;
						
						if(mCount == 8) {
							mCount = 0;
							UpdateSprite();
						}
						
						UpdateBubble();
					}
				}));
	}
	
	private void UpdateSprite() {

		// Indices 0, 1 and 3 (fish2, fish3, fish1) swim right to left; indices 2, 4 and 5 swim
		// left to right.
		int index = mRandom.nextInt(6);
		
		// posY is uniform in [-0.2h, 0.8h) and then clamped to at least 32; with h = 480 the raw
		// range is -96 to 384.
		float posY = mRandom.nextFloat() * mCamera.getHeight() - mCamera.getHeight() * 0.2f;
		// The swim lasts between 22 and 27 seconds.
		float moveTime = mRandom.nextFloat() * 5 + 22;
		float posX, wantX;

		boolean isLeft = true;
		
		if(index == 0 || index == 1 || index == 3)
			isLeft = false;
		
		
		if(moveTime < 15)
			moveTime = 24;

		if(posY < 32)
			posY = 32;

		// Both ends lie off screen, so the fish enters and leaves out of view.
		if(isLeft) {
			posX = -128;
			wantX = mCamera.getWidth() + 32;
		} else {
			posX = mCamera.getWidth() + 30;
			wantX = -128f;
		}

		final Sprite fish = new Sprite(posX, posY, mSpFishList.get(index));
		final MoveModifier move = new MoveModifier(moveTime, posX, wantX, posY, posY);
		// The modifier drops itself when done, and the listener queues the fish so that
		// UpdateBubble removes it on a later tick.
		move.setRemoveWhenFinished(true);
		move.setModifierListener(new IModifier.IModifierListener<IShape>() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier,
					IShape pItem) {
				mSpDeadSprite.add(fish);
			}
		});
		fish.addShapeModifier(move);
		getBottomLayer().addEntity(fish);
	}

	
	private void UpdateBubble() {

	
		// A bubble starts at a random x, 32 pixels below the bottom edge, and rises straight up to
		// y -128 over 2 to 7 seconds.
		float posX = mRandom.nextFloat() * mCamera.getWidth();
		float wantY = -128;
		float posY = mCamera.getHeight() + 32;
		float moveTime = mRandom.nextFloat() * 5 + 2;

		
		final Sprite bubble = new Sprite(posX, posY, mReBubble);
		// The scale is random in [0, 1), raised to 0.2 so that no bubble is smaller than a fifth
		// of its size.
		float scale = mRandom.nextFloat(); 

		if(scale<0.2f)
			scale = 0.2f;
		
		bubble.setScale(scale);
		final MoveModifier move = new MoveModifier(moveTime, posX, posX, posY, wantY);
		move.setRemoveWhenFinished(true);
		move.setModifierListener(new IModifier.IModifierListener<IShape>() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				mSpDeadSprite.add(bubble);
			}
		});
		bubble.addShapeModifier(move);
		getBottomLayer().addEntity(bubble);
		
		// Remove sprites whose movement has finished and free their buffers
		if(mSpDeadSprite.size() > 0) {
			for(int i=0;i<mSpDeadSprite.size();i++) {
				getBottomLayer().removeEntity(mSpDeadSprite.get(i));				
				BufferObjectManager.getActiveInstance().unloadBufferObject(mSpDeadSprite.get(i).getVertexBuffer());
			}
			// Clearing the list after the loop prevents a sprite from being removed and unloaded a
			// second time.
			mSpDeadSprite.clear();
		}	
	}
	
	/**
	 * No work is needed once loading completes.
	 */
	@Override
	protected void onLoadComplete() {

	}

	/**
	 * Does nothing; pausing on unload is handled in onUnLoadScene.
	 */
	@Override
	protected void unloadScene() {

	}

}
