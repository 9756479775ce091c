package org.calretra.Tanksfull;

import android.content.DialogInterface;
import android.widget.EditText;

class LevelDialogListener
  implements DialogInterface.OnClickListener
{
  final EditText input;
  final Tanks owner;

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Text that is not a number leaves the level number as it was.
    String value = this.input.getText().toString();
    try {
      this.owner.view.levelNumber = Integer.parseInt(value);
    } catch (NumberFormatException e) {
    }
  }

  LevelDialogListener(Tanks owner, EditText input)
  {
    this.owner = owner;
    this.input = input;
  }
}
