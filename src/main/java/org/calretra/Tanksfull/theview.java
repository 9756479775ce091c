/*
 * Runs a tile-based tank game on a SurfaceView: a 9 x 6 grid read from a saved or bundled text
 * file becomes walls and game objects, which updateGame steps each frame and doDraw paints scaled
 * to the canvas. gameState steers everything: 1 shows the level intro, 4 is play, 5 is the short
 * wait after a level ends, 3 is paused, 2 is game over and 6 is the level editor. Keys arrive
 * through handleKey, and requests such as dialogs go out as numbered messages through
 * messageHandler. startGame, loadLevel, startLevel, handleKey, pauseGame and restoreGame change
 * state while holding the lock on surfaceHolder.
 */
package org.calretra.Tanksfull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The arena: 9 x 6 tiles of 53 units, the objects on it, the states of the game and its screens.
 */
public class theview extends SurfaceView {
	static final int COLUMNS = 9;
	static final int ROWS = 6;
	static final float TILE = 53;
	/**
	 * The arena is 477 x 318 world units; doDraw scales these units to whatever size the canvas
	 * has, so all positions and radii are in world units.
	 */
	static final float WIDTH = COLUMNS * TILE;
	static final float HEIGHT = ROWS * TILE;
	/**
	 * Paired by index with CELL_TYPES: the character CELLS.charAt(i) in a level spawns object type
	 * CELL_TYPES[i], so 'C' spawns type 25 and 'M' type 13; '#' walls are handled separately.
	 */
	static final String CELLS = "PCAHXM";
	static final int[] CELL_TYPES = { 0, 25, 2, 28, 22, 13 };
	/**
	 * Paired by index with EDIT_KEYS: W writes '#', P writes 'P', and both space and delete write
	 * '.', which loads as an empty cell.
	 */
	static final String EDIT_CELLS = "#CAHXMP..";
	static final int[] EDIT_KEYS = { KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_H,
			KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_DEL };
	/**
	 * Lifetimes in seconds; BLAST_TIME also sets how long blastRadius keeps growing, and
	 * SMOKE_TIME is the span over which drawObject fades smoke.
	 */
	static final float BLAST_TIME = 0.5f;
	static final float SHELL_TIME = 1.5f;
	static final float SMOKE_TIME = 0.8f;
	static final float DEBRIS_TIME = 0.6f;

	/**
	 * Besides giving access to the surface, this object is the lock the game's state changes
	 * synchronize on.
	 */
	final SurfaceHolder surfaceHolder;
	final MessageHandler messageHandler;
	Tanks owner;
	RenderThread thread;
	/**
	 * releaseResources clears it before joining thread; resumeGame sets it before starting a new
	 * one.
	 */
	volatile boolean running;

	int gameState;
	/**
	 * doDraw resets it in every state except 4 and 5, so the first play frame after a pause or
	 * intro does not count the idle time as one long step.
	 */
	long lastFrameTime;
	/**
	 * Seconds left in state 5 before the next level loads or the game ends.
	 */
	float endTimer;
	double gameTime;
	int levelNumber;
	int score;
	int weaponBonus;
	int totalScore;
	String levelTitle0 = "";
	String levelTitle1 = "";
	String levelTitle2 = "";
	String levelTitle3 = "";
	/**
	 * Indexed [row][column], so cursor.y selects the row and cursor.x the column.
	 */
	final char[][] grid = new char[ROWS][COLUMNS];
	final Point cursor = new Point(this, 0, 0);

	/**
	 * Every object in spawn order; updateGame may append to it during its indexed loop and removes
	 * dead entries only after that loop.
	 */
	final ArrayList<GameObject> objects = new ArrayList<GameObject>();
	/**
	 * One collider per '#' cell, rebuilt by startLevel.
	 */
	final ArrayList<BoxCollider> walls = new ArrayList<BoxCollider>();
	TankSprite player;
	float tiltX;
	float tiltY;
	/**
	 * Ring buffer of 40 marks reused by layTread; once all are used, the oldest mark is
	 * overwritten.
	 */
	final Treads[] treads = new Treads[40];
	int treadIndex;
	/**
	 * Where the last tread mark ended; the next mark starts from here.
	 */
	float treadX;
	float treadY;

	/**
	 * Scratch vectors reused across frames; move writes nearestVector for every crate check.
	 */
	Vector2 scratchVector = new Vector2(this);
	Vector2 nearestVector = new Vector2(this);

	final Paint paint = new Paint();
	final Path path = new Path();
	final ScaledPaint listPaint = new ScaledPaint(this);
	float fontSpacingScale = 1.1f;

	String playerName = "";
	/**
	 * Ten entries per table; doDraw shows both tables only once scoresLoaded is true.
	 */
	final String[] topNames = new String[10];
	final int[] topScores = new int[10];
	final String[] dailyNames = new String[10];
	final int[] dailyScores = new int[10];
	volatile boolean scoresLoaded;
	/**
	 * Popup texts that getAnnouncement packs into the dialog's strings.
	 */
	String popupId;
	String popupTitle;
	String popupMessage;
	String popupDetail;
	String popupAction;
	boolean showPopup;

