/*
 * Abstract base for the game's scenes: each one keeps the engine and activity passed at
 * construction. The activity drives its lifecycle by calling onLoadResources, then onLoadScene,
 * then onStartScene when the scene becomes current and onUnLoadScene when it is left.
 */
package org.anddev.andengine.GameTemplateUA;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public abstract class BaseScene extends Scene{
	
	// ===========================================================
	// Fields
	// ===========================================================
	//Class
	protected Engine mEngine; 
	protected GameTemplateUAActivity mActor;
	//Variable
	public SceneIndex mType;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseScene(int pLayerCount, Engine baseEngine, GameTemplateUAActivity act) {
		super(pLayerCount);
		
		mEngine = baseEngine;
		mActor = act;
	}
	
	// =========================================================== 
	// Public Methods
	// ===========================================================
	public abstract void onStartScene();
	public abstract void onUnLoadScene();
	
	// ===========================================================
	// Implemented Methods
	// ===========================================================
	protected abstract void onLoadResources();	
	protected abstract void onLoadScene();	
	protected abstract void onLoadComplete();
	protected abstract void unloadScene();
}
