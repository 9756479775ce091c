/*
 * Hosts the game view full screen in landscape, forwards key presses and lifecycle events to it,
 * and turns accelerometer readings into tilt angles in degrees. handleMessage dispatches on arg1:
 * it can open a store search, exit, or build input dialogs whose listeners write their results
 * back into the view. Sensors are registered on create and resume and unregistered on pause. The
 * view reference is set in onCreate, and every later callback dereferences it.
 */
package org.calretra.Tanksfull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.calretra.Tanks.R;

public class Tanks extends Activity implements SensorEventListener
{
  SensorManager sensorManager = null;
  theview view;
  Sensor sensor = null; int rotation;

  /**
   * Looks up the view again, then acts on arg1: 2 opens a store search, 3 exits, 4 asks for a
   * name, 5 asks for a level number, 6 edits four titles and 7 shows an announcement; any other
   * value does nothing.
   */
  public void handleMessage(Message msg) {
    this.view = findViewById(R.id.lunar);
    this.view.setOwner(this);
    AlertDialog.Builder alert;
    EditText input;

    if (msg.arg1 == 2) {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse("market://search?q=pub:\"Jordan Pike\""));
      startActivity(intent);
    }
    else {
      if (msg.arg1 == 3) {
        // onPause runs first so the sensor listener is removed and the game is paused before the
        // process ends.
        onPause();
        System.exit(0);
        return;
      } else if (msg.arg1 == 4) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle("Please enter your name");
        alert.setMessage("Bonus for weapons remaining: " + this.view.weaponBonus + "\nTotal Score: " + this.view.totalScore);

        input = new EditText(this);
        input.setText(this.view.getDefaultInput(), TextView.BufferType.EDITABLE);

        input.selectAll();
        // Names are capped at eight characters.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        alert.setView(input);

        alert.setPositiveButton("Ok", new NameDialogListener(this, input));

      }
      else if (msg.arg1 == 5) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle("Type level number");
        alert.setMessage("Use keyboard for other actions. Note: you must save after setting level.");

        input = new EditText(this);
        input.setText(this.view.getDefaultInput(), TextView.BufferType.EDITABLE);

        input.selectAll();
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        alert.setView(input);

        // Set level only stores the number, while Load Level also loads and starts that level.
        alert.setPositiveButton("Set level", new LevelDialogListener(this, input));

        alert.setNegativeButton("Load Level", new LoadLevelListener(this, input));
      }
      else if (msg.arg1 == 6) {
        // One dialog is built and shown per title, from 3 down to 0, so the dialog for title 0 is
        // opened last.
        for (int i = 3; i >= 0; i--) {
          alert = new AlertDialog.Builder(this);
          alert.setTitle("Type level title");
          alert.setMessage("Title: " + i);

          input = new EditText(this);
          String copy = "";

          if (i == 0) { copy = this.view.levelTitle0; }
          else if (i == 1) { copy = this.view.levelTitle1; }
          else if (i == 2) { copy = this.view.levelTitle2; }
          else if (i == 3) { copy = this.view.levelTitle3; }
          input.setText(copy, TextView.BufferType.EDITABLE);

          input.selectAll();
          alert.setView(input);
          alert.setPositiveButton("OK", new TitleDialogListener(this, input, i));
          alert.setNegativeButton("Cancel", new CancelListener(this));
          alert.show();
        }

        // Returns here because each dialog was already shown inside the loop.
        return;
      }
      else if (msg.arg1 == 7) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle("Announcement");
        alert.setMessage(this.view.getAnnouncement()[0]);
        // Not cancelable, so only its two buttons close it.
        alert.setCancelable(false);

        // The announcement array supplies the message at index 0 and the button labels at 1 and 3,
        // so it needs at least four entries.
        alert.setPositiveButton(this.view.getAnnouncement()[1], new AnnouncementOkListener(this));

        alert.setNegativeButton(this.view.getAnnouncement()[3], new EmptyClickListener(this));
      }
      else {
        return;
      }
      alert.show();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.sensorManager != null) {
      this.sensorManager.unregisterListener(this);
    }
    // The view is used without a check, which relies on onCreate having set it.
    this.view.pauseGame();
    this.view.releaseResources();
    Log.w("main", "onpause called");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onPause unregistered the listener, so it is registered again here; onCreate also calls
    // registerSensors.
    registerSensors();
    this.view.resumeGame();

    Log.w("main", "onresume called");
  }

  private void registerSensors() {
    Log.w("register", "registering sensors");
    this.sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

    // With no accelerometer, sensorManager is nulled so onPause skips unregistering, and sensor
    // keeps its previous value.
    if (this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0)
    {
      this.sensor = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
      this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
    } else {
      this.sensorManager = null;
    }

    // Display.getRotation is looked up reflectively; fall back to 1 when unavailable
    try {
      // The rotation picks the axis mapping in onSensorChanged; the fallback of 1 uses the same
      // mapping as the default case.
      this.rotation = ((Integer)Display.class.getMethod("getRotation", new Class[0]).invoke(getWindowManager().getDefaultDisplay(), new Object[0])).intValue();
    } catch (Exception ex) {
      this.rotation = 1;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Settings.Secure.getString(getContentResolver(), "android_id");

    // Landscape only, no title bar, full screen, and the screen is kept on while this activity is
    // shown.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.mainlayout);

    // Volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    this.view = findViewById(R.id.lunar);
    this.view.setOwner(this);

    registerSensors();

    // A fresh launch starts game 0, while recreation lets the view restore what saveState wrote.
    if (savedInstanceState == null) {
      this.view.startGame(0);
    } else {
      this.view.restoreGame();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Keys the view does not handle return false, so the platform's default handling still
    // applies.
    if (this.view.handleKey(keyCode)) {
      return true;
    }

    return false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    this.view.saveState(outState);
  }

  @Override
  public void onSensorChanged(SensorEvent event)
  {
    // Readings from any sensor other than the registered accelerometer are dropped.
    if (event.sensor != this.sensor)
      return;

    // Map the accelerometer axes onto the current screen rotation
    double x;
    double y;
    double z;
    switch (this.rotation) {
    case 0:
      x = event.values[0];
      y = event.values[1];
      z = event.values[2];
      break;
    // For example, a raw reading of (2, 5, 8) becomes x = -5, y = 2, z = 8.
    case 1:
      x = -event.values[1];
      y = event.values[0];
      z = event.values[2];
      break;
    case 2:
      x = -event.values[0];
      y = -event.values[1];
      z = event.values[2];
      break;
    case 3:
      x = event.values[1];
      y = -event.values[0];
      z = event.values[2];
      break;
    default:
      Log.w("rotation", "bad rotation!");
      x = -event.values[1];
      y = event.values[0];
      z = event.values[2];
    }

    // scale is the length of the reading, and a zero vector returns early so the divisions below
    // never divide by zero.
    double scale = Math.sqrt(z * z + (y * y + x * x));

    if (scale == 0.0D) {
      return;
    }

    // Each component divided by the length lies within -1..1, so asin gives a real tilt angle in
    // radians; for example, y = scale / 2 gives about 0.524.
    double rY = Math.asin(y / scale);
    double rX = Math.asin(x / scale);

    // 57.2957... is degrees per radian, so 0.524 rad becomes about 30 degrees; the x tilt is
    // passed first.
    this.view.setTilt((float)(rX * 57.295779513082323D), (float)(rY * 57.295779513082323D));
  }
}
