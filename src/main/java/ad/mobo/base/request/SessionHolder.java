/*
 * Creates an object pair for a numeric type. For types 2 to 5, it builds a session from the
 * matching com.iab.omid.library package and a tracker constructed around that same session. Any
 * other type gets two empty HashMaps, so neither field is left null.
 */
package ad.mobo.base.request;

import java.util.HashMap;

public final class SessionHolder {
  public Object adSession;
  public Object sessionTracker;

  /**
   * Both fields are typed Object, so callers must cast to the class that the type value selected.
   */
  public SessionHolder(int type) {
    switch (type) {
      case 2://adcolony
        final com.iab.omid.library.adcolony.c.o0a0O0 session2 = new com.iab.omid.library.adcolony.c.o0a0O0();
        adSession = session2;
        sessionTracker = new com.iab.omid.library.adcolony.c.oa00O0(session2);
        break;
      case 3: //fyber
        final com.iab.omid.library.fyber.c.o0a0O0 session3 = new com.iab.omid.library.fyber.c.o0a0O0();
        adSession = session3;
        sessionTracker = new com.iab.omid.library.fyber.c.oa00O0(session3);
        break;
      case 4://mmad
        final com.iab.omid.library.mmadbridge.c.o0a0O0 session4 = new com.iab.omid.library.mmadbridge.c.o0a0O0();
        adSession = session4;
        sessionTracker = new com.iab.omid.library.mmadbridge.c.oa00O0(session4);
        break;
      case 5://vungle
        final com.iab.omid.library.vungle.c.o0a0O0 session5 = new com.iab.omid.library.vungle.c.o0a0O0();
        adSession = session5;
        sessionTracker = new com.iab.omid.library.vungle.c.oa00O0(session5);
        break;
      default:
        adSession = new HashMap<>();
        sessionTracker = new HashMap<>();
        break;
    }
  }
}