	public theview(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = getHolder();
		messageHandler = new MessageHandler(this);
		paint.setAntiAlias(true);
		paint.setTextSize(12);
		listPaint.setAntiAlias(true);
		listPaint.setTextSize(13);
		listPaint.setTextAlign(Paint.Align.CENTER);
		listPaint.setColor(Color.WHITE);
		setFocusable(true);
		// Tread marks are allocated once here with radius 14, so layTread only overwrites their
		// fields while playing.
		for (int i = 0; i < treads.length; i++) {
			treads[i] = new Treads(this);
			treads[i].radius = 14;
		}
	}

	/**
	 * preferences(), saveState, restoreGame, submitName and the announcement listener all go
	 * through owner, so it must be set before any of them runs.
	 */
	void setOwner(Tanks owner) {
		this.owner = owner;
	}

	SharedPreferences preferences() {
		return owner.getPreferences(Activity.MODE_PRIVATE);
	}

	/**
	 * Only arg1 carries the action number; MessageHandler decides what each number does.
	 */
	void sendMessage(int action) {
		Message msg = messageHandler.obtainMessage();
		msg.arg1 = action;
		messageHandler.sendMessage(msg);
	}

	/**
	 * loadLevel's result is ignored here, so startLevel builds from whatever the grid holds
	 * afterwards.
	 */
	void startGame(int number) {
		synchronized (surfaceHolder) {
			score = 0;
			gameTime = 0;
			levelNumber = number;
			loadLevel(number);
			startLevel();
		}
	}

	/** Reads level number from the saved file when there is one, else from the assets. */
	boolean loadLevel(int number) {
		// For number 3 this looks for level3.txt among the app's files first, then for
		// levels/level3.txt in the assets.
		String name = "level" + number + ".txt";
		try {
			File saved = getContext().getFileStreamPath(name);
			// A saved file takes priority, so a level written by saveLevel replaces the bundled
			// one with the same number.
			InputStream stream = saved.exists() ? new FileInputStream(saved) : getContext().getAssets().open("levels/" + name);
			BufferedReader in = new BufferedReader(new InputStreamReader(stream));
			synchronized (surfaceHolder) {
				levelTitle0 = in.readLine();
				levelTitle1 = in.readLine();
				levelTitle2 = in.readLine();
				levelTitle3 = in.readLine();
				for (int row = 0; row < ROWS; row++) {
					String line = in.readLine();
					for (int column = 0; column < COLUMNS; column++) {
						// Short lines are padded with '.', so a 5-character line fills columns 5
						// to 8 with empty cells; characters past column 8 are ignored.
						grid[row][column] = column < line.length() ? line.charAt(column) : '.';
					}
				}
			}
			in.close();
			return true;
		} catch (IOException e) {
			// False tells updateGame there is no next level, which ends the game instead of
			// advancing.
			return false;
		}
	}

	/** Builds the world from the grid and shows the level's intro. */
	void startLevel() {
		synchronized (surfaceHolder) {
			// Objects, walls and tread marks are dropped first, so restarting does not stack a new
			// level on the old one.
			objects.clear();
			walls.clear();
			for (Treads mark : treads) mark.active = false;
			for (int row = 0; row < ROWS; row++) {
				for (int column = 0; column < COLUMNS; column++) {
					char cell = grid[row][column];
					if (cell == '#') {
						BoxCollider wall = new BoxCollider(this);
						wall.originX = column * TILE;
						wall.originY = row * TILE;
						// All four sides of a wall tile collide.
						wall.hitTop = wall.hitRight = wall.hitBottom = wall.hitLeft = true;
						walls.add(wall);
					} else if (CELLS.indexOf(cell) >= 0) {
						// Objects sit at tile centres: column 2, row 1 gives (132.5, 79.5).
						GameObject obj = spawnObject((column + 0.5f) * TILE, (row + 0.5f) * TILE, CELL_TYPES[CELLS.indexOf(cell)]);
						// Only 'P' becomes the player; with several P cells the last in reading
						// order wins, and with none player keeps its previous value.
						if (cell == 'P') {
							player = (TankSprite) obj;
							// The tread origin starts at the player's spawn, so the first mark
							// does not stretch from the previous level's position.
							treadX = obj.x;
							treadY = obj.y;
						}
					}
				}
			}
			// Enters the intro state, where space or the centre key starts play.
			gameState = 1;
		}
	}

