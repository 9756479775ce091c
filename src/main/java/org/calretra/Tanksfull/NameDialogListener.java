/*
 * Dialog button handler that reads the text typed into its input field when clicked and passes it
 * to the owner's view as a name.
 */
package org.calretra.Tanksfull;

import android.content.DialogInterface;
import android.widget.EditText;

class NameDialogListener
  implements DialogInterface.OnClickListener
{
  final EditText input;
  final Tanks owner;

  NameDialogListener(Tanks owner, EditText input)
  {
    this.owner = owner;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String value = this.input.getText().toString();
    this.owner.view.submitName(value);
  }
}
