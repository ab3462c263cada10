/*
 * Numeric presence show codes, with tables indexed by code that give the XMPP show string and a
 * priority, which is 1 only for OFFLINE.
 */
package unnamed;

public final class PresenceShows
{
    public static final int AVAILABLE   = 0;
    public static final int BUSY        = 2;
    public static final int XA          = 3;
    public static final int AWAY        = 4;
    public static final int OFFLINE     = 5;


    /**
     * Index 1 maps to "chat" but has no constant; AVAILABLE maps to the empty string.
     */
    private static String[] shows = {
        "",
        "chat",
        "dnd",
        "xa",
        "away",
        "offline"

    };

    private static int[] priorities = {0, 0, 0, 0, 0, 1};

    public static String getShowName(int show) {
        return shows[show];
    }

    public static int getShowPriority(int show) {
        return priorities[show];
    }
}