	/**
	 * Builds an object of the given numeric type, places it, marks it alive, stamps spawnTime and
	 * appends it to objects; an unknown type returns null and adds nothing.
	 */
	GameObject spawnObject(float x, float y, int type) {
		GameObject obj;
		switch (type) {
		case 0:
			TankSprite tank = new TankSprite(this);
			tank.shotLimit = 20;
			tank.moveSpeed = 2;
			tank.turnSpeed = 0.15;
			obj = tank;
			break;
		case 25:
			Cannon cannon = new Cannon(this);
			cannon.timer = 2;
			obj = cannon;
			break;
		case 26:
			obj = new Guide(this);
			break;
		case 2:
			ArmedSprite post = new ArmedSprite(this);
			post.ammo = post.maxAmmo = 5;
			post.spread = 0.3f;
			obj = post;
			break;
		case 28:
			obj = new HomingSprite(this);
			break;
		case 22:
			obj = new Crate(this);
			break;
		case 13:
			TimedEffect mine = new TimedEffect(this);
			mine.timeLeft = 1.5f;
			obj = mine;
			break;
		case 14:
			// Type 14 is a composite: five debris pieces (21) and a blast (9) at the same point,
			// returning the blast; nothing of type 14 itself is created.
			for (int i = 0; i < 5; i++) spawnObject(x, y, 21);
			return spawnObject(x, y, 9);
		case 9:
			DelayedSprite blast = new DelayedSprite(this);
			blast.timeLeft = BLAST_TIME;
			obj = blast;
			break;
		case 6:
			ExpiringSprite shell = new ExpiringSprite(this);
			shell.timeLeft = SHELL_TIME;
			obj = shell;
			break;
		case 5:
			obj = new PlainSprite(this);
			break;
		case 1:
			DecayingObject smoke = new DecayingObject(this);
			smoke.timeLeft = SMOKE_TIME;
			// Each velocity component is random in -5..5 units per second, so puffs drift slightly
			// apart.
			smoke.vx = (float) (Math.random() - 0.5) * 10;
			smoke.vy = (float) (Math.random() - 0.5) * 10;
			obj = smoke;
			break;
		case 21:
			Debris debris = new Debris(this);
			// Debris flies at 40 to 80 units per second in a random direction over a full turn.
			debris.speed = 40 + (float) Math.random() * 40;
			debris.angle = Math.random() * 2 * Math.PI;
			debris.lifetime = DEBRIS_TIME;
			obj = debris;
			break;
		case 3:
			SimpleSprite text = new SimpleSprite(this);
			text.timer = 1;
			obj = text;
			break;
		default:
			return null;
		}
		obj.x = x;
		obj.y = y;
		obj.alive = true;
		obj.spawnTime = System.currentTimeMillis();
		objects.add(obj);
		// A Cannon gets its Guide straight after itself in objects; targetX 16 becomes the muzzle
		// distance in fire and the line length drawObject uses for type 26.
		if (obj instanceof Cannon) {
			Cannon turret = (Cannon) obj;
			turret.guide = (Guide) spawnObject(x, y, 26);
			turret.guide.targetX = 16;
		}
		return obj;
	}

