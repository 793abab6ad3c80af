/*
 * Each test drives a fresh activity through Robolectric: it feeds MotionEvents to the render view
 * and KeyEvents to the activity, then advances the main looper with idle so the engine's ticks run
 * the scenes' timers and moves. Afterwards it reads the scenes' sprites, labels and lists by
 * reflection through get and game. The helpers build on one another: newGame taps New Game and
 * waits out the deal, play and playable tap board slots found through board, rank and neighbours,
 * and gameOver chains a rigged deal, one play, ten draws and Collect Points. A test that calls rig
 * must do so after start-up, once sgame exists, and before the deal it is meant to fix.
 */
package org.anddev.andengine.GameTemplateUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.openfeint.api.resource.Leaderboard;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Plays the game as a player does, on the activity as Android starts it (800x480 landscape): taps
 * on the render view, the MENU and BACK keys, the phone's call state and time on the main looper.
 * Private fields are only read, to find where the random deal put a card; the tests that need a
 * known deal fix the shuffle with rig.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTemplateUAActivityTest {
	// The title's buttons, 192x48, centred one under the other from one button below the middle.
	private static final float TITLE_X = 400;
	/**
	 * The screen's middle is 240, so one 48-high button below it gives 288, and the next two
	 * follow at 336 and 384.
	 */
	private static final float NEW_GAME_Y = 288;
	private static final float INSTRUCTIONS_Y = 336;
	private static final float TOP_SCORES_Y = 384;
	// The sound icon at the top right of both scenes.
	private static final float SOUND_X = 745.6f;
	private static final float SOUND_Y = 40;
	// The pause items, 160x40, after their slide to the centre with a spacing of 10.
	private static final float MENU_X = 400;
	/**
	 * Two 40-high items with 10 between them span 90 pixels centred on 240, from 195 to 285, so
	 * their centres fall at 215 and 265.
	 */
	private static final float QUIT_Y = 215;
	private static final float BACK_Y = 265;
	// The own stack's place: (800 - 60) * 0.7 and (480 - 76) * 0.8.
	private static final float OWN_X = 518;
	private static final float OWN_Y = 323.2f;

	private GameTemplateUAActivity activity;
	private View view;

	@Before
	public void start() {
		// setup takes the activity through its whole start-up, and a new one is built for every
		// test, so no scene state carries over between tests; the leaderboard's static scores are
		// the exception.
		activity = Robolectric.buildActivity(GameTemplateUAActivity.class).setup().get();
		// Touches go to this view, whose listener hands them to the engine.
		view = activity.findViewById(R.id.xml_rendersurfaceview);
	}

	@Test
	public void startShowsTheTitleWithMusicAdsFishAndBubbles() {
		SceneTitle title = get(activity, "stitle");
		assertSame(title, get(activity, "mNowScene"));
		// New Game, Instructions, Top Scores and the sound-on icon show; the panel and sound-off don't.
		int shown = 0;
		// Each top-layer entity is cast to Sprite, so anything else on that layer would fail the
		// test with a ClassCastException.
		for (Object entity : this.<List<?>>get(title.getTopLayer(), "mEntities")) {
			shown += ((Sprite) entity).isVisible() ? 1 : 0;
		}
		assertEquals(4, shown);
		assertTrue(this.<Sprite>get(title, "mSpSoundOn").isVisible());
		assertEquals(View.VISIBLE, ad());
		assertTrue(musicPlays());
		// The two idles bracket the moment the first fish appears: none at 4.7 seconds, one at
		// 4.9.
		idle(4.7);
		assertEquals(0, fish(title));
		idle(0.2);
		assertEquals(1, fish(title));
		// 100 bubbles rise in a minute; freed when done, at most 12 of them and 6 fish live at once.
		idle(60);
		// Had all 100 bubbles stayed, the layer would hold far more than 30; the bound leaves room
		// for 12 bubbles, 6 fish and the layer's other sprites.
		assertTrue(this.<List<?>>get(title.getBottomLayer(), "mEntities").size() < 30);
	}

	@Test
	public void instructionsShowOnATapAndHideOnATapOnThePanel() {
		Sprite info = get(get(activity, "stitle"), "mSpInfo");
		tap(TITLE_X, INSTRUCTIONS_Y);
		assertTrue(info.isVisible());
		// tap(Sprite) aims at the panel's centre, so any point on it is expected to close it.
		tap(info);
		assertFalse(info.isVisible());
	}

	@Test
	public void topScoresLogsInAndOpensTheDashboard() {
		// Logging in throws unless onLoadScene initialized the leaderboard service.
		tap(TITLE_X, TOP_SCORES_Y);
		// An exception in the tap would fail the test from inside dispatchTouchEvent; the scene
		// check shows only that the tap kept the title, because the dashboard stub opens no
		// screen.
		assertSame(get(activity, "stitle"), get(activity, "mNowScene"));
	}

	@Test
	public void soundIconTurnsTheMusicOffAndOnInTitleAndGame() {
		// Both sound icons sit at the same point, so the same tap toggles either way.
		tap(SOUND_X, SOUND_Y);
		assertSound(get(activity, "stitle"), false);
		// The hidden sound-on icon lies under the sound-off one and still takes the tap.
		tap(SOUND_X, SOUND_Y);
		assertSound(get(activity, "stitle"), true);
		newGame();
		tap(SOUND_X, SOUND_Y);
		assertSound(get(activity, "sgame"), false);
		tap(SOUND_X, SOUND_Y);
		assertSound(get(activity, "sgame"), true);
	}

	@Test
	public void newGameDealsBoardPileAndStackThenShowsTheButtonsAndTheBonusFalls() {
		tap(TITLE_X, NEW_GAME_Y);
		assertSame(get(activity, "sgame"), get(activity, "mNowScene"));
		assertEquals(View.GONE, ad());
		// 8.5 seconds covers the dealing of board, pile and stack; the checks below read the final
		// places.
		idle(8.5);
		// All 18 board sprites share the card size; only the bottom nine are face up after the
		// deal.
		for (int i = 0; i < 18; i++) {
			assertEquals(i < 9, board().get(i).isVisible());
			assertEquals(60, board().get(i).getWidth(), 0);
			assertEquals(76, board().get(i).getHeight(), 0);
		}
		// setPosition18 with 60x76 cards: gaps 3 and 7, rows at y 218, 135 and 52.
		assertPlace(board().get(0), 114, 218);
		// Rows step up by 83, the card height 76 plus a gap of 7: 218, 135, 52.
		assertPlace(board().get(8), 626, 218);
		assertPlace(board().get(9), 144, 135);
		assertPlace(board().get(15), 177, 52);
		// Nine backs cover slots 9 to 17, and the pile holds ten cards.
		assertEquals(9, visible(game("mSpAList")));
		assertEquals(10, visible(game("mSpCList")));
		assertEquals(1, stack().size());
		assertPlace(stack().get(0), OWN_X, OWN_Y);
		for (String button : new String[] { "btn_next", "btn_wild", "btn_restart", "btn_mm" }) {
			assertTrue(button, this.<Sprite>game(button).isVisible());
		}
		int bonus = bonus();
		idle(2);
		// The bonus is expected to fall by 10 over these two seconds; the delta of 1 allows a step
		// landing either side of the idle's end.
		assertEquals(bonus - 10, bonus(), 1);
	}

	@Test
	public void aNeighbourRankFliesOntoTheStackAndAnotherRankIsRefused() {
		newGame();
		Sprite card = board().get(playable());
		// Read after playable, which may have drawn from the pile and so changed the top.
		int top = game("mNumber");
		// Only eight cards are a rank away from the top, so one of the nine is not.
		Sprite other = null;
		// The loop keeps the last non-neighbour it meets; any one of them will do.
		for (int i = 0; i < 9; i++) {
			if (!neighbours(rank(board().get(i)), top)) {
				other = board().get(i);
			}
		}
		tap(other);
		assertTrue(other.isVisible());
		assertEquals(0, points());
		tap(card);
		assertFalse(card.isVisible());
		assertEquals(rank(card), (int) game("mNumber"));
		// The first card of a run scores 200.
		assertEquals(200, points());
		// 1.3 seconds lets the card finish its flight onto the stack before the stack is read.
		idle(1.3);
		// Card identity is read from the shared texture region, the same way id() finds a card.
		assertSame(get(card, "mTextureRegion"), get(stack().get(1), "mTextureRegion"));
		// Each card laid on the stack sits 7.6 above the one below it: 323.2 - 7.6 = 315.6.
		assertPlace(stack().get(1), OWN_X, OWN_Y - 7.6f);
	}

	@Test
	public void theUpperOfTwoStackCardsSwapsThemUntilAWildCardLiesThere() {
		newGame();
		Sprite card = board().get(playable());
		int base = id(stack().get(0));
		tap(card);
		idle(1.3);
		tap(stack().get(1));
		assertEquals(base, id(stack().get(1)));
		assertEquals(id(card), id(stack().get(0)));
		// The top rank follows the swapped-up card: an id of 13 gives 13 % 13 + 1 = 1.
		assertEquals(base % 13 + 1, (int) game("mNumber"));
		tap(stack().get(1));
		assertEquals(rank(card), (int) game("mNumber"));
		// The wild card lands on top at index 2, so index 1 is no longer the upper card; the tap
		// leaves the order alone and the top stays the wild card's -1.
		tap(game("btn_wild"));
		tap(stack().get(1));
		assertEquals(-1, (int) game("mNumber"));
		assertEquals(id(card), id(stack().get(1)));
	}

	@Test
	public void nextCardDrawsFromThePileTenTimesThenGivesWayToCollectPoints() {
		newGame();
		Sprite next = game("btn_next");
		for (int draw = 1; draw <= 10; draw++) {
			assertTrue(next.isVisible());
			// The front of mSpCardNum is the id that the next draw puts on the stack.
			int drawn = this.<List<Integer>>game("mSpCardNum").get(0);
			tap(next);
			// A draw replaces the stack with one card, so the stack size stays 1 while the pile
			// shrinks by one.
			assertEquals(10 - draw, visible(game("mSpCList")));
			assertEquals(1, stack().size());
			assertEquals(drawn, id(stack().get(0)));
			assertEquals(drawn % 13 + 1, (int) game("mNumber"));
			assertEquals(0, (int) game("mPointTime"));
		}
		assertFalse(next.isVisible());
		assertTrue(this.<Sprite>game("btn_point").isVisible());
	}

	@Test
	public void wildCardLetsAnyRankFollowOncePerDeal() {
		newGame();
		int top = game("mNumber");
		Sprite card = null;
		for (int i = 0; i < 9; i++) {
			if (!neighbours(rank(board().get(i)), top)) {
				card = board().get(i);
			}
		}
		tap(game("btn_wild"));
		// The wild card goes on as the second stack card with id 52, past the four suits of 13.
		assertEquals(52, id(stack().get(1)));
		tap(card);
		assertFalse(card.isVisible());
		// The wild card lengthens the run, so the card scores 300.
		assertEquals(300, points());
		tap(game("btn_wild"));
		// A second wild card in the same deal is refused: the stack keeps base, wild card and
		// played card.
		assertEquals(3, stack().size());
	}

	@Test
	public void clearingTheThreePeaksShowsContinueWhichDealsAgainKeepingThePoints() {
		rig(0);
		newGame();
		// Slot i holds deck card i: clubs A to K in 0 to 12, diamonds A to 5 in 13 to 17, and the
		// stack opens on the diamond 6. The run 5 4 3 2 A, a wild card, then 6 up to K, A (a wrap),
		// 2, 3, 4, 5.
		play(4, 3, 2, 1, 0);
		// Taking the ace leaves no neighbour on the board until the wild card opens the top to any
		// rank.
		tap(game("btn_wild"));
		play(5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17);
		// Each run card scores 100 more than the one before, and the wild card takes a step too:
		// 200 + 300 + 400 + 500 + 600 = 2000, the wild card takes 700, and the 13 cards after it
		// score 800 up to 2000, summing to 18200.
		assertEquals(2000 + 18200, points());
		assertFalse(this.<Sprite>game("btn_next").isVisible());
		Sprite resume = game("btn_continue");
		assertTrue(resume.isVisible());
		tap(resume);
		assertFalse(resume.isVisible());
		idle(8.5);
		assertEquals(9, visible(board()));
		// Continue deals a new board but keeps the 20200 already won.
		assertEquals(20200, points());
	}

	@Test
	public void collectPointsEndsTheGameWithTheScoreSheet() {
		// gameOver leaves the rigged deal with 200 points and an empty pile before Collect Points.
		int points = gameOver();
		int bonus = bonus();
		assertTrue(this.<Sprite>game("mMenuBG").isVisible());
		assertEquals("Points: " + points, text("lb_overPoint"));
		assertEquals("Time Bonus: " + bonus, text("lb_overTime"));
		assertEquals("Total Score: " + (points + bonus), text("lb_overScore"));
		assertTrue(this.<Sprite>game("btn_submit").isVisible());
		// The ad bar comes back with the score sheet, after being gone during play.
		assertEquals(View.VISIBLE, ad());
		idle(1.3);
		assertPlace(game("btn_restart"), 302.4f, 319.2f);
		assertPlace(game("btn_mm"), 369.6f, 319.2f);
		// The club 4 is a neighbour of the 3 on the stack, but the game is over.
		tap(board().get(3));
		// A refused tap leaves both the card and the points as they were.
		assertTrue(board().get(3).isVisible());
		assertEquals(points, points());
	}

	@Test
	public void submitScoreShowsSubmitSuccessForFourSeconds() {
		gameOver();
		// The bonus stops with the game, so a submit some seconds later sends the sheet's total.
		idle(2);
		// Submit Score lies on the sheet over the bottom row's cards.
		tap(game("btn_submit"));
		// The scores that the leaderboard got, oldest first.
		List<Long> sent = this.<Map<String, List<Long>>>get(new Leaderboard(""), "SCORES").get("YOUR_LEADERBOARD_ID");
		// SCORES is static and lives for the whole run, so earlier tests' submits may already be
		// listed; only the last entry is this test's. The Leaderboard made here serves only as a
		// handle through which get reads that static field.
		assertEquals(text("lb_overScore"), "Total Score: " + sent.get(sent.size() - 1));
		ChangeableText log = game("lb_log");
		assertEquals("submit success", this.<String>get(log, "mText"));
		assertTrue(log.isVisible());
		// The log still shows at 3.8 seconds and is gone by 4.2, bracketing the four-second hide.
		idle(3.8);
		assertTrue(log.isVisible());
		idle(0.4);
		assertFalse(log.isVisible());
	}

	@Test
	public void restartDealsAgainWithNoPointsAndMainMenuLeavesTheGame() {
		rig(0);
		newGame();
		// Slot 6 holds the club 7, a neighbour of the diamond 6 on the stack, so it scores 200.
		play(6);
		assertEquals(200, points());
		tap(game("btn_restart"));
		idle(8.5);
		assertEquals(0, points());
		assertTrue(board().get(6).isVisible());
		tap(game("btn_mm"));
		assertSame(get(activity, "stitle"), get(activity, "mNowScene"));
		// mIgnoreUpdate is declared in Scene, a superclass of the game scene, which get reaches by
		// walking up the class chain.
		assertTrue((Boolean) get(get(activity, "sgame"), "mIgnoreUpdate"));
	}

	@Test
	public void menuKeyPausesWithQuitAndBackSlidingToTheCentre() {
		newGame();
		Scene game = get(activity, "sgame");
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(game.hasChildScene());
		assertFalse(musicPlays());
		int bonus = bonus();
		// The Scene stub hands every update to the child scene alone, so the game's bonus timer
		// cannot move while the menu is up.
		idle(1.1);
		assertEquals(bonus, bonus());
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(game.hasChildScene());
		assertTrue(musicPlays());
		// Each time the menu shows, its items slide in again.
		key(KeyEvent.KEYCODE_MENU);
		// 1.1 seconds lets the items finish their slide before the tap aims at their resting
		// place.
		idle(1.1);
		tap(MENU_X, BACK_Y);
		assertFalse(game.hasChildScene());
		key(KeyEvent.KEYCODE_MENU);
		idle(1.1);
		tap(MENU_X, QUIT_Y);
		assertTrue(activity.isFinishing());

		// A new activity for the BACK key; view still belongs to the old one, but key() only uses
		// activity.
		activity = Robolectric.buildActivity(GameTemplateUAActivity.class).setup().get();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anIncomingCallStopsTheMusicAndShowsThePauseMenuOnce() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		Scene title = get(activity, "stitle");
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		// The ring alone opens the pause menu on the title scene, with no key pressed.
		assertTrue(title.hasChildScene());
		assertFalse(musicPlays());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(title.hasChildScene());
	}

	@Test
	public void runsScoreAHundredMorePerCardAndCoveredCardsOpenWhenBothCardsUnderThemAreGone() {
		rig(0);
		newGame();
		List<Sprite> backs = game("mSpAList");
		play(6);
		assertEquals(200, points());
		// Slot 13 lies on slots 6 and 7, under back 4; slot 14 on 7 and 8.
		assertFalse(board().get(13).isVisible());
		assertTrue(backs.get(4).isVisible());
		play(7);
		assertEquals(500, points());
		// Slot 13 opens only once both 6 and 7 are gone, and its back then hides.
		assertTrue(board().get(13).isVisible());
		assertFalse(backs.get(4).isVisible());
		assertFalse(board().get(14).isVisible());
		play(8);
		assertEquals(900, points());
		assertTrue(board().get(14).isVisible());
		// The next card, the diamond 7, starts a new run.
		tap(game("btn_next"));
		play(5);
		// The diamond 5 on the drawn 7 starts a new run and scores 200: 900 + 200 = 1100.
		assertEquals(1100, points());
		// Slot 13 was opened by both the 7 and the 8; once taken, it takes no more taps.
		tap(game("btn_wild"));
		play(13, 14);
		tap(board().get(13));
		// The wild card takes 300, slot 13 scores 400 and slot 14 500, so 1100 + 400 + 500 = 2000,
		// and the extra tap on the taken slot adds nothing.
		assertEquals(2000, points());
	}

	@Test
	public void ranksWrapBetweenKingAndAce() {
		// The bottom row holds clubs A to 9; the pile's seventh card is the diamond K.
		rig(0);
		newGame();
		for (int i = 0; i < 7; i++) {
			// Seven draws bring the diamond K to the top.
			tap(game("btn_next"));
		}
		// The club 2 is two ranks from a king and is refused, while the ace in slot 0 is taken
		// across the wrap.
		tap(board().get(1));
		assertTrue(board().get(1).isVisible());
		play(0);
		// Reversed, the bottom row holds spades K down to 5; the pile's seventh card is the heart A.
		rig(0.9999f);
		// Restart deals again with the new rig in place.
		tap(game("btn_restart"));
		idle(8.5);
		for (int i = 0; i < 7; i++) {
			tap(game("btn_next"));
		}
		tap(board().get(1));
		assertTrue(board().get(1).isVisible());
		play(0);
	}

	// ===========================================================
	// A player's inputs
	// ===========================================================

	private void idle(double pSeconds) {
		// Rounded to whole milliseconds; idleFor advances SystemClock, and the engine stub's tick
		// turns that time into the seconds each update gets, about 0.016 a tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(pSeconds * 1000)));
	}

	private void tap(float pX, float pY) {
		long now = SystemClock.uptimeMillis();
		// Down and up come at the same point and time, so a handler that acts on either sees the
		// tap. The coordinates are view pixels that Engine.onTouch scales to the camera.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pX, pY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pX, pY, 0));
	}

	private void tap(Sprite pSprite) {
		// The sprite's scene coordinates are sent as view pixels, which holds only while the view
		// has the camera's size, as the title constants also assume.
		tap(pSprite.getX() + pSprite.getWidth() / 2, pSprite.getY() + pSprite.getHeight() / 2);
	}

	private void key(int pKeyCode) {
		// Only the key-down is sent; MENU and BACK are expected to act on it alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
	}

	private void newGame() {
		tap(TITLE_X, NEW_GAME_Y);
		idle(8.5);
	}

	/** Taps each slot's card, which must be taken. */
	private void play(int... pSlots) {
		for (int slot : pSlots) {
			// Checked before and after, so a slot that was already empty or that refused the card
			// fails with its number.
			assertTrue("slot " + slot, board().get(slot).isVisible());
			tap(board().get(slot));
			assertFalse("slot " + slot, board().get(slot).isVisible());
		}
	}

	/** Draws until a board card can be played on the stack, and gives its slot. */
	private int playable() {
		// Checks the opening top and the ten drawn ones, eleven tops in all, before giving up.
		for (int draw = 0; draw <= 10; draw++) {
			for (int i = 0; i < 18; i++) {
				if (board().get(i).isVisible() && neighbours(rank(board().get(i)), (Integer) game("mNumber"))) {
					return i;
				}
			}
			tap(game("btn_next"));
		}
		throw new AssertionError("no playable card in eleven tops");
	}

	/** Plays the 7 on the 6 of the rigged deal, draws ten times and collects the points. */
	private int gameOver() {
		rig(0);
		newGame();
		play(6);
		for (int i = 0; i < 10; i++) {
			tap(game("btn_next"));
		}
		tap(game("btn_point"));
		return points();
	}

	/** Fixes the shuffle: each draw takes the card at that fraction of the cards left. */
	private void rig(final float pFraction) {
		try {
			// getDeclaredField looks only in SceneGame itself, where mRandom must be declared.
			Field field = SceneGame.class.getDeclaredField("mRandom");
			field.setAccessible(true);
			field.set(get(activity, "sgame"), new Random() {
				@Override
				public float nextFloat() {
					// Only nextFloat is fixed; the range of Random.nextFloat stays below one,
					// which is why the reversed deal uses 0.9999 and not 1.
					return pFraction;
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// ===========================================================
	// What the player sees
	// ===========================================================

	@SuppressWarnings("unchecked")
	private <T> T get(Object pObject, String pName) {
		// Searching from the object's own class up, the first field with that name wins; a static
		// field is read through the instance too.
		for (Class<?> type = pObject.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				return (T) field.get(pObject);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + pName);
	}

	private <T> T game(String pName) {
		return get(get(activity, "sgame"), pName);
	}

	private List<Sprite> board() {
		return game("mSpBList");
	}

	private List<Sprite> stack() {
		return game("mSpStackCards");
	}

	private boolean musicPlays() {
		return get(get(activity, "mMusic"), "mPlaying");
	}

	private int ad() {
		return activity.findViewById(R.id.ad).getVisibility();
	}

	private String text(String pLabel) {
		return get(game(pLabel), "mText");
	}

	private int points() {
		// "Points:" is 7 characters long, so "Points: 200" leaves " 200", which trims to 200.
		return Integer.parseInt(text("lb_point").substring("Points:".length()).trim());
	}

	private int bonus() {
		return Integer.parseInt(text("lb_bonus").substring("Time Bonus:".length()).trim());
	}

	/** The card's index in the deck: 13 a suit, then the wild card at 52. */
	private int id(Sprite pCard) {
		// indexOf gives -1 for a texture region that is not among the deck's, and that makes
		// rank() 0.
		return this.<List<?>>game("mReCard").indexOf(get(pCard, "mTextureRegion"));
	}

	private int rank(Sprite pCard) {
		// An id of 0 gives 1 (ace), 12 gives 13 (king), 13 gives 1 again; the wild card's 52 gives
		// 1.
		return id(pCard) % 13 + 1;
	}

	private static boolean neighbours(int pRank, int pTop) {
		int apart = Math.abs(pRank - pTop);
		// A top of -1, set after a wild card, takes any rank, and a difference of 12 joins king
		// and ace across the wrap.
		return pTop == -1 || apart == 1 || apart == 12;
	}

	private static int visible(List<Sprite> pSprites) {
		int count = 0;
		for (Sprite sprite : pSprites) {
			count += sprite.isVisible() ? 1 : 0;
		}
		return count;
	}

	/** Fish are the only sprites 96 or 128 wide on the title's bottom layer. */
	private int fish(SceneTitle pTitle) {
		int count = 0;
		for (Object entity : this.<List<?>>get(pTitle.getBottomLayer(), "mEntities")) {
			float width = ((Sprite) entity).getWidth();
			// Exact float comparison works here because the widths are whole numbers that are set,
			// not computed.
			count += width == 96 || width == 128 ? 1 : 0;
		}
		return count;
	}

	private void assertSound(Object pScene, boolean pOn) {
		// isPlaySound, the music and both icons must all agree.
		assertEquals(pOn, activity.isPlaySound);
		assertEquals(pOn, musicPlays());
		assertEquals(pOn, this.<Sprite>get(pScene, "mSpSoundOn").isVisible());
		assertEquals(!pOn, this.<Sprite>get(pScene, "mSpSoundOff").isVisible());
	}

	private static void assertPlace(Sprite pSprite, float pX, float pY) {
		// A tolerance of 0.01 absorbs float error in places such as 323.2.
		assertEquals(pX, pSprite.getX(), 0.01);
		assertEquals(pY, pSprite.getY(), 0.01);
	}
}
