/*
 * Dialog button handler that copies the typed text into one of the view's four level-title fields,
 * chosen by the index fixed at construction. An index outside 0 to 3 changes nothing. The text is
 * read at click time, not when the listener is made.
 */
package org.calretra.Tanksfull;

import android.content.DialogInterface;
import android.widget.EditText;

class TitleDialogListener
  implements DialogInterface.OnClickListener
{
  final EditText input;
  final Tanks owner;
  final int index;

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String value = this.input.getText().toString();
    theview target = this.owner.view;
    if (this.index == 0) { target.levelTitle0 = value; }
    else if (this.index == 1) { target.levelTitle1 = value; }
    else if (this.index == 2) { target.levelTitle2 = value; }
    else if (this.index == 3) { target.levelTitle3 = value; }
  }

  TitleDialogListener(Tanks owner, EditText input, int index) {
    this.owner = owner;
    this.input = input;
    this.index = index;
  }
}