	/** Keys as Android key codes; true when the key was used. */
	boolean handleKey(int keyCode) {
		synchronized (surfaceHolder) {
			// In the editor every key goes to editorKey first, and nothing else runs.
			if (gameState == 6) return editorKey(keyCode);
			// E enters the editor only from the intro state.
			if (gameState == 1 && keyCode == KeyEvent.KEYCODE_E) {
				gameState = 6;
				return true;
			}
			// G sends 2 and Q sends 3 in any state outside the editor.
			if (keyCode == KeyEvent.KEYCODE_G || keyCode == KeyEvent.KEYCODE_Q) {
				sendMessage(keyCode == KeyEvent.KEYCODE_G ? 2 : 3);
				return true;
			}
			// Space or centre starts play from intro or pause, fires while playing and restarts
			// from level 0 after game over; in state 5 the key is not consumed.
			if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (gameState == 1 || gameState == 3) gameState = 4;
				else if (gameState == 4) fireShell();
				else if (gameState == 2) startGame(0);
				else return false;
				return true;
			}
			// Steering and pausing work only during play.
			if (gameState != 4) return false;
			// Each press changes player.guide.turn by turnSpeed, which is 0.15 for the tank that
			// type 0 spawns.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) player.guide.turn -= player.turnSpeed;
			else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) player.guide.turn += player.turnSpeed;
			else if (keyCode == KeyEvent.KEYCODE_P) gameState = 3;
			else return false;
			return true;
		}
	}

	/** The editor's keys: the cursor, the cells, the level number and titles dialogs, save, and E to play. */
	boolean editorKey(int keyCode) {
		// Relies on DPAD_UP..DPAD_RIGHT being the consecutive codes 19 to 22; the cursor is
		// clamped, so RIGHT at column 8 stays at column 8.
		if (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
			cursor.x = Math.max(0, Math.min(COLUMNS - 1,
					cursor.x + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0)));
			cursor.y = Math.max(0, Math.min(ROWS - 1,
					cursor.y + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : 0)));
		} else if (keyCode == KeyEvent.KEYCODE_L || keyCode == KeyEvent.KEYCODE_T) {
			// L sends 5 and T sends 6.
			sendMessage(keyCode == KeyEvent.KEYCODE_L ? 5 : 6);
		} else if (keyCode == KeyEvent.KEYCODE_S) {
			saveLevel();
		} else if (keyCode == KeyEvent.KEYCODE_E) {
			// Rebuilds the world from the edited grid and leaves the editor through the intro
			// state 1.
			startLevel();
		} else {
			// Any other key writes its paired EDIT_CELLS character at the cursor; unmatched keys
			// are reported as unused.
			for (int i = 0; i < EDIT_KEYS.length; i++) {
				if (EDIT_KEYS[i] == keyCode) {
					grid[cursor.y][cursor.x] = EDIT_CELLS.charAt(i);
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/** Saves the titles and the grid as level<levelNumber>.txt in the app's files directory. */
	void saveLevel() {
		try {
			// The format mirrors loadLevel: four title lines, then six rows of nine characters, so
			// a saved level reads back as written.
			Writer out = new OutputStreamWriter(getContext().openFileOutput("level" + levelNumber + ".txt", Context.MODE_PRIVATE));
			out.write(levelTitle0 + "\n" + levelTitle1 + "\n" + levelTitle2 + "\n" + levelTitle3 + "\n");
			for (char[] row : grid) out.write(new String(row) + "\n");
			out.close();
		} catch (IOException e) {
			// A failed save is only logged; the grid and titles stay in memory.
			Log.w("theview", "level not saved", e);
		}
	}

	/** The player's shot, when the cooldown allows and shots are left. */
	void fireShell() {
		// Fires only while the player lives, the cooldown has run out and fewer than shotLimit
		// shots have been used.
		if (player.alive && player.fireCooldown <= 0 && player.shotsFired < player.shotLimit) {
			fire(player.guide, player.guide.angle, player.guide.targetX, 6, 0);
			player.shotsFired++;
			// Shots are at least 0.3 s apart; act counts fireCooldown down by dt for the tank.
			player.fireCooldown = 0.3;
		}
	}

	/** A projectile from length units along angle from the shooter; subtype 0 is the player's. */
	void fire(GameObject from, double angle, float length, int type, int subtype) {
		// Type 6 shells fly at 150 units per second, other projectiles at 120.
		float speed = type == 6 ? 150 : 120;
		// The shot starts length units out along angle: angle 0 and length 16 from (100, 50) gives
		// (116, 50).
		GameObject shot = spawnObject(from.x + (float) Math.cos(angle) * length, from.y + (float) Math.sin(angle) * length, type);
		// Subtype decides targets in hit: 0 hits enemies and mines, any other value only the
		// player.
		shot.subtype = subtype;
		shot.angle = angle;
		shot.vx = (float) Math.cos(angle) * speed;
		shot.vy = (float) Math.sin(angle) * speed;
	}

	static boolean isEnemy(GameObject obj) {
		// ResetTimer objects are excluded, so they never count toward enemiesLeft in updateGame.
		return (obj.type == 2 || obj.type == 25 || obj.type == 28) && !(obj instanceof ResetTimer);
	}

	/**
	 * Squared distance avoids a square root; callers compare against squared radii.
	 */
	static float distanceSquared(GameObject a, GameObject b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		return dx * dx + dy * dy;
	}

	boolean playerWithin(GameObject obj, float range) {
		// False once the player is dead, so enemies stop firing and mines stop arming.
		return player.alive && distanceSquared(obj, player) < range * range;
	}

	static float blastRadius(DelayedSprite blast) {
		// Grows 110 units per second from the blast's targetY: with targetY 0 and 0.3 s left of
		// 0.5 s, the reach is 22.
		return blast.targetY + (float) (BLAST_TIME - blast.timeLeft) * 110;
	}

	/** Destroys a tank, an enemy or a crate: an explosion, and for enemies and crates points and a wreck. */
	void destroy(GameObject obj) {
		obj.alive = false;
		// Every destruction spawns type 14, five debris pieces and a blast, and that blast can
		// destroy further objects in its reach.
		spawnObject(obj.x, obj.y, 14);
		// The player's death also kills its guide and scores nothing.
		if (obj == player) {
			player.guide.alive = false;
			return;
		}
		// Crates (type 22) are worth 10 points and everything else 100; only 100-point kills raise
		// player.kills.
		int points = obj.type == 22 ? 10 : 100;
		score += points;
		if (points == 100) player.kills++;
		// The floating text shows the points through its subtype, which drawObject prints as
		// "+100" or "+10".
		spawnObject(obj.x, obj.y, 3).subtype = points;
		// A destroyed cannon leaves a ResetTimer wreck holding its guide for 3 s, with a
		// stationary smoke puff that lasts 4 s.
		if (obj.type == 25) {
			ResetTimer wreck = new ResetTimer(this);
			wreck.guide = ((Cannon) obj).guide;
			wreck.timeLeft = 3;
			wreck.chained = (DecayingObject) spawnObject(obj.x, obj.y, 1);
			wreck.chained.timeLeft = 4;
			wreck.chained.vx = wreck.chained.vy = 0;
			wreck.x = obj.x;
			wreck.y = obj.y;
			wreck.alive = true;
			objects.add(wreck);
		}
	}

	/** A projectile dies in a wall tile, or on the first thing it hits. */
	void hit(GameObject shot) {
		// A shot inside any wall tile dies; tile bounds are half-open, so x exactly at originX +
		// 53 belongs to the next tile.
		for (BoxCollider wall : walls) {
			if (shot.x >= wall.originX && shot.x < wall.originX + TILE && shot.y >= wall.originY
					&& shot.y < wall.originY + TILE) shot.alive = false;
		}
		// The loop condition stops at the first object hit, so one shot destroys at most one
		// target.
		for (int i = 0; shot.alive && i < objects.size(); i++) {
			GameObject target = objects.get(i);
			// Player shots hit enemies and mines, enemy shots only the player, and crates stop
			// both kinds.
			boolean aimed = shot.subtype == 0 ? isEnemy(target) || target.type == 13 : target == player;
			float r = radius(target.type);
			if (target.alive && (aimed || target.type == 22) && distanceSquared(shot, target) < r * r) {
				shot.alive = false;
				// A hit mine expires instead of being destroyed, so it scores nothing here.
				if (target.type == 13) ((TimedEffect) target).expire();
				else destroy(target);
			}
		}
	}

	void endGame() {
		// Each unused shot is worth 10: with a limit of 20 and 12 fired, the bonus is 80.
		weaponBonus = (player.shotLimit - player.shotsFired) * 10;
		totalScore = score + weaponBonus;
		gameState = 2;
		// Message 4 goes out after the game-over state is set.
		sendMessage(4);
	}

	/** Tilt in degrees: it sets the player's velocity. */
	void setTilt(float x, float y) {
		// act multiplies these by moveSpeed, so a tilt of 10 gives the player 20 units per second
		// on that axis.
		tiltX = x;
		tiltY = y;
	}

	/** Offset from (px, py) to the nearest point of the horizontal segment y, x1..x2. */
	Vector2 horizontalEdgeOffset(float px, float py, float x1, float x2, float y, Vector2 out) {
		// Clamping px into x1..x2 picks the nearest point: segment 0..53 at y 10 and point (60, 0)
		// give offset (-7, 10).
		out.offsetX = Math.max(x1, Math.min(x2, px)) - px;
		out.offsetY = y - py;
		return out;
	}

	/** Offset from (px, py) to the nearest point of the vertical segment x, y1..y2. */
	Vector2 verticalEdgeOffset(float px, float py, float x, float y1, float y2, Vector2 out) {
		out.offsetX = x - px;
		out.offsetY = Math.max(y1, Math.min(y2, py)) - py;
		return out;
	}

	float lengthSquared(Vector2 v) {
		return v.offsetX * v.offsetX + v.offsetY * v.offsetY;
	}

	void normalize(Vector2 v) {
		float length = (float) Math.sqrt(lengthSquared(v));
		// A zero-length vector is left unchanged rather than divided by zero.
		if (length > 0) scale(v, 1 / length);
	}

	float dot(float ax, float ay, float bx, float by) {
		return ax * bx + ay * by;
	}

	void scale(Vector2 v, float s) {
		v.offsetX *= s;
		v.offsetY *= s;
	}

	void pauseGame() {
		synchronized (surfaceHolder) {
			// Only play and the after-level wait pause; the intro, game over and editor are left
			// as they are.
			if (gameState == 4 || gameState == 5) gameState = 3;
		}
	}

	void releaseResources() {
		// Clears running, then waits for the thread to finish; an interrupt is logged and the wait
		// abandoned.
		running = false;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Log.w("theview", "ignoring exception:", e);
			}
		}
	}

	void resumeGame() {
		// running is set before the new thread starts, so the thread sees it true from the outset.
		running = true;
		thread = new RenderThread(this);
		thread.start();
	}

	void saveState(Bundle outState) {
		// Writes to the activity's private preferences under the same keys restoreGame reads.
		preferences().edit().putInt("levelNumber", levelNumber).putInt("score", score)
				.putFloat("gameTime", (float) gameTime).commit();
	}

	void restoreGame() {
		SharedPreferences settings = preferences();
		synchronized (surfaceHolder) {
			// Each value defaults to 0 when nothing was saved, so a fresh install starts on level
			// 0 with no score.
			levelNumber = settings.getInt("levelNumber", 0);
			score = settings.getInt("score", 0);
			gameTime = settings.getFloat("gameTime", 0);
			loadLevel(levelNumber);
			startLevel();
		}
	}

	String getDefaultInput() {
		// In the editor the input dialog defaults to the level number, otherwise to the saved
		// player name.
		if (gameState == 6) return "" + levelNumber;
		return preferences().getString("playerName", "");
	}

	/** Keeps the name and sends the total score to the score server. */
	void submitName(String name) {
		playerName = name;
		preferences().edit().putString("playerName", name).commit();
		// The score becomes totalScore, weapon bonus included, before ScoreFetcher starts on its
		// own thread.
		score = totalScore;
		new Thread(new ScoreFetcher(this)).start();
	}

	String[] getAnnouncement() {
		// Order matters: AnnouncementOkListener opens entry 2, the detail, as a link.
		return new String[] { popupTitle + "\n" + popupMessage, popupAction, popupDetail, "Close" };
	}

	/** One frame of the world; the render thread calls it in states 4 and 5. */
	void updateGame() {
		long now = System.currentTimeMillis();
		// dt is in seconds and capped at 0.05, so a 200 ms stall advances the world only 50 ms.
		float dt = Math.min((now - lastFrameTime) / 1000f, 0.05f);
		lastFrameTime = now;
		gameTime += dt;
		// Indexed so objects spawned this frame, such as shots, smoke and explosions, are appended
		// and still processed; each stage rechecks alive because an earlier stage may kill the
		// object.
		for (int i = 0; i < objects.size(); i++) {
			GameObject obj = objects.get(i);
			if (obj.alive && obj instanceof Updatable) ((Updatable) obj).update(dt);
			if (obj.alive) act(obj, dt);
			if (obj.alive && obj.canMove) move(obj, dt);
			if (obj.alive && (obj.type == 5 || obj.type == 6)) hit(obj);
		}
		// Dead objects are removed only after the loop, so indices stay stable while it runs.
		for (Iterator<GameObject> it = objects.iterator(); it.hasNext();) {
			if (!it.next().alive) it.remove();
		}
		boolean enemiesLeft = false;
		for (GameObject obj : objects) enemiesLeft |= isEnemy(obj);
		// Play ends when the player dies or no enemy is left, then waits 2 s in state 5.
		if (gameState == 4 && (!player.alive || !enemiesLeft)) {
			gameState = 5;
			endTimer = 2;
		} else if (gameState == 5 && (endTimer -= dt) <= 0) {
			// Advances only if the player lives and the next level loads; otherwise the game ends.
			if (player.alive && loadLevel(levelNumber + 1)) {
				levelNumber++;
				startLevel();
			} else {
				endGame();
			}
		}
	}

	/** Each type's own rule for one frame. */
	void act(GameObject obj, float dt) {
		switch (obj.type) {
		case 0:
			TankSprite tank = (TankSprite) obj;
			// Velocity comes straight from the latest tilt each frame.
			tank.vx = (float) (tiltX * tank.moveSpeed);
			tank.vy = (float) (tiltY * tank.moveSpeed);
			// The heading changes only while moving, so a stopped tank keeps facing its last
			// direction.
			if (tank.vx != 0 || tank.vy != 0) tank.angle = Math.atan2(tank.vy, tank.vx);
			tank.advance();
			tank.fireCooldown -= dt;
			layTread(tank);
			break;
		case 25:
			// Wrecks skip the cannon behaviour entirely.
			if (obj instanceof ResetTimer) break;
			Cannon cannon = (Cannon) obj;
			cannon.aimAt(player.x, player.y);
			cannon.advance();
			cannon.timer -= dt;
			// Fires every 2.5 s while the player is within maxRange; the first shot can come 2 s
			// after spawning.
			if (cannon.timer <= 0 && playerWithin(cannon, cannon.maxRange)) {
				fire(cannon.guide, cannon.guide.angle, cannon.guide.targetX, 6, 1);
				cannon.timer = 2.5;
			}
			break;
		case 2:
			ArmedSprite post = (ArmedSprite) obj;
			// Posts always face the player, even while reloading.
			post.angle = Math.atan2(player.y - post.y, player.x - post.x);
			if (post.reloading) {
				post.reloadTime -= dt;
				if (post.reloadTime <= 0) {
					post.reloading = false;
					post.ammo = post.maxAmmo;
				}
			} else if (playerWithin(post, 200)) {
				// The spread 0.3 scatters bullets up to 0.15 radians either side, starting 10
				// units out, the post's radius.
				fire(post, post.angle + (Math.random() - 0.5) * post.spread, radius(2), 5, 1);
				if (--post.ammo == 0) {
					post.reloading = true;
					post.reloadTime = 2;
				}
			}
			break;
		case 28:
			HomingSprite homing = (HomingSprite) obj;
			float distance = (float) Math.sqrt(distanceSquared(homing, player));
			// Stops when the player is dead or exactly on top, which also avoids dividing by a
			// zero distance.
			if (!player.alive || distance == 0) {
				homing.vx = homing.vy = 0;
				break;
			}
			homing.dx = (player.x - homing.x) / distance;
			homing.dy = (player.y - homing.y) / distance;
			// Homes at 25 units per second along the unit direction.
			homing.vx = homing.dx * 25;
			homing.vy = homing.dy * 25;
			// Explodes within 9 + 7 = 16 units of the player's centre; the blast, not contact,
			// does the damage.
			if (distance < radius(0) + radius(28)) {
				homing.alive = false;
				spawnObject(homing.x, homing.y, 14);
			}
			break;
		case 13:
			// A mine starts running once the player comes within 50 units.
			if (playerWithin(obj, 50)) ((TimedEffect) obj).running = true;
			break;
		case 9:
			// Each frame the growing blast destroys every live tank, crate or enemy in reach, the
			// player included, and expires mines.
			float reach = blastRadius((DelayedSprite) obj);
			for (int i = 0; i < objects.size(); i++) {
				GameObject target = objects.get(i);
				if (!target.alive || distanceSquared(obj, target) > reach * reach) continue;
				if (target.type == 13) ((TimedEffect) target).expire();
				else if (target.type == 0 || target.type == 22 || isEnemy(target)) destroy(target);
			}
			break;
		case 6:
			ExpiringSprite shell = (ExpiringSprite) obj;
			// Spawns a smoke puff each time the elapsed flight time reaches count times interval.
			if (SHELL_TIME - shell.timeLeft >= shell.count * shell.interval) {
				spawnObject(shell.x, shell.y, 1);
				shell.count++;
			}
			break;
		case 21:
			Debris debris = (Debris) obj;
			debris.x += (float) Math.cos(debris.angle) * debris.speed * dt;
			debris.y += (float) Math.sin(debris.angle) * debris.speed * dt;
			debris.lifetime -= dt;
			// Debris shrinks and fades linearly: halfway through its 0.6 s life, scale and alpha
			// are both 0.5.
			debris.scaleX = debris.scaleY = debris.alpha = Math.max(0, debris.lifetime / DEBRIS_TIME);
			if (debris.lifetime <= 0) debris.alive = false;
			break;
		case 3:
			SimpleSprite text = (SimpleSprite) obj;
			// Score text rises 15 units per second and disappears after its 1 s timer.
			text.y -= 15 * dt;
			text.timer -= dt;
			if (text.timer <= 0) text.alive = false;
			break;
		}
	}

	/** Moves by this frame's step; walls stop the solid movers, crates the player and the arena's edge tanks. */
	void move(GameObject obj, float dt) {
		obj.stepX = obj.vx * dt;
		obj.stepY = obj.vy * dt;
		float r = radius(obj.type);
		// Only tanks and homing objects collide with walls and are kept inside the arena.
		boolean solid = obj.type == 0 || obj.type == 28;
		if (solid) {
			// Each wall gets to act on the object and its radius before the step is applied.
			for (BoxCollider wall : walls) wall.checkCollisions(obj, r);
		}
		if (obj == player) {
			for (GameObject crate : objects) {
				float reach = r + radius(22);
				nearestVector.offsetX = crate.x - obj.x;
				nearestVector.offsetY = crate.y - obj.y;
				// Skips anything that is not a live crate within 9 + 12 = 21 units of the player.
				if (crate.type != 22 || !crate.alive || lengthSquared(nearestVector) >= reach * reach) continue;
				normalize(nearestVector);
				// into is the step's component toward the crate; only a positive one is removed,
				// so with the crate straight to the right, a step of (3, 1) becomes (0, 1).
				float into = dot(nearestVector.offsetX, nearestVector.offsetY, obj.stepX, obj.stepY);
				if (into > 0) {
					scale(nearestVector, -into);
					obj.stepX += nearestVector.offsetX;
					obj.stepY += nearestVector.offsetY;
				}
			}
		}
		obj.x += obj.stepX;
		obj.y += obj.stepY;
		// Projectiles that leave the arena die.
		if ((obj.type == 5 || obj.type == 6) && (obj.x < 0 || obj.y < 0 || obj.x > WIDTH || obj.y > HEIGHT)) {
			obj.alive = false;
		}
		if (solid) {
			// Solid objects are clamped by their radius: a tank with radius 9 stays within x
			// 9..468 and y 9..309.
			obj.x = Math.max(r, Math.min(WIDTH - r, obj.x));
			obj.y = Math.max(r, Math.min(HEIGHT - r, obj.y));
		}
	}

	/** Leaves a mark from the last mark's place to here, every few units moved. */
	void layTread(TankSprite tank) {
		float dx = tank.x - treadX;
		float dy = tank.y - treadY;
		// 36 is 6 squared: a new mark is laid once the tank is 6 units from where the last one
		// ended.
		if (dx * dx + dy * dy < 36) return;
		Treads mark = treads[treadIndex];
		treadIndex = (treadIndex + 1) % treads.length;
		mark.angle = Math.atan2(dy, dx);
		// The mark's four corners run from the previous end point to the tank's current position.
		mark.xs[0] = mark.xs[1] = treadX;
		mark.ys[0] = mark.ys[1] = treadY;
		mark.xs[2] = mark.xs[3] = tank.x;
		mark.ys[2] = mark.ys[3] = tank.y;
		for (float width = 0; width < mark.radius; width += 0.6f) mark.computePoints();
		mark.active = true;
		treadX = tank.x;
		treadY = tank.y;
	}

	/**
	 * Collision and drawing radius per type; types not listed, such as homing objects and mines,
	 * use 7.
	 */
	static float radius(int type) {
		switch (type) {
		case 0: return 9;
		case 25: case 2: return 10;
		case 22: return 12;
		case 6: case 21: return 2.5f;
		case 5: return 1.5f;
		case 1: return 5;
		default: return 7;
		}
	}

	/**
	 * ARGB colours; the blast's alpha of 0xa0 leaves it partly transparent.
	 */
	static int colour(int type) {
		switch (type) {
		case 0: return 0xff2e7d32;
		case 25: return 0xffc62828;
		case 26: return 0xff212121;
		case 2: return 0xffef6c00;
		case 28: return 0xff8e24aa;
		case 22: return 0xff8d6e63;
		case 13: return 0xfffdd835;
		case 9: return 0xa0ff6f00;
		case 6: return 0xff212121;
		case 5: return 0xff424242;
		case 1: return 0xff9e9e9e;
		case 21: return 0xff4e342e;
		default: return 0xff1b5e20;
		}
	}

	void drawShape(Canvas canvas, int type, float x, float y, float r, int colour) {
		paint.setColor(colour);
		// Posts, crates and debris are drawn as squares, everything else as circles.
		if (type == 2 || type == 22 || type == 21) canvas.drawRect(x - r, y - r, x + r, y + r, paint);
		else canvas.drawCircle(x, y, r, paint);
	}

	void drawObject(Canvas canvas, GameObject obj) {
		// Guides are drawn as a 4-unit-wide line along their angle, targetX long.
		if (obj.type == 26) {
			paint.setColor(colour(26));
			paint.setStrokeWidth(4);
			canvas.drawLine(obj.x, obj.y, obj.x + (float) Math.cos(obj.angle) * obj.targetX,
					obj.y + (float) Math.sin(obj.angle) * obj.targetX, paint);
			return;
		}
		int colour = colour(obj.type);
		float r = radius(obj.type);
		float alpha = 1;
		if (obj.type == 3) {
			paint.setColor(colour);
			canvas.drawText("+" + obj.subtype, obj.x, obj.y, paint);
			return;
		}
		if (obj.type == 9) r = blastRadius((DelayedSprite) obj);
		// Smoke fades over its last SMOKE_TIME: the wreck's 4 s puff stays opaque until 0.8 s
		// remain.
		if (obj.type == 1) alpha = (float) Math.min(1, ((DecayingObject) obj).timeLeft / SMOKE_TIME);
		if (obj.type == 21) {
			r *= ((Debris) obj).scaleX;
			alpha = ((Debris) obj).alpha;
		}
		if (obj.type == 13 && ((TimedEffect) obj).running) colour = 0xffff1744;
		if (obj instanceof ResetTimer) colour = 0xff3e2723;
		// Scales the colour's own alpha by alpha and keeps its RGB: an opaque colour at alpha 0.5
		// gets alpha 127.
		drawShape(canvas, obj.type, obj.x, obj.y, r, (int) (Color.alpha(colour) * alpha) << 24 | colour & 0xffffff);
	}

	/**
	 * Lines are centred on x, since listPaint aligns text to the centre, and stepped down by its
	 * font spacing.
	 */
	void drawLines(Canvas canvas, float x, float y, String... lines) {
		for (String line : lines) {
			canvas.drawText(line, x, y, listPaint);
			y += listPaint.getFontSpacing();
		}
	}

	void doDraw(Canvas canvas) {
		if (gameState != 4 && gameState != 5) lastFrameTime = System.currentTimeMillis();
		if (canvas == null) return;
		canvas.save();
		// Scales each axis on its own to fill the canvas: a 954 x 636 canvas gives a factor of 2
		// both ways.
		canvas.scale(canvas.getWidth() / WIDTH, canvas.getHeight() / HEIGHT);
		canvas.drawColor(0xffd7c9a0);
		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				char cell = grid[row][column];
				if (cell == '#') {
					paint.setColor(0xff757575);
					canvas.drawRect(column * TILE, row * TILE, (column + 1) * TILE, (row + 1) * TILE, paint);
				} else if (gameState == 6 && CELLS.indexOf(cell) >= 0) {
					int type = CELL_TYPES[CELLS.indexOf(cell)];
					drawShape(canvas, type, (column + 0.5f) * TILE, (row + 0.5f) * TILE, radius(type), colour(type));
				}
			}
		}
		if (gameState == 6) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(0xffffeb3b);
			canvas.drawRect(cursor.x * TILE, cursor.y * TILE, (cursor.x + 1) * TILE, (cursor.y + 1) * TILE, paint);
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setColor(0x40000000);
			for (Treads mark : treads) {
				if (!mark.active) continue;
				path.reset();
				path.moveTo(mark.xs[0], mark.ys[0]);
				for (int i = 1; i < 4; i++) path.lineTo(mark.xs[i], mark.ys[i]);
				canvas.drawPath(path, paint);
			}
			for (GameObject obj : objects) {
				if (obj.alive) drawObject(canvas, obj);
			}
		}
		if (gameState == 2) {
			canvas.drawColor(0xcc000000);
			drawLines(canvas, WIDTH / 2, 40, "Game over", "Weapon bonus: " + weaponBonus, "Total score: " + totalScore);
			if (scoresLoaded) {
				// One heading line plus ten entries per table.
				String[] top = new String[11];
				String[] daily = new String[11];
				top[0] = "All time";
				daily[0] = "Today";
				for (int i = 0; i < 10; i++) {
					top[i + 1] = topNames[i] + "  " + topScores[i];
					daily[i + 1] = dailyNames[i] + "  " + dailyScores[i];
				}
				drawLines(canvas, WIDTH / 4, 110, top);
				drawLines(canvas, WIDTH * 3 / 4, 110, daily);
			}
		} else if (gameState == 1 || gameState == 3) {
			canvas.drawColor(0x99000000);
			if (gameState == 1) drawLines(canvas, WIDTH / 2, 120, levelTitle0, levelTitle1, levelTitle2, levelTitle3);
			else drawLines(canvas, WIDTH / 2, HEIGHT / 2, "Paused");
		}
		paint.setColor(0x99000000);
		canvas.drawRect(0, 0, WIDTH, 18, paint);
		paint.setColor(Color.WHITE);
		if (gameState == 6) canvas.drawText("Editor   Level: " + levelNumber, 6, 14, paint);
		else canvas.drawText("Score: " + score + "   Shots: " + (player.shotLimit - player.shotsFired) + "   Level: " + levelNumber, 6, 14, paint);
		canvas.restore();
	}
}
