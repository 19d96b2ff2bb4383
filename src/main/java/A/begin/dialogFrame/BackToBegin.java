package A.begin.dialogFrame;

import A.begin.Begin;
import A.others.Event;

import engineModule.Manage;

import ui.OutMedia;

/**
 * Plays VOICE_DEFIND and returns to a fresh Begin screen.
 */
public class BackToBegin implements Event
{
  @Override
  public void event()
  {
    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
    Manage.changeDesk(new Begin(null));
  }
}
