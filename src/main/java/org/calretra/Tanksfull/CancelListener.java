/*
 * Dialog button handler that takes no action and ignores the owner passed in.
 */
package org.calretra.Tanksfull;

import android.content.DialogInterface;

class CancelListener
  implements DialogInterface.OnClickListener
{
  CancelListener(Tanks owner)
  {
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
