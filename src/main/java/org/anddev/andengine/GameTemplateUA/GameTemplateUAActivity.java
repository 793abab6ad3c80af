/*
 * Runs the game as a landscape, full-screen activity whose camera matches the screen's pixel size,
 * and owns the title and game scenes and switches between them. The engine calls onLoadEngine,
 * onLoadResources, onLoadScene and onLoadComplete in that order, and each step relies on the one
 * before: scene resources load before the scenes are built, and the pause menu is built from
 * textures loaded earlier. changeScene, the menu key handler and the incoming-call listener all
 * use the current scene in mNowScene, and they attach or remove the same pause menu as its child
 * scene. isPlaySound decides whether playBackground resumes or pauses the looping music.
 */
package org.anddev.andengine.GameTemplateUA;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class GameTemplateUAActivity extends LayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener,AdWhirlLayout.AdWhirlInterface{
	// ===========================================================
	// Constants
	// ===========================================================
	protected static final int MENU_QUIT = 0;
	/**
	 * Item IDs for the pause menu; onMenuItemClicked switches on these values, so they must stay
	 * distinct.
	 */
	protected static final int MENU_RETURN = MENU_QUIT + 1;

	// ===========================================================
	// Fields
	// ===========================================================
	// Class;
	private Camera mCamera;
	/**
	 * Scene shown now; it is null until onLoadScene sets it to the title scene, so changeScene
	 * must not run before that.
	 */
	private BaseScene mNowScene;
	private SceneTitle stitle;
	private SceneGame sgame;
	private MenuScene mMenuScene;
	private RelativeLayout mAdLayout;
	private PhoneStateListener mPhoneStateListener;

	//Texture
	private TextureRegion mReMenuQuit;
	private TextureRegion mReMenuReturn;
	private Music mMusic;
	private Sound mSoundCut;
	private Sound mSoundCheer;
	private Sound mSoundGmae;
	private Sound mSoundHeal;
	private Sound mSoundShuffle;
	private Sound mSoundSnap;
	
	//Variable
	public boolean isPlaySound = true;
	private String adWhirlKey = "YOUR_ADWHIRL_KEY";

	// =========================================================== 
	// Implemented Methods
	// ===========================================================

	@Override
	public Engine onLoadEngine() {
		// The camera and the resolution policy both use the raw display size read here, so scene
		// coordinates map one to one onto screen pixels.
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        int screenHeight=dm.heightPixels;
        
        mCamera = new Camera(0, 0, screenWidth, screenHeight);
		EngineOptions op = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(screenWidth, screenHeight), mCamera);
		op.setNeedsMusic(true);
		op.setNeedsSound(true);
		return new Engine(op);
	}

	@Override
	public void onLoadResources() {
		// The base paths must be set before the factory calls below, which resolve file names
		// under image/ and sound/ in the assets.
		TextureRegionFactory.setAssetBasePath("image/");
		MusicFactory.setAssetBasePath("sound/");
		SoundFactory.setAssetBasePath("sound/");
		
		// One try block covers all seven loads, so an IOException skips the remaining loads and
		// leaves those fields null; the error is dropped and loading goes on.
		try {
			mMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "bg.mp3");
			mMusic.setLooping(true);
			mSoundCut = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "cut.mp3");
			mSoundCheer = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "cheer.mp3");
			mSoundGmae = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "gmae.mp3");
			mSoundHeal = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "heal.mp3");
			mSoundShuffle = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "shuffle.mp3");
			mSoundSnap = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "snap1.mp3");
		} catch (IOException e) { }
		
		//Scene Resources
		stitle = new SceneTitle(3, mEngine, this);
		// Both scenes use three layers and load their own resources here, before onLoadScene
		// builds them.
		stitle.mType = SceneIndex.M_Title;
		stitle.onLoadResources();
		
		sgame = new SceneGame(3, mEngine, this);
		sgame.mType = SceneIndex.M_Game;
		sgame.onLoadResources();
		
		// One 256x128 texture holds both menu images, with quit at the top left and back 50 pixels
		// below it, so the quit image must be at most 50 pixels tall and both must fit the
		// texture.
		Texture menuTexture = new Texture(256, 128, TextureOptions.DEFAULT);
		mReMenuQuit = TextureRegionFactory.createFromAsset(menuTexture, this, "menu_quit.png", 0, 0);
		mReMenuReturn = TextureRegionFactory.createFromAsset(menuTexture, this, "menu_back.png", 0, 50);
		mEngine.getTextureManager().loadTexture(menuTexture);
	}	

	// =========================================================== 
	// Public Methods
	// ===========================================================
	public void changeScene(SceneIndex index)
	{
		// Only M_Game and M_Title switch scenes; any other index, such as M_None, re-sets and
		// restarts the current scene. Ads are shown on entering the game but left as they are when
		// returning to the title.
		if (index == SceneIndex.M_Game) {
			// The scene being left gets onUnLoadScene before the reference moves to the new one.
			mNowScene.onUnLoadScene();
			mNowScene = sgame;
			SetAdsVisible(true);
		} else if (index == SceneIndex.M_Title) {
			mNowScene.onUnLoadScene();
			mNowScene = stitle;
		}

		mEngine.setScene(mNowScene);
		mNowScene.onStartScene();
	}
	
	public void playBackground()
	{
		// Resumes the shared looping music only while isPlaySound is true and otherwise pauses it,
		// which the call listener relies on.
		if (isPlaySound) {
			mMusic.play();
		} else {
			mMusic.pause();
		}
	}
	
	public void playSound_cut()
	{
		mSoundCut.play();
	}
	
	public void playSound_cheer()
	{
		mSoundCheer.play();
	}

	public void playSound_gmae()
	{
		mSoundGmae.play();
	}

	public void playSound_heal()
	{
		mSoundHeal.play();
	}

	public void playSound_shuffle()
	{
		mSoundShuffle.play();
	}

	public void playSound_snap()
	{
		mSoundSnap.play();
	}

	// ===========================================================
	// Implemented Methods
	// ===========================================================
	@Override
	public Scene onLoadScene() {
		// Scene graphs are built before the menu and the OpenFeint setup; the title scene becomes
		// current and is started before it is returned to the engine.
		stitle.onLoadScene();
		sgame.onLoadScene();
		this.createMenuScene();
		
		// OpenFeint UA
		OpenFeintSettings settings = new OpenFeintSettings(
				"UA_Solitaire",
				"YOUR_OPENFEINT_PRODUCT_KEY",
				"YOUR_OPENFEINT_PRODUCT_SECRET",
				"YOUR_OPENFEINT_APP_ID");
		
		// Starts the OpenFeint session without signing the player in; the empty delegate overrides
		// nothing.
		OpenFeint.initializeWithoutLoggingIn(this,settings, new OpenFeintDelegate(){});
		
		mNowScene = stitle;
		mNowScene.onStartScene();
		return stitle;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xml_rendersurfaceview;
	}
	
	@Override
	public void onLoadComplete(){
		// PhoneState
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is kept in mPhoneStateListener so that onDestroy can unregister the same
		// instance.
		telephonyManager.listen(mPhoneStateListener = new PhoneStateListener() {
					@Override
					public void onCallStateChanged(int state,String incomingNumber) {
						switch (state) {
						case TelephonyManager.CALL_STATE_RINGING:
							// When a call rings and no menu is open, the music is switched off and
							// the pause menu is attached; if a child scene is already open,
							// nothing changes.
							if(!mNowScene.hasChildScene())
							{
								isPlaySound = false;
								playBackground();
								mNowScene.setChildScene(mMenuScene, false, true, true);
							}
							break;
						}
						super.onCallStateChanged(state, incomingNumber); 
					}
				}, PhoneStateListener.LISTEN_CALL_STATE);
		
		// onLoadedCompleted. SetUpAds
		AdWhirlManager.setConfigExpireTimeout(1000 * 60); // minute
		// The ad banner goes into the layout's ad view; mAdLayout is set only here, which is why
		// SetAdsVisible checks it for null.
		mAdLayout = findViewById(R.id.ad);
		AdWhirlTargeting.setTestMode(false);
		AdWhirlLayout adwhirlLayout = new AdWhirlLayout(this,adWhirlKey);
		adwhirlLayout.setAdWhirlInterface(this);
		mAdLayout.addView(adwhirlLayout);
		mAdLayout.invalidate();
		
		// SetAds Show or Hide
		SetAdsVisible(true);
	}
	
	@Override
	protected void onDestroy() {
		// The call listener holds this activity and its scenes, so it stops with them.
		if (mPhoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	public void SetAdsVisible(boolean isShow)
	{
		// Does nothing until onLoadComplete has set mAdLayout. GONE, unlike INVISIBLE, frees the
		// banner's space in the layout.
		if (mAdLayout != null) {
			if (isShow) {
				mAdLayout.setVisibility(View.VISIBLE);
			} else {
				mAdLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs mCamera and both menu textures, so it runs from onLoadScene after onLoadResources.
	 * Quit is added first and return second, and the animator stacks the items top to bottom in
	 * that order.
	 */
	protected void createMenuScene() {
		this.mMenuScene = new MenuScene(this.mCamera);
		
		final SpriteMenuItem quitMenuItem = new SpriteMenuItem(MENU_QUIT, this.mReMenuQuit);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mMenuScene.addMenuItem(quitMenuItem);
		
		final SpriteMenuItem returnMenuItem = new SpriteMenuItem(MENU_RETURN,this.mReMenuReturn);
		returnMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mMenuScene.addMenuItem(returnMenuItem);

		final MySlideMenuAnimator menuAnimator = new MySlideMenuAnimator(HorizontalAlign.CENTER, 10);
		menuAnimator.SetPosition(MySlideMenuAnimator.SlideAlign.M_Center);
		this.mMenuScene.setMenuAnimator(menuAnimator);
		// buildAnimations must follow setMenuAnimator so that the custom slide is the one applied;
		// the background stays off so the scene under the menu shows through.
		this.mMenuScene.buildAnimations();
		this.mMenuScene.setBackgroundEnabled(false);
		this.mMenuScene.setOnMenuItemClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Menu and Home toggle the pause menu: closing it calls playBackground, which resumes
		// music only if isPlaySound is true, while opening it pauses the music directly. Back
		// finishes the activity and then falls through to the default return.
		if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (pKeyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_HOME:
				if(this.mNowScene.hasChildScene()) {
					/* Remove the menu and reset it. */
					this.mMenuScene.back();
					this.playBackground();
				} else {
					/* Attach the menu. */
					this.mNowScene.setChildScene(this.mMenuScene, false, true, true);
					this.mMusic.pause();
				}
				return super.onKeyDown(pKeyCode, pEvent); 
			case KeyEvent.KEYCODE_BACK:
				finish();
			}
			return super.onKeyDown(pKeyCode, pEvent);
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	@Override
	public void adWhirlGeneric() {
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		// Return closes the menu but, unlike the menu key, leaves the music paused; unknown IDs
		// return false so the click is not consumed.
		switch (pMenuItem.getID()) {
		case MENU_QUIT:
			this.finish();
			return true;
		case MENU_RETURN:
			this.mMenuScene.back();
			return true;
		default:
			return false;
		}
	}

}
