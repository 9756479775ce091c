package org.calretra.Tanksfull;

import android.content.DialogInterface;
import android.widget.EditText;

class LoadLevelListener
  implements DialogInterface.OnClickListener
{
  final EditText input;
  final Tanks owner;

  /**
   * Sets the level number first and then loads and starts it. Text that is not a number changes
   * nothing.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String value = this.input.getText().toString();

    try {
      this.owner.view.levelNumber = Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return;
    }

    this.owner.view.loadLevel(Integer.parseInt(value));
    this.owner.view.startLevel();
  }

  LoadLevelListener(Tanks owner, EditText input)
  {
    this.owner = owner;
    this.input = input;
  }
}
